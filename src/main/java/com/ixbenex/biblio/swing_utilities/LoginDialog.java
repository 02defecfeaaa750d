/*
 * A modal login dialog that collects a login name and a password. The Login button, or Enter
 * through the default button, runs loginAction. It checks both fields and shows a message for the
 * first one left blank. If both are filled it stores the trimmed values and disposes the dialog.
 * Cancel disposes it without storing anything. Because the dialog is modal, setVisible(true)
 * blocks until one of these disposes it, and getResults can then be read.
 */
package com.ixbenex.biblio.swing_utilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog  {
	private JTextField loginField;
	private JPasswordField passwordField;
	/**
	 * Stays null unless a login succeeds, so Cancel or closing the window leaves it null.
	 */
	private String[] results = null;

	public LoginDialog(JFrame frame) {
		super(frame, "Login", true);
		Box mainBox = Box.createVerticalBox();
		this.add(mainBox);

		GridBagLayout gridBag = new GridBagLayout();
		JPanel panel = new JPanel(gridBag);
		mainBox.add(panel);
		
		// One constraints object is reused for all four cells; setConstraints keeps a copy, so
		// later gridx/gridy changes do not move components already placed.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		JLabel label = new JLabel("Login name: ");
		gridBag.setConstraints(label, c);
		panel.add(label);

		loginField = new JTextField(12);
		c.gridx = 1;
		gridBag.setConstraints(loginField, c);
		panel.add(loginField);

		label = new JLabel("Password: ");
		c.gridx = 0;
		c.gridy = 1;
		gridBag.setConstraints(label, c);
		panel.add(label);

		passwordField = new JPasswordField(12);
		c.gridx = 1;
		gridBag.setConstraints(passwordField, c);
		panel.add(passwordField);

		Box box = Box.createHorizontalBox();
		mainBox.add(box);
		
		JButton button = new JButton("Login");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loginAction();
			}
		});
		box.add(Box.createHorizontalGlue());
		box.add(button);
		// Makes Enter in either field run loginAction.
		this.getRootPane().setDefaultButton(button);
		
		button = new JButton("Cancel");
		button.addActionListener((ActionEvent event) -> {
			LoginDialog.this.dispose();
		});
		box.add(Box.createHorizontalGlue());
		box.add(button);
		box.add(Box.createHorizontalGlue());
		
		this.pack();
		loginField.requestFocusInWindow();
	}

	private void loginAction() {
		// A field holding only spaces counts as empty for both checks, and the stored values are
		// trimmed too, so "  bob " is stored as "bob".
		String password = new String(passwordField.getPassword());
		if (loginField.getText().trim().equals("")) {
			SwingLib.showMessage("Login Required", 
							"You must enter a login.", 
							this);
		}
		else if (password.trim().equals("")) {
			SwingLib.showMessage("Password Required", 
							"You must enter a password.", 
							this);
		}
		else {
			results = new String[2];
			results[0] = loginField.getText().trim();
			results[1] = password.trim();
			this.dispose();
		}
	}

	/**
	 * Returns {login, password}, or null when the dialog closed without a successful login.
	 */
	public String[] getResults() {
		return results;
	}
}

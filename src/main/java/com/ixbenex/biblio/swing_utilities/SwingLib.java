package com.ixbenex.biblio.swing_utilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SwingLib {
	
	// Shows an information message in an application-modal dialog that is kept on top of other windows.
	public static void showMessage(String title, String message, Component component) {
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		// A null component centers the dialog on the screen.
		JDialog dialog = pane.createDialog(component, title);
		dialog.setAlwaysOnTop(true);
		// Application-modal, so showMessage does not return until the dialog is closed.
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setVisible(true);
	}
	
	public static void positionDialog(JDialog dialog, Component component) {
		dialog.setLocationRelativeTo(component);
		// So that the dialog does not completely cover the calling widget, slightly
		// reposition it.
		Point xy = dialog.getLocation();
		// The 40-pixel offset applies after centering, including on a screen edge.
		xy.translate(40, 40);
		dialog.setLocation(xy);
	}
	
	public static Box createSaveCancelBox(JButton save, JButton cancel) {
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(save);
		box.add(Box.createRigidArea(new Dimension(20, 0)));
		box.add(cancel);
		box.add(Box.createHorizontalGlue());
		// A maximum height equal to the save button's height keeps the box from growing vertically
		// in a vertical layout; width stays unlimited.
		box.setMaximumSize(new Dimension(Integer.MAX_VALUE, save.getPreferredSize().height));
		return box;
	}
	
}

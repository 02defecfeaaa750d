/*
 * Shows a modal dialog that follows a SwingWorker through its property-change events: "progress"
 * moves a 0–100 bar, "statusString" replaces the text area, and the worker reaching DONE disposes
 * the dialog. A modal setVisible(true) blocks the calling thread until the dialog is disposed, so
 * the caller has to start the worker before startProcess, or nothing will ever close the dialog.
 */
package com.ixbenex.biblio.swing_utilities.file_copy_progress_bar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

@SuppressWarnings("rawtypes")
public class DisplayThread extends JDialog {

	private final SwingWorker swingWorker;
	
	DisplayThread(final SwingWorker swingWorker, final JFrame parent){
		// Create a modal dialog
		super(parent, "File Transfer Progress", true);
		
		this.swingWorker = swingWorker;
		
		// The null check comes after super(...), which Java requires to be first, so a null worker
		// fails here before any listener is added.
		if(swingWorker==null) {
			throw new IllegalArgumentException("Worker for this window can not be null");
		}
		
		final JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);

		//why not allow people to see the filenames
		final JTextArea textArea = new JTextArea();
		textArea.setMargin(new Insets(5,5,5,5));
		textArea.setEditable(false);
		textArea.setBackground(new Color(238,238,238));
		
		final JPanel panel = new JPanel();
		panel.add(progressBar);
		
		final JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(panel, BorderLayout.PAGE_START);
		mainPanel.add(textArea, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		add(mainPanel);
		
		setMinimumSize(new Dimension(300,150));
		pack();
		
		// Set the frame location
		setLocationRelativeTo(parent);
		
      //listen to all events and change the dialog (gui) if needed
		swingWorker.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent e) {
				if ("progress".equals(e.getPropertyName())) {
					 // The value is the worker's boxed outerCount, so it has to be an Integer. The
					 // bar's model clamps any value above 100 to the maximum.
					 progressBar.setValue((Integer)e.getNewValue());
				}
				if("statusString".equals(e.getPropertyName())) {
					textArea.setText((String) e.getNewValue());
				}
				//close the dialog when complete
		         if("state".equals(e.getPropertyName()) 
		        		 && SwingWorker.StateValue.DONE.equals(e.getNewValue())) {
		        	// Disposing ends the blocking setVisible call in startProcess. SwingWorker
		        	// delivers these events on the event dispatch thread.
		        	dispose();
		          }
			}
		
		});
	}
	
	//shows the modal dialog; the worker is started by the caller
	void startProcess() {
		// Blocks until the DONE listener disposes the dialog.
		setVisible(true);
	}

}

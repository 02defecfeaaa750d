package com.ixbenex.biblio.swing_utilities;

import com.ixbenex.biblio.utils.EventManager;
import com.ixbenex.biblio.utils.io.DataTransferEvent;
import com.ixbenex.biblio.utils.io.DataTransferListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Progress dialog that listens for data transfer events; it closes itself when an event reports
 * the transfer finished.
 */
public class IoProgressBar extends JDialog implements DataTransferListener {
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JTextArea textArea;
	
	private IoProgressBar(Window owner, String title, boolean modal) {
		// Only the modal flag picks the modality: true gives the default modal type, false a
		// modeless dialog.
		super(owner, title, (modal)? DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
		
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		textArea = new JTextArea();
		textArea.setMargin(new Insets(5, 5, 5, 5));
		textArea.setEditable(false);
		textArea.setBackground(new Color(238, 238, 238));
		
		JPanel panel = new JPanel();
		panel.add(progressBar);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(panel, BorderLayout.PAGE_START);
		mainPanel.add(textArea, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		add(mainPanel);
		this.setMinimumSize(new Dimension(300, 150));
		this.pack();
		this.setLocationRelativeTo(owner);
		// Closing from the title bar does nothing, so the dialog only goes away when a finished
		// event arrives.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	@Override
	public void dataTransferred(DataTransferEvent event) {
		if (event.isFinished()) {
			this.dispose();
		}
		else {
			// A total of zero would divide by zero, so the bar keeps its last value and only the
			// text is updated.
			if (event.getTotalBytes() != 0) {
				// Multiplying before dividing keeps the percentage exact in long arithmetic, e.g.
				// 512 of 2048 bytes gives 25.
				progressBar.setValue((int)(event.getTransferredBytes() * 100 / event.getTotalBytes()));
			}
			textArea.setText("Transferred: " + numberToDisplay(event.getTransferredBytes()) + " of " + numberToDisplay(event.getTotalBytes()));
		}
	}
	
	/**
	 * Scales a byte count by powers of 1024, up to TB. For example, 1536 shifts once to 1, so i is
	 * 1 and the result is "1.50KB". A value of 0 or below stays in bytes.
	 */
	private static String numberToDisplay(long val) {
		long newVal = val;
		int i;
		for (i = 0; i < 5; i++) {
			long x = newVal >> 10;
			if (x > 0) newVal = x;
			else break;
		}
		String formatted = String.format("%.2f", val / Math.pow(2d, 10 * Math.min(i, 4)));
		if (i == 0) return formatted + "B";
		if (i == 1) return formatted + "KB";
		if (i == 2) return formatted + "MB";
		if (i == 3) return formatted + "GB";
		return formatted + "TB";
	}
	
	/**
	 * Builds the dialog and registers it on the stream before the runnable starts on a new thread,
	 * so no event is missed. The thread starts and the dialog shows on the event thread, which
	 * runs a finished event's dispose only once the dialog is showing. If the dialog is modal,
	 * setVisible blocks until it is disposed, and the join then waits for the worker to end.
	 */
	public static void process(Window owner, String title, boolean modal, EventManager<DataTransferListener, DataTransferEvent> stream, Runnable runnable) {
		if (stream == null) throw new IllegalArgumentException("stream can not be null");
		if (runnable == null) throw new IllegalArgumentException("runnable can not be null");
		IoProgressBar progressBar = new IoProgressBar(owner, title, modal);
		stream.addListener(progressBar);
		final Thread t = new Thread(runnable);
		Runnable show = () -> {
			t.start();
			progressBar.setVisible(true);
		};
		try {
			if (SwingUtilities.isEventDispatchThread()) show.run();
			else SwingUtilities.invokeAndWait(show);
			t.join();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

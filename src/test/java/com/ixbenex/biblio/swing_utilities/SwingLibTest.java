/*
 * Checks three SwingLib helpers. showMessage must open an always-on-top, application-modal dialog
 * that carries the message. positionDialog must move a dialog 40 pixels right and down from its
 * centred spot, and createSaveCancelBox must parent both buttons and cap the box at Save's
 * preferred height.
 */
package com.ixbenex.biblio.swing_utilities;

import static com.ixbenex.biblio.swing_utilities.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingLibTest {

	@Test
	void showMessageIsOnTopAndApplicationModal() throws Throwable {
		// The message dialog is opened later on the event thread, and showing then finds it by its
		// title.
		SwingUtilities.invokeLater(() -> SwingLib.showMessage("Saved", "The file was saved.", null));
		Dialog dialog = showing("Saved");
		assertTrue(dialog.isAlwaysOnTop());
		assertEquals(Dialog.ModalityType.APPLICATION_MODAL, dialog.getModalityType());
		assertEquals("The file was saved.", find(dialog, JOptionPane.class).getMessage());
		// The dialog is disposed so later tests do not find it among the open windows.
		onEdt(dialog::dispose);
	}

	@Test
	void positionDialogMovesCentredDialogBy40() throws Throwable {
		onEdt(() -> {
			JFrame frame = new JFrame();
			frame.setBounds(100, 100, 400, 300);
			JDialog dialog = new JDialog(frame);
			dialog.setSize(100, 80);
			// The expected spot is taken from the actual centred location, not from fixed numbers,
			// because it depends on where setLocationRelativeTo puts the dialog.
			dialog.setLocationRelativeTo(frame);
			Point centred = dialog.getLocation();
			SwingLib.positionDialog(dialog, frame);
			assertEquals(new Point(centred.x + 40, centred.y + 40), dialog.getLocation());
			frame.dispose();
		});
	}

	@Test
	void saveCancelBoxHoldsBothButtonsAtSaveHeight() {
		JButton save = new JButton("Save");
		JButton cancel = new JButton("Cancel");
		Box box = SwingLib.createSaveCancelBox(save, cancel);
		assertSame(box, save.getParent());
		assertSame(box, cancel.getParent());
		// The box may grow no taller than the Save button prefers to be.
		assertEquals(save.getPreferredSize().height, box.getMaximumSize().height);
	}
}

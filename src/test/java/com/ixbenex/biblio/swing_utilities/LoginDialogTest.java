/*
 * Drives LoginDialog as a user would. open builds the dialog on the event thread, shows it later
 * and waits for it; login fills both fields and clicks Login. The tests check that the results
 * come back trimmed, that blank fields are refused with a message each, and that Cancel leaves
 * null results.
 */
package com.ixbenex.biblio.swing_utilities;

import static com.ixbenex.biblio.swing_utilities.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoginDialogTest {

	private static LoginDialog open() throws Throwable {
		LoginDialog[] dialog = new LoginDialog[1];
		onEdt(() -> dialog[0] = new LoginDialog(null));
		// setVisible is posted rather than called here, so the test thread stays free even if
		// showing the dialog blocks.
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		showing("Login");
		return dialog[0];
	}

	private static void login(LoginDialog dialog, String login, String password) throws Throwable {
		onEdt(() -> {
			// find returns the first match depth-first, and JPasswordField is itself a JTextField,
			// so this relies on the login field coming before the password field.
			find(dialog, JTextField.class).setText(login);
			find(dialog, JPasswordField.class).setText(password);
		});
		click(dialog, "Login");
	}

	@Test
	void returnsTrimmedLoginAndPassword() throws Throwable {
		LoginDialog dialog = open();
		login(dialog, " alice ", " s3cret ");
		// click only posts the press, so the results are read once the dialog has hidden.
		waitUntil(() -> !dialog.isShowing());
		assertArrayEquals(new String[] {"alice", "s3cret"}, dialog.getResults());
	}

	@Test
	void blankFieldsAreRefusedAndCancelLeavesNoResults() throws Throwable {
		LoginDialog dialog = open();
		login(dialog, "   ", "s3cret");
		// Each refusal opens its own message dialog, which is closed here so the login dialog can
		// take the next click.
		onEdt(showing("Login Required")::dispose);
		login(dialog, "alice", "  ");
		onEdt(showing("Password Required")::dispose);
		assertNull(dialog.getResults());
		// After both refusals the dialog is still open and has no results.
		assertTrue(dialog.isShowing());
		click(dialog, "Cancel");
		waitUntil(() -> !dialog.isShowing());
		assertNull(dialog.getResults());
	}
}

/*
 * Checks UnexpectedException.installHandler in two modes. With a frame, an uncaught exception on a
 * new thread opens an Unexpected Exception dialog showing the trace and writes one new
 * exception*.txt file to the temp folder, which Exit deletes. In the mode chosen by true, a child
 * JVM must end with exit code 7.
 */
package com.ixbenex.biblio.swing_utilities;

import static com.ixbenex.biblio.swing_utilities.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class UnexpectedExceptionTest {

	private static Set<File> traceFiles() {
		// Trace files are recognised by name alone, so the test compares before and after sets to
		// ignore files that were already there.
		File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles((d, name) -> name.startsWith("exception") && name.endsWith(".txt"));
		return new HashSet<File>(Arrays.asList(files));
	}

	private static void throwOnNewThread() {
		new Thread(() -> {
			throw new IllegalStateException("test failure");
		}).start();
	}

	@Test
	void showsTraceAndExitDeletesIt() throws Throwable {
		// The JVM-wide default handler is saved here and restored in finally, so the handler
		// installed below does not stay in place for later tests.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		JFrame frame = new JFrame();
		Set<File> before = traceFiles();
		try {
			UnexpectedException.installHandler(frame);
			throwOnNewThread();
			Dialog dialog = showing("Unexpected Exception");
			assertTrue(find(dialog, JTextArea.class).getText().contains("java.lang.IllegalStateException: test failure"));
			Set<File> created = traceFiles();
			created.removeAll(before);
			// Exactly one new trace file must appear for the single exception.
			assertEquals(1, created.size());
			click(dialog, "Exit");
			// click only posts the press, so the file is checked only after the dialog has been
			// disposed.
			waitUntil(() -> !dialog.isDisplayable());
			assertFalse(created.iterator().next().exists());
		}
		finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			frame.dispose();
		}
	}

	@Test
	void terminateModeExitsWithSeven() throws Exception {
		Process child = java(UnexpectedExceptionTest.class);
		// waitFor returns false if the child is still running after 60 seconds, which fails the
		// test.
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(7, child.exitValue());
	}

	// Run in the child JVM of terminateModeExitsWithSeven.
	public static void main(String[] args) {
		// No frame is given here, only the flag that should make the JVM exit.
		UnexpectedException.installHandler(true, null);
		throwOnNewThread();
	}
}

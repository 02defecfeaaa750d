/*
 * Helpers that let tests on the JUnit thread drive Swing. waitUntil polls a condition, and showing
 * uses it to wait for a visible dialog by title. find searches a component tree depth-first, and
 * click presses a button later on the event thread. onEdt runs code on the event thread and
 * rethrows its failure, and java starts a test class's main method in a child JVM.
 */
package com.ixbenex.biblio.swing_utilities;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds and drives the library's windows from a test thread.
 */
public class SwingTestSupport {

	public static void waitUntil(BooleanSupplier condition) {
		// Polls every 20 ms for at most 10 seconds, after which fail throws and ends the wait.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
				// An interrupted wait fails the test.
				fail(e);
			}
		}
	}

	public static Dialog showing(String title) {
		Dialog[] found = new Dialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// If several showing dialogs share the title, the last one in getWindows order is
				// kept.
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) found[0] = (Dialog) w;
			}
			return found[0] != null;
		});
		return found[0];
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component c : container.getComponents()) {
			// A component is tested before its children, so the first match in pre-order is
			// returned; null means nothing matched.
			if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			if (c instanceof Container) {
				T inner = find((Container) c, type, test);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		return find(container, type, c -> true);
	}

	// Clicked later on the event thread, since the button may open a modal dialog.
	public static void click(Container container, String text) {
		// If no button has the text, button is null and binding button::doClick throws
		// NullPointerException on the test thread.
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void onEdt(Runnable runnable) throws Throwable {
		try {
			// invokeAndWait throws an Error when called on the event thread itself, so callers
			// must be on another thread.
			SwingUtilities.invokeAndWait(runnable);
		}
		catch (java.lang.reflect.InvocationTargetException e) {
			// Unwrapping lets the test see the original assertion failure or exception, not the
			// InvocationTargetException wrapper.
			throw e.getCause();
		}
	}

	// Starts the main method of a test class in a child JVM without a display, its output and errors merged.
	public static Process java(Class<?> main) throws Exception {
		// The child uses this JVM's java.home and class path, so it can load the test classes.
		ProcessBuilder builder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), main.getName()).redirectErrorStream(true);
		// Without DISPLAY, an X11-based toolkit in the child has no display to open.
		builder.environment().remove("DISPLAY");
		return builder.start();
	}
}

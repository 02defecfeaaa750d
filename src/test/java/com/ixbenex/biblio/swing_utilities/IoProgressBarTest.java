/*
 * Tests IoProgressBar.process against an EventManager that each test fires itself. The tests check
 * that process returns and leaves no displayable dialog when the finishing report comes at once.
 * They also check that the open dialog shows the percentage and a byte text, and that a null
 * stream or task is refused.
 */
package com.ixbenex.biblio.swing_utilities;

import static com.ixbenex.biblio.swing_utilities.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.time.Duration;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.ixbenex.biblio.utils.EventManager;
import com.ixbenex.biblio.utils.io.DataTransferEvent;
import com.ixbenex.biblio.utils.io.DataTransferListener;

class IoProgressBarTest {
	/**
	 * JUnit makes a new instance for each test by default, so listeners added in one test never
	 * receive another test's events.
	 */
	private final EventManager<DataTransferListener, DataTransferEvent> stream = new EventManager<DataTransferListener, DataTransferEvent>(DataTransferListener::dataTransferred);

	@Test
	void closesWhenTransferFinishesAtOnce() {
		// The call runs on a separate thread and fails after 30 seconds, so a missed finishing
		// report fails the test instead of hanging the suite.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> IoProgressBar.process(null, "Quick", true, stream, () -> {
			stream.fireEvent(new DataTransferEvent(512, 2048, false));
			stream.fireEvent(new DataTransferEvent(2048, 2048, true));
		}));
		for (Window w : Window.getWindows()) {
			if (w instanceof IoProgressBar) assertFalse(w.isDisplayable());
		}
	}

	@Test
	void showsProgressWhileOpen() {
		Object[] seen = new Object[2];
		IoProgressBar.process(null, "Transfer", true, stream, () -> {
			try {
				stream.fireEvent(new DataTransferEvent(512, 2048, false));
				// showing polls until the dialog is visible, so the values below are read after
				// the 512-byte event.
				Window dialog = showing("Transfer");
				onEdt(() -> {
					// Read on the event thread; 512 of 2048 bytes is 25 percent.
					seen[0] = find(dialog, JProgressBar.class).getValue();
					seen[1] = find(dialog, JTextArea.class).getText();
				});
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			finally {
				// The finishing event is sent even if the lookup fails, so process returns and the
				// assertions below still run.
				stream.fireEvent(new DataTransferEvent(2048, 2048, true));
			}
		});
		assertEquals(25, seen[0]);
		assertEquals("Transferred: 512.00B of 2.00KB", seen[1]);
	}

	@Test
	void refusesNullStreamOrRunnable() {
		assertThrows(IllegalArgumentException.class, () -> IoProgressBar.process(null, "t", true, null, () -> {}));
		assertThrows(IllegalArgumentException.class, () -> IoProgressBar.process(null, "t", true, stream, null));
	}
}

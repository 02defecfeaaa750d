package com.ixbenex.biblio.swing_utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

class ResolutionScalingTest {

	@Test
	void scalesOnlyScreensOf4KPixels() {
		// Cleared so a value left by an earlier call cannot decide the result.
		System.clearProperty("sun.java2d.uiScale");
		// Read before forkMain, as a toolkit started after it would report the scaled size.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertTrue(ResolutionScaling.forkMain());
		// The threshold is 3840 by 2160, 8,294,400 pixels. At or above it the scale is "2.0", and
		// below it the property stays unset.
		String expected = (screen.getWidth() * screen.getHeight() >= 3840 * 2160) ? "2.0" : null;
		assertEquals(expected, System.getProperty("sun.java2d.uiScale"));
	}

	@Test
	void reportsFailureWhenTheChildHasNoDisplay() throws Exception {
		Process child = SwingTestSupport.java(ResolutionScalingTest.class);
		try (Scanner output = new Scanner(child.getInputStream())) {
			String last = null;
			while (output.hasNextLine()) last = output.nextLine();
			assertEquals("forkMain: false", last);
		}
	}

	// Run in the child JVM of reportsFailureWhenTheChildHasNoDisplay, which calls forkMain without a display.
	public static void main(String[] args) {
		System.out.println("forkMain: " + ResolutionScaling.forkMain());
	}
}

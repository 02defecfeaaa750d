package com.ixbenex.biblio.swing_utilities;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Reads the screen size in a separate JVM and turns on 2x UI scaling for displays with at least as
 * many pixels as 4K. The property must be set before any Swing UI is created.
 */
public class ResolutionScaling {
	
	/**
	 * The parent and child processes share this file in the temporary directory.
	 */
	private static final File file = new File(System.getProperty("java.io.tmpdir"), "resolution.txt");
	
	// Reads the screen size written by the child process from the temporary file, then deletes the file.
	private static double[] getResolution() {
		double[] resolution = new double[2];
		try (Scanner reader = new Scanner(file)) {
			resolution[0] = Double.valueOf(reader.nextLine());
			resolution[1] = Double.valueOf(reader.nextLine());
			reader.close();
		}
		catch (IOException | NumberFormatException | NullPointerException | NoSuchElementException e) {
			e.printStackTrace();
			return null;
		}
		// The file is deleted only after a successful read, so a failed parse leaves it in place.
		file.delete();
		return resolution;
	}
	
	// Runs in the child process and writes the screen width and height to the temporary file.
	private static void generateResolutionFile() {
		try (FileWriter fr = new FileWriter(file)) {
			fr.write(Double.toString(Toolkit.getDefaultToolkit().getScreenSize().getWidth()));
			fr.write(System.lineSeparator());
			fr.write(Double.toString(Toolkit.getDefaultToolkit().getScreenSize().getHeight()));
			fr.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static boolean checkHighResolution() {
		double[] resolution = getResolution();
		// A missing or unreadable file reports failure. A successful read returns true whether or
		// not scaling was turned on.
		if (resolution == null) return false;
		// For example, 3840 x 2160 = 8294400, which is the threshold.
		if (resolution[0] * resolution[1] >= 8294400 /* This is just equal to the number of pixels for a 4K display */) {
			System.setProperty("sun.java2d.uiScale", "2.0");
		}
		return true;
	}

	/**
	 * Starts a child JVM with the same classpath running this class's main, and waits for it to
	 * write the file. The "java" on the PATH is used, not necessarily the current JVM.
	 */
	public static boolean forkMain() {
		ProcessBuilder pb = new ProcessBuilder( "java",
				"-cp",
				System.getProperty("java.class.path"),
				"com.ixbenex.biblio.swing_utilities.ResolutionScaling");
		try {
			Process p = pb.start();
			p.waitFor();
		}
		catch (IOException | InterruptedException e) {
			e.printStackTrace();
			return false;
		}
		return checkHighResolution();
	}
	
	// This is going to be the actual main method for the child process
	public static void main(String[] args) {
		generateResolutionFile();
	}
	
}

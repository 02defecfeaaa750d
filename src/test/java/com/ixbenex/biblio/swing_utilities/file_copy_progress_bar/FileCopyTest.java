/*
 * Builds a temp source tree and checks FileCopy in several cases. It must copy only what the
 * include names and the skip set allow, both with the progress dialog and without a display. A
 * missing destination must raise an UncheckedIOException naming it, and an unreadable folder must
 * still leave other files copied before the error is thrown. EXPECTED shows that hidden entries,
 * the skipped file, unlisted files and the empty folder are left out, while folders leading to
 * included files are created.
 */
package com.ixbenex.biblio.swing_utilities.file_copy_progress_bar;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCopyTest {
	/**
	 * .hidden.txt and d.txt are listed but absent from EXPECTED, so hidden entries stay out even
	 * when listed; skip.txt is both listed and skipped, and the skip set wins.
	 */
	private static final List<String> INCLUDE = Arrays.asList("big.bin", "b.txt", "c.txt", "d.txt", ".hidden.txt", "skip.txt");
	/**
	 * Paths are relative to the destination and use forward slashes; the folders sub and
	 * sub/deeper appear, while empty, other and .hiddenDir do not.
	 */
	private static final Set<String> EXPECTED = new TreeSet<String>(Arrays.asList("big.bin", "sub", "sub/b.txt", "sub/deeper", "sub/deeper/c.txt"));

	@TempDir
	Path dir;

	private byte[] big = new byte[25000];

	private Path tree() throws IOException {
		// Seed 1 fills the array the same way on every run, so a single wrong byte in the copy
		// fails the comparison.
		new Random(1).nextBytes(big);
		Path source = dir.resolve("source");
		write(source.resolve("big.bin"), big);
		for (String name : new String[] {"sub/b.txt", "sub/deeper/c.txt", ".hidden.txt", ".hiddenDir/d.txt", "skip.txt", "other/notIncluded.txt"}) {
			// Each small file holds its own relative path as content, which is checked later for
			// sub/deeper/c.txt.
			write(source.resolve(name), name.getBytes());
		}
		// An empty folder with no files must not be copied.
		Files.createDirectories(source.resolve("empty"));
		return source;
	}

	private static void write(Path file, byte[] content) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, content);
	}

	private void assertCopied(boolean ignoreDisplay) throws IOException {
		// The destination is created first, since a missing destination makes process throw.
		Path destination = Files.createDirectories(dir.resolve("destination"));
		new FileCopy(tree().toString(), destination.toString(), null, INCLUDE, Collections.singleton("skip.txt"), ignoreDisplay).process();
		Set<String> copied = new TreeSet<String>();
		try (Stream<Path> paths = Files.walk(destination)) {
			// skip(1) drops the destination root itself, and the backslashes are replaced so
			// Windows paths match EXPECTED.
			paths.skip(1).forEach(p -> copied.add(destination.relativize(p).toString().replace('\\', '/')));
		}
		assertEquals(EXPECTED, copied);
		assertArrayEquals(big, Files.readAllBytes(destination.resolve("big.bin")));
		assertEquals("sub/deeper/c.txt", new String(Files.readAllBytes(destination.resolve("sub/deeper/c.txt"))));
	}

	@Test
	void copiesWithProgressDialog() throws IOException {
		assertCopied(false);
		for (Window w : Window.getWindows()) {
			// Any progress dialog left behind must be hidden once process has returned.
			if (w instanceof Dialog && "File Transfer Progress".equals(((Dialog) w).getTitle())) assertFalse(w.isShowing());
		}
	}

	@Test
	void copiesWithoutDisplay() throws IOException {
		assertCopied(true);
	}

	@Test
	void reportsFilesThatCouldNotBeCopied() throws IOException {
		String source = tree().toString();
		for (boolean ignoreDisplay : new boolean[] {false, true}) {
			// The missing destination is never created, and both the dialog mode and the
			// no-display mode must throw.
			FileCopy copy = new FileCopy(source, dir.resolve("missing").toString(), null, null, null, ignoreDisplay);
			// The exception text must name the missing path.
			assertTrue(assertThrows(UncheckedIOException.class, copy::process).toString().contains("missing"));
		}
	}

	@Test
	void copiesPastAnUnreadableFolder() throws IOException {
		File sub = tree().resolve("sub").toFile();
		sub.setReadable(false);
		try {
			// The test is skipped when the folder stays readable, as it does for a superuser.
			assumeFalse(sub.canRead(), "this user reads every folder");
			Path destination = Files.createDirectories(dir.resolve("destination"));
			// The copy starts at the source root, with no include list, no skip set and no
			// display.
			FileCopy copy = new FileCopy(sub.getParent(), destination.toString(), null, null, null, true);
			assertThrows(UncheckedIOException.class, copy::process);
			assertArrayEquals(big, Files.readAllBytes(destination.resolve("big.bin")));
		}
		finally {
			// Readability is restored so the temporary folder can be deleted afterwards.
			sub.setReadable(true);
		}
	}
}

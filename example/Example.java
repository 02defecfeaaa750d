/*
 * Builds one frame whose menus drive the library: a scrollable menu with one item per regular file
 * of the source folder, and an Actions menu that copies the whole folder, opens a login dialog or
 * throws on a background thread. The folder arguments are read first, and the frame is then built
 * on the event thread. The single-file copy fires DataTransferEvents into an EventManager that it
 * also hands to IoProgressBar.process. The exception handler is installed with the frame before
 * any menu action can throw.
 */
import com.ixbenex.biblio.swing_utilities.IoProgressBar;
import com.ixbenex.biblio.swing_utilities.LoginDialog;
import com.ixbenex.biblio.swing_utilities.ResolutionScaling;
import com.ixbenex.biblio.swing_utilities.ScrollableJMenu;
import com.ixbenex.biblio.swing_utilities.SwingLib;
import com.ixbenex.biblio.swing_utilities.UnexpectedException;
import com.ixbenex.biblio.swing_utilities.file_copy_progress_bar.FileCopy;
import com.ixbenex.biblio.utils.EventManager;
import com.ixbenex.biblio.utils.io.DataTransferEvent;
import com.ixbenex.biblio.utils.io.DataTransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Shows the library's parts in one frame: java -cp target/classes example/Example.java SOURCE_FOLDER DESTINATION_FOLDER
 */
public class Example {

	public static void main(String[] args) {
		// Called before the toolkit starts or any window is made, and its boolean result is
		// ignored here.
		ResolutionScaling.forkMain();
		// Both folder arguments are required; with fewer, an ArrayIndexOutOfBoundsException ends
		// the program before any window opens.
		File source = new File(args[0]);
		File destination = new File(args[1]);
		// The result of mkdirs is ignored, so an existing destination folder is accepted as it is.
		destination.mkdirs();
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Swing utilities example");
			UnexpectedException.installHandler(frame);

			ScrollableJMenu files = new ScrollableJMenu("Copy file");
			// Subfolders get no item; each file's item copies it to the same name inside
			// destination.
			for (File file : source.listFiles(File::isFile)) {
				files.add(file.getName()).addActionListener(e -> copy(frame, file, new File(destination, file.getName())));
			}
			JMenu actions = new JMenu("Actions");
			actions.add("Copy folder").addActionListener(e -> new FileCopy(source.getPath(), destination.getPath(), frame, null, null, false).process());
			actions.add("Log in").addActionListener(e -> {
				LoginDialog login = new LoginDialog(frame);
				login.setVisible(true);
				// getResults stays null after Cancel, as LoginDialogTest checks; element 0 is the
				// trimmed login.
				if (login.getResults() != null) SwingLib.showMessage("Logged in", "Logged in as " + login.getResults()[0], frame);
			});
			// The exception is thrown on a fresh thread, so nothing catches it and it reaches the
			// handler installed with the frame.
			actions.add("Throw").addActionListener(e -> new Thread(() -> {
				throw new IllegalStateException("Thrown by the example");
			}).start());

			JMenuBar bar = new JMenuBar();
			bar.add(files);
			bar.add(actions);
			frame.setJMenuBar(bar);
			frame.setSize(400, 300);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}

	// Copies through streams, reporting each block read to the progress dialog.
	private static void copy(JFrame frame, File from, File to) {
		// The same manager is passed to process and fired by the copy task, which links the task's
		// progress to the dialog.
		EventManager<DataTransferListener, DataTransferEvent> stream = new EventManager<DataTransferListener, DataTransferEvent>(DataTransferListener::dataTransferred);
		IoProgressBar.process(frame, "Copying " + from.getName(), true, stream, () -> {
			// The total is taken once before copying, so every event compares against the same
			// size.
			long total = from.length();
			long transferred = 0;
			try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
				byte[] buffer = new byte[8192];
				// read returns -1 only at the end of the stream, and each pass writes exactly the
				// bytes just read.
				for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
					out.write(buffer, 0, read);
					transferred += read;
					// For a 20000-byte file this fires 8192, 16384 and then 20000 of 20000, all
					// with finished false.
					stream.fireEvent(new DataTransferEvent(transferred, total, false));
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				// The finished report is sent even after an IOException, and IoProgressBarTest
				// shows process returning only once that report arrives.
				stream.fireEvent(new DataTransferEvent(transferred, total, true));
			}
		});
	}
}

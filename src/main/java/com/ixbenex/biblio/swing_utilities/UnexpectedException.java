/*
 * Acts as the JVM-wide default handler for uncaught exceptions. Each exception is printed to the
 * console. If terminate is set, the program exits there with status 7. Otherwise, when a frame was
 * given, the stack trace is written to a temporary file and read back into a text area. A modeless
 * dialog shows it with Exit and Save buttons. The frame is static and shared, while tempFile and
 * dialog are overwritten by each new exception, so the buttons act on the latest one.
 */
package com.ixbenex.biblio.swing_utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UnexpectedException implements Thread.UncaughtExceptionHandler {
  private boolean terminate = false;
  private File tempFile;
  private JDialog dialog;
  /**
   * Set by installHandler; while null, exceptions are only printed to the console.
   */
  private static JFrame frame;

  public static void installHandler(JFrame frame) {
    installHandler(false, frame);
  }

  /**
   * Each call replaces the previous default handler and the shared frame.
   */
  public static void installHandler(boolean terminate, JFrame frame) {
	  UnexpectedException.frame = frame;
    UnexpectedException ue = new UnexpectedException();
    ue.terminate = terminate;
    Thread.setDefaultUncaughtExceptionHandler(ue);
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    System.out.println("Exception occurred: " + e);
    e.printStackTrace();
    if (terminate) {
      // Exits before any dialog or temporary file is made.
      System.exit(7);
    }

    if (frame != null) {
      try {
    	// TODO: determine how we move this to have a more convenient temporary file location allowing it to automatically delete
    	// on exit
        tempFile = File.createTempFile("exception", ".txt");
        // The trace is written to the file, then read back line by line, so the dialog text
        // matches what Save later copies out.
        PrintWriter pw = new PrintWriter(new FileWriter(tempFile));
        e.printStackTrace(pw);
        pw.close();
        StringBuilder sb = new StringBuilder(2000);
        sb.append("This program has encountered an unexpected\n" + "exception, that is, a bug.  Please save this\n"
            + "information to a file and send it to the person\n" + "supporting this program.\n" + "\n");
        BufferedReader br = new BufferedReader(new FileReader(tempFile));
        String line = br.readLine();
        while (line != null) {
          sb.append(line);
          sb.append("\n");
          line = br.readLine();
        }
        br.close();
        // This constructor makes a modeless dialog owned by the frame, so setVisible does not
        // block the handler.
        dialog = new JDialog(frame, "Unexpected Exception");
        JPanel panel = new JPanel();
        dialog.add(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JTextArea textArea = new JTextArea(sb.toString(), 30, 80);
        textArea.setEditable(false);
        panel.add(new JScrollPane(textArea));

        JButton button = new JButton("Exit");
        panel.add(button);
        button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Deletes the temporary file and closes the dialog; the program keeps running.
            exitAction();
          }
        });

        button = new JButton("Save to file");
        panel.add(button);
        button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            saveAction();
          }
        });

        dialog.pack();
        dialog.setVisible(true);
      } catch (IOException e1) {
      }
    }
  }

  protected void exitAction() {
    if (tempFile != null) {
      tempFile.delete();
    }
    if (dialog != null) {
      dialog.dispose();
    }
  }

  protected void saveAction() {
    if (tempFile != null && frame != null) {
      JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
      chooser.setDialogType(JFileChooser.SAVE_DIALOG);
      chooser.setDialogTitle("Save Errors To File");
      int status = chooser.showSaveDialog(frame);
      // Only an approved choice writes anything; the file is copied line by line with the platform
      // line separator.
      if (status == JFileChooser.APPROVE_OPTION) {
        File outFile = chooser.getSelectedFile();
        try {
          PrintWriter pw = new PrintWriter(new FileWriter(outFile));
          BufferedReader br = new BufferedReader(new FileReader(tempFile));
          String line = br.readLine();
          while (line != null) {
            pw.println(line);
            line = br.readLine();
          }
          br.close();
          pw.close();
        } catch (Exception e) {
          // Any failure while opening or copying is reported in an error dialog over the frame,
          // with the exception's message.
          JOptionPane.showMessageDialog(frame, "Could not save the errors: " + e.getMessage(), "Save Errors To File", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
}

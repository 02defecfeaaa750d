/*
 * Runs a CopyAllThread copy either behind a progress dialog or directly on the caller's thread.
 * The CopyAllThread constructor already walks the source tree to size it. With a display, a second
 * listener signals waitObject when the worker is DONE, so process(true) can wait and then rethrow
 * the worker's failure. Without a display, doInBackground runs synchronously and its
 * UncheckedIOException reaches the caller directly.
 */
package com.ixbenex.biblio.swing_utilities.file_copy_progress_bar;

import com.ixbenex.biblio.utils.WaitObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

@SuppressWarnings("rawtypes")
public class FileCopy {
	
	private final CopyAllThread copyThread;
	private final DisplayThread display;
	private final WaitObject waitObject = new WaitObject();
	
	public FileCopy(String source, String destination, final JFrame parent, final Collection<String> include, final Collection<String> ignore, boolean ignoreDisplay) {
		
		this.copyThread = new CopyAllThread(source, destination, include, ignore);
		
		if(ignoreDisplay) {
			this.display = null;
		}
		else {
			this.display = new DisplayThread(copyThread, parent);
		
			copyThread.addPropertyChangeListener(new PropertyChangeListener() {

  			@Override
  			public void propertyChange(PropertyChangeEvent e) {
  				//wake up anyone waiting when complete
  		         if("state".equals(e.getPropertyName()) 
  		        		 && SwingWorker.StateValue.DONE.equals(e.getNewValue())) {
  		        	 waitObject.notifyAllWithoutResult();
  		          }
  			}
  		
  		});
			
		}
		
	}
	
	void process(final boolean wait) {
		if(display!=null) {
			copyThread.execute();
			display.startProcess();
			if(wait) {
				waitObject.waitForResult();
				// A failed copy is thrown to the caller here, as it is without a display.
				try {
					// get() returns once the worker has finished. A failure arrives wrapped in an
					// ExecutionException whose cause is the UncheckedIOException thrown by
					// doInBackground.
					copyThread.get();
				}
				catch(final InterruptedException e) {
					// Restores the interrupt flag, which catching the exception cleared.
					Thread.currentThread().interrupt();
				}
				catch(final ExecutionException e) {
					if(e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					throw new IllegalStateException(e.getCause());
				}
			}
		}
		else {
			copyThread.doInBackground();
		}
	}

	public void process() {
		process(true);
	}
	
	public void start() {
		// With a display this never calls get(), so a failed copy is not rethrown.
		process(false);
	}
	
}

package com.ixbenex.biblio.utils;

/**
 * Lets one thread wait until another reports that its work is done. A report made before the
 * wait is kept, so the wait then returns at once.
 */
public class WaitObject {
	private boolean notified = false;

	public synchronized void notifyAllWithoutResult() {
		notified = true;
		notifyAll();
	}

	public synchronized void waitForResult() {
		while (!notified) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				// The flag is restored and the wait ends without a report, so a return does not
				// prove the work finished.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}

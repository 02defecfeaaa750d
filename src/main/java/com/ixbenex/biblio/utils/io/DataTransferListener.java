package com.ixbenex.biblio.utils.io;

/**
 * Receives the progress reports of a data transfer.
 */
public interface DataTransferListener {
	/**
	 * Called on whichever thread fires the event, not necessarily the event thread.
	 */
	void dataTransferred(DataTransferEvent event);
}

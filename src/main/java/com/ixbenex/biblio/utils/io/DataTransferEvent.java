package com.ixbenex.biblio.utils.io;

/**
 * One report of a data transfer: the bytes transferred so far, the total bytes, and whether the
 * transfer has finished.
 */
public class DataTransferEvent {
	private final long transferredBytes;
	private final long totalBytes;
	private final boolean finished;

	/**
	 * For example, 512 of 2048 bytes, not finished, shows as 25 percent. A total of 0 comes from
	 * an empty source.
	 */
	public DataTransferEvent(long transferredBytes, long totalBytes, boolean finished) {
		this.transferredBytes = transferredBytes;
		this.totalBytes = totalBytes;
		this.finished = finished;
	}

	public long getTransferredBytes() {
		return transferredBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public boolean isFinished() {
		return finished;
	}
}

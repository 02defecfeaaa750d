package com.ixbenex.biblio.swing_utilities.file_copy_progress_bar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import javax.swing.SwingWorker;

@SuppressWarnings({"rawtypes", "unused"})
public class CopyAllThread extends SwingWorker {

	private long increasePer;
	private long count;
	private Collection<String> include;
	private Collection<String> ignore;
	private int outerCount;
	private String source;
	private String destination;
	private boolean ignoreEmptyDirectories;
	private IOException failure;

	CopyAllThread(final String source, final String destination, final Collection<String> include, final Collection<String> ignore){
		this(source, destination ,include, ignore, true);
	}
	
	CopyAllThread(final String source, final String destination, final Collection<String> include, final Collection<String> ignore, boolean ignoreEmptyDirectories){
		this.source = source;
		this.destination = destination;
		this.include = include;
		this.ignore = ignore;
		this.ignoreEmptyDirectories = ignoreEmptyDirectories;
		long size = getDirSize(source);
		System.out.println("Size:"+size);
		// Progress is counted in reads of the 10000-byte buffer, so this estimates the number of
		// reads for the whole tree.
		long numcopies = size/10000;
		System.out.println("numcopies:"+numcopies);
		// For example 50,000,000 bytes gives 5000 reads and one step every 50 reads, about 100
		// steps; below 1,000,000 bytes the step is 1 read.
		increasePer = Math.max(numcopies/100,1); //make 100 increases from progress bar or min of 1
		System.out.println("increasePer:"+increasePer);
		count = 0L;
		outerCount = 0;
	}
	
	
	@Override
	public Object doInBackground() {
		copyFiles(new File(source), new File(destination));
		// The rest of the tree is still copied after a failure, which is then reported here.
		if(failure != null) {
			throw new UncheckedIOException(failure);
		}
		return null;
	}
	
	private void copyFiles(final File source, final File destination) {
		if(source.isDirectory()) {
			// The entries are filtered again here, so hidden directories are skipped while copying
			// even though the size estimate counts them.
			final File[] files = source.listFiles();
			if(files == null) {
				failure = new IOException("Could not read the folder "+source);
				return;
			}
			for(final File f : files) {
				if(shouldBeCopied(f)) {
					final File destinationDirectory = new File(destination, f.getName());
					if(f.isDirectory()) {
						// The directory is made before recursing so that files inside it have a
						// parent to be written into.
						destinationDirectory.mkdir();
					}
					copyFiles(f, destinationDirectory);
					// A directory whose copied contents were all filtered out is removed after
					// recursing, so no empty directory is left behind.
					if(ignoreEmptyDirectories) {
						if(isEmptyDirectory(destinationDirectory.toPath())) {
							destinationDirectory.delete();
						}
					}
				}
			}
		}
		else {
			final String display = "Transfering: "+source.getName()+System.lineSeparator()+"Size: "+ source.length()+ " Bytes "+ System.lineSeparator();
			firePropertyChange("statusString", null, display);
			// An existing destination file is deleted even when the source file turns out to be
			// filtered out.
			if(destination.exists()) {
				destination.delete();
			}
			if(shouldBeCopied(source)) {
				copyFile(source, destination);
			}
		}
	}
	
	// Hidden entries are refused unless allowHiddenDirectories is set, and even then only
	// directories pass. The include and ignore lists apply only to files and match on the bare
	// name.
	private boolean shouldBeCopied(final File f, boolean allowHiddenDirectories) {
		//don't copy any hidden items (starting with .).
		//pointless for program to display all of the progress of copying
		if(f.getName().startsWith(".")) {
			if(f.isDirectory()) {
				return allowHiddenDirectories;
			}
			else{
				return false;
			}
		}
		//don't bother copying any empty directories
		if(f.isDirectory()) {
			if(ignoreEmptyDirectories){
				return !isEmptyDirectory(f.toPath());
			}
			else{
				return true;
			}
		}
		//don't copy files that are not in the include list
		if(include!=null) {
			if(!include.contains(f.getName())) {
				//include is not null but name is not in include list - should not be copied
				return false;
			}
		}
		//don't copy files in the ignore list
		if(ignore!=null) {
			if(ignore.contains(f.getName())) {
				//ignore is not null and file is in the list - should not be copied
				return false;
			}
		}
		return true;
	}
	
	private boolean shouldBeCopied(final File f) {
		return shouldBeCopied(f, false);
	}
	
	
	
	private void copyFile(final File source, final File destination) {
		if(destination.exists()) { //delete any previous file first
			destination.delete();
		}
		// Ten thousand bytes is the same unit used to estimate numcopies, which keeps the read
		// count in line with the progress estimate.
		byte[] buffer = new byte[10000];
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(source));
			fileOutputStream = new FileOutputStream(destination, false);
			int size = bufferedInputStream.read(buffer, 0, buffer.length);
			while(size >= 0) {
				fileOutputStream.write(buffer, 0, size);
				size = bufferedInputStream.read(buffer, 0, buffer.length);
				// The count is shared across all files, so the progress steps keep going up
				// through the whole copy rather than starting again for each file.
				count++;
				if(count%increasePer == 0) {
					outerCount++;
					firePropertyChange("progress", null, outerCount);
				}
			}
		}
		catch(final IOException e) {
			e.printStackTrace();
			failure = e;
		}
		finally {
			try {
				// If opening the source failed, the stream is still null, and the resulting
				// exception is caught and printed here.
				bufferedInputStream.close();
			}
			catch(final Exception e) {
				e.printStackTrace();
			}
			try {
				fileOutputStream.close();
			}
			catch(final Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private long getDirSize(final File source) {
		long dirSize = 0L;
		//only get size if there is a chance for a copy
		if(shouldBeCopied(source,true)) {
			if(!source.isDirectory()) {
				return source.length();
			}
			final File[] files = source.listFiles();
			// An unreadable folder counts as empty in the estimate; the copy reports it.
			if(files == null) {
				return dirSize;
			}
			for(final File f : files) {
				dirSize += getDirSize(f);
			}
		}
		return dirSize;
	}
	
	private long getDirSize(final String source) {
		return getDirSize(new File(source));
	}
	
	public boolean isEmptyDirectory(final Path path) { 
	      if(Files.isDirectory(path)) { 
	         try(DirectoryStream<Path> directory = Files.newDirectoryStream(path)) { 
	            return !directory.iterator().hasNext(); 
	         }
	         catch(final Exception ex){
	        	 //if there is an exception, it is likely that
	        	 //there is indeed something in the directory
	        	 //however it is unreadable or something which should not count as "empty directory"
	        	 return false;
	         }
	      }       
	      return false; 
	   }

	
}

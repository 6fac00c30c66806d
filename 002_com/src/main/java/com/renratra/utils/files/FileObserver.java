/*
 * Watches one folder on its own thread and tells each registered listener about every file that
 * passes the filter and was modified since the previous scan. The constructor fixes the poll
 * interval and starts the thread at once. The run loop idles in one-second steps while no listener
 * is registered, then scans and sleeps for the interval, and it repeats this for the thread's
 * whole life.
 */
package com.renratra.utils.files;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class FileObserver extends Thread {
	private static final int MIN_DELAY_MS = 250;
	
	private final Vector<FileListener> listeners = new Vector<FileListener>();
	private final int delay_ms;
	private final String path;
	private final FilenameFilter filter;
	
	/**
	 * Time of the last completed scan. Because it starts at zero, the first scan reports every
	 * matching file that has a nonzero modification time.
	 */
	private long lastCheck = 0;

	public FileObserver(String dir, int delay_seconds, FilenameFilter filter) {
		super();
		path = dir;
		// Example: 0 or negative seconds poll every 250 ms, and 3 seconds polls every 3000 ms.
		if (delay_seconds < 1) delay_ms = MIN_DELAY_MS;
		else delay_ms = delay_seconds * 1000;
		this.filter = filter;
		start();
	}

	@Override
	public void run() {

		while (true) {
			waitForListeners();
			notifyChanges();
			try {
				sleep(delay_ms);
			} catch (InterruptedException ex) {
			}
		}
	}

	private void waitForListeners() {
		while (listeners.size() == 0) {
			try {
				sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
	}

	private void notifyChanges() {
		// Taken before listing, so a file modified while the scan runs is reported again on the
		// next pass.
		long check = System.currentTimeMillis();
		try {
			File dir = new File(this.path);
			if (dir.isDirectory()) {
				File[] files = null;
				files = dir.listFiles(filter);

				for (File f : files) {

					if (f.lastModified() > lastCheck) {	
						for (FileListener listener : listeners) {
							listener.fileChanged(f);
						}
					}

				}
				lastCheck = check;
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}

	public void addListener(FileListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(FileListener listener) {
		listeners.remove(listener);
	}

}

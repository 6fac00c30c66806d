package com.renratra.utils.files;

import java.io.File;

/**
 * Told by a FileObserver of each file that changed since its last poll.
 */
public interface FileListener {
	public void fileChanged(File file);
}

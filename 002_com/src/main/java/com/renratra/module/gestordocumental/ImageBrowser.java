package com.renratra.module.gestordocumental;

/**
 * Shows the image with the given file id, e.g. when its thumbnail is clicked.
 */
public interface ImageBrowser {
	public void selectImage(Integer imageID);
}

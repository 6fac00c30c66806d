package com.renratra.utils.files;

/**
 * Does nothing on each outcome; override the ones of interest.
 */
public abstract class EvoFileDownloadCallback implements EvoFileDownloadCallbackInterface {
	@Override
	public void onDownloadFinished(EvoFileDownloadedBean bean) {
	}

	@Override
	public void onDownloadCanceled() {
	}

	@Override
	public void onDownloadException(Exception e) {
	}
}

package com.renratra.utils.files;

/**
 * Gets exactly one of the three outcomes of an EvoFileDownloader.
 */
public interface EvoFileDownloadCallbackInterface {
	public void onDownloadFinished(EvoFileDownloadedBean bean);

	public void onDownloadCanceled();

	public void onDownloadException(Exception e);
}

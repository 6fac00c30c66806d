/*
 * Downloads the bytes at a URL into memory on whatever thread runs it, and reports the outcome
 * through the callback. run() can first show a progress dialog on the Swing event thread. It then
 * reads the connection in 1024-byte chunks, hides and disposes the dialog, and fires one of
 * exception, finished or canceled. Closing the dialog sets the shared stop flag, which the read
 * loop checks before each read; a download stopped this way reports canceled instead of finished.
 */
package com.renratra.utils.files;

import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogAdapter;
import com.renratra.swing.dialog.EvoInputDialogListener;
import com.renratra.swing.panel.EvoPanel;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class EvoFileDownloader implements Runnable {

	private final EvoFileDownloadCallbackInterface callback;
	
	private final String address;
	
	/**
	 * Set by the dialog's close listener and read by the download loop; once true it ends the loop
	 * early and turns the outcome into a cancel.
	 */
	private boolean stop = false;
	
	/**
	 * Closing the progress dialog is what sets stop; no other dialog event is handled.
	 */
	private final EvoInputDialogListener listener = new EvoInputDialogAdapter() {
		@Override
		public void onClose() {
			stop = true;
		}
		
	};
	
	private boolean showDialog = true;
	
	/**
	 * Delegates with showDialog true, so the progress dialog appears by default.
	 */
	public EvoFileDownloader(String url, EvoFileDownloadCallbackInterface callback) {
		this(url, true, callback);
	}
	
	public EvoFileDownloader(String url, boolean showDialog, EvoFileDownloadCallbackInterface callback) {
		this.address = url;
		this.showDialog = showDialog;
		this.callback = callback;

	}

	private EvoInputDialog<Object> dialog = null;
	/**
	 * Builds the dialog once, lazily, with an indeterminate bar because the download gives no
	 * progress figures to show. Both the show and the hide calls go through here on the event
	 * thread, so they act on the same instance.
	 */
	private EvoInputDialog<Object> getWindow() {
		if (dialog == null) {
			EvoPanel panel = new EvoPanel(new BorderLayout(5,5));
			JProgressBar progress = new JProgressBar();
			progress.setIndeterminate(true);
			panel.add(progress, BorderLayout.CENTER);
			dialog = new EvoInputDialog<Object>("Downloading", null, panel, null);
			dialog.addEvoInputDialogListener(listener);
			dialog.setEnabled(false);
		}
		return dialog;
	}
	
	@Override
	public void run() {
		
		// The whole body is buffered here in memory and later handed to the callback inside the
		// bean.
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
			String contentType = null;
			int contentLength = -1;
			long lastModified = -1;
			// invokeLater only queues the showing; the download goes ahead without waiting for the
			// dialog to appear.
			if (showDialog)
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getWindow().setVisible(true);
				}
			});
			boolean error = false;
			try {
				URL url = new URL(this.address);
				URLConnection connection  = url.openConnection();
				connection.setDoInput(true);
				connection.setRequestProperty("content-type", "binary/data");
				// Header values are read before the body; getContentLength gives -1 when no length
				// is sent, the same as the default above.
				contentType = connection.getContentType();
				contentLength = connection.getContentLength();
				lastModified = connection.getLastModified();
				final InputStream is = connection.getInputStream();
				byte[] bytes = new byte[1024];
				int count;
				// stop is checked before each read, so a cancel takes effect only once the current
				// read returns; read returning -1 marks the end of the stream.
				while (!stop && (count = is.read(bytes)) >= 0) {
					contents.write(bytes, 0, count);
				}
				contents.flush();
				contents.close();
				is.close();
			} catch (Exception e) {
				error = true;
				fireDownloadException(e);	
			} finally {
				// The dialog is hidden and disposed on the event thread whether the download
				// succeeded or failed.
				if (showDialog)
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getWindow().setVisible(false);
						getWindow().dispose();
					}
				});
				
				// With no error, stop decides the outcome: finished with the buffered bytes, or
				// canceled with the partial bytes dropped.
				if (!error) {
					if (!stop) {
						fireDownloadFinished(new EvoFileDownloadedBean(contents, contentType, contentLength, lastModified));
					} else {
						fireDownloadCanceled();
					}
				}
			}
	}
	
	private void fireDownloadException(Exception e) {
		if (callback != null) {
			callback.onDownloadException(e);
		}
	}

	private void fireDownloadCanceled() {
		if (callback != null) {
			callback.onDownloadCanceled();
		}
	}
	
	private void fireDownloadFinished(EvoFileDownloadedBean bean) {
		if (callback != null) {
			callback.onDownloadFinished(bean);
		}
	}
	
	/**
	 * Manual run: downloads the URL from the download.url system property, or a built-in default,
	 * with no dialog, on a new thread, and prints the body as text.
	 */
	public static void main(String[] args) {
		String urlRCM = "http://www.infarmed.pt/infomed/download_ficheiro.php?tipo_doc=rcm&med_id=886";
		String url = System.getProperty("download.url", "https://files.example/App/XMLFile.aspx?BinaryId=49&FileExtension=.xml");
		
		EvoFileDownloader downloaderRCM = new EvoFileDownloader(url, false, new EvoFileDownloadCallback() {
			@Override
			public void onDownloadFinished(EvoFileDownloadedBean bean) {
				System.out.println(new String(bean.getContentsArray()));
			}
		});
		Thread downloadRCM = new Thread(downloaderRCM);
		downloadRCM.setName("Thread . EvoFileDownlader ( " + urlRCM + " )");
		downloadRCM.start();

	}

}

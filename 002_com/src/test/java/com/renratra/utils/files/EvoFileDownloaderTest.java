/*
 * Runs EvoFileDownloader against an HttpServer on a free loopback port and records every callback
 * in one list, so each test can assert that exactly one outcome occurred. One path serves a small
 * XML body, and a slow path streams chunks for long enough to close the progress dialog in the
 * middle. The server is created before each test and stopped after it.
 */
package com.renratra.utils.files;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** EvoFileDownloader against a loopback HTTP server gives exactly one outcome: finished, canceled or failed. */
class EvoFileDownloaderTest {
	private HttpServer server;
	private String base;
	private final List<Object> outcomes = new CopyOnWriteArrayList<>();
	/**
	 * Records a finished download as its body decoded as UTF-8, a cancel as "canceled", and a
	 * failure as the exception itself.
	 */
	private final EvoFileDownloadCallbackInterface callback = new EvoFileDownloadCallbackInterface() {
		public void onDownloadFinished(EvoFileDownloadedBean bean) {
			outcomes.add(new String(bean.getContentsArray(), StandardCharsets.UTF_8));
		}

		public void onDownloadCanceled() {
			outcomes.add("canceled");
		}

		public void onDownloadException(Exception e) {
			outcomes.add(e);
		}
	};

	@BeforeEach
	void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.xml", ex -> {
			byte[] body = "<ficheiro>ok</ficheiro>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// A length of 0 means the body is sent chunked; 300 writes of 100 bytes, 50 ms apart, last
		// about 15 seconds. That leaves time to close the dialog, and a write failing after the
		// client goes away ends the loop quietly.
		server.createContext("/slow", ex -> {
			ex.sendResponseHeaders(200, 0);
			OutputStream out = ex.getResponseBody();
			try {
				for(int i = 0; i < 300; i++) {
					out.write(new byte[100]);
					out.flush();
					Thread.sleep(50);
				}
			} catch(Exception closed) {
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	@Test
	void finishes() throws Exception {
		// run() is called on the test thread, so the callback has fired by the time of the
		// assertion.
		new EvoFileDownloader(base + "/file.xml", false, callback).run();
		assertEquals(List.of("<ficheiro>ok</ficheiro>"), outcomes);
	}

	@Test
	void failsOnAMissingFile() throws Exception {
		// No context matches "/missing", so the server answers 404, which reaches the callback as
		// a FileNotFoundException.
		new EvoFileDownloader(base + "/missing", false, callback).run();
		assertEquals(1, outcomes.size());
		assertTrue(outcomes.get(0) instanceof java.io.FileNotFoundException);
	}

	@Test
	void closingTheDialogCancels() throws Exception {
		// This constructor shows the "Downloading" dialog, so the download runs on its own thread
		// while the test finds the dialog.
		Thread download = new Thread(new EvoFileDownloader(base + "/slow", callback));
		download.start();
		Window dialog = waitForWindow(w -> w instanceof JDialog && "Downloading".equals(((JDialog) w).getTitle()));
		screenshot(dialog, "i14-downloading");
		// Sends the same WINDOW_CLOSING event a user closing the window would, on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		download.join(10000);
		assertEquals(List.of("canceled"), outcomes);
	}
}

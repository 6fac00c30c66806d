package com.renratra.stubs.zebra;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stands in for the Zebra label printer that ZebraLabelPrinter reaches over raw TCP: it listens on
 * 127.0.0.1 (port 4999 by default) and appends every byte it receives (the ZPL, in IBM850) to a file.
 * Run: java com.renratra.stubs.zebra.ZebraPrinterStub [port] [file]
 */
public class ZebraPrinterStub implements Closeable {

	private final ServerSocket server;
	private final File out;

	public ZebraPrinterStub(int port, File out) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.out = out;
		Thread t = new Thread(this::serve, "zebra-stub");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept(); InputStream in = s.getInputStream(); OutputStream f = new FileOutputStream(out, true)) {
				in.transferTo(f);
			} catch (IOException e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4999;
		File file = new File(args.length > 1 ? args[1] : "zebra-labels.zpl");
		new ZebraPrinterStub(port, file);
		System.out.println("Zebra stand-in on 127.0.0.1:" + port + " writing to " + file.getAbsolutePath());
		Thread.currentThread().join();
	}
}

/*
 * Builds each frame only when the transfer handler that JMF sets on the single stream calls read.
 * A daemon thread calls transferData about every 66 ms while it runs. stop only clears the thread
 * field, which the loop checks before ending. The format is fixed, because no format control or
 * other control is offered.
 */
package com.renratra.stubs.media.protocol.webcam;

import com.renratra.stubs.webcam.WebcamStub;

import java.awt.Dimension;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

/**
 * Stands in for a webcam's capture stream: JMF loads it for "webcam:" locators once
 * WebcamStub.register() has added its package prefix. It pushes 15 frames a second of a bar
 * moving across a colour gradient.
 */
public class DataSource extends PushBufferDataSource implements CaptureDevice {
	private static final Dimension SIZE = new Dimension(320, 240);
	private static final RGBFormat FORMAT = new RGBFormat(SIZE, SIZE.width * SIZE.height * 3, Format.byteArray, 15f, 24, 3, 2, 1);

	private final Stream stream = new Stream();
	private Thread pump;

	@Override
	public String getContentType() {
		return ContentDescriptor.RAW;
	}

	@Override
	public void connect() {
	}

	@Override
	public void disconnect() {
		stop();
	}

	@Override
	public synchronized void start() {
		if (pump == null) {
			pump = new Thread("webcam stand-in") {
				@Override
				public void run() {
					while (pump == this) {
						BufferTransferHandler handler = stream.handler;
						if (handler != null) {
							handler.transferData(stream);
						}
						try {
							sleep(66);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			pump.setDaemon(true);
			pump.start();
		}
	}

	@Override
	public synchronized void stop() {
		pump = null;
	}

	@Override
	public Object getControl(String type) {
		return null;
	}

	@Override
	public Object[] getControls() {
		return new Object[0];
	}

	@Override
	public Time getDuration() {
		return DURATION_UNBOUNDED;
	}

	@Override
	public PushBufferStream[] getStreams() {
		return new PushBufferStream[]{stream};
	}

	@Override
	public CaptureDeviceInfo getCaptureDeviceInfo() {
		return CaptureDeviceManager.getDevice(WebcamStub.NAME);
	}

	@Override
	public FormatControl[] getFormatControls() {
		return new FormatControl[0];
	}

	private static class Stream implements PushBufferStream {
		private volatile BufferTransferHandler handler;
		private long frame = 0;

		@Override
		public Format getFormat() {
			return FORMAT;
		}

		@Override
		public void read(Buffer buffer) {
			byte[] data = new byte[FORMAT.getMaxDataLength()];
			int bar = (int) (frame * 8 % SIZE.width);
			for (int y = 0; y < SIZE.height; y++) {
				for (int x = 0; x < SIZE.width; x++) {
					int i = (y * SIZE.width + x) * 3;
					boolean onBar = Math.abs(x - bar) < 12;
					data[i] = (byte) (onBar ? 255 : 80 + y / 2);
					data[i + 1] = (byte) (onBar ? 255 : 40 + x / 3);
					data[i + 2] = (byte) (onBar ? 255 : 30);
				}
			}
			buffer.setData(data);
			buffer.setOffset(0);
			buffer.setLength(data.length);
			buffer.setFormat(FORMAT);
			buffer.setSequenceNumber(frame++);
			// Live frames are shown as they come, not at a presentation time.
			buffer.setFlags(Buffer.FLAG_KEY_FRAME | Buffer.FLAG_NO_SYNC | Buffer.FLAG_LIVE_DATA);
		}

		@Override
		public void setTransferHandler(BufferTransferHandler handler) {
			this.handler = handler;
		}

		@Override
		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(ContentDescriptor.RAW);
		}

		@Override
		public long getContentLength() {
			return LENGTH_UNKNOWN;
		}

		@Override
		public boolean endOfStream() {
			return false;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public Object getControl(String type) {
			return null;
		}
	}
}

package com.renratra.stubs.webcam;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.PackageManager;
import javax.media.format.RGBFormat;
import javax.media.format.YUVFormat;

/**
 * Stands in for a webcam: registers with JMF, in this JVM, a capture device "webcam://0" whose
 * DataSource (com.renratra.stubs.media.protocol.webcam) yields moving 320x240 RGB frames.
 * main registers it and then runs the main of the class named in its first argument.
 */
public class WebcamStub {
	public static final String NAME = "Webcam (stand-in)";
	public static final String LOCATOR = "webcam://0";
	private static final String PREFIX = "com.renratra.stubs";

	@SuppressWarnings("unchecked")
	public static synchronized void register() {
		Vector<String> prefixes = PackageManager.getProtocolPrefixList();
		if (!prefixes.contains(PREFIX)) {
			prefixes.add(PREFIX);
			PackageManager.setProtocolPrefixList(prefixes);
		}
		if (CaptureDeviceManager.getDevice(NAME) == null) {
			// A real webcam offers YUV as well as RGB, and callers look for YUV devices; the
			// stand-in delivers its frames as RGB, which JMF renders without native code.
			CaptureDeviceManager.addDevice(new CaptureDeviceInfo(NAME, new MediaLocator(LOCATOR),
					new Format[]{new YUVFormat(), new RGBFormat()}));
		}
	}

	public static void main(String[] args) throws Exception {
		register();
		if (args.length > 0) {
			Method main = Class.forName(args[0]).getMethod("main", String[].class);
			main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		}
	}
}

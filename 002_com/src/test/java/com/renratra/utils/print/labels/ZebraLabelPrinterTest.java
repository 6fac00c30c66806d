/*
 * Prints two label lines with two copies through ZebraLabelPrinter to a ZebraPrinterStub on the
 * loopback address, then compares the bytes the stub saved to a temporary file with the expected
 * ZPL.
 */
package com.renratra.utils.print.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.stubs.zebra.ZebraPrinterStub;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZebraLabelPrinterTest {

	/** The ZPL for two lines (accents made plain) and two copies reaches the printer's stand-in. */
	@Test
	void sendsTheZplOfTheLinesAndCopies(@TempDir File dir) throws Exception {
		File received = new File(dir, "zebra.zpl");
		try (ZebraPrinterStub zebra = new ZebraPrinterStub(0, received)) {
			LineToPrint[] lines = {
				new LineToPrint(new ColumnToPrint(0, "JOÃO Silva"), new ColumnToPrint(100, "Nº 12")),
				new LineToPrint(new ColumnToPrint(10, "Lisboa"))
			};
			new ZebraLabelPrinter(InetAddress.getLoopbackAddress(), zebra.getPort(), null).print(lines, 2);

			// Column offsets 0 and 100 on the first line come out as ^FO50,30 and ^FO155,30, and
			// offset 10 on the second line as ^FO60,60; ^PQ2 carries the two copies.
			String expected = "^XA\n^LH30,30\n^AE,N,3,1\n^FO50,30^FDJOAO Silva^FS\n^AE,N,3,1\n^FO155,30^FDNo 12^FS\n"
					+ "^AE,N,3,1\n^FO60,60^FDLisboa^FS\n^PQ2\n^XZ\n";
			// The file may be missing or incomplete when print returns, so the loop checks every
			// 50 ms, for about five seconds at most, until it ends with the closing ^XZ line.
			for (int i = 0; i < 100 && !(received.exists() && new String(Files.readAllBytes(received.toPath())).endsWith("^XZ\n")); i++) {
				Thread.sleep(50);
			}
			// The bytes are decoded as IBM850; the expected text holds JOAO and No where the input
			// had JOÃO and Nº.
			assertEquals(expected, new String(Files.readAllBytes(received.toPath()), Charset.forName("IBM850")));
		}
	}
}

/*
 * Runs FileChooser in a background future while the test thread clicks through it. The "..."
 * button opens a JFileChooser. Once a file is approved, a text field reads 4, matching the four
 * bytes written, and OK makes getImage return those bytes. getFile still returns the chosen file
 * when the dialog ends with "Cancelar". "Limpar" makes getImage return null instead of the bytes
 * passed in.
 */
package com.renratra.utils.ui.dialog;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserTest {

	@Test
	void chosenFileBytesReachGetImageAndLimparDropsThem(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("foto.png"), new byte[] {1, 2, 3, 4});
		AtomicReference<FileChooser> ref = new AtomicReference<>();
		// The FileChooser is built on the event thread through invokeAndWait, following Swing's
		// threading rule.
		SwingUtilities.invokeAndWait(() -> ref.set(new FileChooser(null)));
		FileChooser fc = ref.get();
		// {9} is the current image. The test expects the file bytes to replace it after OK, and
		// null after "Limpar".
		CompletableFuture<byte[]> image = CompletableFuture.supplyAsync(() -> fc.getImage(new byte[] {9}));
		Window w = waitForWindow(x -> x == fc);

		clickLater(w, "...");
		// The JFileChooser sits in its own window, so every showing window is searched until one
		// contains it.
		JFileChooser chooser = waitFor(() -> {
			for(Window x : Window.getWindows()) {
				JFileChooser c = x.isShowing() ? find(x, JFileChooser.class, y -> true) : null;
				if(c != null) return c;
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file.toFile()); chooser.approveSelection(); });
		waitFor(() -> find(w, JTextField.class, t -> "4".equals(t.getText())));
		screenshot(w, "filechooser");
		clickLater(w, "OK");
		assertArrayEquals(new byte[] {1, 2, 3, 4}, image.get(10, TimeUnit.SECONDS));
		// getFileAfter opens the dialog again and ends it with "Cancelar". The file chosen earlier
		// is still returned.
		assertEquals(file.toFile(), getFileAfter(fc, "Cancelar"));

		waitFor(() -> fc.isShowing() ? null : true);
		CompletableFuture<byte[]> cleared = CompletableFuture.supplyAsync(() -> fc.getImage(new byte[] {9}));
		clickLater(waitForWindow(x -> x == fc), "Limpar");
		assertNull(cleared.get(10, TimeUnit.SECONDS));
	}

	/**
	 * Waits until fc is hidden, so that the window found next belongs to the new getFile call.
	 */
	private static Object getFileAfter(FileChooser fc, String button) throws Exception {
		waitFor(() -> fc.isShowing() ? null : true);
		CompletableFuture<Object> f = CompletableFuture.supplyAsync(fc::getFile);
		clickLater(waitForWindow(x -> x == fc), button);
		return f.get(10, TimeUnit.SECONDS);
	}
}

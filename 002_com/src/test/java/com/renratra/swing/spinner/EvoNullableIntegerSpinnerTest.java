/*
 * Drives the spinner demo, and a spinner built directly, by typing into the editor field on the
 * event thread. The demo spinner starts empty, refuses a digit that would make 19 but takes one
 * that makes 12, and turns committed text into an Integer. Its button prints the value, and
 * emptying the text gives null again. From empty, the next value is expected to be 0.
 */
package com.renratra.swing.spinner;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EvoNullableIntegerSpinnerTest {

	@Test
	void demoPrintsWhatWasTyped() throws Exception {
		EvoNullableIntegerSpinner.main(new String[0]);
		// Windows are matched by whether they hold a spinner, not by title.
		Window w = waitForWindow(x -> find(x, EvoNullableIntegerSpinner.class, s -> true) != null);
		EvoNullableIntegerSpinner spinner = find(w, EvoNullableIntegerSpinner.class, s -> true);
		JTextField editor = (JTextField) spinner.getEditor();
		assertNull(spinner.getValue());

		type(editor, "1");
		type(editor, "9");
		// Typing 9 would make 19, which is refused, so the text stays "1"; typing 2 makes 12,
		// which is taken.
		assertEquals("1", editor.getText());
		type(editor, "2");
		assertEquals(12, spinner.getValue());
		Thread.sleep(1000); // the demo packs and centres its frame after showing it
		screenshot(w, "i11-nullablespinner");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The demo prints during doClick on the event thread, so System.out is swapped only
			// around this call.
			SwingUtilities.invokeAndWait(() -> button(w, "Click Me !").doClick());
		} finally {
			System.setOut(out);
		}
		assertEquals("12", printed.toString().trim());

		SwingUtilities.invokeAndWait(() -> editor.setText(""));
		// The empty task flushes the commit queued by setText before the value is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(spinner.getValue());
		SwingUtilities.invokeAndWait(() -> spinner.setValue(spinner.getNextValue()));
		assertEquals("0", editor.getText());
		SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	void rangeUpToZeroTakesANegativeNumber() throws Exception {
		AtomicReference<EvoNullableIntegerSpinner> spinner = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> spinner.set(new EvoNullableIntegerSpinner(-10, 0, 1)));
		// The whole "-10" is inserted at once, and the range minimum itself must be accepted.
		type((JTextField) spinner.get().getEditor(), "-10");
		assertEquals(-10, spinner.get().getValue());
	}

	/** Types at the end of the text, then lets the queued commit run. */
	private static void type(JTextField editor, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			editor.setCaretPosition(editor.getText().length());
			editor.replaceSelection(text);
		});
		// Two empty tasks flush the work the edit queues and anything that work queues in turn.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}
}

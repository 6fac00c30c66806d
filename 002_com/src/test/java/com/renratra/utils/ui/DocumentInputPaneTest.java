/*
 * Calls DocumentInputPane.showInputDialog with an IntegerDocument in a CompletableFuture, so the
 * test thread is free to drive the dialog and read the answer later. While the field is empty, OK
 * is disabled and pressing Enter leaves the dialog open. Typing "12a3" keeps only the digits, and
 * OK then returns "123".
 */
package com.renratra.utils.ui;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.documents.IntegerDocument;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DocumentInputPaneTest {

	@Test
	void emptyTextIsRefusedAndOkGivesTheText() throws Exception {
		CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> DocumentInputPane.showInputDialog(null,
				"Insira o numero de paciente:", "Procurar paciente", new IntegerDocument(6, false)));
		Window w = waitForWindow(x -> x instanceof JDialog && "Procurar paciente".equals(((JDialog) x).getTitle()));
		JTextField field = find(w, JTextField.class, t -> true);
		assertFalse(button(w, "OK").isEnabled());
		SwingUtilities.invokeAndWait(field::postActionEvent);
		assertTrue(w.isShowing());

		// The characters go through replaceSelection one at a time, as typing does, so the
		// document filters out the letter.
		SwingUtilities.invokeAndWait(() -> "12a3".chars().forEach(c -> field.replaceSelection(String.valueOf((char) c))));
		assertEquals("123", field.getText());
		assertTrue(button(w, "OK").isEnabled());
		screenshot(w, "documentinputpane");
		clickLater(w, "OK");
		assertEquals("123", answer.get(10, TimeUnit.SECONDS));
	}
}

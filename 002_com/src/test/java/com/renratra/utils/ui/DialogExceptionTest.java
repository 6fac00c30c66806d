/*
 * Runs DialogException.showExceptionMessage and finds the dialogs it opens by title and button
 * text. With the last argument true, the box titled "Erro" has a "Detalhes" button that opens an
 * ErrorDialog showing the exception's class name and its message. With false, the box has an OK
 * button and no "Detalhes" button. After closing each dialog, the test waits until it no longer
 * shows before going on.
 */
package com.renratra.utils.ui;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DialogExceptionTest {

	@Test
	void errorBoxShowsTheMessageAndDetailsOpenTheErrorDialog() throws Exception {
		Exception ex = new IllegalStateException("disco cheio");
		// invokeLater queues the call on the event thread, so the test thread does not wait on it
		// and can go on to search for the box.
		SwingUtilities.invokeLater(() -> DialogException.showExceptionMessage(ex, "Erro a gravar", true));
		Window box = waitForWindow(w -> w instanceof JDialog && "Erro".equals(((JDialog) w).getTitle()) && button(w, "Detalhes") != null);
		screenshot(box, "dialogexception");
		clickLater(box, "Detalhes");
		ErrorDialog details = (ErrorDialog) waitForWindow(w -> w instanceof ErrorDialog);
		assertNotNull(find(details, JTextArea.class, t -> t.getText().contains("IllegalStateException")));
		assertNotNull(find(details, JTextArea.class, t -> t.getText().equals("disco cheio")));
		screenshot(details, "errordialog");
		clickLater(details, "Fechar");
		// The supplier returns null while the dialog still shows, so the wait ends once the dialog
		// has closed.
		waitFor(() -> details.isShowing() ? null : details);

		SwingUtilities.invokeLater(() -> DialogException.showExceptionMessage(ex, "Erro a imprimir", false));
		// ErrorDialog is excluded so that the match can only be the plain box with its OK button.
		Window plain = waitForWindow(w -> w instanceof JDialog && button(w, "OK") != null && !(w instanceof ErrorDialog));
		assertNull(button(plain, "Detalhes"));
		clickLater(plain, "OK");
		waitFor(() -> plain.isShowing() ? null : plain);
	}
}

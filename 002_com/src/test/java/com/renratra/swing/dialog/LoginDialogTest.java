/*
 * Points user.home at a JUnit temporary folder and drives a LoginDialog whose connector accepts
 * only user ana with password certa. A wrong password must keep the dialog open and show the error
 * text in red. The right password closes it with a true outcome and writes the user name to a file
 * under the temporary home, and a new dialog reads it back to prefill the user field.
 */
package com.renratra.swing.dialog;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginDialogTest {

	/**
	 * JUnit creates this folder before the test and deletes it afterwards.
	 */
	@TempDir
	static Path home;

	@Test
	void wrongPasswordShowsRedMessageAndRightOneLogsInAndRemembersTheUser() throws Exception {
		String oldHome = System.getProperty("user.home");
		// Redirected so the remembered-user file lands in the temporary folder rather than the
		// real home; the old value is put back in finally.
		System.setProperty("user.home", home.toString());
		try {
			DBConnector connector = (user, pass) -> "ana".equals(user) && "certa".equals(pass);
			AtomicReference<LoginDialog> dialog = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> dialog.set(new LoginDialog("Entrar", null, connector, null)));
			// go is expected to block while the modal dialog shows, so it is queued rather than
			// awaited.
			SwingUtilities.invokeLater(() -> dialog.get().go());
			Window w = waitForWindow(x -> x == dialog.get());
			JTextField user = find(w, JTextField.class, t -> !(t instanceof JPasswordField));
			JPasswordField pass = find(w, JPasswordField.class, t -> true);
			SwingUtilities.invokeAndWait(() -> { user.setText("ana"); pass.setText("errada"); });
			clickLater(w, "Ligar");
			// find gives null until a label with this exact text exists, so waitFor keeps polling
			// until the error appears.
			JLabel message = waitFor(() -> find(w, JLabel.class, l -> "Dados de autenticação inválidos".equals(l.getText())));
			assertEquals(Color.RED, message.getForeground());
			assertTrue(w.isShowing());
			screenshot(w, "login-wrong");

			SwingUtilities.invokeAndWait(() -> pass.setText("certa"));
			clickLater(w, "Ligar");
			waitFor(() -> w.isShowing() ? null : w);
			assertTrue(dialog.get().outcome());
			// Only "=ana" is required in the file, so any key in front of it passes.
			assertTrue(Files.readString(home.resolve(".renratra/evolastuser")).contains("=ana"));

			// A new dialog is built but not shown, which is enough to check that the user field is
			// prefilled.
			SwingUtilities.invokeAndWait(() -> dialog.set(new LoginDialog("Entrar", null, connector, null)));
			assertEquals("ana", find(dialog.get(), JTextField.class, t -> !(t instanceof JPasswordField)).getText());
			SwingUtilities.invokeAndWait(() -> { dialog.get().dispose(); w.dispose(); });
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}
}

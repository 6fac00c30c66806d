/*
 * Puts the label and field of a text field and a password field into an EvoControllablePanel. The
 * test checks that validateAndShow finds each field's validator through those components. With
 * both fields filled it passes without a dialog. With the password cleared it shows a dialog
 * titled with the validator's description and gives false once OK is pressed.
 */
package com.renratra.swing.text;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.EvoValidatorController;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EvoLabeledTextFieldTest {

	/**
	 * Accepts only non-blank text; its description is expected to become the title of the help
	 * dialog.
	 */
	private static final EvoValidatorController<String> FILLED = new EvoValidatorController<String>() {
		public boolean isValid(String value) {
			return value != null && !value.trim().isEmpty();
		}

		public String getDataHelp() {
			return "Tem que definir uma password";
		}

		public String getDataDescription() {
			return "Palavra-passe";
		}
	};

	@Test
	void panelValidationFindsTheFieldsValidator() throws Exception {
		EvoLabeledTextField nome = new EvoLabeledTextField("Nome");
		EvoLabeledPasswordField password = new EvoLabeledPasswordField("Palavra-passe");
		nome.setValidator(FILLED);
		password.setValidator(FILLED);
		EvoControllablePanel<String> panel = new EvoControllablePanel<String>() {
			public void fill(String value) { }
			public String save() { return null; }
		};
		panel.add(nome.getLabel());
		panel.add(nome.getTextField());
		panel.add(password.getLabel());
		panel.add(password.getTextField());
		nome.fill("Ana");
		password.fill("segredo");
		assertEquals("segredo", password.save());
		assertTrue(panel.validateAndShow());

		password.clear();
		CompletableFuture<Boolean> valid = new CompletableFuture<>();
		// validateAndShow blocks on its modal dialog, so it runs later on the event thread and
		// hands its result back through the future while the test thread finds the dialog and
		// clicks OK.
		SwingUtilities.invokeLater(() -> valid.complete(panel.validateAndShow()));
		Window help = waitForWindow(w -> w instanceof JDialog && "Palavra-passe".equals(((JDialog) w).getTitle()));
		clickLater(help, "OK");
		// The ten-second limit makes the test fail instead of hanging if the dialog never closes.
		assertFalse(valid.get(10, TimeUnit.SECONDS));
	}
}

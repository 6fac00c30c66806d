package com.renratra.utils.ui;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Logs an exception and tells the user about it in an error box; with details, the box offers
 * the {@link ErrorDialog} with the stack trace.
 */
public class DialogException {

	private static final String[] OPTIONS = {"OK", "Detalhes"};

	public static void showException(Throwable t) {
		showException(null, t);
	}

	public static void showException(Component parent, Throwable t) {
		showExceptionMessage(parent, t, t == null ? null : t.getLocalizedMessage(), true);
	}

	public static void showExceptionMessage(Throwable t, String message, boolean details) {
		showExceptionMessage(null, t, message, details);
	}

	public static void showExceptionMessage(Component parent, Throwable t, String message, boolean details) {
		ErrorLogger.logException(t);
		if(!details) {
			JOptionPane.showMessageDialog(parent, message, "Erro", JOptionPane.ERROR_MESSAGE);
		} else if(JOptionPane.showOptionDialog(parent, message, "Erro", JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE, null, OPTIONS, OPTIONS[0]) == 1) {
			ErrorDialog dialog = ErrorDialog.getDialog();
			dialog.fill(t);
			dialog.setVisible(true);
		}
	}
}

/*
 * Adds background-task and dialog helpers to a JPanel; the dialogs are centred on the panel.
 * runAsynchronously shows the wait cursor, runs the task on a new thread and logs any Exception it
 * throws. It then restores the default cursor through the event queue however the task ended.
 */
package com.renratra.swing.panel;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Cursor;
import java.awt.LayoutManager;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EvoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public EvoPanel() {
		super();
	}

	public EvoPanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Runs the task on its own thread, with the wait cursor over the panel until it ends.
	 */
	public void runAsynchronously(final Runnable task) {
		// Set on the calling thread before the worker starts, so the wait cursor shows even for a
		// short task.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch(Exception e) {
					// The exception is logged and not rethrown. An Error is not caught here, but
					// the finally block still restores the cursor.
					ErrorLogger.logException(e);
				} finally {
					// The task runs off the event thread, so the cursor reset is posted back to
					// the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							setCursor(Cursor.getDefaultCursor());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * @return true when the user answers yes.
	 */
	public boolean ask(String question) {
		// Closing the dialog gives CLOSED_OPTION, which counts as no.
		return JOptionPane.showConfirmDialog(this, question, "Confirmação", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void say(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
}

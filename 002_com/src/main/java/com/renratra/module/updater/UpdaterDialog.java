/*
 * A single shared progress window for a run of updates. setCurrentUpdate, setError and
 * setCompleted each build a log message and pass it to show, which sets the progress bar, appends
 * to the log and makes the window visible on the Swing event thread. The close button stays
 * disabled until an error or a completion marks the run as done, and it only hides the window.
 * getInstance therefore hands back the same dialog with its log still holding earlier text.
 */
package com.renratra.module.updater;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the updates that UpdaterLogic runs; its setters may be called from any
 * thread.
 */
public class UpdaterDialog extends EvoDialog
{
	private static final long serialVersionUID = 1L;

	private static UpdaterDialog INSTANCE = null;
	private static final Object LOCK = new Object();

	private final JProgressBar progress = new JProgressBar();
	private final JTextArea logText = new JTextArea(15, 60);
	private final JButton closeButton = new JButton("Fechar");

	private UpdaterDialog()
	{
		setTitle("Actualização do Software");
		logText.setEditable(false);
		progress.setStringPainted(true);
		closeButton.setEnabled(false);
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		setLayout(new BorderLayout());
		add(progress, BorderLayout.NORTH);
		add(new JScrollPane(logText), BorderLayout.CENTER);
		add(closeButton, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public static UpdaterDialog getInstance()
	{
		synchronized (LOCK)
		{
			if (INSTANCE == null)
			{
				INSTANCE = new UpdaterDialog();
			}
			return INSTANCE;
		}
	}

	public void setCurrentUpdate(final int number, final int total, final AbstractUpdate update)
	{
		show(number, total, "A correr " + update + "\n", false);
	}

	public void setError(final int number, final int total, final AbstractUpdate update, final Exception error)
	{
		show(number, total, "ERRO em " + update + ": " + error.getMessage() + "\n**** Actualizações abortadas ****\n", true);
	}

	public void setCompleted(final int howMany, final double finalVersion, final List<AbstractUpdate> updates)
	{
		String text = "**** " + howMany + " actualizaç" + (howMany == 1 ? "ão terminada" : "ões terminadas") + " (versão " + finalVersion + ") ****\n";
		for (AbstractUpdate update : updates)
		{
			text += "  " + update + ": " + update.getDescription(", ") + "\n";
		}
		show(howMany, howMany, text, true);
	}

	private void show(final int number, final int total, final String text, final boolean done)
	{
		Runnable toRun = new Runnable()
		{
			@Override
			public void run()
			{
				progress.setMaximum(total);
				// While an update runs, the bar counts the updates already finished. Update 3 of 5
				// shows value 2 with text "3 / 5". When done, the value equals number, and
				// setCompleted passes howMany for both, so the bar ends full.
				progress.setValue(done ? number : number - 1);
				progress.setString(number + " / " + total);
				logText.append(text);
				closeButton.setEnabled(done);
				setVisible(true);
			}
		};
		try
		{
			// invokeAndWait cannot be called from the event thread, so there the work runs
			// directly. Anywhere else the caller blocks until the dialog has been updated.
			if (SwingUtilities.isEventDispatchThread())
				toRun.run();
			else
				SwingUtilities.invokeAndWait(toRun);
		}
		catch (Exception e)
		{
			ErrorLogger.logException(e);
		}
	}
}

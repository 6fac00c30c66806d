/*
 * Shows and runs a batch of updates in a modal dialog with a scrolling log. update() reads the
 * current version and pending updates from Updater, then opens the dialog. Its first activation
 * runs doUpdates on the event thread, logs the outcome and enables Close. The ok and error flags
 * keep later activations from doing the work again. Start and done notices go back to Updater, and
 * an error recorded during setup or a halted run is rethrown by update() once the modal call
 * returns.
 */
package com.renratra.module.updater;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.db.DBException;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UpdateWindow extends EvoDialog implements ActionListener
{
	private static final long serialVersionUID = 6164437949267663028L;
	
	private JTextArea logText;
	private JButton closeButton;
	
	private final List<AbstractUpdate> updates=new LinkedList<AbstractUpdate>();
	private final Updater updater;
	/**
	 * keep stays true once there is something for the user to read, so the window waits for Close
	 * instead of closing itself.
	 */
	private boolean showWindow = false, haltOnError=false, keep = false;
	private double version = 0;
	private Exception error = null;
	/**
	 * Set after a successful run; together with error it marks the work as finished.
	 */
	private boolean ok = false;
	
	
	protected UpdateWindow(Updater updater)
	{
		this.updater=updater;
		setupComponents();
	}
	
	
	private void setupComponents()
	{
		setTitle("Actualização do Software");
		setSize(800,600);
		
		logText = new JTextArea();
		logText.setLineWrap(true);
		logText.setWrapStyleWord(true);
		logText.setEditable(true);
		
		JScrollPane scp=new JScrollPane(logText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		closeButton=new JButton("Fechar");
		
		setLayout(new BorderLayout());
		add(scp, BorderLayout.CENTER);
		add(closeButton, BorderLayout.SOUTH);
		closeButton.setEnabled(false);
		closeButton.addActionListener(this);
		
		
		// The X button does nothing until the listener below sees Close enabled, which happens
		// only after the activation handler has finished.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setLocationRelativeTo(null);
		
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (closeButton != null && closeButton.isEnabled())
					close();
			}
			@Override
			public void windowActivated(WindowEvent e)
			{
				try
				{
                    // Activation fires each time the dialog regains focus, so a finished
                    // successful run or a recorded error returns early.
                    if (error!=null || ok)
                            return;

					if (!updates.isEmpty())
					{
                        // Queued, so it runs after this handler and its updates finish. With
                        // showWindow false, the dialog then hides, which ends the modal wait in
                        // update().
                        SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								setVisible(showWindow);
							}
						});

						keep = true;
						
						// Singular or plural wording, for example 3 gives "Existem 3
						// actualizações... " and 1 gives "Existe 1 actualização\n".
						log("Existe"+(updates.size()>1 ? "m " : " ")+updates.size()+" actualizaç"+(updates.size()>1?"ões... " : "ão\n"));

						notifyUpdateStarted();
						
						ok=doUpdates(version);
						
						if (ok)
						{
							log("**** Actualizações terminadas ****\n");
						}
						else
						{
							log("**** Actualizações abortadas ****\n");
							log("\nPode favor contacte a ACMESOFT\n");
							
							// Only with haltOnError does a failed run become an exception that
							// update() rethrows.
							if (haltOnError)
								error = new Exception("Erro ao correr as actualizações!");
						}
					}
					
					// Reached without keep only when there were no updates, so the window closes
					// itself at once.
					if (!keep)
						close();
				}
				catch (Exception ex)
				{
					error = ex;
				}
				finally 
				{
                    // Close is enabled whatever the outcome, so the user can always dismiss the
                    // log.
                    closeButton.setEnabled(true);
                }
			}
		});
		
		// Application modality makes setVisible(true) in update() block until the dialog is
		// hidden.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source=e.getSource();
		if (source.equals(closeButton))
			close();
	}
	
	/**
	 * Hiding and disposing on the event thread releases the modal wait, and only then are
	 * listeners told the update is done.
	 */
	public void close()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setVisible(false);
				dispose();
				notifyUpdateDone();
			}
		});
	}
	
	protected void update(boolean showWindow, boolean haltOnError) throws Exception
	{
		this.showWindow = showWindow;
		this.haltOnError = haltOnError;
		
		this.log("A verificar a existência de actualizações...\n");

		try
		{
			this.version=updater.getCurrentVersion();
			this.log("Versão actual: "+this.version+"\n");
			
			this.updates.addAll(updater.getUpdates());
			
		}
		catch (Exception ex)
		{
			// A failed lookup keeps the window, queues it to show with the error text and empties
			// the list, so the branch below reports done without running anything.
			keep = true;
			this.log("Erro a verificar actualizações!!!");
			ErrorLogger.logException(ex);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					setVisible(true);
				}
			});
			this.updates.clear();
		}
			
		// Modal: the updates run when the window is activated, and this call returns once it is
		// hidden, so the error below is theirs.
		if (updates.isEmpty())
			notifyUpdateDone();
		else
			setVisible(true);
		
		if (this.error!=null)
			throw this.error;
	}
	
	/**
	 * Appends are queued on the event thread, so any thread may call this and the text keeps call
	 * order.
	 */
	private void log(final String newLog)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				logText.append(newLog);
			}
		});
	}

	/**
	 * Runs the updates in list order and stops at the first failure, returning whether all of them
	 * succeeded.
	 */
	private boolean doUpdates(double last) throws DBException
	{
		boolean updateOK = true;
		log("**** A realizar actualizações... **** \n");
		
		for (int n = 0 ; updateOK && n < updates.size(); n++)
		{
			final AbstractUpdate update=updates.get(n);
			
			// Only logs the bad range and carries on. A version checker with equal start and end,
			// for example 2.0->2.0, is allowed.
			if (update.getStartVersion() >= update.getEndVersion() && !(update instanceof UpdateModuleVersionChecker && update.getStartVersion()==update.getEndVersion() ))
                ErrorLogger.logException(new Exception("start version >= end version ( " + update.toString() + " )"));
			
			// Runs an update only if its start is at or above the module's stored version: with
			// 1.3 stored, 1.2->1.3 is skipped and 1.3->1.4 runs. setVersion then stores 1.4 for
			// the next update's check.
			if (update.getStartVersion()>= UpdaterLogic.getInstance().getModuleVersion(update))
			{
				String msg="  "+update+"... \n";
				String[] changes= update.listChanges();
				for (int c=0;c<changes.length;c++)
					msg+="     "+changes[c]+"\n";
				log(msg);

				try
				{
					update.doUpdate();
					last=update.getEndVersion();
					UpdaterLogic.getInstance().setVersion(update);
				}
				catch (Exception ex)
				{
					// Clearing the flag ends the loop, so later updates do not run and the failing
					// one's version is not recorded.
					updateOK=false;
					log("ERRO ! ! !\nA abortar actualizações\n");

					String errorToLog = "";
					ErrorLogger.logException(ex, Level.SEVERE);
					ex.printStackTrace(System.out);
					if (ex.getStackTrace() != null) {
						for (StackTraceElement el : ex.getStackTrace())
							errorToLog += el.toString() + "\n";
					}//if
					log(errorToLog);
				}
			}
		}//for updates to do
		
		return updateOK;
	}
	
	private void notifyUpdateStarted()
	{
		updater.notifyUpdateStarted();
	}
	private void notifyUpdateDone()
	{
		updater.notifyUpdateDone();
	}
	
}

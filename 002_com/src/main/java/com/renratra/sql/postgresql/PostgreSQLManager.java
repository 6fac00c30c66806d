/*
 * Swing panel that collects server, port, database, backup file path, user and password, and
 * starts a backup or restore through the PostgreSQLManagerLogic singleton. The Backup and Load
 * buttons start a background task through a new EvoPanel placed in a new EvoFrame, and that task
 * reads the fields and hands them to the logic; the browse button only fills the path field from a
 * file chooser. Errors from the logic are shown in dialogs rather than rethrown.
 */
package com.renratra.sql.postgresql;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.DialogException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Objecto que fornece uma interface gráfica completa (GUI) com as
 * funcionalidades de backup e restore para uma base de dados.
 */
public class PostgreSQLManager extends EvoPanel {
	private static final long serialVersionUID = 1L;

	private JButton buttonLoad;
	private JButton buttonBackup;
	private JButton buttonSelectBackup;
	private JTextField textServer;
	private JTextField textDB;
	private JTextField textBackupPath;
	private JTextField textServerPort;
	private JTextField textUser;
	private JPasswordField textPassword;
	private JLabel labelDB;
	private JLabel labelServer;
	private JLabel labelBackupToLoad;
	private JLabel labelUser;
	private JLabel labelPassword;

	/**
	 * Constrói a interface gráfica.
	 */
	public PostgreSQLManager() {
		// Components must exist before listeners and layout use them, so this order is required.
		setupComponents();
		setupListeners();
		setupLayout();
	}
	
	/**
	 * Cria aos diversos componentes gráficos.
	 *
	 */
	private void setupComponents() {
		buttonLoad = new JButton("Load");
		buttonSelectBackup = new JButton("Browse for backup file");
		buttonBackup = new JButton("Backup");
		textServer = new JTextField("", 25);
		textDB = new JTextField("", 25);
		textBackupPath = new JTextField("", 25);
		textServerPort = new JTextField("", 6);
		textUser = new JTextField("", 25);
		textPassword = new JPasswordField("", 25);

		labelDB = new JLabel("Target DB");
		labelServer = new JLabel("Target Server : Port");
		labelBackupToLoad = new JLabel("Selected Backup File");
		labelPassword = new JLabel("Password");
		labelUser = new JLabel("Username");
		
		// Called once per panel during construction; any value it returns is not kept here.
		PostgreSQLManagerLogic.getInstance().getPaths();
	}

	/**
	 * Constrói o layout da interface.
	 */
	private void setupLayout() {
		// Each "wrap" ends a row, giving rows of button, label and field with the port as a fourth
		// cell on the first row; "skip 1" leaves the button column empty so the user and password
		// rows line up under the labels.
		MigLayout thisLayout = new MigLayout("", "", "");
		this.setLayout(thisLayout);
		this.add(buttonBackup);
		this.add(labelServer);
		this.add(textServer);
		this.add(textServerPort, "wrap");
		this.add(buttonLoad);
		this.add(labelDB);
		this.add(textDB, "wrap");
		this.add(buttonSelectBackup);
		this.add(labelBackupToLoad);
		this.add(textBackupPath, "wrap");
		this.add(labelUser, "skip 1");
		this.add(textUser, "wrap");
		this.add(labelPassword, "skip 1");
		this.add(textPassword, "wrap");
	}

	/**
	 * Associa os listeners aos elementos da interface gráfica
	 *
	 */
	private void setupListeners() {
		buttonBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if ((textServer != null) && (textDB != null)) {
					try {
						EvoFrame frame = new EvoFrame();
						EvoPanel panel = new EvoPanel();
						frame.add(panel);

						// The logic runs off the event thread; its exceptions are shown with
						// DialogException, while failures creating the frame or panel are logged
						// and shown.
						panel.runAsynchronously(new Runnable() {
							public void run() {
								try {
									// All field values, the password included, are read only when
									// the task runs, so edits made before then are used.
									PostgreSQLManagerLogic.getInstance().backup(textServer.getText(), textServerPort.getText(), textDB.getText(), textBackupPath.getText(), textUser.getText(), String.copyValueOf(textPassword.getPassword()));
								} catch (Exception e) {
									DialogException.showException(e);
								}
							}
						});
					} catch (Exception ex) {
						ErrorLogger.logExceptionAndShow(ex);
					}
				}
			}
		});
		buttonSelectBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
				int returnVal = chooser.showOpenDialog(buttonSelectBackup);
				// Cancelling or closing the chooser leaves the current path unchanged.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					textBackupPath.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});

		buttonLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				EvoFrame frame = new EvoFrame();
				EvoPanel panel = new EvoPanel();
				frame.add(panel);

				panel.runAsynchronously(new Runnable() {
					public void run() {
						
						try {
							PostgreSQLManagerLogic.getInstance().restore(textServer.getText(), textServerPort.getText(), textDB.getText(), textBackupPath.getText(), textUser.getText(), String.copyValueOf(textPassword.getPassword()),true);
						} catch (Exception e) {
							// A message containing "find PostgreSQL" gets a specific dialog
							// telling the user to run from the database server or install
							// PostgreSQL locally; a null message or any other error gets the
							// generic exception dialog.
							if(e.getMessage() != null && e.getMessage().indexOf("find PostgreSQL")>-1){
								JOptionPane.showMessageDialog(null, "Tem de correr o software a partir do servidor de base de dados 1º, ou instalar PostgreSQL neste posto.", "Erro", JOptionPane.ERROR_MESSAGE);
							}else{
								DialogException.showException(e);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Standalone test entry: initializes the database connection, with host and database name
	 * overridable by the dbserver.host and dbserver.db system properties, sets USER_ID to 1 and
	 * opens the panel with EvoComponentTester.
	 */
	public static void main(String[] args) throws Exception {
		new DefaultDatabaseInitializer( System.getProperty("dbserver.host", "dbserver.example"), "5432", System.getProperty("dbserver.db", "aa"), "postgres", "PASSWORD").doInit();
		Singleton.setInstance("USER_ID", new Integer(1));

		PostgreSQLManager panel = new PostgreSQLManager();
		EvoComponentTester.test(panel);
	}
}

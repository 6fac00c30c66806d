/*
 * Application-modal login dialog that passes the typed user name and password to the connector,
 * hides itself on success and shows a red message otherwise. The last successful user name is
 * stored in a properties file in a folder under the user's home directory, one entry per class
 * found on the call stack, and is filled back in when the dialog opens. outcome() returns null
 * before any attempt, then the result of the latest connect call that returned.
 */
package com.renratra.swing.dialog;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class LoginDialog extends EvoUndecoratedDialog<Boolean> {

	private static final long serialVersionUID = -927779576218776434L;
	private final DBConnector connector;
	
	private static final String PREFS_DIR_LOCATION = System.getProperty("user.home") + File.separator + ".renratra";
	private static final String LOGIN_FILE_LOCATION = PREFS_DIR_LOCATION + File.separator + "evolastuser";
	private static final String LOGIN_USER_PROPERTY = "loginUser_";
	/**
	 * Index into Thread.getStackTrace(). On the usual JVM, where element 0 is getStackTrace
	 * itself, index 3 is two calls above the method that reads it: the code that constructs the
	 * dialog, or the code that calls outcome().
	 */
	private static final int STACK_LEVEL = 3;

	/**
	 * Assigned by startupComponents during the base constructor; they carry no initializer,
	 * because one would run after super() and overwrite them.
	 */
	private JCheckBox checkRemember;
	private JButton buttonLogin;
	private JButton buttonExit;
	private JLabel labelMessage;
	private JLabel labelUser;
	private JTextField textUser;
	private JLabel labelPass;
	private JPasswordField textPass;
	
	
	private JLabel labelIcon;
	private ImageIcon iconKey;
	private JPanel contentPane;
	private Image backgroundImage;
	
	private Boolean isLogged = null;
	
	public LoginDialog(String title, Image background, DBConnector connector, Window parent) {
		super(title, parent, Dialog.ModalityType.APPLICATION_MODAL);
		
		// Runs after super(), by which time startupComponents has created both buttons; Sair then
		// hides the dialog.
		super.setupDefaultButtons(buttonLogin, buttonExit);
		getRootPane().setDefaultButton(buttonLogin);
		
		this.connector = connector;
		backgroundImage = background;
		String savedUserName = getSavedUsername();
		if(savedUserName!=null && !savedUserName.isEmpty()) {
			textUser.setText(savedUserName);
		}
	}
	
	public static String getSavedUsername() {
		String name = null;
		try {
			Properties prop = new Properties();
			File propsFile = new File(LOGIN_FILE_LOCATION);
			// With no file the Properties stay empty and the lookup returns null.
			if(propsFile.exists()) {
				FileInputStream propsStream = new FileInputStream(propsFile);
				prop.load(propsStream);
			}
			// the saved user is keyed by the calling class
			name = prop.getProperty(LOGIN_USER_PROPERTY + Thread.currentThread().getStackTrace()[STACK_LEVEL].getClassName());
		}catch(IOException e) {
			ErrorLogger.logException(e);
		}
		return name;
	}
	
	public static void saveUsername(String username) {
		Properties prop = new Properties();
		File loginFile = new File(LOGIN_FILE_LOCATION);
		
		try {
			File base = new File(PREFS_DIR_LOCATION);
			if(!base.exists()) {
				base.mkdirs();
			}
			// Existing entries are loaded first, so names saved under other calling classes
			// survive the rewrite.
			if(loginFile.exists()) {
				prop.load(new FileInputStream(loginFile));
			}else {
				// The file is only created when the folder is writable; if it still doesn't exist
				// below, nothing is written.
				if(base.canWrite()) {
					loginFile.createNewFile();
				}
			}
		}catch(Exception e) {
			ErrorLogger.logException(e);
			ErrorLogger.logException(new Exception("Can't create file!!! <" + loginFile + "> ON <" + System.getProperty("user.home") + ">"));
		}
		
		if(loginFile.exists()) {
			prop.put(LOGIN_USER_PROPERTY + Thread.currentThread().getStackTrace()[STACK_LEVEL].getClassName(), username);
			try {
				FileOutputStream fos = new FileOutputStream(loginFile);
				prop.store(fos, "LoginDialog last user");
				fos.close();
			}catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}
	}

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	@Override
	protected void startupComponents() {
		checkRemember = new JCheckBox("Lembrar");
		buttonLogin = new JButton("Ligar");
		buttonExit = new JButton("Sair");
		// getTitle() already holds the title here, since the base constructor sets it before
		// calling this hook.
		labelMessage = new JLabel("<html><center><b><font face='Helvetica'>" +
				  this.getTitle() +
				  "</font></b><br><br>" +
				  "Introduza o nome de utilizador/palavra-passe</center></html>");
		labelMessage.setFont(labelMessage.getFont().deriveFont(Font.PLAIN));
		labelUser = new JLabel("Nome de utilizador");
		textUser = new JTextField(16);
		labelPass = new JLabel("Palavra-passe");
		textPass = new JPasswordField(16);
		
		iconKey = ImageIconLoader.loadImageIconSilent("com/renratra/swing/dialog/key_48.png");
		labelIcon = new JLabel(iconKey);
		labelIcon.setOpaque(false);
		
		checkRemember.setOpaque(false);
		// The checkbox is shown but disabled; outcome() saves the name on success regardless of
		// it.
		checkRemember.setEnabled(false);
		
	    textUser.setText(getDefaultUser());
	    
	}

	private String getDefaultUser() {
	    return System.getProperty("user.name");
    }

    @Override
	protected void setupListeners() {
		buttonLogin.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Connect runs on the event thread, so the wait cursor shows while the dialog
					// is unresponsive; finally restores the default cursor in every case.
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					login();
					
				}finally {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
	}
	
	private void login() {
		try {
			// Hides any earlier message by drawing it in the background colour.
			labelMessage.setForeground(getBackground());
			String userName = textUser.getText();
			String password = getPass();
			// If connect throws, isLogged keeps its previous value and the catch shows a generic
			// red error.
			isLogged = connector.connect(userName, password);
			if(isLogged) {
				// Hiding ends the modal go() call in the caller.
				setVisible(false);
			}else {
				invalidLogin();
			}
		}catch(Exception e) {
			labelMessage.setText("<html><center>Ocorreu um erro durante a autenticação.</center></html>");
			labelMessage.setForeground(Color.RED);
			ErrorLogger.logException(e);
		}
	}

	/**
	 * An empty field yields null rather than an empty string.
	 */
	private String getPass() {
		String result = null;
		char[] currentPass = textPass.getPassword();
		if(currentPass!=null && currentPass.length > 0) {
			result = new String(currentPass);
		}
		return result;
	}

	private void invalidLogin() {
		labelMessage.setText("Dados de autenticação inválidos");
		labelMessage.setForeground(Color.RED);
		// The queued task sleeps on the event thread, so input is held up for about a second after
		// the error shows.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					ErrorLogger.logException(e);
				}
				
			}
		});
	}
	

	@Override
	protected void setupLayout() {
		
		// top

		JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		top.setOpaque(false);
		top.add(labelMessage);
		
		// center
		
		EvoPanel center = new EvoPanel(new MigLayout("wrap", "[][][fill, grow]", "[align top][]"));
		center.setOpaque(false);
		// With three columns and wrap, the icon spans both rows in column one while each label and
		// field fill columns two and three.
		center.add(labelIcon, "spany 2");
		center.add(labelUser, "");
		center.add(textUser, "");
		center.add(labelPass, "");
		center.add(textPass, "");
		
		// bottom
		
		EvoPanel bottom = new EvoPanel(new MigLayout("", "0[][grow][][]0", "0[]"));
		bottom.setOpaque(false);
		bottom.add(checkRemember, "");
		// skip 1 leaves the growing column empty, which pushes both buttons to the right.
		bottom.add(buttonLogin, "skip 1");
		bottom.add(buttonExit, "");
		
		// layout
		contentPane =  new JPanel() {
		    private static final long serialVersionUID = 1L;
		    @Override
		    public void paintComponent(Graphics g) {
		        if(backgroundImage!=null) {
		        	Graphics2D g2d = (Graphics2D) g;
		            Composite oldComp = g2d.getComposite();
		            // Draws the background at 10% opacity from the top-left corner, then restores
		            // the old composite so the panel and its children paint normally.
		            Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);
		            g2d.setComposite(alphaComp);
		            g.drawImage(backgroundImage, 0, 0, null);
		            g2d.setComposite(oldComp);
		        }
		        super.paintComponent(g);
		    }
		};
		contentPane.setOpaque(false);
		// The three grow rows hold the top, centre and bottom sections; the separator rows keep
		// their preferred height.
		contentPane.setLayout(new MigLayout("wrap", "[align center, fill, grow]", "0[grow][][grow][][grow]0"));
		contentPane.add(top, "");
		contentPane.add(new JSeparator(JSeparator.HORIZONTAL), "growx 100");
		contentPane.add(center, "");
		contentPane.add(new JSeparator(JSeparator.HORIZONTAL), "growx 100");
		contentPane.add(bottom, "");
		
		// Replaces the watermark panel the base constructor installed.
		setContentPane(contentPane);
	}

	@Override
	public Boolean outcome() {
		// Each call after a successful login saves the name again, keyed by the class calling
		// outcome().
		if(isLogged!=null && isLogged) {
			saveUsername(textUser.getText());
		}
		return isLogged;
	}

	@Override
	public void go() {
		setVisible(true);
	}
	
	public static void main(String[] args) {
	}
}

/*
 * Builds and runs the desktop application. createApplication() loads the settings first, because
 * the database initializer's arguments are read from them. It then builds an EvoApplication with
 * the table updates of three modules, this root module, a look-and-feel initializer and the
 * database initializer. main() runs it. When asked to launch, the root module shows a login
 * dialog, returns null without a login, and otherwise builds the main frame with a users menu.
 * That menu opens administration windows through a WindowTracker and fills the preferences dialog.
 */
package com.renratra.application;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.application.module.EvoAbstractAWTRootModule;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.module.utilizadores.logic.UserManagementPanelLogic;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.module.utilizadores.preferences.UserPrefsConstants;
import com.renratra.module.utilizadores.preferences.ui.UserPreferenceCheckBox;
import com.renratra.module.utilizadores.preferences.ui.UserPreferenceComponent;
import com.renratra.module.utilizadores.preferences.ui.UserPrefsDialog;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.sql.EvoSQLFunctionsModule;
import com.renratra.swing.dialog.DBConnector;
import com.renratra.swing.dialog.LoginDialog;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.ui.icon.EvoIcon.EvoIconSize;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.nomes.EvoNomesModule;
import com.renratra.utils.tracker.TrackableWindow;
import com.renratra.utils.tracker.WindowCreator;
import com.renratra.utils.tracker.WindowTracker;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The desktop program: reads the settings, connects to the database, installs or upgrades the
 * modules' tables, asks for a login and opens the main window.
 */
public class EvoMain extends EvoAbstractAWTRootModule<JFrame>
{
	private JFrame frame = null;

	public EvoMain()
	{
		super("Evo", "Janela principal", null);
	}

	public static EvoApplication createApplication() throws Exception
	{
		EvoDefaultPropertiesLoader properties = EvoDefaultPropertiesLoader.getInstance();
		// Must come before the findProperty calls below. db.password and db.parameters default to
		// empty strings, while the server address, port, database name and user have no default.
		properties.load();
		return new EvoApplication(new UpdaterListProvider()
		{
			@Override
			protected void setupUpdates()
			{
				// The three modules' updates are registered in this order.
				addUpdates(EvoUsersModule.getInstance());
				addUpdates(EvoSQLFunctionsModule.getInstance());
				addUpdates(EvoNomesModule.getInstance());
			}
		}, properties, new EvoMain(), new EvoSoberPlafInitializer(), new DefaultDatabaseInitializer(
				properties.findProperty("jnlp.resources.property.server.address"),
				properties.findProperty("jnlp.resources.property.server.port"),
				properties.findProperty("db.name"),
				properties.findProperty("db.user"),
				properties.findProperty("db.password", ""),
				properties.findProperty("db.parameters", "")));
	}

	/**
	 * Ends the program when the login dialog was left without a login.
	 */
	public static void main(String[] args) throws Exception
	{
		// The program exits only when initialization succeeded but the root module was never
		// started, which is the case when launch() returned null at the login.
		if (createApplication().initializeApplication() && !EvoApplication.getRootModule().isStarted())
		{
			System.exit(0);
		}
	}

	@Override
	public Container launch(Map<String, Object> properties)
	{
		String appName = EvoDefaultPropertiesLoader.getInstance().findProperty("app.appName", "");
		LoginDialog login = new LoginDialog(appName, null, new DBConnector()
		{
			@Override
			public boolean connect(String user, String password) throws Exception
			{
				// The dialog's login check is a credentials check against the users module.
				return UsersLogic.getLogic().canLogin(user, password);
			}
		}, null);
		login.go();
		// outcome() is a Boolean, and both null and false count as no login.
		Boolean logged = login.outcome();
		login.dispose();
		if (logged == null || !logged)
		{
			return null;
		}

		// Runs only after a successful login, before the frame is built.
		start(properties);
		frame = new EvoFrame();
		frame.setTitle(appName);
		// The application may have no medium icon, and then the frame keeps the default one.
		ImageIcon icon = EvoApplication.getApplicationIcon().getIcon(EvoIconSize.MEDIUM);
		if (icon != null)
		{
			frame.setIconImage(icon.getImage());
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(usersMenu());
		frame.setJMenuBar(menuBar);
		// Closing the main window ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1024, 768);
		frame.setLocationRelativeTo(null);
		return frame;
	}

	/**
	 * The users administration: each item opens its window, made once and kept by the tracker;
	 * Preferências fills the preferences dialog with a check box for each known preference.
	 */
	private JMenu usersMenu()
	{
		// The creators are registered in an instance initializer. Their keys must match the menu
		// names looped over below, since openWindow(name) looks them up by that text.
		final WindowTracker tracker = new WindowTracker()
		{
			{
				Map<String, WindowCreator> creators = new HashMap<String, WindowCreator>();
				creators.put("Utilizadores", EvoMain::usersWindow);
				creators.put("Grupos", RolesManagementWindow::new);
				creators.put("Permissões", PermissionManagementWindow::new);
				setCreators(creators);
			}
		};
		JMenu menu = new JMenu("Utilizadores");
		for (final String name : new String[] { "Utilizadores", "Grupos", "Permissões" })
		{
			// add() returns the item, so the listener is attached to it directly. A failure to
			// create or open a window is logged and shown to the user.
			menu.add(new JMenuItem(name)).addActionListener(e -> {
				try
				{
					tracker.openWindow(name);
				}
				catch (Exception ex)
				{
					ErrorLogger.logExceptionAndShow(ex);
				}
			});
		}
		menu.add(new JMenuItem("Preferências")).addActionListener(e -> {
			List<UserPreferenceComponent> components = new ArrayList<UserPreferenceComponent>();
			// One check box for each value of UserPrefsConstants, rebuilt each time the item is
			// chosen.
			for (UserPrefsConstants preference : UserPrefsConstants.values())
			{
				components.add(new UserPreferenceCheckBox(preference));
			}
			// The same dialog instance is filled again on every use and centred on the main frame.
			UserPrefsDialog dialog = UserPrefsDialog.getInstance();
			dialog.fill(components);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);
		});
		return menu;
	}

	/**
	 * The frame and its panel are built once, on the tracker's first request. After that the
	 * returned window only shows, refreshes or hides that frame.
	 */
	private static TrackableWindow usersWindow() throws Exception
	{
		final EvoFrame users = new EvoFrame();
		users.setTitle("Gestão de Utilizadores");
		UserManagementPanelLogic.getInstance(users.getContentPane()).setupPanel();
		users.setSize(1000, 720);
		users.setLocationRelativeTo(null);
		return new TrackableWindow()
		{
			@Override
			public void open()
			{
				users.setVisible(true);
			}

			@Override
			public void refresh()
			{
				try
				{
					// A failed refresh is only logged and not shown.
					UserManagementPanelLogic.getInstance(users.getContentPane()).refresh();
				}
				catch (Exception e)
				{
					ErrorLogger.logException(e);
				}
			}

			@Override
			public boolean closeIfPossible()
			{
				// The frame is hidden rather than disposed, so reopening reuses it, and the close
				// is never refused.
				users.setVisible(false);
				return true;
			}
		};
	}

	@Override
	public JFrame getUIMainComponent()
	{
		// Stays null until launch() has passed the login.
		return frame;
	}
}

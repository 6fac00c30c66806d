/*
 * Drives the desktop program end to end through its Swing windows against a freshly created
 * PostgreSQL database, then checks each action's effect with direct SQL. The setup starts the
 * program on its own thread, logs in as root and keeps the main frame, and every test reaches its
 * window through that frame's first menu. The small helpers all run their Swing work on the event
 * thread through invokeAndWait and return only after it finishes. The tests run in a fixed order
 * and depend on one another: permissions made in the first are used by the role, the role by the
 * users, and the user left logged in by one test is the current user in the next.
 */
package com.renratra.module.utilizadores;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.application.EvoMain;
import com.renratra.module.updater.UpdaterDialog;
import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.module.utilizadores.preferences.logic.UserPrefsLogic;
import com.renratra.module.utilizadores.preferences.ui.UserPrefsDialog;
import com.renratra.module.utilizadores.roles.logic.RolesLogic;
import com.renratra.module.utilizadores.roles.logic.RolesManagementPanelLogic;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.module.utilizadores.users.ui.UsersForm;
import com.renratra.module.utilizadores.users.ui.UsersRolesView;
import com.renratra.swing.dialog.LoginDialog;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.models.SortableModel;
import com.renratra.utils.ui.search.SearchDialog;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The users administration from the desktop program's menu, logged in as root, on a database of
 * its own (evo_test_i12).
 */
@TestMethodOrder(OrderAnnotation.class)
class UsersAdministrationTest {

	/**
	 * JDBC URL of the test database, used by rows to check what the program stored.
	 */
	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/evo_test_i12";
	/**
	 * Main application frame, found once during setup and shared by every test to open windows
	 * from its menu.
	 */
	private static JFrame main;

	@BeforeAll
	static void startAndLogInAsRoot() throws Exception {
		// Points the home directory at a new temporary folder, so files the program writes under
		// the user's home start empty on every run.
		System.setProperty("user.home", Files.createTempDirectory("i12home").toString());
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
				Statement s = c.createStatement()) {
			// WITH (FORCE) lets the drop succeed even when connections from an earlier run are
			// still open.
			s.execute("DROP DATABASE IF EXISTS evo_test_i12 WITH (FORCE)");
			s.execute("CREATE DATABASE evo_test_i12");
		}
		// The program reads this property to pick the database it connects to.
		System.setProperty("db.name", "evo_test_i12");
		// The program starts on its own thread so that this thread stays free to wait for the
		// windows it opens and to drive them.
		new Thread(() -> {
			try {
				EvoMain.createApplication().initializeApplication();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		// The updater dialog counts as ready once its close button is enabled; it is kept open
		// here and disposed only after the main frame appears.
		Window updates = waitForWindow(w -> w instanceof UpdaterDialog && button(w, "Fechar").isEnabled());
		Window login = waitForWindow(w -> w instanceof LoginDialog);
		// The login field is the only plain text field, so it is matched by excluding
		// JPasswordField, which is itself a JTextField.
		SwingUtilities.invokeAndWait(() -> {
			find(login, JTextField.class, t -> !(t instanceof JPasswordField)).setText("root");
			find(login, JPasswordField.class, t -> true).setText("root");
		});
		// The click is queued rather than awaited, so a dialog that blocks while it connects
		// cannot hold up this thread.
		clickLater(login, "Ligar");
		// The main window is recognised as the first JFrame that has a menu bar.
		main = (JFrame) waitForWindow(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
		SwingUtilities.invokeAndWait(updates::dispose);
	}

	/**
	 * Runs a query on its own connection and returns each row as its columns joined by "|". A NULL
	 * column comes out as the text "null", and a PostgreSQL boolean as "t" or "f", so a row of
	 * login ana, name ANA and active true reads "ana|ANA|t".
	 */
	private static List<String> rows(String sql) throws Exception {
		List<String> result = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) {
				String row = "";
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row += (i > 1 ? "|" : "") + rs.getString(i);
				result.add(row);
			}
		}
		return result;
	}

	/**
	 * Opens a menu item and waits for a window of the given class.
	 */
	private static Window menu(String item, Class<? extends Window> type) throws Exception {
		return menu(item, type::isInstance);
	}

	/**
	 * Clicks every item of the first menu whose text equals item, then waits for a window that
	 * satisfies which. If no item matches, nothing is clicked and only the wait runs.
	 */
	private static Window menu(String item, java.util.function.Predicate<Window> which) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenu menu = main.getJMenuBar().getMenu(0);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (item.equals(menu.getItem(i).getText())) {
					// Queued with invokeLater so the click runs after invokeAndWait returns; a
					// modal window opened by the click would otherwise block this call until it
					// closed.
					SwingUtilities.invokeLater(menu.getItem(i)::doClick);
				}
			}
		});
		return waitForWindow(which);
	}

	/**
	 * Fills a container's text fields by position. values[0] goes to the first field found,
	 * values[1] to the second, and so on; a null entry leaves that field as it is.
	 */
	private static void texts(Container in, String... values) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = new ArrayList<>();
			// ArrayList.add always returns true, so this predicate never matches: find visits
			// every text field, and the predicate collects each one in visiting order.
			find(in, JTextField.class, t -> !fields.add(t));
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null) {
					fields.get(i).setText(values[i]);
				}
			}
		});
	}

	/**
	 * Clicks a button once it is enabled, waiting for the program to enable it after an earlier
	 * action.
	 */
	private static void click(Container in, String text) throws Exception {
		// waitFor is given null for as long as the button stays disabled.
		waitFor(() -> button(in, text).isEnabled() ? true : null);
		SwingUtilities.invokeAndWait(button(in, text)::doClick);
	}

	/**
	 * Selects the row whose first column equals shown. When several rows match, the last one is
	 * selected; when none matches, the selection stays as it was.
	 */
	private static void selectRow(Container in, String shown) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BaseTable table = find(in, BaseTable.class, t -> true);
			for (int i = 0; i < table.getRowCount(); i++) {
				if (shown.equals(table.getValueAt(i, 0))) {
					table.setRowSelectionInterval(i, i);
				}
			}
		});
	}

	/**
	 * Ticks the first check box in the container whose text equals label, setting its state
	 * directly rather than clicking it.
	 */
	private static void tick(Container in, String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(in, JCheckBox.class, b -> label.equals(b.getText())).setSelected(true));
	}

	/** Create, edit and delete permissions in the listed panel. */
	@Test
	@Order(1)
	void permissionsAreCreatedEditedAndDeleted() throws Exception {
		// Three permissions are saved in turn, each from a fresh "Novo" form whose fields take
		// description, class and key in that order.
		Window w = menu("Permissões", PermissionManagementWindow.class);
		PermissionManagementPanel panel = find(w, PermissionManagementPanel.class, p -> true);
		for (String[] p : new String[][] { { "Ver relatórios", "a.Relatorios", "ver" }, { "Editar relatórios", "a.Relatorios", "editar" },
				{ "Temporária", "a.X", "tmp" } }) {
			click(w, "Novo");
			texts(panel, p);
			click(w, "Gravar");
		}
		// Ordering by id shows the rows were stored in the order they were entered.
		assertEquals("[Ver relatórios|a.Relatorios|ver, Editar relatórios|a.Relatorios|editar, Temporária|a.X|tmp]",
				rows("SELECT description, class, key FROM evo_usr_permission ORDER BY id").toString());
		selectRow(w, "Temporária");
		click(w, "Editar");
		// After "Editar", the form shows the selected permission, so its key "tmp" appears in a
		// field.
		assertEquals("tmp", find(panel, JTextField.class, t -> "tmp".equals(t.getText())).getText());
		// While an edit is open the list is disabled, and it is enabled again after saving.
		assertFalse(find(w, BaseTable.class, t -> true).isEnabled());
		// Only the first field, the description, is changed; the null-free single value leaves the
		// others untouched.
		texts(panel, "Temporária 2");
		click(w, "Gravar");
		assertTrue(find(w, BaseTable.class, t -> true).isEnabled());
		assertEquals("[Temporária 2]", rows("SELECT description FROM evo_usr_permission WHERE key = 'tmp'").toString());
		selectRow(w, "Temporária 2");
		click(w, "Apagar");
		// Deleting keeps the row and sets deleted_date, so the query still finds it, and the list
		// then shows only the two remaining permissions.
		assertEquals("[t]", rows("SELECT deleted_date IS NOT NULL FROM evo_usr_permission WHERE key = 'tmp'").toString());
		// The list refreshes later, so the test waits until it holds exactly two rows.
		assertEquals(2, (int) waitFor(() -> find(w, BaseTable.class, t -> true).getRowCount() == 2 ? 2 : null));
		screenshot(w, "i12-permissions");
	}

	/** A role with a grant and a negation is saved, re-selected in a sorted list, and reopened. */
	@Test
	@Order(2)
	void roleIsSavedWithGrantsAndNegationsAndReopened() throws Exception {
		Window w = menu("Grupos", RolesManagementWindow.class);
		// The role editor panel is reached through the logic singleton rather than by searching
		// the window.
		Container panel = RolesManagementPanelLogic.getInstance().getPanel();
		BaseTable table = find(w, BaseTable.class, t -> true);
		// Sorting first checks that, after saving, the new role is selected by its value in the
		// sorted list and not by a row index.
		SwingUtilities.invokeAndWait(() -> ((SortableModel) table.getModel()).sortByColumn(0, false));
		click(w, "Novo");
		// The first two fields take the role's name and description.
		texts(panel, "Leitores", "Lêem relatórios");
		// Ticking in the permission relation grants the permission, and ticking in the negation
		// relation takes it away, which the remove column records as f and t.
		tick(RolesManagementPanelLogic.getInstance().getPanel().getPermissionRelation(), "Ver relatórios");
		tick(RolesManagementPanelLogic.getInstance().getPanel().getNegationRelation(), "Editar relatórios");
		click(w, "Gravar");
		assertEquals("[Leitores|ver|f, Leitores|editar|t]", rows("SELECT r.name, p.key, rp.remove FROM evo_usr_roles_permissions rp "
				+ "JOIN evo_usr_role r ON r.id = rp.role_id JOIN evo_usr_permission p ON p.id = rp.permission_id ORDER BY rp.id").toString());
		// The selection is set after the save, so the test waits until a row is selected and
		// compares the first column of that row.
		assertEquals("Leitores", waitFor(() -> table.getSelectedRow() < 0 ? null : table.getValueAt(table.getSelectedRow(), 0)));

		// The window is hidden and opened again from the menu, so the role is loaded from the
		// database and not taken from the form just filled.
		SwingUtilities.invokeAndWait(() -> w.setVisible(false));
		Window again = menu("Grupos", RolesManagementWindow.class);
		// Selecting another role first makes the second selection a real change, which loads
		// Leitores' relations into the panel.
		selectRow(again, "Admin");
		selectRow(again, "Leitores");
		// Exactly one permission shows as granted and one as negated.
		assertEquals(1, RolesManagementPanelLogic.getInstance().getPanel().getPermissionRelation().getSelected().length);
		assertEquals(1, RolesManagementPanelLogic.getInstance().getPanel().getNegationRelation().getSelected().length);
		screenshot(again, "i12-roles");
	}

	/** Users made with a role in the users window; the new user logs in, an inactive one cannot. */
	@Test
	@Order(3)
	void userIsCreatedWithARoleAndLogsIn() throws Exception {
		// The users window is a plain JFrame, so it is recognised by its title.
		Window w = menu("Utilizadores", x -> x instanceof JFrame && "Gestão de Utilizadores".equals(((JFrame) x).getTitle()));
		UsersForm form = find(w, UsersForm.class, f -> true);
		for (String login : new String[] { "ana", "rui" }) {
			click(w, "Novo");
			// Fields in order: login, password and name; the name is the upper-case login, so
			// "ana" is saved as "ANA".
			texts(form, login, "segredo", login.toUpperCase());
			tick(find(w, UsersRolesView.class, v -> true), "Leitores");
			// Only rui is saved inactive, which the active column shows as f.
			if ("rui".equals(login)) {
				SwingUtilities.invokeAndWait(() -> find(form, JCheckBox.class, b -> "Activo".equals(b.getText())).setSelected(false));
			}
			click(w, "Gravar");
		}
		assertEquals("[ana|ANA|t|Leitores, rui|RUI|f|Leitores]", rows("SELECT u.login, u.name, u.active, r.name FROM evo_usr_user u "
				+ "JOIN evo_usr_users_roles ur ON ur.user_id = u.id JOIN evo_usr_role r ON r.id = ur.role_id WHERE u.login <> 'root' ORDER BY u.id").toString());
		screenshot(w, "i12-users");
		// An inactive user is refused even with the right password. ana's login comes last, so ana
		// stays the current user for the next test.
		assertFalse(UsersLogic.getLogic().canLogin("rui", "segredo"));
		assertTrue(UsersLogic.getLogic().canLogin("ana", "segredo"));
	}

	/** A grant passes, a negation denies, an unknown key is registered and denied; root passes. */
	@Test
	@Order(4)
	void permissionsFollowTheUsersRoles() throws Exception {
		PermissionsLogic logic = PermissionsLogic.getLogic();
		// The current user is the one left by the last successful canLogin of the previous test.
		assertEquals("ana", UsersLogic.getLogic().getCurrentUser().getLogin());
		assertTrue(logic.hasPermission("a.Relatorios", "ver"));
		// Refused because the role negates this permission.
		assertFalse(logic.hasPermission("a.Relatorios", "editar"));
		// A key with no permission row is refused, and a row for it is created with the
		// description "class:key".
		assertFalse(logic.hasPermission("a.Relatorios", "nova"));
		assertEquals("[a.Relatorios:nova]", rows("SELECT description FROM evo_usr_permission WHERE key = 'nova'").toString());
		// Logging in as root makes root the current user, who passes even the permission negated
		// for ana.
		assertTrue(UsersLogic.getLogic().canLogin("root", "root"));
		assertTrue(logic.hasPermission("a.Relatorios", "editar"));
	}

	/** Two users' preferences stay apart. */
	@Test
	@Order(5)
	void preferencesOfTwoUsersStayApart() throws Exception {
		// Each user logs in, ticks a different option in a dialog where it starts unticked, and
		// confirms with OK.
		for (String[] user : new String[][] { { "ana", "segredo", "Nunca perguntar mas imprimir sempre" },
				{ "root", "root", "Nunca perguntar e nunca imprimir" } }) {
			assertTrue(UsersLogic.getLogic().canLogin(user[0], user[1]));
			Window w = menu("Preferências", UserPrefsDialog.class);
			assertFalse(find(w, JCheckBox.class, b -> user[2].equals(b.getText())).isSelected());
			tick(w, user[2]);
			if ("root".equals(user[0])) {
				screenshot(w, "i12-preferences");
			}
			click(w, "OK");
		}
		// Each user gets one row per preference. Ticking one option stores it as true and the
		// other as false, so the two users' rows differ.
		assertEquals("[ana|imprimir_nunca|false, ana|imprimir_sempre|true, root|imprimir_nunca|true, root|imprimir_sempre|false]",
				rows("SELECT u.login, p.chave, p.valor FROM evo_usr_prefs p JOIN evo_usr_user u ON u.id = p.user_id ORDER BY 1, 2").toString());
		// Logs ana in again so that her id and the dialog below belong to her; a failed login
		// gives -1.
		int ana = UsersLogic.getLogic().canLogin("ana", "segredo") ? UsersLogic.getLogic().getCurrentUser().getId() : -1;
		assertEquals("true", UserPrefsLogic.getInstance().getPreference("imprimir_sempre", ana).getValor());
		Window w = menu("Preferências", UserPrefsDialog.class);
		// Reopened as ana, the dialog shows her saved choice and not root's.
		assertTrue(find(w, JCheckBox.class, b -> "Nunca perguntar mas imprimir sempre".equals(b.getText())).isSelected());
		// Cancel closes the dialog so the next test starts without it.
		click(w, "Cancel");
	}

	/** Role lookups by name (plain too), id and user. */
	@Test
	@Order(6)
	void roleLookups() throws Exception {
		RolesLogic logic = RolesLogic.getLogic();
		Integer id = logic.loadRoleByName("Leitores").getId();
		// The plain lookup ignores case and accents, so "LEITÔRES" finds "Leitores", whereas the
		// lookup just below is case sensitive.
		assertEquals(id, logic.loadRoleByNamePlain("LEITÔRES").getId());
		assertNull(logic.loadRoleByName("leitores"));
		assertEquals("Leitores", logic.loadRoleByID(id).getName());
		assertEquals("[Admin, Leitores]", java.util.Arrays.toString(logic.getActiveRoles()));
		// ana is still the current user from the last login in the previous test.
		Integer ana = UsersLogic.getLogic().getCurrentUser().getId();
		assertNotNull(logic.loadRoleByUserIDAndRoleID(ana, id));
		// ana holds Leitores but not Admin.
		assertNull(logic.loadRoleByUserIDAndRoleID(ana, logic.loadRoleByName("Admin").getId()));
	}

	/** The search dialog finds permissions by text and gives the chosen one. */
	@Test
	@Order(7)
	void searchDialogFindsByText() throws Exception {
		// The dialog is built directly with the permissions provider as its data source, not
		// reached from the menu.
		SearchDialog dialog = new SearchDialog(main, PermissionsDataProvider.getProvider());
		// Shown through invokeLater because setVisible on a modal dialog blocks until it closes.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitForWindow(x -> x == dialog);
		// The search text goes into the dialog's first text field.
		texts(dialog, "Editar");
		click(dialog, "Procurar");
		BaseTable table = find(dialog, BaseTable.class, t -> true);
		// Only "Editar relatórios" contains "Editar"; the deleted temporary permission does not
		// appear.
		assertEquals(1, table.getRowCount());
		assertEquals("Editar relatórios", table.getValueAt(0, 0));
		screenshot(dialog, "i12-search");
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		click(dialog, "Escolher");
		// Choosing hides the dialog and keeps the selected row's data object, which
		// getSelectedObject returns.
		assertEquals("editar", ((EvoUsrPermissionData) dialog.getSelectedObject()).getKey());
		assertFalse(dialog.isVisible());
	}
}

package com.renratra.application;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.PGInstall;
import com.renratra.module.updater.Updater;
import com.renratra.module.updater.UpdaterDialog;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.sql.EvoSQLFunctionsModule;
import com.renratra.sql.sqlserver.FuncoesSQLDate;
import com.renratra.sql.sqlserver.FuncoesSQLServerPlain1;
import com.renratra.swing.dialog.LoginDialog;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.nomes.EvoNomesModule;
import com.renratra.utils.sql.Update;

import java.awt.Window;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The desktop program on a database of its own (evo_test_i7): first on an empty one, then the
 * same one again.
 */
@TestMethodOrder(OrderAnnotation.class)
class EvoMainTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/evo_test_i7";

	@BeforeAll
	static void emptyDatabase() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("i7home").toString());
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
				Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS evo_test_i7 WITH (FORCE)");
			s.execute("CREATE DATABASE evo_test_i7");
		}
		System.setProperty("db.name", "evo_test_i7");
		System.setProperty("jnlp.resources.property.server.address", "127.0.0.1");
	}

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

	private static AbstractUpdate[] programUpdates() {
		return new UpdaterListProvider() {
			@Override
			protected void setupUpdates() {
				addUpdates(EvoUsersModule.getInstance());
				addUpdates(EvoSQLFunctionsModule.getInstance());
				addUpdates(EvoNomesModule.getInstance());
			}
		}.getUpdates();
	}

	/** Updates, login (a wrong password keeps the dialog), main window. */
	@Test
	@Order(1)
	void startsOnAnEmptyDatabaseAndOpensTheMainWindowAfterLogin() throws Exception {
		CompletableFuture<Boolean> run = CompletableFuture.supplyAsync(() -> {
			try {
				return EvoMain.createApplication().initializeApplication();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window updates = waitForWindow(w -> w instanceof UpdaterDialog && button(w, "Fechar").isEnabled());
		screenshot(updates, "i7-updates");
		Window login = waitForWindow(w -> w instanceof LoginDialog);
		JTextField user = find(login, JTextField.class, t -> !(t instanceof JPasswordField));
		JPasswordField pass = find(login, JPasswordField.class, t -> true);
		SwingUtilities.invokeAndWait(() -> { user.setText("root"); pass.setText("errada"); });
		clickLater(login, "Ligar");
		waitFor(() -> find(login, JLabel.class, l -> "Dados de autenticação inválidos".equals(l.getText())));
		assertTrue(login.isShowing());
		screenshot(login, "i7-login");
		SwingUtilities.invokeAndWait(() -> pass.setText("root"));
		clickLater(login, "Ligar");

		JFrame main = (JFrame) waitForWindow(w -> w instanceof JFrame && "evo".equals(((JFrame) w).getTitle()));
		assertTrue(run.get(20, TimeUnit.SECONDS));
		assertSame(main, EvoApplication.findRootWindow());
		assertEquals("Utilizadores", main.getJMenuBar().getMenu(0).getText());
		assertNotNull(main.getIconImage());
		assertEquals("root", Singleton.getInstance("USERNAME"));
		screenshot(main, "i7-main");
		SwingUtilities.invokeAndWait(() -> { updates.dispose(); main.dispose(); });
	}

	/** The version table holds each module's version; the same updates again change nothing. */
	@Test
	@Order(2)
	void aSecondRunOnTheSameDatabaseChangesNothing() throws Exception {
		String versions = "[APPLICATION|-1, EVO_NOMES_SEXO|1, EVO_USERS|1, SQL_FUNCTIONS|2]";
		String query = "SELECT module_name, current_version FROM version ORDER BY module_name";
		String counts = "SELECT (SELECT count(*) FROM evo_usr_user), (SELECT count(*) FROM evo_usr_role), (SELECT count(*) FROM nomes)";
		new EvoApplication((AbstractUpdate[]) null, null, null); // no root module to open again
		assertEquals(versions, rows(query).toString());
		assertEquals("[1|1|7]", rows(counts).toString());

		Updater.getInstance().executeUpdates(programUpdates());
		assertEquals(versions, rows(query).toString());
		assertEquals("[1|1|7]", rows(counts).toString());
	}

	/** The names are there; a database with the table but no version row keeps it. */
	@Test
	@Order(3)
	void namesModuleKeepsAnExistingTable() throws Exception {
		assertEquals("[M]", rows("SELECT sexo FROM nomes WHERE nome = 'JOÃO'").toString());
		rows("UPDATE version SET current_version = -1 WHERE module_name = 'EVO_NOMES_SEXO' RETURNING id");
		Updater.getInstance().executeUpdates(false, EvoNomesModule.getInstance().getInstalationUpdates());
		assertEquals("[1]", rows("SELECT current_version FROM version WHERE module_name = 'EVO_NOMES_SEXO'").toString());
		assertEquals("[7]", rows("SELECT count(*) FROM nomes").toString());
	}

	/** Only an active, undeleted user with the right password logs in. */
	@Test
	@Order(4)
	void canLoginChecksPasswordActiveAndDeleted() throws Exception {
		String hash = UsersLogic.hashPassword("segredo");
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
			s.execute("INSERT INTO evo_usr_user (login, password, active) VALUES ('ana', '" + hash + "', true), ('rui', '"
					+ hash + "', false)");
			s.execute("INSERT INTO evo_usr_user (login, password, deleted_stamp) VALUES ('eva', '" + hash + "', now())");
		}
		UsersLogic logic = UsersLogic.getLogic();
		assertFalse(logic.canLogin("ana", "errada"));
		assertFalse(logic.canLogin("ana", null));
		assertFalse(logic.canLogin("rui", "segredo"));
		assertFalse(logic.canLogin("eva", "segredo"));
		assertEquals("root", logic.getCurrentUser().getLogin());
		assertTrue(logic.canLogin("ana", "segredo"));
		assertEquals("ana", logic.getCurrentUser().getLogin());
		assertEquals(logic.getCurrentUser().getId(), Singleton.getInstance("USER_ID"));
		assertEquals("ana", Singleton.getInstance("USERNAME"));
	}

	/** The PostgreSQL functions work; the SQL Server chain is chosen only for its URL. */
	@Test
	@Order(5)
	void sqlFunctionsExistAndTheVendorChoosesTheChain() throws Exception {
		assertEquals("[acao|t|2024]",
				rows("SELECT plain('Ãção'), plain_like('Conceição', 'CEIÇ'), year(timestamp '2024-05-01 10:00')").toString());
		EvoDefaultPropertiesLoader properties = EvoDefaultPropertiesLoader.getInstance();
		try {
			System.setProperty("db.url.prefix", "jdbc:sqlserver://");
			properties.load();
			// The SQL Server script fails here: the update fails rather than being marked done.
			assertThrows(Exception.class, () -> Updater.getInstance().executeUpdates(false, new FuncoesSQLDate(-1, 0)));
			assertEquals("[-1]", rows("SELECT current_version FROM version WHERE module_name = 'APPLICATION'").toString());
			// A passing update ends the transaction that the failed one left open on the updater's connection.
			Updater.getInstance().executeUpdates(false, new AbstractUpdate("I7_AFTER_FAILURE", -1, 0) {
				@Override
				public void doUpdate() {
				}
			});
			AbstractUpdate[] chain = EvoSQLFunctionsModule.getInstance().getInstalationUpdates();
			assertEquals(7, chain.length);
			assertEquals("SQLSERVER_FUNCTIONS", chain[1].getModule());
			assertTrue(chain[1] instanceof FuncoesSQLServerPlain1);
			System.setProperty("db.url.prefix", "jdbc:other://");
			properties.load();
			assertEquals(0, EvoSQLFunctionsModule.getInstance().getInstalationUpdates().length);
		} finally {
			System.clearProperty("db.url.prefix");
			properties.load();
		}
		assertEquals("SQL_FUNCTIONS", EvoSQLFunctionsModule.getInstance().getInstalationUpdates()[0].getModule());
	}

	/** The older runners, with UpdateWindow and without a window. */
	@Test
	@Order(6)
	void olderUpdateRunnersRunTheirUpdates() throws Exception {
		AbstractUpdate legacy = new AbstractUpdate("I7_LEGACY", 0, 1, "Cria i7_legacy") {
			@Override
			public void doUpdate() throws Exception {
				executeQuery(new Update("CREATE TABLE i7_legacy ( id serial )"));
			}
		};
		CompletableFuture<Void> legacyRun = CompletableFuture.runAsync(() -> {
			try {
				Updater.getInstance().executeUpdate(true, true, legacy);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Window window = waitForWindow(w -> w instanceof JDialog && "Actualização do Software".equals(((JDialog) w).getTitle())
				&& button(w, "Fechar") != null && button(w, "Fechar").isEnabled());
		screenshot(window, "i7-updatewindow");
		clickLater(window, "Fechar");
		legacyRun.get(20, TimeUnit.SECONDS);
		assertEquals("[1]", rows("SELECT current_version FROM version WHERE module_name = 'I7_LEGACY'").toString());

		Updater.getInstance().executeWebUpdates(new AbstractUpdate("I7_WEB", -1, 1) {
			@Override
			public void doUpdate() throws Exception {
				executeQuery(new Update("CREATE TABLE i7_web ( id serial )"));
			}
		});
		assertEquals("[1]", rows("SELECT current_version FROM version WHERE module_name = 'I7_WEB'").toString());
		assertEquals(2, rows("SELECT 1 FROM pg_tables WHERE tablename IN ('i7_legacy', 'i7_web')").size());

		// A failed update with haltOnError reaches the caller.
		assertThrows(Exception.class, () -> Updater.getInstance().executeUpdate(false, true, new AbstractUpdate("I7_FAILS", 0, 1, "Falha") {
			@Override
			public void doUpdate() throws Exception {
				throw new Exception("falhou");
			}
		}));
	}

	/** Versions and the vendor from the URL. */
	@Test
	@Order(7)
	void versionAndVendorApi() throws Exception {
		UpdaterLogic logic = UpdaterLogic.getInstance();
		AtomicReference<Object> read = new AtomicReference<>();
		logic.getVersion(new Retriever() {
			@Override
			public void setResults(Virtual2DArray results) {
				read.set(results.get(0, 0));
			}

			@Override
			public void setException(Exception e) {
				read.set(e);
			}
		});
		assertEquals(-1.0, ((Number) waitFor(read::get)).doubleValue());
		assertEquals(-1.0, logic.getVersion());
		assertEquals(2.0, logic.getModuleVersion("SQL_FUNCTIONS"));
		assertTrue(logic.isPostgreSQL());
		assertFalse(logic.isSQLServer());
	}

	/** "Sair" leaves the login without starting the program, which main then ends. */
	@Test
	@Order(8)
	void leavingTheLoginStartsNothing() throws Exception {
		EvoMain root = new EvoMain();
		CompletableFuture<Object> launch = CompletableFuture.supplyAsync(() -> root.launch(null));
		clickLater(waitForWindow(w -> w instanceof LoginDialog), "Sair");
		assertNull(launch.get(10, TimeUnit.SECONDS));
		assertFalse(root.isStarted());
	}

	/** On the database host, a Linux machine with psql installs nothing and logs no error. */
	@Test
	@Order(9)
	void pgInstallFindsPsqlOnLinux() throws Exception {
		List<Throwable> logged = new ArrayList<>();
		ErrorLogger.addErrorLoggerListener((message, stack, throwable, level) -> logged.add(throwable));
		System.setProperty("jnlp.resources.property.server.address", InetAddress.getLocalHost().getHostName());
		EvoDefaultPropertiesLoader.getInstance().load();
		new PGInstall();
		assertEquals(List.of(), logged);
	}
}

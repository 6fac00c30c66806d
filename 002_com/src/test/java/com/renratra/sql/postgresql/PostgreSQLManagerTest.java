/*
 * Runs the PostgreSQLManager frame end to end against a live database. It seeds a table j9 with
 * two rows, fills the frame's plain text fields and clicks Backup, then polls until the dump file
 * is finished. It then points the database field at a second database, clicks Load and polls that
 * database until both rows read back in id order. A second Load into the same database must end in
 * a dialog titled "Erro" whose message holds "already exists".
 */
package com.renratra.sql.postgresql;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.utils.db.TestDatabase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * PostgreSQLManager.main backs a database up with pg_dump and loads the file into another
 * with psql; loading it again over the same tables shows psql's error.
 */
class PostgreSQLManagerTest {

	@Test
	void backsUpOneDatabaseAndRestoresItIntoAnother() throws Exception {
		TestDatabase.runOn("evo_test_i17_j9", "CREATE TABLE j9 (id serial PRIMARY KEY, nome varchar(40))",
				"INSERT INTO j9 (nome) VALUES ('Ana'), ('Rui')");
		String copy = TestDatabase.url("evo_test_i17_j9b");
		File backup = new File(Files.createTempDirectory("i17j9").toFile(), "j9.sql");

		System.setProperty("dbserver.host", "127.0.0.1");
		System.setProperty("dbserver.db", "evo_test_i17_j9");
		try {
			PostgreSQLManager.main(new String[0]);
		} finally {
			// Cleared in finally so the properties cannot leak into later tests, even when main
			// throws.
			System.clearProperty("dbserver.host");
			System.clearProperty("dbserver.db");
		}
		Window frame = waitForWindow(w -> w instanceof JFrame && "PostgreSQLManager".equals(((JFrame) w).getTitle()));
		// The fields are indexed by their position in the component tree, so indexes 0 to 4 must
		// stay the host, port, database, file and user fields in that order; reordering the form
		// breaks these writes.
		List<JTextField> fields = new ArrayList<JTextField>();
		collect(frame, fields);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText("127.0.0.1");
			fields.get(1).setText("5432");
			fields.get(2).setText("evo_test_i17_j9");
			fields.get(3).setText(backup.getPath());
			fields.get(4).setText("postgres");
		});
		screenshot(frame, "i17-postgresqlmanager");
		clickLater(frame, "Backup");
		// read gives "" while the file is missing, so polling can start before the backup creates
		// it and keeps going until the closing text is there.
		waitFor(() -> read(backup).contains("dump complete") ? backup : null);

		SwingUtilities.invokeAndWait(() -> fields.get(2).setText("evo_test_i17_j9b"));
		clickLater(frame, "Load");
		// names gives null while the copy or its table is not there yet, and waitFor reads null as
		// "not yet", so polling goes on until both rows are in.
		waitFor(() -> "Ana,Rui".equals(names(copy)) ? copy : null);

		clickLater(frame, "Load");
		JDialog error = (JDialog) waitForWindow(w -> w instanceof JDialog && "Erro".equals(((JDialog) w).getTitle()));
		String message = String.valueOf(find(error, JOptionPane.class, p -> true).getMessage());
		assertTrue(message.contains("already exists"), message);
		clickLater(error, "OK");
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Depth first, skipping password fields, so the list follows the layout order of the plain
	 * text fields only.
	 */
	private static void collect(Container root, List<JTextField> fields) {
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField && !(c instanceof JPasswordField)) {
				fields.add((JTextField) c);
			} else if (c instanceof Container) {
				collect((Container) c, fields);
			}
		}
	}

	private static String read(File file) {
		try {
			return file.exists() ? Files.readString(file.toPath()) : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the names joined by commas in id order, e.g. "Ana,Rui", or null on any failure,
	 * which waitFor treats as not ready.
	 */
	private static String names(String url) {
		try (Connection c = DriverManager.getConnection(url, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT string_agg(nome, ',' ORDER BY id) FROM j9")) {
			rs.next();
			return rs.getString(1);
		} catch (Exception e) {
			return null;
		}
	}
}

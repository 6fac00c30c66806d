/*
 * Drives the Beanshell console frame through its buttons against a database seeded with the
 * scripts schema. A script is written, saved, reloaded by name through the Script dialog, saved
 * again with a new description and run; a second test saves without pressing New first. open seeds
 * the database and opens the frame, setting the dbserver properties only while main runs. stored
 * reads the scripts table, so each save is checked in the database rather than in the UI, and each
 * click is followed by a waitFor or waitForWindow that polls for its effect.
 */
package com.renratra.beanshell;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.beanshell.jEdit.JEditTextArea;
import com.renratra.utils.db.TestDatabase;

import java.awt.Window;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * In Beanshell.main a script that selects and shows rows is written, saved to table
 * scripts, loaded back by name, changed and saved again over the same row, and run.
 */
class BeanshellTest {

	/**
	 * Each test has its own database, so rows saved by one test never change the row count that
	 * stored checks in the other.
	 */
	private static final String DB = "evo_test_i17_j13";
	private static final String DB_NEW = "evo_test_i17_j13_new";
	/**
	 * The script stored and run in both tests; stored also requires the script column to equal it
	 * exactly.
	 */
	private static final String SCRIPT = "showResults(execSelect(\"select nome from j13_cidade order by id\"));";

	@Test
	void writesSavesLoadsAndRunsAScript() throws Exception {
		Window frame = open(DB, "CREATE TABLE j13_cidade (id serial PRIMARY KEY, nome varchar(40))",
				"INSERT INTO j13_cidade (nome) VALUES ('Porto'), ('Lisboa')");
		JEditTextArea editor = find(frame, JEditTextArea.class, e -> true);
		// The first text field found is taken as nome and any other as descricao, so this relies
		// on their order in the frame.
		JTextField nome = find(frame, JTextField.class, f -> true);
		JTextField descricao = find(frame, JTextField.class, f -> f != nome);

		clickLater(frame, "New");
		SwingUtilities.invokeAndWait(() -> {
			editor.setText(SCRIPT);
			nome.setText("cidades");
			descricao.setText("lista");
		});
		clickLater(frame, "Save");
		// Polls until the table holds exactly one row with these values and this script.
		waitFor(() -> "cidades|lista".equals(stored(DB)) ? "" : null);

		clickLater(frame, "New");
		// Load is clicked only after New has emptied the editor, so the later non-empty text can
		// only come from the loaded script.
		waitFor(() -> editor.getText().isEmpty() ? "" : null);
		clickLater(frame, "Load");
		JDialog ask = (JDialog) waitForWindow(w -> w instanceof JDialog && "Script".equals(((JDialog) w).getTitle()));
		JComboBox<?> combo = find(ask, JComboBox.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < combo.getItemCount(); i++) {
				if ("cidades".equals(String.valueOf(combo.getItemAt(i)))) {
					combo.setSelectedIndex(i);
				}
			}
		});
		clickLater(ask, "OK");
		// Returns the editor text once it is non-empty and checks it equals what was saved.
		assertEquals(SCRIPT, waitFor(() -> editor.getText().isEmpty() ? null : editor.getText()));
		screenshot(frame, "i17-beanshell");

		SwingUtilities.invokeAndWait(() -> descricao.setText("as cidades"));
		clickLater(frame, "Save");
		// Still a single row, now with the new description: saving the loaded script updated its
		// row instead of inserting another.
		waitFor(() -> "cidades|as cidades".equals(stored(DB)) ? "" : null);

		clickLater(frame, "Run");
		Window results = waitForWindow(w -> w instanceof JFrame && "Resultados".equals(((JFrame) w).getTitle()));
		JTable table = find(results, JTable.class, t -> true);
		// The two names follow insertion order because the script orders by id.
		assertEquals("2 Porto Lisboa", table.getRowCount() + " " + table.getValueAt(0, 0) + " " + table.getValueAt(1, 0));
		SwingUtilities.invokeAndWait(() -> { results.dispose(); frame.dispose(); });
	}

	@Test
	void savesAScriptWrittenWithoutNew() throws Exception {
		Window frame = open(DB_NEW);
		JTextField nome = find(frame, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> {
			find(frame, JEditTextArea.class, e -> true).setText(SCRIPT);
			nome.setText("primeiro");
			// No New was clicked before typing here; the save must still insert the row.
			find(frame, JTextField.class, f -> f != nome).setText("sem New");
		});
		clickLater(frame, "Save");
		waitFor(() -> "primeiro|sem New".equals(stored(DB_NEW)) ? "" : null);
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** Loads scripts.sql and the given SQL into db, then starts the console on it. */
	private Window open(String db, String... sql) throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/sql/scripts.sql")) {
			TestDatabase.runOn(db, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// The extra SQL runs in a separate call after scripts.sql has been applied.
		TestDatabase.runOn(db, sql);
		System.setProperty("dbserver.host", "127.0.0.1");
		System.setProperty("dbserver.db", db);
		try {
			// main is called on the test thread and the frame is looked up by title after it
			// returns; the properties are cleared even if main throws.
			Beanshell.main(new String[0]);
		} finally {
			System.clearProperty("dbserver.host");
			System.clearProperty("dbserver.db");
		}
		return waitForWindow(w -> w instanceof JFrame && "Beanshell".equals(((JFrame) w).getTitle()));
	}

	/** The only row of scripts as nome|descricao, or null while there is another count. */
	private static String stored(String db) {
		try (Connection c = DriverManager.getConnection(TestDatabase.url(db), "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT count(*), max(nome || '|' || descricao), max(script) FROM scripts")) {
			rs.next();
			return rs.getInt(1) == 1 && SCRIPT.equals(rs.getString(3)) ? rs.getString(2) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

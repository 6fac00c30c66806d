/*
 * Drives BeanshellLogic.main on its own thread against a database seeded from the scripts.sql
 * resource, picks a script in its name dialog and checks the row shown in the Resultados frame. A
 * second test prints a multi-line select through ParserSQLSelectToBeanshell, reads the file name
 * from the parser.file property, checks the printed Beanshell line, then runs it and a second
 * parsed select through runScript. Both tests read results through results. The system properties
 * are set only around the calls that read them and are cleared in finally.
 */
package com.renratra.beanshell;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.db.TestDatabase;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * BeanshellLogic.main asks for a script name and shows its row. The parser's
 * output for a select written on several lines runs in the console.
 */
class BeanshellLogicTest {

	private static final String DB = "evo_test_i17_bsh";

	@BeforeAll
	static void tables() throws Exception {
		try (InputStream in = BeanshellLogicTest.class.getResourceAsStream("/sql/scripts.sql")) {
			// Two rows are inserted so the picked row must be told apart from the other; the
			// second test expects both names back in insertion order.
			TestDatabase.runOn(DB, new String(in.readAllBytes(), StandardCharsets.UTF_8),
					"INSERT INTO scripts (nome, descricao, script) VALUES ('cidades', 'lista', 's1'), ('outro', 'x', 's2')");
		}
	}

	@Test
	void mainShowsTheScriptTheUserPicks() throws Exception {
		System.setProperty("dbserver.host", "127.0.0.1");
		System.setProperty("dbserver.db", DB);
		// main runs on a separate thread so this thread can find and answer the dialog it opens;
		// join then waits up to 20 seconds for main to end.
		Thread main = new Thread(() -> BeanshellLogic.main(new String[0]));
		try {
			main.start();
			JDialog ask = (JDialog) waitForWindow(w -> w instanceof JDialog && "teste".equals(((JDialog) w).getTitle()));
			JComboBox<?> combo = find(ask, JComboBox.class, c -> true);
			SwingUtilities.invokeAndWait(() -> {
				// The selection is made on the event thread; matching through String.valueOf works
				// whatever type the combo items have.
				for (int i = 0; i < combo.getItemCount(); i++) {
					if ("outro".equals(String.valueOf(combo.getItemAt(i)))) {
						combo.setSelectedIndex(i);
					}
				}
			});
			screenshot(ask, "i17-askforparamset");
			clickLater(ask, "OK");
			main.join(20000);
		} finally {
			System.clearProperty("dbserver.host");
			System.clearProperty("dbserver.db");
		}
		JTable table = results("i17-showresults");
		// Exactly one row is expected, with columns 1 to 3 holding nome, descricao and script of
		// the picked row, so the joined text reads "1 outro x s2".
		assertEquals("1 outro x s2", table.getRowCount() + " " + table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 3));
	}

	@Test
	void parsedSelectRunsInTheConsole() throws Exception {
		File sql = File.createTempFile("i17parser", ".sql");
		sql.deleteOnExit();
		// The expected output below shows that the comment line is dropped and the remaining lines
		// are joined with spaces into one quoted string.
		Files.writeString(sql.toPath(), "-- os nomes\nselect nome\nfrom scripts\nwhere descricao <> 'X'\norder by id;\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer so the line printed by main can be compared; the
		// original stream is restored in finally even if main throws.
		System.setOut(new PrintStream(printed, true));
		System.setProperty("parser.file", sql.getPath());
		try {
			ParserSQLSelectToBeanshell.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("parser.file");
		}
		String script = printed.toString().trim();
		assertEquals("showResults( execSelect( \" select nome from scripts where descricao <> 'X' order by id;;\" ) );", script);

		// Connects to the test database before runScript, which is called here without main and
		// without the dbserver properties.
		new DefaultDatabaseInitializer("127.0.0.1", "5432", DB, "postgres", "").doInit();
		new BeanshellLogic().runScript(script);
		JTable table = results(null);
		// Both rows come back ordered by id; descricao values 'lista' and 'x' both differ from 'X'
		// because PostgreSQL compares text case-sensitively.
		assertEquals("2 cidades outro", table.getRowCount() + " " + table.getValueAt(0, 0) + " " + table.getValueAt(1, 0));

		// A quoted identifier and a backslash stay as written inside the script's string.
		new BeanshellLogic().runScript(ParserSQLSelectToBeanshell.parseFromString(
				"select \"nome\" from scripts where descricao <> 'a\\b' order by id"));
		table = results(null);
		assertEquals("2 cidades outro", table.getRowCount() + " " + table.getValueAt(0, 0) + " " + table.getValueAt(1, 0));
	}

	private static JTable results(String screenshot) throws Exception {
		Window frame = waitForWindow(w -> w instanceof JFrame && "Resultados".equals(((JFrame) w).getTitle()));
		if (screenshot != null) {
			screenshot(frame, screenshot);
		}
		// Disposing closes the frame on the event thread; its JTable and model stay readable
		// afterwards.
		SwingUtilities.invokeAndWait(frame::dispose);
		return find(frame, JTable.class, t -> true);
	}
}

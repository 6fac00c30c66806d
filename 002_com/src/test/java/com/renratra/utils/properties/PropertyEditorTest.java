/*
 * Drives PropertyEditor's window through Swing. It writes a plain and an XML properties file,
 * opens each through the file button's chooser, edits table cells, presses Gravar and polls the
 * file on disk until the saved content appears. The combo box is set to its second entry before
 * the XML file is opened, and that save is read back as XML. Cell edits run on the event thread
 * through invokeAndWait, while clicks go through clickLater and their results are awaited with
 * waitFor.
 */
package com.renratra.utils.properties;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * PropertyEditor.main edits a plain and an XML properties file and saves them, and saves
 * the rows it holds into a new file.
 */
class PropertyEditorTest {

	@Test
	void editsAndSavesPlainAndXmlFiles() throws Exception {
		File dir = Files.createTempDirectory("i17props").toFile();
		File plain = new File(dir, "app.properties");
		File xml = new File(dir, "conf.xml");
		Properties p = new Properties();
		p.setProperty("a", "1");
		p.setProperty("b", "2");
		try (OutputStream out = new FileOutputStream(plain)) {
			p.store(out, null);
		}
		try (OutputStream out = new FileOutputStream(xml)) {
			p.storeToXML(out, null);
		}

		// main returns nothing, so the editor is found among the open windows by its type.
		PropertyEditor.main(new String[0]);
		PropertyEditor editor = (PropertyEditor) waitForWindow(w -> w instanceof PropertyEditor);
		JTable table = find(editor.getContentPane(), JTable.class, t -> true);

		choose(editor, plain);
		SwingUtilities.invokeAndWait(() -> {
			// Column 0 holds keys and column 1 values; writing a key and value into the last,
			// blank row adds property c.
			table.setValueAt("10", row(table, "a"), 1);
			int blank = table.getRowCount() - 1;
			table.setValueAt("c", blank, 0);
			table.setValueAt("3", blank, 1);
			// The first text field found gets the text editado; the checks below compare only keys
			// and values, so this text is not checked.
			find(editor.getContentPane(), JTextField.class, f -> true).setText("editado");
		});
		screenshot(editor, "i17-propertyeditor");
		clickLater(editor, "Gravar");
		// Polls until the file holds three properties, then compares them sorted by key, because
		// Properties keeps no order.
		assertEquals("{a=10, b=2, c=3}", waitFor(() -> read(plain, false).size() == 3 ? sorted(read(plain, false)) : null));

		File copy = new File(dir, "copia.properties");
		// Choosing a new file name and saving again writes the rows the editor still holds, a=10,
		// b=2, c=3, into copia.properties.
		choose(editor, copy);
		clickLater(editor, "Gravar");
		assertEquals("{a=10, b=2, c=3}", waitFor(() -> copy.exists() ? sorted(read(copy, false)) : null));

		SwingUtilities.invokeAndWait(() -> find(editor.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(1));
		choose(editor, xml);
		SwingUtilities.invokeAndWait(() -> table.setValueAt("20", row(table, "b"), 1));
		clickLater(editor, "Gravar");
		// Opening the XML file replaces the rows with its a=1 and b=2, so after b is edited the
		// save holds a=1, b=20 and no c.
		assertEquals("{a=1, b=20}", waitFor(() -> "20".equals(read(xml, true).getProperty("b")) ? sorted(read(xml, true)) : null));
		SwingUtilities.invokeAndWait(editor::dispose);
	}

	/**
	 * Clicks the file button by its own text, waits for the dialog holding a JFileChooser,
	 * approves the file on the event thread, and returns only once the dialog is hidden, so the
	 * next step sees the chosen file.
	 */
	private static void choose(PropertyEditor editor, File file) throws Exception {
		clickLater(editor, editor.fileButton.getText());
		JDialog dialog = (JDialog) waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class, c -> true) != null);
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitFor(() -> dialog.isShowing() ? null : dialog);
	}

	/**
	 * Finds the row whose column 0 equals the key; when no row has it, the test fails with the key
	 * as the message.
	 */
	private static int row(JTable table, String property) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (property.equals(table.getValueAt(r, 0))) {
				return r;
			}
		}
		throw new AssertionError(property);
	}

	/**
	 * Loads the file as XML or as plain properties, wrapping checked exceptions so it can be
	 * called inside the waitFor lambdas.
	 */
	private static Properties read(File file, boolean xml) {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			if (xml) {
				p.loadFromXML(in);
			} else {
				p.load(in);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return p;
	}

	/**
	 * A TreeMap orders the keys, so the text is stable, for example {a=10, b=2, c=3}.
	 */
	private static String sorted(Properties p) {
		return new TreeMap<Object, Object>(p).toString();
	}
}

/*
 * Drives the GDH tool, which turns an Excel sheet of episodes into the fixed-width input file of
 * the grouper and loads the grouper's output back into a table. writeEpisodes builds the sheet and
 * expected() spells out the exact text that must result. GDHWindow's buttons open an AWT
 * FileDialog that choose() fills in by typing a path and pressing OK. GDHLogic.main runs the same
 * conversion on a file at a fixed path.
 */
package com.renratra.utils.gdh;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.gdh.logic.GDHLogic;
import com.renratra.utils.gdh.ui.GDHWindow;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GDHTest {

	static {
		// the AWT file dialog made of AWT components, which the tests fill in
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	/** Two episodes, the first with a row that adds a diagnosis and a procedure; all cells text. */
	static void writeEpisodes(File xls) throws Exception {
		// The header comes first. The second data row has no episode and only adds the secondary
		// diagnosis 272.4 and the procedure 99.04 to the episode above it. The last row writes its
		// birth date as "1950.0", "12.0", "31.0" and has no discharge date.
		String[][] rows = {
				{ "episodio", "utente", "interno", "nome", "apelido", "ano", "mes", "dia", "ano", "mes", "dia", "ano", "mes", "dia",
						"sexo", "dp", "pna", "ds", "pna", "proc", "destino" },
				{ "12345", "123456789", "INT001", "João", "Silva", "1980", "3", "7", "2013", "5", "2", "2013", "5", "6", "f", "250.01", "N",
						"401.9", "Y", "88.72", "1" },
				{ null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "272.4", "", "99.04" },
				{ "77", "987654321", "INT002", "Rui", "Sá", "1950.0", "12.0", "31.0", "2013", "5", "20", null, null, null, "m", "486",
						null, null, null, null, "2" } };
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
			HSSFSheet sheet = book.createSheet("episodios");
			for (int r = 0; r < rows.length; r++) {
				HSSFRow row = sheet.createRow(r);
				// Null cells are never created, so they read as missing, not as empty text.
				for (int c = 0; c < rows[r].length; c++)
					if (rows[r][c] != null)
						row.createCell(c).setCellValue(rows[r][c]);
			}
			book.write(out);
		}
	}

	static String expected() {
		// Ages are computed against today, so the expected text stays right in any year.
		int age1 = Period.between(LocalDate.of(1980, 3, 7), LocalDate.now()).getYears();
		int age2 = Period.between(LocalDate.of(1950, 12, 31), LocalDate.now()).getYears();
		// The episode is padded with zeros to 13 digits (12345 becomes 0000000012345) and the name
		// becomes "apelido, nome" in 31 columns. Codes lose their dot (250.01 becomes 25001) and
		// secondary codes are joined by a space. Sex is upper-cased. A missing discharge date
		// repeats the admission date, 20/05/2013. The flags "Y" and an empty cell give "YY", and
		// the second episode's missing flag gives "Y".
		return "0000000012345" + "123456789        " + pad("Silva, João", 31) + "INT001         " + "02/05/2013" + "06/05/2013" + "    "
				+ "07/03/1980" + String.format("%03d", age1) + "000" + "F" + "1" + " " + "0000" + "000" + "  " + "25001" + "25001"
				+ pad("4019 2724", 70) + pad("88729904", 60) + "N" + pad("YY", 14) + "\r\n"
				+ "0000000000077" + "987654321        " + pad("Sá, Rui", 31) + "INT002         " + "20/05/2013" + "20/05/2013" + "    "
				+ "31/12/1950" + String.format("%03d", age2) + "000" + "M" + "2" + " " + "0000" + "000" + "  " + "486  " + "486  "
				+ pad("", 70) + pad("", 60) + "Y" + pad("", 14) + "\r\n";
	}

	static String pad(String s, int width) {
		return String.format("%-" + width + "s", s);
	}

	/** GDHMain, year and month, the Excel file picked in the dialog: <ano>_<MM>_gdh.txt beside it. */
	@Test
	void mainConvertsTheExcelEpisodesToTheGrouperFile(@TempDir Path dir) throws Exception {
		File xls = dir.resolve("episodios.xls").toFile();
		writeEpisodes(xls);
		GDHMain.main(new String[0]);
		Window window = waitForWindow(w -> w instanceof GDHWindow);
		SwingUtilities.invokeAndWait(() -> {
			// The first text field takes the year, and the one with two columns takes the month.
			find(window, JTextField.class, t -> true).setText("2013");
			find(window, JTextField.class, t -> t.getColumns() == 2).setText("5");
		});
		// clickLater keeps the test free while the button's action waits on the file dialog.
		clickLater(window, "Criar Ficheiro para Agrupador a partir de Ficheiro Excel");
		choose(xls);

		// The output is named from the year and the zero-padded month and is written beside the
		// Excel file.
		File out = dir.resolve("2013_05_gdh.txt").toFile();
		waitFor(() -> out.length() > 0 ? out : null);
		// The output is compared byte for byte as ISO-8859-1, which keeps "João" and "Sá" as
		// single characters.
		assertEquals(expected(), Files.readString(out.toPath(), StandardCharsets.ISO_8859_1));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** "Verificar" loads the grouper's fixed-width output into the table. */
	@Test
	void verificarLoadsTheGrouperOutputIntoTheTable(@TempDir Path dir) throws Exception {
		File out = dir.resolve("agrupador.txt").toFile();
		Files.writeString(out.toPath(), grouperLine("0000000012345", "123456789", "INT001", "02/05/2013", "06/05/2013", "541") + "\n"
				+ grouperLine("0000000000077", "987654321", "INT002", "20/05/2013", "20/05/2013", "127") + "\n");
		GDHWindow window = new GDHWindow();
		SwingUtilities.invokeAndWait(() -> window.setVisible(true));
		clickLater(window, "Verificar Saída do Agrupador");
		choose(out);

		JTable table = find(window, JTable.class, t -> true);
		waitFor(() -> table.getRowCount() == 2 ? table : null);
		screenshot(window, "i16-gdh");
		// The internal number keeps its padding to 15 characters, as it was read from the
		// fixed-width line.
		assertArrayEquals(new Object[] { "02/05/2013", "06/05/2013", "0000000012345", "123456789", "INT001         ", "541" }, row(table, 0));
		assertEquals("127", table.getValueAt(1, 5));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** GDHLogic.main reads gdhs_in_teste.xls in /home/user/Documents/data and writes 2013_05_gdh.txt there. */
	@Test
	void logicMainConvertsItsFixedFile() throws Exception {
		File data = new File("/home/user/Documents/data");
		data.mkdirs();
		File xls = new File(data, "gdhs_in_teste.xls");
		File out = new File(data, "2013_05_gdh.txt");
		// Any output left from an earlier run is deleted, so the read below can only see what this
		// run wrote.
		out.delete();
		writeEpisodes(xls);
		try {
			GDHLogic.main(new String[0]);
			assertEquals(expected(), Files.readString(out.toPath(), StandardCharsets.ISO_8859_1));
		} finally {
			xls.delete();
			out.delete();
		}
	}

	private static String grouperLine(String episodio, String utente, String interno, String admissao, String alta, String gdh) {
		// Episode and patient number fill 72 columns, then the internal number 15, the admission
		// date 10, two blanks and the discharge date padded to 635. The GDH therefore starts at
		// column 72 + 15 + 10 + 2 + 635 = 734.
		return pad(episodio + utente, 72) + pad(interno, 15) + admissao + "  " + pad(alta, 635) + gdh;
	}

	private static Object[] row(JTable table, int r) {
		Object[] values = new Object[table.getColumnCount()];
		for (int c = 0; c < values.length; c++)
			values[c] = table.getValueAt(r, c);
		return values;
	}

	/** Types the path into the AWT file dialog and presses OK. */
	private static void choose(File file) throws Exception {
		// The dialog is found through the window list, and a short pause comes before its
		// components are searched.
		FileDialog dialog = (FileDialog) waitForWindow(w -> w instanceof FileDialog);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {
			List<Component> all = all(dialog);
			TextField selection = null;
			// The last TextField in the tree is taken as the field for the file name.
			for (Component c : all)
				if (c instanceof TextField)
					selection = (TextField) c;
			selection.setText(file.getAbsolutePath());
			// OK is found by its action command and pressed by dispatching an action event to it.
			for (Component c : all)
				if (c instanceof Button && "OK".equals(((Button) c).getActionCommand()))
					c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK"));
		});
	}

	/**
	 * Collects every component below the root, depth first, with parents before their children.
	 */
	private static List<Component> all(Container root) {
		List<Component> list = new ArrayList<>();
		for (Component c : root.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container) c));
		}
		return list;
	}
}

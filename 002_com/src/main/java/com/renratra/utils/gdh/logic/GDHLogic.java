/*
 * Reads the first sheet of a legacy .xls workbook into GDHInputBean records, one per row whose
 * first cell is present. Rows with an empty first cell are folded into the previous record as
 * extra secondary diagnoses and procedures. export then joins each record's toExportFormat text
 * and writes it as one ISO-8859-1 file named after a year and month. Callers reach both methods
 * through a lazily created shared instance, and readFile's list is the expected input to export.
 */
package com.renratra.utils.gdh.logic;

import com.renratra.utils.date.DateUtils;
import com.renratra.utils.gdh.bean.GDHInputBean;
import com.renratra.utils.strings.NumberString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

public class GDHLogic {

	/**
	 * Created on the first getInstance call; the class has no instance fields, so every caller
	 * shares one stateless object.
	 */
	private static GDHLogic instance = null;
	private static final Object LOCK = new Object();

	private GDHLogic() {
	}

	/**
	 * Locking on LOCK makes the null check and the creation one atomic step, so concurrent first
	 * calls still end up with a single instance.
	 */
	public static GDHLogic getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new GDHLogic();
			}
		}
		return instance;
	}

	/**
	 * Expects a header row, then rows of text cells, because getStringCellValue fails on numeric
	 * cells. Cells 0-10, 14, 15 and 20 of an episode row must exist or a NullPointerException is
	 * thrown, and every failure propagates to the caller.
	 */
	public List<GDHInputBean> readFile(String dir, String file) throws Exception {
		List<GDHInputBean> input = new LinkedList<>();
		FileInputStream fis = new FileInputStream(new File(dir, file));
		HSSFWorkbook book = new HSSFWorkbook(fis);
		HSSFSheet sheet = book.getSheetAt(0);
		// On a sheet with no rows the header skip below throws NoSuchElementException.
		Iterator<Row> rows = sheet.rowIterator();
		// skip the header row
		rows.next();
		while (rows.hasNext()) {
			HSSFRow row = (HSSFRow) rows.next();
			// A filled first cell starts a new episode; an absent one marks a continuation row,
			// handled in the else branch.
			if (row.getCell(0) != null) {
				String episodio = row.getCell(0).getStringCellValue();
				String numeroUtente = row.getCell(1).getStringCellValue();
				String numeroInterno = row.getCell(2).getStringCellValue();
				String primeiroNome = row.getCell(3).getStringCellValue();
				String ultimoNome = row.getCell(4).getStringCellValue();
				String anoNascimento = row.getCell(5).getStringCellValue();
				String mesNascimento = row.getCell(6).getStringCellValue();
				String diaNascimento = row.getCell(7).getStringCellValue();
				String anoEntrada = row.getCell(8).getStringCellValue();
				String mesEntrada = row.getCell(9).getStringCellValue();
				String diaEntrada = row.getCell(10).getStringCellValue();
				String anoAlta = row.getCell(11) != null ? row.getCell(11).getStringCellValue() : null;
				String mesAlta = row.getCell(12) != null ? row.getCell(12).getStringCellValue() : null;
				String diaAlta = row.getCell(13) != null ? row.getCell(13).getStringCellValue() : null;
				String sexo = row.getCell(14).getStringCellValue();
				String diagnosticoPrincipal = row.getCell(15).getStringCellValue();
				String diagnosticoPrincipalPNA = row.getCell(16) != null ? row.getCell(16).getStringCellValue() : null;
				String diagnosticoSecundario = row.getCell(17) != null ? row.getCell(17).getStringCellValue() : null;
				String diagnosticoSecundarioPNA = row.getCell(18) != null ? row.getCell(18).getStringCellValue() : null;
				String procedimento = row.getCell(19) != null ? row.getCell(19).getStringCellValue() : null;
				String destinoAposAlta = row.getCell(20).getStringCellValue();

				// Date parts are numeric strings, possibly with a decimal part, parsed via Double
				// and truncated: day "5", month "3.0" and year "1975.0" become "5/3/1975" for
				// DateUtils.guessDate.
				Date dataNascimento = DateUtils
						.guessDate(new Double(diaNascimento).intValue() + "/" + new Double(mesNascimento).intValue()
								+ "/" + new Double(anoNascimento).intValue());
				Date dataEntrada = DateUtils.guessDate(new Double(diaEntrada).intValue() + "/"
						+ new Double(mesEntrada).intValue() + "/" + new Double(anoEntrada).intValue());
				Date dataAlta = null;
				// The discharge date is optional and keyed on the year cell alone; when the year
				// is filled, the day and month must be numeric too.
				if (anoAlta != null && !anoAlta.isEmpty()) {
					dataAlta = DateUtils.guessDate(new Double(diaAlta).intValue() + "/" + new Double(mesAlta).intValue()
							+ "/" + new Double(anoAlta).intValue());
				}

				List<String> diagnosticosSecundarios = new LinkedList<String>();
				List<String> diagnosticosSecundariosPNA = new LinkedList<String>();
				// Flags keep only their first character, so "No" becomes "N"; an empty or missing
				// flag defaults to "Y".
				if (diagnosticoPrincipalPNA != null && !diagnosticoPrincipalPNA.isEmpty()) {
					diagnosticoPrincipalPNA = diagnosticoPrincipalPNA.substring(0, 1);
				} else {
					diagnosticoPrincipalPNA = "Y";
				}
				// The two secondary lists grow together, one flag per diagnosis, so their indexes
				// stay aligned.
				if (diagnosticoSecundario != null && !diagnosticoSecundario.isEmpty()) {
					diagnosticosSecundarios.add(diagnosticoSecundario);
					diagnosticosSecundariosPNA.add(diagnosticoSecundarioPNA != null && !diagnosticoSecundarioPNA.isEmpty() ? diagnosticoSecundarioPNA.substring(0, 1) : "Y");
				}
				List<String> procedimentos = new LinkedList<String>();
				if (procedimento != null && !procedimento.isEmpty()) {
					procedimentos.add(procedimento);
				}
				input.add(new GDHInputBean(episodio, numeroUtente, numeroInterno, primeiroNome, ultimoNome,
						dataNascimento, dataEntrada, dataAlta, sexo, diagnosticoPrincipal, diagnosticoPrincipalPNA,
						diagnosticosSecundarios, diagnosticosSecundariosPNA, procedimentos, destinoAposAlta));
			} else {
				// continuation row: extra secondary diagnoses / procedures for the previous episode
				String diagnosticoSecundario = row.getCell(17) != null ? row.getCell(17).getStringCellValue() : null;
				String diagnosticoSecundarioPNA = row.getCell(18) != null ? row.getCell(18).getStringCellValue() : null;
				String procedimento = row.getCell(19) != null ? row.getCell(19).getStringCellValue() : null;
				// Appends to the latest episode; a continuation row before any episode row makes
				// input.get(-1) throw IndexOutOfBoundsException.
				if (diagnosticoSecundario != null && !diagnosticoSecundario.isEmpty()) {
					input.get(input.size() - 1).getDiagnosticosSecundarios().add(diagnosticoSecundario);
					input.get(input.size() - 1)
							.getDiagnosticosSecundariosPNA()
							.add(diagnosticoSecundarioPNA != null && !diagnosticoSecundarioPNA.isEmpty()
									? diagnosticoSecundarioPNA.substring(0, 1) : "Y");
				}

				if (procedimento != null && !procedimento.isEmpty()) {
					input.get(input.size() - 1).getProcedimentos().add(procedimento);
				}
			}
		}
		fis.close();
		return input;
	}

	/**
	 * The whole output is built in memory before the disk is touched, so a failure in
	 * toExportFormat leaves any existing file unchanged.
	 */
	public void export(List<GDHInputBean> input, String outputDir, int ano, int mes) throws Exception {
		String lines = "";
		for (GDHInputBean bean : input) {
			lines += bean.toExportFormat();
		}
		// ISO-8859-1 encodes each character as exactly one byte.
		byte[] data = lines.getBytes("ISO-8859-1");
		// The file name is the year, an underscore, the month passed through NumberString.padZeros
		// with width 2, then _gdh.txt, placed inside outputDir.
		File outFile = new File(new File(outputDir), ano + "_" + NumberString.padZeros(mes, 2) + "_gdh.txt");
		// Any answer but Yes, including closing the dialog, returns without writing; Yes
		// overwrites the existing file.
		if (outFile.exists()) {
			if (JOptionPane.showConfirmDialog(null, "Já existe um ficheiro com o nome " + outFile.getName() + ". Substituir?", "Ficheiro existe...", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		FileOutputStream fos = new FileOutputStream(outFile);
		fos.write(data);
		fos.close();
	}

	/**
	 * Sample run that converts a fixed test workbook for year 2013, month 5, using the same two
	 * calls the window makes.
	 */
	public static void main(String[] args) throws Exception {
		List<GDHInputBean> input = GDHLogic.getInstance().readFile("/home/user/Documents/data", "gdhs_in_teste.xls");
		GDHLogic.getInstance().export(input, "/home/user/Documents/data/", 2013, 5);
	}

}

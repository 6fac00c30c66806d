/*
 * Swing frame driving both sides of a grouper run. converter turns a chosen Excel workbook into
 * the grouper input file through GDHLogic, and verificar loads a fixed-width result file into a
 * six-column table. The year and month typed in the top row only name the exported file. Both
 * actions share the table model and clear it before working.
 */
package com.renratra.utils.gdh.ui;

import com.renratra.utils.documents.IntegerDocument;
import com.renratra.utils.documents.YearDocument;
import com.renratra.utils.gdh.bean.GDHInputBean;
import com.renratra.utils.gdh.bean.GDHOutputBean;
import com.renratra.utils.gdh.logic.GDHLogic;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class GDHWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	protected final JLabel anoLabel = new JLabel("Ano");
	protected final JTextField anoText = new JTextField(4);
	protected final JLabel mesLabel = new JLabel("Mês");
	protected final JTextField mesText = new JTextField(2);
	protected final JButton criarFicheiroButton = new JButton("Criar Ficheiro para Agrupador a partir de Ficheiro Excel");
	protected final JButton verificarOutput3M = new JButton("Verificar Saída do Agrupador");
	/**
	 * Column order mirrors the argument order of the GDHOutputBean built in verificar.
	 */
	protected final VectorTableModel<GDHOutputBean> model = new VectorTableModel<GDHOutputBean>(new String[] { "Data Admissão", "Data de Alta", "Episódio", "Utente", "Interno", "GDH" });
	protected final BaseTable table = new BaseTable(model);
	protected final JScrollPane scp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	public GDHWindow() {
		setupComponents();
		setupListeners();
	}

	private void setupComponents() {
		setTitle("GDHs");
		anoText.setDocument(new YearDocument());
		mesText.setDocument(new IntegerDocument(2, false));
		// One fill-growing column with wrap puts each component on its own row. The exception is
		// the first five components, which split 5 packs into the year and month row, with the
		// empty label padding that row.
		getContentPane().setLayout(new MigLayout("fill, wrap", "[fill, grow 100]", "[]"));
		getContentPane().add(anoLabel, "split 5");
		getContentPane().add(anoText, "");
		getContentPane().add(mesLabel, "");
		getContentPane().add(mesText, "");
		getContentPane().add(new JLabel(), "");
		getContentPane().add(criarFicheiroButton, "");
		getContentPane().add(verificarOutput3M, "");
		getContentPane().add(scp, "");
		setSize(new Dimension(750, 500));
	}

	private void setupListeners() {
		criarFicheiroButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				converter();
			}
		});
		verificarOutput3M.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				verificar();
			}
		});
	}

	/**
	 * Needs both fields filled; it then reads the chosen workbook and writes the export into the
	 * same directory the workbook came from.
	 */
	public void converter() {
		String anoStr = anoText.getText();
		String mesStr = mesText.getText();
		if (!anoStr.isEmpty() && !mesStr.isEmpty()) {
			FileDialog inputDialog = new FileDialog(this, "Ficheiro de Excel", FileDialog.LOAD);
			String baseDir = System.getProperty("user.home");
			inputDialog.setDirectory(baseDir);
			inputDialog.setVisible(true);
			String fileName = inputDialog.getFile();
			String dirName = inputDialog.getDirectory();
			List<GDHInputBean> input;
			// A cancelled dialog returns a null file name, leaving the table untouched.
			if (fileName == null) {
				return;
			}
			// Cleared even though this action never fills the table, so results from an earlier
			// check disappear once a file is picked.
			model.clearAll();
			try {
				input = GDHLogic.getInstance().readFile(dirName, fileName);
			} catch (Exception e) {
				DialogException.showExceptionMessage(e, "Erro a carregar ficheiro de Excel: " + e.getMessage(), false);
				return;
			}
			try {
				// Only the year is trimmed. A non-numeric year or month makes parseInt throw
				// NumberFormatException, which is reported here as an export error with nothing
				// written.
				GDHLogic.getInstance().export(input, dirName, Integer.parseInt(anoStr.trim()), Integer.parseInt(mesStr));
			} catch (Exception e) {
				DialogException.showExceptionMessage(e, "Erro a Exportar: " + e.getMessage(), false);
				return;
			}
		} else {
			JOptionPane.showMessageDialog(this, "Tem de preencher Ano e Mês.", "Preencher...", JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Each line must hold at least 737 characters, since fields are cut at fixed offsets: for
	 * example the episode from 0 to 13 and the GDH from 734 to 737.
	 */
	public void verificar() {
		model.clearAll();
		FileDialog dialog = new FileDialog(this, "Verificar GDHs de ficheiro", FileDialog.LOAD);
		String baseDir = System.getProperty("user.home");
		dialog.setDirectory(baseDir);
		dialog.setVisible(true);
		String fileName = dialog.getFile();
		String dirName = dialog.getDirectory();
		if (fileName == null) {
			return;
		}
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(dirName + fileName));
		} catch (FileNotFoundException e) {
			DialogException.showExceptionMessage(e, "O ficheiro " + fileName + " não existe.", false);
			return;
		}
		try {
			List<GDHOutputBean> values = model.getValues();
			values.clear();
			String line;
			// fixed-width records produced by the grouper
			while ((line = br.readLine()) != null) {
				// The offsets give widths of 13, 9, 15, 10, 10 and 3 characters. A shorter line
				// throws StringIndexOutOfBoundsException, which the catch below reports, ending
				// the load.
				String codigoEpisodio = line.substring(0, 13);
				String numeroUtente = line.substring(13, 22);
				String numeroInterno = line.substring(72, 87);
				String dataAdmissao = line.substring(87, 97);
				String dataAlta = line.substring(99, 109);
				String gdh = line.substring(734, 737);
				GDHOutputBean value = new GDHOutputBean(dataAdmissao, dataAlta, codigoEpisodio, numeroUtente, numeroInterno, gdh);
				values.add(value);
			}
			// The collected list is handed back to the model so the table shows the new rows.
			model.setValues(values);
			br.close();
			System.out.println("DONE");
		} catch (Exception e) {
			DialogException.showExceptionMessage(e, "Erro a verificar", true);
		}
	}
}

/*
 * Runs a SearchExecuter's search in an application-modal dialog and lets the user pick one result.
 * The searcher supplies the title, column names, widths and result rows; the model shows each row
 * from column 1 on and keeps column 0 as the row's id. Search fills the model. Choose or a double
 * click stores the selected row's id and hides the dialog, and Cancel clears it. Once setVisible
 * returns, getSelected gives that id, and getSelectedObject loads it when the searcher can load.
 */
package com.renratra.utils.ui.search;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.Virtual2DTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal search: the user types a pattern, the searcher's rows are listed, and the chosen row's id
 * (column 0 of the searcher's rows) is kept for getSelected.
 */
public class SearchDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SearchExecuter searcher;
	private final JTextField patternField = new JTextField(20);
	private final Virtual2DTableModel model;
	private final BaseTable table;
	private Object selected = null;

	public SearchDialog(Window owner, SearchExecuter searcher) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.searcher = searcher;
		// Default title, kept when the searcher throws.
		String title = "Procurar";
		try {
			title = searcher.getSearchTitle();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		setTitle(title);
		// The id in column 0 is kept but not shown.
		int[] translator = new int[searcher.getColumnNames().length];
		// View column i reads inner column i + 1; e.g. three column names give the translator {1,
		// 2, 3}.
		for (int i = 0; i < translator.length; i++) {
			translator[i] = i + 1;
		}
		model = new Virtual2DTableModel(searcher.getColumnNames(), translator, null);
		table = new BaseTable(model);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Integer[] widths = searcher.getColumnWithds();
		// Widths are indexed by view column; a null array or a null entry keeps the table's own
		// width.
		for (int i = 0; widths != null && i < widths.length; i++) {
			if (widths[i] != null) {
				table.fixColumnWidth(i, widths[i]);
			}
		}
		setupLayout();
		setSize(600, 400);
		setLocationRelativeTo(owner);
	}

	private void setupLayout() {
		JButton searchButton = new JButton("Procurar");
		JButton chooseButton = new JButton("Escolher");
		JButton cancelButton = new JButton("Cancelar");
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(patternField);
		top.add(searchButton);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (searcher.hasDetails()) {
			JButton detailsButton = new JButton("Detalhes");
			detailsButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// With no row selected, the searcher is given a null selection.
						searcher.showDetails(SearchDialog.this, selectedId());
					} catch (Exception ex) {
						ErrorLogger.logException(ex);
					}
				}
			});
			bottom.add(detailsButton);
		}
		bottom.add(chooseButton);
		bottom.add(cancelButton);
		setLayout(new BorderLayout(5, 5));
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		// Pressing Enter in the pattern field runs the search.
		getRootPane().setDefaultButton(searchButton);

		searchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				search(patternField.getText());
			}
		});
		chooseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing selected makes getSelected return null even after an earlier choice in
				// this dialog.
				selected = null;
				setVisible(false);
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});
	}

	/**
	 * Lists the rows the searcher finds for the pattern; an error is logged and the list emptied.
	 */
	public void search(String pattern) {
		try {
			model.setValues(searcher.search(pattern));
		} catch (Exception e) {
			ErrorLogger.logException(e);
			// Emptying the model keeps earlier results from standing as the answer to the failed
			// search.
			model.clear();
		}
	}

	private Object selectedId() {
		int row = table.getSelectedRow();
		// Reads column 0 of the model's data, which holds the id that the view hides.
		return row < 0 ? null : model.getValues().get(row, 0);
	}

	private void choose() {
		selected = selectedId();
		// With no selected row, or a null id, the dialog stays open.
		if (selected != null) {
			setVisible(false);
		}
	}

	/**
	 * The id of the chosen row, null when none was chosen.
	 */
	public Object getSelected() {
		return selected;
	}

	/**
	 * The chosen row's object, through a searcher that loads; null when none was chosen.
	 */
	public Object getSelectedObject() throws Exception {
		// A searcher that cannot load gives null even when an id was chosen.
		return selected != null && searcher instanceof SearchExecuterLoad ? ((SearchExecuterLoad) searcher).loadByID(selected) : null;
	}
}

/*
 * Modal dialog that lists IDObjects from a ListEditorProvider in a one-column table and lets the
 * user choose one and, unless selectOnly, create or delete entries through the provider. Selecting
 * a row copies its ID into id and its text into the description editor, which is a JTextField or,
 * with useTextArea, a scrollable text area. OK saves first when Novo has put the dialog in
 * new-object mode and closes only if that save succeeds; Cancelar restores the ID last preselected
 * through setSelected. Each save or delete reloads the whole table from provider.loadObjects, and
 * after closing, callers read getID and getIsNew.
 */
package com.renratra.utils.ui.editor;

import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class ListEditorDialog extends CustomJDialog implements ActionListener,
		ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_TITLE_EDIT = "Criar/Editar ";
	private static final String DEFAULT_TITLE_RO = "Escolher ";
	/**
	 * Source and sink of the entries: loadObjects, saveObject and deleteObject are the only
	 * provider calls in this class.
	 */
	private ListEditorProvider provider;
	
	private EvoTable<ColumnizedMappable> evoTable;

	private final JButton okButton, cancelarButton, novoButton, apagarButton, limparButton;
	private final JTextField descricaoText;
	/**
	 * ID preselected through setSelected and copied back into id on Cancelar; null when nothing
	 * was preselected.
	 */
	private Integer oldID;
	/**
	 * ID of the selected row or of the newly saved object, and null after Novo, Limpar or a null
	 * setSelected; getID returns this value.
	 */
	private Integer id;
	/**
	 * Set by Novo and not cleared by any method of this class; while it is true, OK runs save
	 * before closing.
	 */
	private boolean isNew;
	private String objecto;
	/**
	 * Decides whether Novo is enabled, and whether Apagar is enabled when a row is selected or
	 * preselected.
	 */
	private boolean editEnabled;
	private boolean selectOnly;
	private boolean search;
	private String title;
	private EvoScrollableTextArea textArea;
	private boolean useTextArea;

	/**
	 * Este construtor chama o outro indicando que não se trata
	 * de uma figura de selecção.
	 * @param owner Janela pai 
	 */
	public ListEditorDialog(Window owner, final String objecto, ListEditorProvider listProvider) throws Exception {
		this(owner, objecto, listProvider, false, false);
	}
	
	/**
	 * Este construtor chama o outro com o título por defeito.
	 */
	public ListEditorDialog(Window owner, final String objecto, 
			ListEditorProvider listProvider, boolean selectOnly, boolean search) throws Exception {
		// The default titles end in a space because setupComponents appends objecto directly, e.g.
		// "Escolher " followed by "Cor" gives "Escolher Cor".
		this(owner, objecto, listProvider, selectOnly, search,
				selectOnly ? DEFAULT_TITLE_RO : DEFAULT_TITLE_EDIT);
	}
	
	/**
	 * Este construtor chama o outro não usando JTextArea.
	 */
	public ListEditorDialog(Window owner, final String objecto, 
			ListEditorProvider listProvider, boolean selectOnly, boolean search, String title) throws Exception {
		this(owner, objecto, listProvider, selectOnly, search, title, false);
	}
	
	public ListEditorDialog(Window owner, final String objecto, 
			ListEditorProvider listProvider, boolean selectOnly, boolean search, String title, boolean useTextArea) throws Exception {
		super(owner, true);
		
		descricaoText = new JTextField();
		okButton = new JButton("OK");
		cancelarButton = new JButton("Cancelar");
		novoButton = new JButton("Novo");
		apagarButton = new JButton("Apagar");
		limparButton = new JButton("Limpar");
		
		textArea = new EvoScrollableTextArea();
		this.useTextArea = useTextArea;
		
		isNew = false;
		oldID = null;
		this.objecto = objecto;
		provider = listProvider;
		editEnabled = true;
		this.selectOnly = selectOnly;
		this.search = search;
		this.title = title;
		setupComponents();
		
		if (owner != null)
			centerSuper();
		else
			center();
	}
	
	private void setupComponents() throws Exception {
		setSize(600, 300);
		setResizable(false);
		setTitle(title + objecto);
		centerSuper();
		
		// tabela
		evoTable = new EvoTable<ColumnizedMappable>(
								new VectorTableModel(new String[] {objecto}), 
								new EvoTableAdapter<ColumnizedMappable>() {
									// The table calls this on each single-row selection change,
									// and changeSelect is what fills the editor and sets id.
									public void singleSelectionChanged(ColumnizedMappable selected) {
										changeSelect();
									}
								},
								true, search);
		evoTable.setMinimumSize(new Dimension(300, 200));
		evoTable.setMaximumSize(new Dimension(300, 200));
		evoTable.setPreferredSize(new Dimension(300, 200));
		evoTable.setSize(new Dimension(300, 200));

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.add(evoTable, BorderLayout.CENTER);
		
		// configurar botões
		okButton.addActionListener(this);
		cancelarButton.addActionListener(this);
		novoButton.addActionListener(this);
		apagarButton.addActionListener(this);
		limparButton.addActionListener(this);
		
		// configurar o editor de texto
		descricaoText.setEnabled(false);
		descricaoText.setColumns(20);
		
		textArea.getTextArea().setEditable(false);

		JPanel textPanel = new JPanel();
		textPanel.setBorder(BorderFactory.createEtchedBorder());
		JLabel descricaoLabel = new JLabel("Designação");
		// Only one of the two editors is added, and every later read or write goes to the one
		// chosen by useTextArea; the other is built but never placed in the layout.
		if (!useTextArea) {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[fill, grow][][][fill, grow]"));
			textPanel.add(new JPanel(), "growx 100, growy 100, wrap");
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(descricaoText, "growx 100, wrap");
		}
		else {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[][fill, grow]"));
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(textArea, "growy 100, growx 100, wrap");
		}

		// gerir o layout
		JPanel upperPanel = new JPanel(new MigLayout("fill, wrap", "[fill, grow][fill, grow]", "[][]"));
		upperPanel.add(tablePanel, "growy 100");
		upperPanel.add(textPanel, "growy 100, growx 100, wrap");
		// In selectOnly mode Novo and Apagar are never added, so the dialog offers just OK,
		// Cancelar and Limpar.
		if (!selectOnly) {
			upperPanel.add(novoButton, "spanx 2, split 5, align right,");
			upperPanel.add(okButton, "");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
			upperPanel.add(apagarButton, "");
		}
		else {
			upperPanel.add(okButton, "spanx 2, split 3, align right");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
		}
		setLayout(new BorderLayout());
		getContentPane().add(upperPanel, BorderLayout.CENTER);

		// copy paste
		if (!useTextArea)
			new CopyPasteHandler(descricaoText);
		else
			new CopyPasteHandler(textArea.getTextArea());
		
		// Rows are loaded before any selection exists, which is why Apagar and Limpar start
		// disabled.
		updateTable();
		apagarButton.setEnabled(false);
		limparButton.setEnabled(false);
	}
		
	private void updateTable() throws Exception {
		// Each object becomes a row keyed by getID whose only column is its toString text.
		IDObject[] objects = provider.loadObjects();
				
		List<ColumnizedMappable> values = new ArrayList<ColumnizedMappable>();
		for (int n = 0; n < objects.length; n++)
			values.add(new ColumnizedMappable(objects[n].getID(), objects[n].toString()));
		evoTable.setValues(values);
	}
			
	// eventos ------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okButton)) {
			// Stays true unless a new object is being saved; when save refuses empty text or the
			// provider fails, the dialog stays open.
			boolean valid = true;
			if (isNew)
				valid = save();
			if (valid) // fecha o diálogo
				close();
		} else if (e.getSource().equals(cancelarButton)) {
			id = oldID;
			close();
		} else if (e.getSource().equals(novoButton)) {
			// desseleccionar
			evoTable.clearSelection();
			
			// limpar o editor
			if (!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(true);
			} else {
				textArea.fill("");
				textArea.setEnabled(true);
			}

			// Nulling id makes save pass null to saveObject, and OK is relabelled Guardar for this
			// new-object mode.
			id = null;

			// indicar que é um objecto novo
			isNew = true;

			// alterar a figura
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);

			okButton.setText("Guardar");
		} else if (e.getSource().equals(apagarButton))
			apagar();
		else if (e.getSource().equals(limparButton)) {
			// Limpar deselects the row and empties the editor, but it leaves isNew and the
			// editor's enabled state unchanged.
			id = null;
			if (!useTextArea)
				descricaoText.setText("");
			else
				textArea.fill("");
			evoTable.clearSelection();
			evoTable.updateUI();
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
		}
	}

	/**
	 * With no row selected it returns early with Limpar and Apagar disabled. Otherwise it copies
	 * the row's ID and text into id and the editor, adds a tooltip that is HTML-wrapped when the
	 * text is long, and moves the caret to 0 so the text shows from its start.
	 */
	private void changeSelect() {
		ColumnizedMappable selected = evoTable.getSelectedRow();
		if (selected == null) {
			limparButton.setEnabled(false);
			// nenhuma linha seleccionada
			apagarButton.setEnabled(false);
			return;
		}
		id = selected.getID();
		String descricao = (String)(selected.getValue(0));
		if (!useTextArea) {
			descricaoText.setText(descricao);
			descricaoText.setToolTipText(insertHTMLBreak(descricao, 100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		apagarButton.setEnabled(editEnabled);
	}

	/**
	 * Performs the same steps as changeSelect when a list selection event reaches it.
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		ColumnizedMappable selected = evoTable.getSelectedRow();
		if (selected == null) {
			limparButton.setEnabled(false);
			// nenhuma linha seleccionada
			apagarButton.setEnabled(false);
			return;
		}
		id = selected.getID();
		String descricao = (String)(selected.getValue(0));
		if (!useTextArea) {
			descricaoText.setText(descricao);
			descricaoText.setToolTipText(insertHTMLBreak(descricao, 100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		apagarButton.setEnabled(editEnabled);
	}
	
	private void close() {
		setVisible(false);
		dispose();
	}

	public boolean getIsNew() {
		return (isNew);
	}

	public Integer getID() {
		return (id);
	}

	// criação/actualização
	private boolean save() {
		// The text is trimmed, so input made only of spaces counts as empty and is refused.
		String descricao = useTextArea ? textArea.save().trim() : descricaoText.getText().trim();
		if (descricao.isEmpty()) {
			JOptionPane.showMessageDialog(this,
					"A descrição não pode ser vazia.", "Erro...",
					JOptionPane.ERROR_MESSAGE);
			return (false);
		}

		try {
			// The provider gets the current id (null after Novo) and returns the ID to keep; if it
			// throws, id keeps its earlier value and false keeps the dialog open.
			id = provider.saveObject(id, descricao);
			if (!useTextArea)
				descricaoText.setEnabled(false);
			else
				textArea.setEnabled(false);

			// actualizar a tabela
			updateTable();
			System.out.println("id: " + id);
			return (true);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a gravar...", false);
		}
		return (false);
	}

	// apagar
	private boolean apagar() {
		try {
			// Uses id from the last selection; the row is removed from the table before the full
			// reload that follows.
			provider.deleteObject(id);

			// remover da tabela
			evoTable.removeRow(evoTable.getSelectedRow());

			// alterar da figura
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);

			// limpar o texto
			if (!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(false);
			} else {
				textArea.fill("");
				textArea.setEnabled(false);
			}

			// actualizar a tabela
			updateTable();
			return (true);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a apagar...", true);
		}
		return (false);
	}

	// alterar o modo de edição
	public void editEnabled(boolean enable) {
		editEnabled = enable;
		refreshButtons();
	}
	
	private void refreshButtons() {
		novoButton.setEnabled(editEnabled);
	}
	
	// seleccionar o item da lista com o id indicado
	public void setSelected(Integer id) {
		// A null id also clears oldID, so a later Cancelar returns null as well.
		if (id == null) {
			evoTable.clearSelection();
			if (!useTextArea)
				descricaoText.setText("");
			else
				textArea.fill("");
			this.id = null;
			oldID = null;
			return;
		}

		// Linear scan that compares IDs with equals; when no row matches, the selection, oldID and
		// the buttons are left as they were.
		for (int i = 0; i < evoTable.getValues().size(); i++)
			if (evoTable.getValues().get(i).getID().equals(id)) {
				evoTable.setSelectedRow(evoTable.getValues().get(i));
				oldID = id;
				limparButton.setEnabled(true);
				apagarButton.setEnabled(editEnabled);
				break;
			}
	}
	
	/*
	 * Insere quebras de linha em espaços depois de cada maxLineLength
	 * caracteres e envolve o texto em tags html.
	 */
	private static String insertHTMLBreak(String s, int maxLineLength) {
	    // Strings no longer than maxLineLength come back unchanged and null gives an empty string;
	    // longer ones are wrapped in html and body tags.
	    StringBuilder html = new StringBuilder();
	    if (s != null) {
		    List<Integer> indexes = new LinkedList<Integer>();
		    if (s.length() > maxLineLength) {
				html.append("<html><body>");
				
				int count = 0;
				for (int i = 0; i < s.length(); i++) {
				    // count holds the characters since the last break, so a break needs a space
				    // more than maxLineLength characters further on. With maxLineLength 100 and a
				    // 150-character string with spaces at 50 and 120, only 120 qualifies, giving
				    // s[0,120), then a br tag, then s[121,150).
				    if (s.charAt(i) == ' ' && count > maxLineLength){
				        indexes.add(i);
				        count = 0;
				    }
				    count++;
				}
				
				// create the HTML string with breaks inserted
				int start = 0;
				if (indexes.size() == 0) {
				    html.append(s);
				}
				else  {
					for (Integer breakIndex : indexes) {
					    html.append(s.substring(start, breakIndex) + "<br>");
					    // Starting one past the break index drops the space that the br tag
					    // replaces.
					    start = breakIndex + 1;
					}
					//get the remaining text
					html.append(s.substring(start, s.length()));
				}
				
				html.append("</body></html>");
		    }
		    else
		    	html.append(s);
	    }
	    return html.toString();

	}		
}

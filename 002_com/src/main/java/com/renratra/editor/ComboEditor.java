package com.renratra.editor;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.ui.CustomJDialog;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * Classe que estende a funcionalidade de CustomJDialog, adicionado um Boto Novo, Apagar e Salvar.
 * Tambm possui uma tabela que dever ser preenchida conforme a utilizao
 * Voltado para edio no Combo
 *
 */
public abstract class ComboEditor extends CustomJDialog implements ActionListener, ListSelectionListener {
    private static final long serialVersionUID = 1L;

    protected BaseTable table;

    protected JPanel panelRight;

    protected JButton okButton = new JButton("OK"),
		    novoButton = new JButton("Novo"),
		    apagarButton = new JButton("Apagar"),
		    cancelarButton = new JButton("Cancelar");

    /**
     * Read by ComboEditorListener to decide whether getSelected() is appended to the combo. This
     * class never sets it.
     */
    protected boolean newElement;

    protected boolean cancel = false,
		    deleted = false;
    
    protected int columnCount = 2;
    
    /**
     * Construtor padro ao qual executa o prè-setup, montagem dos componentes,
     * e listeners e o posterior setup
     */
    public ComboEditor() {
	// Runs before setupComponents, which calls methods on table at once, so preSetup must create
	// table and the right panel, and call setColumnCount. Subclass field initializers have not run
	// yet at this point.
	preSetup();
	setupComponents();
	setupListeners();
	posSetup();
    }
    /**
     * Faz a organizaçoes dos componentes 
     */
    private void setupComponents() {
	//Define padrões para a tabela
	table.setNonResizableNorReordable();
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getSelectionModel().addListSelectionListener(this);
	
	JScrollPane scrollPane = new JScrollPane();
	// Utilização do scrollPane
	scrollPane.setPreferredSize(new Dimension(150 * columnCount, 200));
	
	scrollPane.setViewportView(table);
	scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	/**
	 * Define padrão para o Painel "panelButtons" e adiciona os botões 
	 * novo, apagar, OK (Salvar), e cancelar
	 */
	JPanel panelButtons = new JPanel(new TableLayout(new double[] { TableLayout.MINIMUM, TableLayout.MINIMUM, TableLayout.FILL, TableLayout.MINIMUM, TableLayout.MINIMUM }, new double[] { TableLayout.MINIMUM }));
	panelButtons.add(novoButton, new TableLayoutConstraints(0, 0));
	panelButtons.add(apagarButton, new TableLayoutConstraints(1, 0));
	
	panelButtons.add(okButton, new TableLayoutConstraints(3, 0));
	panelButtons.add(cancelarButton, new TableLayoutConstraints(4, 0));
	
	centerSuper();
	
	//Define padrão de layout e adiciona os paineis que tem tabela, panelRight (Parametros q serão passados por outra classe), e armazena os botões
	TableLayout layout = new TableLayout(new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED }, new double[] { TableLayout.PREFERRED, TableLayout.MINIMUM });
	layout.setHGap(5);
	layout.setVGap(5);
	
	setLayout(layout);
	
	add(scrollPane, new TableLayoutConstraints(0, 0));
	// getRightPanel is called only once, during construction, so it must already return the
	// finished panel.
	add(getRightPanel(), new TableLayoutConstraints(1, 0));
	add(panelButtons, new TableLayoutConstraints(0, 1, 1, 1));
    }

    /**
     * Monta os Listerners dos botões novo, apagar, OK (Salvar), e cancelar
     */
    private void setupListeners() {
	okButton.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		// Flags are reset on every button so that a previous Cancel or Apagar does not leak into
		// what ComboEditorListener reads after the dialog closes.
		deleted = false;
		cancel = false;

		if (save()) {
		    close();
		}
	    }
	});

	novoButton.addActionListener(new ActionListener() {
	    
	    public void actionPerformed(ActionEvent e) {
		deleted = false;
		cancel = false;
		novo();
	    }
	});

	cancelarButton.addActionListener(new ActionListener() {
	    
	    public void actionPerformed(ActionEvent e) {
		deleted = false;
		cancel = true;
		close();
	    }
	});

	apagarButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Set before close(), because ComboEditorListener reads getDeleted() once setVisible
		// returns.
		deleted = true;
		cancel = false;
		delete();
		close();
	    }
	});
    }

    /**
     * Button handling lives in the anonymous listeners; this one is kept empty.
     */
    public void actionPerformed(ActionEvent e) {
    }
/**
 * Retorna se novo elemento
 * @return newElement boolean
 */
    public boolean getNewElement() {
	return newElement;
    }
    /**
     * Retorna se cancelado
     * @return cancel boolean
     */
    public boolean getCancel() {
	return cancel;
    }
/**
 * Retorna se deletado
 * @return deleted boolean
 */
    public boolean getDeleted() {
	return deleted;
    }
    /**
     * Quantidade de colunas
     * @param columnCount
     */
    protected void setColumnCount(int columnCount) {
	this.columnCount = columnCount;
    }
/**
 * fechar
 */
    protected void close() {
	// The dialog is only hidden, not disposed, so the same instance and its flags are reused on
	// the next open.
	setVisible(false);
    }

    protected void setEnableDelete(boolean enable) {
	apagarButton.setEnabled(enable);
    }

    protected abstract void preSetup();

    protected abstract void posSetup();

    protected abstract void novo();

    protected abstract void delete();

    protected abstract boolean save();

    /**
     * Retorna o Objeto Selecionado
     * @return Object
     */
    public abstract Object getSelected();

    /**
     * Retorna o PainelDireito
     * @return JPanel
     */
    protected abstract JPanel getRightPanel();
}

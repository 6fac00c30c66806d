/*
 * A Swing panel with a sortable, single-selection table on the left and an editing component in
 * the center. The rows come from searcher.search(""), which runs at construction, after a save or
 * delete finishes, and when NEW fires. Selecting a row reads the ID in its column 0, loads the
 * object through the loader, fills the controller, and then tells the editor manager that a
 * selection exists. While the editor manager reports that editing is under way, the table is
 * disabled and the controller is enabled. The ControllableComponent methods are passed on to the
 * controller.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.Virtual2DTableModel;
import com.renratra.utils.tables.models.SortableModel;
import com.renratra.utils.ui.search.SearchExecuter;
import com.renratra.utils.ui.search.SearchExecuterLoad;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Painel que coloca um listagem do lado esquerdo e deixa o "painel" controlador
 * do lado direto.
 */
public class ListedPanel<CLASS> extends JPanel implements ControllableComponent<CLASS> {

    private static final long serialVersionUID = 7910495219637298924L;
    // Componentes
    private final Virtual2DTableModel model;
    private final SortableModel sortableModel;
    private final BaseTable table;
    private final JScrollPane scroll;
    // Controlador
    private final ControllableComponent<CLASS> controller;
    // Painel para edição
    private final JComponent panel;
    private final EditorManagerInterface editorManager;
    // Controlador
    private final SearchExecuter searcher;
    private final SearchExecuterLoad loader;
    // Cache de última seleção
    private CLASS selected = null;

    public ListedPanel(ControllableComponent<CLASS> controller, JComponent panel, EditorManagerInterface editorManager, SearchExecuterLoad searchExecuterLoader) {
        // The translator maps view column i to data column i+1, which keeps data column 0 (the row
        // ID) out of sight. For example, three column names give {1, 2, 3}.
        int translator[] = new int[searchExecuterLoader.getColumnNames().length];
        for (int i = 0; i < translator.length; i++) {
            translator[i] = i + 1;
        }
        model = new Virtual2DTableModel(searchExecuterLoader.getColumnNames(), translator, null);
        this.panel = panel;
        this.controller = controller;
        this.editorManager = editorManager;
        // The same argument serves as both searcher and loader, so search and loadByID must agree
        // on the ID column.
        this.searcher = searchExecuterLoader;
        this.loader = searchExecuterLoader;
        sortableModel = new SortableModel(model);
        table = new BaseTable(sortableModel);
        // Clicks on a column header sort the rows through sortableModel. The table is built on
        // sortableModel, not on model, so view rows must be translated.
        sortableModel.addMouseListenerToHeaderInTable(table);
        scroll = new JScrollPane(table);
        // Inicializa os dados
        setupComponents();
        // Listeners are attached before the first refresh, so the selection events caused by
        // loading the initial rows are handled.
        setupListeners();
        refresh();
    }

    /**
     * Configura os componentes para a tela
     */
    private void setupComponents() {
        BorderLayout layout = new BorderLayout(5, 5);
        setLayout(layout);
        // Wide cells are cut off at the WEST panel width rather than scrolled sideways.
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(scroll, BorderLayout.WEST);
        add(this.panel, BorderLayout.CENTER);
        //set selection mode to single selection
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Configura eventos dos componentes
     */
    private void setupListeners() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while the selection is still changing, such
                // as during a drag, so each selection loads only once.
                if (!e.getValueIsAdjusting()) {
                    selectionChanged();
                }
            }
        });
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        };
        // Reloads the list only after a save or delete has completed, so the list shows the stored
        // result.
        editorManager.getActionSet().
                addActionListener(listener, ActionSet.SAVE, ActionSet.PHASE_DONE);
        editorManager.getActionSet().
                addActionListener(listener, ActionSet.DELETE, ActionSet.PHASE_DONE);
        // NEW refreshes when the action fires, not when it is done.
        editorManager.getActionSet().addActionListener(listener, ActionSet.NEW, ActionSet.PHASE_FIRED);
        // Novo and Editar start an edition, Gravar and Cancelar end it: the list is locked while
        // it lasts.
        ActionListener lock = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Calls this class's own setEnabled, which inverts the flag for the table:
                // editing=true locks the list and unlocks the controller.
                setEnabled(editorManager.isEditing());
            }
        };
        for (int action = 0; action < 4; action++) {
            editorManager.getActionSet().addActionListener(lock, action, ActionSet.PHASE_DONE);
        }
    }

    /**
     * The enabled flag applies to the editor side. The table always gets the opposite value.
     */
    public void setEnabled(boolean enabled) {
        table.setEnabled(!enabled);
        // The controller is enabled only when an edit panel exists.
        if (this.panel != null) {
            controller.setEnabled(enabled);
        }
    }

    public void clear() {
        if (this.panel != null) {
            controller.clear();
        }
        // Clearing also reloads the list, which may drop the current selection.
        refresh();
    }

    public void fill(CLASS t) {
        controller.fill(t);
    }

    public CLASS save() {
        return controller.save();
    }

    /**
     * A seleção ocorreu. Recarrega o panel para as informações da nova seleção
     */
    private void selectionChanged() {
        int sel = table.getSelectedRow();
        if (sel > -1) {
            try {
                // translateRow turns the sorted view row into the data row. Column 0 must hold an
                // Integer ID, and a failed cast is logged by the catch below.
                final Integer selected_id = (Integer) model.getValues().get(sortableModel.translateRow(sel), 0);
                if (loader != null) {
                    selected = (CLASS) loader.loadByID(selected_id);
                } else {
                    selected = (CLASS) selected_id;
                }
                // fill is called even when loadByID returns null. select is only scheduled for a
                // non-null object.
                controller.fill(selected);
                if (selected != null) {
                    // Deferred with invokeLater, so select runs after the current selection event
                    // has been fully handled.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            editorManager.select(true);
                        }
                    });
                }
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        } else {
            // With no row selected, only the cached object is cleared. The controller keeps the
            // values it was last filled with.
            selected = null;
        }
    }

    /**
     * Compares name with the cell in colNumber of every row. Each match replaces the selection, so
     * the last matching view row stays selected.
     */
    public void setSelectedEntry(String name, int colNumber) throws Exception {
        if (name != null) {
            Object existingEntries[][] = model.getValues().getObjects();
            for (int i = 0; i < existingEntries.length; ++i) {
                // i is a view row; its data row is found through the sort.
                if (existingEntries[sortableModel.translateRow(i)][colNumber].equals(name)) {
                    // Muda para o estado de selecao
                    table.setSelectedRows(new int[]{i});
                }
            }
        }
    }

    /**
     * Recarrega o conteúdo da lista
     */
    private void refresh() {
        try {
            // An empty pattern is used to load every row. If search throws, setValues is not
            // reached and the table keeps its old rows.
            model.setValues(searcher.search(""));
            // The event is fired on sortableModel, so the sorted view rebuilds its row mapping.
            sortableModel.fireTableDataChanged();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}

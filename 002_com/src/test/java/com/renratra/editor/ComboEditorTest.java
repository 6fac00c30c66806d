/*
 * Tests ComboEditorListener with a small ComboEditor subclass, NomeEditor, that keeps names in a
 * one-column table model. Selecting the Criar/Editar item opens the editor; whenShown registers
 * beforehand what to do in it once shown. The combo's items are then checked for the added or
 * removed element. listen ties a fresh editor to a combo with empty pre and post hooks.
 */
package com.renratra.editor;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.junit.jupiter.api.Test;

class ComboEditorTest {

	/** Edits names; Novo starts a new one, OK keeps the typed text. */
	static class NomeEditor extends ComboEditor {
		private static final long serialVersionUID = 1L;
		JTextField nome;
		VectorTableModel<Object> model;
		Object selected;

		/**
		 * Fills the inherited table and panelRight fields with a one-column table and a panel
		 * holding the name field.
		 */
		protected void preSetup() {
			model = new VectorTableModel<Object>(new String[] { "Nome" });
			table = new BaseTable(model);
			nome = new JTextField(10);
			panelRight = new JPanel();
			panelRight.add(nome);
			setColumnCount(1);
		}
		protected void posSetup() {}
		protected void novo() {
			// Sets the inherited newElement flag and clears the field so a fresh name can be
			// typed.
			newElement = true;
			nome.setText("");
		}
		protected void delete() {}
		protected boolean save() {
			// The key is the row count plus one, so the first save into the empty model gets key
			// 1; the new object becomes the selection.
			selected = new MappableObject<Integer>(model.getRowCount() + 1, nome.getText());
			model.insertRowAt(selected, model.getRowCount());
			return true;
		}
		public Object getSelected() { return selected; }
		protected JPanel getRightPanel() { return panelRight; }
		public void valueChanged(ListSelectionEvent e) {}
	}

	@Test
	void criarEditarAddsTheNewElementToTheCombo() throws Exception {
		MappableObject<Integer> ana = new MappableObject<>(1, "Ana");
		JComboBox<Object> combo = new JComboBox<>(new Object[] { ana, "Criar/Editar" });
		NomeEditor editor = listen(combo);
		whenShown(NomeEditor.class, d -> {
			click(d.getContentPane(), "Novo");
			d.nome.setText("Rui");
			click(d.getContentPane(), "OK");
		});
		// Choosing Criar/Editar opens the editor; the checks right after rely on the registered
		// actions having run and the editor having closed by then.
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("Criar/Editar"));
		// The new element sits before Criar/Editar: the existing item, the new name, then
		// Criar/Editar at index 2.
		assertEquals(3, combo.getItemCount());
		assertEquals("Rui", combo.getSelectedItem().toString());
		assertEquals("Criar/Editar", combo.getItemAt(2));
		assertFalse(editor.isVisible());
	}

	@Test
	void apagarAfterACancelRemovesTheElement() throws Exception {
		MappableObject<Integer> ana = new MappableObject<>(1, "Ana");
		JComboBox<Object> combo = new JComboBox<>(new Object[] { ana, "Criar/Editar" });
		listen(combo);
		// This first opening is cancelled, so only the second opening deletes anything.
		whenShown(NomeEditor.class, d -> click(d.getContentPane(), "Cancelar"));
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("Criar/Editar"));
		whenShown(NomeEditor.class, d -> {
			// selected is pointed at the existing item so Apagar removes that one.
			d.selected = ana;
			click(d.getContentPane(), "Apagar");
		});
		// Selecting the existing item and then Criar/Editar reopens the editor; after Apagar only
		// Criar/Editar is left.
		SwingUtilities.invokeAndWait(() -> { combo.setSelectedItem(ana); combo.setSelectedItem("Criar/Editar"); });
		assertEquals(1, combo.getItemCount());
		assertEquals("Criar/Editar", combo.getItemAt(0));
	}

	/** A NomeEditor that the combo opens through its ComboEditorListener. */
	private static NomeEditor listen(JComboBox<Object> combo) {
		NomeEditor editor = new NomeEditor();
		combo.addActionListener(new ComboEditorListener(combo, editor) {
			public void preAction() {}
			public void posAction() {}
		});
		return editor;
	}
}

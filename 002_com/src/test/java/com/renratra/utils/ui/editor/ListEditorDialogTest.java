/*
 * Runs ListEditorDialog against an in-memory ListEditorProvider and checks the provider's map
 * after each dialog. "Novo" followed by "Guardar" stores a new entry, and getID gives its key.
 * Picking a row with setSelected edits that row, even after "Novo". After "Apagar" the table holds
 * one row, and once OK closes the dialog the provider no longer has that row. The title is
 * "Criar/Editar " followed by the name passed in.
 */
package com.renratra.utils.ui.editor;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.table.EvoTable;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ListEditorDialogTest {

	/** Keeps the entries in a map. */
	static class Provider implements ListEditorProvider {
		/**
		 * TreeMap keeps the keys sorted, so loadObjects lists the rows in id order.
		 */
		final Map<Integer, String> rows = new TreeMap<>(Map.of(1, "Lisboa"));
		public IDObject[] loadObjects() {
			return rows.entrySet().stream().map(e -> new MappableObject<>(e.getKey(), e.getValue())).toArray(IDObject[]::new);
		}
		public Integer saveObject(Integer id, String text) {
			// A null id means a new row, whose key is the row count plus one. With only Lisboa at
			// 1, Porto gets key 2.
			Integer key = id == null ? rows.size() + 1 : id;
			rows.put(key, text);
			return key;
		}
		public void deleteObject(Integer id) {
			rows.remove(id);
		}
	}

	/**
	 * Picks the text field that is both showing and enabled, skipping any disabled one.
	 */
	private static JTextField text(ListEditorDialog d) {
		return find(d.getContentPane(), JTextField.class, f -> f.isShowing() && f.isEnabled());
	}

	@Test
	void createsRenamesAndDeletesThroughTheProvider() throws Exception {
		Provider provider = new Provider();
		ListEditorDialog create = new ListEditorDialog(null, "Cidade", provider);
		assertEquals("Criar/Editar Cidade", create.getTitle());
		whenShown(ListEditorDialog.class, d -> {
			click(d.getContentPane(), "Novo");
			text(d).setText("Porto");
			click(d.getContentPane(), "Guardar");
		});
		// setVisible runs after whenShown has registered the steps that drive this dialog; the
		// asserts below expect its edits to be done when the call returns.
		create.setVisible(true);
		assertEquals(Map.of(1, "Lisboa", 2, "Porto"), provider.rows);
		assertEquals(2, create.getID());

		// Novo enables the text; picking a row then edits that row
		ListEditorDialog rename = new ListEditorDialog(null, "Cidade", provider);
		whenShown(ListEditorDialog.class, d -> {
			click(d.getContentPane(), "Novo");
			d.setSelected(1);
			text(d).setText("Lisboa e Vale do Tejo");
			click(d.getContentPane(), "Guardar");
		});
		rename.setVisible(true);
		assertEquals(Map.of(1, "Lisboa e Vale do Tejo", 2, "Porto"), provider.rows);

		ListEditorDialog delete = new ListEditorDialog(null, "Cidade", provider);
		whenShown(ListEditorDialog.class, d -> {
			d.setSelected(2);
			click(d.getContentPane(), "Apagar");
			assertEquals(1, find(d.getContentPane(), EvoTable.class, t -> true).getValues().size());
			click(d.getContentPane(), "OK");
		});
		delete.setVisible(true);
		assertEquals(Map.of(1, "Lisboa e Vale do Tejo"), provider.rows);
	}
}

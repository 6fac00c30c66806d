/*
 * Registers Swing components of several kinds under map keys in a ComponentsHashtable, fills them
 * from a map and shows them through EvoComponentTester. It then reads them back with save after an
 * edit, a clear and disabling. Each key ties a component to a map value, so fill and save move a
 * map through the form. A plain value under a key, here id, is held as it is, and the button under
 * the empty key is controlled with the form but never saved.
 */
package com.renratra.utils.dataui;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.spinner.EvoNullableIntegerSpinner;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.ui.datefield.DateFieldPanel;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ComponentsHashtableTest {

	@Test
	void formIsFilledSavedClearedAndDisabled() throws Exception {
		Date day = new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2020");
		MappableObject<Integer> consulta = new MappableObject<>(1, "Consulta"), exame = new MappableObject<>(2, "Exame");
		List<ColumnizedMappable> rows = List.of(new ColumnizedMappable(7, "Análise"), new ColumnizedMappable(8, "Raio X"));
		JTextField nome = new JTextField(12);
		JComboBox<MappableObject<Integer>> tipo = new JComboBox<>(List.of(consulta, exame).toArray(new MappableObject[0]));
		JCheckBox activo = new JCheckBox("Activo");
		EvoNullableIntegerSpinner idade = new EvoNullableIntegerSpinner(0, 120, 1);
		DateFieldPanel data = new DateFieldPanel();
		SimpleTableWrapper<ColumnizedMappable> linhas = new SimpleTableWrapper<>(new String[] { "Descrição" });
		JButton gravar = new JButton("Gravar");

		ComponentsHashtable form = new ComponentsHashtable();
		List<EvoFieldControllerInterface<?>> changed = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			form.putComponent("nome", nome);
			// fill selects the MappableObject with id 2, exame, and save gives the id 2 back, not
			// the object.
			form.putComponent("tipo_id", tipo);
			form.putComponent("activo", activo);
			form.putComponent("idade", idade);
			form.putComponent("data", data);
			form.putComponent("linhas", linhas);
			// A plain Integer instead of a component: fill replaces 5 with 9, and save returns 9.
			form.putComponent("id", 5);
			// The button under the empty key follows setEnabled but gives no value, so save has no
			// "" entry.
			form.putComponent("", gravar);
			// Every controller change is added to changed, which is checked after the edit below.
			form.registerControllerListener(changed::add);

			Map<String, Object> values = new HashMap<>();
			values.put("nome", "Ana");
			values.put("tipo_id", 2);
			// The check box takes "y" as selected and saves "y", or "n" once cleared.
			values.put("activo", "y");
			values.put("idade", 40);
			values.put("data", day);
			values.put("linhas", rows);
			values.put("id", 9);
			form.fill(values);
			assertEquals(exame, tipo.getSelectedItem());
			assertTrue(activo.isSelected());
			// The nullable spinner shows 40 as text in its editor.
			assertEquals("40", ((JTextField) idade.getEditor()).getText());
		});
		JPanel fields = new JPanel(new GridLayout(0, 1));
		for (Component c : new Component[] { nome, tipo, activo, idade, data, gravar }) {
			fields.add(c);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(fields, BorderLayout.NORTH);
		linhas.setPreferredSize(new Dimension(250, 90));
		panel.add(linhas, BorderLayout.CENTER);
		// EvoComponentTester shows the panel in a frame titled JPanel, which is how the window is
		// found.
		EvoComponentTester.test(panel);
		Window w = waitForWindow(x -> x instanceof JFrame && "JPanel".equals(((JFrame) x).getTitle()));
		screenshot(w, "i11-componentshashtable");

		// The list is emptied first so that only the edit below counts.
		changed.clear();
		SwingUtilities.invokeAndWait(() -> nome.setText("Rui"));
		assertFalse(changed.isEmpty());
		Map<String, Object> saved = form.save();
		assertEquals("Rui", saved.get("nome"));
		assertEquals(2, saved.get("tipo_id"));
		assertEquals("y", saved.get("activo"));
		assertEquals(40, saved.get("idade"));
		assertEquals(day, saved.get("data"));
		assertEquals(rows, saved.get("linhas"));
		assertEquals(9, saved.get("id"));
		assertFalse(saved.containsKey(""));

		SwingUtilities.invokeAndWait(() -> {
			form.clear();
			form.setEnabled(false);
		});
		Map<String, Object> cleared = form.save();
		// After the clear, text saves as "", combo, spinner and date as null, the check box as "n"
		// and the table as an empty list.
		assertEquals("", cleared.get("nome"));
		assertNull(cleared.get("tipo_id"));
		assertEquals("n", cleared.get("activo"));
		assertNull(cleared.get("idade"));
		assertNull(cleared.get("data"));
		assertEquals(List.of(), cleared.get("linhas"));
		assertFalse(nome.isEnabled() || tipo.isEnabled() || activo.isEnabled() || idade.isEnabled() || gravar.isEnabled());
		SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	void aKeyEmptiedByRemovalTakesANewComponent() {
		ComponentsHashtable form = new ComponentsHashtable();
		// removeValue, given what putComponent returned, takes the button out of the empty key,
		// which then takes a new button that setEnabled reaches.
		form.removeValue("", form.putComponent("", new JButton("Gravar")));
		JButton novo = new JButton("Novo");
		form.putComponent("", novo);
		form.setEnabled(false);
		assertFalse(novo.isEnabled());
	}
}

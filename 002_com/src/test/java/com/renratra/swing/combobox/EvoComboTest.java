/*
 * Opens the EvoCombo demo for a screenshot, then checks on the event thread how a combo maps
 * values. With the default placeholder row "---" at index 0, save gives null until a row is
 * chosen, and fill matches rows by ID rather than identity. With the placeholder turned off, the
 * first value is selected at once, and fill(null) or clear leaves no selection, even after setNull
 * sets placeholder text. The listener is expected to fire twice: once for the fill by ID and once
 * with null for clear.
 */
package com.renratra.swing.combobox;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EvoComboTest {

	@Test
	void rowsAreMatchedByIdAndThePlaceholderReadsAsNull() throws Exception {
		EvoCombo.main(new String[0]);
		Window demo = waitForWindow(w -> w instanceof JFrame && "EvoCombo".equals(((JFrame) w).getTitle()));
		screenshot(demo, "i11-evocombo");
		SwingUtilities.invokeAndWait(demo::dispose);

		List<IDObject> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			EvoCombo<IDObject> combo = new EvoCombo<>("Categoria");
			MappableObject<Integer> a = new MappableObject<>(1, "Exames");
			MappableObject<Integer> b = new MappableObject<>(2, "Receitas");
			combo.setValues(List.of(a, b));
			combo.addEvoComboListener(seen::add);
			assertNull(combo.save());
			// A different object with ID 2 selects b, the listed row with that ID, and save
			// returns b itself, not the object passed in.
			combo.fill(new MappableObject<>(2, "outro"));
			assertSame(b, combo.save());
			assertEquals(List.of(a, b), combo.getValues());
			assertEquals("Categoria", combo.getLabelText());
			combo.clear();
			assertNull(combo.getSelectedRow());
			JComboBox<?> box = find(combo, JComboBox.class, c -> true);
			assertEquals("---", box.getItemAt(0));

			EvoCombo<String> plain = new EvoCombo<>("Sem nulo", false);
			plain.setValues(List.of("a", "b"));
			assertEquals("a", plain.getSelectedRow());
			plain.clear();
			JComboBox<?> plainBox = find(plain, JComboBox.class, c -> true);
			assertEquals(-1, plainBox.getSelectedIndex());
			plain.fill("b");
			plain.fill(null);
			assertEquals(-1, plainBox.getSelectedIndex(), "fill(null) without a placeholder clears the selection");
			// fill(null) on a combo that has no values must not throw.
			new EvoCombo<String>("Vazio", false).fill(null);

			// placeholder text but no placeholder row: row 0 is a value, and null clears
			plain.setNull("nenhum");
			assertEquals("a", plain.getSelectedRow());
			plain.fill("b");
			plain.fill(null);
			assertEquals(-1, plainBox.getSelectedIndex());
			plain.fill("b");
			plain.clear();
			assertEquals(-1, plainBox.getSelectedIndex());
		});
		// Read after invokeAndWait returns, so every listener call made inside the block has
		// already run.
		assertEquals(2, seen.size());
		assertEquals(2, seen.get(0).getID());
		assertNull(seen.get(1));
	}
}

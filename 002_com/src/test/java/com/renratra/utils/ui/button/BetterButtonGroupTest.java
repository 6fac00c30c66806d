/*
 * Checks how RadioButtonGroup and BetterButtonGroup number their buttons and treat having no
 * selection, and how RadioButtonPanel maps MappableObject keys to its buttons.
 */
package com.renratra.utils.ui.button;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.data.MappableObject;
import com.renratra.utils.ui.panel.RadioButtonPanel;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class BetterButtonGroupTest {

	@Test
	void indexesSkipTheHiddenButtonAndNoneNeedsAllowNone() {
		JPanel panel = new JPanel();
		// With these flags the group holds three buttons while the panel shows only the two given,
		// and it starts at NONE_SELECTED. Index 1 is therefore the visible "Não", so the hidden
		// button takes no index.
		RadioButtonGroup group = new RadioButtonGroup(panel, List.of(new JRadioButton("Sim"), new JRadioButton("Não")), true, true);
		assertEquals(2, panel.getComponentCount());
		assertEquals("Não", ((JRadioButton) panel.getComponent(1)).getText());
		assertEquals(3, group.getButtons().length);
		assertEquals(BetterButtonGroup.NONE_SELECTED, group.getIntSelected());
		group.setIntSelected(1);
		assertTrue(group.isIntSelected(1));
		((JRadioButton) panel.getComponent(1)).doClick();
		assertEquals(1, group.getIntSelected());
		((JRadioButton) panel.getComponent(1)).doClick();
		// A second click on the button that is already selected takes this group back to
		// NONE_SELECTED.
		assertEquals(BetterButtonGroup.NONE_SELECTED, group.getIntSelected());

		// Built with false, this group throws NoSelectionNotAllowedException when asked for
		// NONE_SELECTED after index 0 was chosen.
		BetterButtonGroup strict = new BetterButtonGroup(false);
		strict.add(new JRadioButton("a"));
		strict.setIntSelected(0);
		assertEquals(0, strict.getIntSelected());
		assertThrows(NoSelectionNotAllowedException.class, () -> strict.setIntSelected(BetterButtonGroup.NONE_SELECTED));

		RadioButtonPanel<MappableObject<Integer>> radios = new RadioButtonPanel<>(
				new MappableObject[] { new MappableObject<>(7, "Sim"), new MappableObject<>(9, "Não") });
		// fill takes a key, not an index: 9 selects the second button and save returns 9. After
		// clear, save returns null.
		radios.fill(9);
		assertEquals(9, radios.save());
		assertTrue(((JRadioButton) radios.getComponent(1)).isSelected());
		radios.clear();
		assertNull(radios.save());
	}
}

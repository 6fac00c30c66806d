/*
 * Edits an Integer id as one column of radio buttons, one per data item, each labelled with the
 * item's toString. fill selects the button whose item has the given id. save maps the group's
 * selected index back through the same array, and clear is fill with null. Buttons are added in
 * array order, so a button's index and its item's index match.
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.button.BetterButtonGroup;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One radio button per IDObject, in one column; the value is the ID of the selected one, null when
 * none is.
 */
public class RadioButtonPanel<T extends IDObject> extends JPanel implements ControllableComponent<Integer> {

	private static final long serialVersionUID = 1L;
	private final T[] iData;
	private final BetterButtonGroup iGroup = new BetterButtonGroup(true);

	public RadioButtonPanel(T[] data) {
		super(new GridLayout(0, 1));
		iData = data;
		for (T item : data) {
			JRadioButton radio = new JRadioButton(item.toString());
			iGroup.add(radio);
			add(radio);
		}
	}

	@Override
	public void fill(Integer id) {
		int selected = BetterButtonGroup.NONE_SELECTED;
		for (int n = 0; n < iData.length; n++) {
			// If several items share the id, the last one is selected; an id with no match, or
			// null, leaves none selected.
			if (id != null && id.equals(iData[n].getID())) {
				selected = n;
			}
		}
		iGroup.setIntSelected(selected);
	}

	@Override
	public Integer save() {
		int selected = iGroup.getIntSelected();
		return selected == BetterButtonGroup.NONE_SELECTED ? null : iData[selected].getID();
	}

	@Override
	public void clear() {
		fill(null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		iGroup.setEnabled(enabled);
	}
}

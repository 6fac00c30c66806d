package com.renratra.utils.toolbar;

import com.renratra.utils.actions.UIActionGroup;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of buttons, one for each action of the group (none for a null group).
 */
public class ToolbarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ToolbarPanel(UIActionGroup actionGroup) {
		this(actionGroup, 5, 5, null);
	}

	/**
	 * @param hgap the gap between buttons
	 * @param vgap the gap above and below them
	 * @param margin the buttons' margin, null for the look's own
	 */
	public ToolbarPanel(UIActionGroup actionGroup, int hgap, int vgap, Insets margin) {
		super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		if (actionGroup != null) {
			for (Action action : actionGroup.getActions()) {
				JButton button = new JButton(action);
				if (margin != null) {
					button.setMargin(margin);
				}
				add(button);
			}
		}
	}
}

package com.renratra.swing.label;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon.EvoIconSize;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label whose icon tells the state of the field beside it.
 */
public class EvoStateLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public enum LABEL_STATE {
		HELP(EvoSwingIcon.help), VALID(EvoSwingIcon.check), INVALID(EvoSwingIcon.warning);

		private final EvoSwingIcon icon;

		private LABEL_STATE(EvoSwingIcon icon) {
			this.icon = icon;
		}
	}

	public EvoStateLabel() {
		super();
	}

	/**
	 * A null state shows no icon.
	 */
	public void setState(String text, String toolTip, LABEL_STATE state) {
		setState(text, toolTip, state == null ? null : state.icon.getIcon(EvoIconSize.SMALL));
	}

	public void setState(String text, String toolTip, Icon icon) {
		setText(text);
		setToolTipText(toolTip);
		setIcon(icon);
	}
}

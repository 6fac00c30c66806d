package com.renratra.utils.ui.list.selection;

import javax.swing.JDialog;

/**
 * A dialog that creates an element.
 */
public class ElementCreatorDialog extends JDialog {

	private static final long serialVersionUID = 1L;
}

package com.renratra.utils.dataedition.ui;

import javax.swing.JPanel;

/**
 * Base of the panels that edit one object of type T.
 */
public abstract class AbstractEditionPanel<T> extends JPanel {

	private static final long serialVersionUID = 1L;

	public AbstractEditionPanel() {
		super();
	}
}

package com.renratra.utils.ui.window;

import com.renratra.swing.frame.EvoFrame;

public class CustomJFrame extends EvoFrame {

	private static final long serialVersionUID = 1L;

	public CustomJFrame() {
		super();
	}
}

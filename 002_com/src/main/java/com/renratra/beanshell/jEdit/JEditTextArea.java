/*
 * Script text area sized to 20 rows by 60 columns, coloured in the syntax style that the given
 * marker names.
 */
package com.renratra.beanshell.jEdit;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Script editor with syntax colouring.
 */
public class JEditTextArea extends RSyntaxTextArea {

	private static final long serialVersionUID = 1L;

	public JEditTextArea() {
		super(20, 60);
	}

	public void setTokenMarker(JavaTokenMarker marker) {
		setSyntaxEditingStyle(marker.getSyntaxStyle());
	}
}

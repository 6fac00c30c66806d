package com.renratra.beanshell.jEdit;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * Colours the text of a JEditTextArea as Java (the BeanShell syntax).
 */
public class JavaTokenMarker {

	String getSyntaxStyle() {
		return SyntaxConstants.SYNTAX_STYLE_JAVA;
	}
}

/*
 * Puts a JTextArea inside a JScrollPane that fills this component. fill, save and clear read and
 * write the area's text. setEnabled and setToolTipText are also passed to the inner area, which
 * covers the component. Both public constructors go through the private one, which turns on word
 * wrapping.
 */
package com.renratra.swing.text;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A word-wrapping text area in a scroll pane; its value is the text.
 */
public class EvoScrollableTextArea extends JComponent implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;

	private final JTextArea textArea;
	private final JScrollPane scrollPane;

	public EvoScrollableTextArea() {
		// A JTextArea built with no arguments has 0 rows and 0 columns, so its size comes from its
		// text and the layout.
		this(new JTextArea());
	}

	public EvoScrollableTextArea(int rows, int cols) {
		this(new JTextArea(rows, cols));
	}

	private EvoScrollableTextArea(JTextArea textArea) {
		this.textArea = textArea;
		// Long lines wrap at word boundaries instead of needing horizontal scrolling.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Adds text at the end and keeps the existing text, unlike fill.
	 */
	public void append(String text) {
		textArea.append(text);
	}

	public void clear() {
		textArea.setText("");
	}

	public void fill(String value) {
		// A null value leaves the area empty.
		textArea.setText(value);
	}

	public String save() {
		return textArea.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The inner area is disabled as well, because disabling only the container would leave the
		// area editable.
		textArea.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		textArea.setToolTipText(text);
	}
}

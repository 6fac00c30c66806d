package com.renratra.swing.text;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area in its scroll pane.
 */
public class EvoScrollableTextArea extends JPanel implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;
	private final JTextArea textArea;
	private final JScrollPane scrollPane;

	public EvoScrollableTextArea() {
		this(0, 0);
	}

	public EvoScrollableTextArea(int rows, int columns) {
		super(new BorderLayout());
		textArea = new JTextArea(rows, columns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea);
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void append(String text) {
		textArea.append(text);
	}

	@Override
	public void clear() {
		textArea.setText("");
	}

	@Override
	public void fill(String value) {
		textArea.setText(value);
	}

	@Override
	public String save() {
		return textArea.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textArea.setEnabled(enabled);
	}

	@Override
	public void setToolTipText(String text) {
		textArea.setToolTipText(text);
	}
}

package com.renratra.utils.print;

/**
 * Um texto de uma linha de etiqueta, a começar na posição start.
 */
public class ColumnToPrint {

	private final int start;
	private final String text;

	public ColumnToPrint(int start, String text) {
		this.start = start;
		this.text = text;
	}

	public int getStart() {
		return start;
	}

	public String getText() {
		return text;
	}
}

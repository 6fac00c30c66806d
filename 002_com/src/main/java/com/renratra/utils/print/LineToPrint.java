package com.renratra.utils.print;

/**
 * Uma linha de etiqueta, feita de colunas.
 */
public class LineToPrint {

	private final ColumnToPrint[] columns;

	public LineToPrint(ColumnToPrint... columns) {
		this.columns = columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public ColumnToPrint getColumn(int index) {
		return columns[index];
	}
}

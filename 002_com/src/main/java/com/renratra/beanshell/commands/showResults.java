/*
 * Opens the rows a script passes in a new window with a scrolling table; closing the window
 * disposes only that frame. The column names are an array of nulls as long as the column count, so
 * DefaultTableModel falls back to the headers A, B, C and so on.
 */
package com.renratra.beanshell.commands;

import bsh.CallStack;
import bsh.Interpreter;

import com.renratra.utils.arrays.Virtual2DArray;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Script command showResults(rows): the rows of a select in a table window.
 */
public class showResults {

	public static void invoke(Interpreter interpreter, CallStack callstack, Object data) {
		Virtual2DArray rows = (Virtual2DArray)data;
		JTable table = new JTable(new DefaultTableModel(rows.getObjects(), new Object[rows.columnCount()]));
		JFrame frame = new JFrame("Resultados");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(table));
		frame.pack();
		frame.setVisible(true);
	}
}

package com.renratra.beanshell.commands;

import bsh.CallStack;
import bsh.Interpreter;

import com.renratra.beanshell.ScriptResultsColumnizedObject;
import com.renratra.swing.dialog.ComboDialog;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Script command askForParamSet(title, displayColumn, rows): the row the user picks from the rows
 * of a select, each shown by its display column; null when cancelled.
 */
public class askForParamSet {

	public static ScriptResultsColumnizedObject invoke(Interpreter interpreter, CallStack callstack, String title, int displayColumn, Object data) {
		Virtual2DArray rows = (Virtual2DArray)data;
		List<ScriptResultsColumnizedObject> list = new ArrayList<ScriptResultsColumnizedObject>();
		for (Object[] row : rows.getObjects()) {
			list.add(new ScriptResultsColumnizedObject(row, displayColumn));
		}
		ComboDialog<ScriptResultsColumnizedObject> dialog = new ComboDialog<ScriptResultsColumnizedObject>(title, list);
		dialog.go();
		dialog.dispose();
		return dialog.outcome();
	}
}

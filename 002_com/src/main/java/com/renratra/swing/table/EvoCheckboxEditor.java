/*
 * Table cell editor that edits cells through the supplied check box, using DefaultCellEditor's
 * check-box handling.
 */
package com.renratra.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class EvoCheckboxEditor extends DefaultCellEditor {
    
	private static final long serialVersionUID = 1L;

	public EvoCheckboxEditor( JCheckBox checkbox ) {
        super(checkbox);
    }


}

/*
 * Table header whose tooltip comes from a pluggable retriever, asked for the model column under
 * the mouse. No retriever, or a point past the last column, yields a null tooltip.
 */
package com.renratra.utils.tables;

import com.renratra.swing.table.EvoTableHeaderTooltipRetriever;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class BaseTableHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;
	
    public BaseTableHeader() {
        super();
    }

    public BaseTableHeader(TableColumnModel cm) {
        super(cm);
    }
    
    private EvoTableHeaderTooltipRetriever retriever = null;
    
    public void setTableHeaderTooltipRetriever(EvoTableHeaderTooltipRetriever retriever) {
    	this.retriever = retriever;
    }

    public String getToolTipText(MouseEvent event) {
    	String result = null;
    	    	
    	if (retriever != null) {
			Point p = event.getPoint();
			// getColumnIndexAtX gives -1 beyond the columns. Mapping the view index to the model
			// index keeps tooltips right after reordering: view column 0 showing model column 2
			// asks for 2.
			int index = columnModel.getColumnIndexAtX(p.x);
			if (index > -1) {
			    // realIndex is the index for the model
			    // index is the index for the view 
			    int realIndex = columnModel.getColumn(index).getModelIndex();
			    result = retriever.getTooltipFor(realIndex);
			}
    	}
    	
        return(result);
    }

}

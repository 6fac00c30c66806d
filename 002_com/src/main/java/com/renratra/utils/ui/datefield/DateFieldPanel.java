/*
 * Adapts a single DateField to the ControllableComponent contract for Date values: fill and clear
 * push a date (or null) into the field, and save reads it back. Enabling, editing and change
 * listeners are forwarded to the inner field rather than handled by the panel.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JPanel;

public class DateFieldPanel extends JPanel implements ControllableComponent<Date>,
DateFieldInterface {
	
	private static final long serialVersionUID = 1L;
	
	private final DateField iDateField=new DateField(
			1,2,this,1,true);
			
	public DateFieldPanel() {
		super();
		
		setMinimumSize(new Dimension(110,DateField.FIELD_HEIGHT));
		
	}
			
	@Override
	public Date getDate() {
		Date date=null;
		// An unparseable entry surfaces as BadDateException; catching it here means callers get
		// null, the same result as an empty field.
		try {
			date=iDateField.getDate();
		} catch (BadDateException bde) {
			// the set result is null
		}
		return(date);
		
	}
			
	public void setDate(Date date) {
		iDateField.setDate(date);
	}
	
	public void setEnabled(boolean enabled) {
		iDateField.setEnabled(enabled);
	}
	
	@Override
	public void fill(Date date) {
		setDate(date);
	}
	
	@Override
	public Date save() {
		return(getDate());
	}
	
	public void setEditable(boolean editable) {
		iDateField.setEditable(editable);
	}
	
	public void clear() {
		fill(null);
	}

	@Override
	public DateFieldInterface getDateField() {
		return(iDateField);
	}
	
	public void addChangeListener(DateFieldChangeListener listener) {
		iDateField.addChangeListener(listener);
	}
	
}

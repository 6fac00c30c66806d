/*
 * Shows a borderless dialog with an optional title label, a combo filled from the given list, and
 * OK and Cancel buttons stacked in one column. The base constructor calls the empty hooks, so this
 * constructor builds the layout and listeners itself. OK copies the combo's selected row into the
 * outcome and hides the dialog; Cancel and Escape only hide it, so outcome() stays null.
 */
package com.renratra.swing.dialog;

import com.renratra.swing.combobox.EvoCombo;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComboDialog<CLAZZ> extends EvoUndecoratedDialog<CLAZZ> {
	
	private static final long serialVersionUID = 1L;
	private EvoCombo<CLAZZ> combo = new EvoCombo<>();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancelar");
	private final List<CLAZZ> list;
	private CLAZZ outcome = null;
	
	public ComboDialog(String title, List<CLAZZ> comboList) {
		super(title, null);
		
		this.list = comboList;
		// This is done here rather than in the overridden hooks, because those run inside super(),
		// before this class's field initializers, when combo and both buttons are still null.
		setupLayout2();
		fillCombo();
		setupListeners2();
		// Packs again, since the base constructor packed before these components were added.
		pack();
	}

	@Override
	public CLAZZ outcome() {
		return this.outcome;
	}

	@Override
	protected void startupComponents() {
		
	}

	@Override
	protected void setupLayout() { }
	
	protected void setupLayout2() { 
		  
        JPanel buttonPanel = new JPanel(); // use FlowLayout 
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT)); 
  
        // Zero rows and one column give one row per added component, all of equal height.
        setLayout(new GridLayout(0, 1)); 
  
        // to create a label 
        String title = this.getTitle();
        if(title!=null && ! title.trim().isEmpty()) add(new JLabel(title)); 
  
        // for combo 
        System.out.println(combo);
        add(combo); 
  
        // to set buttons 
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        add(buttonPanel); 
	}

	@Override
	protected void setupListeners() { }

	protected void setupListeners2() {
		okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
				close();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
	}

	private void ok() {
		outcome = combo.getSelectedRow();
	}
	
	public void fillCombo() {
		// A null list throws NullPointerException here, during construction.
		for(CLAZZ element : list) {
			combo.addRow(element);
		}
	}
	
	public static void main(String[] args) {
	    List<String> items = new ArrayList<String>();
	    items.add("teste");
		ComboDialog<String> dialog = new ComboDialog<>("teste", items);
		dialog.go();
	}
	
}

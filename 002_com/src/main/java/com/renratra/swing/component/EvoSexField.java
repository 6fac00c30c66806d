/*
 * Combo-box field for sex that maps each shown label to a stored code by index: optionsShown[i] is
 * displayed and optionsValues[i] is what save returns. fill accepts either the label or the code.
 * mandatorySelect decides whether unknown input and clear select the first entry or leave nothing
 * selected. An icon label can appear to the left of the combo.
 */
package com.renratra.swing.component;

import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

public class EvoSexField extends EvoSwingFieldComponent<String> implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;
	/**
	 * Parallel to DEFAULT_OPTIONS_SHOWN; entry 0 is null, so choosing "N.D." saves null.
	 */
	public static final String[] DEFAULT_OPTIONS_VALUES = new String[]{null, "m", "f", "i"};
	public static final String[] DEFAULT_OPTIONS_SHOWN = new String[]{"N.D.", "Masculino", "Feminino", "Indeterminado"};
    public final  String[] optionsValues, optionsShown;
    private boolean showIcon = true, mandatorySelect = true;
    private final EvoStateLabel label = new EvoStateLabel();
    private final JComboBox combo;

    public EvoSexField(){
    	this(DEFAULT_OPTIONS_SHOWN, DEFAULT_OPTIONS_VALUES, true, true);
    }
    
    public EvoSexField(boolean showIcon){
    	this(DEFAULT_OPTIONS_SHOWN, DEFAULT_OPTIONS_VALUES, showIcon, true);
    }
    
    public EvoSexField(String[] optionsShown, boolean showIcon){
    	this(optionsShown, DEFAULT_OPTIONS_VALUES, showIcon, true);
    }
    
    /**
     * optionsValues needs an entry for every shown option, since fill and save index it by combo
     * position. The two-argument constructor pairs custom labels with the four default codes.
     */
    public EvoSexField(String[]  optionsShown, String[]  optionsValues, boolean showIcon, boolean mandatorySelect){
        this.mandatorySelect = mandatorySelect;
    	this.showIcon = showIcon;
    	this.optionsValues = optionsValues;
    	this.optionsShown = optionsShown;
    	combo = new JComboBox<String>(optionsShown);
    	label.setState(null, "Sexo", ImageIconLoader.loadImageIconSilent("com/renratra/swing/icons/sexes.png"));
        setupLayout();
    }

    private void setupLayout(){
        setLayout(new BorderLayout(5, 5));
        if (showIcon) add(label, BorderLayout.WEST);
        add(combo, BorderLayout.CENTER);
    }

    @Override
    public void fill(String value){
    	// Trace: fill("f") matches optionsValues[2] and selects "Feminino". fill(null) or
    	// fill("x") leaves index −1, which becomes 0 under mandatorySelect and no selection
    	// otherwise. With the defaults, either outcome saves null.
    	int index  = -1;
    	for (int i = 0; i < optionsShown.length; i++)
    		if (value != null && (value.equals(optionsShown[i]) || value.equals(optionsValues[i]))){
    			index = i;
    			break;
    		}
    	combo.setSelectedIndex(index > -1 ? index : mandatorySelect ? 0 : -1);
    }

    @Override
	public String save() {
		// No selection yields null.
		return combo.getSelectedIndex() > -1 ? optionsValues[combo.getSelectedIndex()] : null;
	}

	@Override
	public void clear() {
		combo.setSelectedIndex(mandatorySelect ?  0 : -1);
	}

	public JComboBox getCombo() {
		return combo;
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		combo.setEnabled(enabled);
	}
}

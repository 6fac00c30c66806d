package com.renratra.ui.component;

/**
 * A component with a label of type L.
 */
public interface LabeledComponent<L> {

	public L getLabel();

	public void setLabel(String label);

	public String getLabelText();
}

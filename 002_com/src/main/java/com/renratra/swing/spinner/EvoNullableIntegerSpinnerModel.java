package com.renratra.swing.spinner;

import javax.swing.AbstractSpinnerModel;

/**
 * Integer spinner model whose value may be null (nothing chosen). From null, next and previous
 * both give the minimum.
 */
public class EvoNullableIntegerSpinnerModel extends AbstractSpinnerModel {

	private static final long serialVersionUID = 1L;
	private final Integer min, max, step;
	private Integer value = null;

	public EvoNullableIntegerSpinnerModel(Integer min, Integer max, Integer step) {
		this.min = min;
		this.max = max;
		this.step = step;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		if (value == null ? this.value != null : !value.equals(this.value)) {
			this.value = (Integer) value;
			fireStateChanged();
		}
	}

	@Override
	public Object getNextValue() {
		return value == null ? min : inRange(value + step);
	}

	@Override
	public Object getPreviousValue() {
		return value == null ? min : inRange(value - step);
	}

	private Integer inRange(int candidate) {
		return candidate < min || candidate > max ? null : candidate;
	}

	/**
	 * @return true for "" or a whole number between min and max; the value is left as it is
	 */
	public boolean isValid(String text) {
		if (text == null || text.isEmpty()) {
			return true;
		}
		try {
			return inRange(Integer.parseInt(text)) != null;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

/**
 * Holds an Integer (such as an id) that no component shows.
 */
public class IntegerFillerSaver implements ControllableComponent<Integer> {

	private Integer value;

	public IntegerFillerSaver(Integer value) {
		this.value = value;
	}

	@Override
	public void clear() {
		value = null;
	}

	@Override
	public void fill(Integer value) {
		this.value = value;
	}

	@Override
	public Integer save() {
		return value;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}
}

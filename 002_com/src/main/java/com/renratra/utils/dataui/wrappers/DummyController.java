package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

/**
 * Stands for a field with no component: does nothing and saves null.
 */
public class DummyController implements ControllableComponent<Object> {

	private final Object component;

	public DummyController(Object component) {
		this.component = component;
	}

	@Override
	public void clear() {
	}

	@Override
	public void fill(Object value) {
	}

	@Override
	public Object save() {
		return null;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public String toString() {
		return "DummyController(" + component + ")";
	}
}

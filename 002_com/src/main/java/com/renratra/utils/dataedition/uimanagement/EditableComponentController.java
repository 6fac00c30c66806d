package com.renratra.utils.dataedition.uimanagement;

import com.renratra.utils.dataui.ComponentController;
import com.renratra.utils.dataui.ComponentsHashtable;

import java.util.Map;

/**
 * The edition panels' names for what ComponentController does to every component of a table.
 */
public class EditableComponentController {

	public static void setEnabledAll(boolean enabled, ComponentsHashtable components) {
		ComponentController.setEnabled(enabled, components);
	}

	public static void clearAll(ComponentsHashtable components) {
		ComponentController.clearAll(components);
	}

	public static void fillAll(Map<String, Object> values, ComponentsHashtable components) {
		ComponentController.fill(values, components);
	}

	/**
	 * Puts the value of each component into data and returns it.
	 */
	public static Map<String, Object> saveAll(Map<String, Object> data, ComponentsHashtable components) {
		data.putAll(ComponentController.save(components));
		return data;
	}
}

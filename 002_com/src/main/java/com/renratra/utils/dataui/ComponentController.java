package com.renratra.utils.dataui;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills, saves, clears and enables every controller of a ComponentsHashtable. Fill and save skip
 * the key "", where components are kept only to be cleared and enabled.
 */
public class ComponentController {

	public static void clearAll(ComponentsHashtable components) {
		for (ControllableComponent<?>[] controllers : components.getComponents()) {
			for (ControllableComponent<?> controller : controllers) {
				controller.clear();
			}
		}
	}

	/**
	 * Each key's controllers get the map's value for the key (null when it has none).
	 */
	@SuppressWarnings("unchecked")
	public static void fill(Map<String, Object> values, ComponentsHashtable components) {
		for (String key : components.keySet()) {
			if (!"".equals(key)) {
				for (ControllableComponent<?> controller : components.getFiller(key)) {
					((ControllableComponent<Object>) controller).fill(values.get(key));
				}
			}
		}
	}

	/**
	 * Each key gets the value of its first controller.
	 */
	public static Map<String, Object> save(ComponentsHashtable components) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (String key : components.keySet()) {
			if (!"".equals(key)) {
				result.put(key, components.getSaver(key).save());
			}
		}
		return result;
	}

	public static void setEnabled(boolean enabled, ComponentsHashtable components) {
		for (ControllableComponent<?>[] controllers : components.getComponents()) {
			for (ControllableComponent<?> controller : controllers) {
				controller.setEnabled(enabled);
			}
		}
	}
}

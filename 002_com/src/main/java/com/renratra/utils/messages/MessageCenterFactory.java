/*
 * Keeps message centers in a static name-to-center map, plus a separate default center that starts
 * as a DefaultMessageCenter and can be replaced alone or together with a registration.
 */
package com.renratra.utils.messages;

import com.renratra.utils.messages.def.DefaultMessageCenter;

import java.util.HashMap;
import java.util.Map;

public class MessageCenterFactory {

	private static final Map<String, MessageCenter> centers = new HashMap<String, MessageCenter>();
	private static MessageCenter defaultCenter = new DefaultMessageCenter();

	public static MessageCenter getDefaultCenter(){

		return defaultCenter;
	}

	public static void setDefaultCenter(MessageCenter center){

		defaultCenter = center;
	}

	public static void setDefaultCenter(String name, MessageCenter center){

		defaultCenter = center;
		registerCenter(name, center);
	}

	public static void registerCenter(String name, MessageCenter center){

		// The default starts non-null, so this takes effect only after setDefaultCenter(null).
		if(defaultCenter == null){

			defaultCenter = center;
		}
		centers.put(name, center);
	}

	public static MessageCenter getCenter(String name){

		// Returns null for a name never registered; the default center is not used as a fallback.
		return centers.get(name);
	}
}

package com.renratra.utils.messages.def;

import com.renratra.utils.messages.MessageCenter;

/**
 * The message center in use until another is set.
 */
public class DefaultMessageCenter implements MessageCenter {

	public DefaultMessageCenter() {
	}
}

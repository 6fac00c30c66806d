package com.renratra.module.utilizadores.users.beans;

import com.renratra.module.utilizadores.data.EvoUsrUserData;

/**
 * The user shown in the users screen.
 */
public class EvoUserBean {

	private final EvoUsrUserData user;

	public EvoUserBean(EvoUsrUserData user) {
		this.user = user;
	}

	public EvoUsrUserData getUser() {
		return user;
	}
}

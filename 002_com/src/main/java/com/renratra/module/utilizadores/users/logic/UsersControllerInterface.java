package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;

/**
 * Hears the users screen.
 */
public interface UsersControllerInterface {

	/**
	 * @param selected the one row selected, null when none is or several are
	 */
	public void singleUserSelectionChanged(EvoUserTableBean selected);
}

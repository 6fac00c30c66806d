/*
 * Callback a preference editor fires when its state changes.
 */
package com.renratra.module.utilizadores.preferences.ui;

public interface UserPreferenceComponentListener {

    public void stateChange();

}

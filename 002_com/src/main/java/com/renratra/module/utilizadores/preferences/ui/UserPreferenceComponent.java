/*
 * Contract for one preference editor: it exposes its key/value bean and its Swing view, can switch
 * editing on or off, and accepts change listeners, on top of fill, save and clear.
 */
package com.renratra.module.utilizadores.preferences.ui;

import com.renratra.module.utilizadores.preferences.PreferenceBean;
import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JComponent;

public interface UserPreferenceComponent extends ControllableComponent<PreferenceBean> {

    public PreferenceBean getPreferenceBean();

    public JComponent getPreferenceUI();

    public void enableEdition(boolean value);

    public void addListener(UserPreferenceComponentListener listener);

    public void removeListener(UserPreferenceComponentListener listener);

}

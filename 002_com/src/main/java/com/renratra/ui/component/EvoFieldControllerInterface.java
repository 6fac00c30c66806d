package com.renratra.ui.component;

import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.dataui.ControllableComponent;

/**
 * A {@link ControllableComponent} that tells its listeners when the user changes its data.
 */
public interface EvoFieldControllerInterface<T> extends ControllableComponent<T> {

	public void registerControllerListener(EvoFieldChangedListener listener);

	public void unregisterControllerListener(EvoFieldChangedListener listener);
}

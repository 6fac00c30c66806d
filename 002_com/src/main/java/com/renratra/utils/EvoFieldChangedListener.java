/*
 * Callback that receives the field controller whose data changed.
 */
package com.renratra.utils;

import com.renratra.ui.component.EvoFieldControllerInterface;

public interface EvoFieldChangedListener {

	public void fieldDataChanged(EvoFieldControllerInterface<?> source);
}

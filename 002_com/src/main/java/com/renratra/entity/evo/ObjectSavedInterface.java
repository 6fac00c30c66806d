/*
 * Receives an EvoDataObject through objectSaved.
 */
package com.renratra.entity.evo;

public interface ObjectSavedInterface {

	public void objectSaved(EvoDataObject<?> object);
}

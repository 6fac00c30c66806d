package com.renratra.utils.ui.panel;

/**
 * Thrown when an object is saved while a mandatory field is still empty.
 */
public class IncompletePersistentObjectException extends Exception {

	private static final long serialVersionUID = 1L;
}

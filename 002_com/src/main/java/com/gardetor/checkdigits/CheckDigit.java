/*
 * Declares a check-digit scheme that combines data with a computed check, verifies it, and
 * separates the parts again.
 */
package com.gardetor.checkdigits;

public interface CheckDigit {
	public abstract String encode(String data);
	public abstract boolean verify(String encoded);
	public abstract int computeCheck(String data);
	public abstract int getCheckDigit(String encoded);
	public abstract String getData(String encoded);
}

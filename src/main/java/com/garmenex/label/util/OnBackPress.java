/*
 * Contract for objects that report an integer level and react to back presses.
 */
package com.garmenex.label.util;

public interface OnBackPress {
	public int getLlevel();
	public void onBackPress();
}

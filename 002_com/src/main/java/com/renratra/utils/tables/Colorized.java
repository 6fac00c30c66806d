package com.renratra.utils.tables;

import java.awt.Color;

/**
 * A row with its own background colour; null means the default.
 */
public interface Colorized extends ColumnizedObject {

	public Color getColor();
}

package com.zentaria.nativeutil.properties;

/**
 * A property whose value is a matrix with a fixed number of columns.
 */
public interface MatrixProperty {
	int getColumnCount();
}

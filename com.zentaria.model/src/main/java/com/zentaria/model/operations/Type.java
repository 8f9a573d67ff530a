/*
 * Package-private enum with three constants, visible only within this package.
 */
package com.zentaria.model.operations;

enum Type {
	DEFAULT,
	DOMAIN_PROPERTY,
	GEOMETRY_NORMAL;
}

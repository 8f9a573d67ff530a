package com.zentaria.model.internal.impl;

import com.zentaria.util.exceptions.FlException;

/**
 * Services that exist only for the db model layer; the older EMF layer's calls to them
 * fail with a message key.
 */
class DbLayerOnly {

	static <T> T service(String name) {
		throw new FlException("X_is_not_available#" + name);
	}
}

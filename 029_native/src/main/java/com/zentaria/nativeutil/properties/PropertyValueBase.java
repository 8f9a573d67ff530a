package com.zentaria.nativeutil.properties;

/**
 * Base of property values kept in the model.
 */
public interface PropertyValueBase {
}

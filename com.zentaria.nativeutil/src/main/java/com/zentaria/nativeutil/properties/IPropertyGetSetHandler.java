package com.zentaria.nativeutil.properties;

/**
 * A get/set handler bound to one named property of its owner.
 */
public interface IPropertyGetSetHandler extends GetSetHandler {
}

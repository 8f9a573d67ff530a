package com.zentaria.nativeutil.properties;

/**
 * A property as a settings widget reaches it, through a wrapper that routes values to the owner: the
 * widget's binding.
 */
public interface PropertyAccessor extends PropertyBinding {
}

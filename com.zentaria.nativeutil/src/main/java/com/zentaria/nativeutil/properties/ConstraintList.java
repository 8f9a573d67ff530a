package com.zentaria.nativeutil.properties;

/**
 * A list of constraints, all of which a value must meet.
 */
public class ConstraintList extends CompositeCheck {
}

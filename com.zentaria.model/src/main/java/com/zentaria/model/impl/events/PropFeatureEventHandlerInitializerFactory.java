/*
 * Maps a property type to a fresh initializer: reference properties and reference arrays each get
 * their own, and every other type gets null.
 */
package com.zentaria.model.impl.events;

import com.zentaria.nativeutil.properties.Property;

public class PropFeatureEventHandlerInitializerFactory {
	public static AbstractPropFeatureEventHandlerInitializer getInitializer(Property.PropertyType type){
		switch(type){
		case REFERENCE:
			return new ReferencePropInitializer();
        case REFERENCE_ARRAY:
        	return new ReferenceArrayPropInitializer();
		default:
			return null;
		}
	}
}

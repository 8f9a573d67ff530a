/*
 * Exposes a string-typed entity property by calling the entity's named getter and setter
 * reflectively.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.Property;

public class StringEntityGetSetHandler extends ModelEntityGetSetHandler 
{
	public StringEntityGetSetHandler(ModelEntity entity, Property property,
			String _getterName, String _setterName) {
		super(entity, property, _getterName, _setterName);
	}

	public StringEntityGetSetHandler(com.zentaria.model.internal.PrimitiveModelEntity entity, Property property,
			String _getterName, String _setterName) {
		super(entity, property, _getterName, _setterName);
	}

	@Override
	public String getString(){
		// The getter must return a String or null, otherwise the cast throws ClassCastException.
		return (String) invokeGetter();
	}

	@Override
	public String getDisplayString(){
		return (String) invokeGetter();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void set(String _value){
		// update the property unless it has an external value
		if (!property.hasExternalValue())
			property.set( _value );
		// The entity setter runs even when the property keeps its external value, so the entity
		// and the property can then hold different strings.
		invokeSetter(String.class, _value);
	}

}

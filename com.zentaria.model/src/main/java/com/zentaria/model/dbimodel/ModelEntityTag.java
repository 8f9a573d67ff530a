/*
 * Declares a set of string values on a primitive entity, with getter and setter pairs plus set,
 * add, remove and all methods that return a ModelEntityTag so calls can be chained.
 */
package com.zentaria.model.dbimodel;

public abstract interface ModelEntityTag extends PrimitiveModelEntity {
	
	abstract public String[] getValues();
	abstract public void setValues(String[] values);
	abstract boolean match(ModelEntityTag that);
	
	public abstract ModelEntityTag all();
	public abstract ModelEntityTag set(String[] values);
	public abstract ModelEntityTag add(String tag);
	public abstract String[] get();
	public abstract ModelEntityTag remove(String tag);
};

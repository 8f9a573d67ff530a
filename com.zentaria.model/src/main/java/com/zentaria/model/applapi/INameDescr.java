/*
 * A minimal pair of a name string and a description string.
 */
package com.zentaria.model.applapi;

public interface INameDescr{
	public String name();
	public String descr();
	
}

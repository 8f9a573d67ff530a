/*
 * Holds a public int array and an int, both assigned directly from the constructor arguments, so
 * the array object is shared with the caller.
 */
package com.zentaria.model.element;

public class ElMcase {
    
    public int[] mcases;
    public int elmcase;

    public ElMcase(int[] mcases, int elmcase) {
	this.mcases = mcases;
	this.elmcase = elmcase;
    }
}

/*
 * Identifies a shared quantity by an ID and a readable description.
 */
package com.zentaria.model.applapi;

public interface ISharedQuantity {
    
    public String getID();
    
    public String getDescription();
}

/*
 * Describes a unit whose getters take no argument and whose setters take the new value and return
 * the Unit, so changes can be chained.
 */
package com.zentaria.model;

/**
 * Unit
 */
public interface Unit extends ModelEntity {

    // Getters
    public String    quantity();
    public String    symbol();
    public int[]     dimension();

    // Setters
    public Unit quantity(String quantity);
    public Unit symbol(String newsymbol);

    // Getters and Setters
    public double scale();
    public Unit scale(double newScale);
    public double offset();
    public Unit offset(double newOffset);
      
    // Misc
    public String[] aliases();
    public Unit aliases(String[] newAliases);
    /**
     * Takes base unit strings together with an int dimension array.
     */
    public Unit definition(String[] baseUnitStrings, int[] dimensions);


}

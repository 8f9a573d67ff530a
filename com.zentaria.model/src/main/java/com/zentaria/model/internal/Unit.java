/*
 * Declares a unit with a dimension vector, symbol, scale, offset, quantity and aliases. Each
 * property has a no-argument reader and a one-argument form that returns the unit for chaining.
 * definition takes an array of names and an int array of exponents.
 */
package com.zentaria.model.internal;

public interface Unit extends ModelEntity {
    /**
     * setPrefixAllowed has no matching reader in this type.
     */
    public void setPrefixAllowed(boolean newPrefixAllowed); 
    public int[] dimension();
    public java.lang.String symbol();
    public double scale();
    // the SI scale, which a geometry's unit system copies (also from a built-in system's unit)
    public double getSiScale();
    public double offset();
    public com.zentaria.model.internal.Unit definition(java.lang.String[] definition, int[] exponent);
    public com.zentaria.model.internal.Unit symbol(java.lang.String symbol);
    public com.zentaria.model.internal.Unit scale(double scale);
    public com.zentaria.model.internal.Unit offset(double offset);
    public java.lang.String quantity();
    public com.zentaria.model.internal.Unit quantity(java.lang.String specification);
    public java.lang.String[] aliases();
    public com.zentaria.model.internal.Unit aliases(java.lang.String[] aliases);
    void createReset(com.zentaria.model.internal.Unit init, boolean oldReset);
}

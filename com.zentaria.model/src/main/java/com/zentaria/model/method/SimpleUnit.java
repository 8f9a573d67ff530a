/*
 * Holds a unit given by a tag, an integer dimension vector and a symbol, plus scale, offset, SI
 * scale, priority, quantity and unit system. These can be set through chainable Unit methods that
 * return this or through plain setters. Most reads return the stored field. The exceptions are
 * symbol(), which goes through UnitMethod, and dimension(), which returns a copy. Setting a
 * definition, a symbol through symbol(String), aliases, units, powers, show state, type or
 * quantity through setQuantity throws UnsupportedOperationException, and the type always reads as
 * DERIVED.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.external.ExternalModelEntity;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;

import java.util.Arrays;

/** @exclude */
public final class SimpleUnit implements ExternalModelEntity, IUnitInternal {


    private boolean prefixAllowed;
    /**
     * Exponent per base dimension. The constructor and setDimension store the caller's array
     * itself, so later changes to that array show up here.
     */
    private int[] dimension;
    private String symbol;
    private double offset;
    private double scale;
    private String quantity;
    private int priority;
    private double siScale;
    private String tag;
    /**
     * Stored as a UnitSystem but read back through getSystem as an IUnitSystemInternal.
     */
    private UnitSystem system;

    public SimpleUnit(String tag, int[] dimension, String symbol) {
        super();
        this.tag = tag;
        this.dimension = dimension;
        this.symbol = symbol;
    }


    public void setPrefixAllowed(boolean b) {
        this.prefixAllowed = b;
    }


    /**
     * Returns a copy, so changing the result leaves the stored vector untouched.
     */
    public int[] dimension() {
        return this.dimension.clone();
    }


    /**
     * Unlike getSymbol, which returns the raw field, this text comes from UnitMethod.symbol
     * applied to this unit.
     */
    public String symbol() {
        return UnitMethod.symbol(this);
    }

    public double scale() {
        return this.scale;
    }


    public double offset() {
        return this.offset;
    }


    public Unit definition(String[] definition, int[] powers) {
        throw new UnsupportedOperationException();
    }


    public Unit symbol(String symbol) {
        throw new UnsupportedOperationException();
    }


    /**
     * Chainable form of setScale, for example u.scale(1000).offset(0).
     */
    public Unit scale(double scale) {
        this.scale = scale;
        return this;
    }

    public Unit offset(double offset) {
        this.offset = offset;
        return this;
    }


    public String quantity() {
        return this.quantity;
    }


    /**
     * Changes quantity; setQuantity throws instead, so this is the form that works.
     */
    public Unit quantity(String quantity) {
        this.quantity = quantity;
        return this;
    }


    /**
     * Yields null rather than an empty array, as getUnits does, while getAliases throws; callers
     * must check for null.
     */
    public String[] aliases() {
        return null;
    }


    public Unit aliases(String[] aliases) {
        throw new UnsupportedOperationException();
    }


    public void createReset(Unit u, boolean b) {
        throw new UnsupportedOperationException();
    }

    public boolean isPrefixAllowed() {
        return this.prefixAllowed;
    }


    public void setShow(boolean b) {
        throw new UnsupportedOperationException();
    }


    public void setPriority(int i) {
        this.priority = i;
    }


    public void setSiScale(double d) {
        this.siScale = d;
    }


    /**
     * Always true, and setShow throws, so this value cannot change.
     */
    public boolean isShow() {
        return true;
    }


    public double getSiScale() {
        return this.siScale;
    }


    public String getSymbol() {
        return this.symbol;
    }


    public String tag() {
        return this.tag;
    }


    public SimpleUnit tag(String tag) {
        this.tag = tag;
        return this;
    }


    public int getPriority() {
        return this.priority;
    }


    public String getQuantity() {
        return this.quantity;
    }


    public double getScale() {
        return this.scale;
    }


    public void setDimension(int[] dimension) {
        this.dimension = dimension;
    }


    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    public void setOffset(double offset) {
        this.offset = offset;
    }


    public void setSystem(UnitSystem system) {
        this.system = system;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }


    /**
     * A null system comes back as null, while a system that does not implement IUnitSystemInternal
     * makes the cast throw ClassCastException.
     */
    public IUnitSystemInternal getSystem() {
        return (IUnitSystemInternal)this.system;
    }


    /**
     * Fixed at DERIVED whatever the fields hold; setType throws.
     */
    public UNIT_TYPES getType() {
        return UNIT_TYPES.DERIVED;
    }


    /**
     * For tag m, dimension {1,0,0} and symbol m this gives "Simple Unit: m\ndim = [1, 0,
     * 0]\nsymbol = m".
     */
    public String toString() {
        return "Simple Unit: " + this.tag + "\ndim = " + Arrays.toString(this.dimension) + "\nsymbol = " + this.symbol;
    }


    public void setQuantity(String quantity) {
        throw new UnsupportedOperationException();
    }


    public void setType(UNIT_TYPES type) {
        throw new UnsupportedOperationException();
    }


    public void setUnits(String[] units) {
        throw new UnsupportedOperationException();
    }

    public void setPowers(int[] powers) {
        throw new UnsupportedOperationException();
    }


    public void setUnits(String[] units, int[] powers) {
        throw new UnsupportedOperationException();
    }


    public int[] getPowers() {
        throw new UnsupportedOperationException();
    }


    public String[] getUnits() {
        return null;
    }


    public String[] getAliases() {
        throw new UnsupportedOperationException();
    }

    public void setAliases(String[] aliases) {
        throw new UnsupportedOperationException();
    }


    public ModelEntityMethod method() {
        throw new UnsupportedOperationException();
    }

}

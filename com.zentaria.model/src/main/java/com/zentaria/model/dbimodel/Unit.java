package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * A single unit, with a symbol, a dimension, a scale and an offset. A physical value is scale
 * times the value plus offset.
 */
@TypeDoc("Unit")
public interface Unit extends ModelEntity {

    /**
     * Controls whether prefixes such as k or m may be applied to the symbol.
     */
    void setPrefixAllowed(boolean prefixAllowed);
    
    
    /**
     * Returns the dimension of the unit, represented as a vector of powers of the seven basic units.
     *
     * @return the unit dimension
     */
    @MethodDoc(doc = "Returns the dimension of the unit", ret = "Unit dimension", type = PrimitiveModelEntity.MethodType.READ)
    int[] dimension();

    /**
     * Returns the symbol for the unit.
     *
     * @return The unit symbol
     */
    @MethodDoc(doc = "Returns the symbol of the unit", ret = "Unit symbol", type = PrimitiveModelEntity.MethodType.READ)
    String symbol();

    /**
     * Returns the scale factor for the unit.
     *
     * @return the scale
     */
    @MethodDoc(doc = "Returns the scale of the unit", ret = "Unit scale", type = PrimitiveModelEntity.MethodType.READ)
    double scale();

    /**
     * Returns the offset factor for the unit.
     *
     * @return The offset
     */
    @MethodDoc(doc = "Returns the offset of the unit", ret = "Unit offset", type = PrimitiveModelEntity.MethodType.READ)
    double offset();

    /**
     * Sets the definition of a derived unit in powers of other units.
     *
     * @param units a vector with named units
     * @param powers a vector with the powers of the named units
     * @return the modified unit
     */
    @MethodDoc(doc = "Sets the definition of a derived unit in powers of other units", ret = "Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit definition(@ParamDoc(name = "units", doc = "Vector of units") String[] units, @ParamDoc(name = "powers", doc = "List of powers of the units") int[] powers);

    /**
     * Set the symbol for the unit.
     *
     * @param symbol the unit symbol
     * @return the modified unit
     */
    @MethodDoc(doc = "Sets the symbol of the unit", ret = "Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit symbol(@ParamDoc(name = "symbol", doc = "Unit symbol") String symbol);

    /**
     * Set the multiplicative scale factor for the unit.
     *
     * @param scale the unit scale
     * @return the modified unit
     */
    @MethodDoc(doc = "Sets the scale of the unit", ret = "Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit scale(@ParamDoc(name = "scale", doc = "Unit scale") double scale);

    /**
     * Set the additive offset for the unit.
     *
     * @param offset the unit offset
     * @return the modified unit
     */
    @MethodDoc(doc = "Set the offset of the unit", ret = "Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit offset(@ParamDoc(name = "offset", doc = "Unit offset") double offset);

    /**
     * Returns the quantity of the unit.
     *
     * @return the unit quantity
     */
    @MethodDoc(doc = "Returns the quantity of the unit", ret = "Unit quantity", type = PrimitiveModelEntity.MethodType.READ)
    String quantity();

    /**
     * Sets the quantity for the physical unit.
     *
     * @param quantity the unit quantity
     * @return the modified unit
     */
    @MethodDoc(doc = "Sets the quantity of the unit", ret = " Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit quantity(@ParamDoc(name = "quantity", doc = "Unit quanity") String quantity);

    /**
     * Returns the aliases for the unit.
     *
     * @return the unit aliases
     */
    @MethodDoc(doc = "Returns the aliases for the unit", ret = "Unit aliases", type = PrimitiveModelEntity.MethodType.READ)
    String[] aliases();

    /**
     * Sets the aliases for the unit.
     *
     * @param aliases the unit aliases
     * @return the modified unit
     */
    @MethodDoc(doc = "Sets the aliases for the unit", ret = "Modified unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit aliases(@ParamDoc(name = "aliases", doc = "Unit aliases") String... aliases);

    // interal methods
    void createReset(Unit other, boolean reset);

    /**
     * Whether prefixes may be applied to the symbol.
     */
    boolean isPrefixAllowed();

    /**
     * Visibility flag and priority, presumably for listing the unit among alternatives.
     */
    void setShow(boolean show);

    void setPriority(int priority);

    /**
     * Scale of the unit relative to SI. It is kept separately from scale(), which may be relative
     * to the defining units.
     */
    double getSiScale();

    void setSiScale(double siScale);

    boolean isShow();

    /**
     * Plain accessor for the symbol, equivalent in intent to symbol().
     */
    String getSymbol();

    /**
     * Returns flag determining whether this entity should be included in comparison.
     * <p>
     * Default is <code>false</code>.
     *
     * @return <code>true</code> to include entity when comparing two other entities
     */
    @Override
    default boolean includeInComparison() {
        return false;
    }
}

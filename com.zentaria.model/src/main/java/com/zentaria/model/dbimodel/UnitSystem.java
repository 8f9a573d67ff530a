package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * A unit system made of three separate lists: base, derived and additional units.
 */
@TypeDoc("Unit system")
public interface UnitSystem extends ModelEntity {

    /**
     * Returns the list of base units.
     *
     * @return the list of units
     */
    @MethodDoc(doc = "Returns list of base units", ret = "List of units", type = PrimitiveModelEntity.MethodType.ACCESS)
    UnitList<? extends Unit> baseUnit();

    /**
     * Returns the list of derived units.
     *
     * @return the list of derived units
     */
    @MethodDoc(doc = "Returns list of derived units", ret = "List of units", type = PrimitiveModelEntity.MethodType.ACCESS)
    UnitList<? extends Unit> derivedUnit();

    /**
     * Returns the list of additional units.
     *
     * @return the list of additional units
     */
    @MethodDoc(doc = "Returns list of additional units", ret = "List of units", type = PrimitiveModelEntity.MethodType.ACCESS)
    UnitList<? extends Unit> additionalUnit();

    /**
     * Returns a named base unit.
     *
     * @param name the unit tag
     * @return the base unit
     */
    @MethodDoc(doc = "Returns a base unit", ret = "Unit", type = PrimitiveModelEntity.MethodType.ACCESS)
    Unit baseUnit(@ParamDoc(name = "name", doc = "Unit tag") String name);

    /**
     * Returns a named derived unit.
     *
     * @param name the unit tag
     * @return the derived unit
     */
    @MethodDoc(doc = "Returns a derived unit", ret = "Unit", type = PrimitiveModelEntity.MethodType.ACCESS)
    Unit derivedUnit(@ParamDoc(name = "name", doc = "Unit tag") String name);

    /**
     * Returns a named additional unit.
     *
     * @param name the unit tag
     * @return the additional unit
     */
    @MethodDoc(doc = "Returns an additional unit", ret = "Unit", type = PrimitiveModelEntity.MethodType.ACCESS)
    Unit additionalUnit(@ParamDoc(name = "name", doc = "Unit tag") String name);

    // internal methods
    void createReset(UnitSystem other, boolean reset);

    /**
     * Copies this unit system into the given model and returns the copy that belongs to that
     * model. The receiver is left unchanged.
     */
    UnitSystem copyToModel(Model model);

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

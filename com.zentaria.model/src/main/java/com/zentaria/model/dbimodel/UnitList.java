package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import java.util.List;

/**
 * A list of units of one kind. getListType tells which create overload applies: base lists take a
 * quantity, additional lists take a dimension vector, derived lists take units with powers.
 */
@TypeDoc("List of units")
public interface UnitList<T extends Unit> extends ModelEntityList<T> {

    /**
     * Creates a base unit for a quantity. The unit list must be a base unit list.
     *
     * @param name the unit tag
     * @param symbol the symbol
     * @param quantity the physical quantity for which this is a base unit
     * @return the created base unit
     */
    @MethodDoc(doc = "Creates a base unit for a quantity. The unit list must be a base unit list", ret = "Created base unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit create(@ParamDoc(name = "name", doc = "Base unit tag") String name, @ParamDoc(name = "symbol", doc = "Base unit symbol") String symbol, @ParamDoc(name = "quantity", doc = "Physical quantity for the base unit") String quantity);

    /**
     * Creates a new additional unit.
     *
     * @param name the unit tag
     * @param dim the dimension of this unit in powers of the seven base units
     * @return the created additional unit
     */
    @MethodDoc(doc = "Creates a new additional unit", ret = "Created additional unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit create(@ParamDoc(name = "name", doc = "Additional unit tag") String name, @ParamDoc(name = "dim", doc = "Power in terms of the seven base units") int[] dim);

    // internal method
    void createReset(UnitList<? extends Unit> other, boolean reset);

    /**
     * All units in the list whose dimension vector equals the given one. The vector holds powers
     * of the seven base units.
     */
    List<T> getUnits(int[] dimension);

    /**
     * Creates a new derived unit.
     *
     * @param name the unit tag
     * @param units A vector with named units.
     * @param powers A vector with the powers of the named units
     * @return the created derived unit
     */
    @MethodDoc(doc = "Creates a new derived unit", ret = " Created derived unit", type = PrimitiveModelEntity.MethodType.WRITE)
    Unit create(@ParamDoc(name = "name", doc = "Derived unit tag") String name, @ParamDoc(name = "units", doc = "Unit vector") String[] units, @ParamDoc(name = "powers", doc = "Powers in terms of unit vector") int[] powers);

    /**
     * The kind of this list, as one of the UNIT_TYPES constants.
     */
    UNIT_TYPES getListType();
}

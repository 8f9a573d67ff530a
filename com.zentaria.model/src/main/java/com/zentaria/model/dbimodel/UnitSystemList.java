package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * List of unit systems. Built-in systems can be obtained by tag through builtInTags and load.
 */
@TypeDoc("List of unit systems")
public interface UnitSystemList<T extends UnitSystem> extends ModelEntityList<T> {

    /**
     * Creates an empty unit system under the given tag.
     */
    @MethodDoc(doc = "Creates a unit system", ret = "Created unit system", type = PrimitiveModelEntity.MethodType.WRITE)
    UnitSystem create(@ParamDoc(name = "name", doc = "Unit system tag") String name);

    /**
     * Loads a unit system by tag, for instance one of the tags returned by builtInTags.
     */
    UnitSystem load(String tag);

    // internal method
    void createReset(UnitSystemList<? extends UnitSystem> other, boolean reset);

    /**
     * Returns the tags of the built-in unit systems. The tags can be used to retrieve the unit system
     * using <code>model.unit(&lt;tag&gt;)</code>
     *
     * @return the tags of the built-in unit systems.
     */
    @MethodDoc(doc = "Returns the tags of the built-in unit systems. The tags can be used to retrieve the unit system using <code>model.unit(&lt;tag&gt;)</code>", ret = "Tags of built-in unit systems", type = PrimitiveModelEntity.MethodType.READ)
    String[] builtInTags();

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

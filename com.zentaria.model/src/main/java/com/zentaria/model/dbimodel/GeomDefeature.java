/*
 * Declares a geometry feature for defeaturing that creates sub-features by tag through delete and
 * deleteAll, each returning a GeomFeature.
 */
package com.zentaria.model.dbimodel;

/**
 * Geometry defeaturing
 */
@PrimitiveModelEntity.TypeDoc("Geometry defeaturing")
public abstract interface GeomDefeature extends com.zentaria.model.dbimodel.GeomFeature
{
  @PrimitiveModelEntity.MethodDoc(doc="The property <code>delete</code> of the created feature is set to selected", ret="Geometry feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract GeomFeature delete(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Defeaturing feature tag") String tag);

  @PrimitiveModelEntity.MethodDoc(doc="The property <code>delete</code> of the created feature is set to <code>All</code>", ret="Geometry feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract GeomFeature deleteAll(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Defeaturing feature tag.") String tag);

  /**
   * Returns false by default, so defeaturing features are left out of comparison unless an
   * implementation overrides it.
   */
  @Override
  public default boolean includeInComparison()
  {
    return false;
  }
}

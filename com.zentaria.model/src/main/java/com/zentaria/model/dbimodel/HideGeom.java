/*
 * Declares a hide feature that is also a local selection, an image export target and a model
 * entity, and that works with geometric mesh control entities per dimension. Callers read those
 * entities with meshControlEntities, either for a dimension alone or for a dimension relative to a
 * mesh tag. They change them through the add, set and remove methods, each of which takes entity
 * numbers as varargs.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Hide feature with geometric entities")
public abstract interface HideGeom
  extends LocalSelection, IPlotAndImageExport, ModelEntity
{
  /**
   * Takes its source as an AbstractSelection rather than a HideGeom, so a selection of any type
   * can be passed.
   */
  public abstract void createReset(AbstractSelection source, boolean reset);
  
  @PrimitiveModelEntity.MethodDoc(doc="Return the geometric mesh control entities on the given dimension", type=PrimitiveModelEntity.MethodType.READ, ret="Vector of geometric mesh control entities")
  public abstract int[] meshControlEntities(@PrimitiveModelEntity.ParamDoc(name="dim", doc="Dimension to analyze") int dim);
  
  /**
   * The same query with a mesh tag string added to the key; the one-argument form takes only the
   * dimension.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Return the geometric mesh control entities on the given dimension with respect to the build state of the given mesh", type=PrimitiveModelEntity.MethodType.READ, ret="Vector of geometric mesh control entities")
  public abstract int[] meshControlEntities(@PrimitiveModelEntity.ParamDoc(name="mesh", doc="Mesh to consider") String mesh, @PrimitiveModelEntity.ParamDoc(name="dim", doc="Dimension to analyze") int dim);
  
  /**
   * Like set and remove, this is varargs: a call with no arguments passes an empty array, and an
   * int[] can be passed directly.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Add the given geometric mesh control entities to the hide selection", type=PrimitiveModelEntity.MethodType.WRITE, ret="HideGeom")
  public abstract HideGeom addMeshControl(@PrimitiveModelEntity.ParamDoc(name="entities", doc="Geometric entities") int... entities);
  
  @PrimitiveModelEntity.MethodDoc(doc="Set the hide selection to use the given geometric mesh control entities", type=PrimitiveModelEntity.MethodType.WRITE, ret="HideGeom")
  public abstract HideGeom setMeshControl(@PrimitiveModelEntity.ParamDoc(name="entities", doc="Geometric entities") int... entities);
  
  @PrimitiveModelEntity.MethodDoc(doc="Remove the given geometric mesh control entities from the hide selection", type=PrimitiveModelEntity.MethodType.WRITE, ret="HideGeom")
  public abstract HideGeom removeMeshControl(@PrimitiveModelEntity.ParamDoc(name="entities", doc="Geometric entities") int... entities);
  
  /**
   * Exposes a Selection and, unlike the mesh control methods, carries no MethodDoc annotation.
   */
  public abstract Selection getInternalSelection();
}

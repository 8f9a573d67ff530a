/*
 * Declares the contract for a frame feature: a selection entity that holds a type string, a
 * reference frame tag, an order value, and two string lists named coorddof and coordexpr. Every
 * setter returns a FrameFeature, so calls can be chained. Each list has a whole-array setter, an
 * indexed overload that edits one entry, and a getter. The MethodDoc annotations give every
 * documented method an access category (READ, WRITE or ACCESS); createReset carries no such
 * annotation.
 */
package com.zentaria.model.dbimodel;

/**
 * Frame feature.
 */
@PrimitiveModelEntity.TypeDoc("Frame feature")
public abstract interface FrameFeature extends com.zentaria.model.dbimodel.SelectionEntity
{
  /**
   * The type is a free String rather than a FrameFeatureType constant, so nothing in the signature
   * limits it to that enum's strings. This setter and the refframe setter are categorised ACCESS,
   * while the sorder, coorddof and coordexpr setters are WRITE.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets type of frame feature", ret="Frame feature", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract FrameFeature type(@PrimitiveModelEntity.ParamDoc(name="type", doc="Frame feature type") String type);

  @PrimitiveModelEntity.MethodDoc(doc="Returns type of frame feature", ret="Frame feature type", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String type();

  @PrimitiveModelEntity.MethodDoc(doc="Sets the reference frame as a string", ret="Frame feature", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract FrameFeature refframe(@PrimitiveModelEntity.ParamDoc(name="frameTag", doc="Reference frame") String frameTag);

  @PrimitiveModelEntity.MethodDoc(doc="Returns the reference frame as a string", ret="Reference frame as a string", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String refframe();

  @PrimitiveModelEntity.MethodDoc(doc="Returns the spatial approximation order as an integer", ret="Spatial approximation order", type=PrimitiveModelEntity.MethodType.READ)
  public abstract int sorder();

  @PrimitiveModelEntity.MethodDoc(doc="Sets the geometry shape order", ret="Frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature sorder(@PrimitiveModelEntity.ParamDoc(name="order", doc="Geometry shape order") int order);

  @PrimitiveModelEntity.MethodDoc(doc="Sets the spatial coordinates as a string array", ret="Frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature coorddof(@PrimitiveModelEntity.ParamDoc(name="dofs", doc="String array of spatial coordinates") String[] dofs);

  /**
   * Unlike the array overload above, this overload touches only the single entry chosen by pos and
   * leaves the other entries to the implementation.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Edits the coordinate name at a position in the degree of freedom list", ret="Frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature coorddof(@PrimitiveModelEntity.ParamDoc(name="pos", doc="Position index") int pos, @PrimitiveModelEntity.ParamDoc(name="dof", doc="Coordinate name") String dof);

  @PrimitiveModelEntity.MethodDoc(doc="Sets the mesh displacement expressions", ret="Frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature coordexpr(@PrimitiveModelEntity.ParamDoc(name="expr", doc="Expressions for mesh displacement") String[] expr);

  @PrimitiveModelEntity.MethodDoc(doc="Edits a mesh displacement expression at a position in the expression list", ret="Frame feature", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FrameFeature coordexpr(@PrimitiveModelEntity.ParamDoc(name="pos", doc="Position index") int pos, @PrimitiveModelEntity.ParamDoc(name="expr", doc="Expressions for mesh displacement") String expr);

  @PrimitiveModelEntity.MethodDoc(doc="Returns the spatial coordinates as a string array", ret="Spatial coordinates", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String[] coorddof();

  @PrimitiveModelEntity.MethodDoc(doc="Return the spatial coordinate expressions as a string array", ret="Spatial coordinate expressions", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String[] coordexpr();

  /**
   * Has no MethodDoc annotation, so it is outside the documented API that the annotated methods
   * form. It takes another FrameFeature as the source and a boolean whose effect the
   * implementation decides.
   */
  public abstract void createReset(FrameFeature source, boolean flag);
}

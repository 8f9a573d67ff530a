package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;

/**
 * Local selection supporting extra dimensions.
 */
@PrimitiveModelEntity.TypeDoc( value = "Local selection supporting extra dimensions" )
public interface XDLocalSelection extends IXDSelection, LocalSelection {
  /**
   * Returns the dimension to attach.
   * @return  the dimension to attach
   */
  public abstract com.zentaria.model.dbimodel.ExtraDimFeature getAttachDim();

  /**
   * Returns the <code>LocalSelection</code> on an extra dimension selection.
   *
   * @return the <code>LocalSelection</code> on an extra dimension selection.
   */
  @Override
  public abstract java.util.List<? extends com.zentaria.model.dbimodel.LocalSelection> getXdSelection();

  /**
   * Returns the attached dimension.
   * @return  the attached dimension (empty if no attached dimension)
   *
   */
    @Override
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "The tag of the attached dimension, or an empty string",
    doc = "Returns the attached dimension")
  public abstract java.lang.String extraDim();

  /**
   * Selects the attached dimension and defines the allowed selection <code>items</code> on that dimension.
   *
   * Use <code>none</code> to eliminate the attached dimension.
   *
   * @param dimGeomTag   the tag of the dimension geometry to attach
   * @return  this selection
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "The modified selection",
    doc = "Selects attached dimensions and defines the possible values for <code>extraDimSel</code>")
    public abstract XDLocalSelection extraDim( 
            @PrimitiveModelEntity.ParamDoc(name = "attachDimTag", doc = "Tag of the extra dimension to attach. Use <code>none</code> to specify no attached dimension") final java.lang.String dimGeomTag );

  /**
   * Return the local selection on the extra dimension.
   *
   * @param geom  the tag of the geometry of the extra dimension
   * @return  the local selection
   *
   * @throws ModelException  if geom is not a geometry of the extra dimension
   */
    @Override
    @PrimitiveModelEntity.MethodDoc( type = MethodType.ACCESS, ret = "Local selection of the specified geometry",
    doc = "Access selection on extra dimension. The geometry must exist in the attached dimensions.")
  public abstract LocalSelection extraDimSel( 
          @PrimitiveModelEntity.ParamDoc(name = "xdgeomtag", doc = "Tag of extra dimension geometry") final java.lang.String geom );

  /**
   * Return the tags of the all geometry in the extra dimension.
   *
   * @return  the tags of all geometries in the extra dimension
   *
   * @ZENTARIA.ReturnValues { endogenous }
   *
   */
    @Override
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Vector of geometry tags",
    doc = "Get extra dimension geometries for attached dimensions.")
  public abstract java.lang.String[] extraDimSel();
}

/*
 * Declares the list of frames by joining the model entity list with the savepoint IModelEntityList
 * interface. create makes a frame bound to a geometry tag, and nFrames returns an int for a given
 * tag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.savepoint.interfaces.IModelEntityList;

/**
 * List of frames
 */
@PrimitiveModelEntity.TypeDoc("List of frames")
public abstract interface FrameList<T extends Frame>
  extends com.zentaria.model.dbimodel.ModelEntityList<T>, IModelEntityList<T>
{
  @PrimitiveModelEntity.MethodDoc(doc="Creates a frame and assigns it to a geometry", ret="Created frame", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Frame create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Frame tag") String tag, @PrimitiveModelEntity.ParamDoc(name="geom", doc="Geometry tag") String geom);

  public abstract void createReset(FrameList<? extends Frame> source, boolean flag);

  public abstract int nFrames(String tag);

  /**
   * This default turns off comparison for frame lists unless an implementation overrides it again.
   */
  @Override
  public default boolean includeInComparison()
  {
    return false;
  }
}

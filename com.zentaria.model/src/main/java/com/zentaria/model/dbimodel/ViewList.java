package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/**
 * List of views.
 */
@PrimitiveModelEntity.TypeDoc( value = "List of views" )
public interface ViewList<T extends View> extends IListMove, ModelEntityList<T>, IDefinitionsList<View> {

  /**
   * Create a view for a geometry.
   *
   * @param    tag   the view tag
   * @param    geom   the geometry tag
   *
   * @return   the created view
   */
  @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Created view",
    doc = "Creates a view for a geometry")
  public abstract com.zentaria.model.dbimodel.View create( 
          @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "View tag") final String tag, 
          @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry tag") final String geom );

  /**
   * (Internal) create a view for a geometry.
   *
   * @param tag the view tag
   * @param geom the geometry tag
   * @param isRename true for a rename
   *
   * @return the created view
   */
  public abstract View create( String tag, String geom, boolean isRename );

  /**
   * Create a workplane view for a geometry.
   *
   * @param    tag   the view tag
   * @param    geom   the geometry tag
   * @param    workPlane   the work plane tag
   *
   * @return   the created view
   */
  @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Created view",
    doc = "Creates a workplane view for a geometry")
  public abstract com.zentaria.model.dbimodel.View create( 
          @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "View tag") final String tag, 
          @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry tag") final String geom, 
          @PrimitiveModelEntity.ParamDoc(name = "workPlane", doc = "Workplane tag") final String workPlane );

  /**
   * (Internal) create a work plane view for a geometry.
   *
   * @param tag the view tag
   * @param geom the geometry tag
   * @param workPlane the work plane
   * @param isRename true if this is from a rename
   *
   * @return the created view
   */
  public abstract View create( String tag, String geom, String workPlane, boolean isRename );

  /**
   * Create a view for a dimension.
   * @param tag the view tag
   * @param dummyDim the view dimension
   *
   * @return the created view
   */
  @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Created view",
    doc = "Create a view for a dimension")
  public abstract com.zentaria.model.dbimodel.View create( 
          @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "View tag") final String tag, 
          @PrimitiveModelEntity.ParamDoc(name = "viewdim", doc = "View dimension") final int dummyDim );

  /**
   * (Internal) create a view for a dimension and a geometry or instance.
   *
   * @param tag the view tag
   * @param dummyDim the view dimension
   * @param geomGid the geometry or instance GID
   *
   * @return the created view
   */
  public abstract View create( String tag, int dummyDim, String geomGid );

  /**
   * (Internal) create a view for a dimension.
   *
   * @param tag the view tag
   * @param dummyDim the view dimension
   * @param isRename true for a rename
   *
   * @return the created view
   */
  public abstract View create( String tag, int dummyDim, boolean isRename );

  /**
   * (Internal) create a view instance for a geometry sequence.
   *
   * @param tag the view tag
   * @param geom the geometry tag
   * @param seq the geometry sequence
   * @return the created view
   */
  public abstract View createInstance( String tag, String geom, GeomSequenceWrapper seq );

  /**
   * (Internal) Add a view with given tag and geometry id
   *
   * @param view the view
   * @param geom the geometry tag
   * @param dim the dimension
   */
  public abstract void internalAddFeature( View view, String geom, int dim );

  /**
   * (Internal) reset the views in this list from another list
   *
   * @param source the source of the settings
   * @param clean true to compact to original and to remove any sub-features
   */
  public abstract void createReset( ViewList source, boolean clean );

  /**
   * Creates a copy of a view and inserts it to this list and assigns it to the given geometry. The dimension of the source view and the geometry must match.
   * @param newTag name of view to create
   * @param tag name of view to copy
   * @param geom tag of geometry to assign to
   * @return reference to new view
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "The new view",
    doc = "Creates a copy of a view and inserts it to this list and assigns it to the given geometry. The dimension of the source view and the geometry must match.")
  public abstract View copyToGeometry( 
          @PrimitiveModelEntity.ParamDoc(name = "newTag", doc = "The tag of the new view.") String newTag, 
          @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Tag of the view to copy.") String tag, 
          @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Tag of geometry to assign copy to.") String geom);

  /**
 * Creates a copy of a view and inserts it to this list and assigns it to the given work plane. The dimension of the source view must be 2.
   * @param newTag name of view to create
   * @param tag name of view to copy
   * @param geom tag of geometry containing work plane
   * @param workPlane work plane to assign to
   * @return reference to new view
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "The new view",
    doc = "Creates a copy of a view and inserts it to this list and assigns it to the given work plane. The dimension of the source view must be 2.")
  public abstract View copyToWorkPlane( 
          @PrimitiveModelEntity.ParamDoc(name = "newTag", doc = "The tag of the new view.") String newTag, 
          @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Tag of the view to copy.") String tag, 
          @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Tag of geometry containing the work plane.") String geom, 
          @PrimitiveModelEntity.ParamDoc(name = "workPlane", doc = "Tag of work plane.") String workPlane);

  /**
   * Returns the currently active view, or null if none.
   * @param parentGeomAnalysis Parent geometry if geometry analysis is active, otherwise null
   * @return current view or null
   */
  public abstract View getCurrentView( IGeomSequence parentGeomAnalysis );

  /**
   * (Internal) initialize the local state of this list
   */
  public abstract void initLocalProperties();

  /**
   * (Internal) Store local view of this list in the local properties
   */
  public abstract void storeLocalProperties();

  /**
   * (Internal) lock or unlock the creation and removal of views.
   *
   * @param alock true to lock
   */
  public abstract void lockViewCreationOrRemoval(boolean alock);
}

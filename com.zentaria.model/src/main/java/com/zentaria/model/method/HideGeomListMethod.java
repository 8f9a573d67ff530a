/*
 * Keeps a view's list of geometry hide entries and mirrors changes to it onto the hide lists of
 * other views. create validates the tag, rejects views without a geometry sequence or whose
 * sequence belongs to a work plane, adds the entry, then recreates the same tag in each other list
 * returned by ViewUtil.getAllHideGeomLists. remove, clear and move pass the operation on to the
 * other lists the same way, all guarded by isSyncEnabled. createReset, copy and duplicate fill
 * entries in a target list and carry selections across through each entry's selection method.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ArrayUtil;

public class HideGeomListMethod<T extends HideGeom>  extends ModelEntityListMethod<T> {

  /**
   * @param obj
   *          The base object.
   */
  public HideGeomListMethod(final PrimitiveModelEntity obj) {
    super(obj);
  }

  @Override
  public HideGeomList<T> getMe() {
    return (HideGeomList<T>) getEntity();
  }  

  /**
   * The tag is checked before the container is read; the container is cast to View, so this list
   * must live inside a view.
   */
  public HideGeom create( final String tag ) {
    
    // Check if the given tag is valid
    //
    checkContains(tag);
    
    // This entity can be added to 'view' features only
    //
    final IGeomSequence seq =
    ((View)this.getMe().getContainer()).getGeomSequence();

    // A null sequence means the view has no geometry, so there is nothing whose entities could be
    // hidden.
    if( seq == null ) {
      throw new FlException( "Hide_features_can_only_be_added_to_views" +
                             "_associated_with_a_geometry" );
    }
    if( seq.getContainer() instanceof WorkPlaneFeature ) {
      throw new FlException( "Hide_feature_of_the_type_Geometry_cannot_be" +
                             "_added_to_work_plane_views" );
    }
    final HideGeom pObject = this.getMe().createInstance(tag);
    pObject.tag(tag);
    ((HideGeomList)this.getMe()).internalAdd( -1, pObject );
    
    if (isSyncEnabled()) {
      
      // If hiding entities for a geometry, synch other views associated with the same
      // geometry.
      //
      
      for( final HideGeomList hideList : ViewUtil.getAllHideGeomLists( getModel(), seq, 
                                                                       ((View)this.getMe().getContainer()).tag() ) ) {
        // This list is skipped so the new entry is not added to itself; in the other lists an
        // entry with the same tag is removed first so that create below does not meet an existing
        // tag.
        if( hideList != this.getMe() ) {
          if( hideList.index(tag) >= 0 ) {
            // Note: no model logging takes place
            hideList.remove(tag);
          }
          hideList.create(tag);
        }
      }
    }
    return pObject;
  }
  
  @Override
  public void remove( final String tag )   {
    // The geometry sequence is stored before removal
    //
    IGeomSequence seq = null;
    
    // The sequence is read before super.remove, because the entry is gone afterwards; if the tag
    // is absent, seq stays null and is passed on as is.
    if (this.getMe().index(tag) >= 0) {
      final HideGeom pObject = (HideGeom)this.findByTag(tag);
      seq = pObject.getGeomSequence();
    }
    super.remove(tag);
    if (isSyncEnabled()) {
      
      // Propagate the removal to the other HideGeom lists of the view
      //
      for( final HideGeomList hideList : ViewUtil.getAllHideGeomLists( getModel(), seq, 
                                                                       ((View)this.getMe().getContainer()).tag() ) ) {
        // Only lists that still hold the tag are touched, so a tag missing elsewhere never reaches
        // remove on those lists.
        if( hideList != this.getMe() && hideList.index(tag) >= 0) {
          // Note: no model logging takes place
          hideList.remove( tag );
        }
      }
    }
  }
  
  public void clear() {
    if (isSyncEnabled()) {
      for( final HideGeomList<? extends HideGeom> hideList: 
              ViewUtil.getAllHideGeomLists( getModel(), ((View)this.getMe().getContainer()).tag() ) ) {
        if( hideList != this.getMe() ) {
          hideList.clear();
        }
      }
    }
  } 
  
  /**
   * Returns true here; an override returning false keeps create, remove, clear and move local to
   * this list.
   */
  protected boolean isSyncEnabled() {
    return true;
  }
  
  public ISelectionFilter getSelectionFilter( final AbstractSelection sel ) {   
    // Get the current geometry sequence
    //
    final IGeomSequence geomSeq = 
    ((View)this.getMe().getContainer()).getGeomSequence();

    return 
    new GeometrySelectionFilter( geomSeq, ArrayUtil.range( 0, 1, geomSeq.getSDim() ) );
  }  
  
  public void createReset( final HideGeomList<? extends HideGeom> nModelEntity, final boolean selectionIncluded ) {
    createResetCommon(nModelEntity, selectionIncluded);
    
    // Reset all local selections
    //
    for (HideGeom hide : this.getMe()) {
      if (hide.isAutoGenerated()) continue;
      
      HideGeom hReset = null;
      
      // An entry already in the target is reused, otherwise one with the same tag is created;
      // either way the entry then copies its state into it.
      if( nModelEntity.hasTag( hide.tag() ) ) {
        hReset = nModelEntity.get( hide.tag() );
      }
      if( hReset == null ) {
        hReset = nModelEntity.create( hide.tag() );
      }
      hide.createReset( hReset, selectionIncluded );
    }
  }
  
  @Override
  protected String getDisplayText() {
    return( FlLocale.getString( "Hidden_entities") );
  }

  @Override
  public T copy(final String tag, final String objSelection) {
      // objSelection must have the form view/entry, e.g. view1/hide2 splits into the view tag and
      // the hide tag; any other shape, such as no slash or two slashes, falls through to the
      // exception.
      final String[] objectFeatures = objSelection.split("/");
      if(objectFeatures.length == 2) {
        final HideGeom existingTag = 
          getModel().view(objectFeatures[0]).hideEntities(objectFeatures[1]);
        final HideGeom newTag = getMe().create(tag);
        existingTag.selectionMethod().createDuplicate(newTag);
        return (T)newTag;
      }
    throw new FlException( "Found_no_feature_to_copy" );
  }

  /**
   * Unlike copy, the source entry comes from this same list; the new entry is created first so
   * createDuplicate has a target.
   */
  public HideGeom duplicate(final String tag, final String existingTag) {
    final HideGeom objectToDuplicate = getMe().get(existingTag);
    final HideGeom duplicatedTag = getMe().create(tag);
    objectToDuplicate.selectionMethod().createDuplicate(duplicatedTag);
    return duplicatedTag;
  }

  public void move(String fromName, int toIndex) {
    if (isSyncEnabled()) {
      for (HideGeomList hideList : ViewUtil.getAllHideGeomLists(getModel(), ((View)this.getMe().getContainer()).tag())) {
        if (hideList != this.getMe()) {
          hideList.move(fromName, toIndex);
        }
      }
    }
  }
  
}

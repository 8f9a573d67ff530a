/*
 * Declares an ordered, movable list of geometry features of element type T, combining IListMove
 * and PropFeatureList<T> with geometry-specific operations. Features are added with create, or
 * placed after a given tag with createAfter. 2D curve features can be joined with compositeCurves
 * or split apart again with removeCurveComponents. The list also gives access to its owning
 * sequence, its GeomManager and a sequence-operations cache that is switched on or cleared
 * explicitly.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.GeomFeatureListMethod;
import com.zentaria.nativemph.geom.GeomManager;

/**
 * List of geometry features
 *
 **/
@TypeDoc("List of geometry features")
public interface GeomFeatureList<T extends GeomFeature> extends IListMove, PropFeatureList<T> {    
  public GeomSequence getSequence();

  /**
   * Declared to return GeomFeature rather than T, so callers who need the element type must cast.
   */
  @Override
  @MethodDoc(doc="Creates a geometry feature",ret="Created geometry feature", type=MethodType.WRITE)
  GeomFeature create(@ParamDoc(name="featureTag", doc="Tag of created feature")String featureTag,
      @ParamDoc(name="featureType", doc="Type of created feature")String featureType);
  
  /**
   * Inserts the new feature after the one tagged positionTag, instead of using the default
   * placement of create.
   */
  @MethodDoc(doc="Creates a geometry feature",ret="Created geometry feature", type=MethodType.WRITE)
  GeomFeature createAfter(@ParamDoc(name="featureTag",doc="Tag of created feature") String featureTag,
      @ParamDoc(name="featureType", doc="Type of created feature")String featureType, 
      @ParamDoc(name="positionTag",doc="Tag of the feature to insert the created feature after")String positionTag);

  /**
   * Varargs, so the call also compiles with no tags at all; the annotation limits the accepted
   * feature types and says a single tag is returned.
   */
  @MethodDoc(doc="Create or extend a CompositeCurve or Polygon feature by joining curve segments in 2D.",
      ret="The tag of the created or remaining feature.", type=MethodType.WRITE)
  String compositeCurves(@ParamDoc(name="featureTags",doc="Tags of the features to join."+
      " These must have type Polygon, CircularArc, InterpolationCurve, QuadraticBezier,"+
      " CubicBezier, or CompositeCurve.") final String... featureTags);

  /**
   * Removing children can leave more than one feature behind, so an array of tags is returned
   * instead of one.
   */
  @MethodDoc(doc="Remove the children with the given tags from the geometry feature list of"+
      " a CompositeCurve feature. This can result in the CompositeCurve feature being split"+
      " into several features. The remaining children can be reordered.",
      ret="The tags of the remaining/created features.", type=MethodType.WRITE)
  String[] removeCurveComponents(@ParamDoc(name="childTags", doc="The children to be removed.")
      final String... childTags);
  
  @Override
  GeomFeatureListMethod method();
  
  /**
   * Takes a feature and returns the matching feature in this list.
   */
  public GeomFeature getCorrespondingFeature(GeomFeature feature);

  public GeomManager getGeomManager();

  /**
   * Enable and clear are separate calls, so a caller that turns the cache on also decides when to
   * clear it.
   */
  public void enableSequenceOperationsCache();

  public void clearSequenceOperationsCache();

  public void clearRaw();
}

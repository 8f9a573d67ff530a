package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.util.classes.StringPair;

/**
 * Result operation that produces render and post data and plots it.
 */
public interface IPostOperation extends IPostBaseOperation {

  /**
   * Native render data for this feature. Each array is one element of the argument later passed to
   * plot.
   */
  RenderPostData[] getRenderData();

  /**
   * Post-processing data behind the rendering.
   */
  PostData[] getPostData();

  /**
   * @param allData Native render data. returned by getRenderData
   */
  void plot(RenderPostData[][] allData);
  
  /**
   * Selection filter for a feature that has a selection.
   */
  ISelectionFilter getSelectionFilter(PropFeature feature);

  /**
   * Eval dimension if feature has expressions. Should for example take into account that should be evaluated on
   * a boundary if there is a posibility that it is. If a post feature can be both evaluated on edge or volume of
   * e.g Wave Equation, return 3.
   */
  int getEvalEDim();

  /**
   * Draws a preview against the given dataset.
   */
  void plotPreview(DatasetFeature dataset);

  /** The same for a dataset of the EMF layer. */
  void plotPreview(com.zentaria.model.internal.DatasetFeature dataset);

  /**
   * Drops cached results so the next plot recomputes them.
   */
  void clearCache();
   
  /**
   * Title generated automatically for the plot.
   */
  String getPlotAutoTitle();
  
  /**
   * addNewSelection chooses between adding the named selection and updating the existing one.
   */
  void updateSavePointSelection(boolean addNewSelection, String selection);
  
  /**
   * Tries to unhit the object when an underlying post feature is deleted. 
   */
  void handleRemove();

  /**
   * Quick, coarse preview that is cheaper than a full plot.
   */
  void roughPreview();

  /**
   * Returns the name of properties that can be dumped to a local property set and restored whenever needed. The local property
   * set is managed by the operation itself and does not need to be well known to the generic feature implementation, other than
   * when dumping and restoring.
   * 
   * The result invariant is defined by the common set of properties of all features for which this method is invoked. This become
   * important when restoring an object of unknown specific type, which internally treats this as a property in the ResultFeature
   * specific copy. Currently non-differentiated results are collections of string tokens, hence impacting both storage footprint
   * and requiring parsing. Restaring ResultFeature specific local properties does not require parsing, at all.
   * 
   * The type mapping is hence 'String' to MessageType, for all local props returned from this.
   * 
   * As soon as a property can be modelled as a primitive type (and hence be skipped) it should be done so and removed from this.
   * 
   * The current implementation is made a bit partial by only supporting string encoded items.
   * 
   */
  String[] propertiesToStoreInLocalPropSet();  
  
  /**
   * Restores side effect depended on the given result holder.
   */
  void addLocalPropertySideEffects(ResultFeature feature);
  
  /**
   * Table feature this operation writes to, if any.
   */
  TableFeature getTable();
  
  /**
   * Writes the default property values to the log.
   */
  void logDefaultProperties();
  
  /**
   * Prepares the view to plot in; isLegacyPlot selects the legacy setup.
   */
  ViewFeature prepareView(boolean isLegacyPlot);

  /**
   * Get default axis unit vector for 2D renderer.
   */
  String[] getAxisUnits();

  /**
   * Get axis bounds property names.
   */
  String[] getAxisBoundsProperties();
  
  /**
   * Get axis bounds padding
   */
  double[] getAxisBoundsPadding();

  /**
   * Get axis bounds limit values.
   */
  StringPair<String[], double[]> getAxisBoundsLimits();

  
  /**
   * Names of the properties that control the axis grid.
   */
  String[] getAxisGridProperties();
}

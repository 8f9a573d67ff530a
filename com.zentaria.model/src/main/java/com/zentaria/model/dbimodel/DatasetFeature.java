/*
 * Declares the model contract for a data set, the source that plots draw from, whether it points
 * at a solution and geometry or derives from another data set. Many query methods take a solution
 * number and return per-solution descriptions, parameter names, units, load cases and real and
 * imaginary time lists. Others build deformed configurations or mesh parts, reread file
 * dependencies, create meshes by geometry index and expose selections. Sub-data-sets are created
 * and looked up by tag through the inherited feature-list contract.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.Mesh;

@PrimitiveModelEntity.TypeDoc("Data sets represent the source of data for "
    + "plotting, for example by pointing to a solution and a geometry "
    + "or by providing a transformation from another data set, "
    + "e.g. by introducing a cut plane in a 3D data set.")
public interface DatasetFeature extends IFeatureListCreate<DatasetFeature>,
    ResultBaseFeature {

  /**
   * Narrows the inherited operation type so callers get data-set operations without casting.
   */
  @Override
  IDatasetOperation getOperation();

  boolean isShowSelection();

  void setShowSelection(boolean showSelection);

  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the list of features in this "
      + "data set", type = PrimitiveModelEntity.MethodType.ACCESS, ret = "List "
      + "of data set features")
  PropFeatureList<? extends PropFeature> feature();

  /**
   * Unlike feature(), which returns the whole list, this lookup is documented to throw rather than
   * return null when no sub-feature has the tag.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Retrieves a specific sub-feature with a "
      + "given tag, or throws an exception otherwise.",
      type = PrimitiveModelEntity.MethodType.ACCESS,
      ret = "Data set feature")
  DatasetFeature feature(@PrimitiveModelEntity.ParamDoc(name="tag",
      doc = "Data set feature tag") String tag);

  boolean hasOuterSolnum();

  SOL_ANALYSIS_TYPES getAnalysisType();

  /**
   * Each getSol* query from here on is keyed by a solution number, so callers must pass a number
   * that exists for the current solution.
   */
  String getSolEigenfreqDescr(int solnum);

  String[] getSolEigenfreqTransform(int solnum);

  String[] getSolPNames(int solnum);

  String[] getSolPUnits(int solnum);

  String getSolTimeDescr(int solnum);

  String[] getSolnumDescriptions(int solnum);

  String[] getSolnumDescriptionsNonUnique(int solnum);

  @PrimitiveModelEntity.MethodDoc(doc = "Plot the data set",
      type = PrimitiveModelEntity.MethodType.WRITE)
  void run();

  double[] getSolTListReal(int solnum);

  double[] getSolTListImag(int solnum);

  @PrimitiveModelEntity.MethodDoc(doc = "Only possible for solution data sets. "
      + "Creates a deformed geometry configuration from the solution and xmesh",
      type = PrimitiveModelEntity.MethodType.WRITE)
  void createDeformedConfig(@PrimitiveModelEntity.ParamDoc(name = "gtag",
      doc = "Geometry sequence tag") String geomTag,
      @PrimitiveModelEntity.ParamDoc(name = "mtag",
      doc = "Mesh sequence tag") String meshTag);

  @PrimitiveModelEntity.MethodDoc(doc = "Only possible for filter data sets. "
      + "Creates a mesh part from the result of evaluating the filter data set.",
      type = PrimitiveModelEntity.MethodType.WRITE)
  void createMeshPart(@PrimitiveModelEntity.ParamDoc(name = "compTag",
      doc = "Component tag") String compTag,
      @PrimitiveModelEntity.ParamDoc(name = "geomTag",
      doc = "Geometry sequence tag") String geomTag,
      @PrimitiveModelEntity.ParamDoc(name = "meshTag",
      doc = "Mesh sequence tag") String meshTag,
      @PrimitiveModelEntity.ParamDoc(name = "importTag",
      doc = "Mesh import tag") String importTag);

  String getEvalExpression(String expr);

  String getSolParamDescr(boolean fullName, int solnum);

  String[] getSolLoadCase(int solnum);

  SolutionInfo getSolInfo();

  void labelTouch();

  /**
   * Overrides the list-creation contract so the created child is typed as a data set; the second
   * argument selects the data set type and is documented to scripts as oper.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create a data set.",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created data set.")
  DatasetFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Feature tag.") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "oper",
      doc = "Type of data set.") String type);

  @PrimitiveModelEntity.MethodDoc(doc = "Reread the files that this data set "
      + "depends on, if any.",
      type = PrimitiveModelEntity.MethodType.WRITE)
  void refresh();

  ModelEntityImage image();

  boolean hasMpfParams(int geomIdx);

  /**
   * Takes a geometry index, as hasMpfParams does, rather than a geometry tag, and returns a native
   * Mesh object.
   */
  Mesh createMesh(int geom);

  String getMeshPartSourceGeometry();

  SelectionSerializable[] getSelections();

  void initializeLocalModel(boolean isModelLoading);
}

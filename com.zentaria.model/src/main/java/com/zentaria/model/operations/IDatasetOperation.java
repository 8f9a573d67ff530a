package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.Mesh;

/**
 * Operations behind a dataset feature; extends the post-processing base operation with mesh,
 * selection, solution and save-point access.
 */
public interface IDatasetOperation extends IPostBaseOperation {
   public boolean acceptProductSelection();

   public IModel resolveModel();

   public Mesh createMesh(int index);

   public String getMeshPartSourceGeometry();

   public SelectionSerializable[] getSelections();

   public void initializeLocalModel(boolean flag);

   public boolean isResolvedModelSavePoint();

   public void transferObjectOnClusterNodes(DatasetFeature source, DatasetFeature target);

   public boolean removeIsClusterOperation();

   public ISelectionFilter getSelectionFilter(PropFeature feature);

   public boolean exposesSelection();

   public boolean exposesSelection(int dim);

   /**
    * Runs the dataset for the given feature; refresh below takes the same feature.
    */
   public void execute(DatasetFeature feature);

   public int getSourceSDim();

   /** The space dimension of the plots made from this data set. */
   public int getPlotSDim();

   public int[] getCoordDims();

   public boolean isGeomMesh();

   public boolean isSolution();

   /** Whether the data set joins two others. */
   public boolean isJoin();

   /** Whether the data set is left out of the menus that add data sets. */
   public boolean isHidden();

   public boolean isBaseDataSet();

   public String[] getPlotTypes(int dim);

   public IGeomSequence getGeomSequence();

   public SolverSequence getSolverSequence(int index);

   /**
    * preSavePointReferenceUpdate and postSavePointReferenceUpdate form a pair around a save-point
    * reference change, so callers should invoke both, pre first.
    */
   public void preSavePointReferenceUpdate(boolean flag);

   public void postSavePointReferenceUpdate(SolverSequence solverSequence, IModel model, boolean flag);

   public boolean hasOuterSolnum();

   public boolean canBeEvaluated();

   public SolutionNative getSolutionNative(int index);

   public SolutionInfo getSolutionInfo();

   /**
    * Real and imaginary parts of the solution list are fetched separately for the same index, so
    * the two arrays are read together.
    */
   public double[] getSolTListReal(int index);

   public double[] getSolTListImag(int index);

   public SolverSequence getBaseSolverSequence();

   public SOL_ANALYSIS_TYPES getAnalysisType();

   public String[] getSolnumDescriptions(int index);

   public String[] getSolnumDescriptionsNonUnique(int index);

   public String generateKeyTag();

   public void createDeformedConfig(String tag, String label);

   public void createMeshPart(String tag, String label, String geomTag, String meshTag);

   public String[] getDataProperties();

   public String getEvalExpression(String expression);

   public boolean isPreviewPlotPossible();

   public int getPreviewPlotDimension();

   /**
    * Preview is meant for use only when isPreviewPlotPossible is true; getPreviewPlotDimension
    * gives its dimension.
    */
   public void previewPlot(DatasetFeature feature, String expression, String unit, boolean flag);

   public void refresh(DatasetFeature feature);

   /*
    * Forms that the result features of the EMF layer call.
    */

   /** The plot type of a preview plot of the given dimension, or null when there is none. */
   public String getPlotType(int plotDim);

   /** Fills the given result feature with the preview plot of this dataset. */
   public void createPreviewPlot(com.zentaria.model.internal.ResultFeature result);

   /** The solution of the given solution number, for a dataset of the EMF layer. */
   public com.zentaria.model.internal.SolutionNative getSolutionInfo(int solnum);

   public void postSavePointReferenceUpdate(com.zentaria.model.internal.SolverSequence solverSequence, com.zentaria.model.internal.Model model, boolean flag);

   /** The model that the data set's solution was computed in, or null for the feature's own model. */
   public com.zentaria.model.internal.Model resolveEMFModel();

   /** The geometry of the data set's solution or mesh. */
   public com.zentaria.model.internal.GeomSequence getEMFGeomSequence();
}

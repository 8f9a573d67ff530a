/*
 * Exposes a selected solver solution as a dataset. resolveSolution maps the "solution" property to
 * a solver sequence and an evaluator, a loop variant for multi sequences or a plain
 * DatasetEvaluator otherwise. Evaluation, mesh and solution calls delegate to that evaluator,
 * usually after checkDimensions and setupParams. Geometry, frames and unit conversion come from
 * the referenced geometry, the sequence's save point, or the feature's own model, in that order of
 * preference. refreshData or resolveSolution must run with a solution other than "none" before the
 * delegating methods are used. getSolution and getXmesh throw FlException otherwise.
 */
package com.zentaria.post.dataset;

import com.zentaria.core.props.PropBuilder;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.View;
import com.zentaria.model.operations.IDatasetSolution;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.events.SolutionEventHandler;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.ecore.EObject;

public class SolutionDataset extends AbstractDataSet
  implements IDatasetSolution
{
  /**
   * Null when the "solution" property is "none".
   */
  protected SolverSequence solverSequence;
  /**
   * Evaluator that nearly all evaluation is forwarded to. It stays null until resolveSolution runs
   * with a real solution.
   */
  private DatasetEvaluator solutionSource = null;

  public SolutionDataset(String tag)
  {
    super(tag);
  }

  @Override
  protected PostBlock[] createBlocks()
  {
    // The selection block handles attributes, is frozen and is hidden from the user.
    this.selectionBlock = new SelectionBlock(null, false);
    this.selectionBlock.setAttributeHandling(true);
    this.selectionBlock.freeze();
    this.selectionBlock.setHideSelection(true);
    return new PostBlock[] { DatasetBlocks.SolutionBlock.getInstance(), this.selectionBlock };
  }

  public String getDescription()
  {
    return "Solution";
  }

  public String getShortName() {
    return "dset";
  }

  @Override
  public boolean canBeEvaluated()
  {
    Solution solution;
    // Evaluation is possible only for an active feature with an evaluator, a mesh, and a valid
    // solution at outer index 0.
    if ((this.resultFeature.isActive()) && (this.solutionSource != null))
    {
      solution = getSolution(0);
      if ((getXmesh(0) != null) && (solution != null) && (solution.isValid()))
      {
        return true;
      }

      return false;
    }

    return false;
  }

  @Override
  protected void refreshData()
  {
    resolveSolution();

    // Without a solution the dataset reports one geometry.
    this.geomNum = 1;
    if (this.solutionSource != null)
    {
      // Parameters are loaded before the geometry count is read from the evaluator.
      this.solutionSource.loadParameters();

      this.geomNum = this.solutionSource.getGeomNum();
    }
  }

  private void resolveSolution()
  {
    String solutionTag = this.resultFeature.getString("solution");

    if ("none".equals(solutionTag)) {
      this.solverSequence = null;
      this.solutionSource = null;
    }
    else {
      this.solverSequence = this.resultFeature.getModel().sol(solutionTag);

      // Multi sequences get the loop evaluator; all others get a single DatasetEvaluator.
      if (this.solverSequence.isMulti())
      {
        this.solutionSource = new SolutionLoopDataset((DatasetFeature)this.resultFeature, this.solverSequence);
      }
      else
        this.solutionSource = new DatasetEvaluator((DatasetFeature)this.resultFeature, this.solverSequence);
    }
  }

  @Override
  public boolean hasOuterSolnum()
  {
    return PropBuilder.hasOuterSolnum(this.resultFeature);
  }

  @Override
  public SolverSequence getEMFSolverSequence(int solnum)
  {
    String solutionTag = this.resultFeature.getString("solution");
    if ("none".equals(solutionTag))
    {
      return null;
    }

    // Lazily resolves the evaluator. "none" has already returned above, so solutionSource is set
    // after this call.
    if (this.solutionSource == null)
    {
      resolveSolution();
    }

    return this.solutionSource.getSolutionSequence(solnum);
  }

  protected Solution getSolution(int outerSolNum)
  {
    if (this.solutionSource == null) {
      throw new FlException("No_solution_exists");
    }

    return this.solutionSource.getSolution(outerSolNum);
  }

  @Override
  public Xmesh getXmesh(int variant)
  {
    if (this.solutionSource == null) {
      throw new FlException("No_solution_exists");
    }

    return this.solutionSource.getXmesh2(variant);
  }

  public int countParamStores()
  {
    if (this.solverSequence == null) return 0;

    // A missing sequence counts 0 and a non-parametric one counts 1. A parametric one counts its
    // StoreSolution features that reference a PARAMSTORE sequence. With three such features of
    // which two reference PARAMSTORE, the result is 2.
    if (!(SOLSEQ_TYPES.PARAM
      .equals(this.solverSequence
      .getSolType())))
    {
      return 1;
    }
    int i = 0;
    for (PropFeature feature : this.solverSequence.feature())
    {
      if ("StoreSolution"
        .equals(feature.getType()))
      {
        SolverSequence referencedSequence = (SolverSequence)feature
          .getReference("sol");

        if (SOLSEQ_TYPES.PARAMSTORE
          .equals(referencedSequence.getSolType()))
        {
          ++i;
        }
      }
    }
    return i;
  }

  private SavePoint getSelectedSavePoint()
  {
    String solutionTag = this.resultFeature.getString("solution");
    if (!"none".equals(solutionTag))
    {
      // Save point of the selected sequence, which may itself be null.
      return this.resultFeature.getModel().sol(solutionTag).getSavePoint();
    }

    return null;
  }

  public GeomSequence getSavedGeom(int solnum, String geomName)
  {
    SolverSequence sequence = getEMFSolverSequence(solnum);
    // Only a sequence with a save point has a saved model to take the geometry from.
    if ((sequence != null) && (sequence.getSavePoint() != null))
    {
      return sequence.getSavePoint().getSavedModel().geom(geomName);
    }

    return null;
  }

  @Override
  public boolean isSolution()
  {
    return true;
  }

  @Override
  public int getSDim()
  {
    // The referenced geometry's dimension takes precedence over the stored one.
    GeomSequence geom = getEMFGeomSequence();
    if (geom != null) {
      return geom.getSDim();
    }

    return this.sDim;
  }

  @Override
  public GeomSequence getEMFGeomSequence()
  {
    if (this.resultFeature != null) {
      EObject geom = this.resultFeature.getReference("geom");
      if (geom != null)
      {
        // The "geom" reference is expected to be a GeomSequenceWrapper around the real geometry.
        return ((GeomSequenceWrapper)geom).getWrappedGeomSequence();
      }
    }

    return null;
  }

  @Override
  protected void setupParams(PostArgs args, int edim)
  {
    super.setupParams(args, edim);
    // Hiding is applied after the base setup and needs solutionSource to be set.
    this.solutionSource.applyHide(args, edim);
  }

  @Override
  public PostData evaluateData(ExpressionList expressions, PostArgs postArgs, int eDim, int cDim, int evalParam, ArgStack dataArgStack)
  {
    checkDimensions(cDim, eDim);

    // Unlike evaluateCopy, this mutates the caller's postArgs.
    setupParams(postArgs, eDim);

    return this.solutionSource.evaluateWithRefine(expressions, postArgs, eDim, cDim, evalParam, dataArgStack);
  }

  @Override
  public void fillDataInto(ExpressionList expressions, PostData pdata, PostArgs postArgs, int sliceDim, ArgStack dataArgStack)
  {
    // Mode and dim of -1 and a null domain list mean no point-location mode and no domain filter.
    evaluateDataSelected(expressions, pdata, postArgs, sliceDim, -1, -1, null, dataArgStack);
  }

  public void evaluateDataAt(ExpressionList expressions, PostData pdata, PostArgs postArgs, int maxDim, int mode, int dim, ArgStack dataArgStack)
  {
    evaluateDataSelected(expressions, pdata, postArgs, maxDim, mode, dim, null, dataArgStack);
  }

  public void evaluateDataIndexed(ExpressionList expressions, PostData pdata, PostArgs postArgs, int maxDim, int mode, int dim, int domain)
  {
    // Restricts evaluation to a single domain and uses a fresh arg stack.
    evaluateDataSelected(expressions, pdata, postArgs, maxDim, mode, dim, new int[] { domain }, new ArgStack());
  }

  protected void evaluateDataSelected(ExpressionList expressions, PostData pdata, PostArgs postArgs, final int maxDim, int mode, int dim, int[] domains, final ArgStack dataArgStack)
  {
    checkDimensions(maxDim, maxDim);

    // The dataset's cache and case number are handed on, so the evaluator can reuse results per
    // case.
    this.solutionSource.evaluateInto(expressions, pdata, postArgs, maxDim, mode, dim, domains, dataArgStack, this.cache, this.caseNum);
  }

  @Override
  public PostData evaluateSliceWith(ExpressionList expressions, int eDim, PostArgs postArgs, ArgStack dataArgStack)
  {
    return this.solutionSource.evaluate(expressions, eDim, postArgs, dataArgStack);
  }

  @Override
  public double[][][] evalArray(String[] exprNames, PostArgs args, int edim, boolean dataCase)
  {
    setupParams(args, edim);
    return this.solutionSource.evaluateExpressions(exprNames, args, edim, dataCase);
  }

  public PostData evaluateCopy(PostArgs postArgs)
  {
    PostArgs argsCopy = new PostArgs(postArgs);
    // An element dimension of -1 is passed to the parameter setup for a full copy of the data.
    setupParams(argsCopy, -1);
    return this.solutionSource.evaluateAll(argsCopy);
  }

  public Model resolveEMFModel()
  {
    // A saved model from the selected save point is preferred over the live model.
    if (getSelectedSavePoint() != null) {
      return getSelectedSavePoint().getSavedModel();
    }

    return this.resultFeature.getModel();
  }

  @Override
  public void preSavePointReferenceUpdate(boolean islocal)
  {
    ((SolutionEventHandler)SolutionEventHandler.getInstance())
      .applyGeom(this.resultFeature, this.resultFeature.getModel(), true, islocal, false);
  }

  @Override
  public void postSavePointReferenceUpdate(SolverSequence sol, Model savepoint, boolean shouldSaveLocal)
  {
    // Only updates for the sequence this dataset references reapply the geometry.
    if (sol.equals(this.resultFeature.getReference("solution"))) {
      ((SolutionEventHandler)SolutionEventHandler.getInstance())
        .applyGeom(this.resultFeature, savepoint, true, false, shouldSaveLocal);
    }
  }

  @Override
  public Frame getFrame2()
  {
    return findFrame((PostArgs)null);
  }

  @Override
  public Frame findFrame(PostArgs args)
  {
    Frame frame = getFrameByType(frameTag(args));

    // Frame types not handled here fall back to the base lookup.
    return ((frame == null) ? super.findFrame(args) : frame);
  }

  public Frame getFrameByType(String frameType)
  {
    // Only geometry, mesh, material and spatial frames are resolved here; any other type returns
    // null.
    if ((!FrameType.geometry.name().equals(frameType)) && (!FrameType.mesh

      .name().equals(frameType)) && (!FrameType.material

      .name().equals(frameType)) && (!FrameType.spatial

      .name().equals(frameType)))
    {
      return null;
    }

    GeomSequence geom = getEMFGeomSequence();
    if (geom == null) {
      return null;
    }

    // The spatial frame always comes from the geometry itself.
    if (FrameType.spatial.name().equals(frameType)) {
      return geom.getFrame(frameType);
    }

    // With a single geometry in the parent model there is no deformed alternative to look for.
    if ((geom.getParentModel() != null) && (geom.getParentModel().getAllGeom().length == 1))
    {
      return geom.getFrame(frameType);
    }

    SavePoint savePoint = getSelectedSavePoint();
    if (savePoint == null) {
      return geom.getFrame(frameType);
    }

    Model savedModel = savePoint.getSavedModel();
    if ((savedModel != null) && (savePoint.getXmesh() != null))
    {
      String[] geomsSolvedFor = savePoint.getXmesh().getGeomsSolvedFor();
      // For example, if this geometry is g1, the solve covered only dg, and dg is deformed with
      // undeformed geometry g1, then dg supplies the frame.
      if ((geomsSolvedFor != null) && (geomsSolvedFor.length != 0) && (!ArrayUtil.contains(geomsSolvedFor, geom.tag())))
      {
        // A deformed geometry that was solved for and is based on this geometry supplies the frame
        for (String geomTag : geomsSolvedFor)
        {
          if (savedModel.geom(geomTag).isDeformed())
          {
            GeomSequence undefGeom = savedModel.geom(geomTag).getUndefGeom();

            if ((undefGeom != null) && (geom.tag().equals(undefGeom.tag())))
            {
              return savedModel.geom(geomTag).getFrame(frameType);
            }
          }
        }
      }
    }

    // No matching deformed geometry, so the geometry's own frame is used.
    return geom.getFrame(frameType);
  }

  @Override
  public void createDeformedConfig(String geomTag, String meshTag)
  {
    if ("none".equals(this.resultFeature.getString("solution"))) throw new FlException("Deformed_configuration_cannot_be_created_no_solution_is_selected");

    // Refreshing first makes solutionSource match the current "solution" setting.
    refreshData();
    this.solutionSource.createDeformedConfig(geomTag, meshTag);
  }

  @Override
  protected IUnitConverter getUnitConverter()
  {
    // Converter precedence: referenced geometry, then the save point's model, then the feature
    // itself.
    GeomSequence geom = getEMFGeomSequence();
    if (geom != null) {
      return geom.getConverter();
    }

    if (getSelectedSavePoint() != null)
    {
      return getSelectedSavePoint()
        .getModel()
        .getConverter();
    }

    return this.resultFeature.getConverter();
  }

  @Override
  public String generateKeyTag()
  {
    // The key is "&" plus the selection key for each hidden entity in the current view of the
    // named geometry. It is an empty string when no geometry matches or no view exists.
    StringBuffer key = new StringBuffer();

    String geomTag = this.resultFeature.getString("geom");

    GeomSequence geom = null;

    Model model = this.resultFeature.getModel();

    for (GeomSequence candidate : model.geom())
    {
      // Without a break, the last geometry whose tag matches is used.
      if (candidate.tag().equals(geomTag)) {
        geom = candidate;
      }
    }
    if (geom != null)
    {
      View view = model.view().getCurrentView(geom);

      if (view != null) {
        for (HideGeom hideGeom : view.getHideEntities())
        {
          key.append('&').append(hideGeom.getSelectionKey());
        }

      }

    }

    return key.toString();
  }
}

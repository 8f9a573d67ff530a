/*
 * Evaluates postprocessing data for a dataset feature that is bound to a solver sequence.
 * loadParameters reads scaling, phase and the geometry's xmesh index from the feature.
 * getSolution, getXmesh2 and getSolutionSequence each turn an outer solution number into a
 * parametric store sequence by counting stores. The evaluate methods copy or modify PostArgs,
 * inject the solution, phase and solscale, and then delegate to the SolutionDataset operation, the
 * Xmesh or a slice evaluator. createDeformedConfig checks the solved and current geometries and
 * frames, then builds a deformed geometry with meshes that reference the solved meshes.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.View;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.post.internal.CsPlugin;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public class DatasetEvaluator {
  private DatasetFeature feature;
  protected SolverSequence solverSequence;
  /**
   * Multiplied with attribute_scalefactor into the "solscale" argument, so both default to a
   * neutral 1 until loadParameters runs.
   */
  private double attribute_scalingfactor = 1.0D;
  private double attribute_scalefactor = 1.0D;
  /**
   * Stored in radians by loadParameters; attribute_phaseshift is added to it unconverted whenever
   * "phase" is filled in.
   */
  private double attribute_phase = 0.0D;
  private double attribute_phaseshift = 0.0D;
  /**
   * Xmesh index of the dataset geometry; it stays 0 until loadParameters sets it, and it is passed
   * on as "geomnum" and to the slice evaluator.
   */
  private int mappedGeometryIndex;
  
  public DatasetEvaluator(DatasetFeature datasetFeature, SolverSequence sequence) {
    this.solverSequence = sequence;
    this.feature = datasetFeature;
  }
  
  protected void loadParameters() {
    SavePoint savePoint = this.solverSequence.getSavePoint();
    this.attribute_scalingfactor = this.feature.getDouble("scalingfactor");
    this.attribute_scalefactor = this.feature.getDouble("scalefactor");
    // Degrees to radians, for example 90 becomes 90·π/180 ≈ 1.5708.
    this.attribute_phase = this.feature.getDouble("phase") * 3.141592653589793D / 180.0D;
    this.attribute_phaseshift = this.feature.getDouble("phaseshift");
    String geomTag = this.feature.getString("geom");
    // Without a geometry tag or a save point, the index falls back to 1.
    if ((geomTag != null) && (savePoint != null))
      this.mappedGeometryIndex = 
        savePoint.getSavedModel().geom(geomTag).getXmeshIndex();
    else
      this.mappedGeometryIndex = 1;
  }
  
  // A non-null solution that is not valid is replaced by a fresh one sized for the first mesh
  protected Solution prepareSolution(int outerSolNum, Solution solution) {
    // Null and valid solutions pass through unchanged; only an invalid, non-null one is rebuilt.
    if ((solution == null) || (solution.isValid())) {
      return solution;
    }
    // If no xmesh exists for this outer number, the invalid solution is returned as it is.
    Xmesh xmesh = getXmesh2(outerSolNum);
    if (xmesh != null) {
        int index = 0;
        int size = xmesh.getSizes()[index];
        int[] indices = Solution.defaultIndices();
        solution = new Solution();
        solution.init(0, "", indices, size);
        solution.select(index);
    }
    return solution;
  }
  
  /**
   * For a parametric sequence, outerSolNum counts only StoreSolution features whose stored
   * sequence is PARAMSTORE; with stores A (PARAMSTORE), B (other), C (PARAMSTORE), outerSolNum 1
   * selects C.
   */
  protected Solution getSolution(int outerSolNum) {
    SolverSequence storedSequence;
    if (this.solverSequence == null)
        throw new FlException("No_solution_exists");
    if (SOLSEQ_TYPES.PARAM.equals(this.solverSequence.getSolType())) {
      int storeIndex = 0;
      for (Iterator iterator = this.solverSequence.feature().iterator(); iterator.hasNext();) {
        PropFeature propFeature = (PropFeature)iterator.next();
        if ("StoreSolution".equals(propFeature.getType())) {
          storedSequence = (SolverSequence)propFeature.getReference("sol");
          if (SOLSEQ_TYPES.PARAMSTORE.equals(storedSequence.getSolType())) {
            if (outerSolNum == storeIndex)
              return prepareSolution(outerSolNum, storedSequence.getSolution());
            storeIndex++;
          }
        }
      }
      // When nothing matches, 0 or a negative number yields null and a number above the store
      // count throws.
      if (outerSolNum > 0)
        throw new FlException("Property_outersolnum_out_of_range");
      return null;
    }
    // A non-parametric sequence ignores the outer number apart from this debug log.
    if (outerSolNum != 0)
      CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Attempted to access non-parametric sweep solution with non-zero outersolnum");
    return prepareSolution(outerSolNum, this.solverSequence.getSolution());
  }
  
  /**
   * Resolves the feature's own "solution" reference rather than the solverSequence field, using
   * the same PARAMSTORE counting as getSolution.
   */
  public SolverSequence getSolutionSequence(int outerSolNum){
    if ("none".equals(this.feature.getString("solution")))
      return null;
    SolverSequence sequence = (SolverSequence)this.feature.getReference("solution");
    if (sequence != null) {
      if (SOLSEQ_TYPES.PARAM.equals(sequence.getSolType())) {
        int storeIndex = 0;
        for (Iterator iterator = sequence.feature().iterator(); iterator.hasNext();) {
          PropFeature propFeature = (PropFeature)iterator.next();
          if ("StoreSolution".equals(propFeature.getType())) {
            SolverSequence storedSequence = (SolverSequence)propFeature.getReference("sol");
            if (SOLSEQ_TYPES.PARAMSTORE.equals(storedSequence.getSolType())) {
              if (outerSolNum == storeIndex)
                return storedSequence;
               storeIndex++;
            }
          }
        }
        // While the parametric solver is running, an unmatched outer number returns the parametric
        // sequence itself, even when outerSolNum is above 0.
        if (SOLVER_MODE.RUNNING.equals(sequence.getSolverMode()))
          return sequence;
        if (outerSolNum > 0)
           throw new FlException("Property_outersolnum_out_of_range");
        return null;
      }
    } else {
        return null;
    }
    // A non-parametric sequence is returned whatever outerSolNum is.
    return sequence;
  }
  

  /**
   * Uses the same store counting as getSolution, but a match yields the xmesh held by the stored
   * sequence's save point.
   */
  public Xmesh getXmesh2(int outerSolNum) {
    if (this.solverSequence == null)
      throw new FlException("No_solution_exists");
    if (SOLSEQ_TYPES.PARAM.equals(this.solverSequence.getSolType())) {
      int storeIndex = 0;

      for (Iterator iterator = this.solverSequence.feature().iterator(); iterator.hasNext();) {
        PropFeature propFeature = (PropFeature)iterator.next();
        if ("StoreSolution".equals(propFeature.getType())) {
          SolverSequence storedSequence = (SolverSequence)propFeature.getReference("sol");
          if (SOLSEQ_TYPES.PARAMSTORE.equals(storedSequence.getSolType())) {
            if (outerSolNum == storeIndex)
              return storedSequence.getSavePoint().getXmesh().getXmesh();
            storeIndex++;
          }
        }
      }
      if (outerSolNum > 0)
        throw new FlException("Property_outersolnum_out_of_range");
      return null;
    }
    if (outerSolNum != 0)
      CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Attempted to access non-parametric sweep solution with non-zero outersolnum");
    return this.solverSequence.getXmesh();
  }
  

  public int getGeomNum() {
    return this.mappedGeometryIndex;
  }

  protected SolutionDataset getOperation() {
    // The feature's operation is cast to SolutionDataset; every evaluation method delegates
    // through this.
    return (SolutionDataset) this.feature.getOperation();
  }
  

  public GeomSequence getGeomSequence() {
    if (this.feature != null) {
      // A non-null "geom" reference is cast to GeomSequenceWrapper and unwrapped.
      EObject reference = this.feature.getReference("geom");
      if (reference != null) {
        return ((GeomSequenceWrapper)reference)
          .getWrappedGeomSequence();
      }
    }
    return null;
  }
  



  /**
   * Modifies args in place: it always sets "u", "solscale" and a default "phase", and it filters
   * "dl" only when hiding applies.
   */
  public void applyHide(PostArgs args, int dim){

    args.parse("outersolnum");
    int outerSolNum = args.getInt("outersolnum");
    args.setSolution("u", getSolution(outerSolNum));
    // A "phase" already present in args takes precedence over the feature's phase plus shift.
    if (!args.has("phase")) {
      args.setDouble("phase", this.attribute_phase + this.attribute_phaseshift);
    }
    args.setDouble("solscale", this.attribute_scalingfactor * this.attribute_scalefactor);
    

    args.parse("applyhide");
    // A negative dimension or applyhide other than "on" ends here, after the solution settings are
    // already applied.
    if ((dim < 0) || (!"on".equals(args.getString("applyhide")))) {
      return;
    }

    GeomSequence geomSequence = getGeomSequence();
    Model model = this.feature.getModel();
    SolverSequence sequence = getSolutionSequence(outerSolNum);
    // Without a dataset geometry or a sequence for this outer number, the domain list is left
    // alone.
    if ((geomSequence == null) || (sequence == null)) {
      return;
    }
    View view = null;
    args.parse("viewname");
    if (args.has("viewname")) {
      String viewName = args.getString("viewname");
      List activeViews = null;
      // For geometry of a save point model, the active views come from that save point's copy of
      // the geometry; otherwise they come from the model itself.
      if (geomSequence.getModel().isSavePoint()) {
        SavePointGeom savePointGeom = model.savePoint(geomSequence.getModel().tag()).geom()
          .getSavePointGeom(geomSequence);
        if (savePointGeom != null) {
          activeViews = savePointGeom.view().getActiveList();
        }
      } else {
        activeViews = model.view().getActiveList();
      }
      if (activeViews != null) {
        // No break, so if several active views share the tag, the last one wins.
        for (View candidate : (List<View>)activeViews) {
          if (candidate.tag().equals(viewName)) {
            view = candidate;
          }
        }
      }
    }
    // With no view name or no match, the geometry's current view is used; if there is still none,
    // nothing is hidden.
    if (view == null) {
      view = model.view().getCurrentView(geomSequence);
    }
    if (view == null) {
      return;
    }

    Set<Integer> hiddenEntities = new HashSet<>();
    // Only entities hidden at exactly the requested dimension are collected; entries at other
    // dimensions of the same HideGeom are skipped.
    for (HideGeom hideGeom : (List<HideGeom>)(List)view.getHideEntities().getActiveList()) {
      int[] dimensions = hideGeom.dimension();
      int count = dimensions.length;
      for (int m = 0; m < count; m++) {
        int entityDim = dimensions[m];
        if (entityDim == dim) {
          int[] entities = hideGeom.entities(entityDim);
          for (int n = 0; n < entities.length; n++) {
            hiddenEntities.add(Integer.valueOf(entities[n]));
          }
        }
      }
    }
    // With nothing hidden, "dl" keeps its parsed value.
    if (hiddenEntities.size() <= 0)
      return;
    IntList visibleDomains = new IntList();
    args.parse("dl");
    int[] domains = args.getInts("dl");
    // For example, dl [1,2,3] with hidden {2} becomes [1,3].
    for (int domain : domains) {
      if (!hiddenEntities.contains(Integer.valueOf(domain)))
        visibleDomains.add(domain);
    }
    args.setInts("dl", visibleDomains.toArray());
  }
  
  protected PostArgs copyWithPhase(PostArgs args){
    // Working on a copy keeps the caller's args unchanged.
    PostArgs localArgs = new PostArgs(args);
    if (!localArgs.has("phase"))
      localArgs.setDouble("phase", this.attribute_phase + this.attribute_phaseshift);
    localArgs.setDouble("solscale", this.attribute_scalingfactor * this.attribute_scalefactor);
    return localArgs;
  }
  
  public PostData evaluate(ExpressionList context, int dim, PostArgs args, ArgStack consumer){
    // Unlike applyHide, every change goes to a copy, so the solution, phase and scale are set on
    // localArgs only.
    PostArgs localArgs = copyWithPhase(args);
    localArgs.parse("outersolnum");
    int outerSolNum = localArgs.getInt("outersolnum");
    localArgs.setSolution("u", getSolution(outerSolNum));
    SolutionDataset operation = (SolutionDataset)this.feature.getOperation();
    return operation.evaluate(getXmesh2(outerSolNum), context, dim, localArgs, consumer);
  }
  
  public PostData evaluateWithRefine(ExpressionList context, PostArgs args, int dim, int mode, int refineAdd, ArgStack consumer){
    // Sets no "u", "phase" or "solscale"; only refine defaults and the outer number are applied
    // before setupParams.
    PostArgs localArgs = new PostArgs(args);
    setRefineDefault(localArgs, refineAdd);
    localArgs.parse("outersolnum");
    int outerSolNum = localArgs.getInt("outersolnum");
    
    getOperation().setupParams(localArgs, dim);
    return getOperation().evaluateScaled(getXmesh2(outerSolNum), context, localArgs, dim, consumer);
  }
  
  protected void setRefineDefault(PostArgs args, int refineAdd){
    // refineadd is written only together with the default "auto"; an explicit refine keeps any
    // refineadd already present.
    if (!args.has("refine")) {
      args.setString("refine", "auto");
      args.setInt("refineadd", refineAdd);
    }
  }
  
  protected void evaluateInto(ExpressionList context, PostData data, PostArgs args, int maxDim, int mode, int dim, int[] domains, ArgStack consumer, AbstractDataSet.SliceEvaluator sliceEvaluator, int slot){
    PostArgs localArgs = new PostArgs(args);
    localArgs.parse("outersolnum");
    int outerSolNum = localArgs.getInt("outersolnum");
    double scale = getOperation().getGeomScale();
    // The state token returned here is released in the finally block, so an evaluation that fails
    // still releases it.
    int state = consumer.applyArgs(getXmesh2(outerSolNum));
    localArgs.parseChecked("ext", false);
    localArgs.parseChecked("solnum", false);
    localArgs.parseChecked("t", false);
    localArgs.parseChecked("searchstrategy", false);

    int[] solnums = null;
    double[] times = null;
    double ext = -1.0D;
    String searchStrategy = null;
    if (localArgs.has("ext"))
      ext = localArgs.getDouble("ext");
    if (localArgs.has("searchstrategy"))
      searchStrategy = localArgs.getString("searchstrategy");
    // "solnum" takes precedence: when both are given, "t" is never read and times stays null.
    if (localArgs.has("solnum")) {
      solnums = localArgs.getInts("solnum");
    } else if (localArgs.has("t")) {
      times = localArgs.getDoubles("t");
    }
    try
    {
      // Data is scaled by the geometry scale for the evaluation and divided back in finally, for
      // example ×1000 then ×1/1000.
      if (scale != 1.0D) {
        data.scale(scale);
      }


      // Explicit domains replace any "dl" in the copied args.
      if (domains != null) {
        localArgs.setInts("dl", domains);
        localArgs.parse("dl");
      }


      // A negative dimension means the highest dimension up to maxDim that has elements
      int evalDim = dim;
      // For example, with maxDim 3 and elements only in dimensions 1 and 2, evalDim becomes 2;
      // with no elements in 1..maxDim it stays 0.
      if (dim < 0) {
        evalDim = 0;
        for (int d = 1; d <= maxDim; d++) {
          if (getOperation().getMesh(outerSolNum).getNumElements(d) > 0) {
            evalDim = d;
          }
        }
      }
      getOperation().setupParams(localArgs, evalDim);


      // "dl" is read again after setupParams so the slice evaluator gets the list as it stands in
      // localArgs at that point.
      localArgs.parse("dl");
      if (localArgs.has("dl")) {
        domains = localArgs.getInts("dl");
      }

      // The requested dim, possibly negative, is passed here, while setupParams got the resolved
      // evalDim.
      sliceEvaluator.update(getXmesh2(outerSolNum), getSolution(outerSolNum), slot, this.mappedGeometryIndex, getOperation().getFrame2()
        .identifier(), solnums, times, mode, dim, domains, ext, searchStrategy);




      // Math errors are turned off unless the caller set "matherr".
      if (!localArgs.has("matherr"))
        localArgs.putString("matherr", "off");
      sliceEvaluator.evaluateChunked(context.getExpressionArray(), localArgs, data, consumer);
    }
    finally
    {
      if (scale != 1.0D) {
        data.scale(1.0D / scale);
      }
      getXmesh2(outerSolNum).release(state);
    }
  }
  
  public double[][][] evaluateExpressions(String[] expressions, PostArgs args, int dim, boolean flag){
    PostArgs localArgs = new PostArgs(args);
    localArgs.parse("outersolnum");
    int outerSolNum = localArgs.getInt("outersolnum");
    return getOperation().evalArrayOnMesh(getXmesh2(outerSolNum), expressions, localArgs, dim, flag);
  }
  
  public PostData evaluateAll(PostArgs args){
    PostData data = new PostData(0, 0);
    // Unlike the other methods, evaluateAll writes "geomnum" and "matherr" straight into the
    // caller's args.
    args.putInt("geomnum", this.mappedGeometryIndex);
    if (!args.has("matherr")) {
      args.putString("matherr", "off");
    }
    args.parse("outersolnum");
    getXmesh2(args.getInt("outersolnum")).evaluate(args, data, getOperation().getUnitConverter());
    double scale = getOperation().getGeomScale();
    // The result is only divided by the geometry scale, not scaled beforehand; scale 2 halves
    // every value.
    if (scale != 1.0D) {
      data.scale(1.0D / scale);
    }
    return data;
  }
  
  public void createDeformedConfig(String geomTag, String meshTag){
    if (this.feature == null) {
      throw new RuntimeException("Internal error.");
    }
    Model model = this.feature.getModel();
    GeomSequence currentGeom;
    if (model == null) {
      throw new RuntimeException("Internal error.");
    }

    Model solvedModel = getOperation().resolveEMFModel();
    if (solvedModel == null) {
      throw new FlException("Deformed_configuration_cannot_be_created");
    }

    GeomSequence solvedGeom = getGeomSequence();
    if (solvedGeom == null) {
      throw new FlException("Deformed_configuration_cannot_be_created_could_not_find_the_dataset_geometry");
    }

    // The last stored outer solution is used: with 3 stores the xmesh for index 2 is taken.
    int numOuter = getOperation().countParamStores();
    if (numOuter < 1)
      throw new FlException("Deformed_configuration_cannot_be_created_must_have_at_least_one_outer_solution");
    if (!getOperation().canBeEvaluated()) {
      throw new FlException("Deformed_configuration_cannot_be_created");
    }

    Xmesh xmesh = getXmesh2(numOuter - 1);
    if (getXmesh2(numOuter - 1) == null)
      throw new FlException("Deformed_configuration_cannot_be_created_no_xmesh_was_found_for_the_solution");
    // Each check throws before anything is created, so a failed call leaves the model unchanged.
    if (this.solverSequence.isMulti()) {
      throw new FlException("Deformed_configuration_cannot_be_created_for_multi_solution");
    }

    // Sorts out which geometry holds the solution and which is current, based on whether the
    // solution's model and the geometry's model are the current model or a save point model.
    if (solvedModel == model) {
      currentGeom = solvedGeom;
    } else if (solvedGeom.getModel() == solvedModel) {
      // The solved geometry lives in the save point model, so its counterpart in the current model
      // is looked up.
      currentGeom = model.savePoint(solvedModel.tag())
        .geom().getCurrentGeom(solvedGeom);

    }
    else if (solvedGeom.getModel() == model) {
      // The geometry belongs to the current model while the solution comes from a save point, so
      // solvedGeom is swapped for its copy inside the save point model.
      currentGeom = solvedGeom;
      String savedGeomTag = model.savePoint(solvedModel.tag())
        .geom().getSavePointGeom(currentGeom)
        .getGeomTagInSavePointModel();

      solvedGeom = model.getSavePointModel(solvedModel
        .tag()).geom(savedGeomTag);

    }
    else {
      throw new RuntimeException("Internal error.");
    }

    if ((solvedGeom == null) || (solvedGeom.getGeom() == null))
      throw new FlException("Deformed_configuration_cannot_be_created_could_not_find_the_geometry_solved_for");
    if ((currentGeom == null) || (currentGeom.getGeom() == null)) {
      throw new FlException("Deformed_configuration_cannot_be_created_could_not_find_the_current_geometry");
    }

    if (solvedGeom.getSdim() < 1) {
      throw new FlException("Deformed_configuration_cannot_be_created_the_space_dimension_must_be_at_least_one");
    }

    // Distinct solved and current geometries must compare equal and carry the same geometry
    // version.
    if (solvedGeom != currentGeom) {
      if (!DeformedConfigUtil.equal(solvedGeom, currentGeom))
        throw new FlException("Deformed_configuration_cannot_be_created_the_solved_for_and_the_current_geometry_differs");
      if (solvedGeom.getGeom().getVersion() != currentGeom
        .getGeom().getVersion()) {
        throw new FlException("Deformed_configuration_cannot_be_created_the_solved_for_and_the_current_geometry_differs");
      }

    }

    String[] meshes = solvedGeom.meshes();
    if ((meshes == null) || (meshes.length == 0)) {
      throw new FlException("Deformed_configuration_cannot_be_created_no_mesh_for_the_solved_for_geometry_could_be_found");
    }

    // Count the distinct frames; a deformed configuration needs at least two
    int frameCount = 1;
    // For example, with equal geometry and material tags and a different spatial tag, frameCount
    // reaches 2; when all three tags are equal it stays 1 and creation is refused.
    if (!solvedGeom.getGeometryFrame().tag()
      .equals(solvedGeom.getMaterialFrame().tag())) {
      frameCount++;
    }
    if ((!solvedGeom.getGeometryFrame().tag()
      .equals(solvedGeom.getSpatialFrame().tag()))
      && (!solvedGeom.getMaterialFrame().tag()
      .equals(solvedGeom.getSpatialFrame().tag()))) {
      frameCount++;
    }
    if (frameCount < 2)
       throw new FlException("Deformed_configuration_cannot_be_created_no_deformed_frame_could_be_found");
   
    GeomSequence deformedGeom = 
      DeformedConfigUtil.createDeformedGeom(model, solvedGeom
      .getSdim(), geomTag);
    // The new geometry takes axisymmetry, units and repair tolerance from the solved geometry, but
    // its undeformed reference is the current geometry.
    deformedGeom.setUndefGeom(currentGeom);
    deformedGeom.axisymmetric(solvedGeom.isAxisymmetric());
    deformedGeom.setUnits(solvedGeom.getLengthUnit(), solvedGeom
      .getAngularUnit());
    deformedGeom.setRepairtol(solvedGeom.getRepairtol());

    List deformedConfigs = DeformedConfigUtil.getDeformedConfigs(currentGeom);
    // Collects every feature tag already used by the current geometry's deformed configurations.
    Set usedTags = new HashSet(deformedConfigs.size());
    int tagIndex = 1;
    for (GeomSequence deformedConfig : (List<GeomSequence>)deformedConfigs) {
      ArrayUtil.addAll(usedTags, deformedConfig.feature().tags());
    }

    // First free "frommesh" tag among the existing deformed configurations
    for (int k = 0; k <= usedTags.size(); k++) {
      tagIndex = k + 1;
      if (!usedTags.contains("frommesh" + tagIndex))
        break;
    }
    GeomFeature fromMeshFeature = deformedGeom.feature().create("frommesh" + tagIndex, "FromMesh");
    // The FromMesh feature takes its mesh from this solver sequence's solution and is imported
    // before the geometry runs.
    fromMeshFeature.set("solution", this.solverSequence.tag());
    fromMeshFeature.importData();
    deformedGeom.run();

    // Mesh tags recorded in the xmesh for the solved geometry's index; empty tags are skipped and
    // kept.
    FlStringList meshTags = xmesh.getMeshTags(solvedGeom.getXmeshIndex());
    for (int m = 0; m < meshTags.size(); m++) {
      String tag = meshTags.get(m);
      if ((tag == null) || (tag.length() == 0)) {


        continue;
      }
      // Tags with no mesh in the current model, or whose mesh belongs to another geometry, are
      // dropped.
      if ((model.mesh().index(tag) < 0) || 
        (!currentGeom.tag().equals(model
        .mesh(tag)
        .getGeom().tag()))) {
        // Removing by index shifts the later entries down, so the counter steps back to check the
        // entry that slides into position m.
        meshTags.remove(m);
        m--;
      }
    }


    // If no tag survives, the first mesh of the current geometry is used so that at least one mesh
    // can be referenced.
    if ((meshTags.size() == 0) && 
      (currentGeom.meshes().length > 0)) {
      meshTags
        .add(currentGeom.meshes()[0]);
    }



    // The first mesh sequence takes the caller's meshTag; each further source mesh gets a unique
    // "mesh" tag, and every sequence gets a Reference feature that points to its source mesh.
    MeshSequence meshSequence = model.mesh().create(
      meshTag, deformedGeom.tag());
    for (int n = 0; n < meshTags.size(); n++) {
      if (n > 0) {
        meshSequence = model.mesh().create(
          model.mesh().uniquetag("mesh"), deformedGeom.tag());
      }


      String refTag = meshSequence.feature().uniquetag("ref");
      meshSequence.feature().create(refTag, "Reference").set(
        "sequence", meshTags.get(n));
    }
  }
  
  /**
   * Returns the same value as getGeomNum.
   */
  public int getXmeshIndex2(){
    return this.mappedGeometryIndex;
  }
}

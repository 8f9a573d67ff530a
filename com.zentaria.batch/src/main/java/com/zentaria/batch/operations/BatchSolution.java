/*
 * Runs a solver sequence as one node of a batch parametric sweep and, when the "store" option is
 * on, keeps one stored solution per sweep point under a parametric solver sequence referenced by
 * "psol". onRun empties that sequence or detaches it. afterInitialize and updateNode each add a
 * Solution step to it and copy the chosen sequence's solution there, and deleteNode regathers the
 * stored solutions through ClusterSync, keyed by their parameter text. The feature's "param" and
 * "sol" string arrays are parallel: entry k of each holds the parameter text and solution tag of
 * the k-th store.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.solver.SolverPropFactory;
import com.zentaria.solver.reference.ReferenceAnnotation;
import com.zentaria.solver.reference.SequenceReferenceCheck;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class BatchSolution extends BatchSequenceNode {

  public BatchSolution(String tag) {
    super(tag);
  }

  @Override
  protected OperationGroup[] createBuildingBlocks() {
    // The three groups supply the reference check on solver sequences, the Output properties
    // (store, clear, psol) and the hidden table of stored parameter points and solution tags.
    return new OperationGroup[] {
      ParamStoreCheck.getInstance(),
      StoreOutput.getInstance(),
      SolutionParams.getInstance(),
    };
  }

  public String getDescription() {
    return "Solver";
  }

  @Override
  protected void onRun(PropFeature feature) {
    // With "clear" on, every step of the current parametric sequence is removed and it is marked
    // running, and the param and sol tables are emptied to match. With it off, psol becomes
    // "none", so the first store creates a new parametric sequence rather than adding to the old
    // one.
    if (feature.getBoolean("clear")) {
      if (!feature.getString("psol").equals("none")) {
        SolverSequence sol = (SolverSequence) feature.getReference("psol");
        sol.setSolverMode(SOLVER_MODE.RUNNING);
        SolverFeatureList lst = sol.feature();
        String[] maink = lst.tags();
        // The tags are read into an array first, so removing steps from the list does not affect
        // this loop.
        for(String other : maink) {
          lst.remove(other);
        }
      }
      feature.set("param", new String[0]);
      feature.set("sol", new String[0]);
    } else {
      feature.set("psol", "none");
    }
  }


  @Override
  protected void afterInitialize(final PropFeature feature, ParamSweepState state) {
    state.updatePassed();
    // pPath is the text of this point's names and values; it becomes the new entry of the param
    // table, and applyStoreState later uses it as the key that pairs each point with its solution
    // tag.
    FlStringList pPath = toStringList(state.getNames(), state.getValues());
    if (feature.getString("store").equals("on")) {
      if (feature.getString("seq").equals("all")) {
        throw new FlException("Solver_sequence_must_be_specified_when_storing_solution");
      }
      // For each non-empty tag, the real and imaginary parts of that expression are evaluated on
      // the chosen sequence's mesh and solution; only the first value of the result is tested, and
      // a negative value marks index i as done.
      ArrayList tags = state.getTags();
      for(int i=0; i<tags.size(); i++) {
        String tag = (String) tags.get(i);
        if(!"".equals(tag)) {
          PostArgs postArgs = new PostArgs();
          SolverSequence parent = (SolverSequence) feature.getReference("seq");
          postArgs.set("xmesh", parent.getXmesh());
          postArgs.set("u", parent.getSolution());
          postArgs.set("geomnum", 0);
          postArgs.setString("matherr", "on");
          String[] infix = { "real(" + tag + ")", "imag(" + tag + ")" };
          com.zentaria.nativemph.xmesh.XmeshEvaluator eval = new com.zentaria.nativemph.xmesh.XmeshEvaluator(parent.getXmesh(), postArgs, new double[0][1], 0, 1);
          PostData res = new PostData(0, 0);
          eval.evaluate(infix, postArgs, res, feature.getConverter());
          if(res.getData()[0][0]<0.0) {
            state.markDone(i);
          }
        }
      }
      // If any tag marked a point as done, nothing is stored for this point and the tables are
      // left as they were.
      if(state.anyDone()) return;
      // Creates the parametric sequence when psol is "none"; psol must resolve after this, because
      // createSolution reads it.
      clearTables(feature);
      SolverSequence sol = (SolverSequence) feature.getReference("seq");
      // The message of the last step that has a message property is the one carried into the new
      // Solution step.
      String message = "";
      for(PropFeature f : sol.feature()) {
        if(f.hasProperty("message")) {
          message = f.getString("message");
        }
      }
      // The sequence named by the new Solution step receives a copy of the solved sequence's
      // solution, then this point's study, parameter text, names and values, and the PARAMSTORE
      // type.
      String solTag = createSolution(feature, state, message);
      sol.copySolution(solTag);
      SolverSequence store = feature.getModel().sol(solTag);
      Study study = job(feature).getStudy();
      if (study != null)
        store.study(study.tag());
      store.setParamToString(buildParamString(state));
      store.setParamNames(state.getNames().toArray(new String[0]));
      double[] paramVals = new double[state.getValues().size()];
      int pv = 0;
      for(Double d : state.getValues()) paramVals[pv++] = d;
      store.setParamVals(paramVals);
      store.setSolType(SOLSEQ_TYPES.PARAMSTORE);
      SavePoint sp = store.getSavePoint();
      // The store's save point keeps no mesh at this step; when an active adaption step is found
      // below, a copy of the adaption's mesh is set on it.
      sp.clearXmesh();
      // find the solution of an active adaption step
      SolverSequence main = null;
      String maintag = null;
      String geomtag = null;
      // Steps are searched two levels deep; when several active adaption steps exist, the last one
      // found sets main, maintag and geomtag.
      for(PropFeature f : sol.getFeature()) {
        for(PropFeature pf : f.getFeature()) {
          if(pf.getType().equals(SolverOperationNames.Names.ADAPTION.getPrimaryName()) && pf.isActive()) {
            main = (SolverSequence) pf.getReference("adapsol");
            maintag = feature.getModel().mesh(pf.getString("adapmesh")).tag();
            GeomSequence gp = (GeomSequence) pf.getReference("geomnum");
            geomtag = gp.tag();
          }
        }
      }
      if(main!=null) {
        String maintagStudyFeature = null;
        String maintagStudyFeatureMesh = null;
        // The last study step of sol gives the study feature tag whose mesh is then set to the
        // adaption mesh and geometry.
        for(PropFeature f : sol.feature()) {
          if(f.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
            StudyFeature studyFeature = (StudyFeature)((SolverFeature) f).getReference("studystep");
            maintagStudyFeature = studyFeature.tag();
          }
        }
        // Copies of the adapted solution and of its save point's mesh replace what copySolution
        // gave the store.
        store.setSolutionnative((SolutionNative) main.getSolutionnative().copy());
        sp.setXmeshnative((XMeshNative) main.getSavePoint().getXmesh().copy());
        Model mainmodel = sp.getSavedModel();
        if(maintagStudyFeature!=null && study!=null) {
          // The study step's mesh is set only when the batch feature has a study.
          mainmodel.study(study.tag()).feature(maintagStudyFeature).mesh(geomtag, maintag);
        }
      }
      // Once every point has passed, the parametric sequence is marked done, and if the solved
      // sequence has a study step, its save point and solution are carried over through
      // copySavePoint.
      if(state.allPassed()) {
        SolverFeature sf = null;
        for(PropFeature f : sol.feature()) {
          if(f.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
            sf = (SolverFeature) f;
          }
        }
        SolverSequence psol = (SolverSequence) feature.getReference("psol");
        if(psol!=null) {
          psol.setSolverMode(SOLVER_MODE.DONE);
          if(sf!=null) {
            copySavePoint(sol, psol);
          }
        }
      }
      // Both tables grow by one entry together, so index k of param and sol still refer to the
      // same store; outer solutions are then rebuilt from the full step list.
      FlStringList temp = new FlStringList(feature.getStringArray("param"));
      temp.add(pPath.toString());
      feature.set("param", temp.toArray());
      temp = new FlStringList(feature.getStringArray("sol"));
      temp.add(solTag);
      feature.set("sol", temp.toArray());
      setOuterSolutions(feature);
    }
  }

  /**
   * The parametric sequence's stored solutions are its outer solutions: its solution info has the
   * first swept parameter as its outer parameter, of that parameter's value at each stored solution.
   */
  private static void setOuterSolutions(PropFeature feature) {
    SolverSequence psol = (SolverSequence) feature.getReference("psol");
    SolutionInfo info = psol.getSolutioninfo();
    String name = null;
    // values has one slot per step of psol; a store without parameter values contributes 0, and
    // the name comes from the last store that has any names. Stores at L = 1, 2 and 3 give outer
    // parameter L with values {1, 2, 3}; if no store has names, info is only cleared.
    double[] values = new double[psol.feature().size()];
    int k = 0;
    for (PropFeature f : psol.feature()) {
      SolverSequence store = (SolverSequence) f.getReference("sol");
      name = store.getParamNames().length > 0 ? store.getParamNames()[0] : name;
      values[k++] = store.getParamVals().length > 0 ? store.getParamVals()[0] : 0;
    }
    info.clear();
    if (name != null) {
      info.addOuter(name, values);
    }
  }

  /**
   * Adds a Solution step with a fresh tag to the parametric sequence, sets its message and returns
   * the tag held in its sol property. The first match of the localized default name in that
   * sequence's name is replaced by the localized parametric-store name.
   */
  private String createSolution(PropFeature feature, ParamSweepState state, String message) {
    SolverSequence p = (SolverSequence) feature.getReference("psol");
    String tag = p.feature().uniquetag(SolverOperationNames.Names.SOLUTION.getOpCode());
    SolverFeature f = (SolverFeature) p.feature().create(tag, SolverOperationNames.Names.SOLUTION.getPrimaryName());
    String solTag = f.getString("sol");
    f.set("message", message);
    SolverSequence sol = feature.getModel().sol(solTag);
    sol.name(
       sol.name().replaceFirst(
            FlLocale.getString(sol.getDefaultName(), true), 
            FlLocale.getString("#Parametric store", true))
       );
    return solTag;
  }

  /**
   * The job that holds the feature: the owner of its feature list, which in the EMF model holds
   * the feature in an entry of its map.
   */
  private static BatchFeature job(PropFeature feature) {
    Object list = feature.eContainer() instanceof Map.Entry ? feature.eContainer().eContainer() : feature.eContainer();
    return (BatchFeature) ((EObject) list).eContainer();
  }

  /**
   * Acts only when psol is "none": creates a solver sequence with a unique "sol" tag, links it to
   * the job's study when there is one, renames it, marks it running with type PARAM and writes its
   * tag to psol. A psol that is already set is left as it is.
   */
  private void clearTables(PropFeature feature) {
    if(feature.getString("psol").equals("none")) {
      String tag = feature.getModel().sol().uniquetag("sol");
      SolverSequence psol = feature.getModel().sol().create(tag);
      Study study = job(feature).getStudy();
      if (study != null)
        psol.study(study.tag());
      psol.name(
          psol.name().replaceFirst(
              FlLocale.getString(psol.getDefaultName(), true), 
              FlLocale.getString("Parametric", true))
          );
      psol.setSolverMode(SOLVER_MODE.RUNNING);
      psol.setSolType(SOLSEQ_TYPES.PARAM);
      feature.set("psol", tag);
    }
  }

  @Override
  protected void validateNode(PropFeature feature, ParamSweepState state) {
    // Geometry sequences are prepared for the sweep only while the sweep keeps going.
    if (state.isKeepGoing()) {
      Iterator geoms = feature.getModel().geom().iterator();
      while(geoms.hasNext()) {
        GeomSequence geom = (GeomSequence) geoms.next();
        geom.prepareParametricSweep();
      }
    }
  }

  @Override
  protected void updateNode(PropFeature feature, ParamSweepState state) {
    if (state.isKeepGoing()) {
      applyParamStore(feature, state);
    }
  }

  /**
   * Stores like afterInitialize, but with no expression test, no adaption copy and an empty
   * message: the sequence is prepared, a store is added and outer solutions are rebuilt. The param
   * and sol tables are not extended here, and psol is not marked done.
   */
  private void applyParamStore(PropFeature feature, ParamSweepState state) {
    if (feature.getString("store").equals("on")) {
      if (feature.getString("seq").equals("all")) {
        throw new FlException("Solver_sequence_must_be_specified_when_storing_solution");
      }
      SolverSequence p = (SolverSequence) feature.getReference("seq");
      // general solver sequence update
      prepareSequence(feature, p);
      // create the parametric solution if none is set
      clearTables(feature);
      String solTag = createSolution(feature, state, "");
      p.copySolution(solTag);
      SolverSequence store = feature.getModel().sol(solTag);
      Study study = job(feature).getStudy();
      if (study != null)
        store.study(study.tag());
      store.setParamToString(buildParamString(state));
      store.setParamNames(state.getNames().toArray(new String[0]));
      double[] paramVals = new double[state.getValues().size()];
      int pv = 0;
      for(Double d : state.getValues()) paramVals[pv++] = d;
      store.setParamVals(paramVals);
      store.setSolType(SOLSEQ_TYPES.PARAMSTORE);
      store.getSavePoint().clearXmesh();
      setOuterSolutions(feature);
      if(state.allPassed()) {
        SolverFeature f = null;
        for(PropFeature sf : p.feature()) {
          if(sf.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
            f = (SolverFeature) sf;
          }
        }
        SolverSequence psol = (SolverSequence) feature.getReference("psol");
        if(psol!=null && f!=null) {
          copySavePoint(p, psol);
        }
      }
    } else if (state.allPassed()) {
      if (feature.getString("seq").equals("all")) {
        Iterator solIt = feature.getModel().sol().iterator();
        while(solIt.hasNext()) {
          SolverSequence p = (SolverSequence) solIt.next();
          prepareSequence(feature, p);
        }
      } else {
        SolverSequence p = (SolverSequence) feature.getReference("seq");
        prepareSequence(feature, p);
      }
    }
  }

  /**
   * Walks p's steps in order. A study step becomes the current feature, makes its save point on p,
   * and gives p a new native solution built on p's mesh with type SEQUENCE. A Solution step gets
   * its sol sequence, either the one it already names or a newly created one.
   */
  private void prepareSequence(PropFeature feature, SolverSequence p) {
    SolverFeature storedSf = null;
    Model model = feature.getModel();
    for(PropFeature sf : p.feature()) {
      if(sf.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
        SolverFeature f = (SolverFeature) sf;
        storedSf = (SolverFeature) sf;
        p.setCurrentFeature(f);
        // storedSf is the most recent study step seen. A Solution step that comes before any study
        // step gets no save point from genSavePoint2.
        genSavePoint2(p, storedSf, p);
        SolutionNative sn;
        int[] unsuitableSolData = new int[7];
        unsuitableSolData[0] = 1;
        int[] is = unsuitableSolData;
        int linearIdx = 0;
        Solution pointerSol = new Solution();
        // init reads mesh part 0 of p's mesh, so p's mesh must have at least one part; select then
        // picks index 0.
        pointerSol.init(0, "", is, p.getXmesh().getMeshParts()[linearIdx]);
        pointerSol.select(linearIdx);
        sn = ModelFactory.eINSTANCE.createSolutionNative();
        sn.setModelRef(model);
        sn.setSolution(pointerSol);
        p.setSolutionnative(sn);
        p.setSolType(SOLSEQ_TYPES.SEQUENCE);
      }
      if(sf.getOperationID().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName())) {
        SolverFeature f = (SolverFeature) sf;
        // A unique tag is computed every time but is used only when the step's sol is "none", in
        // which case a sequence with that tag is created first.
        String tag = feature.getModel().sol().uniquetag("sol");
        if(!f.getString("sol").equals("none")) {
          tag = f.getString("sol");
        } else {
          feature.getModel().sol().create(tag);
        }
        f.set("sol", tag);
        SolverSequence parent = feature.getModel().sol(tag);
        if(storedSf != null) {
          genSavePoint2(p, storedSf, parent);
        }
      }
    }
  }

  @Override
  protected void deleteNode(PropFeature feature, ParamSweepState state) {
    if (state.isKeepGoing()) {
      applyStoreState(feature, state);
    }
  }

  private void applyStoreState(PropFeature feature, ParamSweepState state) {
    if (feature.getString("store").equals("on")) {
      if (feature.getString("seq").equals("all")) {
        throw new FlException("Solver_sequence_must_be_specified_when_storing_solution");
      }
      // solmap maps each parameter text to the index of the gathered entry that listed it, and
      // solmap2 maps it to its solution tag. Entries are read from the last index down, so when
      // two entries list the same text, the lower index is the one kept.
      HashMap solmap = new HashMap();
      HashMap solmap2 = new HashMap();
      FlStringList temp = new FlStringList(feature.getStringArray("param"));
      FlStringList temp2 = new FlStringList(feature.getStringArray("sol"));
      Object[] cls = com.zentaria.util.cluster.ClusterSync.gather(temp);
      Object[] cls2 = com.zentaria.util.cluster.ClusterSync.gather(temp2);
      for (int i = cls.length - 1; i >= 0; i--) {
        FlStringList solTagsStrList = (FlStringList) cls[i];
        FlStringList solTagsStrList2 = (FlStringList) cls2[i];
        // The param and sol lists of one entry must have the same length, because the two tables
        // are kept in step; otherwise an internal error is thrown.
        if (solTagsStrList.size() != solTagsStrList2.size()) {
          throw new FlException("Internal_error_cluster");
        }
        for (int j = 0; j < solTagsStrList.size(); j++) {
          solmap.put(solTagsStrList.get(j), Integer.valueOf(i));
          solmap2.put(solTagsStrList.get(j), solTagsStrList2.get(j));
        }
      }
      Model model = feature.getModel();
      FlStringList temp3 = new FlStringList();
      FlStringList temp4 = new FlStringList();
      SolverSequence p = (SolverSequence) feature.getReference("seq");
      SolverSequence psol = (SolverSequence) feature.getReference("psol");
      // drop stored solution steps whose solution was not gathered
      String mainSol = "";
      if(psol!=null) {
        String[] tags = psol.feature().tags();
        for(String ftag : tags) {
          if(!solmap2.containsValue(psol.feature(ftag).getString("sol"))) {
            psol.feature().remove(ftag);
          } else {
            mainSol = psol.feature(ftag).getString("sol");
          }
        }
      }
      // Each gathered solution is broadcast from the index that owns it, its info is refreshed and
      // its save point's mesh is cleared. The rebuilt tables keep each parameter text paired with
      // its tag, in HashMap iteration order, which is unspecified.
      Iterator solmapit = solmap.keySet().iterator();
      while(solmapit.hasNext()) {
        String key = (String) solmapit.next();
        int index = ((Integer) solmap.get(key)).intValue();
        String solTag = (String) solmap2.get(key);
        SolverSequence sol = model.sol(solTag);
        Solution currSol = sol.getSolution();
        com.zentaria.util.cluster.ClusterSync.broadcast(currSol, index);
        sol.getSolutionnative().updateInfo();
        sol.getSavePoint().clearXmesh();
        temp3.add(key);
        temp4.add(solTag);
        if(mainSol.equals(solTag)) {
          Solution currSol2 = p.getSolution();
          com.zentaria.util.cluster.ClusterSync.broadcast(currSol2, index);
          p.getSolutionnative().updateInfo();
          p.getSavePoint().clearXmesh();
          SolverFeature sf = updateSolutions(model, p, index);
          if(psol!=null) {
            psol.setSolverMode(SOLVER_MODE.DONE);
            if(sf!=null) {
              Solution currSolP = psol.getSolution();
              com.zentaria.util.cluster.ClusterSync.broadcast(currSolP, index);
              psol.getSolutionnative().updateInfo();
              psol.getSavePoint().clearXmesh();
            }
          }
        }
      }
      com.zentaria.nativemph.cache.CacheManager.getInstance().trimTo(0L);
      feature.set("param", temp3.toArray());
      feature.set("sol", temp4.toArray());
    } else {
      // With storing off, each gathered entry reports whether its point passed; index is the last
      // entry that did, or 0 when none did, and solutions are broadcast from there.
      Object[] cls = com.zentaria.util.cluster.ClusterSync.gather(new Boolean(state.getPassed()));
      int index = 0;
      for (int i = 0; i < cls.length; i++) {
        if (((Boolean) cls[i]).booleanValue())
          index = i;
      }
      if (feature.getString("seq").equals("all")) {
        Iterator solIt = feature.getModel().sol().iterator();
        while(solIt.hasNext()) {
          SolverSequence p = (SolverSequence) solIt.next();
          Solution currSol = p.getSolution();
          com.zentaria.util.cluster.ClusterSync.broadcast(currSol, index);
          updateSolutions(feature.getModel(), p, index);
        }
      } else {
        SolverSequence p = (SolverSequence) feature.getReference("seq");
        Solution currSol = p.getSolution();
        com.zentaria.util.cluster.ClusterSync.broadcast(currSol, index);
        updateSolutions(feature.getModel(), p, index);
      }
    }
  }

  /**
   * Broadcasts the solution of every Solution step of p from index, refreshing its info and
   * clearing its save point's mesh. Returns p's last study step, or null if there is none;
   * applyStoreState uses this to decide whether psol's solution is broadcast as well.
   */
  private SolverFeature updateSolutions(Model model, SolverSequence p, int index) {
    SolverFeature storedSf = null;
    for(PropFeature sf : p.feature()) {
      if(sf.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
        storedSf = (SolverFeature) sf;
      }
      if(sf.getOperationID().equals(SolverOperationNames.Names.SOLUTION.getPrimaryName())) {
        String tag = ((SolverFeature) sf).getString("sol");
        Solution currSol2 = model.sol(tag).getSolution();
        com.zentaria.util.cluster.ClusterSync.broadcast(currSol2, index);
        model.sol(tag).getSolutionnative().updateInfo();
        model.sol(tag).getSavePoint().clearXmesh();
      }
    }    
    return storedSf;
  }
  
  // Build a comma separated string with varable assignments
  private String buildParamString(ParamSweepState state) {
    // Names and values are read by the same index, so values needs at least as many entries as
    // names; an empty name list gives an empty string. Names L and w give "L=…,w=…", with each
    // value as NumberFormatter writes it.
    ArrayList names = state.getNames();
    int n = names.size();
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < n; i++) {
      String value = com.zentaria.util.methods.NumberFormatter.format(state.getValues().get(i));
      buf.append((String) names.get(i)+"="+value);
      if (i < n - 1) {
        buf.append(",");
      }
    }
    return buf.toString();
  }

  /**
   * Delegates to the study step's operation, which must be an ISolverOperation for the cast to
   * succeed, to build p's save point on parent.
   */
  private void genSavePoint2(SolverSequence p, SolverFeature storedSf,
      ModelEntity parent) {
    ((ISolverOperation) storedSf.getOperation()).genSavePoint(p, storedSf,
        parent);
  }

  /**
   * Gives "to" a new save point that keeps to's save point tag when it has one and otherwise takes
   * a unique tag. The new save point has from's study and a new native mesh with only from's DOF
   * version set. When from has a solution, "to" gets a new native solution around that Solution,
   * empty parameter names and values, and the PARAM type.
   */
  private void copySavePoint(SolverSequence from, SolverSequence to) {
    Model m = from.getModel();
    Solution sol = from.getSolution();
    SavePoint sp = from.getSavePoint();
    if (sp != null) {
      SavePoint targetSp = to.getSavePoint();
      String targetSpTag = null;
      if(targetSp==null) {
        targetSpTag = m.getUniqueSavePointTag();
      } else {
        targetSpTag = targetSp.getTag();
      }
      SavePoint csp = m.createSavePoint(targetSpTag, sp.getStudy(), to);
      XMeshNative xmn = ModelFactory.eINSTANCE.createXMeshNative();
      xmn.setDofVersion(sp.getXmesh().getDofVersion());
      csp.setXmeshnative(xmn);
    }
    if (sol != null) {
      SolutionNative sn;
      sn = ModelFactory.eINSTANCE.createSolutionNative();
      sn.setModelRef(m);
      sn.setSolution(sol);
      to.setSolutionnative(sn);
      to.setParamVals(new double[] {});
      to.setParamNames(new String[] {});
      to.setSolType(SOLSEQ_TYPES.PARAM);
    }
  }

  @Override
  protected void copyNode(PropFeature feature, ParamSweepState state) {
    // Marks the parametric sequence done when psol names one that resolves.
    if(!feature.getString("psol").equals("none")) {
      SolverSequence sol = (SolverSequence) feature.getReference("psol");
      if (sol != null) {
        sol.setSolverMode(SOLVER_MODE.DONE);
      }
    }
  }

  protected static class ParamStoreCheck extends BatchSequenceNode.GeneralGroup {
    /**
     * Single shared instance, returned by getInstance.
     */
    private static ParamStoreCheck instance = new ParamStoreCheck();
    public static ParamStoreCheck getInstance() {
      return instance;
    }
    @Override
    protected ReferencePropCheck buildCheck(PropFeature pf) {
      // Built from the model's solver sequences, the value "all" and the PARAMSTORE type, given to
      // SequenceReferenceCheck.
      return new SequenceReferenceCheck(pf, pf.getModel()
          .sol(), "all", new SOLSEQ_TYPES[] {SOLSEQ_TYPES.PARAMSTORE});
    }
  }
  
  private static class StoreOutput extends OperationGroup {
    private static StoreOutput instance = new StoreOutput();

    public StoreOutput() {
      super("copy", "Output");
    }

    public static StoreOutput getInstance() {
      return instance;
    }

    @Override
    protected void registerProps(PropertySet props,
        PropFeature pf) {
      // store defaults to off; clear (default true) and psol exist only under store "on". psol
      // offers "none" or sequences of type PARAMSTORE or STORE, chosen in a combo box.
      ChoiceProp store_sol = new ChoiceProp("store", "Store_solution_in_model",
          "off", new String[] {"on", "off"}, new String[] {"On", "Off"});
      store_sol.registerProp("on", new BooleanProp("clear",
          "Clear_previous", true));
      CompositeProperty psol = SolverPropFactory.createReferenceProp(pf, "psol", pf
          .getModel().sol(), "none", "None", null, new SOLSEQ_TYPES[] {SOLSEQ_TYPES.PARAMSTORE, SOLSEQ_TYPES.STORE});
      psol.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
      psol.annotate()
      .addAnnotation(new ReferenceAnnotation(pf, "psol"));
      store_sol.registerProp("on", psol);
      props.registerProp(store_sol);
    }
  }

  private static class SolutionParams extends OperationGroup {
    private static SolutionParams instance = new SolutionParams();

    public SolutionParams() {
      super("solution", "Solution");
      // The group is not shown, so the param and sol tables are written only by the node code
      // above.
      visible = false;
    }

    public static SolutionParams getInstance() {
      return instance;
    }

    @Override
    protected void registerProps(PropertySet props,
        PropFeature verifyPf) {
      com.zentaria.nativeutil.properties.Property p1 = new StringArrayProp("param",
          "Parameters", new String[] {});
      com.zentaria.nativeutil.properties.Property p2 = new StringArrayProp("sol",
          "Solution", new String[] {});
      // param and sol form one read-only table: param fills column 0 (new int[1] holds 0) and sol
      // fills column 1, and new boolean[2] leaves both columns non-editable. sol is itself hidden,
      // so it shows only through this table.
      PropAnnotationInfo.TableInfo tinfo = new PropAnnotationInfo.TableInfo(new String[]{"Parameters", "Solution"});
      tinfo.setReadOnly();
      tinfo.setAutoResize();
      tinfo.setColumnEditable(new boolean[2]);
      tinfo.mapProperty("param", new int[1]);
      tinfo.mapProperty("sol", new int[] {1});
      p1.annotate().setTableInfo(tinfo);
      p2.annotate().setHidden();
      props.registerProp(p1);
      props.registerProp(p2);
    }
  }

}

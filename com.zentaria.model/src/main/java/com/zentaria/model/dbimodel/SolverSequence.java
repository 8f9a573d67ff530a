/*
 * Declares the contract for a solver sequence model entity that also handles events and creates
 * solver features through the inherited create(tag, oper). It holds the solution, save point,
 * study link, parameter arrays, solution type and solver mode as get/set properties. Beside these
 * sit operations: run variants, study attachment, solution copy and reset, and solution-data
 * readers and writers. Those readers and writers come in overload ladders that add solnum, then
 * uType, then uNum; block forms add index arguments. Optimization constraint arrays and
 * feasibility flags close the interface.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.data.events.IEventHandler;

/**
 * The annotation is the nested TypeDoc type of PrimitiveModelEntity, and its single element
 * carries the display text for this type.
 */
@PrimitiveModelEntity.TypeDoc("Solver sequence")
public interface SolverSequence extends IEventHandler, IFeatureListCreate<SolverFeature>, ModelEntity {
  /**
   * The list type uses a wildcard, so its elements read as PropFeature. The compiler rejects
   * passing a SolverFeature into its generic methods that take the element type. feature() at the
   * annotated entry returns the same type.
   */
  public SolverFeatureList<? extends PropFeature> getFeature();
  /**
   * Three setters take a SolutionNative: setSolutionnative, setSolutionnativeData and
   * setSolutionnativeRaw. A change to how the solution is held must keep all three consistent.
   */
  public com.zentaria.model.dbimodel.SolutionNative getSolutionnative();
  public void setSolutionnative(com.zentaria.model.dbimodel.SolutionNative solution);
  /**
   * This is the object form of the current-feature property, typed as SolverFeature. The current()
   * pair declared further down exchanges it by name instead.
   */
  public SolverFeature getCurrentFeature();
  public void setCurrentFeature(SolverFeature currentFeature);
  /**
   * setSavePointRaw and updateSavePointSelections also take a SavePoint, so this getter is not the
   * only path by which the save point is touched.
   */
  public com.zentaria.model.dbimodel.SavePoint getSavePoint();
  public void setSavePoint(com.zentaria.model.dbimodel.SavePoint savePoint);
  /**
   * This is the object-typed study link, returned as Study. The study() and study(String) pair
   * exchanges the link as a tag string, and attach(String) also takes a study tag.
   */
  public Study getStudyFeature();
  public void setStudyFeature(com.zentaria.model.dbimodel.Study studyFeature);
  /**
   * This string-typed parameter property is separate from the three parallel arrays that follow.
   */
  public String getParamToString();
  public void setParamToString(String paramToString);
  
  /**
   * Names, values and units are three separate arrays with independent setters. Nothing in these
   * signatures enforces equal lengths, so callers replacing one array must keep index i aligned
   * with the other two. getPNames and setPNames form a second, annotated pair that also exchanges
   * parameter names.
   */
  @MethodDoc(doc="Returns the parameter names", ret="Parameter names", type=MethodType.READ)
  public String[] getParamNames();
  public void setParamNames(String[] paramNames);  
  /**
   * The values are primitive doubles, so an entry cannot be null. A missing value can only show up
   * as a shorter array or as a special double such as NaN.
   */
  @MethodDoc(doc="Returns the parameter values", ret="Parameter values", type=MethodType.READ)
  public double[] getParamVals();
  public void setParamVals(double[] paramVals);
  public String[] getParamUnits();
  public void setParamUnits(String[] paramUnits);
  /**
   * Returns the enum form of the solution type. getType and getSequenceType are separate members
   * that return plain strings.
   */
  public com.zentaria.model.dbimodel.SOLSEQ_TYPES getSolType();
  /* Set the solution type of the sequence. */
  public void setSolType(com.zentaria.model.dbimodel.SOLSEQ_TYPES solType);
  /**
   * setSolType and setSolTypeRaw take the same enum. The same plain/Raw pairing recurs for solver
   * mode, solution and save point, so a caller must choose the variant deliberately.
   */
  public void setSolTypeRaw(com.zentaria.model.dbimodel.SOLSEQ_TYPES solType);
  /**
   * This is the bare flag getter paired with setAttachedFlag. isAttached, attach and detach form
   * the annotated operations on the same topic.
   */
  public boolean isAttachedFlag();

  /**
   * The solver mode uses the SOLVER_MODE enum, with the usual setter and a Raw setter taking the
   * same argument.
   */
  public com.zentaria.model.dbimodel.SOLVER_MODE getSolverMode();
  public void setSolverMode(com.zentaria.model.dbimodel.SOLVER_MODE solMode);
  public void setSolverModeRaw(com.zentaria.model.dbimodel.SOLVER_MODE solMode);

  /**
   * Typed ACCESS, like feature(), feature(tag) and the xmeshInfo overloads. Each of these returns
   * a model object rather than an array, string or primitive.
   */
  @MethodDoc(doc="Returns solution info object", ret="Solution info object", type=MethodType.ACCESS)
  public SolutionInfo getSolutioninfo();

  @MethodDoc(doc="Returns all solver features", ret="List of solver features", type=MethodType.ACCESS)
  public SolverFeatureList<? extends PropFeature> feature();

  /**
   * Looks up a single feature by tag. It returns SolverFeature directly, not the wildcard-typed
   * element of the list.
   */
  @MethodDoc(doc="Returns solver feature", ret="Solver feature", type=MethodType.ACCESS)
  public SolverFeature feature(
      @ParamDoc(name="tag", doc="Solver feature tag") String tag);

  /**
   * The no-argument run is one of six execution entry points: run(), run(fname), runFrom,
   * runFromTo, runAll and continueRun. They differ in which feature names, if any, bound the part
   * executed.
   */
  @MethodDoc(doc="Runs solver sequence", type=MethodType.WRITE)
  public void run();

  /** Returns the name of the current feature */
  public String current();

  /** Sets the current feature */
  public SolverSequence current(String feature);

  /**
   * Takes no arguments, like run() and continueRun(), so overload resolution cannot confuse these
   * three.
   */
  @MethodDoc(doc="Runs all solver sequence", type=MethodType.WRITE)
  public void runAll();

  @MethodDoc(doc="Continues to run a solver sequence", type=MethodType.WRITE)
  public void continueRun();

  /**
   * Returns a Solution from the xmesh package, a different type from the SolutionNative exchanged
   * by getSolutionnative. Callers must not use the two interchangeably.
   */
  public com.zentaria.nativemph.xmesh.Solution getSolution();
  /**
   * The XMeshNative object here is distinct from the XmeshInfo objects returned by the xmeshInfo
   * overloads.
   */
  public com.zentaria.model.dbimodel.XMeshNative getXmesh();

  /**
   * The single name bounds the end of the run. runFrom bounds the start, and runFromTo takes both
   * names in start-then-stop order.
   */
  @MethodDoc(doc="Runs the features in a solver sequence to a feature", type=MethodType.READ)
  public void run(@ParamDoc(name="fname", doc="Run to this feature") String fname);

  @MethodDoc(doc="Runs the features for a solver sequence from a feature", type=MethodType.WRITE)
  public void runFrom(@ParamDoc(name="fname", doc="Run from this feature") String fname);

  /**
   * The argument is the tag for the new solution, not the tag of an existing feature.
   */
  @MethodDoc(doc="Copy the solution to a new solver sequence", type=MethodType.WRITE)
  public void copySolution(@ParamDoc(name="fname", doc="Tag of the new solution") String fname);

  /**
   * The one-argument overload takes no forceSequence flag, so whether a sequence is forced in that
   * case is left to the implementation.
   */
  @MethodDoc(doc="Creates a solver sequence automatically from the study", type=MethodType.WRITE)
  public void createAutoSequence(@ParamDoc(name="aSequence", doc="Study tag of the study to generate the solver sequence from") String aSequence);

  /**
   * Calling with forceSequence set to false passes the same study tag as the one-argument form
   * plus an explicit flag.
   */
  @MethodDoc(doc="Creates a solver sequence automatically from the study", type=MethodType.WRITE)
  public void createAutoSequence(@ParamDoc(name="aSequence", doc="Study tag of the study to generate the solver sequence from") String aSequence, @ParamDoc(name="forceSequence", doc="Always create a sequence if true") boolean forceSequence);

  /**
   * Registration pair that takes the same provider type. getAutoSolverManager exposes the separate
   * manager type from the same package.
   */
  public void registerAutoModeler(com.zentaria.model.automodeling.AutoSolverProvider prov);
  public void unregisterAutoModeler(com.zentaria.model.automodeling.AutoSolverProvider prov);

  @MethodDoc(doc="Clears the solution data associated with the solver sequence. Prefer using {@link #clearSolutionData()} instead that generally works as expected.", type=MethodType.WRITE)
  @Deprecated
  public void clearSolution();

  @MethodDoc(doc="Clears the solution data associated with the solver sequence. " +
      "The features are not changed. Result features are unaffected", type=MethodType.WRITE)
  public void clearSolutionData();

  /**
   * Takes another SolverSequence as the template and a flag controlling whether the solution is
   * stored. Passing this same sequence as the template is not excluded by the signature.
   */
  public void createReset(com.zentaria.model.dbimodel.SolverSequence asTemplate, boolean doStoreSolution);
  
  @MethodDoc(doc="Gets parameter names", ret="Parameter names", type=MethodType.READ)
  public String[] getPNames();

  /**
   * Returns one of the listed type names as a String. Callers comparing it need exact string
   * matches, unlike the enum returned by getSolType.
   */
  @MethodDoc(doc="Get solution type",
      ret="Solution type: <code><i>Stationary</i></code>,<code><i>Parametric</i></code>, <code><i>Time</i></code>, or <code><i>Eigenvalue</i></code>",
      type=MethodType.READ)
  public String getType();

  /**
   * The result is a two-element array. A sequence with 1200 degrees of freedom and 5 stored
   * solutions yields {1200, 5}, so index 0 sizes a getU result and index 1 bounds solnum.
   */
  @MethodDoc(doc="Returns an array of sizes for the solution data", ret="The number of degrees of freedoms is stored in the first position and the number of solutions (solnums) in the second", type=MethodType.READ)
  public int[] getSize();

  /**
   * uType is passed as a plain String, so a misspelled type name is not caught at compile time.
   */
  @MethodDoc(doc="Returns the number of solutions stored of a type", ret="Number of solutions", type=MethodType.READ)
  public int getNU(@ParamDoc(name="uType", doc="Type of solution: <code><i>Sol</i></code> (main solution), <code><i>Reacf</i></code> (reaction force), <code><i>Adj</i></code> (adjoint solution), <code><i>Fsens</i></code> (functional sensitivity), and <code><i>Sens</i></code> (forward sensitivity)") String uType);

  /**
   * Start of the getU ladder: no selector, then solnum, then solnum and uType, then solnum, uType
   * and uNum. getUImag, isRealU, getUBlock and getUImagBlock follow the same order of selectors.
   */
  @MethodDoc(doc="Retrieves the real part of the solution vector using a default solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getU();

  @MethodDoc(doc="Returns the real part of the solution vector for a solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getU(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  @MethodDoc(doc="Returns the real part of the solution vector for a solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getU(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Real part of solution vector") String uType);

  @MethodDoc(doc="Returns the real part of the solution vector for a solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getU(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="uNum", doc="Solution index") int uNum);

  /**
   * The no-argument and solnum forms match the PVals setters below, which also come as a plain
   * form and a solnum form.
   */
  @MethodDoc(doc="Returns for a solution of Parametric type the real part of all the parameter values stored", ret="Real part of parameter values", type=MethodType.READ)
  public double[] getPVals();

  @MethodDoc(doc="Returns for a solution of Parametric type the real part of all the parameter values stored for a solution number", ret="Real part of parameter values", type=MethodType.READ)
  public double[] getPVals(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  /**
   * The time-derivative readers stop at the solnum overload and take no uType or uNum. A
   * derivative for a non-main solution type cannot be requested through them.
   */
  @MethodDoc(doc="Gets real part of the first time-derivative of the solution vector", ret="Real part of first time-derivative of the solution vector", type=MethodType.READ)
  public double[] getUDot();

  @MethodDoc(doc="Gets real part of the first time-derivative of the solution vector for a solution number", ret="Real part of first time-derivative of the solution vector", type=MethodType.READ)
  public double[] getUDot(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  /**
   * Imaginary counterpart of the getU ladder with the same four overloads. isRealU with the same
   * arguments answers whether a matching imaginary part is meaningful.
   */
  @MethodDoc(doc="Gets imaginary part of the solution vector for default solution number", ret="Imaginary part of the solution vector", type=MethodType.READ)
  public double[] getUImag();

  @MethodDoc(doc="Gets imaginary part of the solution vector for a solution number", ret="Imaginary part of the solution vector", type=MethodType.READ)
  public double[] getUImag(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  @MethodDoc(doc="Gets imaginary part of the solution vector for a solution number", ret="Imaginary part of the solution vector", type=MethodType.READ)
  public double[] getUImag(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType);

  @MethodDoc(doc="Gets imaginary part of the solution vector for a solution number", ret="Imaginary part of the solution vector", type=MethodType.READ)
  public double[] getUImag(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="uNum", doc="Solution index") int uNum);

  /**
   * These are imaginary parameter values, readable in the same two forms as getPVals.
   */
  @MethodDoc(doc="Gets the imaginary part of the parameter values for the default solution number", ret="Imaginary part of the parameter values", type=MethodType.READ)
  public double[] getPValsImag();

  @MethodDoc(doc="Gets the imaginary part of the parameter values for a solution number", ret="Imaginary part of the parameter values", type=MethodType.READ)
  public double[] getPValsImag(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  /**
   * This pair mirrors getUDot and likewise has no uType or uNum overloads.
   */
  @MethodDoc(doc="Gets imaginary part of first time-derivative solution vector for the default solution number", ret="Imaginary part of first time-derivative solution vector", type=MethodType.READ)
  public double[] getUDotImag();

  @MethodDoc(doc="Gets imaginary part of first time-derivative solution vector for the default solution number", ret="Imaginary part of first time-derivative solution vector", type=MethodType.READ)
  public double[] getUDotImag(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  /**
   * Annotated test that sits next to the unannotated isAttachedFlag and setAttachedFlag pair.
   */
  @MethodDoc(doc="Test if solver sequence is attached to a study", type=MethodType.READ)
  public boolean isAttached();

  /**
   * attach takes the study as a tag string, while detach takes nothing because the current link is
   * implied.
   */
  @MethodDoc(doc="Attaches solver sequence to a study", type=MethodType.WRITE)
  public void attach(@ParamDoc(name="study", doc="Study tag") String study);

  @MethodDoc(doc="Detaches solver sequence from its study", type=MethodType.WRITE)
  public void detach();

  /**
   * study(String) and study() share a name and are told apart only by arity: the one-argument form
   * assigns and the no-argument form returns the tag.
   */
  @MethodDoc(doc="Assigns a solver sequence to a study", type=MethodType.WRITE)
  public void study(@ParamDoc(name="tag", doc="Study tag") String tag);

  @MethodDoc(doc="Returns the study tag of a solver sequence", ret="Study tag", type=MethodType.READ)
  public String study();

  @MethodDoc(doc="Updates a solver sequence to make it up to date with respect to the current model", type=MethodType.WRITE)
  public void updateSolution();

  /**
   * Four overloads mirror the getU ladder, so a caller can test realness with exactly the
   * selectors it will pass to getUImag.
   */
  @MethodDoc(doc="Returns true if the solution is real", ret="<code>true</code> if solution is real", type=MethodType.READ)
  public boolean isRealU();

  @MethodDoc(doc="Returns true if the solution is real", ret="<code>true</code> if solution is real", type=MethodType.READ)
  public boolean isRealU(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  @MethodDoc(doc="Returns true if the solution is real", ret="<code>true</code> if solution is real", type=MethodType.READ)
  public boolean isRealU(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType);

  @MethodDoc(doc="Returns true if the solution is real", ret="<code>true</code> if solution is real", type=MethodType.READ)
  public boolean isRealU(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="uNum", doc="Solution index") int uNum);

  /**
   * Only a no-argument form exists, unlike getPVals, which also takes a solnum.
   */
  @MethodDoc(doc="Returns true if the parameters are real", ret="<code>true</code> if parameters are real", type=MethodType.READ)
  public boolean isRealPVals();

  /**
   * This pair matches the getUDot pair, taking either nothing or a solnum.
   */
  @MethodDoc(doc="Returns true if the time-derivative of the solution is real", ret="<code>true</code> if parameters are real", type=MethodType.READ)
  public boolean isRealUDot();

  @MethodDoc(doc="Returns true if the time-derivative of the solution is real", ret="<code>true</code> if parameters are real", type=MethodType.READ)
  public boolean isRealUDot(@ParamDoc(name="solnum", doc="Solution number") int solnum);

  /**
   * In the block readers the start and stop indices always come last, after any solnum, uType and
   * uNum. A call such as getUBlock(2, 0, 100) therefore selects solnum 2 with range 0 to 100.
   */
  @MethodDoc(doc="Gets blocks of real part of the solution vector solution for a default solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getUBlock(@ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of real part of the solution vector solution for a default solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getUBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of real part of the solution vector solution for a default solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getUBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="stop") int stop);

  @MethodDoc(doc="Gets blocks of real part of the solution vector solution for a default solution number", ret="Real part of solution vector", type=MethodType.READ)
  public double[] getUBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="uNum", doc="Solution INDEX") int uNum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  /**
   * The derivative block readers have only the range and solnum-plus-range forms.
   */
  @MethodDoc(doc="Gets blocks of real part of the time-derivative of the solution vector solution for a default solution number", ret="Real part of time-derivative of solution vector", type=MethodType.READ)
  public double[] getUDotBlock(@ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of real part of the time-derivative of the solution vector solution for a default solution number", ret="Real part of time-derivative of solution vector", type=MethodType.READ)
  public double[] getUDotBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="stop index") int stop);

  /**
   * Imaginary block readers use the same four-step ladder and argument order as getUBlock.
   */
  @MethodDoc(doc="Gets blocks of imaginary part of the solution vector solution for a default solution number", ret="Imaginary part of solution vector", type=MethodType.READ)
  public double[] getUImagBlock(@ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of imaginary part of the solution vector solution for a default solution number", ret="Imaginary part of solution vector", type=MethodType.READ)
  public double[] getUImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of imaginary part of the solution vector solution for a default solution number", ret="Imaginary part of solution vector", type=MethodType.READ)
  public double[] getUImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of imaginary part of the solution vector solution for a default solution number", ret="Imaginary part of solution vector", type=MethodType.READ)
  public double[] getUImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="uType", doc="Solution type") String uType, @ParamDoc(name="uNum", doc="Solution index") int uNum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  /**
   * The imaginary derivative block readers, like getUDotBlock, take at most a solnum before the
   * range.
   */
  @MethodDoc(doc="Gets blocks of imaginary part of the time-derivative of the solution vector solution for a default solution number", ret="Imaginary part of time-derivative of the solution vector", type=MethodType.READ)
  public double[] getUDotImagBlock(@ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  @MethodDoc(doc="Gets blocks of imaginary part of the time-derivative of the solution vector solution for a default solution number", ret="Imaginary part of time-derivative of the solution vector", type=MethodType.READ)
  public double[] getUDotImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="start", doc="Start index") int start, @ParamDoc(name="stop", doc="Stop index") int stop);

  /**
   * Three overloads take nothing, a String mesh case, or an int iMulti. Java picks by argument
   * type, so xmeshInfo("m1") and xmeshInfo(1) reach different members.
   */
  @MethodDoc(doc="Returns extended mesh information for solution", ret="Extended mesh information", type=MethodType.ACCESS)
  public XmeshInfo xmeshInfo();

  @MethodDoc(doc="Returns extended mesh information for solution for mesh case", ret="Extended mesh information", type=MethodType.ACCESS)
  public XmeshInfo xmeshInfo(@ParamDoc(name="meshCase", doc="Mesh case") String meshCase);

  /**
   * The format is a free String naming one of the listed options. Read it back through
   * getClusterStorage.
   */
  @MethodDoc(doc="Sets the solution storage format on cluster.", type=MethodType.WRITE)
  public void setClusterStorage(@ParamDoc(name="format", doc="Type of cluster storage format: <code><i>all</i></code> (Solution is stored on all nodes), <code><i>single</i></code> (Only a single node stores the entire solution).") String format);

  @MethodDoc(doc="Gets the solution storage format on cluster.", type=MethodType.READ)
  public String getClusterStorage();

  /**
   * The setters take a whole vector with an optional solnum in front, but no uType or uNum. They
   * cannot target non-main solution types.
   */
  @MethodDoc(doc="Sets real part of solution vector", type=MethodType.WRITE)
  public void setU(@ParamDoc(name="val", doc="Solution vector") double[] uVec);

  @MethodDoc(doc="Sets real part of solution vector for a solution number", type=MethodType.WRITE)
  public void setU(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uVec);

  /**
   * Imaginary counterpart of setU, with the same two overloads.
   */
  @MethodDoc(doc="Sets imaginary part of solution vector", type=MethodType.WRITE)
  public void setUImag(@ParamDoc(name="val", doc="Solution vector") double[] uiVec);

  @MethodDoc(doc="Sets imaginary part of solution vector", type=MethodType.WRITE)
  public void setUImag(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uivec);

  /**
   * This annotated setter pairs with getPNames and is distinct from setParamNames.
   */
  @MethodDoc(doc="Sets parameter names of solution", type=MethodType.WRITE)
  public void setPNames(@ParamDoc(name="names", doc="Parameter names") String[] pnames);

  /**
   * With the solnum form below, this mirrors the two getPVals readers.
   */
  @MethodDoc(doc="Sets real part of parameter values of solution", type=MethodType.WRITE)
  public void setPVals(@ParamDoc(name="val", doc="Parameter values") double[] pvals);

  @MethodDoc(doc="Sets real part of parameter values of solution for solution number", type=MethodType.WRITE)
  public void setPVals(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Imaginary part of parameter values") double[] vals);

  /**
   * Imaginary parameter setters in plain and solnum forms, matching getPValsImag.
   */
  @MethodDoc(doc="Sets imaginary part of parameter values of solution", type=MethodType.WRITE)
  public void setPValsImag(@ParamDoc(name="val", doc="Imaginary part of parameter values") double[] pvals);

  @MethodDoc(doc="Sets imaginary part of parameter values of solution", type=MethodType.WRITE)
  public void setPValsImag(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Imaginary part of parameter values") double[] vals);

  /**
   * Setters for the real time derivative, matching the two getUDot readers.
   */
  @MethodDoc(doc="Sets real part of time-derivative of the solution vector", type=MethodType.WRITE)
  public void setUDot(@ParamDoc(name="val", doc="Solution vector") double[] uDotvec);

  @MethodDoc(doc="Sets real part of time-derivative of the solution vector for a solution number", type=MethodType.WRITE)
  public void setUDot(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uDotvec);

  /**
   * Setters for the imaginary time derivative, matching getUDotImag.
   */
  @MethodDoc(doc="Sets imaginary part of time-derivative of the solution vector", type=MethodType.WRITE)
  public void setUDotImag(@ParamDoc(name="val", doc="Solution vector") double[] uDotivec);

  @MethodDoc(doc="Sets imaginary part of time-derivative of the solution vector for a solution number", type=MethodType.WRITE)
  public void setUDotImag(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uivec);

  /**
   * Takes no arguments, so the size and contents of the solution come from state already on the
   * sequence or from later setter calls.
   */
  @MethodDoc(doc="Create a solution", type=MethodType.WRITE)
  public void createSolution();

  /**
   * Block writers take only a start index, with the array placed before it. This differs from the
   * block readers, which take both start and stop after the selectors.
   */
  @MethodDoc(doc="Sets blocks of the real part of the solution vector", type=MethodType.WRITE)
  public void setUBlock(@ParamDoc(name="val", doc="Solution vector") double[] uVec, @ParamDoc(name="start", doc="start") int start);

  /**
   * In the solnum form, solnum comes first and then the array and start index, as in setUImagBlock
   * and the other solnum block writers.
   */
  @MethodDoc(doc="Sets blocks of the real part of the solution vector", type=MethodType.WRITE)
  public void setUBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the imaginary part of the solution vector", type=MethodType.WRITE)
  public void setUImagBlock(@ParamDoc(name="val", doc="Solution vector") double[] uiVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the imaginary part of the solution vector", type=MethodType.WRITE)
  public void setUImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uiVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the time derivative of the real part of the solution vector", type=MethodType.WRITE)
  public void setUDotBlock(@ParamDoc(name="val", doc="Solution vector") double[] uDotVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the time derivative of the real part of the solution vector", type=MethodType.WRITE)
  public void setUDotBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uDotVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the time derivative of the imaginary part of the solution vector", type=MethodType.WRITE)
  public void setUDotImagBlock(@ParamDoc(name="val", doc="Solution vector") double[] uDotiVec, @ParamDoc(name="start", doc="Start index") int start);

  @MethodDoc(doc="Sets blocks of the time derivative of the imaginary part of the solution vector", type=MethodType.WRITE)
  public void setUDotImagBlock(@ParamDoc(name="solnum", doc="Solution number") int solnum, @ParamDoc(name="val", doc="Solution vector") double[] uDotiVec, @ParamDoc(name="start", doc="Start index") int start);

  /**
   * Returns a single int. It is a separate query from getSize, whose second entry counts the
   * stored solutions.
   */
  @MethodDoc(doc="Gets the default solution number", ret="Default solution number", type=MethodType.READ)
  public int getDefaultSolnum();

  /**
   * Unannotated test that guards the multi-solution members: getSize(int), getSizeMulti,
   * xmeshInfo(int) and getMesh(String, int).
   */
  public boolean isMulti();
  /**
   * getSize() and getSize(int) differ only by parameter, so passing an int switches from
   * whole-solution sizes to the sizes of one local solution.
   */
  @MethodDoc(doc="Returns an array of sizes for the solution data", ret="The number of local degrees of freedoms is stored in the first position and the number of local solutions (local solnums) in the second", type=MethodType.READ)
  public int[] getSize(@ParamDoc(name="iMulti", doc="Local solution number in multi solution") int iMulti);
  /**
   * Also a two-element array. With 3 local solutions and 10 solnums the result is {3, 10}, so
   * index 0 bounds the iMulti passed to the other multi members.
   */
  @MethodDoc(doc="Returns an array of sizes for the solution data", ret="The number of local solutions in multi solution in the first position and the number of solutions (solnums) in the second",type=MethodType.READ)
  public int[] getSizeMulti();
  @MethodDoc(doc="Returns extended mesh information for solution iMulti of multi solution object", ret="Extended mesh information for solution iMulti of multi solution object", type=MethodType.ACCESS)
  public XmeshInfo xmeshInfo(@ParamDoc(name="iMulti", doc="Local solution number in multi solution") int iMulti);
  /**
   * Takes a geometry tag and returns a mesh tag. The overload below adds iMulti for multi
   * solutions.
   */
  @MethodDoc(doc="Returns mesh tag", ret="Mesh tag", type=MethodType.READ)
  public String getMesh(@ParamDoc(name="geom", doc="Geometry tag") String tag);
  @MethodDoc(doc="Returns mesh tag", ret="Mesh tag", type=MethodType.READ)
  public String getMesh(@ParamDoc(name="geom", doc="Geometry tag") String tag, @ParamDoc(name="iMulti", doc="Local solution number in multi solution") int iMulti);

  /**
   * Argument order is start feature then stop feature, matching the separate runFrom and
   * run(fname) bounds.
   */
  @MethodDoc(doc="Runs the features in a solver sequence from a feature to a feature", type=MethodType.READ)
  public void runFromTo(@ParamDoc(name="fstartname", doc="Run from feature") String fstartname, @ParamDoc(name="fstopname", doc="Run to feature") String fstopname);

  @MethodDoc(doc="Returns true if the solution is initialized", ret="<code>true</code> if solution is initialized", type=MethodType.READ)
  public boolean isInitialized();

  /**
   * Returns a String from the listed set, separate from getType and the SOLSEQ_TYPES enum.
   */
  @MethodDoc(doc="Get sequence type",
      ret = "Types: <code><i>SolverSequence</i></code>, <code><i>CopySolution</i></code>, <code><i>ParametricStore</i></code>, <code><i>Stored</i></code>, <code><i>Parametric</i></code>,  or <code><i>None</i></code>",
          type=MethodType.READ)
  public String getSequenceType();

  /**
   * Takes a SavePoint explicitly rather than reading getSavePoint, so a caller may pass one that
   * is not yet set on this sequence.
   */
  public void updateSavePointSelections(SavePoint sp);
  /** Sets solution and the solution type */
  public void setSolutionnativeData(SolutionNative solutionNative, SOLSEQ_TYPES type);
  /** Sets solution, without type setting */
  public void setSolutionnativeRaw(SolutionNative solutionNative);
  /**
   * Raw save-point setter, beside setSavePoint.
   */
  public void setSavePointRaw(SavePoint sp);
	/**
	 * Setter behind isAttachedFlag. attach and detach are the annotated operations on the same
	 * state.
	 */
	public void setAttachedFlag(boolean attached);
  public com.zentaria.model.automodeling.AutoSolverManager getAutoSolverManager();
  /**
   * Takes and returns nothing, so any effect is on this entity's own state.
   */
  public void touch();

	/**
	 * Covers the solutions of this sequence, which the getSize and getNU queries also describe.
	 */
	@MethodDoc(doc="Checks if the solutions associated with the solver sequence are empty.", type=MethodType.READ)
	public boolean isEmpty();

  @Override
  @MethodDoc(doc="Create a solver feature.", ret="Created solver feature.", type=MethodType.WRITE)
  public SolverFeature create(@ParamDoc(name="tag", doc="Feature tag.") String tag, @ParamDoc(name="oper", doc="Type of feature.") String oper);

  /**
   * One of three problem queries. getWarningMessage and getErrorMessage return the texts as
   * Strings.
   */
  @MethodDoc(doc="Returns <code>true</code> if solver sequence has problems", ret="<code>true</code> if solver sequence has problems", type=MethodType.READ)
	public boolean hasProblems();
  
  @MethodDoc(doc="Returns warning message", ret="Warning message", type=MethodType.READ)
	public String getWarningMessage();
  
  @MethodDoc(doc="Returns error message", ret="Error message", type=MethodType.READ)
	public String getErrorMessage();
	
	/**
	 * Plain boolean property, paired with setUseConvPlotOffset.
	 */
	public boolean isUseConvPlotOffset();
	
	public void setUseConvPlotOffset(boolean useConvPlotOffset);
  
  /**
   * Set, get and has members for a second SolutionNative held apart from getSolutionnative.
   */
  public void setContinueSol(SolutionNative continueSol);

  public SolutionNative getContinueSol();

  public boolean hasContinueSol();
  
  /**
   * The adaptation study feature is exchanged as a tag path String through the overloaded pair.
   * getAdapStudyFeature and setAdapStudyFeature exchange it as a StudyFeature object.
   */
  @MethodDoc(doc="Returns path to adaptation study feature", ret="Path to adaptation study feature", type=MethodType.READ)
  public String adaptationStudyFeature();
  
  @MethodDoc(doc="Sets adaptation study feature", type=MethodType.WRITE)
  public void adaptationStudyFeature(@ParamDoc(name="tag", doc="A path of tags to the adaptation study feature") String tag);
  
  public StudyFeature getAdapStudyFeature();
  
  public void setAdapStudyFeature(StudyFeature adapStudyFeature);
  
  /**
   * Constraint expressions, lower bounds and upper bounds are parallel arrays with separate
   * setters. Nothing here enforces equal lengths, so index i must be kept aligned across them.
   */
  public String[] getOptConstrExprs();
  
  public double[] getOptConstrLbnds();
  
  public double[] getOptConstrUbnds();
  
  /**
   * A two-dimensional Java array may be jagged, so callers cannot assume each row has the same
   * length.
   */
  public double[][] getOptConstrVals();
  
  public void setOptConstrExprs(String[] newOptConstrExprs);
  
  public void setOptConstrLbnds(double[] newOptConstrLbnds);
  
  public void setOptConstrUbnds(double[] newOptConstrUbnds);
  
  public void setOptConstrVals(double[][] newOptConstrVals);
  
  /**
   * The optimization solution is exchanged as a String through setOptSolution and getOptSolution.
   */
  public void setOptSolution(String sol);
  
  /**
   * Takes no arguments and sits among the constraint list setters it relates to by name.
   */
  public void cleanOptConstrLists();
  
  /**
   * The element type is boxed Boolean, so in Java an entry may be null as well as true or false.
   */
  public void setConstrFeasibilityInfo(Boolean[] arr);
  
  public Boolean[] getConstrFeasibilityInfo();
  
  /**
   * Holds a SolverFeature reference separate from the current feature exchanged by
   * getCurrentFeature.
   */
  public SolverFeature getFeatureToEvalDesignConstrs();
  
  public void setFeatureToEvalDesignConstrs(SolverFeature newFeature);
  
  /**
   * A primitive boolean flag, read back through getHasInfeasibleDesignConstraints rather than an
   * is-prefixed getter.
   */
  public void setHasInfeasibleDesignConstraints(boolean val);
  
  public boolean getHasInfeasibleDesignConstraints();
  
  public String getOptSolution();
}

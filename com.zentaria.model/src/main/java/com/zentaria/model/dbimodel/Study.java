/*
 * Declares the contract for a study: an ordered list of study steps, together with the solver
 * sequences and jobs linked to it. It also holds boolean flags for plots and stored solutions,
 * entry points for running, and the time of the last computation. Steps are added through create
 * and read through feature() or feature(tag). run, runNoGen, continueRun and createAutoSequences
 * tie the study to the solver sequences and jobs that getSolvers and getJobs expose. The
 * PrimitiveModelEntity annotations carry the documentation text and tag each method as ACCESS,
 * READ or WRITE; members without them have no such text.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.FlStringList;

import java.util.List;

/**
 * IFeatureListCreate is parameterised with StudyFeature, which is why the create override further
 * down can return a StudyFeature. StudyContainer adds getStudy.
 */
@PrimitiveModelEntity.TypeDoc("List of study features")
public interface Study extends IFeatureListCreate<StudyFeature>, MatchTagContainer, ModelEntity, StudyContainer
{
  /**
   * Has the same return type as feature() below; only feature() carries doc annotations.
   */
  StudyFeatureList<? extends PropFeature> getFeature();

  /**
   * Because of the wildcard, callers can read elements as SolverSequence, but Java lets them add
   * nothing except null through this reference.
   */
  List<? extends SolverSequence> getSolvers();

  /**
   * Read-only through the wildcard in the same way as getSolvers; elements are read as
   * BatchFeature.
   */
  List<? extends BatchFeature> getJobs();

  /**
   * Read side of a pair with setGenPlots. genConv and plotUndefVals below follow the same is/set
   * pattern.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns true if default results plots should be generated",
    ret = "<code>true</code> if default results plots should be generated", type = PrimitiveModelEntity.MethodType.ACCESS)
  boolean isGenPlots();

  @PrimitiveModelEntity.MethodDoc(doc = "Set if default results plots should be generated",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setGenPlots(@PrimitiveModelEntity.ParamDoc(name = "value", doc = "<code>true</code> if default results plots should be generated") boolean genPlots);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns true if convergence plots should be generated",
    ret = "<code>true</code> if convergence plots should be generated", type = PrimitiveModelEntity.MethodType.ACCESS)
  boolean isGenConv();

  @PrimitiveModelEntity.MethodDoc(doc = "Set if convergence plots should be generated",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setGenConv(@PrimitiveModelEntity.ParamDoc(name = "value", doc = "<code>true</code> if convergence plots should be generated") boolean genConv);

  /**
   * Has no setter and no doc annotation in this interface. isStoreSolution and setStoreSolution at
   * the end are a separate, annotated pair.
   */
  boolean isStoreSol();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns true if the plots of location of undefined values should be generated",
    ret = "<code>true</code> if plots of location of undefined values should be generated", type = PrimitiveModelEntity.MethodType.ACCESS)
  boolean isPlotUndefVals();

  @PrimitiveModelEntity.MethodDoc(doc = "Set if the plots of location of undefined values should be generated",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setPlotUndefVals(@PrimitiveModelEntity.ParamDoc(name = "value", doc = "<code>true</code> if the plots of location of undefined values should be generated") boolean plotUndefVals);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns the study steps",
    ret = "List of study steps", type = PrimitiveModelEntity.MethodType.ACCESS)
  StudyFeatureList<? extends PropFeature> feature();

  /**
   * Overload of feature() that takes a tag and returns a single StudyFeature instead of the whole
   * list.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns a study step with the given tag",
    ret = "Requested study tag", type = PrimitiveModelEntity.MethodType.ACCESS)
  StudyFeature feature(@PrimitiveModelEntity.ParamDoc(name = "study", doc = "Study tag") String tag);

  /**
   * StudyList.createReset has the same shape, taking another list and a doCreate flag.
   */
  void createReset(Study otherStudy, boolean doCreate);

  @PrimitiveModelEntity.MethodDoc(doc = "Runs the study",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void run();

  @PrimitiveModelEntity.MethodDoc(doc = "Runs the attached solver sequence without regenerating it",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void runNoGen();

  @PrimitiveModelEntity.MethodDoc(doc = "Continues the study",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void continueRun();

  /**
   * type is a plain String, so the compiler does not check it against the values listed in the doc
   * text.
   */
  @PrimitiveModelEntity.MethodDoc(
    doc = "Create an attached solver sequence and/or job using default solver settings",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void createAutoSequences(@PrimitiveModelEntity.ParamDoc(name = "type", doc = "One of <code><i>all</i></code>, <code><i>jobs</i></code>, or <code><i>sol</i></code>") String type);

  String mainTag();

  @PrimitiveModelEntity.MethodDoc(doc = "Generates a new attached solver sequence and/or job using default solver settings",
    ret = "", type = PrimitiveModelEntity.MethodType.READ)
  void showAutoSequences(@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Generates a new attached solver sequence and/or job using default solver settings") String type);

  /**
   * Returns tags rather than the SolverSequence objects that getSolvers gives. The doc lists
   * capitalised category names here, whereas createAutoSequences lists lower-case ones.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the tags for the solver sequences of a certain type related to this study",
    ret = "Solver sequence tags", type = PrimitiveModelEntity.MethodType.READ)
  String[] getSolverSequences(@PrimitiveModelEntity.ParamDoc(name = "type", doc = "One of <code><i>All</i></code>, <code><i>None</i></code>, <code><i>SolverSequence</i></code>, <code><i>CopySolution</i></code>, <code><i>ParametricStore</i></code>, <code><i>Stored</i></code>, or <code><i>Parametric</i></code>.") String type);

  /**
   * Only a boolean comes back, so any other result can reach the caller only through the container
   * arguments or object state. solTags, jobTags and paramNames hold one String array per entry.
   */
  boolean determineParametric(Model model,
    List<? extends PropFeature> stepContainer, List<String[]> solTags, List<String[]> jobTags,
    List<String> prefixNames, List<String> param, List<Boolean> flags,
    List<String[]> paramNames, FlStringList lowVals, FlStringList highVals,
    FlStringList currVals, List<Boolean> storeSettings, CgKey type);

  /**
   * Returns license requirements rather than model entities. The parent step and the
   * postStudySteps list are the step context it receives.
   */
  LicenseRequirement[] contributeSpecialSteps(
    StudyFeature parentStep,
    StudyFeatureList<? extends PropFeature> postStudySteps,
    EVAL eval);

  /**
   * Getter of a pair with setExternalStudyTag; neither method carries doc annotations.
   */
  String getExternalStudyTag();

  void setExternalStudyTag(String tag);

  /**
   * Returns a raw long. The String overload below covers the same quantity in a chosen format.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the last computation time in milliseconds.",
    ret = "Computation time in milliseconds", type = PrimitiveModelEntity.MethodType.READ)
  long getLastComputationTime();

  /**
   * In the hr:min:sec form described here, 3,723,000 ms is 3,723 s, which reads as 1 hr 2 min 3
   * sec.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the last computation time in the given format. "
    + "The format can either be a time unit or a text describing a longer format. Currently"
    + " supported formats are:<br><code>hr:min:sec</code> Returns format in hours, minutes, and"
    + " seconds in the form <code>X hr Y min Z sec</code>. No translation.<br><code>h:min:s</code>"
    + " Returns format in hours, minutes, and seconds in the form <code>X h Y min Z s</code>."
    + " No translation.<br><code>detailed</code> Returns format in seconds and also includes more"
    + " readable units for longer times. Translates the output to the current language.<br>",
    ret = "Formatted computation time", type = PrimitiveModelEntity.MethodType.READ)
  String getLastComputationTime(@PrimitiveModelEntity.ParamDoc(name = "format", doc = "Time format") String format);

  /**
   * Takes a long, the same type the millisecond getter returns.
   */
  void setLastComputationTime(long time);

  InformationList<? extends Information> information();

  /**
   * Narrows the inherited create to return StudyFeature; StudyFeatureList declares the same
   * signature.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Creates a study step",
    ret = "Created study step", type = PrimitiveModelEntity.MethodType.WRITE)
  StudyFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Study tag") String newTag,
                      @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Study type") String type);

  /**
   * Getter of an annotated pair with setStoreSolution, separate from isStoreSol.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns true if there should be a Store Solution node inserted between each Study Step",
    ret = "<code>true</code> if there should be a Store Solution node inserted between each Study Step", type = PrimitiveModelEntity.MethodType.ACCESS)
  boolean isStoreSolution();

  @PrimitiveModelEntity.MethodDoc(doc = "Set if there should be a Store Solution node inserted between each Study Step",
    type = PrimitiveModelEntity.MethodType.WRITE)
  void setStoreSolution(@PrimitiveModelEntity.ParamDoc(name = "store", doc = "<code>true</code> if there should be a Store Solution node inserted between each Study Step") boolean store);
}

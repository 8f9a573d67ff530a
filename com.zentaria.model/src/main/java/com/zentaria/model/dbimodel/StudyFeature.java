/*
 * Declares a single study step: the mesh chosen for each geometry, which physics are active and
 * how they are discretised, its multigrid levels, nested child steps, and loading and saving from
 * files. Getters and setters share a name and differ by arity, as in mesh(geom) versus mesh(geom,
 * meshTag). The mesh, activate and discretization setters return a StudyFeature, which allows
 * chained calls. Through StudyContainer it also exposes getStudy, and a nested enum reports
 * analysis-case status.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.automodeling.AutoSolverProvider;

@PrimitiveModelEntity.TypeDoc("Study step")
public interface StudyFeature extends MatchTagContainer, MultiphysicsContributor, PropFeature,
                                      StudyContainer
{
  /**
   * Has the same return type as mglevel() below; only mglevel() carries doc annotations.
   */
  MultigridLevelList<? extends PropFeature> getMglevel();

  /**
   * The outcome is reported as a boolean, so a caller must check the return value to notice a
   * failed load. saveFile reports in the same way.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Tries to load a file content into the study feature. Returns the success of the operation",
      ret = "<code>true</code> if success", type = PrimitiveModelEntity.MethodType.WRITE)
  boolean loadFile(@PrimitiveModelEntity.ParamDoc(name = "filePath", doc = "Path of the file") String filePath);

  @PrimitiveModelEntity.MethodDoc(doc = "Tries to save the content of the study feature to a file. Returns the success of the operation",
      ret = "<code>true</code> if active", type = PrimitiveModelEntity.MethodType.READ)
  boolean saveFile(@PrimitiveModelEntity.ParamDoc(name = "filePath", doc = "Path of the file") String filePath);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns the study type",
      ret = "Study type", type = PrimitiveModelEntity.MethodType.READ)
  String type();

  /**
   * The one-argument form reads the mesh tag chosen for a geometry. The two-argument form below
   * sets it for the same geometry key.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the mesh selected for the given geometry",
      ret = "Mesh sequence tag", type = PrimitiveModelEntity.MethodType.READ)
  String mesh(@PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry sequence tag") String geom);

  @PrimitiveModelEntity.MethodDoc(doc = "Specifies which mesh to use for the geometry",
      ret = "Study feature", type = PrimitiveModelEntity.MethodType.READ)
  StudyFeature mesh(@PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Geometry sequence tag") String geom,
      @PrimitiveModelEntity.ParamDoc(name = "mesh", doc = "Mesh sequence tag") String meshTag);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns multigrid level list for this study step",
      ret = "List of multigrid levels", type = PrimitiveModelEntity.MethodType.ACCESS)
  MultigridLevelList<? extends PropFeature> mglevel();

  /**
   * Returns a MultigridLevel, not the step, so it cannot be chained like mesh, activate or
   * discretization.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Sets a multigrid level for this study step",
      ret = "Multigrid level", type = PrimitiveModelEntity.MethodType.WRITE)
  MultigridLevel mglevel(@PrimitiveModelEntity.ParamDoc(name = "level", doc = "Multigrid level tag") String level);

  /**
   * Has the same return type as Study.feature(), so child steps are handled like the study's
   * top-level steps.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns the list of features under this feature", ret = "List of study features",
      type = PrimitiveModelEntity.MethodType.ACCESS)
  StudyFeatureList<? extends PropFeature> feature();

  @PrimitiveModelEntity.MethodDoc(doc = "Returns a feature under this feature", ret = "Study feature",
      type = PrimitiveModelEntity.MethodType.ACCESS)
  StudyFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Feature tag") String tag);

  /**
   * Two-argument form writes the state; the one-argument overload below reads it back for the same
   * physics key.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Sets activation status of a physics interface or a physics interface feature",
      ret = "Study feature", type = PrimitiveModelEntity.MethodType.WRITE)
  StudyFeature activate(@PrimitiveModelEntity.ParamDoc(name = "physics", doc = "Physics interface or physics feature") String physics,
      @PrimitiveModelEntity.ParamDoc(name = "state", doc = "Activation state") boolean state);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns activation status of a physics interface or a physics interface feature",
      ret = "<code>true</code> if active", type = PrimitiveModelEntity.MethodType.READ)
  boolean activate(@PrimitiveModelEntity.ParamDoc(name = "physics", doc = "Physics interface or physics feature") String physics);

  /**
   * Keyed by the physics name like activate. The one-argument overload below reads back the
   * discretisation tag.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Assigns discretization for a multigrid level",
      ret = "Study feature", type = PrimitiveModelEntity.MethodType.WRITE)
  StudyFeature discretization(@PrimitiveModelEntity.ParamDoc(name = "physics", doc = "Physics interface or physics feature") String physics,
      @PrimitiveModelEntity.ParamDoc(name = "disc", doc = "Discretization feature under a physics mode") String discretizationTag);

  @PrimitiveModelEntity.MethodDoc(doc = "Returns discretization for a multigrid level",
      ret = "Discretization feature under a physics mode", type = PrimitiveModelEntity.MethodType.READ)
  String discretization(@PrimitiveModelEntity.ParamDoc(name = "physics", doc = "Physics interface or physics feature") String physics);

  /**
   * The methods from here to getAnalysisCaseStatus carry no doc annotations.
   */
  boolean contributesPhysics();

  AutoSolverProvider getSolverSuggestions();

  StudyFeature getNotStudyFeature();

  void touch();

  void requestRedraw();

  IApplPostInfo getPostInfo();

  boolean isMoving();

  void setupAnalysisCase();

  /**
   * Returns a boolean outcome, whereas setupAnalysisCase returns nothing.
   */
  boolean revertAnalysisCase();

  /**
   * Takes the frame as a ModelEntity and returns one of the three AnalysisCaseStatus constants.
   */
  AnalysisCaseStatus getAnalysisCaseStatus(ModelEntity frame);

  /**
   * The constants carry no fields, so any meaning lies in the code that returns or switches on
   * them.
   */
  public enum AnalysisCaseStatus {

    NONE, NO_FRAME_CONTROL, DISABLED;
  }

  /**
   * Overrides the inherited selection and narrows the result to LocalSelection.
   */
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Returns a study feature's selection property",
    ret = "Selection",type = PrimitiveModelEntity.MethodType.ACCESS)
  LocalSelection selection(@PrimitiveModelEntity.ParamDoc(name = "name",
    doc = "The selection property name") String name);
}

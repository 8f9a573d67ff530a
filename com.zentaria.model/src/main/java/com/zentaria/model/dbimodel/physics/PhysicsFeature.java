/*
 * Defines a physics feature node in the model. Its super-interfaces give it plot and image export,
 * tag matching, multiphysics contribution, parameters, studies and equation display. On top of
 * these it adds links to the owning Physics, to an IApplFeature definition and to a list of nested
 * child features. Child features are read through the PhysicsFeatureList returned by feature(),
 * getFeature() and getFeatureGen(), and new children are made by tag and type identifier. The
 * default, edited and disabled flags each have a paired getter and setter.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.IPlotAndImageExport;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;

import java.util.List;

/**
 * A physics feature.
 */
@PrimitiveModelEntity.TypeDoc("Physics feature")
public interface PhysicsFeature extends
        IPlotAndImageExport, MatchTagContainer, MultiphysicsContributor, ParameterEntity, StudyContainer, EquationViewParent {

	/**
	 * The string identifier is exposed separately from the IApplFeature object returned by
	 * getApplfeature, and setApplfeature replaces that object.
	 */
	public abstract String getApplfeatureID();

	public abstract IApplFeature getApplfeature();

	public abstract void setApplfeature(IApplFeature applfeature);

	/**
	 * The owner is typed as Physics, while getAutoMeshSuggestion takes the broader IApplMode.
	 */
	public abstract Physics getApplmode();

	/**
	 * This returns the same wildcard list type as feature() and getFeatureGen(). Because of the
	 * wildcard, elements can be read as PhysicsFeature but no value can be passed where the
	 * element type T is expected. The list's create methods take strings, so they stay callable
	 * through it.
	 */
	public abstract PhysicsFeatureList<? extends PhysicsFeature> getFeature();

	public abstract int getEdim();

	public abstract boolean isDefault();

	public abstract void setDefault(boolean aDefault);

	public abstract java.util.List<?extends DiagramFeature> getDiagramFeatures();

	public abstract boolean isEdited();

	public abstract void setEdited(boolean edited);

	public abstract void touch();

	@Override
	public abstract boolean isVisible(String name, int geom);

	public abstract String[] getGroupMembers(String tag);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns the physics features", ret = "Physics features", type = PrimitiveModelEntity.MethodType.ACCESS)
	PhysicsFeatureList<? extends PhysicsFeature> feature();

	/**
	 * Looks up a single child feature by its tag, alongside the whole-list accessor above.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Returns a physics feature", ret = "Physics feature", type = PrimitiveModelEntity.MethodType.ACCESS)
	PhysicsFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Physics feature tag") String tag);

	@PrimitiveModelEntity.MethodDoc(doc = "Import data", type = PrimitiveModelEntity.MethodType.WRITE)
	public abstract void importData();

	@PrimitiveModelEntity.MethodDoc(doc = "Discard data", type = PrimitiveModelEntity.MethodType.WRITE)
	public abstract void discardData();

	/**
	 * Overrides the MultiphysicsContributor contract, answering with the license requirements for
	 * the given study feature and evaluation.
	 */
	@Override
	public abstract LicenseRequirement[] multiphysics(StudyFeature sf, EVAL eval);

	/**
	 * Takes another PhysicsFeature together with a ResetPass, whereas PhysicsField's createReset
	 * takes only a plain boolean.
	 */
	public abstract void createReset(PhysicsFeature feature, ModelInternalUtil.ResetPass reset);

	@PrimitiveModelEntity.MethodDoc(doc = "Gets the type identification", ret = "Type identifier", type = PrimitiveModelEntity.MethodType.READ)
	String getType();

	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the selection", ret = "Selection", type = PrimitiveModelEntity.MethodType.ACCESS)
	XDLocalSelection selection();

	public abstract FrameType getFrameType();

	public abstract boolean isDisabled();

	/**
	 * Unlike setDefault and setEdited, this setter returns a boolean, so callers receive a result
	 * from the change.
	 */
	public abstract boolean setDisabled(boolean disabled);

	/**
	 * Returns the physics features
	 * 
	 * @return The physics features.
	 */
	public abstract PhysicsFeatureList<? extends PhysicsFeature> getFeatureGen();

	/**
	 * Returns information about the post-processing variables defined in a feature.
	 * 
	 * @return Information about the post-processing variables in the feature.
	 */
	public abstract IApplPostInfo getPostInfo();

	/**
	 * Obtains suggestions for the solver settings.
	 * 
	 * @param solver the solver type.
	 * @return The suggested solver settings
	 */
	public abstract IAutoSolverSuggestion[] getAutoSolverSuggestion(String solver);

	/**
	 * Obtains suggestions for a mesh.
	 * 
	 * @param mode The physics interface mode
	 * @return The suggested mesh settings
	 */
	public abstract IAutoMeshSuggestion[] getAutoMeshSuggestion(IApplMode mode);

	/**
	 * This overload and the next one mirror the two create overloads on PhysicsFeatureList. The
	 * second also takes the geometric entity level as an int.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "The feature tag") String tag,
			@PrimitiveModelEntity.ParamDoc(name = "feature", doc = "The feature type identifier") String feature);

	@PrimitiveModelEntity.MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "The feature tag") String tag,
			@PrimitiveModelEntity.ParamDoc(name = "feature", doc = "The feature type identifier") String feature,
			@PrimitiveModelEntity.ParamDoc(name = "dim", doc = "The geometric entity level to assign the feature to") int dim);

}

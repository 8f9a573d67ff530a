/*
 * Describes a physics interface node: its properties, fields and features, the geometry it lives
 * on and the application mode behind it. Each list has two getters, a plain getX and a documented
 * accessor, and the accessors also have single-item forms that take a tag or name. The Equation
 * View comes from EquationViewParent, whose default featureInfo methods reach the list returned by
 * getFeatureInfo here. Features are added with the create overloads, and createReset resets the
 * node from another Physics in passes.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.Diagram;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IPlotAndImageExport;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyContainer;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.util.ModelInternalUtil;

@PrimitiveModelEntity.TypeDoc("Physics interface")
public interface Physics extends IPlotAndImageExport, MatchTagContainer, MultiphysicsContributor,
        SelectionEntity, StudyContainer, EquationViewParent, IPhysics {
    
    /**
     * getProp, getField and getFeature have documented twins prop(), field() and feature() further
     * down, which return the same list types.
     */
    PhysicsPropList<? extends PhysicsProp> getProp();
    
    PhysicsFieldList<? extends PhysicsField> getField();
    
    PhysicsFeatureList<? extends PhysicsFeature> getFeature();
    
    /**
     * Returns a single applmode ID; getApplmodeIDs and setApplmodeIDs handle an array of them.
     */
    String getApplmodeID();
    
    @Override
    GeomSequence getGeom();
    
    @Override
    IApplMode getApp();
    
    String[] getApplmodeIDs();
    
    void setApplmodeIDs(String[] applmodeIDs);
    
    void touch();
    
    /**
     * A second property list, separate from getProp.
     */
    PhysicsPropList<? extends PhysicsProp> getVirtualProp();
    
    /**
     * Restated with the concrete FeatureInfo element type. The default featureInfo() and
     * featureInfo(tag) in EquationViewParent reach the list through this method.
     */
    @Override
    FeatureInfoList<FeatureInfo> getFeatureInfo();
    
    /**
     * Get the edited status
     */
    boolean isEdited();
    
    /**
     * Mark if the node is been edited
     */
    void setEdited(boolean edited);
    
    /**
     * Returns a tag string, whereas getGeom returns the GeomSequence; callers must handle the null
     * case before using the tag.
     */
    @MethodDoc(
            doc = "Returns the tag of the geometry which the physics interface lives on. Returns "
                    + "<code>null</code> for 0D physics interfaces",
            ret = "Geometry tag or <code>null</code>", type = MethodType.READ)
    String geom();
    
    @MethodDoc(doc = "Returns the physics properties", ret = "List of physics properties",
            type = MethodType.ACCESS)
    PhysicsPropList<? extends PhysicsProp> prop();
    
    @MethodDoc(doc = "Returns the physics features", ret = "Physics features",
            type = MethodType.ACCESS)
    PhysicsFeatureList<? extends PhysicsFeature> feature();
    
    /**
     * Single-item lookups: feature by tag, field by field name, prop by property name.
     */
    @MethodDoc(doc = "Returns a physics feature", ret = "Physics feature",
            type = MethodType.ACCESS)
    PhysicsFeature feature(
            @ParamDoc(name = "tag", doc = "The feature tag") String tag);
    
    @MethodDoc(doc = "Returns a physics field", ret = "Physics field", type = MethodType.ACCESS)
    PhysicsField field(
            @ParamDoc(name = "field", doc = "Field name") String field);
    
    @MethodDoc(doc = "Returns a physics property", ret = "Physics property",
            type = MethodType.ACCESS)
    PhysicsProp prop(
            @ParamDoc(name = "propname", doc = "Property name") String propname);
    
    @MethodDoc(doc = "Returns list of physics fields", ret = "List of physics fields",
            type = MethodType.ACCESS)
    PhysicsFieldList<? extends PhysicsField> field();

    /**
     * pass selects which ResetPass this call performs, as in the coupling and list createReset
     * methods.
     */
    public void createReset(Physics other, ModelInternalUtil.ResetPass pass);
    
    
    @MethodDoc(doc = "Get the type identification", ret = "Type identifier",
            type = MethodType.READ)
    String getType();
    
    String identifierDot();
    
    void recreateExternalData(boolean forceRecreation);
    
    /**
     * A null result means there is no diagram container, so check the result before descending
     * into it.
     */
    @MethodDoc(
            doc = "Returns the top-level diagram feature container, if any",
            ret = "An instance of Diagram or <code>null</code> if the physics interfaces doesn't "
                    + "want or doesn't support diagram visualization", type = MethodType.ACCESS)
    Diagram diagram();
    
    @Override
    IApplPostInfo getPostInfo();
    
    /**
     * setGroupBySpaceDimension and groupBySpaceDimension form a flag pair;
     * isHandlingGroupBySpaceDimensionChange is a separate boolean query tied to that flag.
     */
    @MethodDoc(doc = "Sets whether to group nodes by space dimension",
            type = MethodType.WRITE)
    void setGroupBySpaceDimension(@ParamDoc(name = "groupBySpaceDimension",
            doc = "Whether to group nodes by space dimension") boolean groupBySpaceDimension);
    
    @MethodDoc(doc = "Whether to group nodes by space dimension",
            ret = "Whether to group nodes by space dimension", type = MethodType.WRITE)
    boolean groupBySpaceDimension();
    
    boolean isHandlingGroupBySpaceDimensionChange();
    
    @Override
    String getDescription();
    
    /**
     * Find out if a physics node is disabled.
     * 
     * @return true if the physics interface is disabled
     */
    boolean isDisabled();
    
    /**
     * Set disabled status on a physics node.
     * 
     * @param disabled
     *            if a physics interface should be disabled or not
     * @return true if the physics interface the disabled status was changed
     */
    boolean setDisabled(boolean disabled);
    
    /**
     * Is the application fully initialized
     * 
     * @return true if the application is intialized
     */
    boolean isAppInitialized();
    
    /**
     * Is the application initializing
     * 
     * @return true if the application is intializing
     */
    boolean isInitializing();
    
    /**
     * Takes only a tag, unlike MultiphysicsCoupling's form, which also takes a map of suggestions.
     */
    IAutoSolverSuggestion[] getAutoSolverSuggestion(String tag);
    
    /**
     * Mesh suggestions are requested per geometry sequence, so the caller passes the GeomSequence
     * in question.
     */
    IAutoMeshSuggestion[] getAutoMeshSuggestions(GeomSequence gs);
    
    /**
     * Two-argument form; the overload below adds dim, the geometric entity level for the new
     * feature.
     */
    @MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature",
            type = MethodType.WRITE)
    PhysicsFeature create(
            @ParamDoc(name = "tag", doc = "The feature tag") String tag,
            @ParamDoc(name = "feature",
                    doc = "The feature type identifier") String feature);
    
    @MethodDoc(doc = "Creates a physics feature", ret = "Created physics feature",
            type = MethodType.WRITE)
    PhysicsFeature create(
            @ParamDoc(name = "tag", doc = "The feature tag") String tag,
            @ParamDoc(name = "feature", doc = "The feature type identifier") String feature,
            @ParamDoc(name = "dim", doc = "The geometric entity level to assign the feature to") int dim);
    
    /**
     * Deprecated in favour of tag() and tag(String); the setter returns this interface type.
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #tag()} instead", type = MethodType.READ)
    String identifier();
    
    @Deprecated
    @MethodDoc(doc = "Use {@link #tag(String)} instead", type = MethodType.WRITE)
    Physics identifier(@ParamDoc(name = "name",
            doc = "Physics interface identifier") String name);
    
}

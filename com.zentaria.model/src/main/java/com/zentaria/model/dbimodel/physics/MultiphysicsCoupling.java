/*
 * Describes a multiphysics coupling node that spans physics interfaces, whose tags it reports
 * through getPhysicsTags. It combines plot export, tag matching, parameters, study support and the
 * Equation View from EquationViewParent. It links to an application-side IApplCoupling through a
 * get/set pair. Flags for default, edited, initialized and disabled status sit beside a
 * createReset that resets the coupling from another one in reset passes.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplCoupling;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IPlotAndImageExport;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.StudyContainer;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPostInfoProvider;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;

import java.util.List;
import java.util.Map;

@PrimitiveModelEntity.TypeDoc("Multiphysics Coupling")
public interface MultiphysicsCoupling extends IPlotAndImageExport, MatchTagContainer,
        MultiphysicsContributor, ParameterEntity, StudyContainer, EquationViewParent,
        IMultiphysicsCoupling, IPostInfoProvider {
    
    String getCouplingID();
    
    int getEdim();
    
    /**
     * isDefault and setDefault form a flag pair, as do isEdited and setEdited below.
     */
    boolean isDefault();
    
    void setDefault(boolean isDefault);
    
    void touch();
    
    boolean isEdited();
    
    void setEdited(boolean isEdited);
    
    /**
     * Read-only here: this interface has no setter for the initialized state.
     */
    boolean isCouplingInitialized();
    
    /**
     * This override narrows the return type to IApplCoupling; setMultiphysicsCoupling replaces the
     * linked object.
     */
    @Override
    IApplCoupling getMultiphysicsCoupling();
    
    void setMultiphysicsCoupling(IApplCoupling multiphysicsCoupling);
    
    /**
     * Get the list of physics tags
     */
    List<String> getPhysicsTags();
    
    @MethodDoc(doc = "Gets the type identification", ret = "Type identifier",
            type = MethodType.READ)
    String getType();
    
    @Override
    boolean isVisible(String type, int id);
    
    /**
     * Get the group members
     */
    String[] getGroupMembers(String group);
    
    /**
     * Given a study feature and an EVAL dimension type, returns the LicenseRequirement entries for
     * this coupling.
     */
    @Override
    LicenseRequirement[] multiphysics(StudyFeature sfeat, EVAL dimType);
    
    /**
     * Unlike Physics.getAutoSolverSuggestion, this form also takes a map of suggestion arrays
     * keyed by string.
     */
    IAutoSolverSuggestion[] getAutoSolverSuggestion(String id,
            Map<String, IAutoSolverSuggestion[]> couplingSuggestions);
    
    @Override
    IApplPostInfo getPostInfo();
    
    FrameType getFrameType();
    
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
    
    /** Reset from other */
    void createReset(MultiphysicsCoupling other, ModelInternalUtil.ResetPass resetPass);
    
    @Override
    GeomSequence getGeom();
    
    /**
     * Both identifier methods are deprecated in favour of tag(); the setter returns the coupling.
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #tag()} instead", type = MethodType.READ)
    String identifier();
    
    @Deprecated
    @MethodDoc(doc = "Use {@link #tag(String)} instead", type = MethodType.WRITE)
    MultiphysicsCoupling identifier(@ParamDoc(name = "name",
            doc = "Physics interface identifier") String name);
    
}

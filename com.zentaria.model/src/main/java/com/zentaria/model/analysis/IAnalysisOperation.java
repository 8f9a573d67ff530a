package com.zentaria.model.analysis;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IPropBlockOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.license.LicenseType;

/**
 * Declares what a study step's operation must provide: setup from a property feature, validity and
 * activity checks against analysis IDs and a study entity, event handler registration and
 * disposal, and queries for solver type, license needs, parameter names and post-processing info.
 * Setup, event registration, event handling and post-create initialization are declared twice,
 * once with the dbimodel and wrapper types and once with the internal model types, so an
 * implementation must support both call paths.
 */
public interface IAnalysisOperation extends IPropBlockOperation<IPropBlock>
{
    void initialize(PropFeature propF);
    
    boolean isValid(AnalysisID[] analysisEntity, ModelEntity studyEntity);
    
    boolean isValidType(AnalysisID[] analysisEntity, ModelEntity studyEntity);

    boolean isActive(ModelEntity studyEntity);
    
    AnalysisID getAnalysisID();
    
    StudyFeature getStudyFeature();
    
    SolverType getSolverType();

    void addEventHandlers(EventManagerWrapper evtMgr, PropFeature propF);
    
    void handleEvent(EventWrapper evtWrap);

    /**
     * Both postCreateInit forms take the owning study along with the feature, while initialize
     * takes only the feature.
     */
    void postCreateInit(Study study, PropFeature propF);
    
    boolean solveFor(ModelEntity dimension);
    
    boolean contributesPhysics();
    
    boolean supportsAdvancedDisable(PropFeature prop);

    /**
     * The requirements of the license that is needed for the operation.
     *  
     * @return The license requirements of the operation
     */
    public LicenseType[][] getLicenseRequirements(PropFeature prop);

    boolean allowsPMLs();
    
    VariableDataBase[] getParamNames();

    void handleEEVars(PropFeature propF);
    
    IApplPostInfo getPostInfo();

    boolean hasWarning(StudyFeature studyF);

    void disposeEventHandlers();

    void finalizeLoad(int version);

    String getContinuationParameterName(PropFeature continuationProperty);

    void cleanErrShapesAndOp(StudyFeature studyF);

    String[] getAllParameterNames(PropFeature continuationProperty);

    void getParameterTuple(PropFeature continuationProperty, double[] paramValsCont, String[] controlNames);

    boolean isReconstructed(ModelEntity entity);

    void updateParamUnit(String paramName, String unit);
    
    ISelectionFilter getSelectionFilter(StudyFeature sF);

    /*
     * The same steps in the forms that the study features of the EMF layer call.
     */
    void initialize(com.zentaria.model.internal.PropFeature propF);

    /**
     * On the internal path, event handling is split into three handleEvent overloads (entity list,
     * entity and property events) instead of the single wrapper-based handleEvent.
     */
    void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature propF);

    void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event);

    void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event);

    void handleEvent(com.zentaria.model.internal.events.PropertyEvent event);

    void postCreateInit(com.zentaria.model.internal.Study study, com.zentaria.model.internal.PropFeature propF);
}

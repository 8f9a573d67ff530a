package com.zentaria.model.operations;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReducedModelCandidate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Operation for reduced-order models; configurations are held per field as lists of strings.
 */
public interface IReducedModelOperation extends  IMultiphysicsItem, IPropBlockOperation<IPropBlock>{
	
	/**
     * Initialization which happens when the feature is created before its properties have been set.
     */
	void initialize(PropFeature selfFeature);
	
	/**
	 * Called just after the feature is added to the feature list and before th properties have been set.
	 */
	void postCreateInit();
	
	/**
	 * Extend normal element syntax.
	 */
	List<IElementSyntaxContributor> toElementSyntax();
	
	/**
     * Coordinates adding event handlers for specific operation.
     */
    void addEventHandlers(EventManagerWrapper evtMgr, PropFeature thisOp);

    /**
     * Receives model events.
     */
    void handleEvent(EventWrapper event, PropFeature feature);
	
    /**
     * Returns a description of the ROM-configuration as string (deprecated)
     */
    public String getConfiguration();
    
    /**
     * Sets the ROM-configuration as ReducedModelCandidate instance
     */
    public void setConfiguration(ReducedModelCandidate configuration);
    
    /**
     * Returns the internal HashMap of ROM-configurations
     */
    public HashMap<String, ArrayList<String>> getElements();
    
    /**
     * Merges a given ReducedModelCandidate into the existing configuration
     */
    public void mergeConfigurations(ReducedModelCandidate configuration);  
    
    /**
     * Sets the configuration for a given field (deprecated)
     */
    public void set(String field, String[] value);
    
    /**
     * Returns the Tag of the full model study step (deprecated)
     */
    public String getUnreducedModelStudyIDName();
    
    /**
     * Returns the Tag of the full model study step (deprecated)
     */
    public String getUnreducedModelStudyStepName();
    
    /**
     * Tag of the ROM analysis type
     */
    public String getAnalysisType();
   
    /**
     * Description of the ROM analysis type 
     */
    public String getAnalysisTypeDescr();
    
    /**
     * Configuration description of the ROM model (e.g Mixed interpolation order)
     */
    public String getModelInfo();
    
    /**
     * Description of the ROM configuration description
     */
    public String getModelInfoDescr();
    
    /**
     * Tag of the ROM model type
     */
    public String getModelType();
    
    /**
     * Description of the ROM model type
     */
    public String getModelTypeDescr();

    /**
     * Return true if reconstruction data section exists
     */
    public boolean isReconstructionEnabled();
    
    /**
     * Duplicate implementation (deprecated?)
     */
    public void duplicate(PropFeature duplicate);
    
    /**
     * Update ROM data (used for ROMMOR)
     */
    public void updateROMData();
    
    /**
     * Reset section (option-heading) to default config
     */
    public void resetToDefault(String option);
	
    /**
     * Export the generated ROM model as .mph file
     */
    public File exportReducedModel() throws IOException;
    
    /**
     * Verify if this ROM can be exported
     */
    public boolean supportsExport();
    
    /**
     * Returns true if this ROM can be applied to the given study type
     */
    public boolean isApplicableToStudy(IAnalysisOperation opStudy);
    
    /**
     * Provides global data to GlobalReducedModelOperation
     */
    default IApplPostInfo getPostInfo() { return null; };
}

package com.zentaria.model.analysis;

import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.license.LicenseType;

import java.util.HashMap;
import java.util.Map;

public interface AnalysisID extends IOperationID
{
    /**
     * Shared registry from id() to analysis type, filled by each implementing enum's static
     * initializer, so a type appears only once its enum class has been initialized; duplicate ids
     * overwrite.
     */
    public static final Map<String, AnalysisID> idToOperationID = new HashMap<String, AnalysisID>();

    public String id();
    
    public String descr();
    
    public boolean isEquationForm();

    /**
     * Implementations in this package return themselves.
     */
    public AnalysisID getStudyStep();

    /**
     * Is this analysis type the same as, or a special case of, the analysis type with the given id?
     */
    public boolean isSpecialCaseOf(String analysisTypeId);
    
    public String shortName();

    public String getIcon();

    /**
     * The requirements of the license that is needed for the operation.
     *  
     * @return The license requirements of the operation
     */
    public LicenseType[][] getLicenseRequirements();
}

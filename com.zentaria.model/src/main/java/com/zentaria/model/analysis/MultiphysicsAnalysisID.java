/*
 * Enumerates the multiphysics study step kinds and registers each in AnalysisID.idToOperationID
 * under its constant name when the class is initialized, as ComAnalysisID does. Each constant has
 * a fixed icon file name and counts as an equation form without consulting EquationForm.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

public enum MultiphysicsAnalysisID implements AnalysisID 
{    
    Mapping("Mapping", "mapp", "study_mapping.png");
        
    private final String descr_;
    private final String shortName_;
    private final String icon_;
    
    /**
     * HashMap.put replaces an earlier entry with the same key, so if another registering enum
     * shares an id, the class loaded last wins.
     */
    static
    {
        for (MultiphysicsAnalysisID s : MultiphysicsAnalysisID.values())
        {
            AnalysisID.idToOperationID.put(s.id(), s);
        }
    }
    
    private MultiphysicsAnalysisID(String descr, String shortName,
            String icon)
    {
        descr_ = descr;
        shortName_ = shortName;
        icon_ = icon;
    }
    
    @Override
    public String descr()
    {
        return descr_;
    }

    @Override
    public String id()
    {
        return name();
    }

    @Override
    public boolean isEquationForm()
    {
        return true;
    }

    @Override
    public AnalysisID getStudyStep()
    {
        return this;
    }
    
    /**
     * Only an exact id match counts; unlike ComAnalysisID, this enum has no special cases.
     */
    @Override
    public boolean isSpecialCaseOf(String analysisTypeId)
    {
        return this.id().equals(analysisTypeId);
    }

    @Override
    public String shortName() 
    {
        return shortName_;
    }
    
    @Override
    public String getIcon() 
    {           
        return icon_;
    }

    @Override
    public LicenseType[][] getLicenseRequirements()
    {
        // Mapping needs a single row holding ACOUSTICS; the default branch, one empty row, is
        // reached only by other constants.
        switch (this)
        {
        case Mapping:
            return new LicenseType[][]{{LicenseType.ACOUSTICS}};
        default:
            return new LicenseType[][] { {}};
        }
    }
    
    @Override
    public boolean isOfType(PropFeature propFeature)
    {
        return (propFeature != null && id().equals(propFeature.getOperationID()));
    }
    
    @Override
    public boolean isOfType(String opId)
    {
        return id().equals(opId);
    }
}

/*
 * Enumerates the basic study step kinds, each with a description key and a short name, and
 * registers every constant in the shared AnalysisID.idToOperationID map under its constant name.
 * Eigenfrequency and Eigenvalue count as special cases of each other, and the solver type is
 * looked up by name except for Eigenfrequency, which maps to the Eigenvalue solver.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseType;

import java.util.Locale;

public enum ComAnalysisID implements GeneralAnalysisID 
{
    Stationary("Stationary", "stat"),
    Transient("Time_dependent", "time"),
    Eigenfrequency("Eigenfrequency", "eig"),
    Eigenvalue("Eigenvalue", "eigv"),
    Frequency("Frequency_domain", "freq");
    
    /**
     * Enum constants are built before this block runs, so values() is complete here; map lookups
     * find these entries only after this class has been loaded.
     */
    static 
    {
        for (ComAnalysisID s : ComAnalysisID.values()) 
        {
            AnalysisID.idToOperationID.put(s.id(), s);
        }
    }
        
    private String descr_;
    private String shortName_;
    
    private ComAnalysisID(String descr, String shortName)
    {
        descr_ = descr;
        shortName_ = shortName;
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
        // The match is by id against EquationForm, so Stationary, Transient and Frequency give
        // true, while Eigenfrequency and Eigenvalue give false.
        return EquationForm.contains(this);
    }

    @Override
    public AnalysisID getStudyStep()
    {
        return this;
    }
    
    @Override
    public boolean isSpecialCaseOf(String analysisTypeId)
    {
        if (this.id().equals(analysisTypeId))
            return true;
        switch (this)
        {
            case Eigenfrequency:
                return ComAnalysisID.Eigenvalue.id().equals(analysisTypeId);
            case Eigenvalue:
                return ComAnalysisID.Eigenfrequency.id().equals(analysisTypeId);
            default:
                return false;
        }
    }

    @Override
    public String shortName() 
    {
        return shortName_;
    }
    
    @Override
    public String getIcon() 
    {           
        // Locale.ENGLISH makes the lowercasing independent of the default locale; for example,
        // Transient gives study_time_dependent.png.
        return new StringBuilder("study_").
            append(descr().toLowerCase(Locale.ENGLISH)).append(".png").toString();
    }

    @Override
    public LicenseType[][] getLicenseRequirements()
    {
        return new LicenseType[][]{{}};
    }

    @Override
    public SolverType getSolverType()
    {
        switch (this)
        {
        case Eigenfrequency:
            return SolverType.Eigenvalue;
        default:
            // Eigenfrequency needs its own case because SolverType has no constant of that name,
            // so valueOf would throw IllegalArgumentException.
            return SolverType.valueOf(id());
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

/*
 * Lists the equation forms, each with a description key, and uses the constant name as both id and
 * short name. contains compares ids as strings, so an AnalysisID matches when its id equals a
 * constant name here; a null argument throws NullPointerException.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.applapi.ResourceDataBase;

public enum EquationForm implements ResourceDataBase
{
    Automatic("Study_controlled"),
    Stationary("Stationary"),
    Transient("Transient"),
    Frequency("Frequency");
    
    private String descr_;
    
    EquationForm(String descr)
    {
        descr_ = descr;
    }
    
    public String id()
    {
        return name();
    }
    
    @Override
    public String descr()
    {
        return descr_;
    }

    @Override
    public String shortName()
    {
        return name();
    }
    
    public static boolean contains(AnalysisID analysisOp)
    {
        for (EquationForm f : EquationForm.values())
        {
            if (f.id().equals(analysisOp.id()))
                return true;
        }
        return false;
    }
}

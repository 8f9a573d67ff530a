/*
 * Expression settings for a double-valued operation property: no section toolbar, scope root.,
 * entity dimension -1, one array component, a new default variable tree filter and autocomplete
 * only. Functions are not allowed, but property functions are.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.operations.ExpressionInfo;

/**
 * Expression information properties of a double property of an operation.
 */
public class DoublePropExpressionInfo extends ExpressionInfo
{

    @Override
    public boolean includeSectionToolBar() {
        return false;
    }
        
    @Override
    public String getScope()
    {
        return "root.";
    }

    @Override
    public int resolveEdim()
    {
        return -1;
    }
    
    @Override
    public boolean hasInputAndLocalParams()
    {
        // Input and local parameters are offered only when the resolved geometry is a GeomSequence
        // marked as a subsequence; a null geometry gives false.
        GeomSequence geom = (GeomSequence)resolveGeom();
        
        if (geom != null && geom.isSubsequence())
        {
            return true;
        }
        
        return false;
    }

    @Override
    public boolean allowFunctions()
    {
        return false;
    }

    @Override
    public boolean allowPropFunctions()
    {
        return true;
    }

    @Override
    public int getNArrayComponents()
    {
        return 1;
    }

    @Override
    public VariableTreeFilter getVariableTreeFilter()
    {
        return new VariableTreeFilter();
    }

    @Override
    public boolean isAddAutoCompleteOnly()
    {
        return true;
    }

}

/*
 * A selection filter whose allowed entity dimensions are taken from the dependent selection of the
 * feature's "selection" input when there is one, and otherwise from the parent filter's fixed
 * list.
 */
package com.zentaria.model.selections;

import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.SelectionFeature;

/**
 * A GeomObjectSelectionFilter whose allowed entity dimensions follow the
 * dependent selection of the feature's selection, when there is one.
 */
  
public class GeomObjectDependentSelectionFilter
extends GeomObjectSelectionFilter 
{
		
	public GeomObjectDependentSelectionFilter(GeomSequence geomSeq, GeomFeature feature, int[] allowedEDims, Type type)
	{
		super(geomSeq,feature,allowedEDims,type);
	}


    @Override
    public int[] getAllowedEDims()
    {
        int ret[]=null;
        
    	// This is looked up on every call, so the result follows whatever dependent selection is
    	// currently set.
    	SelectionFeature depSel = feature.selection("selection").getDependentSelection();
    	if ( depSel != null )
    	{
            ret=depSel.getOperation().getPropSet().getProperty("entitydim").getCheck().getAllowedInts();
    	}
    	else
    	{
    		ret=super.getAllowedEDims();
    	}

        return ret;
    }

    @Override
    public boolean haveDynamicEDims()
    {
        // Always true, because getAllowedEDims can return different arrays as the dependent
        // selection changes.
        return true;
    }    
}

/*
 * Method object for the CAPE-OPEN container entity: it resets and duplicates the node together
 * with its feature list, and it merges the thermo elements of all features into one element-syntax
 * string.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CapeOpen;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.ElCapeOpenThermo;
import com.zentaria.model.element.Element;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.util.ElementWriter;

import java.util.ArrayList;
import java.util.List;

public class CapeOpenMethod extends ModelEntityMethod {

    public CapeOpenMethod(final PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public CapeOpen getMe() {
        return (CapeOpen) super.getEntity();
    }

    public void createReset (final CapeOpen me, final boolean doInitialize) {
        createResetCommon(me, doInitialize);
        // The common state is reset first, then the feature list with the same initialize flag.
        this.getMe().feature().createReset(me.feature(), me, doInitialize);
    }
    
    /**
     * fill ElCapeOpenThermo by the elements of all features
     */    
    @Override 
    public List<String> toElementSyntax() {
    	// Each feature's operation must be an IFunctionOperation, and every element it returns
    	// must be an ElCapeOpenThermo. The list gets at most one string and stays empty when no
    	// feature contributed.
    	final List<String>v  = new ArrayList<String>(1);    	      	
    	final ElCapeOpenThermo el=new ElCapeOpenThermo();    	
    	for (PropFeature pf : getMe().feature()) {    					
			final Element [] ndlX = ((IFunctionOperation)pf.getOperation()).getElement(pf, pf.scopeDot()); 
			
			for (Element x : ndlX) 
			{
				el.addCapeOpen((ElCapeOpenThermo) x); 
			}
		}
        if(!el.isEmpty())
        { 
	        final ElementWriter sb = new ElementWriter();
	        el.toElemSyntax(sb);
	        v.add(sb.toString());
        }        
		return v;		        
    }    
    
    @Override
    public void createDuplicate(ModelEntity sourceEnt)
    {
    	super.createDuplicate(sourceEnt);
    	final CapeOpen sourceNode = (CapeOpen)sourceEnt;
    	// The features are duplicated after the base node, from the source's feature list.
    	getMe().feature().method().createDuplicate(sourceNode.feature());
    }    

    
}

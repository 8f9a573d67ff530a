/*
 * Renders an optimization sequence as element syntax and copies its sub-lists onto another
 * sequence. When active, the output is the constraint elements, then the elements of each active
 * objective feature, then one constant element holding objective expression names and the values
 * computed from those same features.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ConstrList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.element.ElConst;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.OptUtil;

import java.util.ArrayList;
import java.util.List;

public class OptSequenceMethod extends ModelEntityMethod{
	
	public OptSequenceMethod(PrimitiveModelEntity prim){	
		super(prim);
	}
	
	@Override
	public OptSequence getMe(){
		return (OptSequence)super.getEntity();
	}	
	
	@Override
	@SuppressWarnings("unchecked")
	public List<String> toElementSyntax(){

		final List<String> elements = new ArrayList<String>();

		if(!isActive())
			return elements;
		
		// Get constraints elements
		elements.addAll(getMe().getConstr().toElementSyntax());
				
		// Get objective element
		final List optFeatureList = getMe().getObjective().getActiveList();
		for(PropFeature feat : (List<PropFeature>) optFeatureList) {
			elements.addAll(feat.toElementSyntax());
		}
					
		// Define data in Param field
		final ElConst constls = new ElConst();		
		constls.addConst(OptUtil.getOptObjectiveExpressionNames(), 
				OptUtil.getOptObjectiveExpressionVals(optFeatureList), new String[0]);						
		
		final ElementWriter ew1 = new ElementWriter();
		constls.toElemSyntax(ew1);
		elements.add(ew1.toString());		

		return elements;
		
	}
	
	/**
	 * createResetCommon runs first, then the objective, global constraint, bound and constraint
	 * lists are each reset or copied with the same flag.
	 */
	public void createReset(OptSequence thatPrim, boolean isReset){
		
		createResetCommon(thatPrim, isReset); 
		getMe().getObjective().createReset(thatPrim.getObjective(), null, isReset); 		
		getMe().getGconstr().createReset(thatPrim.getGconstr(), null, isReset); 
		getMe().getBound().createReset(thatPrim.bound(), null, isReset); 
		getMe().getConstr().createReset((ConstrList)thatPrim.getConstr(), isReset); 
    }
	
}

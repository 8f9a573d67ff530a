/*
 * Method layer for a list of optimization features. It creates entries according to the list's
 * kind, reports the operations allowed depending on whether the list sits in an optimization
 * sequence or inside another optimization feature, and gathers the file resources referenced by
 * its least-squares features.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.OPTLIST_TYPE;
import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;

import java.util.HashSet;

public class OptFeatureListMethod<T extends OptFeature> extends PropFeatureListMethod<T>{
	
    public OptFeatureListMethod(PrimitiveModelEntity prim){	
        super(prim);
    }
	
	@Override
	@SuppressWarnings("unchecked")
	public OptFeatureList<T> getMe(){
		return (OptFeatureList<T>)getEntity();
	}

	/**
	 * Only GCONSTR, BOUND and SCALE lists create entries, each with its fixed operation name; any
	 * other list type throws FlException.
	 */
	public OptFeature doCreate(String tag) {
		switch(getMe().getOptListType()){
		case GCONSTR:
			return (OptFeature) getMe().create(tag, "Gconstr");
		case BOUND:
			return (OptFeature) getMe().create(tag, "Bound");
		case SCALE:
			return (OptFeature) getMe().create(tag, "Scale");
		default:
			throw new FlException("Operation_cannot_be_created_in_this_context");
		}
	}
	
	/**
	 * Returns null when the container is neither an OptSequence nor an OptFeature.
	 */
	public String[] getAllowedOperations(){
		PrimitiveModelEntity primContainer = getMe().getContainer();
		String[] operations = null;
		if (primContainer instanceof OptSequence)
		{			
			operations = OperationManager.getAllowedSequenceOperations(OperationType.OPT, getMe());
			
		}
		else if (primContainer instanceof OptFeature) {
			final OptFeature optContainer = (OptFeature)this.getMe().getContainer();
			operations = optContainer.getOperation().getAllowedSubOperations();
		}
		       
		return operations;
	}	
	
    /**
     * Collects the 'modelres' tags of LeastSquares features that name an existing file resource.
     * The HashSet drops duplicates, so each tag appears once and the result order is not defined.
     */
    public String[] doFiles() {
    	final OptFeatureList<?> list = getMe();
    	
        final HashSet<String> allFileRes = new HashSet<String>();
        final FileResourceList filelist = list.getModel().file();
        
        for(OptFeature optFeature : list) {
        	if ("LeastSquares".equals(optFeature.getOperationID())) {
        		String fileRes = optFeature.getString("modelres");
        		if (filelist.hasTag(fileRes)) {
        			allFileRes.add(fileRes);
        		}
            }
        }
        
        final FlStringList sl = new FlStringList();
        for(final String filetag : allFileRes)
            sl.add(filetag);
        return sl.toArray();	    
    }  
	
}

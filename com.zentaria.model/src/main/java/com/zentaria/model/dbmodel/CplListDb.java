/*
 * A list of coupling features whose create and move calls are each wrapped in a history log entry.
 * Creation is handed to the typed CplListMethod. The new operator's feature() is then called, and
 * an initialized event is sent on its node. The same geometry-removal cleanup handler is
 * registered both on first initialization and on re-initialization.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.CplList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.definitions.CplDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.method.CplListMethod;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ReInitInfo;

public class CplListDb extends PropFeatureListDb<Cpl> implements CplList<Cpl> {
    public CplListDb(Node node) {
        super(node);
    }

    @SuppressWarnings("unchecked")
	private CplListMethod<? extends Cpl> typedMethod() {
       return (CplListMethod<? extends Cpl>) method();
    }

    // Moves the feature and logs the call in the history.
    @Override
    public void move(String name, int shift){
        // The handle is closed by try-with-resources. completeLog is reached only if moveTo
        // returns normally.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, shift)) {
            // Moves within the features of kind "coupling_operator".
            moveTo(name, shift, "coupling_operator");
            handle.completeLog();
        }
    }

    @Override
    public Cpl create(String cplType, String tag, String before) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, cplType, tag, before)) {
            return handle.completeLog(doCreate(cplType, tag, before));
        }
    }

    private Cpl doCreate(String cplType, String tag, String before) {
         Cpl op = typedMethod().create(cplType, tag, before);
         // feature() is called on the new operator before listeners receive the initialized event.
         op.feature();
         op.getNode().sendInitializedEvent();         
         return op;
    }

    @Override
    public Cpl create(String cplType, String tag) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, cplType, tag)) {
            return handle.completeLog(doCreate(cplType, tag));
        }
    }

    private Cpl doCreate(String cplType, String tag) {
         Cpl op = typedMethod().create(cplType, tag);
         op.feature();
         op.getNode().sendInitializedEvent();         
         return op;
     }   
    
    @Override
    public Cpl resolveFeatureToCopy(String[] objs, Model copyTarget) {
        return typedMethod().resolveFeatureToCopy(objs, copyTarget);
    }
    
    
    @Override
    public void doInitialize() {
        registerEventHandlers();
    }

    @Override
    public void reInitializeThis(ReInitInfo reInitInfo) {
    	// Re-initialization registers the geometry-removal handler again, just as doInitialize
    	// does.
    	registerEventHandlers();
    }

	private void registerEventHandlers() {
		CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
	}

    @Override
    protected OperationType getListOperationType() {
        return OperationType.COUPLING;
    }    

	@Override
	public String[] getAllowedOperations() {
		return typedMethod().getAllowedOperations();
	}		
	
    // Delegation methods
	@Override
    protected String docMarkerText() {
    	return typedMethod().doDocMarker();
	}
    
	@Override
    public Cpl createPropFeatureInstance(String tag, String label) { 
    	// Creates a child node of type "Cpl" with the given tag and label, and returns its object
    	// entity.
    	Cpl result = (Cpl) node.createNode(tag, "Cpl", label).getObjectEntity();
    	return result;
	}
	
	@Override
	public void internalAddFeature(Cpl child, String before, String after) {
		// Tags are updated using the before argument first, then the child is inserted at the
		// index that getInsertIndex computes for it.
		updateAllTags(before);
		internalAdd(getInsertIndex(child), child);
	}
	
	@Override
	public IDefinitionsInfo<Cpl> getDefinitionsInfo() {
		// A new CplDefinitions object is returned on each call.
		return new CplDefinitions();
	}

}

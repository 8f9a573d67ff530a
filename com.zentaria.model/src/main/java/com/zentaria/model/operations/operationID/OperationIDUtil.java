/*
 * Finds operation contexts in the model hierarchy, starting from either a PropFeature or a data
 * Node. Each context exposes an operation id, clipboard state and a way to reach parent contexts.
 * AbstractOperationContext routes the varargs and two-array overloads of getParentContext and
 * isOfType into the single-array forms that the subclasses implement. Each step up skips the
 * immediate container and moves to the container's container. The static isOfType helpers and
 * getParentFeature apply the same matching directly to features.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.util.methods.ArrayUtil;

public class OperationIDUtil {

    public static interface IContextBlock<T> {
    	
    	/**
    	 * Returns null by default, so implementations without a named context need not override
    	 * it.
    	 */
    	public default <U extends Enum> U getNamedContext() {
    		return null;
    	}
    	
    	public T getContext();
    	
    	public IPropBlock setContext( T context, Enum namedContext);

    }

    
    // Abstract base to prevent reimplementation of some methods, plus some helper methods
    public static abstract class AbstractOperationContext implements IOperationContext {

    	@Override
    	public IOperationContext getParentContext() {
    		// A null id array means no filter, so subclasses return the nearest parent instead of
    		// searching for a match.
    		return getParentContext((IOperationID[]) null);
    	}
    	
    	@Override
    	public IOperationContext getParentContext( IOperationID[] operationIDs, IOperationID...IDs) {
    		// Merges the fixed ids and the extra ids into one array before delegating.
    		return getParentContext( ArrayUtil.combine(operationIDs, IDs));
    	}

    	@Override
    	public IOperationContext getParentContext( IOperationID[]...IDs) {
    		return getParentContext(ArrayUtil.combine(IDs));
    	}

		@Override
		public boolean isOfType(IOperationID... ids) {
			for (IOperationID id : ids) {
				// Matches on this context's id string; an empty id list gives false.
				if (id.isOfType(getID())) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean isOfType(IOperationID[] operationIDs, IOperationID... IDs) {
			return isOfType(ArrayUtil.combine(operationIDs, IDs));
		}

		@Override
		public String toString() {
			return getID();
		}

		public String getPath() {
			IOperationContext parent = getParentContext();
			if (parent != null) {
				// Recursion builds the path from the root down. For example, grandparent "A",
				// parent "B" and this "C" give "A/B/C". The cast holds for the two subclasses
				// shown here, because each returns a context of its own kind.
				return ((AbstractOperationContext)parent).getPath() + "/" + getID();
			} else {
				return getID();
			}
		}
    }

    public static class PropFeatureContext extends AbstractOperationContext {

    	private final PropFeature feature;

    	public PropFeatureContext(PropFeature feature) {
    		// Rejecting null here means getID and the other methods can use the feature without
    		// checks.
    		if (feature == null) {
    			throw new NullPointerException("PropFeature instance cannot be null in this context");
    		}
    		this.feature = feature;
    	}
    	
    	@Override
    	public String getID() { return feature.getOperationID(); }
    	
    	@Override
    	public PropFeature getFeature() { return feature; }

    	@Override
    	public IOperationContext getParentContext(IOperationID...ids) {
    		
    		// getParentFeature returns this feature itself when it already matches, so the result
    		// can wrap the same feature in a new context object.
    		PropFeature parentFeature = getParentFeature(feature, ids);
    		
    		if (parentFeature != null) {
    			return new PropFeatureContext(parentFeature);
    		}
    		return null;
    	}
    	
		@Override
		public boolean isClipboardCopy() {
			return feature.isClipboardCopy();
		}

		@Override
		public CopyPasteInfo getPasteInfo() {
			return feature.getPasteInfo();
		}  	
    }
    
    public static class NodeOperationContext extends AbstractOperationContext {

    	private final Node node;

    	public NodeOperationContext(Node node) {
    		// The subtype serves as the operation id, so a node without one cannot form a context.
    		if (node == null || node.getSubType() == null) {
    			throw new NullPointerException("Node instance or its subtype cannot be null in this context");
    		}
    		this.node = node;
    	}

    	@Override
    	public String getID() { return node.getSubType(); } 

    	@Override
    	public IOperationContext getParentContext(IOperationID...ids) { 
    		
    		// Like getParentFeature, this returns the context itself when it already matches.
    		if (ids != null && isOfType(ids)) {
    			return this;
    		}
    		
    		Node container = node.getContainer();
    		if (container == null) {
    			return null;
    		}
    		Node containerParent = container.getContainer();
    		// Stops with null instead of building a context, because the constructor would throw
    		// for a missing node or a null subtype.
    		if (containerParent == null || containerParent.getSubType() == null) {
    			return null;
    		}
    		
    		IOperationContext parent = new NodeOperationContext(containerParent);
    		
    		if (ids == null) {
    			return parent;
    		}
    		
    		// Keeps climbing until a context matches or the hierarchy ends.
    		return parent.getParentContext(ids);
    	}  	
    	
		@Override
		public boolean isClipboardCopy() {
			return node.isClipboardCopy();
		}

		@Override
		public CopyPasteInfo getPasteInfo() {
			// Reads the paste info from the root's child named copyPasteInfo, not from this node.
			return (CopyPasteInfo) node.getRoot().getChild("copyPasteInfo").getObjectEntity();
		}  	
		
		// the feature backing the node, if any
		@Override
		public PropFeature getFeature() {
			
			// Gives null when the node's object is not a PropFeature.
			PrimitiveModelEntityDb obj = node.getExistingObjectEntity();
			if (obj instanceof PropFeature) {
				return (PropFeature)obj;
			}
			return null;
		}
    	
    	
    }
    
    /**
     * Checks ids first, then ids2, and returns on the first match.
     */
    public static boolean isOfType(PropFeature feature, IOperationID[] ids, IOperationID...ids2) {
		for (IOperationID id : ids) {
			if (id.isOfType(feature)) {
				return true;
			}
		}
		for (IOperationID id : ids2) {
			if (id.isOfType(feature)) {
				return true;
			}
		}
		return false;
    }
    public static boolean isOfType(IOperationContext feature, IOperationID[] ids, IOperationID...ids2) {
		for (IOperationID id : ids) {
			// Unlike the PropFeature overload, this compares id strings directly, with no
			// feature-class check.
			if (feature.getID().equals(id.id())) {
				return true;
			}
		}
		for (IOperationID id : ids2) {
			if (feature.getID().equals(id.id())) {
				return true;
			}
		}
		return false;
    }

    /**
     * Simple method to get the closest parent in the hierarchy that satisfies  one of the ids
     * @param feature
     * @param ids
     * @return null if none found, will return itself if it is already contained in the ids
     */
    public static PropFeature getParentFeature(PropFeature feature, IOperationID... ids) {
    	if (feature != null) { 
    		// Uses the overload above with an empty second list.
    		if (ids != null && isOfType(feature, ids)) {
    			return feature;
    		}
    		PrimitiveModelEntity  container = feature.getContainer();
    		if (container == null) {
    			return null;
    		}
    		PrimitiveModelEntity containerContainer = container.getContainer();
    		// If the container's container is not a PropFeature, the search ends with null rather
    		// than climbing further.
    		if (containerContainer instanceof PropFeature) {
    			if (ids == null) {
    				return (PropFeature)containerContainer;		
    			} else {
        			return getParentFeature((PropFeature)containerContainer, ids);
    			}
    		}
    	}
    	return null;
    }
    
}

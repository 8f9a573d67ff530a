package com.zentaria.model.dbmodel;

import com.zentaria.model.data.FilteredNode;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.method.internal.IPrimitiveModelEntityInternal;
import com.zentaria.model.util.IModelViewAttachable;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.nativeutil.properties.AttributeCollection;
import com.zentaria.nativeutil.properties.ReEvaluableAttribute;
import com.zentaria.util.classes.CsStyledText;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <code>PrimitiveModelEntityDb</code> is the base class for the entity objects
 * that wrap a data node. Each entity has a corresponding method object, for example a
 * <code>PhysicsDb</code> class and a <code>PhysicsMethod</code> class. The method object
 * is looked up by class name and created when it is first needed.
 * <br>
 * The <code>PrimitiveModelEntityDb</code> class contains the generic default
 * implementations of the <code>PrimitiveModelEntity</code> interface.
 */
public abstract class PrimitiveModelEntityDb implements IPrimitiveModelEntityInternal,
																											 IModelViewAttachable,
																											 AttributeCollection.Owner {

	/**
	 * The data object, which store all content of the object,
	 * in a structured way.
	 */
	protected final Node node;

	private PrimitiveModelEntityMethod cachedMethod;
	private boolean modelViewAttached = false;

	/**
	 * Creates the entity for the given data node.
	 *
	 * @param dataNode the node to be set as the data object, must not be null.
	 * @throws NullPointerException if the node is null.
	 */
	protected PrimitiveModelEntityDb(final Node dataNode) {
		// The node is assigned before the null check, so a null node throws before any other
		// setup, and every later method can dereference it without a check.
		this.node = dataNode;
		if (this.node == null)
			throw new NullPointerException("The data node cannot be null");
	}

	/**
	 * Sets the attach status to true
	 */
	@Override
	public void setModelViewAttached() {
		this.modelViewAttached = true;
	}
	
	/**
	 * Returns true if the model is attached to the model view.
	 * @return the model view attachment information.
	 */
	@Override
	public boolean isModelViewAttached() {
		return this.modelViewAttached;
	}
	
	/**
	 * Returns the tag of this entity within its parent.
	 *
	 * @return the tag (name) of this object.
	 */
	@Override
	public String getTag() {
		return this.node.tag();
	}
	
	@Override
	public void setTag(String t) {
		this.node.reTag(t);
	}

	@Override
	public int getObjectID() {
		return this.node.getId();
	}

	@Override
	public Model getModelRef() {
		return (Model)this.node.getRoot().getObjectEntity();
	}

	@Override
	public boolean isInModel() {
		return !this.node.isRemoved() && this.node.isAdded();
	}

	/**
	 * Only a newly created child is initialized. An existing child with the same tag is returned
	 * unchanged, and the type argument is ignored in that case.
	 */
	protected PrimitiveModelEntity getOrCreateChild(String tag, String type) {
		Node nd = this.node.getChild(tag);
		if (nd == null) {
			nd = this.node.createChild(tag, type);
			nd.getObjectEntity().initialize();
		}
		return nd.getObjectEntity();
	}

	protected PrimitiveModelEntity getOrCreateTransientChild(String tag, String type) {
		Node nd = this.node.getChild(tag);
		if (nd == null) {
			nd = this.node.createTransientChild(tag, type);
			nd.getObjectEntity().initialize();
		}
		return nd.getObjectEntity();
	}

	protected PrimitiveModelEntity getOrCreateChildWithOperation(String tag, String type, String opType) {
		Node nd = this.node.getChild(tag);
		if (nd == null) {
			nd = this.node.createChild(tag, type, opType);
			nd.getObjectEntity().initialize();
		}
		return nd.getObjectEntity();
	}

	/**
	 * Records one entry per model path for this entity and, recursively, for every descendant that
	 * is a ModelEntity. Each entry uses the non-recursive hash, so a change in a nested entity
	 * shows up only under that entity's own path.
	 */
	public final void setupModelHash(Map<String, Long> hashMap) {
		// 1. Put entry into hash map
		hashMap.put(this.resolveModelPath(), this.getHash(false));

		// Children that are not ModelEntity are skipped here because getHash(false) already folds
		// them into the parent's hash.
		for (PrimitiveModelEntity e : this.allChildren(true)) {
			if (!(e instanceof ModelEntity))
				continue;
			((PrimitiveModelEntityDb)e).setupModelHash(hashMap);
		}
	}

	/**
	 * Computes a hash of this entity's data and of its children. For entity lists,
	 * the tags of the list members are hashed instead.
	 */
	@Override
	public long getHash(boolean recurse) {
		long hashValue = 0;

		Node nd = this.getNode();
		// The hash starts from the node's identity hash plus its property hash, so two entities
		// with equal properties on different nodes still hash differently.
		hashValue = 7L*nd.hashCode() + nd.getPropertyHash();

		// For lists, only member tags are mixed in, in iteration order. A reordered or retagged
		// list changes the hash, but edits inside members do not. A null tag adds a fixed 1 so
		// that missing tags still shift the value.
		if (this instanceof ModelEntityList)
			for (ModelEntity e : (ModelEntityList<ModelEntity>)this) {
				String mcTag = e.tag();
				if (mcTag != null)
					hashValue = 997*hashValue + mcTag.hashCode();
				else
					hashValue = 31*hashValue +  1;
			}
		else {
			for (PrimitiveModelEntity e : this.allChildren(true)) {
				// With recurse false, only plain sub-entities such as properties contribute.
				// Nested ModelEntity children are left to their own hash entries.
				if (!recurse && (e instanceof ModelEntity))
					continue;
				// The arithmetic overflows and wraps silently on long values. The result is only
				// compared for equality, so wrapping is acceptable.
				hashValue = 997*hashValue + ((PrimitiveModelEntityDb)e).getHash(true);
			}
		}
		return hashValue;
	}
	
	@Override 
	public long calculateFeatureChecksum (final boolean recurse) {
		// A one-element array is used because the lambda cannot assign a local variable. The child
		// checksums are folded in the order allContents yields them.
		final long[] res = new long[1];
		res[0] = this.node.calculateNodeAttributeChecksum();
		if (recurse)
		this.node.allContents(false).forEachRemaining(child->res[0]=997*res[0]+child.calculateNodeAttributeChecksum());
		return res[0];
	}
	

	public final void getChangedEntities(List<PrimitiveModelEntity> reErase,
			Map<String, Long> lostEntityModelPaths, boolean recurse) {

		this.method().getChangedEntities(reErase, lostEntityModelPaths, recurse);
	}

	/**
	 * Disposes this object. The data node is handed to the model event manager for
	 * final disposal, then <code>disposeThis</code> is called and the method object,
	 * if one was created, is disposed as well.
	 */
	@Override
	public final void dispose() {
		// The node is handed to the event manager before the subclass hook and the method object
		// are disposed, so disposeThis still sees a valid node.
		this.getModel().metaUtil().getModelEventManager().finalDisposeNode(this.node);

		this.disposeThis();

		// dispose the method
		if (this.cachedMethod != null) {
			this.cachedMethod.dispose();
			this.cachedMethod = null;
		}
	}

	/**
	 * This method is called by <code>dispose</code>. Does nothing by default.
	 */
	protected void disposeThis() {
	}

	/**
	 * Hook for subclasses, does nothing by default.
	 */
	public void disposeRoot() {
	}

	/**
	 * Hook for subclasses, does nothing by default.
	 */
	public void toLimbo() {
	}

	/**
	 * Returns the entity containing this object, if there is one.
	 *
	 * @return null if we are top level.
	 */
	@Override
	public PrimitiveModelEntityDb getContainer() {
		Node container = this.node.getContainer();
		if (container == null)
			return null;
		return container.getObjectEntity();
	}

	/**
	 * Returns a entity type dependent description of this object.
	 * Calls the implementations of <code>PrimitiveModelEntityMethod</code>.
	 *
	 * @return the description text.
	 */
	@Override
	public final String getDisplayString() {
		return this.method().getDisplayString();
	}

	@Override
	public final CsStyledText getStyledDisplayString() {
		return this.method().getStyledDisplayString(true);
	}

	/**
	 * Returns the model that is the root object of this entity's data node.
	 *
	 * @return the model this entity belongs to.
	 */
	@Override
	public final ModelDb getModel() {
		return (ModelDb)this.node.getRoot().getObjectEntity();
	}

	@Override
	public String toString() {
		return new StringBuilder("Node: ")
		.append(this.getDisplayString()).toString();
	}

	/**
	 * @return always zero.
	 */
	protected final int getZeroValue() {
		return 0;
	} 
	
	@Override
	public PrimitiveModelEntityMethod method() {
		return this.resolveMethod();
	}

	/**
	 * This cache is shared across all instances and keyed by the concrete class name. It is a
	 * plain HashMap with no synchronization.
	 */
	final static Map<String, Constructor<?>> constructorCache = new HashMap<>();

	/**
	 * Finds the method class named after this class (or the nearest superclass
	 * that has one), creates the method object and caches it.
	 */
	protected final PrimitiveModelEntityMethod resolveMethod() {
		if (this.cachedMethod == null) {
			Class<?> methodImplClass = null;
			Class<?> dbClass = this.getClass();
			// On a cache hit, the class-name search below is skipped completely, and only a new
			// method object is constructed.
			Constructor<?> cons = constructorCache.get(dbClass.getName());
			if (cons == null) {
				// The loop walks up the superclass chain until a class exists in
				// com.zentaria.model.method whose name is the simple name minus its last two
				// characters plus "Method". For example, ProbeFeatureDb becomes
				// .ProbeFeatureMethod. The substring keeps the leading dot, which joins the
				// package and the class name.
				while (methodImplClass == null) {
					String className = dbClass.getName();
					int index = className.lastIndexOf('.');
					className = className.substring(index, className.length()-2);
					className += "Method";
					try {
						methodImplClass = Class.forName("com.zentaria.model.method"+className);
					} catch (ClassNotFoundException e1) {
						dbClass = dbClass.getSuperclass();
					}
				}
			}
			try {
				if (cons == null) {
					cons = this.lookupConstructor(methodImplClass);
					// The constructor found for an ancestor is cached under the concrete class
					// name, so the walk up the chain runs only once per class.
					constructorCache.put(this.getClass().getName(), cons);
				}
				this.cachedMethod = this.instantiateMethod(cons);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause != null)
					cause.printStackTrace();
				else
					e.printStackTrace();
			}
			// Reflection failures are printed and then swallowed, so callers of method() can
			// receive null.
			if (this.cachedMethod == null)
				System.err.println("Failed to find methods for: " + this.getClass().getName());
		}
		return this.cachedMethod;
	}	

	protected Constructor<?> lookupConstructor(Class<?> methodImplClass) throws NoSuchMethodException {
		return methodImplClass.getConstructor(new Class[] {PrimitiveModelEntity.class});
	}

	protected PrimitiveModelEntityMethod instantiateMethod(Constructor<?> cons) throws InstantiationException, IllegalAccessException,InvocationTargetException {
		return (PrimitiveModelEntityMethod)cons.newInstance(this);
	}

	/**
	 * Returns the entities of all child nodes of this entity's data node.
	 * 
	 * @param filteredCont if true and the data node is a filtered node, an empty list is returned
	 * 
	 * @return the list of child entities.
	 */
	@Override
	public List<PrimitiveModelEntity> allChildren(boolean filteredCont) {
		// Filtered nodes report no children when filteredCont is set. Hashing and attribute
		// re-evaluation pass true, so they never descend into a filtered node.
		if ((this.node instanceof FilteredNode) && filteredCont)
			return Collections.<PrimitiveModelEntity>emptyList();
		int nkids = this.node.numChildren();
		List<PrimitiveModelEntity> allChildren = new ArrayList<>(nkids);
		for (Node kid : this.node.getChildren())
			allChildren.add(kid.getObjectEntity());
		return allChildren;
	}

	protected ModelEntityDb getReference(String ref) {
		Node n = this.node.getReference(ref);
		return (ModelEntityDb) (n != null ? n.getObjectEntity() : null);
	}
	
	protected void setReference(String ref, PrimitiveModelEntity val) {
		this.node.setReference(ref, val != null ? ((PrimitiveModelEntityDb)val).node : null);
	}
	
	/**
	 * Get a list of all entities in the model referring to this entity.
	 */
	@Override
	public List<PrimitiveModelEntity> getReferrers() {
		List<PrimitiveModelEntity> referrers = new ArrayList<>();
		for (DReference ref : this.node.getRoot().getReferenceDatabase().getReferrers(this.node)) {
			Node n = ref.getNodeParent();
			// References that have been removed, or that have no parent node, are skipped.
			// Referrers that are no longer in the model are excluded as well.
			if (n != null && !ref.isRemoved()) {
				PrimitiveModelEntity e = n.getObjectEntity();
				if (e.isInModel()) {
					referrers.add(e);
				}
			}
		}
		return referrers;
	}

	/** 
	 * Only for backwards compatible use. Do not use in new code !!
	 */
	protected void setChild(String tag, PrimitiveModelEntity entry) {
		PrimitiveModelEntityDb otherPm = (PrimitiveModelEntityDb)entry;
		// The entry's node is retagged before it is inserted, so the child is stored under the tag
		// the caller asked for. A null entry removes the existing child, if there is one.
		int index = this.node.indexOf(tag);
		if (entry != null) {
			if (index == -1) {
				otherPm.node.reTag(tag);
				this.node.addChild(otherPm.node);
			}
			else {
				otherPm.node.reTag(tag);
				this.node.replaceChild(index, otherPm.node);
			}
		} 
		else if (index != -1)
			this.node.removeChild(tag);
	}

	/** 
	 * Only for backwards compatible use. Do not use in new code !!
	 * Returns the entity of the child with the given tag.
	 * @param achivenet the child tag
	 * @return null if there is no such child, otherwise the child's entity.
	 */
	protected PrimitiveModelEntityDb getChildEntity(String achivenet) {
		Node child = this.node.getChild(achivenet);
		if (child == null)
			return null;
		return child.getObjectEntity();
	}

	/** The child with the given tag, created with the given type when there is none. */
	@SuppressWarnings("unchecked")
	protected <T> T getChildEntity(String tag, String type) {
		return (T) getOrCreateChild(tag, type);
	}

	@Override
	public boolean isObsolete() {
		return this.node.isRemoved();
	}
	
	public boolean isCreateReset() {
		return this.getModel().isCreateReset();
	}

	/**
	 * Re-evaluates the re-evaluable attributes of all descendants.
	 */
	protected void reEvaluateAttributes() {
		for (PrimitiveModelEntity entryPM : this.allChildren(true)) // must call recursively
		{
			PrimitiveModelEntityDb entry = (PrimitiveModelEntityDb)entryPM;
			// Descendants are re-evaluated depth first, before this child's own attributes are
			// re-evaluated.
			entry.reEvaluateAttributes();

			for (Object prop : entry.node.getAllAttrib())
				if (prop instanceof ReEvaluableAttribute)
					((ReEvaluableAttribute)prop).internalReEvaluate();
		}
	}

	/**
	 * Called when a child has been retagged. Does nothing by default.
	 * 
	 * @param oldTag
	 * @param newTag
	 */
	public void childWasRetagged(String oldTag, String newTag){}

	
	/**
	 * Returns the data node of the object.
	 * @return the data node.
	 */
	@Override
	public Node getNode() {
		return this.node;
	}

	public PrimitiveModelEntity getOwner() {
		return this;
	}
	
	@Override
	public final String resolveModelPath() {
		return node.getModelPath();
	}

	/**
	 * Equality is node identity, and the hash is the node id, so two entity wrappers around the
	 * same node count as equal.
	 */
	@Override
	public final int hashCode() {
		return this.node.getId();
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof PrimitiveModelEntityDb && ((PrimitiveModelEntityDb)obj).node == this.node;
	}

	@Override
	public IParamDatabase paramDatabase() {
		return this.method().paramDatabase();
	}

	@Override
	public String getAttributeName(int index) {
		return node.getAttributeName(index);
	}

	@Override
	public final int getAttributeId(String name) {
		// A null name yields -1, while an unknown name throws instead.
		if (name == null) {
			return -1;
		}

		int ix = node.getAttribIx(name);

		if (ix == -1)
			throw new IllegalArgumentException("Unknown attribute: " + name);

		return ix;
	}

	@Override
	public void adaptMethodCall(MethodCall methodCall) {
		// does nothing by default
	}
	
	@Override
	public String getEntityReferenceString() {
		return this.getNode().getModelPath();
	}

	@Override
	public final String getFeatureTypeDescription() {
		return method().getFeatureTypeDescription();
	}

	@Override
	public boolean isClipboardCopy() {
		return this.getNode().isClipboardCopy();
	}
	
	@Override
	public CopyPasteInfo getPasteInfo() {
		Node test = this.getNode().getRoot().getChild("copyPasteInfo");
		if (test != null)
			return (CopyPasteInfo)test.getObjectEntity();
		// The copyPasteInfo child exists only on a root that was built from clipboard content.
		throw new UnsupportedOperationException("The entity is not serialized from the system clip board.");
	}
}

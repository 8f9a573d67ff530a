/*
 * Base behaviour shared by model entities whose stored state lives in EMF features read and
 * written through eGet and eSet. Each public mutator follows one path: with no client manager, or
 * when the manager reports this object as writable, the work runs in place; otherwise it is
 * wrapped in a TransactionalOperation and handed to cm.modify, and inside that operation the
 * change is logged to the model history as a MethodCall when logging is on. Name and tag changes
 * keep the parent ModelEntityList's name map and tag map in step with the entity. Tree-wide tasks
 * such as association updates, reinitialization, post-load steps, migration and author resets walk
 * eContents and recurse into each child that is an entity. Subclasses supply the default type name
 * and own model string and may extend the empty hook methods.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.classes.HelpLookup;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Subclasses must implement doGetDefaultName, which feeds default names, labels and toString, and
 * getOwnModel, which feeds help lookup and docMarker; the other protected methods are hooks with
 * empty or default bodies.
 */
public abstract class ModelEntityImpl extends PrimitiveModelEntityImpl implements
		ModelEntity {
	protected ModelEntityImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MODEL_ENTITY;
	}

	/**
	 * The resolve flag is true, so a proxy reference is resolved on access; getScope prefers the
	 * scope of this entity when it is set.
	 */
	public ModelEntity getDerivedFrom() {
		return (ModelEntity)eGet(ModelPackage.Literals.MODEL_ENTITY__DERIVED_FROM, true);
	}

	public void setDerivedFrom(ModelEntity newDerivedFrom) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__DERIVED_FROM, newDerivedFrom);
	}

	/**
	 * This is the model node set explicitly through model(tag); findParentModel falls back to it
	 * only when deduceScope yields null.
	 */
	public ModelNode getStoredParent() {
		return (ModelNode)eGet(ModelPackage.Literals.MODEL_ENTITY__STORED_PARENT, true);
	}

	public void setStoredParent(ModelNode newStoredParent) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__STORED_PARENT, newStoredParent);
	}

	/**
	 * This is the stored flag of this entity alone; isActive also consults every enclosing entity.
	 */
	public boolean isActiveFlag() {
		return (Boolean)eGet(ModelPackage.Literals.MODEL_ENTITY__ACTIVE_FLAG, true);
	}

	public void setActiveFlag(boolean newActiveFlag) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ACTIVE_FLAG, newActiveFlag);
	}

	/**
	 * Each ModelEntityTag pairs a tag name with a value array; getMatchTag finds one by linear
	 * search on the name.
	 */
	public EList<ModelEntityTag> getTags() {
		return (EList<ModelEntityTag>)eGet(ModelPackage.Literals.MODEL_ENTITY__TAGS, true);
	}

	/**
	 * These are ModelEntityFlags literals; the check methods scan this list for NOREMOVE, NORENAME
	 * and NODEACTIVATE.
	 */
	public EList<String> getEntityFlags() {
		return (EList<String>)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_FLAGS, true);
	}

	/**
	 * Returns the stored property set, or one built by createEntityPropSet when none is stored;
	 * the body writes the prop-set feature, so it runs through cm.modify when the object is not
	 * writable.
	 */
	public ModelEntityPropSet getPropSet() {
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				ModelEntityPropSet result;
				result = obj.getPropSetGen();
				if (result==null)
					result = obj.createEntityPropSet();
				obj.setPropSet(null);
				return result;
			}
		};

		ClientManager cm = ClientServerUtil.getClientManager();
		// A null client manager is handled the same as a writable object: the operation runs
		// directly on this instance.
		if (cm==null || cm.isWritable(this))
			return (ModelEntityPropSet)op.execute(this);

		return (ModelEntityPropSet)cm.modify(this, op);
	}

	/**
	 * This raw stored value may be null.
	 */
	public ModelEntityPropSet getPropSetGen() {
		return (ModelEntityPropSet)eGet(ModelPackage.Literals.MODEL_ENTITY__PROP_SET, true);
	}

	public void setPropSet(ModelEntityPropSet newPropSet) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__PROP_SET, newPropSet);
	}

	public String getEntityName() {
		return (String)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME, true);
	}

	/**
	 * Keeps the container's name index in sync before storing the name.
	 */
	public void setEntityName(String newEntityName) {
		PrimitiveModelEntity parent = getContainer();
		if (parent instanceof ModelEntityList) {
			ModelEntityListImpl entityList = (ModelEntityListImpl) parent;
			// The name map is keyed by name with null values, so it serves as a set; the old key
			// is removed before the new one is put, so renaming to the same name leaves the key
			// present.
			EMap<String,String> names = entityList.getAllNames();
			names.removeKey(getEntityName());
			names.put(newEntityName, null);
		}
		// setEntityNameGen writes only the feature and does not touch the container's name index.
		setEntityNameGen(newEntityName);
	}

	public void setEntityNameGen(String newEntityName) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME, newEntityName);
	}

	public String getEntityComments() {
		return (String)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_COMMENTS, true);
	}

	public void setEntityComments(String newEntityComments) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_COMMENTS, newEntityComments);
	}

	public String getEntityAuthor() {
		return (String)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_AUTHOR, true);
	}

	public void setEntityAuthor(String newEntityAuthor) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_AUTHOR, newEntityAuthor);
	}

	/**
	 * Milliseconds since the epoch, set by initDefaults2; zero means unset, and getDateCreated
	 * then returns an empty string.
	 */
	public long getEntityCreationTime() {
		return (Long)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_CREATION_TIME, true);
	}

	public void setEntityCreationTime(long newEntityCreationTime) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_CREATION_TIME, newEntityCreationTime);
	}

	public String getEntityVersion() {
		return (String)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_VERSION, true);
	}

	public void setEntityVersion(String newEntityVersion) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_VERSION, newEntityVersion);
	}

	/**
	 * Stays zero until updateEntityModified or resetAuthorRecursive records a change;
	 * getDateModified falls back to the creation date while it is zero.
	 */
	public long getEntityModifyTime() {
		return (Long)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_MODIFY_TIME, true);
	}

	public void setEntityModifyTime(long newEntityModifyTime) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_MODIFY_TIME, newEntityModifyTime);
	}

	/**
	 * Stays null until a modification is recorded; lastModifiedBy then reports the author instead.
	 */
	public String getEntityModifiedBy() {
		return (String)eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_MODIFIED_BY, true);
	}

	public void setEntityModifiedBy(String newEntityModifiedBy) {
		eSet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_MODIFIED_BY, newEntityModifiedBy);
	}

	/**
	 * Unlike getPropSet, this stores the new set through initPropSet; the result is null where
	 * createEntityPropSet is not overridden.
	 */
	public ModelEntityPropSet createPropSet() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm==null || cm.isWritable(this))
			return initPropSet();

		return (ModelEntityPropSet)cm.modify(this, new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				return obj.initPropSet();
			}
		});
	}

	/**
	 * Returns the stored name, which may be null.
	 */
	public String name() {
		return getName2();
	}

	/**
	 * Renames through rename, so an empty or duplicate name throws FlException. On the direct path
	 * rename runs in place and no MethodCall is recorded; on the cm.modify path a 'name' call is
	 * built before the change, so it holds the requested argument, and the returned entity is
	 * attached afterwards.
	 */
	public ModelEntity name(final String newName) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				// shouldLog is asked before and after the change; call is created only when the
				// first answer is true.
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"name",newName);
				ModelEntity ent = obj.rename(newName);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = rename(newName);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Builds a new adapter on each call; the adapter holds nothing but its link to this entity.
	 */
	public IEntityProperties getEntityAnnotation() {
		return annotation();
	}

	public String comments() {
		return getComments();
	}

	/**
	 * Follows the same write path as name(String); applyComments also stamps the modify time and
	 * user.
	 */
	public ModelEntity comments(final String newText) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"comments",newText);
				ModelEntity ent = obj.applyComments(newText);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = applyComments(newText);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	public String author() {
		return getAuthor();
	}

	/**
	 * Follows the same write path as name(String); applyAuthor stamps the modify time and user,
	 * and a null author is stored as null.
	 */
	public ModelEntity author(final String newText) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"author",newText);
				ModelEntity ent = obj.applyAuthor(newText);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = applyAuthor(newText);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Uses the medium date-time style of the default locale; returns an empty string when the
	 * creation time is zero.
	 */
	public String dateCreated() {
		return getDateCreated();
	}

	/**
	 * Returns the stored entity version through findContainingModel, which reads getEntityVersion.
	 */
	public String version() {
		return findContainingModel();
	}

	/**
	 * Follows the same write path as name(String) and stores the text without validating it.
	 */
	public ModelEntity version(final String newText) {

		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"version",newText);
				ModelEntity ent = obj.applyVersion(newText);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = applyVersion(newText);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/* (non-Javadoc)
	 * @see com.zentaria.model.internal.ModelEntity#getDefaultName()
	 */
	public String getDefaultName() {
		// May return null; initDefaults2 then sets no defaults.
		return doGetDefaultName();
	}

	// Callbacks for properties handling

	IEntityProperties annotation() {
		// Each setter compares the new value with the current one and calls the public method only
		// on a change, so an unchanged edit adds no history entry or modify stamp. The setters
		// call equals on their argument, so a null argument throws NullPointerException.
		return new IEntityProperties() {
			public void setName(String n) {
				if (!n.equals(getName()))
					name(n);
			}

			public String getName() {
				return name();
			}

			public String getAuthor() {
				return author();
			}

			public void setAuthor(String author) {
				if (!author.equals(getAuthor()))
					author(author);
			}

			public String getComments() {
				return comments();
			}

			public void setComments(String text) {
				if (!text.equals(comments()))
					comments(text);
			}

			public String getTag() {
				return tag();
			}

			public void setTag(String newTag) {
				if (!newTag.equals(tag()))
					tag(newTag);
			}

			public String getDateCreated() {
				return dateCreated();
			}

			public String getVersion() {
				return version();
			}

			public void setVersion(String v) {
				if (!v.equals( getVersion() ))
					version(v);
			}

			public Object getEntity() {
				return ModelEntityImpl.this;
			}

			public String getIdentifier() {
				return getRawIdentifier();
			}

			public void setIdentifier(String id2) {
				if (!id2.equals(getIdentifier()))
					setRawIdentifier(id2);
			}

			public String getShortScopeDot() {
				return shortScopeDot();
			}

			public void setLabel(String label) {
				// Label and name are one value here, so setting a label renames the entity.
				setName(label);
			}

			public String getLabel() {
				return getName();
			}

			public String getTag2() {
				return tag();
			}

			public void setAccessIdentifier(String identifier) {
				// The access identifier maps to the raw identifier, which throws
				// UnsupportedOperationException unless a subclass overrides getRawIdentifier and
				// setRawIdentifier.
				setIdentifier(identifier);
			}

			public String getAccessIdentifier() {
				return getIdentifier();
			}

			// As in the db layer by default: these entities have no property holding the identifier.
			public com.zentaria.nativeutil.properties.Property getIdentifierProperty() {
				return null;
			}

			public String getScope() {
				return scope();
			}

			public String getScopeDot() {
				return scopeDot();
			}

			// The dimension of the entity's selection; -1 without one.
			public int getDimension() {
				// Only selection entities have a dimension; a SelectionEntity whose selection is
				// null also yields -1.
				if (ModelEntityImpl.this instanceof com.zentaria.model.internal.SelectionEntity) {
					com.zentaria.model.internal.LocalSelection sel = ((com.zentaria.model.internal.SelectionEntity) ModelEntityImpl.this).getSelection();
					if (sel != null)
						return ((SelectionImpl) sel).getDim();
				}
				return -1;
			}

			// The property table passes this to IUnitConverter.getUnitExpr as the entity dimension.
			public int getLog10Delta() {
				return getDimension();
			}
		};
	}

	/**
	 * Stores the version and stamps the modify time and user in that order.
	 */
	private ModelEntity applyVersion(String newVersion) {
		setEntityVersion(newVersion);
		updateEntityModified();
		return this;
	}

	private String findContainingModel() {
		return getEntityVersion();
	}

	// Properties callback

	String getName2() {
		return getEntityName();
	}

	ModelEntity rename(String newName) {
		// Null and empty names are rejected before any other check.
		if (newName == null || newName.length() == 0)
			throw new FlException("Empty_names_are_not_allowed");

		// A name equal to the current one returns at once and leaves the name index as it is.
		if (newName.equals(getEntityName()))
			return this;

		// Only names of entities in the same scope count.
		HashSet<String> taken = new HashSet<String>();
		PrimitiveModelEntity parent = getContainer();
		ModelNode parentNode = getParentModel();
		if (parent instanceof ModelEntityList<?>) {
			ModelEntityListImpl<?> ml = (ModelEntityListImpl<?>)parent;
			// The name map covers the whole list, so a hit only shows the name is used somewhere
			// in it; the loop then collects the names of peers whose parent model node is the same
			// object as this entity's, and only those conflict. For example, two entities named
			// 'Mesh' under different model nodes can coexist in one list.
			if (ml.getAllNames().containsKey(newName)) {
				for (ModelEntity me : (ModelEntityListImpl<ModelEntity>)ml) {
					if (me.getParentModel() == parentNode) {
						ModelEntityImpl peer = (ModelEntityImpl)me;
						taken.add(peer.getEntityName());
					}
				}
			}
		}

		if (taken.contains(newName))
			throw new FlException("Duplicate_name_X#" + FlLocale.encode(newName));

		setEntityName(newName);
		return this;
	}

	/**
	 * An unset author reads as an empty string, never as null.
	 */
	String getAuthor() {
		String name = getEntityAuthor();
		if (name == null)
			name = "";
		return name;
	}

	/**
	 * Falls back to getAuthor, so the result is never null; an entity never modified reports its
	 * author.
	 */
	private String getModifiedBy() {
		String name = getEntityModifiedBy();
		if (name == null) {
			name = getAuthor();
		}
		return name;
	}

	ModelEntity applyAuthor(String newAuthor) {
		setEntityAuthor(newAuthor);
		updateEntityModified();
		return this;
	}

	String getComments() {
		String com = getEntityComments();
		if (com != null)
			return com;
		return "";
	}

	ModelEntity applyComments(String msg) {
		setEntityComments(msg);
		updateEntityModified();
		return this;
	}

	String getDateModified() {
		// For example, a modify time of 0 gives the creation date string, or an empty string if
		// the creation time is also 0.
		long timeStamp = getEntityModifyTime();
		if (timeStamp == 0)
			return getDateCreated();
		Date now = new Date(timeStamp);
		// A new DateFormat is built per call, in the medium date and time style of the default
		// locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		return df.format(now);
	}

	String getDateCreated() {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		long timeStamp = getEntityCreationTime();
		if (timeStamp == 0)
			return "";
		Date now = new Date(timeStamp);
		return df.format(now);
	}

	/**
	 * Shared by both paths of createPropSet; stores whatever createEntityPropSet returns,
	 * including null.
	 */
	final ModelEntityPropSet initPropSet() {
		ModelEntityPropSet props = createEntityPropSet();
		setPropSet(props);
		return props;
	}

	/**
	 * Hook for subclasses that own a property set; this level has none.
	 */
	protected ModelEntityPropSet createEntityPropSet() {
		return null;
	}

	/**
	 * Sets any EMF attribute by name through setAttribute; an unknown name throws
	 * IllegalArgumentException from findAttribute, and the value is passed to eSet as given,
	 * without conversion.
	 */
	public ModelEntity set(final String propName, final Object value) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"set",propName,value);
				ModelEntity ent = obj.setAttribute(propName,value);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = setAttribute(propName,value);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Gives the names of all attributes of the entity's EClass, inherited ones included, in
	 * getEAllAttributes order.
	 */
	public String[] properties() {
		return getPropertyNames();
	}

	public Object get(String name) {
		return doGet(name);
	}

	public List<String> toElementSyntax() {
		return new ArrayList<String>(0);
	}

	ModelEntity setAttribute(String propName, Object value) {
		EAttribute attr = findAttribute(propName);
		eSet(attr,value);
		return this;
	}

	/**
	 * Scans all attributes, inherited ones included, for an exact case-sensitive name match; the
	 * first match wins.
	 */
	private EAttribute findAttribute(String name) {
		EList<EAttribute> attributes = eClass().getEAllAttributes();
		for (EAttribute attr : attributes) {
			if (attr.getName().equals(name))
				return attr;
		}

		throw new IllegalArgumentException("Could not find property '" + name + "'");
	}

	String[] getPropertyNames() {
		EList<EAttribute> all = eClass().getEAllAttributes();
		// The array is sized from the same list that the loop walks, so every slot is filled.
		String[] res = new String [ all.size() ];

		int i=0;
		for (EAttribute attr : all)
			res[i++] = attr.getName();

		return res;
	}

	Object doGet(String propName) {
		EAttribute attr = findAttribute(propName);
		return eGet(attr);
	}

	/**
	 * Resets through doDefaults on the same write path as name(String).
	 */
	public ModelEntity defaults() {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"defaults");
				ModelEntity ent = obj.doDefaults();
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = doDefaults();
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Deactivating an entity flagged NODEACTIVATE throws FlException from setActive; activation is
	 * never refused.
	 */
	public ModelEntity active(final boolean state) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"active",Boolean.valueOf(state));
				ModelEntity ent = obj.setActive(state);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = setActive(state);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Gives the effective state, which is false when this entity or any enclosing entity has its
	 * flag cleared.
	 */
	public boolean isActive() {
		return isEffectivelyActive();
	}

	public String tag() {
		return currentTag();
	}

	/**
	 * Changes the tag through applyTag, which checks the NORENAME flag, identifier syntax and
	 * whether the tag is free in the parent list.
	 */
	public ModelEntity tag(final String newTag) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"tag",newTag);
				ModelEntity ent = obj.applyTag(newTag);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = applyTag(newTag);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Returns a deep EMF copy; duplicate2 then adjusts converters, unit systems or the model
	 * reference.
	 */
	public ModelEntity copy() {
		return duplicate2();
	}

	/**
	 * Only reads tag names, yet on a non-writable object it still goes through cm.modify and logs
	 * a 'matchtags' call holding the returned array.
	 */
	public String[] matchtags() {
		String[] res;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"matchtags");
				String[] tags = obj.getTagNames();
				if (hist.shouldLog()) {
					call.setReturn(tags);
					((HistoryImpl)hist).log(call);
				}
				return tags;
			}
		};

		if (cm==null || cm.isWritable(this))
			res = getTagNames();
		else
			res = (String[])cm.modify(this, op);

		return res;
	}

	/**
	 * Replaces all values of one match tag and creates the tag when it is absent.
	 */
	public ModelEntity setmatchtag(final String tag, final String[] values) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"setmatchtag",tag,values);
				ModelEntity ent = obj.setMatchTag(tag,values);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = setMatchTag(tag,values);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Gives an empty array when the tag is absent; otherwise gives the tag's own value array,
	 * which may be null, for example for the Analysis tag created by getAnalysisTag.
	 */
	public String[] getmatchtag(String mtag) {
		return getMatchTagValues(mtag);
	}

	/**
	 * Appends one value to a match tag and keeps the values already there.
	 */
	public ModelEntity addmatchtag(final String mtag, final String value) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"addmatchtag",mtag,value);
				ModelEntity ent = obj.addMatchTagValue(mtag,value);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = addMatchTagValue(mtag,value);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	public boolean match(ModelEntity peer) {
		return matchesTags(peer);
	}

	public boolean match(String mTag, String value) {
		return matchesTag(mTag, value);
	}

	public boolean equalsValue(Object obj) {
		return isEqualTo(obj);
	}

	// Returns false when removing the object
	// is not possible.
	public boolean isRemovable() {
		// Subclasses may override checkRemovable; at this level only the NOREMOVE flag blocks
		// removal.
		return checkRemovable();
	}

	public boolean isRetagable() {
		// False when NORENAME is set; applyTag refuses a tag change in that case.
		return checkRetagable();
	}

	public boolean isDeactivatable() {
		return checkDeactivatable();
	}

	public final void assocUpdate(GeomSequence seq, int[][] state) {
		// Runs post-order: every contained entity updates before this entity's own
		// updateAssociations hook, so a subclass hook sees its children already updated.
		EList<EObject> list = eContents();
		for (EObject o : list) {
			Object sub = ModelValidator.resolve(o);
			// Contents that do not resolve to a ModelEntity are skipped.
			if (sub instanceof ModelEntity) {
				ModelEntity me = (ModelEntity)sub;
				me.assocUpdate(seq,state);
			}
		}

		updateAssociations(seq,state);
	}

	/**
	 * Hook for subclasses; does nothing at this level.
	 */
	protected void updateAssociations(GeomSequence seq, int[][] state) {}

	boolean isEqualTo(Object other) {
		if (!equals(other))
			return false;

		return true;
	}

	ModelEntity doDefaults() {
		// getEStructuralFeatures lists only the features declared directly on the object's EClass,
		// so inherited features keep their values.
		EList<EStructuralFeature> l = eClass().getEStructuralFeatures();
		for (EStructuralFeature esf : l)
			eUnset(esf);

		return this;
	}

	protected boolean checkRemovable() {
		// An empty flag list permits the action, and a repeated flag has the same effect as a
		// single one; the other two checks follow the same rule.
		EList<String> l = getEntityFlags();
		for (String flg : l) {
			if (ModelEntityFlags.NOREMOVE.getLiteral().equals(flg))
				return false;
		}

		return true;
	}

	boolean checkRetagable() {
		EList<String> l = getEntityFlags();
		for (String flg : l) {
			if (ModelEntityFlags.NORENAME.getLiteral().equals(flg))
				return false;
		}

		return true;
	}

	boolean checkDeactivatable() {
		EList<String> l = getEntityFlags();
		for (String flg : l) {
			if (ModelEntityFlags.NODEACTIVATE.getLiteral().equals(flg))
				return false;
		}

		return true;
	}

	ModelEntity setActive(boolean state) {

		// Only switching off is guarded: true is always stored, and false is stored when the
		// entity may be deactivated. The exception carries the tag as a parameter.
		if (isDeactivatable() == false && state == false) {  //if this node object cannot be changed to deactive, throw exception.
			FlException exception = new FlException("Object_cannot_be_disabled");
			exception.addParameterPair("Tag", tag());
			throw exception;
		}

		setActiveFlag(state);
		return this;
	}

	/**
	 * Recurses up the containment chain: a cleared own flag gives false; otherwise the nearest
	 * enclosing ModelEntity decides, skipping a ModelEntityList and any other non-entity
	 * containers, and with no enclosing entity the result is true. For example, an active child
	 * held in a list under a deactivated parent reports inactive.
	 */
	boolean isEffectivelyActive() {
		if (!isActiveFlag())
			return false;

		PrimitiveModelEntity parent = getContainer();
		if (parent == null)
			return true;

		if (parent instanceof ModelEntityList<?>)
			parent = parent.getContainer();

		// Climb up to the nearest enclosing entity

		while (parent != null && !(parent instanceof ModelEntity))
			parent = parent.getContainer();

		if (parent == null)
			return true;

		// Now check the effective status

		ModelEntityImpl entity = (ModelEntityImpl)parent;

		// Travel all the way up and return the state
		return entity.isEffectivelyActive();
	}

	private String currentTag() {
		return getTag();
	}

	/**
	 * The checks run in this order: retag permission, identifier syntax unless
	 * skipIdentifierCheck, and whether the tag is free in the parent list; emptiness is tested
	 * only after them.
	 */
	ModelEntity applyTag(String newTag) {
		if (!isRetagable())
			throw new FlException("Object_cannot_be_renamed");

		if (!skipIdentifierCheck() && !StringUtil.isValidIdentifier(newTag)) {
			FlException exception = new FlException("Invalid_identifier_name");
			exception.addParameterPair("Tag", newTag);
			throw exception;
		}

		PrimitiveModelEntity myParent = getContainer();
		if (myParent instanceof ModelEntityListImpl<?>) {
			ModelEntityListImpl<?> ml = (ModelEntityListImpl<?>)myParent;
			ml.checkTagIsFree(newTag);
		}

		if (newTag == null || newTag.length() ==0)
			throw new FlException("Name_cannot_be_an_empty_string");

		if (myParent instanceof ModelEntityListImpl<?>) {
			ModelEntityListImpl<?> ml = (ModelEntityListImpl<?>)myParent;
			// tag() still returns the old tag here, so the internal key is read under the old tag
			// and moved to the new one before setTag runs; the list's tag records are then updated
			// for removing the old tag and adding the new one.
			EMap<String,String> map = ml.getModelTag2InternalTag();
			// If the old tag has no entry, internal is null and the new tag maps to null.
			String internal = map.get(tag());
			map.put(newTag, internal);
			map.removeKey(tag());
			ml.updateAllTagsOnRemove(tag());
			ml.updateAllTags(newTag);
		}

		setTag(newTag);
		return this;
	}

	/**
	 * Hook that lets a subclass accept tags that are not valid identifiers.
	 */
	protected boolean skipIdentifierCheck() {
		return false;
	}

	ModelEntity duplicate2() {
		// EcoreUtil.copy returns a deep copy of this object and its contents that belongs to no
		// container. For a whole Model, the converters of the model and of each model node are
		// cleared, and each unit system in the map is replaced by its own copy. For any other
		// entity, the copy is pointed at this entity's model through setModelRef.
		ModelEntity result = (ModelEntity)EcoreUtil.copy(this);
		if (result instanceof Model) {
			Model model = (Model)result;
			model.setConverter(null);
			for (ModelNode node: model.modelNode())
				((ModelNodeImpl)node).setConverter(null);
			Iterator<?> iter = ((UnitSystemListImpl)model.unitSystem()).getSystems().iterator();
			// Entries are replaced with setValue while iterating, so the map gains or loses no
			// entries during the loop.
			while (iter.hasNext()) {
				Map.Entry e = (Map.Entry)iter.next();
				UnitSystem system = (UnitSystem)e.getValue();
				UnitSystem system2 = (UnitSystem)system.copy();
				e.setValue(system2);
			}
		} else {
			ModelEntityImpl result2 = (ModelEntityImpl)result;
			result2.setModelRef(getModel());
		}
		return result;
	}

	/**
	 * Gives names in list order and keeps duplicates as stored.
	 */
	String[] getTagNames() {
		Vector<String> res = new Vector<String>(getTags().size());
		EList<ModelEntityTag> l = getTags();
		for (ModelEntityTag t : l) {
			res.add(t.getTag());
		}

		String[] r = res.toArray( new String[0] );
		return r;
	}

	ModelEntity setMatchTag(String tag, String[] newValues) {
		ModelEntityTag t = getMatchTag(tag);
		// A new tag is appended at the end of the list; the values go to ModelEntityTag.set and
		// may be null.
		if (t==null) {
			t = ModelFactory.eINSTANCE.createModelEntityTag();
			t.setTag(tag);
			getTags().add(t);
		}

		t.set(newValues);
		return this;
	}

	String[] getMatchTagValues(String mtag) {
		ModelEntityTag t = getMatchTag(mtag);
		return t != null ? t.getValues() : new String[0];
	}

	ModelEntity addMatchTagValue(String mtag, String value) {
		ModelEntityTag t = getMatchTag(mtag);
		// With no tag, or a tag whose values are null, the result is the single-element array
		// {value}; otherwise the old values and a one-element array are passed to ArrayUtil.concat
		// and its result is stored.
		if (t == null || t.getValues() == null)
			return setMatchTag(mtag, new String[]{ value });

		return setMatchTag(mtag,
				ArrayUtil.concat(new String[][] {t.getValues(), new String[]{value}}));
	}

	/**
	 * True unless some tag name present on both entities fails ModelEntityTag.match; a name
	 * present on only one side is ignored, so two entities with no tag names in common match. Only
	 * the first peer tag with an equal name is compared.
	 */
	boolean matchesTags(ModelEntity peer) {
		EList<ModelEntityTag> l = getTags();

		tags_loop: for (ModelEntityTag tmpTag : l) {
			EList<ModelEntityTag> tmpList = peer.getTags();
			for (ModelEntityTag candidate : tmpList) {
				if (tmpTag.getTag().equals(candidate.getTag())) {
					if (!tmpTag.match(candidate))
						return false;

					continue tags_loop;
				}
			}
			// In this case we found no matching tag. Move to next source tag
		}

		return true;
	}

	/**
	 * Wraps the single value in a new tag that is never added to the list and compares it with
	 * this entity's tag of that name; when this entity has no such tag the result is true.
	 */
	boolean matchesTag(String mTag, String mValue) {
		ModelEntityTag tmpTag = null;
		tmpTag = ModelFactory.eINSTANCE.createModelEntityTag();
		tmpTag.setTag(mTag);
		tmpTag.setValues(new String[]{mValue});

		ModelEntityTag mTeEntityTag = getMatchTag(mTag);
		if (mTeEntityTag != null) {
			if (!mTeEntityTag.match(tmpTag))
				return false;
		}

		return true;
	}

	protected ModelEntityTag getAnalysisTag() {
		// The first call creates an Analysis tag with null values; later calls return the tag
		// already stored.
		if (getMatchTag(ModelTags.Analysis.name())==null)
			setMatchTag(ModelTags.Analysis.name(),null);

		return getMatchTag(ModelTags.Analysis.name());
	}

	/**
	 * Works in two steps: first from the visible tag to an internal key through the list's tag
	 * map, then from that key to the entity in the list's map. When the second step gives null,
	 * FlException is thrown with the key 'Unknown_' plus label, so label 'Material' gives
	 * 'Unknown_Material'.
	 */
	protected ModelEntity getEntityByTag(ModelEntityList<?> entList, String tag, String label) {
		EMap<String,String> map = ((ModelEntityListImpl<?>)entList).getModelTag2InternalTag();
		String internal = map.get(tag);
		ModelEntity sanity = (ModelEntity)entList.getList().get(internal);
		if (sanity != null)
			return sanity;

		FlException exception = new FlException("Unknown_"+label);
		exception.addParameterPair("Tag",tag);
		throw exception;
	}

	public boolean hasMeshInterior() {
		return false;
	}

	/**
	 * Hook run by initialize after the default name, author, creation time and empty comments are
	 * set.
	 */
	public void doInitialize() {}

	public final void initialize() {
		// The defaults are always set before the subclass hook runs.
		initDefaults2();
		doInitialize();
	}

	/**
	 * A null default name skips everything, author and creation time included. For example, a type
	 * name that localizes to 'Box' with tag 'box3' gives suffix 3 and the default name 'Box 3',
	 * which makeUniqueName then keeps clear of names already used in the parent list.
	 */
	protected final void initDefaults2() {
		String typeName = doGetDefaultName();
		if (typeName == null)
			return;
		int id = getTagSuffixNumber();

		String defaultName = FlLocale.getString(typeName, true);
		if (id > 0)
			defaultName += " " + id;

		// The name is replaced only when it differs from the default name.
		if (!defaultName.equals(getEntityName()))
			setEntityName(makeUniqueName(defaultName,id));

		// When the cs.initcad system property is set, the author is left empty; otherwise it is
		// taken from the username preference.
		String myself = System.getProperty("cs.initcad");
		if (myself == null)
			myself = Preferences.getInstance().getPreference("general.username.name");
		else
			myself = "";

		setEntityAuthor(myself);
		setEntityCreationTime(new Date().getTime());
		setEntityComments(""); // not null
	}

	/**
	 * Returns defaultName unchanged when there is no parent list or the name is free. Otherwise
	 * the suffix depends on id: when id is above 0, letters a to x are tried (c from 0 to 23),
	 * then '.24', '.25' and so on; when id is 0, ' 2', ' 3' and so on. For example, 'Box' already
	 * taken gives 'Box 2', and 'Box 3' already taken gives 'Box 3a'.
	 */
	protected String makeUniqueName(String defaultName, int id) {
		EMap<String, String> map = null;
		PrimitiveModelEntity parent = getContainer();
		if (parent != null && parent instanceof ModelEntityList<?>) {
			ModelEntityList<?> l = (ModelEntityList<?>)parent;
			ModelEntityListImpl<?> li = (ModelEntityListImpl<?>)l;
			map = li.getAllNames();
		}

		if (map == null || !map.containsKey(defaultName))
			return defaultName;

		// If the first time is named without a number, we add one.
		// If the first time is named with a number, we add a letter.

		int c = 0;
		String candidate;
		do {
			if (id > 0) {
				if (c < 24)
					candidate = defaultName + (char)('a' + c++);
				else
					candidate = defaultName + "." + c++;
			} else {
				candidate = defaultName + " " + (c + 2);
				c++;
			}
		} while (map.containsKey(candidate));

		return candidate;
	}

	/**
	 * Stamps the current time and the username preference; applyVersion, applyAuthor and
	 * applyComments call it after storing their value.
	 */
	public void updateEntityModified() {
		setEntityModifyTime(new Date().getTime());
		setEntityModifiedBy(Preferences.getInstance().getPreference("general.username.name"));
	}

	/**
	 * Turns attribute decryption on for the model and disables server operations on the client
	 * manager while the tree reinitializes. Both are restored in finally blocks, so they are
	 * restored even when reinitialization throws. preReInitialize runs before decryption is
	 * switched on, and postReInitialize runs while it is still on.
	 */
	public final void reInitialize(boolean soft, boolean historyDelete) {
		ClientManager cm = ClientServerUtil.getClientManager();

		// Holds the earlier decryption state; it is switched back only when it was off, since
		// switching it on is the only change made here.
		boolean decrypt = getModel().decryptAttributes();

		preReInitialize();
		try {
			if (!decrypt)
				getModel().decryptAttributes(true);

			if (cm != null) {
				try {
					cm.disableServerOperations();
					reInitializeRecursive(soft, historyDelete);
				} finally {
					cm.enableServerOperations();
				}
			} else
				reInitializeRecursive(soft, historyDelete);
		} finally {
			postReInitialize();
			if (!decrypt) {
				getModel().decryptAttributes(decrypt);
			}
		}
	}

	protected void preReInitialize() {
	}

	protected void postReInitialize() {
	}

	/**
	 * Gives the tag of the parent model node, or an empty string when the entity is attached to
	 * none.
	 */
	public String model() {
		return getModelTagName();
	}

	/**
	 * Attaches the entity to a model node by tag through setModelNode2, on the same write path as
	 * name(String); an empty tag detaches it.
	 */
	public ModelEntity model(final String modelTag) {
		ModelEntity result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"model",modelTag);
				ModelEntity ent = obj.setModelNode2(modelTag);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = setModelNode2(modelTag);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	public ModelNode getParentModel() {
		return findParentModel();
	}


	public String scope() {
		return getScope();
	}

	public String getUniqueName(String initName) {
		return getUniqueNameFor(initName);
	}

	public String scopeDot() {
		return getScopeDot();
	}

	/**
	 * For example, the scope 'root' gives 'root.'.
	 */
	protected String getScopeDot() {
		return getScope() + ".";
	}

	public String dateModified() {
		return getDateModified();
	}

	public String lastModifiedBy() {
		return getModifiedBy();
	}

	/**
	 * Gives an empty two-dimensional array unless getLicenses is overridden.
	 */
	public LicenseType[][] getRequiredLicenses(boolean recursive) {
		return getLicenses(recursive);
	}

	public String help() {
		return getHelpText();
	}

	private String getHelpText() {
		// Looks up help by the part of getOwnModel after its first underscore; when there is none,
		// indexOf gives -1 and the whole string is used. An entity without an own model uses its
		// tag. For example, 'x_Box' looks up 'Box'. Missing help gives an empty string.
		String model = getOwnModel();
		String help = HelpLookup.lookup(model != null ? model.substring(model.indexOf('_') + 1)
				: tag());
		return help != null ? help : "";
	}


	public String help(String model) {
		return getHelpFor(model);
	}

	protected String getHelpFor(String model) {
		String help = HelpLookup.lookup(model);
		return help != null ? help : "";
	}


	public String docMarker() {
		return getOwnModel();
	}
	protected abstract String getOwnModel();

	/**
	 * Runs postLoadSelf on this entity and then on every contained entity at any depth; the
	 * recursive flag only reaches postLoadSelf and does not limit the walk.
	 */
	public void postLoadInitialize(boolean recursive) {

		ClientManager cm = ClientServerUtil.getClientManager();
		final boolean recursive2 = recursive;
		if (cm==null || cm.isWritable(this)) {
			postLoadRecursive(recursive);
		} else
			cm.modify(this, new ClientManager.TransactionalOperation<ModelEntityImpl>() {
				public Object execute(ModelEntityImpl obj) {
					obj.postLoadRecursive(recursive2);
					return null;
				}
			});
	}

	public IUnitConverter getConverter() {
		return getConverterForScope();
	}

	public boolean canUndoRemove() {
		return true;
	}

	public boolean canUndoDuplicate() {
		return true;
	}

	public String xmeshScopeDot() {
		return getXmeshScopeDot();
	}

	private String getXmeshScopeDot() {
		return StringUtil.toXmeshName(getScope() + ".");
	}

	public String shortXmeshScopeDot() {
		return getShortXmeshScopeDot();
	}

	// Copies state of this object onto the given duplicate.

	public void createDuplicate(final ModelEntity source) {
		// Logs a 'createDuplicate' call with no return value; the argument receives this entity's
		// active state, name, author, comments and modify time.
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"createDuplicate",source);
				obj.doCreateDuplicate(source);
				if (hist.shouldLog())
					((HistoryImpl)hist).log(call);
				return null;
			}
		};

		if (cm==null || cm.isWritable(this))
			doCreateDuplicate(source);
		else
			cm.modify(this, op);
	}

	// Runs migration on this object and all contained entities.

	public void postLoadMigrate() {
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				obj.postLoadMigrateRecursive();
				return null;
			}
		};

		if (cm==null || cm.isWritable(this))
			postLoadMigrateRecursive();
		else
			cm.modify(this, op);
	}

	/**
	 * Runs pre-order: preMigrate on this entity comes before any child. The contents are copied to
	 * an array first, so a migration hook may change the containment list while it is walked.
	 */
	private void postLoadMigrateRecursive() {

		preMigrate();

		EObject[] ar = eContents().toArray(new EObject[0]);
		for (EObject o : ar) {
			Object sub = ModelValidator.resolve(o);
			if (sub instanceof ModelEntityImpl) {
				ModelEntityImpl me = (ModelEntityImpl)sub;
				me.postLoadMigrateRecursive();
			}
		}
	}

	/**
	 * Hook for subclasses; does nothing at this level.
	 */
	protected void preMigrate() {}

	private String getShortXmeshScopeDot() {
		return StringUtil.toXmeshName(getShortScope());
	}

	// Sets new author of the object and all its sub-objects
	// that have their own authors.

	public ModelEntity resetAuthor(final String assertedAuthor) {
		ModelEntity result;
		ClientManager cm = ClientServerUtil.getClientManager();
		ClientManager.TransactionalOperation op = new ClientManager.TransactionalOperation<ModelEntityImpl>() {
			public Object execute(ModelEntityImpl obj) {
				History hist = obj.getModel().hist();
				MethodCall call = null;
				if (hist.shouldLog())
					call = new MethodCall(ModelEntityImpl.this,"resetAuthor",assertedAuthor);
				ModelEntity ent = obj.resetAuthorRecursive(assertedAuthor);
				if (hist.shouldLog()) {
					call.setReturn(ent);
					((HistoryImpl)hist).log(call);
				}
				return ent;
			}
		};

		if (cm==null || cm.isWritable(this))
			result = resetAuthorRecursive(assertedAuthor);
		else
			result = (ModelEntity)cm.modify(this, op);

		return result;
	}

	/**
	 * Only fields that are already set are overwritten, so a null author or modifiedBy stays null.
	 * The modify time is stamped only when something changed, and modifiedBy becomes the asserted
	 * author rather than the current user. A null assertedAuthor throws NullPointerException when
	 * either field is set.
	 */
	protected ModelEntity resetAuthorRecursive(String assertedAuthor) {
		boolean modified = false;
		if (getEntityAuthor() != null) {
			if (!assertedAuthor.equals(getEntityAuthor())) {
				modified = true;
				setEntityAuthor(assertedAuthor);
			}
		}
		if (getEntityModifiedBy() != null) {
			if (!assertedAuthor.equals(getEntityModifiedBy())) {
				modified = true;
				setEntityModifiedBy(assertedAuthor);
			}
		}

		if (modified)
			setEntityModifyTime(new Date().getTime());

		EList<EObject> l = eContents();
		for (EObject obj : l) {
			Object o = ModelValidator.resolve(obj);
			// The o != this test keeps a child that resolves to this same entity from being
			// handled twice.
			if (o instanceof ModelEntityImpl && o != this)
				((ModelEntityImpl)o).resetAuthorRecursive(assertedAuthor);
		}

		return this;
	}

	/**
	 * Uses the converter of the parent model node when there is one; otherwise getModel() must be
	 * non-null to supply the model's converter.
	 */
	IUnitConverter getConverterForScope() {
		ModelNode ref = getParentModel();
		if (ref != null)
			return ref.getConverter();

		// Return the default converter of the model.

		return getModel().getConverter();
	}

	private void postLoadRecursive(boolean recursive) {
		postLoadSelf(recursive);

		// The contents are copied to an array, as in postLoadMigrateRecursive, so postLoadSelf may
		// change the containment list.
		EObject[] ar = eContents().toArray(new EObject[0]);
		for (EObject o : ar) {
			Object sub = ModelValidator.resolve(o);
			if (sub instanceof ModelEntityImpl) {
				ModelEntityImpl me = (ModelEntityImpl)sub;
				me.postLoadRecursive(recursive);
			}
		}
	}

	/**
	 * Hook for subclasses; does nothing at this level.
	 */
	protected void postLoadSelf(boolean recursive) {}

	protected LicenseType[][] getLicenses(boolean recursive) {
		return new LicenseType[0][0];
	}

	public String shortScopeDot() {
		return getShortScope();
	}

	/**
	 * Keeps the first two dot-separated parts plus a trailing dot. For example, 'root.a.b.' splits
	 * into ['root','a','b'] and gives 'root.a.'; 'root.' has one part and stays as it is.
	 */
	String getShortScope() {
		String r = getScopeDot();
		String[] sp = r.split("\\.");
		if (sp.length > 2)
			r = sp[0] + "." + sp[1] + ".";

		return r;
	}

	String getUniqueNameFor(String initName) {
		// null becomes 'Null' and an empty string becomes 'Empty' before any check. When the
		// parent list's name map lacks the name, it is returned at once; without a parent list it
		// is always returned as given.
		if (initName == null)
			initName = "Null";
		else if (initName.length() ==0)
			initName = "Empty";

		HashSet<String> taken = new HashSet<String>();
		PrimitiveModelEntity parent = getContainer();
		ModelNode parentNode = getParentModel();
		if (parent != null && parent instanceof ModelEntityList<?>) {
			ModelEntityListImpl<?> ml = (ModelEntityListImpl<?>)parent;
			if (!ml.getAllNames().containsKey(initName))
				return initName;

			for (ModelEntity me : (ModelEntityListImpl<ModelEntity>)ml) {
				// A null parentNode turns the filter off, so every peer in the list counts;
				// otherwise only peers sharing this entity's parent model node count, this entity
				// included.
				if (me.getParentModel() != parentNode && parentNode != null)
					continue;

				ModelEntityImpl peer = (ModelEntityImpl)me;
				String name = peer.getEntityName();
				taken.add(name);
			}
		}

		if (!taken.contains(initName))
			return initName;

		// Append number
		String sep = Character.isDigit(initName.charAt(initName.length()-1)) ? "." : " ";
		for (int i=1;;++i) {
			String candidate = initName + sep + i;
			if (!taken.contains(candidate))
				return candidate;
		}
	}

	/**
	 * A derived entity takes the scope of the entity it derives from, recursively; otherwise it
	 * takes the parent model node's scope, and 'root' when there is neither.
	 */
	protected String getScope() {
		ModelEntityImpl refHolder = (ModelEntityImpl)getDerivedFrom();
		if (refHolder != null)
			return refHolder.getScope();

		ModelNodeImpl ref = (ModelNodeImpl)findParentModel();
		if (ref != null)
			return ref.getScope();

		return "root";
	}

	/**
	 * Copies this entity's active state, name, version and comments onto mirror, each only when it
	 * differs, through mirror's public methods, so each change is logged like a user call. The
	 * name goes through mirror.getUniqueName and may gain a suffix. Deactivation is never tried on
	 * a mirror that refuses it. Nothing happens when doNotProcessModelTree is set.
	 */
	public void createResetCommon(ModelEntity mirror, boolean doNotProcessModelTree) {
		if (!doNotProcessModelTree) {
			if (isActive() != mirror.isActive() && ( (mirror.isActive() && mirror.isDeactivatable()) || !mirror.isActive() ) )
				mirror.active(isActive());

			if (getEntityName() != null && !StringUtil.equalsNullSafe(name(), mirror.name()))
				mirror.name(mirror.getUniqueName(name()));

			if (getEntityVersion() != null && !StringUtil.equalsNullSafe(version(), mirror.version()))
				mirror.version(version());

			if (getEntityComments() != null && !StringUtil.equalsNullSafe(getEntityComments(), ((ModelEntityImpl)mirror).getEntityComments()))
				mirror.comments(getEntityComments());
		}
	}

	/**
	 * The parameter named source is the target: it receives this entity's state. Names are
	 * compared with any trailing ' digits[letter]' removed, so 'Box 2' and 'Box 3a' both count as
	 * 'Box' and are not renamed. Author and comments go through the apply methods, which stamp the
	 * modify time and the current user, and the modify time is then overwritten with this entity's
	 * value.
	 */
	public void doCreateDuplicate(ModelEntity source) {

		syncActiveState(source);

		ModelEntityImpl dup = (ModelEntityImpl)source;

		if (!StringUtil.equalsNullSafe(stripNumberSuffix(getEntityName()), stripNumberSuffix(dup.getEntityName())))
			dup.rename(source.getUniqueName(getEntityName()));

		dup.applyAuthor(getAuthor());
		dup.applyComments(getComments());

		dup.setEntityModifyTime(this.getEntityModifyTime());
	}

	/**
	 * Changes the active state of source only when it differs, and never tries to deactivate a
	 * source that refuses deactivation.
	 */
	protected void syncActiveState(ModelEntity source) {
		if (isActive() != source.isActive() && ( (source.isActive() && source.isDeactivatable()) || !source.isActive() ) )
			source.active(isActive());
	}

	/**
	 * Strings of two characters or fewer are returned unchanged. For example, 'Box 12b' becomes
	 * 'Box', and 'Box12' has no space before its digits, so it stays.
	 */
	private String stripNumberSuffix(String s) {
		if (s == null)
			return null;

		// Look for a space, digits and an optional letter at the end of the name
		if (s.length() > 2) {
			Pattern pattern = Pattern.compile("(.*)( \\d+[a-z]?)\\z");
			Matcher matcher = pattern.matcher(s);
			if (matcher.matches())
				s = matcher.group(1); // group 0 is the whole matched string
		}
		return s;
	}

	/**
	 * reinitFlag, which is not declared here, skips this entity's own step and content adapter but
	 * not its children. FatalReInitializeException propagates at once; any other RuntimeException
	 * is held while the walk goes on, and the first one is rethrown at the end. Children are
	 * visited only when historyDelete is true.
	 */
	private void reInitializeRecursive(boolean soft, boolean historyDelete) {
		RuntimeException saved = null;
		if (!reinitFlag) {
			try {
				reInitializeThis(soft);
			} catch (FatalReInitializeException e) {
				throw e;
			} catch (RuntimeException e) {
				saved = e;
			}

			addContentAdapter();
		}

		if (historyDelete) {
			// Contents are copied to an array first, so changes to the containment list during
			// child reinitialisation do not disturb the loop. An entry of a keyed list gives the entity it holds.
			EObject[] items = eContents().toArray(new EObject[0]);
			for (EObject item : items) {
				Object obj = ModelValidator.unwrap(item);
				if (obj instanceof ModelEntityImpl) {
					ModelEntityImpl impl = (ModelEntityImpl)obj;
					try {
						impl.reInitializeRecursive(soft,historyDelete);
					} catch (FatalReInitializeException e) {
						throw e;
					} catch (RuntimeException e) {
						if (saved == null)
							saved = e; // keep track of the first exception
					}
				} else if (obj instanceof PrimitiveModelEntity) {
					// A non-entity primitive gets a content adapter, and so does every primitive
					// nested in it at any depth, found through eAllContents.
					PrimitiveModelEntityImpl impl = (PrimitiveModelEntityImpl)obj;
					impl.addContentAdapter();

					// Also cover all sub-objects of this object

					Iterator<EObject> iter = ((EObject)obj).eAllContents();
					while (iter.hasNext()) {
						EObject sub = iter.next();
						if (sub instanceof PrimitiveModelEntity)
							((PrimitiveModelEntityImpl)sub).addContentAdapter();
					}
				}
			}
		}

		if (saved != null)
			throw saved;
	}

	/**
	 * Hook for subclasses; any RuntimeException it throws is held and rethrown after the children
	 * run.
	 */
	protected void reInitializeThis(boolean soft) {}

	/**
	 * Climbs containers to the nearest enclosing ModelEntityImpl and asks it; reaching a Model or
	 * the top of the tree gives null. With no override anywhere up the chain, the result is null.
	 */
	public ModelNode deduceScope() {
		PrimitiveModelEntity tmp = getContainer();
		while (tmp != null) {
			if (tmp instanceof Model)
				return null;

			if (tmp instanceof ModelEntityImpl)
				return ((ModelEntityImpl)tmp).deduceScope();

			tmp = tmp.getContainer(); // climb up
		}

		return null;
	}

	protected ModelEntity setModelNode2(String newTag) {
		// When the scope comes from a container, asking for that same tag changes nothing and any
		// other tag throws. Otherwise an empty tag clears the stored parent, and any other tag is
		// looked up through getModel().modelNode.
		ModelNode ownerNode = deduceScope();
		if (ownerNode != null) {
			if (ownerNode.getTag().equals(newTag))
				return this;

			throw new FlException("The_model_is_defined_by_the_parent");
		}

		if (newTag.length() == 0)
			setStoredParent(null);
		else
			setStoredParent(getModel().modelNode(newTag));

		return this;
	}

	final String getModelTagName() {
		ModelNode myParentModel;
		myParentModel = findParentModel();
		if (myParentModel != null)
			return myParentModel.getTag();

		return "";
	}

	// Returns null if this object is not attached
	// to a particular model node.

	protected ModelNode findParentModel() {
		// A deduced scope takes priority over the stored parent.
		ModelNode ref = deduceScope();
		if (ref != null)
			return ref;

		ref = getStoredParent();
		if ( ref != null)
			return ref;

		return null;
	}

	/**
	 * Linear search by exact name that returns the first match.
	 */
	public ModelEntityTag getMatchTag(String tag) {
		EList<ModelEntityTag> l = getTags();
		for (ModelEntityTag t : l) {
			if (t.getTag().equals(tag))
				return t;
		}

		return null;
	}

	// Returns the number formed by at most nine trailing digits
	// of the tag, or zero if there is none.

	protected int getTagSuffixNumber() {
		String myTag = getTag();

		if (myTag == null)
			return 0;

		int len = myTag.length();
		int idx = len-1;

		// Find where digits start

		for (; idx >= 0; --idx) {
			char c = myTag.charAt(idx);
			if (!Character.isDigit(c) || idx < len - 9)
				break;
		}

		if (idx < 0)
			return 0;

		if (idx < (len-1)) {
			int mayBeOut = Integer.valueOf(myTag.substring(idx + 1));
			return mayBeOut;
		}

		return 0;
	}

	/**
	 * Localization key for the entity type; null turns off default naming in initDefaults2.
	 */
	protected abstract String doGetDefaultName();

	/**
	 * Scans model nodes from last to first and returns the first active one, or null when none is
	 * active.
	 */
	protected ModelNode findLastActiveNode() {
		Model model = getModel();

		for (int idx = model.modelNode().size(); idx > 0; ) {
			Map.Entry node = (Map.Entry)model.modelNode().getModelNodes().get(--idx);
			if (((ModelNode)node.getValue()).isActive())
				return (ModelNode)node.getValue();
		}
		return null;
	}

	@Override
	protected CsStyledText buildStyledLabel() {
		CsStyledText result = new CsStyledText();
		String entityNameTmp = getEntityName();
		if (entityNameTmp == null)
			entityNameTmp = doGetDefaultName();

		if (Preferences.getLabelType() == Preferences.TreeLabelType.NAME_IDENTIFIER) {
			result.append(entityNameTmp);
			String identifierStr = getIdentifier2();
			if (identifierStr != null && !identifierStr.equals(""))
				result.append(" (" + identifierStr + ")", CsStyledText.FontStyle.SECONDARY);
		} else if (Preferences.getLabelType() == Preferences.TreeLabelType.TYPE_IDENTIFIER) {
			String typeNameStr = doGetDefaultName();
			String localizedTypeNameStr = FlLocale.getString(typeNameStr, true);
			result.append(localizedTypeNameStr);
			String identifierStr = getIdentifier2();
			if (identifierStr != null && !identifierStr.equals(""))
				result.append(" (" + identifierStr + ")", CsStyledText.FontStyle.SECONDARY);
		} else if (Preferences.getLabelType() == Preferences.TreeLabelType.NAME) {
			result.append(entityNameTmp);
		} else {
			if (Preferences.getLabelType() == Preferences.TreeLabelType.NAME_TAG) {
				result.append(entityNameTmp);
			} else {
				String typeNameStr = doGetDefaultName();
				String localizedTypeNameStr = FlLocale.getString(typeNameStr, true);
				result.append(localizedTypeNameStr);
			}
			String tagStr = getTag();
			if (tagStr != null)
				result.append(" {" + tagStr + "}", CsStyledText.FontStyle.SECONDARY);
		}

		return result;
	}

	// Subclass should override this method to give more specific result.
	protected String getIdentifier2() {
		return "";
	}

	// Unsupported unless overridden by a subclass.
	protected String getRawIdentifier() {
		throw new UnsupportedOperationException();
	}

	// Unsupported unless overridden by a subclass.
	protected void setRawIdentifier(String value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * True when there is no connected client manager; otherwise true unless the entity's resource
	 * is a CDO resource.
	 */
	protected boolean isStoredLocally() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm==null || !cm.isConnected())
			return true;

		return !(eResource() instanceof CDOResource);
	}

	@Override
	public String toString() {
		// Gives newline-separated lines 'Type: ...', 'Tag: ...' and 'Identifier: ...', each only
		// when non-empty, followed by 'Disabled' when the entity is effectively inactive.
		StringBuffer result = new StringBuffer();
		String typeNameStr = doGetDefaultName();
		String localizedTypeNameStr = FlLocale.getString(typeNameStr, true);
		if (localizedTypeNameStr != null) {
			if (!localizedTypeNameStr.equals("")) {
				if (result.length() != 0)
					result.append("\n");
				result.append("Type: " + localizedTypeNameStr);
			}
		}

		String tagStr = getTag();
		if (tagStr != null) {
			if (!tagStr.equals("")) {
				if (result.length() != 0)
					result.append("\n");
				result.append("Tag: " + tagStr);
			}
		}

		String identifierStr = getIdentifier2();
		if (identifierStr != null) {
			if (!identifierStr.equals("")) {
				if (result.length() != 0)
					result.append("\n");
				result.append("Identifier: " + identifierStr);
			}
		}

		// if the current object itself is disabled or there is any disabled parent above in the tree, show "Disabled".
		if (!isEffectivelyActive()) {
			if (result.length() != 0)
				result.append("\n");
			result.append("Disabled");
		}

		return result.toString();
	}

	public boolean isactive() {
		return isActive();
	}

	public String getReferenceTag() {
		return getTag();
	}

	/**
	 * A derived entity that is no coupling; removeDerivedEntities keeps couplings unless asked.
	 */
	boolean isDisposableDerived() {
		return !(this instanceof com.zentaria.model.internal.Cpl);
	}

	/**
	 * True for every entity at this level.
	 */
	boolean isSelectable() {
		return true;
	}
} //ModelEntityImpl

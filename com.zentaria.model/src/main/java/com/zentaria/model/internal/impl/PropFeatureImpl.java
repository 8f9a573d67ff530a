/*
 * Keeps one property value per property of the feature's operation and gives typed read and write
 * access to them, plus state keys, duplication and reset. Initialization runs in two passes: every
 * value is created and put in the properties map, and only then is each value bound, set up by its
 * type's handler and synced. Writes to a feature that is not locally writable run as a
 * client-manager transaction and are logged to the model history; other writes apply directly.
 * Before touching a stored value, every apply and most read methods let the API migrator for the
 * model's API version take over. Duplication and reset copy values onto a target in repeated
 * passes until the per-property keys stop changing.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.impl.events.AbstractPropFeatureEventHandler;
import com.zentaria.model.impl.events.AbstractPropFeatureEventHandlerInitializer;
import com.zentaria.model.impl.events.PropFeatureEventHandlerFactory;
import com.zentaria.model.impl.events.PropFeatureEventHandlerInitializerFactory;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.AttributeReferencePropCheck;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ReferenceGroupProp;
import com.zentaria.nativeutil.param.ParamDatabase;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertyValueHolder;
import com.zentaria.util.api.ApiGetSet;
import com.zentaria.util.api.ApiMigrators;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Base for features driven by an operation's property set; subclasses supply the operation, the
 * child feature list and the postInitialize and setupOperation steps.
 */
public abstract class PropFeatureImpl extends SelectionEntityImpl implements PropFeature {
	/**
	 * True while currentTag, reInitializeThis or a lazy createOperation runs; each of them
	 * restores it in a finally block, so an exception does not leave it set.
	 */
	private boolean initializing = false;
	/**
	 * Set true by a STARTEDMULTIPHYSICS event and false by any other multiphysics event type,
	 * POSTMULTIPHYSICS included.
	 */
	private boolean inMultiphysics = false;

	protected PropFeatureImpl() {
	}

	@Override
	protected String doGetDefaultName() {
		// Calling getOperation here can create the operation lazily if it does not exist yet.
		return getOperation().getDescription();
	}

	public boolean isInitializing() {
		return this.initializing;
	}

	/* ##################################################################
	 * 
	 *         Initialize
	 * 
	 * #################################################################
	 */

	@Override
	public void doInitialize() {
		// With a client manager, server operations are off for the whole property setup and are
		// turned back on in the finally block even if setup throws; postInitialize runs after that
		// window in both branches.
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null) {
			try {
				clientManager.disableServerOperations();
				currentTag();
			} finally {
				clientManager.enableServerOperations();
			}
		} else {
			currentTag();
		}

		postInitialize();
	}

	/**
	 * The name check runs in the first pass, so a duplicate name throws before any property is
	 * synced; values for the properties earlier in the array are already in the map by then.
	 */
	private void currentTag() {
		this.initializing = true;
		try {
			IOperation operation = this.getOperation();
			PropertySet propertyContainer = operation.getPropSet();

			Property[] allProperties = propertyContainer.getAllProperties();
			Set<String> allPropertyKeys = new HashSet<String>();

			// The results of all property handlers are ORed, so the feature registers for
			// multiphysics events once, whatever the number of properties that asked for it.
			boolean anyPropertyInMultiphysics = false;
			for (Property property : allProperties) {
				String name = property.getName();

				if (allPropertyKeys.contains(name)) {
					throw new RuntimeException("Multiple properties with the name '" + name + "'.");
				} else {
					allPropertyKeys.add(name);
				}

				createPropValue(property);
			}
			// Every value exists before the first sync, as a property's side effects may set another
			// property of the feature.
			for (Property property : allProperties) {
				boolean myPropertyInMultiphysics =
					initializeProperty(property);

				anyPropertyInMultiphysics |= myPropertyInMultiphysics;

			}

			// After this registration the event manager can deliver MultiphysicsEvents to
			// handleEvent(MultiphysicsEvent) on this feature.
			if (anyPropertyInMultiphysics) {
				this.getModel().getModelEventManager().
				addMultiphysicsEventHandler(this);
			}

			this.generateKey();

			// Hooks queued while properties were set up run here once; the list is then cleared so
			// a later initialization does not run them again.
			for (PostInitEventHook hook : this.getEventHooks()) {
				hook.doHook();
			}
			this.getEventHooks().clear();

			// The operation is set up only after hooks have run, and afterInitialize comes last,
			// while initializing is still true.
			setupOperation();

			afterInitialize();
		} finally {
			this.initializing = false;
		}
	}

	/** Makes the property's value, registered under its name and bound to the property. */
	private void createPropValue(Property property) {
		PropValue propValue = ModelFactory.eINSTANCE.createPropValue();
		// The value's tag is the property name, the same string used as its key in the map.
		propValue.setTag(property.getName());
		this.getProperties().put(property.getName(), propValue);
		((PropValueImpl) propValue).setProperty(property);
	}

	/**
	 * Returns true when the initializer for the property's type reports that the property takes
	 * part in multiphysics; a type without an initializer gives false.
	 */
	private boolean initializeProperty(Property property) {
		String propertyName = property.getName();
		PropValue propValue = this.getProperties().get(propertyName);

		ModelEventManager eventManager =
			this.getModel().getModelEventManager();

		// The property evaluates against the model's dependency cache, as returned by
		// getParamDatabaseForEval.
		property.setParamDatabase(getParamDatabaseForEval());

		boolean inMultiphysics = false;
		// A reference-group property is swapped for the real property the group builds for this
		// feature, and the value is rebound to that replacement, overriding the binding made in
		// createPropValue.
		if (property.getAnnotations().isReferenceGroup()) {
			ReferenceGroupProp g = (ReferenceGroupProp)property.getAnnotations().getReferenceGroup();
			property = g.createRealProp(property, this);
		}

		((PropValueImpl) propValue).setProperty(property);

		AbstractPropFeatureEventHandlerInitializer handler =
			PropFeatureEventHandlerInitializerFactory.getInitializer(
					property.getType());

		if (handler != null) {
			inMultiphysics =
				handler.initialize(this, property, eventManager);
		}

		// The value is attached to the property before sync, so sync sees both the value and
		// whatever the handler set up.
		property.setPropValue(propValue);

		property.sync();
		return inMultiphysics;
	}

	@Override
	protected final void reInitializeThis(boolean init) {
		this.initializing = true;
		try {
			IOperation operation = this.getOperation();
			PropertySet propertyContainer = operation.getPropSet();
			EMap<String, PropValue> propValueDict = this.getProperties();

			Set<String> gotProperties = new HashSet<String>();

			Property[] allPropArray = propertyContainer.getAllProperties();

			Set<String> allPropertyKeys = new HashSet<String>();

			for (Property property : allPropArray) {
				allPropertyKeys.add(property.getName());
			}

			// Stale entries are collected and removed after the loop, so the map is not changed
			// while its iterator is in use.
			ArrayList<Entry<String, PropValue>> toRemove =
				new ArrayList<Entry<String, PropValue>>();

			Model model = this.getModel();
			ModelEventManager eventManager = model.getModelEventManager();
			// The save-point flag decides, per surviving entry, whether transient data is rebuilt
			// and whether the handler updates the save-point model.
			boolean isske = model.isSavePoint();

			for (Iterator<Entry<String, PropValue>> iterator =
				propValueDict.iterator(); iterator.hasNext();) {
				Entry<String, PropValue> entry =
					iterator.next();
				if (!allPropertyKeys.contains(entry.getKey())) {
					toRemove.add(entry);
				} else {

					Property property = ((PropValueImpl) entry.getValue()).getProperty();
					property.setParamDatabase(getParamDatabaseForEval());
					property.setPropValue(entry.getValue());

					// Transient data is rebuilt on a real init or on a save point, and before
					// internalReEvaluate runs.
					if (init || isske)
						property.recreateTransientData();

					entry.getValue().internalReEvaluate();
					String propertyName = entry.getKey();

					AbstractPropFeatureEventHandlerInitializer handler =
						PropFeatureEventHandlerInitializerFactory.getInitializer(property.getType());
					if (init && handler != null) {
						handler.reInitialize(this, entry.getValue(), property, eventManager);
					}

					if (isske && handler != null) {
						handler.updateSavePointModel(this, entry.getValue(), property);
					}

					gotProperties.add(propertyName);
				}

			}

			if (toRemove.size() > 0) {
				propValueDict.removeAll(toRemove);
			}

			// Properties that appear in the set but were not found in the stored map are set up
			// here, after the stale ones have been removed.
			for (Property property : allPropArray) {
				if (!gotProperties.contains(property.getName())) {
					initializeProperty(property);
				}
			}
			// The operation is re-initialized after all values are in place; setupOperation and
			// postLoadRecursive follow, still inside the initializing window.
			operation.reInitializeThis();

			if (init) {
				setupOperation();
			}

			postLoadRecursive(init);
		} finally {
			this.initializing = false;
		}
	}

	/**
	 * Hook for subclasses, empty here; it receives the same init flag as reInitializeThis.
	 */
	protected void postLoadRecursive(boolean doRealInit) {
	}

	@Override
	protected void postLoadSelf(boolean init) {
		if (init) {
			afterInitialize();
		}
		this.getOperation().postLoadInitializeThis();

	}

	@Override
	public final void handleEvent(PropertyEvent event) {
		AbstractPropFeatureEventHandler handler =
			PropFeatureEventHandlerFactory.getEventHandler(event.getTag());

		if (handler != null)
			handler.handleEvent(this, event);
		else
			doHandleEvent(event);
	}

	public void doHandleEvent(PropertyEvent event) {

	}

	@Override
	public final void handleEvent(ModelEntityEvent event) {
		AbstractPropFeatureEventHandler handler =
			PropFeatureEventHandlerFactory.getEventHandler(event.getTag());

		if (handler != null)
			handler.handleEvent(this, event);
		else
			doHandleEvent(event);
	}

	public void doHandleEvent(ModelEntityEvent event) {

	}

	@Override
	public final void handleEvent(ModelEntityListEvent event) {
		AbstractPropFeatureEventHandler handler =
			PropFeatureEventHandlerFactory.getEventHandler(event.getTag());

		if (handler != null)
			handler.handleEvent(this, event);
		else
			doHandleEvent(event);
	}

	public void doHandleEvent(ModelEntityListEvent event) {

	}

	public boolean doingMultiphysics() {
		return this.inMultiphysics;
	}

	@Override
	public final void handleEvent(MultiphysicsEvent event) {
		if (event.getEventType().equals(MultiphysicsEvent.EventType.STARTEDMULTIPHYSICS)) {

			this.inMultiphysics = true;
		} else {
			this.inMultiphysics = false;
		}

		// After multiphysics, attribute references that may point at generated objects are looked
		// up again from a companion string property named after the key plus "_hidden"; for
		// example, a property "src" reads "src_hidden".
		if (event.getEventType().equals(MultiphysicsEvent.EventType.POSTMULTIPHYSICS)) {

			Iterator<java.util.Map.Entry<String, PropValue>> iter =
				getProperties().iterator();
			while (iter.hasNext()) {
				java.util.Map.Entry<String, PropValue> next = iter.next();
				PropValue value = next.getValue();

				Property property = ((PropValueImpl)(value)).getProperty();
				if (property.getType().equals(Property.PropertyType.ATTRIBUTE_REFERENCE)) {
					AttributeReferencePropCheck check;

					// A composite property keeps its reference check as its external check, and a
					// plain property as its own check.
					if (property.isComposite()) {
						CompositeProperty container = (CompositeProperty)property;
						check = (AttributeReferencePropCheck)container.getExternalCheck();
					} else
						check = (AttributeReferencePropCheck)property.getCheck();

					if (check.mayReferToMultiphysicsGeneratedObject()) {
						String hidden = getString(next.getKey() + "_hidden");
						// A null or empty companion value leaves the reference as it is, and an
						// FlException during resolve is swallowed, which also leaves the reference
						// as it is.
						if (hidden != null && hidden.length() > 0) {
							try {
								EObject object = check.resolve(hidden) == null ? null : DbLayerOnly.service("AbstractReferencePropCheck.resolve");
								value.setAttributeReference(object);
							} catch (FlException e) {
								// Ignore 
							}
						}
					}
				}
			}
		}

		// Subclasses see every multiphysics event, after the flag and any references have been
		// updated.
		doHandleEvent(event);
	}

	public void doHandleEvent(MultiphysicsEvent event) {

	}

	/**
	 * Stores the fresh key and reports whether it differs from the old one; computeKey does not
	 * return null, so a feature with no stored key reports true.
	 */
	boolean refreshKey() {
		String key = this.getKey();
		String newKey = this.computeKey();
		this.setKey(newKey);
		boolean stateChanged = !newKey.equals(key);
		return stateChanged;
	}

	/**
	 * Compares the stored key with a fresh one without storing anything; a missing stored key
	 * counts as changed.
	 */
	boolean postLoadMigrateRecursive() {
		String key = this.getKey();
		if (key == null) {
			return true;
		}
		boolean stateChanged = !key.equals(this.computeKey());
		return stateChanged;
	}

	/**
	 * Returns null at this level; selection(String) hands back whatever this returns.
	 */
	AbstractSelection applyVersion(String sVersion) {
		return null;
	}

	String computeKey() {
		return buildKey((String[]) null);
	}

	/**
	 * s lists the properties to include, and null means all of them. An inactive feature gives
	 * "[notactive]". Otherwise the key is the validity flag, the unit converter key or "[]", the
	 * key of each included property in map order, the selection key, and then the keys of enabled
	 * child features. Example: a valid feature with no converter, values a and b keyed "1" and "2"
	 * and no selection or children gives "true[]12".
	 */
	String buildKey(String[] s) {
		if (!this.isActive()) {
			return "[notactive]";
		}

		StringBuffer sb = new StringBuffer();
		sb.append(this.isValid());
		IOperation op = this.getOperation();
		PropertySet props = op.getPropSet();

		IUnitConverter c = props.getUnitConverter();

		if (c != null) {
			sb.append(c.generateKey());
		} else {
			sb.append("[]");
		}

		Set<String> properties = null;
		if (s != null) {
			properties = new HashSet<String>();
			String[] requested = s;
			int length = s.length;

			for (int index = 0; index < length; index = index + 1) {
				String currentProperty = requested[index];
				properties.add(currentProperty);
			}
		}

		EMap<String, PropValue> pvs = this.getProperties();

		// The loop runs over a copy of the map's entries.
		ArrayList<Map.Entry<String, PropValue>> keys =
			new ArrayList<Map.Entry<String, PropValue>>(pvs);

		for (Map.Entry<String, PropValue> entry : keys) {
			String key = entry.getKey();

			/* Only include requested properties */
			if (properties != null && !properties.contains(key)) {
				continue;
			}

			/* Get the property that corresponds to this one to check if we
			 * should include it in the key.
			 */
			Property p = props.getFromAllProperty(key);
			// Values whose name is not in the operation's property set, and properties annotated
			// as excluded from the key, add nothing.
			if (p != null && !p.getAnnotations().isExcludedFromKey()) {
				sb.append(((PropValueImpl)entry.getValue()).getKey_2());
			}
		}

		if (op.hasSelection()) {
			// When the selection is null, selectionKey returns null, and StringBuffer appends that
			// as the text "null".
			sb.append(selectionKey((AbstractSelectionImpl)this.selection()));
		}

		PropFeatureList features = this.getFeature();
		if (features != null) {
			// getFeature can create the child list here; child keys are computed recursively,
			// skipping disabled features, while each entry is locked.
			for (Map.Entry<String, PropFeature> entry : new ArrayList<Map.Entry<String, PropFeature>>(features.getFeatures())) {
				synchronized(entry) {
					PropFeatureImpl feat = (PropFeatureImpl) entry.getValue();
					if (!feat.isDisabled()) {
						sb.append(feat.computeKey());
					}
				}
			}
		}

		return sb.toString();
	}

	private String selectionKey(AbstractSelectionImpl currentSelPart) {
		if (currentSelPart == null) {
			return null;
		}

		return currentSelPart.getSelectionKey();
	}

	/**
	 * Must build the operation and store it through setOperation, because getOperation reads it
	 * back with getOperationGen and ignores this return value.
	 */
	protected abstract IOperation createOperation();

	/**
	 * May return null; getFeature then returns null and tries again on the next call.
	 */
	protected abstract PropFeatureList createFeatureList();

	/* ##################################################################
	 * 
	 *         Accessor methods
	 * 
	 * #################################################################
	 */

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.PROP_FEATURE;
	}

	/**
	 * The accessors from here on read and write the EMF features of PROP_FEATURE through eGet and
	 * eSet, resolving proxies on read.
	 */
	public EMap<String, PropValue> getProperties() {
		return (EMap<String, PropValue>)eGet(ModelPackage.Literals.PROP_FEATURE__PROPERTIES, true);
	}

	public String getOperationID() {
		return (String)eGet(ModelPackage.Literals.PROP_FEATURE__OPERATION_ID, true);
	}

	public void setOperationID(String newOperationID) {
		eSet(ModelPackage.Literals.PROP_FEATURE__OPERATION_ID, newOperationID);
	}

	public IOperation getOperation() {
		// The outer initializing value is saved and restored, so a lazy creation inside currentTag
		// does not clear the flag early.
		if (this.getOperationGen() == null) {
			boolean initializing = this.initializing;
			try {
				this.initializing = true;
				createOperation();
			} finally {
				this.initializing = initializing;
			}
		}

		return this.getOperationGen();
	}

	public IOperation getOperationGen() {
		return (IOperation)eGet(ModelPackage.Literals.PROP_FEATURE__OPERATION, true);
	}

	public void setOperation(IOperation newOperation) {
		eSet(ModelPackage.Literals.PROP_FEATURE__OPERATION, newOperation);
	}

	/**
	 * The list is created lazily, linked to this feature's model and stored, so later calls return
	 * the same list.
	 */
	public PropFeatureList getFeature() {
		PropFeatureList ch = this.getFeatureGen();
		if (ch == null) {
			ch = createFeatureList();
			if (ch != null) {
				ch.setModel(this.getModel());

				setFeature(ch);
			}
		}

		return ch;
	}
	public PropFeatureList getFeatureGen() {
		return (PropFeatureList)eGet(ModelPackage.Literals.PROP_FEATURE__FEATURE, true);
	}

	public void setFeature(PropFeatureList newFeature) {
		eSet(ModelPackage.Literals.PROP_FEATURE__FEATURE, newFeature);
	}

	public String getKey() {
		return (String)eGet(ModelPackage.Literals.PROP_FEATURE__KEY, true);
	}

	public void setKey(String newKey) {
		eSet(ModelPackage.Literals.PROP_FEATURE__KEY, newKey);
	}

	public EList<PostInitEventHook> getEventHooks() {
		return (EList<PostInitEventHook>)eGet(ModelPackage.Literals.PROP_FEATURE__EVENT_HOOKS, true);
	}

	public boolean isValid() {
		return (boolean)((Boolean) eGet(ModelPackage.Literals.PROP_FEATURE__VALID, true));
	}

	public void setValid(boolean newValid) {
		eSet(ModelPackage.Literals.PROP_FEATURE__VALID, newValid);
	}

	/**
	 * When a client manager exists and this feature is not writable locally, the write runs inside
	 * clientManager.modify on the object the manager passes in, and, if history logging is on, it
	 * is recorded as a MethodCall "set" with its arguments and result. Otherwise applyBoolean runs
	 * directly and this method logs no history. The other setters below follow this pattern.
	 */
	public PropFeature set(String propName, final boolean val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final boolean valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						// The logged call names this instance as its target, while the write
						// itself goes to obj.
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyBoolean(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyBoolean(propName, val);
		}

		return result;
	}

	/**
	 * The double overload writes through doSet(String, double).
	 */
	public PropFeature set(String propName, final double val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final double valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.doSet(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = doSet(propName, val);
		}

		return result;
	}

	/**
	 * The double array overload writes through doSet(String, double[]).
	 */
	public PropFeature set(String propName, final double[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final double[] valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.doSet(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = doSet(propName, val);
		}

		return result;
	}

	/**
	 * The double matrix overload writes through doSet(String, double[][]).
	 */
	public PropFeature set(String propName, final double[][] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final double[][] valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.doSet(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = doSet(propName, val);
		}

		return result;
	}

	/**
	 * The int overload writes through applyInt.
	 */
	public PropFeature set(String propName, final int val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final int valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyInt(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyInt(propName, val);
		}

		return result;
	}

	/**
	 * The int array overload writes through applyIntArray.
	 */
	public PropFeature set(String propName, final int[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final int[] valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyIntArray(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyIntArray(propName, val);
		}

		return result;
	}

	/**
	 * The string overload writes through applyString.
	 */
	public PropFeature set(String propName, final String val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final String valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyString(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyString(propName, val);
		}

		return result;
	}

	/**
	 * The string array overload writes through applyStringArray.
	 */
	public PropFeature set(String propName, final String[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final String[] valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyStringArray(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyStringArray(propName, val);
		}

		return result;
	}

	/**
	 * The string matrix overload writes through applyStringMatrix.
	 */
	public PropFeature set(String propName, final String[][] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final String[][] valArg = val;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "set", new Object[] { propNameArg, valArg });
					}

					PropFeature ret = obj.applyStringMatrix(propNameArg, valArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyStringMatrix(propName, val);
		}

		return result;
	}

	/**
	 * Logged as "setIndex" with the index; the write goes through applyIndexedString.
	 */
	public PropFeature setIndex(String propName, final String val, final int index) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final String valArg = val;
		final int indexArg = index;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "setIndex", new Object[] { propNameArg, valArg, indexArg });
					}

					PropFeature ret = obj.applyIndexedString(propNameArg, valArg, indexArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyIndexedString(propName, val, index);
		}

		return result;
	}

	/**
	 * Logged as "setIndex" with row and column; the write goes through applyDoubleIndexedString.
	 */
	public PropFeature setIndex(String propName, final String val, final int row, final int column) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final String valArg = val;
		final int rowArg = row;
		final int columnArg = column;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "setIndex", new Object[] { propNameArg, valArg, rowArg, columnArg });
					}

					PropFeature ret = obj.applyDoubleIndexedString(propNameArg, valArg, rowArg, columnArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyDoubleIndexedString(propName, val, row, column);
		}

		return result;
	}

	/**
	 * The double is formatted to a string by applyIndexedDouble before the indexed string path
	 * runs.
	 */
	public PropFeature setIndex(String propName, final double val, final int index) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final double valArg = val;
		final int indexArg = index;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "setIndex", new Object[] { propNameArg, valArg, indexArg });
					}

					PropFeature ret = obj.applyIndexedDouble(propNameArg, valArg, indexArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyIndexedDouble(propName, val, index);
		}

		return result;
	}

	/**
	 * The double is formatted to a string by applyDoubleIndexedDouble before the row and column
	 * path runs.
	 */
	public PropFeature setIndex(String propName, final double val, final int row, final int column) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String propNameArg = propName;
		final double valArg = val;
		final int rowArg = row;
		final int columnArg = column;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "setIndex", new Object[] { propNameArg, valArg, rowArg, columnArg });
					}

					PropFeature ret = obj.applyDoubleIndexedDouble(propNameArg, valArg, rowArg, columnArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyDoubleIndexedDouble(propName, val, row, column);
		}

		return result;
	}

	public int[] getIntArray(String propName) {
		return readIntArray(propName);
	}

	public boolean getBoolean(String propName) {
		return readBoolean(propName);
	}

	public double getDouble(String propName) {
		return readDouble(propName);
	}

	/**
	 * Returns the named property value's own key, not the feature's stored state key.
	 */
	public String getKey(String propName) {
		return findAttribute(propName);
	}

	String findAttribute(String tag) {
		return ((PropValueImpl) getPropValue(tag)).getKey_2();
	}

	public String getString(String propName) {
		return readString(propName);
	}

	public String getString(String propName, int index) {
		return readStringAt(propName, index);
	}

	public String getString(String propName, int row, int column) {
		return readStringRange(propName, row, column);
	}

	public double[] getDoubleArray(String propName) {
		return readDoubleArray(propName);
	}

	public double[][] getDoubleMatrix(String propName) {
		return doGetDoubleMatrix(propName);
	}

	public String[] getStringArray(String propName) {
		return readStringArray(propName);
	}

	public String[][] getStringMatrix(String propName) {
		return readStringMatrix(propName);
	}

	public int getInt(String propName) {
		return readInt(propName);
	}

	/**
	 * Returns the name of the property's type; an unknown tag makes getPropValue throw
	 * "Unknown_property".
	 */
	public String getValueType(String tag) {
		return stripNumberSuffix(tag);
	}

	String stripNumberSuffix(String tag_str) {
		return ((PropValueImpl) this
				.getPropValue(tag_str)).getProperty().getType().getTypeName();
	}

	/**
	 * The feature's type is its operation ID.
	 */
	public String getType() {
		return this.getXmeshScopeDot();
	}

	private String getXmeshScopeDot() {
		return this.getOperationID();
	}

	@Override
	String[] getPropertyNames() {
		List<String> mrl = new ArrayList<String>();
		for (Iterator<Entry<String, PropValue>> it = this
				.getProperties().iterator(); it.hasNext();) {
			Map.Entry<String, PropValue> o = it.next();
			mrl.add(o.getKey());
		}

		return mrl.toArray(new String[mrl.size()]);
	}

	/**
	 * Reorders this feature in its container list through moveTo, using the same transaction and
	 * history pattern as the setters.
	 */
	public PropFeature move(final String idxBefore) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String idxBeforeArg = idxBefore;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "move", new Object[] { idxBeforeArg });
					}

					PropFeature ret = obj.moveTo(idxBeforeArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = moveTo(idxBefore);
		}

		return result;
	}

	public EObject getReference(String tag) {
		return doGetReference(tag);
	}

	public ModelEntityList<?> getReferenceContainerList(String tag) {
		return this.getReferenceContainer(tag);
	}

	/**
	 * Same transaction pattern as the setters, but nothing is returned, so the logged call carries
	 * no return value.
	 */
	public void setReferenceContainerList(String tag, final ModelEntityList<?> list) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagArg = tag;
		final ModelEntityList listArg = list;
		if (clientManager != null && !clientManager.isWritable(this)) {
			clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "setReferenceContainerList", new Object[] { tagArg, listArg });
					}

					obj.doSetReferenceContainerList(tagArg, listArg);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(call);
					}

					return null;
				}
			});
		} else {
			doSetReferenceContainerList(tag, list);
		}
	}

	public void doSetReferenceContainerList(String tag, ModelEntityList<?> list) {
		this.getPropValue(tag).setReferenceContainerList(list);
	}

	/**
	 * Stores the new state key; isStateKeyChanged compares without storing.
	 */
	public boolean saveStateKey() {
		return this.refreshKey();
	}

	public boolean isStateKeyChanged() {
		return this.postLoadMigrateRecursive();
	}

	public boolean isvalid() {
		return this.checkValid();
	}

	boolean checkValid() {
		return this.isValid();
	}

	/**
	 * Goes through the transaction and history pattern even though applyVersion returns null at
	 * this level.
	 */
	public AbstractSelection selection(final String sVersion) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String sVersionArg = sVersion;
		AbstractSelection result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (AbstractSelection) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "selection", new Object[] { sVersionArg });
					}

					AbstractSelection ret = obj.applyVersion(sVersionArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = applyVersion(sVersion);
		}

		return result;
	}

	public boolean hasSelection() {
		return this.hasOperationSelection();
	}

	/**
	 * hasProperty checks the operation's property set, while hasPropValue checks the stored map,
	 * so the two can answer differently for the same name.
	 */
	public boolean hasProperty(String name) {
		return this.hasPropertyDefined(name);
	}

	public boolean hasPropValue(String name) {
		return this.doHasPropValue(name);
	}

	private boolean hasPropertyDefined(String name) {
		PropertySet propSet = this.getOperation().getPropSet();
		Property property = propSet.getFromAllProperty(name);
		return property != null ? true : false;
	}

	public List<?> getReferenceArray(String tag) {
		return this.getReferenceList(tag);
	}

	public String[] getSelPropNames() {
		return this.collectSelectionNames();
	}

	public String generateKey() {
		return this.computeKey();
	}

	/**
	 * buildKey treats the array as the list of properties to include, and all others are left out
	 * of the key.
	 */
	public String generateKey(String[] ignoreProperties) {
		return this.buildKey(ignoreProperties);
	}

	/**
	 * Removes one entry at index from a list-like value, through the same transaction pattern.
	 */
	public PropFeature remove(final String name, final int index) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String nameArg = name;
		final int indexArg = index;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "remove", new Object[] { nameArg, indexArg });
					}

					PropFeature ret = obj.removeAt(nameArg, indexArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = removeAt(name, index);
		}

		return result;
	}

	PropFeature removeAt(String name, int index) {
		this.getPropValue(name).remove(index);
		return this;
	}

	/**
	 * Delegates to the value's move with all three indices, through the same transaction pattern.
	 */
	public PropFeature move(final String name, final int index, final int sourceIndex,final int targetIndex) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String nameArg = name;
		final int indexArg = index;
		final int sourceIndexArg = sourceIndex;
		final int targetIndexArg = targetIndex;
		PropFeature result;
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (PropFeature) clientManager.modify(this, new ClientManager.TransactionalOperation<PropFeatureImpl>() {
				public Object execute(PropFeatureImpl obj) {
					History history = obj.getModel().hist();
					MethodCall call = null;
					if (history.shouldLog()) {
						call = new MethodCall(PropFeatureImpl.this, "move", new Object[] { nameArg, indexArg, sourceIndexArg, targetIndexArg });
					}

					PropFeature ret = obj.moveAt(nameArg, indexArg, sourceIndexArg, targetIndexArg);
					if (history.shouldLog()) {
						call.setReturn(ret);
						((HistoryImpl) history).log(call);
					}

					return ret;
				}
			});
		} else {
			result = moveAt(name, index, sourceIndex, targetIndex);
		}

		return result;
	}

	/**
	 * Finds the properties that hang only off options not selected in choice properties. First,
	 * names reached from unselected options are gathered, following every option of any choice
	 * property reached. Then names reached from selected options are gathered, following only
	 * selected options and skipping choices already gathered. The result is the first set minus
	 * the second. Example: choice "mode" with A giving {x}, B giving {y} and value A gives {y}.
	 */
	private HashSet<String> collectChoiceDependents(){
		EMap<String, PropValue> props = this.getProperties();
		
		Stack<String> fillStack = new Stack<String>();
		Stack<String> mainStack = new Stack<String>();
		
		for (PropValue next : getProperties().values()) {
			Property property = ((PropValueImpl)(next)).getProperty();
			if (!property.getType().equals(Property.PropertyType.CHOICE)) {
				continue;
			}

			ChoiceProperty choiceProperty = (ChoiceProperty)property;
			String val = property.getString();
			
			for(String key : property.getCheck().getAllowedValues()){
				if (!key.equals(val)) {
					for (String itemToRemove : choiceProperty.getNames(key)) {
						fillStack.add(itemToRemove);
					}
				}
			}			
		}

		HashSet<String> remove = new HashSet<String>();
		while (!fillStack.isEmpty()) {
			String current = fillStack.pop();
			remove.add(current);

			// Each name pushed must be a key in the properties map, because its value is looked up
			// and cast here.
			Property prop = ((PropValueImpl)(props.get(current))).getProperty();
			if (!prop.getType().equals(Property.PropertyType.CHOICE)) {
				continue;
			}
			
			ChoiceProperty choiceProp = (ChoiceProperty)prop;
			for(String next : choiceProp.getCheck().getAllowedValues()) {
				for(String val : choiceProp.getNames(next)) {
					fillStack.add(val);
				}
			}
		}
		
		for (Iterator<java.util.Map.Entry<String, PropValue>> i = getProperties()
				.iterator(); i.hasNext();) {
			java.util.Map.Entry<String, PropValue> entry = i.next();
			String key = entry.getKey();
			Property property = ((PropValueImpl)(entry.getValue())).getProperty();
			if (!property.getType().equals(Property.PropertyType.CHOICE)) 
				continue;
									
			if(remove.contains(key)){
				continue;
			}
			
			ChoiceProperty choiceProperty = (ChoiceProperty)property;
			String val = property.getString();
			
			// A choice whose current value is itself one of the names to remove adds nothing to
			// the kept set.
			if(remove.contains(val)){
				continue;
			}
			
			for(String key2 : property.getCheck().getAllowedValues()){
				if (key2.equals(val)) {					
					for (String itemToRemove : choiceProperty.getNames(key2)) {
						mainStack.add(itemToRemove);
					}
				}
			}			
		}
		
		HashSet<String> disabler = new HashSet<String>();
		while (!mainStack.isEmpty()) {
			String current = mainStack.pop();
			disabler.add(current);

			Property prop = ((PropValueImpl)(props.get(current))).getProperty();
			if (!prop.getType().equals(Property.PropertyType.CHOICE)) {
				continue;
			}
			
			ChoiceProperty choiceProp = (ChoiceProperty)prop;
			String val = prop.getString();
			for(String next : choiceProp.getCheck().getAllowedValues()) {
				if(!next.equals(val)){
					continue;
				}
				for(String val2 : choiceProp.getNames(next)) {
					mainStack.add(val2);
				}
			}
		}
		
		// A name reachable from both a selected and an unselected branch is kept, so the caller
		// does not skip it.
		remove.removeAll(disabler);
		return remove;
	}

	/** Duplicate the properties of this feature onto the given entity,
	 * repeating until no property value changes any more.
	 * */
	@Override
	public void doCreateDuplicate(ModelEntity entity) {
		PropFeature target = (PropFeature)entity;
		super.doCreateDuplicate(entity);

		//Properties that depend on a choice property picking a non-selected option.
		//These are skipped in the first pass.
		HashSet<String> preSet = collectChoiceDependents();

		// ++count < MAXCOUNT runs passes with count from 1 to 4, so at most four passes are made.
		final int MAXCOUNT = 5;
		int count = 0;
		boolean samePass = true;
		while(samePass && ++count < MAXCOUNT){
			// Each pass takes a snapshot of the target's per-property keys so that only values
			// that differ are copied.
			HashMap<String, String> keymap = new HashMap<String, String>();

			/* Store keys */
			for (Iterator<java.util.Map.Entry<String, PropValue>> iter =
				target.getProperties().iterator(); iter.hasNext();) {
				java.util.Map.Entry<String, PropValue> entry =
					iter.next();
				keymap.put(entry.getKey(), (((PropValueImpl)(entry.getValue()))).getStringKey());
			}

			samePass = false;
			for (Iterator<java.util.Map.Entry<String, PropValue>> iter =
				getProperties().iterator();
				iter.hasNext();) {
				java.util.Map.Entry<String, PropValue> entry =
					iter.next();
				try {
					PropValueImpl propValue = (PropValueImpl)(entry.getValue());
					Property property = propValue.getProperty();

					String key = entry.getKey();
					// Choice dependents are skipped only in the first pass (count 1), so they are
					// copied from the second pass on, once their choice has been set on the
					// target.
					if(preSet.contains(key) && count<2)
						continue;

					PropertyAnnotations annotations = property.getAnnotations();
					// Properties marked not duplicated are skipped; hidden or advanced ones are
					// skipped too unless includeHidden is true or they are marked always included.
					if(annotations.isNotDuplicated() || 
					   (!this.includeHidden() && (annotations.isHidden() || annotations.isAdvanced()) && !annotations.isAlwaysIncluded()))
						continue;

					String currentKey = keymap.get(key);
					String newKey = propValue.getStringKey();
					// A key missing from the target gives null here, which does not match the
					// source key, so the value is copied.
					if (!newKey.equals(currentKey)) {
						samePass = true;
						if (property.hasExternalValue()) {

							switch(property.getType()) {
								case ENTITY_REFERENCE:
								case ATTRIBUTE_REFERENCE:
								case LIST_REFERENCE: {
									target.set(key, propValue.getString());
								}
									break;
								case SELECTION:
									// Selections are copied from the second pass on, after the
									// first pass has set the other values.
									if(count>1){
										ModelEntityImpl thisSelection = (ModelEntityImpl)this.selection(key);
										AbstractSelection targetSel = target.selection(key);
										thisSelection.doCreateDuplicate(targetSel);
									}
									break;
								case REFERENCE_ARRAY: {
									target.set(key, propValue.getStringArray());
								}
									break;
								default:	// Do nothing
							}
						// the string matrix and array, scalar and boolean properties as the matrix, array, string
						// and on/off ones (the db layer's copy, PropFeatureMethod, reads them so)
						} else if (property.getResetType() == Property.ResetType.MATRIX || property.getResetType() == Property.ResetType.STRING_MATRIX) {
							String[][] F = propValue.getStringMatrix();
							target.set(key, F);
						} else if(property.getResetType() == Property.ResetType.ARRAY || property.getResetType() == Property.ResetType.STRING_ARRAY || property.getResetType() == Property.ResetType.SINGLE_OR_ARRAY){
							// Array reset types copy the first row of the value's string matrix.
							String[] F = propValue.getStringMatrix()[0];
							target.set(key, F);								
						} else if (property.getResetType() == Property.ResetType.STRING || property.getResetType() == Property.ResetType.SCALAR) {
							String v = propValue.getString();
							target.set(key, v);
						} else if (property.getResetType() == Property.ResetType.ON_OFF || property.getResetType() == Property.ResetType.BOOLEAN) {
							// Booleans copy as true only when the stored string is "on".
							boolean v = propValue.getString().equals("on");
							target.set(key, v);							
						} else {
							throw new FlException("Failed to duplicate properties");
						}
					}
				} catch(FlException e) {
					// A failed copy, including an unknown reset type, marks the pass as changed so
					// another pass is tried while passes remain.
					samePass = true;
				}
			}
		}

		super.doCreateDuplicate(entity);
		
		// Runs after the property passes and before child features are duplicated.
		postDuplicate(target);

		// Child features are duplicated only when this feature already has a child list; the
		// target's list is created on demand.
		if(this.getFeatureGen() != null){
			PropFeatureListImpl featImp = (PropFeatureListImpl)this.getFeatureGen();
			PropFeatureList targetFLImp = target.getFeature();
			featImp.doCreateDuplicate(targetFLImp);
		}
	}

	/**
	 * Hook for subclasses, empty here; ensureUniqueValue is a helper meant for it.
	 */
	protected void postDuplicate(PropFeature copy) {

	}

	/**
	 * Copies prop's value onto copy only when no feature in copy's container list already holds
	 * that value in prop or in any of props. It returns early when this feature lacks prop or when
	 * copy's container is not a PropFeatureList. Example: prop "name" is "T1" and a sibling's
	 * "name" is "T1", so nothing is set.
	 */
	protected void ensureUniqueValue(String prop, PropFeature copy, String... props) {

		if (!this.hasProperty(prop)) {
			return;
		}

		String attrValue = this.getString(prop);

		PrimitiveModelEntity parent = copy.getContainer();

		if (!(parent instanceof PropFeatureList)) {
			return;
		}

		PropFeatureList parentFeatures = (PropFeatureList)parent;

		// The scan runs over every feature of the list, which can include copy itself.
		for (PropFeature feature : parentFeatures) {
			if (feature.hasProperty(prop)) {
				/* Has a similar property, found duplicate */
				if (attrValue.equals(feature.getString(prop))) {
					return;
				}
			}

			for (String p : props) {
				if (feature.hasProperty(p)) {
					/* Has a similar property, found duplicate */
					if (attrValue.equals(feature.getString(p))) {
						return;
					}
				}
			}
		}

		copy.set(prop, attrValue);
	}

	protected boolean includeHidden() {
		return false;
	}

	/**
	 * Copies the property values of this feature onto the given target,
	 * repeating until no property value changes any more.
	 */
	public void createReset(PropFeature target, boolean isske) {
		// The common reset runs first, and on a save point it is the only property step before the
		// selection reset.
		this.createResetCommon(target, isske);
		if(!isske){
			HashSet<String> preSet = this.collectChoiceDependents();
			final int MAXCOUNT = 25;
			int count = 0;
			boolean samePass = true;
			while(count < MAXCOUNT && samePass){
				HashMap<String, String> keymap = new HashMap<String, String>();

				for (Iterator<java.util.Map.Entry<String, PropValue>> iter =
					target.getProperties().iterator(); iter.hasNext();) {
					java.util.Map.Entry<String, PropValue> entry =
						iter.next();
					
					keymap.put(entry.getKey(), (((PropValueImpl)(entry.getValue()))).getStringKey());
				}

				samePass = false;
				for (Iterator<java.util.Map.Entry<String, PropValue>> iter =
					this.getProperties().iterator();
					iter.hasNext();) {
					java.util.Map.Entry<String, PropValue> entry =
						iter.next();
					PropValueImpl propValue = (PropValueImpl)(entry.getValue());
					Property property = propValue.getProperty();

					String key = entry.getKey();
					if(preSet.contains(key))
						continue;

					PropertyAnnotations annotations = property.getAnnotations();
					if( (annotations.isHidden() || annotations.isAdvanced()) && !annotations.isAlwaysIncluded())
						continue;		
					if( annotations.getWidgetType() == IAnnotation.WidgetType.BUTTON && ! annotations.isAlwaysIncluded())
						continue;

					String currentKey = keymap.get(key);
					String newKey = propValue.getStringKey();
					if (!newKey.equals(currentKey)) {
						samePass = true;
						if (property.hasExternalValue()) {
							switch(property.getType()) {
							case ENTITY_REFERENCE:
							case ATTRIBUTE_REFERENCE:
							case LIST_REFERENCE: {
								target.set(key, propValue.getString());
							}
							break;
							case SELECTION:
								try {
									if(count>0){
										AbstractSelection thisSelection = this.selection(key);
										AbstractSelection targetSel = target.selection(key);
										thisSelection.createReset(targetSel, isske);
									}
								} catch (FlException handled) {

								}
								break;
							case REFERENCE_ARRAY: {
								target.set(key, propValue.getStringArray());
							}
							break;
							default:   break;
							}
						// the string matrix and array, scalar and boolean properties as the matrix, array, string
						// and on/off ones (as doCreateDuplicate copies them)
						} else if (property.getResetType() == Property.ResetType.MATRIX || property.getResetType() == Property.ResetType.STRING_MATRIX) {
							String[][] F = propValue.getStringMatrix();
							target.set(key, F);
						} else if (property.getResetType() == Property.ResetType.ARRAY || property.getResetType() == Property.ResetType.STRING_ARRAY) {
							String[] F = propValue.getStringMatrix()[0];
							target.set(key, F);							
						} else if (property.getResetType() == Property.ResetType.SINGLE_OR_ARRAY) {
							String[] F = propValue.getStringMatrix()[0];
							if(F != null && F.length == 1)
								target.setIndex(key, F[0], 0);
							else
								target.set(key, F);
						} else if (property.getResetType() == Property.ResetType.STRING || property.getResetType() == Property.ResetType.SCALAR) {
							String v = propValue.getString();
							target.set(key, v);
						} else if (property.getResetType() == Property.ResetType.ON_OFF || property.getResetType() == Property.ResetType.BOOLEAN) {
							boolean v = propValue.getString().equals("on");
							target.set(key, v);
						} else {
							throw new FlException("Failed to reset properties");
						}
					}
				}
				count++;
			}		
			
			if(samePass)
				throw new FlException("Failed to reset properties");	
		}
		
		// The feature's own selection is reset after the property passes, for save points as well.
		if (this.hasSelection()) {
			this.createResetSel(target, isske);
		}
	}

	public String getDisplayString(String propName) {
		return getDisplayStringOf(propName);
	}

	public String getDisplayString(String propName, int index) {
		return getIndexedDisplayString(propName, index);
	}

	public String getDisplayString(String propName, int row,
		int column) {

		return getRangeDisplayString(propName, row, column);
	}

	PropFeature moveAt(String name,int index,int sourceIndex,int targetIndex) {
		PropValue p = this.getPropValue(name);
		p.move(index, sourceIndex, targetIndex);
		return this;
	}

	/**
	 * Names come from the operation's property set, in its order, not from the stored map.
	 */
	String[] collectSelectionNames() {
		Vector<String> selNames = new Vector<String>();

		PropertySet propertySet = this.getOperation().getPropSet();
		for (Property property : propertySet.getAllProperties()) {
			if (property.getType().equals(Property.PropertyType.SELECTION)) {
				selNames.add(property.getName());
			}
		}

		return selNames.toArray(new String[selNames.size()]);
	}

	/**
	 * Returns a new list holding the value's references, so changes to the list do not touch the
	 * value.
	 */
	private List<?> getReferenceList(String tag) {
		List<Object> list = new ArrayList<Object>();
		PropValue propValue = this.getPropValue(tag);
		list.addAll(propValue.getReferenceArray());
		return list;
	}

	boolean hasOperationSelection() {
		return this.getOperation().hasSelection();
	}

	/**
	 * The migrator for the model's API version may handle the write itself and return true; then
	 * the stored value is left alone. Booleans reach it as "on" or "off"; the numeric overloads
	 * below pass text made by StringUtil.
	 */
	PropFeature applyBoolean(String propName, boolean val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			val?"on":"off")) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature doSet(String propName, double val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			StringUtil.format(val))) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature doSet(String propName, double[] val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			StringUtil.formatArray(val))) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature doSet(String propName, double[][] val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			StringUtil.formatMatrix(val))) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature applyInt(String propName, int val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			StringUtil.format(val))) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature applyIntArray(String propName, int[] val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName,
			StringUtil.formatArray(val))) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature applyString(String propName, String val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName, val)) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature applyStringArray(String propName, String[] val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName, val)) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	PropFeature applyStringMatrix(String propName, String[][] val) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName, val)) {
			((PropValueImpl) this.getPropValue(propName)).set(val);
		}

		return this;
	}

	/**
	 * The ApiGetSet passed to the migrator carries the index, so a redirected write can land at
	 * the same position.
	 */
	PropFeature applyIndexedString(String propName, String val, int index) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(newApi(index), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName, val)) {
			((PropValueImpl) this.getPropValue(propName)).setIndex(val, index);
		}

		return this;
	}

	PropFeature applyDoubleIndexedString(String propName, String val, int row,
		int column) {
		if (!ApiMigrators.forVersion(getApiVersion()).migrateSet(newApiWith(row, column), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(), propName, val)) {
			((PropValueImpl) this.getPropValue(propName)).setIndex(val, row, column);
		}

		return this;
	}

	PropFeature applyIndexedDouble(String propName, double val, int index) {
		return this.applyIndexedString(propName, StringUtil.format(val), index);
	}

	PropFeature applyDoubleIndexedDouble(String propName, double val, int row,
		int column) {
		return this.applyDoubleIndexedString(propName, StringUtil.format(val), row, column);
	}

	/**
	 * A non-null array from the migrator is evaluated against the dependency cache and parsed as
	 * ints; null means the stored value is read.
	 */
	int[] readIntArray(String tag) {
		String[] api =
			ApiMigrators.forVersion(getApiVersion()).
				migrateGetArray(getApi(), IApiMigrator.ModelFeature.PROPERTY,
					getModelFeatureType(), this.getOperationID(),
					tag);
		if (api != null) {
			ParamDatabase db = this.getParamDatabaseForEval();
			return ParseUtil.toIntArray(db.evaluate(null, api));
		} else
			return ArrayUtil.copy(((PropValueImpl) this.getPropValue(tag)).getIntArray());
	}

	boolean readBoolean(String tag) {
		String api = ApiMigrators.forVersion(getApiVersion()).migrateGetString(getApi(), IApiMigrator.ModelFeature.PROPERTY, getModelFeatureType(), this.getOperationID(), tag);

		// A migrated string counts as true only when it is "on".
		if (api != null)
			return "on".equals(api);
		else {
			return ((PropValueImpl) this.getPropValue(tag)).getBoolean();
		}
	}

	double readDouble(String tag) {
		String api = ApiMigrators.forVersion(getApiVersion()).migrateGetString(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(),
			tag);
		if (api != null) {
			ParamDatabase db = this.getParamDatabaseForEval();
			return ParseUtil.toDouble(db.evaluate((PropertyValueHolder)null, api), this.getConverter());
		} else {
			return ((PropValueImpl) this.getPropValue(tag)).getDouble();
		}
	}

	String readString(String tag) {
		String api = ApiMigrators.forVersion(getApiVersion()).migrateGetString(getApi(), IApiMigrator.ModelFeature.PROPERTY, getModelFeatureType(), this.getOperationID(), tag);
		// A migrated string is returned as is, without evaluation.
		if (api != null)
			return api;
		else
			return ((PropValueImpl) this.getPropValue(tag)).getString();
	}

	/**
	 * Indexed and row-column string reads skip the migrator and read the stored value directly.
	 */
	String readStringAt(String tag, int index) {
		return ((PropValueImpl) getPropValue(tag)).getString(index);
	}

	String readStringRange(String tag, int row, int column) {
		return ((PropValueImpl) getPropValue(tag)).getString(row, column);
	}

	double[] readDoubleArray(String tag) {
		String[] api =
			ApiMigrators.forVersion(getApiVersion()).migrateGetArray(getApi(), IApiMigrator.ModelFeature.PROPERTY, getModelFeatureType(), this.getOperationID(), tag);
		if (api != null) {
			ParamDatabase db = this.getParamDatabaseForEval();
			return ParseUtil.toDoubleArray(db.evaluate(null, api),
				this.getConverter());
		} else {
			return ArrayUtil.copy(((PropValueImpl) this
				.getPropValue(tag)).getDoubleArray());
		}
	}

	double[][] doGetDoubleMatrix(String tag) {
		String[][] api = ApiMigrators.forVersion(getApiVersion()).migrateGetMatrix(getApi(), IApiMigrator.ModelFeature.PROPERTY, getModelFeatureType(), this.getOperationID(), tag);
		if (api != null) {
			ParamDatabase db = this.getParamDatabaseForEval();
			return ParseUtil.toDoubleMatrix(db.evaluate(null, api),
					this.getConverter(), tag);
		} else {
			PropValue value = this.getPropValue(tag);
			return ArrayUtil.copy(((PropValueImpl) value).getDoubleMatrix());
		}
	}

	String[] readStringArray(String tag) {
		String[] api = ApiMigrators.forVersion(getApiVersion()).migrateGetArray(getApi(), IApiMigrator.ModelFeature.PROPERTY, getModelFeatureType(), this.getOperationID(), tag);
		if (api != null) {
			return StringUtil.copy(api);
		} else {
			return StringUtil.copy(((PropValueImpl) this.getPropValue(tag)).getStringArray());
		}
	}

	String[][] readStringMatrix(String tag) {
		String[][] api = ApiMigrators.forVersion(getApiVersion()).migrateGetMatrix(
			this.getApi(),IApiMigrator.ModelFeature.PROPERTY,getModelFeatureType(),this.getOperationID(), tag);
		if (api != null) {
			return StringUtil.copy(api);
		} else {
			return StringUtil.copy(((PropValueImpl) this
				.getPropValue(tag)).getStringMatrix());
		}
	}

	int readInt(String tag) {
		String api = ApiMigrators.forVersion(getApiVersion()).migrateGetString(getApi(), IApiMigrator.ModelFeature.PROPERTY,
			getModelFeatureType(), this.getOperationID(),
			tag);
		if (api != null) {
			ParamDatabase db = this.getParamDatabaseForEval();
			return (int) ParseUtil.toNumber(db.evaluate((PropertyValueHolder)null, api));
		} else {
			return ((PropValueImpl) this.getPropValue(tag)).getInt();
		}		
	}

	private ModelEntityList<?> getReferenceContainer(String tag) {
		PropValue value = this.getPropValue(tag);
		return value.getReferenceContainerList();
	}

	String getDisplayStringOf(String tag) {
		PropValue value = this.getPropValue(tag);
		String displayString = ((PropValueImpl)value).getPropertyDisplayString();

		return displayString;
	}

	String getIndexedDisplayString(String tag, int index) {
		PropValue value = this.getPropValue(tag);
		String displayString = ((PropValueImpl)value).getPropertyDisplayString(index);

		return displayString;
	}

	String getRangeDisplayString(String tag, int row, int column) {
		PropValue value = this.getPropValue(tag);
		String displayString = ((PropValueImpl)value).getPropertyDisplayString(row, column);

		return displayString;
	}

	/**
	 * Places this feature just after the feature tagged idxBefore, or at the front when idxBefore
	 * is null. EList.move takes the new position first. Example: list [a,b,c,d]. Moving d (3)
	 * after a (0) bumps 0 to 1, giving [a,d,b,c]. Moving a (0) after c (2) keeps 2, giving
	 * [b,c,a,d]. Null gives -1 then 0, the front.
	 */
	PropFeature moveTo(String idxBefore) {
		// Asking to move after itself changes nothing.
		if(tag().equals(idxBefore)){
			return this;
		}
		
		ModelEntityList<?> entityList = (ModelEntityList<?>) this.getContainer();
		EList<?> containerList = (EList<?>) ((ModelEntityListImpl)entityList).getList();
		int index = entityList.index(this.tag());
		int newIndex = -1;
		if(idxBefore != null){
			newIndex = entityList.index(idxBefore);
			// An unknown tag throws "Unknown_feature" with the tag as a parameter before anything
			// moves.
			if(newIndex < 0){
				FlException e = new FlException("Unknown_feature");
				e.addParameterPair("Tag", idxBefore);
				throw e;
			}
		}		

		if(newIndex < index){
			newIndex++;
		}

		containerList.move(newIndex, index);
		return this;
	}

	/**
	 * List, plain and entity references return the value's reference; every other type returns its
	 * attribute reference.
	 */
	public EObject doGetReference(String tag) {
		PropValueImpl pvimp = (PropValueImpl) this.getPropValue(tag);
		Property prop = pvimp.getProperty();
		if (prop.getType().equals(Property.PropertyType.LIST_REFERENCE) || prop.getType().equals(Property.PropertyType.REFERENCE)
				|| prop.getType().equals(Property.PropertyType.ENTITY_REFERENCE)) {
			return pvimp.getReference();
		} else {
			return pvimp.getAttributeReference();
		}
	}

	@Override
	public LocalSelection getSelection() {
		checkSelectionPresent();
		return super.getSelection();
	}

	@Override
	public boolean hasMeshInterior() {
		if(this.getOperation().hasSelection()){
			return super.hasMeshInterior();
		}
		else{
			return false;
		}
	}
	/**
	 * Gives the API migrator a view of this feature; -1 in an index means no index. set(String,
	 * String) picks a path from the indices: with new PropApiGetSet(2, -1), set("p", "x") calls
	 * applyIndexedString("p", "x", 2).
	 */
	protected class PropApiGetSet implements ApiGetSet {
		int firstIndex, secondIndex;

		public PropApiGetSet(int firstIndex, int secondIndex) {
			this.firstIndex = firstIndex;
			this.secondIndex = secondIndex;
		}

		public ApiGetSet set(String propName, String[][] val) {
			PropFeatureImpl.this.applyStringMatrix(propName, val);
			return this;
		}

		public ApiGetSet set(String propName, String[] val) {
			PropFeatureImpl.this.applyStringArray(propName, val);
			return this;
		}

		public ApiGetSet set(String propName, String val) {
			if (this.secondIndex != -1)
				PropFeatureImpl.this.applyDoubleIndexedString(propName, val, this.firstIndex, this.secondIndex);
			else if (this.firstIndex != -1)
				PropFeatureImpl.this.applyIndexedString(propName, val, this.firstIndex);
			else
				PropFeatureImpl.this.applyString(propName, val);
			return this;
		}

		public String getString(String propName) {
			return PropFeatureImpl.this.readString(propName);
		}

		public String[][] getMatrix(String propName) {
			return PropFeatureImpl.this.readStringMatrix(propName);
		}

		public String[] getArray(String propName) {
			return PropFeatureImpl.this.readStringArray(propName);
		}

		public String getId() {
			return PropFeatureImpl.this.getOperationID();
		}

		public String getParentId() {
			return "";
		}

		public String[] getFieldId() {
			return new String[]{};
		}


		public int getFirstIndex() {
			return this.firstIndex;
		}

		public int getSecondIndex() {
			return this.secondIndex;
		}

		/**
		 * An index of -1 writes the whole value instead of one entry.
		 */
		public ApiGetSet set(String propName, int index, String val) {
			if(index == -1)
				PropFeatureImpl.this.applyString(propName, val);
			else
				PropFeatureImpl.this.applyIndexedString(propName, val, index);
			return this;
		}

		public ApiGetSet set(String propName, int row, int col, String val) {
			PropFeatureImpl.this.applyDoubleIndexedString(propName, val, row, col);
			return this;
		}

		/**
		 * Throws a RuntimeException for any extension.
		 */
		public ApiGetSet getSpecial(String extention) {
			throw new RuntimeException("Not implemented");
		}

		/**
		 * Returns -1 when there is no parent model or it has no geometry.
		 */
		public int getSDim() {
			if(PropFeatureImpl.this.getParentModel() != null && PropFeatureImpl.this.getParentModel().getGeom() != null){
				return PropFeatureImpl.this.getParentModel().getGeom().getSdim();
			}
			return -1;
		}

		/**
		 * The child view keeps this view's indices.
		 */
		public ApiGetSet getChild(String tag) {
			PropFeatureImpl feat = (PropFeatureImpl)PropFeatureImpl.this.getFeature().get(tag);
			return feat.newApiWith(this.firstIndex, this.secondIndex);
		}

		/**
		 * Goes two containers up, from this feature to its feature list and then to the list's
		 * owner; returns null when that owner is not a PropFeature.
		 */
		public ApiGetSet getParent() {
			PrimitiveModelEntity parent =
				PropFeatureImpl.this.getContainer().getContainer();
			if(parent instanceof PropFeature){
				return ((PropFeatureImpl)parent).newApiWith(this.firstIndex, this.secondIndex);
			} else {
				return null;
			}
		}

		/**
		 * A tag already used in the child list is replaced by a unique one before the child is
		 * created.
		 */
		public ApiGetSet createOtherFeature(String operationID, String tag) {
			if(PropFeatureImpl.this.getFeature().index(tag) >= 0)
				tag = PropFeatureImpl.this.getFeature().uniquetag(tag);

			PropFeatureImpl feat = (PropFeatureImpl)PropFeatureImpl.this.getFeature().create(tag, operationID);
			return feat.newApiWith(this.firstIndex, this.secondIndex);
		}

		/**
		 * Returns a view of the first child with a matching operation ID, or null when there is
		 * none.
		 */
		public ApiGetSet getOtherFeature(String operationID) {
			Iterator<PropFeature> iter = PropFeatureImpl.this.getFeature().iterator();
			while(iter.hasNext()){
				PropFeature feat = iter.next();
				if(feat.getOperationID().equals(operationID))
					return ((PropFeatureImpl)feat).newApiWith(this.firstIndex, this.secondIndex);
			}
			return null;
		}
	}

	/**
	 * newApi sets only the first index; getApi sets neither.
	 */
	private ApiGetSet newApi(int i) {
		return new PropApiGetSet(i, -1);
	}
	private ApiGetSet newApiWith(int i, int j) {
		return new PropApiGetSet(i, j);
	}
	protected ApiGetSet getApi() {
		return new PropApiGetSet(-1, -1);
	}

	/**
	 * The migrator sees features of this class as FEATURE; subclasses can return another kind.
	 */
	protected IApiMigrator.ModelFeature getModelFeatureType() {
		return IApiMigrator.ModelFeature.FEATURE;
	}

	public boolean doHasPropValue(String tag) {
		EMap<String, PropValue> props = this.getProperties();
		return props.containsKey(tag);
	}

	/**
	 * The tag is first mapped to its current name by the migrator; the exception reports that
	 * mapped name, not the tag passed in.
	 */
	public PropValue getPropValue(String tag) {
		String name = ApiMigrators.forVersion(getApiVersion()).migratePropertyName(
			IApiMigrator.ModelFeature.PROPERTY,getModelFeatureType(),getOperationID(),tag);
		EMap<String, PropValue> props = this.getProperties();
		PropValue prop = props.get(name);
		if(prop != null)
			return prop;
		FlException e = new FlException("Unknown_property");
		e.addParameterPair("Property", name);
		throw e;
	}

	private void checkSelectionPresent() {
		if (this.getOperationGen() != null) {
			if (!this.getOperation().hasSelection()) {
				FlException e = new FlException("Property_has_no_selection");
				e.addParameterPair("Property",this.tag());
				throw e;
			}
		}
	}

	protected PropFeature findFeature(String tag,String ztag) {
		return (PropFeature)super.getEntityByTag(this.getFeature(),tag, ztag);
	}

	protected abstract void postInitialize();

	protected abstract void setupOperation();

	protected void afterInitialize() {
	}

	protected boolean isDisabled() {
		return false;
	}

	protected void afterSetup() {
	}

	/**
	 * Marks the feature invalid at the first invalid value; a map with no values leaves it valid.
	 */
	final void updateValidity() {
		for (PropValue val : this.getProperties().values()) {
			if (!val.isValid()) {
				this.setValid(false);
				return;
			}
		}

		this.setValid(true);
	}

	@Override
	protected void updateAssociations(GeomSequence oldGeomSeq, int[][] vertexOrder) {
		for (Iterator<java.util.Map.Entry<String, PropValue>> iter = this.getProperties().iterator();
				iter.hasNext();) {
			java.util.Map.Entry<String, PropValue> entry = iter.next();
			Property.PropertyType type = ((PropValueImpl)entry.getValue()).getProperty().getType();
			if (type.equals(Property.PropertyType.SELECTION)) {
				AbstractSelection internalSelection = entry.getValue().getSelection();
				if (internalSelection instanceof Selection) {
					internalSelection.assocUpdate(oldGeomSeq, vertexOrder);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());

		//Append operation type
		String var = this.getOperationID();
		if (var != null && !var.equals("")) {
			if(sb.length() != 0)
				sb.append("\n");
			sb.append("Operation: ").append(var);
		}

		//Append child nodes
		String childNodes = "";
		// getFeatureGen is used so that printing does not create a child list.
		PropFeatureList fl = this.getFeatureGen();
		if (fl != null) for(PropFeature f : fl) {
			String tag = f.tag();
			if (childNodes.equals("")) {
				childNodes = tag;
			}
			else {
				childNodes = childNodes + ", " + tag;
			}
		}
		if (!childNodes.equals("")) {
			sb.append("\n").append("Child nodes: ").append(childNodes);
		}

		return sb.toString();
	}
	
	/**
	 * The model must be a ModelImpl for the cast to succeed; its dependency cache is the database
	 * that properties and migrated reads evaluate against.
	 */
	public ParamDatabase getParamDatabaseForEval(){
		Model m = this.getModel();
		ModelImpl mi = (ModelImpl)m;
		return mi.getDependencyCache();
	}
}

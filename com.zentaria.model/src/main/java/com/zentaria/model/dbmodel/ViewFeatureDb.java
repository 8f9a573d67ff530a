/*
 * Holds a view feature whose properties can be split between the node's regular storage and a
 * local in-memory PropertySet supplied by a separate view operation. Once initLocalProperties has
 * filled that set, isLocalProperty sends every getter, setter, store, key and display call for a
 * matching name to the local set, mostly under a lock on the set, and other names fall through to
 * PropFeatureDb. Setters on local names run inside runWithSideEffects, which bumps the change
 * counter, queues the side effects fired during the write and runs them after the lock is
 * released. The store overrides record a LocalPropSetTransaction on the root node unless
 * recordTransactions is off, and storeLocalProperties writes the set back through the
 * ViewFeatureMethod. A pair of canvas flags lets setPropertiesFromCanvas apply camera values only
 * while no marked change has happened since clearCanvasPropsChangedByUser.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.LocalPropSetTransaction;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.ViewFeatureMethod;
import com.zentaria.model.method.internal.IViewFeatureInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.CameraFromCanvas;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ILocalPropSideEffect;
import com.zentaria.model.util.LocalPropertySideEffect;
import com.zentaria.nativeutil.properties.CheckedProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.api.ApiMigrators;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ViewFeatureDb extends PropFeatureDb implements IViewFeatureInternal
{	
	/**
	 * Null until initLocalProperties finishes; while null, isLocalProperty returns false and every
	 * call goes to the superclass. Once set, it is also the lock object for local reads and
	 * writes.
	 */
	private PropertySet localPropSet;
	/**
	 * Lookup from migrated property name to local Property, built on first use by getProperty2 and
	 * not rebuilt afterwards.
	 */
	private Map<String, Property> propertyMap;
	/**
	 * Names kept in the local set; null means every property counts as local once localPropSet
	 * exists.
	 */
	private String[] localPropNames;
	/**
	 * True only while storeLocalProperties writes back; the set and store overrides check it so
	 * writes made during write-back take the regular path instead of re-entering the local set.
	 */
	private boolean storing;
	
	/**
	 * Incremented by markChanged on each local write and read by getChangeId.
	 */
	private AtomicInteger changeCounter = new AtomicInteger(0);
	/**
	 * Set by markChanged unless canvas values are being applied; while true, storeCanvasProperties
	 * refuses to apply canvas values.
	 */
	private volatile boolean canvasPropsChanged;
	/**
	 * True only while params.storeProperties runs, so the writes it triggers do not set
	 * canvasPropsChanged.
	 */
	private volatile boolean applyingCanvas;
	/**
	 * Cleared only for the duration of a safeSetLocalProperty call; the store overrides skip
	 * recording a transaction while it is false.
	 */
	private volatile boolean recordTransactions = true;
	
	private AtomicReference<String> cameraProjection = new AtomicReference<>(null);
	
	/**
	 * False while a local write is running and true after its side effects have been drained;
	 * starts false.
	 */
	private volatile boolean sideEffectsAllowed;
	/**
	 * Created by initLocalProperties and filled through addPendingSideEffect while a local write
	 * runs; null before initialization.
	 */
	private List<LocalPropertySideEffect.PendingLocalPropertySideEffect> pendingSideEffects;

	public ViewFeatureDb(Node node)
	{
		super(node);
	}
	
	/**
	 * Narrows the resolved method object; every delegating call in this class relies on it being a
	 * ViewFeatureMethod.
	 */
	@Override
	public ViewFeatureMethod method()
	{
		return (ViewFeatureMethod) resolveMethod();
	}
	
	/**
	 * Hooks the view operation into this feature's events, passing a wrapper around this feature
	 * and the feature itself.
	 */
	@Override
	protected void afterInitialize()
	{
		((IViewOperation)this.getOperation()).addEventHandlers(new EventManagerWrapper(this), this);
	}
		
	/**
	 * Superclass handling comes first, then the same event goes to the operation wrapped in an
	 * EventWrapper.
	 */
	@Override
	public void doHandleEvent(NodeEvent event)
	{
		super.doHandleEvent(event);
		((IViewOperation)this.getOperation()).handleEvent(new EventWrapper(event));
	}

	/**
	 * Creates a child node named "feature" of type "ViewFeatureList" and returns its entity cast
	 * to PropFeatureListDb.
	 */
	@Override
	protected PropFeatureListDb getFeatureListDb()
	{
		PropFeatureListDb lst = (PropFeatureListDb) node.createNode("feature", "ViewFeatureList").getObjectEntity();
		return lst;
	}
	
	/**
	 * The new VIEW operation is registered on this feature with setOperation before
	 * initialize(this) runs on it, and is then returned.
	 */
	@Override
	protected IOperation createOperation()
	{
		IOperation operation = OperationManager.create(OperationType.VIEW, getOperationID());
		this.setOperation(operation);
		((IViewOperation) operation).initialize(this);
		return operation;
	}

	/**
	 * Second-stage initialization is forwarded to the view operation's postCreateInit.
	 */
	@Override
	protected void postInitialize2()
	{
		((IViewOperation)this.getOperation()).postCreateInit(this);
	}

	/**
	 * Marker is "view_" followed by the operation ID; an ID of "3d" gives "view_3d".
	 */
	@Override
	protected String docMarkerText()
	{
		return "view_" + getOperationID();
	}
	
	@Override
	public void createDuplicateView(ViewFeature view)
	{
		method().createDuplicateView(view);
	}

	/**
	 * Forwarded as a "set" call carrying the property name and value.
	 */
	@Override
	protected void onSetValue(String prop, Object value)
	{
		method().set("set", prop, value);
	}

	/**
	 * Packs the name, value and indices into one argument array for a "setIndex" call; indices {2,
	 * 5} give [prop, value, 2, 5], and a single index 4 gives [prop, value, 4].
	 */
	@Override
	protected void onSetIndexedValue(String prop, Object value, int... indices)
	{
		Object[] args = new Object[2 + indices.length];
		args[0] = prop;
		args[1] = value;
		// indices[0] is read unconditionally, so at least one index is required.
		args[2] = indices[0];
		if (indices.length == 2)
			args[3] = indices[1];
		method().set("setIndex", args);
	}

	/**
	 * Forwarded as a "setEntry" call with name, key and value.
	 */
	@Override
	protected void onSetEntryValue(String prop, String key, Object value)
	{
		method().set("setEntry", prop, key, value);
	}

	/**
	 * Runs at most once per feature: a non-null localPropSet returns at once, and the method is
	 * synchronized on the feature. A fresh VIEW operation with the same ID supplies the local
	 * names and the PropertySet, which the method object then fills.
	 */
	@Override
	public synchronized void initLocalProperties()
	{
		if (localPropSet != null)
			return;
		// The queue exists before localPropSet is published, because runWithSideEffects uses it as
		// soon as isLocalProperty can return true.
		pendingSideEffects = new ArrayList<>();
		IViewOperation operation = (IViewOperation) OperationManager.create(
				OperationType.VIEW, getOperationID());
		operation.initialize(this);
		localPropNames = operation.propertiesInLocalPropSet();
		PropertySet propertySet = operation.getPropSet();
		method().initLocalPropset(propertySet, Optional.ofNullable(localPropNames));
		// Assigned last so isLocalProperty stays false until the set is filled.
		localPropSet = propertySet;
	}
	
	/**
	 * Does nothing without a local set or while a write-back is already running; the finally block
	 * clears storing even if the write-back throws.
	 */
	@Override
	public synchronized void storeLocalProperties()
	{
		if (localPropSet != null && !storing)
		{
			storing = true;
			try
			{
				method().storeLocalProperties(localPropSet, Optional.ofNullable(localPropNames));
			}
			finally
			{
				storing = false;
			}
		}
	}

	/**
	 * With a local set, code generation reads values from it and the local names; otherwise the
	 * superclass builds the code from regular storage.
	 */
	@Override
	public String getSetJavaCode(String lang, boolean includeDefaults)
	{
		if (localPropSet == null)
			return super.getSetJavaCode(lang, includeDefaults);
		
		return method().getSetJavaCode(lang, includeDefaults, localPropSet, Optional.ofNullable(localPropNames));
	}
	
	/**
	 * For a local name the key comes from the local Property wrapped in LocalPropValueWrapper,
	 * read under the set's lock.
	 */
	@Override
	public String getKey(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getKey(prop);
		synchronized(localPropSet)
		{
			return PropValueUtil.getPropertyKey(new ViewFeatureMethod.LocalPropValueWrapper(this.getProperty2(prop)));
		}
	}

	/**
	 * Same as getKey but returns the string form of the key.
	 */
	@Override
	public String getStringKey(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringKey(prop);
		synchronized(localPropSet)
		{
			return PropValueUtil.getPropertyStringKey(new ViewFeatureMethod.LocalPropValueWrapper(this.getProperty2(prop)));
		}
	}

	/**
	 * For a local name, includeProps true appends the full key; otherwise it appends the name
	 * followed by the string key, so the value passed in propValue is not used on that path.
	 */
	@Override
	protected void appendPropKey(StringBuilder sb, String propName, PropValuePrim propValue, boolean includeProps)
	{
		if (!isLocalProperty(propName))
			super.appendPropKey(sb, propName, propValue, includeProps);
		else
		{
			synchronized(localPropSet)
			{
				if (includeProps)
					sb.append(PropValueUtil.getPropertyKey(new ViewFeatureMethod.LocalPropValueWrapper(this.getProperty2(propName))));
				else
				{
					sb.append(propName);
					sb.append(PropValueUtil.getPropertyStringKey(
							new ViewFeatureMethod.LocalPropValueWrapper(this.getProperty2(propName))));
				}
			}
		}
	}
	
	/**
	 * A local element move goes straight to the local Property under the lock; this path records
	 * no LocalPropSetTransaction.
	 */
	@Override
	public void doMove(String propName, int[] indices, int newPos)
	{
		if (!isLocalProperty(propName))
		{
			super.doMove(propName, indices, newPos);
			return;
		}
		synchronized(localPropSet)
		{
			this.getProperty2(propName).move(indices, newPos);
		}
	}
	
	/**
	 * Local removal goes straight to the local Property under the lock, with no transaction
	 * recorded.
	 */
	@Override
	public void doRemove(String propName, int index)
	{
		if (!isLocalProperty(propName))
		{
			super.doRemove(propName, index);
			return;
		}
		synchronized(localPropSet)
		{
			this.getProperty2(propName).remove(index);
		}
	}

	/**
	 * A local name outside write-back runs the superclass setter inside runWithSideEffects; during
	 * write-back or for a regular name the superclass setter runs directly. Every set, setIndex
	 * and setEntry overload below follows this pattern.
	 */
	@Override
	public PropFeature set(String prop, boolean value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, value));
		return super.set(prop, value);
	}

	@Override
	public PropFeature set(String prop, boolean[] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, boolean[][] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, double value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, value));
		return super.set(prop, value);
	}

	@Override
	public PropFeature set(String prop, double[] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, double[][] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, int value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, value));
		return super.set(prop, value);
	}

	@Override
	public PropFeature set(String prop, int[] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, int[][] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, String value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, value));
		return super.set(prop, value);
	}

	@Override
	public PropFeature set(String prop, String[] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}

	@Override
	public PropFeature set(String prop, String[][] values)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.set(prop, values));
		return super.set(prop, values);
	}
	
	/**
	 * Two-index form addresses one cell of a matrix property; the same local routing applies.
	 */
	@Override
	public PropFeature setIndex(String prop, boolean value, int index1, int index2)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index1, index2));
		return super.setIndex(prop, value, index1, index2);
	}

	@Override
	public PropFeature setIndex(String prop, boolean value, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index));
		return super.setIndex(prop, value, index);
	}

	@Override
	public PropFeature setIndex(String prop, boolean[] values, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, values, index));
		return super.setIndex(prop, values, index);
	}

	@Override
	public PropFeature setIndex(String prop, double value, int index1, int index2)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index1, index2));
		return super.setIndex(prop, value, index1, index2);
	}

	@Override
	public PropFeature setIndex(String prop, double value, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index));
		return super.setIndex(prop, value, index);
	}

	@Override
	public PropFeature setIndex(String prop, double[] values, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, values, index));
		return super.setIndex(prop, values, index);	
	}

	@Override
	public PropFeature setIndex(String prop, int value, int index1, int index2)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index1, index2));
		return super.setIndex(prop, value, index1, index2);
	}

	@Override
	public PropFeature setIndex(String prop, int value, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index));
		return super.setIndex(prop, value, index);
	}

	@Override
	public PropFeature setIndex(String prop, int[] values, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, values, index));
		return super.setIndex(prop, values, index);
	}

	@Override
	public PropFeature setIndex(String prop, String value, int index1, int index2)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index1, index2));
		return super.setIndex(prop, value, index1, index2);
	}

	@Override
	public PropFeature setIndex(String prop, String value, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, value, index));
		return super.setIndex(prop, value, index);
	}

	@Override
	public PropFeature setIndex(String prop, String[] values, int index)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setIndex(prop, values, index));
		return super.setIndex(prop, values, index);
	}

	/**
	 * Entry setters address a value by key; local names go through runWithSideEffects as above.
	 */
	@Override
	public PropFeature setEntry(String prop, String key, boolean value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setEntry(prop, key, value));
		return super.setEntry(prop, key, value);
	}

	@Override
	public PropFeature setEntry(String prop, String key, double value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setEntry(prop, key, value));
		return super.setEntry(prop, key, value);
	}

	@Override
	public PropFeature setEntry(String prop, String key, int value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setEntry(prop, key, value));
		return super.setEntry(prop, key, value);
	}

	@Override
	public PropFeature setEntry(String prop, String key, String value)
	{
		if (isLocalProperty(prop) && !storing)
			return runWithSideEffects(()->super.setEntry(prop, key, value));
		return super.setEntry(prop, key, value);
	}

	/**
	 * Change marking, queue reset, the write and draining all happen under the set's lock, and the
	 * collected effects run after it is released, so side effects run without that lock held. If
	 * the write throws, no effects run and the queue stays until the next reset. Returns this for
	 * chaining.
	 */
	private PropFeature runWithSideEffects(Runnable operation)
	{
		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		synchronized (localPropSet)
		{
			markChanged();
			resetPendingSideEffects();
			operation.run();
			effects = drainPendingSideEffects();
		}

		effects.forEach(LocalPropertySideEffect.PendingLocalPropertySideEffect::run);
		return this;
	}

	/**
	 * Blocks side effects during the write so they are queued through addPendingSideEffect rather
	 * than run; leftovers from an earlier failed write are dropped here.
	 */
	private void resetPendingSideEffects()
	{
		sideEffectsAllowed = false;
		pendingSideEffects.clear();
	}

	/**
	 * Copies the queue because the shared list is cleared and reused by the next write; with
	 * nothing queued an immutable empty list is returned.
	 */
	private List<LocalPropertySideEffect.PendingLocalPropertySideEffect> drainPendingSideEffects()
	{
		sideEffectsAllowed = true;
		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		if (pendingSideEffects.size() > 0)
			effects = new ArrayList<LocalPropertySideEffect.PendingLocalPropertySideEffect>(pendingSideEffects);
		else
			effects = Collections.emptyList();
		pendingSideEffects.clear();
		return effects;
	}

	/**
	 * Same sequence as runWithSideEffects, but with recordTransactions off so the store overrides
	 * add no LocalPropSetTransaction. Names that are not local, including every name before
	 * initialization, raise IllegalStateException.
	 */
	@Override
	public PropFeature safeSetLocalProperty(String propName, String value)
	{
		if(!isLocalProperty(propName))
		{
			throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
		}

		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		synchronized (localPropSet)
		{
			markChanged();
			resetPendingSideEffects();
			try
			{
				// No transaction is recorded for this change.
				recordTransactions = false;
				setString(propName, value);
				effects = drainPendingSideEffects();
			}
			finally
			{
				// Restored in finally so a failing write does not leave transaction recording
				// switched off.
				recordTransactions = true;
			}
		}

		effects.forEach(LocalPropertySideEffect.PendingLocalPropertySideEffect::run);
		return this;
	}

	@Override
	public PropFeature safeSetLocalProperty(String propName, double value)
	{
		if(!isLocalProperty(propName))
		{
			throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
		}

		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		synchronized (localPropSet)
		{
			markChanged();
			resetPendingSideEffects();
			try
			{
				// No transaction is recorded for this change.
				recordTransactions = false;
				setDouble(propName, value);
				effects = drainPendingSideEffects();
			}
			finally
			{
				recordTransactions = true;
			}
		}

		effects.forEach(LocalPropertySideEffect.PendingLocalPropertySideEffect::run);
		return this;
	}

	@Override
	public PropFeature safeSetLocalProperty(String propName, double[] value)
	{
		if(!isLocalProperty(propName))
		{
			throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
		}

		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		synchronized (localPropSet)
		{
			markChanged();
			resetPendingSideEffects();
			try
			{
				// No transaction is recorded for this change.
				recordTransactions = false;
				setDoubleArray(propName, value);
				effects = drainPendingSideEffects();
			}
			finally
			{
				recordTransactions = true;
			}
		}

		effects.forEach(LocalPropertySideEffect.PendingLocalPropertySideEffect::run);
		return this;
	}

	/**
	 * The boolean is written as a string: true becomes "on" and false becomes "off".
	 */
	@Override
	public PropFeature safeSetLocalProperty(String propName, boolean value)
	{
		if(!isLocalProperty(propName))
		{
			throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
		}

		List<LocalPropertySideEffect.PendingLocalPropertySideEffect> effects;
		synchronized (localPropSet)
		{
			markChanged();
			resetPendingSideEffects();
			try
			{
				// No transaction is recorded for this change.
				recordTransactions = false;
				setString(propName, value ? "on" : "off");
				effects = drainPendingSideEffects();
			}
			finally
			{
				recordTransactions = true;
			}
		}

		effects.forEach(LocalPropertySideEffect.PendingLocalPropertySideEffect::run);
		return this;
	}

	/**
	 * On the local path the old value is read as a string before the new one is set, and both go
	 * into the transaction. If the regular property is a CheckedProperty that is not valid, the
	 * value is also written to regular storage.
	 */
	@Override
	protected void storeDouble(String prop, double value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property property = getProperty2(prop);
			String oldValue = property.getString();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeDouble(prop, value);
		}
		else
			super.storeDouble(prop, value);
	}

	/**
	 * Copying keeps later changes to the caller's array out of the local property and the recorded
	 * transaction. The old value is captured as a string array.
	 */
	@Override
	protected void storeDoubleArray(String prop, double[] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Copy the values before they go into the local property set.
			value = ArrayUtil.copy(value);
			Property property = getProperty2(prop);
			String[] oldValue = property.getStringArray();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeDoubleArray(prop, value);
		}
		else
			super.storeDoubleArray(prop, value);
	}

	/**
	 * Matrix version of storeDoubleArray: the copied matrix is stored locally and recorded, and
	 * the regular property is written too when it is an invalid CheckedProperty.
	 */
	@Override
	protected void storeDoubleMatrix(String prop, double[][] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Copy the values before they go into the local property set.
			value = ArrayUtil.copy(value);
			Property property = getProperty2(prop);
			String[][] oldValue = property.getStringMatrix();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
							new LocalPropSetTransaction.LocalPropSetValue(value),
							new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeDoubleMatrix(prop, value);
		}
		else
			super.storeDoubleMatrix(prop, value);
	}

	/**
	 * Integer version of storeDouble, with the same old-value capture, transaction and fallback to
	 * regular storage.
	 */
	@Override
	protected void storeInt(String prop, int value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property property = getProperty2(prop);
			String oldValue = property.getString();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeInt(prop, value);
		}
		else
			super.storeInt(prop, value);
	}

	/**
	 * Copied like the double array, with the old value captured as strings.
	 */
	@Override
	protected void storeIntArray(String prop, int[] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Copy the values before they go into the local property set.
			value = ArrayUtil.copy(value);
			Property property = getProperty2(prop);
			String[] oldValue = property.getStringArray();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeIntArray(prop, value);
		}
		else
			super.storeIntArray(prop, value);
	}

	/**
	 * Matrix form of storeIntArray, with the same copy, transaction and fallback.
	 */
	@Override
	protected void storeIntMatrix(String prop, int[][] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Copy the values before they go into the local property set.
			value = ArrayUtil.copy(value);
			Property property = getProperty2(prop);
			String[][] oldValue = property.getStringMatrix();
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}

			// Also store on the regular property when it is a checked property without a valid value.
			Property actualProperty = super.getProperty2(prop);
			if (actualProperty instanceof CheckedProperty && !((CheckedProperty) actualProperty).isValid())
				super.storeIntMatrix(prop, value);
		}
		else
			super.storeIntMatrix(prop, value);
	}

	/**
	 * Unlike the numeric stores, the regular write is decided before the local set: it happens
	 * when the local property is a CheckedProperty and either the regular property is invalid or
	 * the local one does not accept the value.
	 */
	@Override
	protected void storeString(String prop, String value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property actualProperty = super.getProperty2(prop);
			Property property = getProperty2(prop);
			String oldValue = property.getString();

			// Also store on the regular property when its value is invalid or the new value is not accepted.
			if ((property instanceof CheckedProperty) && (!((CheckedProperty) actualProperty).isValid() || !((CheckedProperty) property).accepts(value)))
				super.storeString(prop, value);
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}
		}
		else
		{
			// After the regular write, and if a local set exists, the property returned by
			// getProperty2 (the local one for a local name during write-back, the regular one
			// otherwise) also takes the value when its type is SHARED_STRING.
			super.storeString(prop, value);
			if (localPropSet != null)
			{
				synchronized (localPropSet)
				{
					Property property = getProperty2(prop);
					if (property.getType() == Property.PropertyType.SHARED_STRING)
						property.set(value);
				}
			}
		}
	}
	
	/**
	 * Copies the array first, then applies the same regular-write test as storeString with the
	 * whole array passed to accepts.
	 */
	@Override
	protected void storeStringArray(String prop, String[] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Work on a copy of the array.
			value = FlStringUtil.copy(value);
			Property actualProperty = super.getProperty2(prop);
			Property property = getProperty2(prop);
			String[] oldValue = property.getStringArray();
			// Also store on the regular property when its value is invalid or the new value is not accepted.
			if ((property instanceof CheckedProperty) && (!((CheckedProperty) actualProperty).isValid() || !((CheckedProperty) property).accepts(value)))
				super.storeStringArray(prop, value);
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}
		}
		else
			super.storeStringArray(prop, value);
	}

	/**
	 * Acceptance is only tested for single-row values: {{"a","b"}} checks accepts({"a","b"}),
	 * while a two-row matrix reaches regular storage only when the regular property is invalid.
	 */
	@Override
	protected void storeStringMatrix(String prop, String[][] value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			// Work on a copy of the array.
			value = FlStringUtil.copy(value);
			Property actualProperty = super.getProperty2(prop);
			Property property = getProperty2(prop);
			String[][] oldValue = property.getStringMatrix();
			// Also store on the regular property when its value is invalid or a single-row value is not accepted.
			if ((property instanceof CheckedProperty) &&
					(!((CheckedProperty) actualProperty).isValid() || (value != null && value.length == 1 && !((CheckedProperty)property).accepts(value[0]))))
				super.storeStringMatrix(prop, value);
			property.set(value);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue)));
			}
		}
		else
			super.storeStringMatrix(prop, value);
	}

	/**
	 * Writes one cell at row i1, column i2; both indices are kept in the new and old transaction
	 * values.
	 */
	@Override
	protected void storeIndexedEntryInt(String prop, String value, int i1, int i2)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property property = getProperty2(prop);
			String oldValue = property.getString(i1, i2);
			property.setIndex(value, i1, i2);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value, i1, i2),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue, i1, i2)));
			}
		}
		else
			super.storeIndexedEntryInt(prop, value, i1, i2);
	}

	/**
	 * The single value is wrapped in a one-element array for accepts before deciding on the extra
	 * regular write; index i is stored with both transaction values.
	 */
	@Override
	protected void storeEntryInt(String prop, String value, int i)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property actualProperty = super.getProperty2(prop);
			Property property = getProperty2(prop);
			String oldValue = property.getString(i);

			if ((property instanceof CheckedProperty) &&
					(!((CheckedProperty)actualProperty).isValid() || !((CheckedProperty)property).accepts(new String[] { value })))
				super.storeEntryInt(prop, value, i);
			property.setIndex(value, i);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value, i),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue, i)));
			}
		}
		else
			super.storeEntryInt(prop, value, i);
	}

	/**
	 * The old row comes from the full string matrix, so i must be a valid row index of the local
	 * property.
	 */
	@Override
	protected void storeStringArrayIndexed(String prop, String[] value, int i)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property property = getProperty2(prop);
			String[] oldValue = property.getStringMatrix()[i];
			property.setIndex(value, i);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
						new LocalPropSetTransaction.LocalPropSetValue(value, i),
						new LocalPropSetTransaction.LocalPropSetValue(oldValue, i)));
			}
		}
		else
			super.storeStringArrayIndexed(prop, value, i);
	}

	/**
	 * The key is turned into a position with getIndexFromKey, and the entry is then stored and
	 * recorded by that position like an indexed write.
	 */
	@Override
	protected void storeEntryString(String prop, String key, String value)
	{
		if (isLocalProperty(prop) && !storing)
		{
			Property property = getProperty2(prop);
			int keyIdx = method().getIndexFromKey(property, key);
			String oldValue = property.getString(keyIdx);
			property.setIndex(value, keyIdx);

			if (recordTransactions)
			{
				LocalPropSetTransaction.addTransaction(node.getRoot(), new LocalPropSetTransaction(property,
					new LocalPropSetTransaction.LocalPropSetValue(value, keyIdx),
					new LocalPropSetTransaction.LocalPropSetValue(oldValue, keyIdx)));
			}
		}
		else
			super.storeEntryString(prop, key, value);
	}
	
	/**
	 * For a local name the superclass getter runs while holding the local set's lock, so it cannot
	 * interleave with a local write made under the same lock. The getters below follow this
	 * pattern.
	 */
	@Override
	public boolean getBoolean(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getBoolean(prop);
		
		synchronized(localPropSet)
		{
			return super.getBoolean(prop);
		}
	}

	@Override
	public boolean[] getBooleanArray(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getBooleanArray(prop);
		
		synchronized(localPropSet)
		{
			return super.getBooleanArray(prop);
		}
	}

	@Override
	public boolean[][] getBooleanMatrix(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getBooleanMatrix(prop);
		
		synchronized(localPropSet)
		{
			return super.getBooleanMatrix(prop);
		}
	}

	@Override
	public double getDouble(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDouble(prop);
		
		synchronized(localPropSet)
		{
			return super.getDouble(prop);
		}
	}

	@Override
	public double[] getDoubleArray(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDoubleArray(prop);
		
		synchronized(localPropSet)
		{
			return super.getDoubleArray(prop);
		}
	}

	@Override
	public double[][] getDoubleMatrix(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDoubleMatrix(prop);
		
		synchronized(localPropSet)
		{
			return super.getDoubleMatrix(prop);
		}
	}

	/**
	 * Indexed read of a double, locked the same way for local names.
	 */
	@Override
	public double getDouble(String prop, int index)
	{
		if (!isLocalProperty(prop))
			return super.getDouble(prop, index);
		
		synchronized(localPropSet)
		{
			return super.getDouble(prop, index);
		}
	}

	@Override
	public int getInt(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getInt(prop);
		
		synchronized(localPropSet)
		{
			return super.getInt(prop);
		}
	}

	@Override
	public int[] getIntArray(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getIntArray(prop);
		
		synchronized(localPropSet)
		{
			return super.getIntArray(prop);
		}
	}

	@Override
	public int[][] getIntMatrix(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getIntMatrix(prop);
		
		synchronized(localPropSet)
		{
			return super.getIntMatrix(prop);
		}
	}

	@Override
	public String getString(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getString(prop);
		
		synchronized(localPropSet)
		{
			return super.getString(prop);
		}
	}

	@Override
	public String getString(String prop, int index1, int index2)
	{
		if (!isLocalProperty(prop))
			return super.getString(prop, index1, index2);
		
		synchronized(localPropSet)
		{
			return super.getString(prop, index1, index2);
		}
	}

	@Override
	public String getString(String prop, int index)
	{
		if (!isLocalProperty(prop))
			return super.getString(prop, index);
		
		synchronized(localPropSet)
		{
			return super.getString(prop, index);
		}
	}

	/**
	 * Keyed read; local names are read under the set's lock.
	 */
	@Override
	public String getString(String prop, String key)
	{
		if (!isLocalProperty(prop))
			return super.getString(prop, key);
		
		synchronized(localPropSet)
		{
			return super.getString(prop, key);
		}
	}

	@Override
	public String[] getStringArray(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringArray(prop);
		
		synchronized(localPropSet)
		{
			return super.getStringArray(prop);
		}
	}

	@Override
	public String[][] getStringMatrix(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringMatrix(prop);
		
		synchronized(localPropSet)
		{
			return super.getStringMatrix(prop);
		}
	}

	/**
	 * Key position and key list lookups are also locked for local names.
	 */
	@Override
	public int getEntryKeyIndex(String prop, String key)
	{
		if (!isLocalProperty(prop))
			return super.getEntryKeyIndex(prop, key);
		
		synchronized(localPropSet)
		{
			return super.getEntryKeyIndex(prop, key);
		}
	}

	@Override
	public String[] getEntryKeys(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getEntryKeys(prop);
		
		synchronized(localPropSet)
		{
			return super.getEntryKeys(prop);
		}
	}
	
	/**
	 * Reads the local Property directly without taking the lock itself.
	 */
	@Override
	protected boolean getBooleanProp(String key)
	{
		if (!isLocalProperty(key))
			return super.getBooleanProp(key);
		return getProperty2(key).getBoolean();
	}

	/**
	 * An invalid local CheckedProperty makes the read fall back to regular storage; a plain
	 * Property or a valid checked one yields its valid double.
	 */
	@Override
	protected double getDoubleProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDoubleProp(prop);
		Property property = getProperty2(prop);
		return (!(property instanceof CheckedProperty) || ((CheckedProperty) property).isValid()) ? 
				property.getValidDouble() : super.getDoubleProp(prop);
	}

	/**
	 * Same validity fallback as getDoubleProp, for arrays.
	 */
	@Override
	protected double[] getDoubleArrayProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDoubleArrayProp(prop);
		Property property = getProperty2(prop);
		return (!(property instanceof CheckedProperty) || ((CheckedProperty) property).isValid()) ?
				property.getValidDoubleArray() : super.getDoubleArrayProp(prop);
	}

	/**
	 * Reads the local matrix with no validity fallback.
	 */
	@Override
	protected double[][] getDoubleMatrixProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDoubleMatrixProp(prop);
		return getProperty2(prop).getValidDoubleMatrix();
	}

	/**
	 * Integer reads from the local set have no fallback to regular storage.
	 */
	@Override
	protected int getIntProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getIntProp(prop);
		return getProperty2(prop).getValidInt();
	}

	@Override
	protected int[] getIntArrayProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getIntArrayProp(prop);
		return getProperty2(prop).getValidIntArray();
	}

	@Override
	protected int[][] getIntMatrixProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getIntMatrixProp(prop);
		return getProperty2(prop).getValidIntMatrix();
	}

	/**
	 * An invalid local CheckedProperty falls back to the regular string.
	 */
	@Override
	protected String getStringProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringProp(prop);
		Property property = getProperty2(prop);
		return (!(property instanceof CheckedProperty) || ((CheckedProperty) property).isValid()) ? 
				property.getString() : super.getStringProp(prop);
	}

	/**
	 * Cell reads use the local property directly, without a validity check.
	 */
	@Override
	protected String getStringEntryProp(String prop, int row, int col)
	{
		if (!isLocalProperty(prop))
			return super.getStringEntryProp(prop, row, col);
		return getProperty2(prop).getString(row, col);
	}

	/**
	 * Unlike the cell form, this read falls back to regular storage when the local checked
	 * property is invalid.
	 */
	@Override
	protected String getStringEntryProp(String prop, int index)
	{
		if (!isLocalProperty(prop))
			return super.getStringEntryProp(prop, index);
		Property property = getProperty2(prop);
		return (!(property instanceof CheckedProperty) || ((CheckedProperty) property).isValid()) ?
				property.getString(index) : super.getStringEntryProp(prop, index);
	}

	@Override
	protected String[] getStringArrayProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringArrayProp(prop);
		Property property = getProperty2(prop);
		return (!(property instanceof CheckedProperty) || ((CheckedProperty) property).isValid()) ? 
				property.getStringArray() : super.getStringArrayProp(prop);
	}

	/**
	 * Local string matrices are returned with no validity fallback.
	 */
	@Override
	protected String[][] getStringMatrixProp(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getStringMatrixProp(prop);
		return getProperty2(prop).getStringMatrix();
	}

	/**
	 * The name is migrated through the API migrators before lookup, the same way isLocalProperty
	 * does it, so old and new spellings find the same local Property. A name missing from the set
	 * yields null.
	 */
	@Override
	protected Property getProperty2(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getProperty2(prop);

		String localProp = ApiMigrators.get(this.apiMigrationContext()).migrateProperty(IApiMigrator.ModelFeature.VIEW_FEATURE, this.getFeatureType(), this.getOperationID(), prop);
		
		// The lookup map is built lazily from the local property set.
		if (propertyMap == null)
		{
			propertyMap = new HashMap<String, Property>();
			localPropSet.getFromAllProperties(propertyMap);
		}
		return propertyMap.get(localProp);
	}
	
	/**
	 * Local properties cannot hold references; these four methods throw
	 * UnsupportedOperationException for local names and delegate otherwise.
	 */
	@Override
	public ModelEntity getPropertyReference(String prop)
	{
		if (isLocalProperty(prop))
			throw new UnsupportedOperationException("Reference property not supported.");
		return super.getPropertyReference(prop);
	}

	@Override
	public List<ModelEntity> getReferenceArray(String prop)
	{
		if (isLocalProperty(prop))
			throw new UnsupportedOperationException("Reference property not supported.");
		return super.getReferenceArray(prop);
	}

	@Override
	public void setReferenceContainerList(String prop, ModelEntityList<?> lst)
	{
		if (isLocalProperty(prop))
			throw new UnsupportedOperationException("Reference property not supported.");
		super.setReferenceContainerList(prop, lst);
	}

	@Override
	public ModelEntityList<?> getReferenceContainerList(String prop)
	{
		if (isLocalProperty(prop))
			throw new UnsupportedOperationException("Reference property not supported.");
		return super.getReferenceContainerList(prop);
	}

	/**
	 * Display strings for local names come from the local Property under the set's lock.
	 */
	@Override
	public String getDisplayString(String prop)
	{
		if (!isLocalProperty(prop))
			return super.getDisplayString(prop);
		synchronized(localPropSet)
		{
			Property property = getProperty2(prop);
			return property.getDisplayString();
		}
	}

	@Override
	public String getDisplayString(String prop, int index)
	{
		if (!isLocalProperty(prop))
			return super.getDisplayString(prop, index);
		
		synchronized(localPropSet)
		{
			Property property = getProperty2(prop);
			return property.getDisplayString(index);
		}
	}

	@Override
	public String getDisplayString(String prop, int row, int column)
	{
		if (!isLocalProperty(prop))
			return super.getDisplayString(prop, row, column);
		
		synchronized(localPropSet)
		{
			Property property = getProperty2(prop);
			return property.getDisplayString(row, column);
		}
	}

	/**
	 * Support for display strings is reported by the local Property for local names.
	 */
	@Override
	public boolean supportsDisplayString(String prop)
	{
		if (!isLocalProperty(prop))
			return super.supportsDisplayString(prop);
		
		synchronized(localPropSet)
		{
			Property property = getProperty2(prop);
			return property.supportsDisplayString();
		}
	}

	/**
	 * The side effect is wrapped together with this feature in a LocalPropertySideEffect, which is
	 * what lets it ask canRunLocalPropSideEffect and queue itself through addPendingSideEffect.
	 */
	@Override
	public void addSideEffectToLocalProperty(String prop, ILocalPropSideEffect sideEffect)
	{
		if (!isLocalProperty(prop))
			throw new IllegalStateException("The view feature '" + this.tag() + "' has no local property set.");
		
		synchronized(localPropSet)
		{
			this.getProperty2(prop).addSideEffect(new LocalPropertySideEffect(sideEffect, this));
		}
	}

	/**
	 * Builds a fresh wrapper around the same side effect and this feature and passes it to
	 * removeSideEffect.
	 */
	@Override
	public void removeSideEffectFromLocalProperty(String prop, ILocalPropSideEffect sideEffect)
	{
		if (!isLocalProperty(prop))
			throw new IllegalStateException("The view feature '" + this.tag() + "' has no local property set.");

		synchronized(localPropSet)
		{
			this.getProperty2(prop).removeSideEffect(new LocalPropertySideEffect(sideEffect, this));
		}
	}

	/**
	 * False while a local write is in progress, so wrapped side effects defer themselves until the
	 * write is drained.
	 */
	@Override
	public boolean canRunLocalPropSideEffect()
	{
		return sideEffectsAllowed;
	}

	/**
	 * Called while a write holds the set's lock; the list exists only after initLocalProperties.
	 */
	@Override
	public void addPendingSideEffect(LocalPropertySideEffect.PendingLocalPropertySideEffect effect)
	{
		pendingSideEffects.add(effect);
	}

	/**
	 * No local set gives false, a set without a name list gives true for every name, and otherwise
	 * the migrated name is searched in localPropNames; with names {"zoom"}, any name that migrates
	 * to "zoom" is local.
	 */
	private boolean isLocalProperty(String prop)
	{
		if (localPropSet == null)
			return false;
		else if (localPropNames == null)
			return true;
		else
		{
			String localProp = ApiMigrators.get(this.apiMigrationContext()).migrateProperty(
					IApiMigrator.ModelFeature.VIEW_FEATURE, this.getFeatureType(), this.getOperationID(), prop);
			return FlStringUtil.contains(localPropNames, localProp);
		}
	}

	/**
	 * Once a local set exists, its active properties replace the superclass list entirely.
	 */
	@Override
	protected Property[] activeProperties()
	{
		if (localPropSet != null)
		{
			synchronized(localPropSet)
			{
				return localPropSet.getAllActiveProperties();
			}
		}
		return super.activeProperties();
	}

	@Override
	public int getChangeId()
	{
		return changeCounter.get();
	}

	/**
	 * Writes made while canvas values are being applied only bump the counter; any other local
	 * write also blocks later canvas updates.
	 */
	private void markChanged()
	{
		if (!applyingCanvas)
			canvasPropsChanged = true;
		changeCounter.incrementAndGet();
	}

	/**
	 * Takes the set's lock when a local set exists, so canvas values are not applied during a
	 * local write.
	 */
	@Override
	public boolean setPropertiesFromCanvas(CameraFromCanvas params)
	{
		if (localPropSet != null)
		{
			synchronized(localPropSet)
			{
				return storeCanvasProperties(params);
			}
		}
		else
		{
			return storeCanvasProperties(params);
		}
	}

	/**
	 * Returns false without touching any property once a change has been marked; otherwise applies
	 * the values with applyingCanvas on and returns true. The flag is reset in finally even if
	 * storing throws.
	 */
	private boolean storeCanvasProperties(CameraFromCanvas params)
	{
		if (canvasPropsChanged)
			return false;
		else
		{
			applyingCanvas = true;
			try
			{
				params.storeProperties(this);
			}
			finally
			{
				applyingCanvas = false;
			}
			return true;
		}
	}

	/**
	 * Re-enables canvas updates until the next marked change.
	 */
	@Override
	public void clearCanvasPropsChangedByUser()
	{
		canvasPropsChanged = false;
	}

	/**
	 * Stored in an AtomicReference, so the name can be set and read from different threads without
	 * the set's lock; null until first set.
	 */
	@Override
	public void setCameraProjection(String name)
	{
		cameraProjection.set(name);
	}

	@Override
	public String getCameraProjection()
	{
		return cameraProjection.get();
	}

	/**
	 * Sends a TOUCHED named event for this node through the node's event manager.
	 */
	@Override
	public void touch()
	{
		node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
	}
}

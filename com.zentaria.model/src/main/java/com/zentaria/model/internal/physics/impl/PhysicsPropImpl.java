/*
 * Keeps the parameter values of one physics property in an EMF map keyed by tag and keeps them in
 * step with the application property descriptor, which the owning physics interface supplies by
 * tag. Reads and writes first go through an ApiMigrator chosen by the model's API version. Each is
 * tried once with the physics interface ID and once with the ID list from computeValueType0, and
 * the stored ParamValue is used only when neither attempt handles the name. The public set
 * overloads check with the client manager whether this entity is writable. If it is not, they run
 * the same internal setter inside a transactional modify and log a MethodCall to history when
 * logging is on. Whether a parameter is active or visible comes from the descriptor's ActiveSpec
 * and its activators.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.impl.ParamValueImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * EMF-backed entity: containment, the parameter map, the cached descriptor and the hook list are
 * all read and written reflectively through eGet/eSet with PhysicsPackage literals rather than
 * through Java fields.
 */
public class PhysicsPropImpl extends ModelEntityImpl implements PhysicsProp {

	protected PhysicsPropImpl() {
		super();
	}

	@Override
	public void doInitialize() {
		// Runs each queued post-init hook in list order, then empties the list so a later
		// initialize does not replay them, and finally registers this property's event handlers
		// with the model.
		Iterator hookIt = getEventHooks().iterator();
		while (hookIt.hasNext()) {
			PostInitEventHook hook = (PostInitEventHook) hookIt.next();
			hook.doHook();
		}
		// Clearing after the loop rather than inside it avoids changing the list while the
		// iterator walks it.
		getEventHooks().clear();

		// Registration comes after the hooks, so handlers only see the state the hooks left
		// behind.
		getXmeshScopeDot();
	}

	@Override
	public void reInitializeThis(boolean updateReference) {
        // Reconciles the stored parameter map with the parameter names the descriptor knows now.
        // Entries whose key is unknown are dropped, missing names get a fresh default, and kept
        // entries keep their values. For example, with stored tags {a, b, x} and descriptor names
        // {a, b, c}, x is removed, c is created from its spec, and a and b stay untouched. When no
        // descriptor can be resolved the map is left as it is.
        IApplProp oldProp = getProp();
        if(oldProp==null){
            return;
        }
        String[] knownTags = oldProp.getParamNames();
		// A set gives constant-time membership checks while the stored entries are scanned.
		Set knownSet = new HashSet();
		for (int tagI = 0; tagI < knownTags.length; ++tagI) {
			knownSet.add(knownTags[tagI]);
		}
        EMap defaultSettings = getParam();
        Set<String> finished = new HashSet<String>();
		/**
		 * Drop the settings that the property no longer knows and remember
		 * the ones that are kept.
		 */
		List<Map.Entry> removables = new ArrayList<Map.Entry>();
		Iterator it = defaultSettings.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (!knownSet.contains(entry.getKey())) {
				removables.add(entry);

			} else {
                finished.add((String)entry.getKey());
            }
		}
		defaultSettings.removeAll(removables);
		// Create values for the known parameters that are still missing.
        for(String tag : knownTags){
            if (!finished.contains(tag)) {
    			createParamValue(tag, oldProp.getSpec(tag));
    		}
        }

		// Handlers are registered again only when the caller asks, for example after the
		// descriptor reference has changed.
		if (updateReference) {
			getXmeshScopeDot();
		}
	}

	/**
	 * Hands the descriptor the model's event manager, the owning physics interface, this property
	 * and the application so it can attach its event handlers; getProp may resolve and cache the
	 * descriptor on the way.
	 */
	private void getXmeshScopeDot() {
		getProp().addEventHandlers(this.getModel().getModelEventManager(),
				getApplmode(), this, getApplmode().getApp());
	}

    @Override
    protected void preMigrate(){
		// Lets the descriptor migrate this property's stored values from the version the model was
		// saved in to the current migrator version.
		IApplProp oldProp = getProp();
		oldProp.postLoadMigrate(this, getModel().getSavedInVersion(),
				ModelMigrator.getInstance().getCurrentVersion().getValue());
    }

    @Override
    protected EClass eStaticClass() {
        return PhysicsPackage.Literals.PHYSICS_PROP;
    }
    
    /**
     * The physics interface that contains this property, resolved through eGet; most lookups below
     * (IDs, application, features) go through it.
     */
    public Physics getApplmode() {
        return (Physics) eGet(PhysicsPackage.Literals.PHYSICS_PROP__APPLMODE, true);
    }
    
    public void setApplmode(Physics newApplmode) {
        eSet(PhysicsPackage.Literals.PHYSICS_PROP__APPLMODE, newApplmode);
    }
    
    /**
     * The live EMF map from parameter tag to value; entries put or removed here change the model
     * directly.
     */
    public EMap<String,ParamValue> getParam() {
        return (EMap)eGet(PhysicsPackage.Literals.PHYSICS_PROP__PARAM, true);
    }
    
    /**
     * The physics interface is refreshed first if it was marked invalid, for example by
     * findContainingModel.
     */
    public IApplProp getProp() {
    	((PhysicsImpl)getApplmode()).refreshIfInvalid();
		// The descriptor is looked up by this property's tag only while the cache is null; once
		// cached it is returned as is until setPropGen replaces it.
		if (getPropGen() == null) {
			setPropGen(getApplmode().getApp().getProp(tag()));
		}
		return getPropGen();
    }
    
    public IApplProp getPropGen() {
        return (IApplProp)eGet(PhysicsPackage.Literals.PHYSICS_PROP__PROP, true);
    }
    
    public void setPropGen(IApplProp newProp) {
        eSet(PhysicsPackage.Literals.PHYSICS_PROP__PROP, newProp);
    }
    
    /**
     * Stores the descriptor and then creates a default value for every parameter it names; put
     * replaces any existing entry with the same tag, so earlier values for those names are
     * overwritten.
     */
    public void setProp(IApplProp newProp) {
		setPropGen(newProp);
		String[] paramTags = newProp.getParamNames();
		for(String tag:paramTags){
			createParamValue(tag, newProp.getSpec(tag));
		}
    }
    
    /**
     * Hooks queued here are run and cleared by doInitialize.
     */
    public EList<PostInitEventHook> getEventHooks() {
        return (EList)eGet(PhysicsPackage.Literals.PHYSICS_PROP__EVENT_HOOKS, true);
    }
    
	public String getString(String name) {
		return fetchString(name);
	}

	public String[] getStringArray(String name) {
		return fetchStringArray(name);
	}

	public String[][] getDblStringArray(String name) {
		return fetchDblStringMatrix(name);
	}

	/**
	 * Same result as getDblStringArray; both end in fetchDblStringMatrix.
	 */
	public String[][] getStringMatrix(String name) {
		return applyVersion(name);
	}

	String[][] applyVersion(String name) {
		return fetchDblStringMatrix(name);
	}

	public double[] getDoubleArray(String name) {
		return findAttribute(name);
	}

	public double[][] getDoubleMatrix(String name) {
		return stripNumberSuffix(name);
	}

	/**
	 * Reads a double array. A string from the migrator is wrapped in braces so ParseUtil reads it
	 * as an array expression, using the model's unit converter; otherwise the stored ParamValue is
	 * converted against the parameter's spec.
	 */
	double[] findAttribute(String name) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = getShortXmeshScopeDot();
		// First attempt: keyed by this physics interface's own ID.
		String id = migrator.getString(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { getApplmode().getApplmodeID() },
				tag(), name);
		String value = null;
		// Second attempt: keyed by the ID list from computeValueType0, used only when the first
		// attempt returned null.
		if (id == null) {
			id = migrator.getString(apiAdapter,
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(), tag(),
					name);
		}
		if (id != null) {
			value = "{" + id + "}";
		}

		// A null value means the migrator handled neither form, so the stored value is
		// authoritative.
		if (value != null) {
			return ParseUtil.parseDoubleArray(value, name, getConverter());
		} else {
			return ArrayUtil.copyOf(((ParamValueImpl) getParamValue(name))
					.getDoubleArray(getSpec(name)));
		}
	}

	/**
	 * Reads a double matrix, parsing each migrated row when the API migrator
	 * handles the parameter.
	 */
	double[][] stripNumberSuffix(String name) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		// apiForIndex(-1) builds the same unindexed adapter as getShortXmeshScopeDot.
		String[] ids = migrator.getStringArray(
				apiForIndex(-1),
				IApiMigrator.ModelFeature.PHYSICS_PROP, new String[] { getApplmode().getApplmodeID() },
				tag(), name);
		if (ids == null) {
			ids = migrator.getStringArray(
					apiForIndex(-1),
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(), tag(),
					name);
		}

		// Each migrated string becomes one row; with two strings the result has two rows, each
		// parsed from its own braced string, so rows may differ in length.
		if (ids != null) {
			double[][] val = new double[ids.length][];
			for (int i = 0; i < val.length; i++) {
				val[i] = ParseUtil.parseDoubleArray("{" + ids[i] + "}",
						name, getConverter());
			}
			return val;
		} else {
			return ArrayUtil.copyOf(((ParamValueImpl) getParamValue(name))
					.getDoubleMatrix(getSpec(name)));
		}
	}

	/**
	 * Checks activation at entity index 0.
	 */
	public boolean isActive(String name) {
		return isSpecActive(name);
	}

	/**
	 * Same check as isActive(String), but evaluates the activators at the given entity index.
	 */
	public boolean isActive(String name, int physicsEntityIndex) {
		return isActiveAt(name, physicsEntityIndex);
	}

	public boolean hasParam(String name) {
		return containsParam(name);
	}

	/**
	 * Every public set overload follows this pattern. A null client manager, or one that reports
	 * this entity writable, means the internal setter runs directly on this object.
	 */
	public PhysicsProp set(final String key, final String val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			// Otherwise modify runs the operation against a modifiable instance and its return
			// value is cast back to PhysicsProp.
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							// The history record names this original object while the change
							// itself is applied to the modifiable passed in.
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								// The MethodCall is built before the change so the arguments are
								// captured; its return is filled in and logged only after the
								// setter succeeds.
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, val);
								}
								// The internal setters return the object they were called on, so
								// ret is the modifiable.
								PhysicsProp ret = modifiable
										.setStringValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setStringValue(key, val);
		}
	}

	/**
	 * Same transactional pattern as set(String, String); the double is boxed for the history
	 * record, and setDoubleValue turns it into text.
	 */
	public PhysicsProp set(final String key, final double val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Double.valueOf(val));
								}
								PhysicsProp ret = modifiable
										.setDoubleValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setDoubleValue(key, val);
		}
	}

	/**
	 * Same transactional pattern; a null array becomes an empty array inside setStringArrayValue.
	 */
	public PhysicsProp set(final String key, final String[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, val);
								}
								PhysicsProp ret = modifiable
										.setStringArrayValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setStringArrayValue(key, val);
		}
	}

	/**
	 * Same transactional pattern; each element is formatted to text by setDoubleArrayValue.
	 */
	public PhysicsProp set(final String key, final double[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, val);
								}
								PhysicsProp ret = modifiable
										.setDoubleArrayValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setDoubleArrayValue(key, val);
		}
	}

	/**
	 * Same transactional pattern for a string matrix; here null is passed on as is.
	 */
	public PhysicsProp set(final String key, final String[][] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, val);
								}
								PhysicsProp ret = modifiable
										.setStringMatrixValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setStringMatrixValue(key, val);
		}
	}

	/**
	 * Same transactional pattern; the matrix is formatted to a string matrix by
	 * setDoubleMatrixValue.
	 */
	public PhysicsProp set(final String key, final double[][] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, val);
								}
								PhysicsProp ret = modifiable
										.setDoubleMatrixValue(key, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setDoubleMatrixValue(key, val);
		}
	}

	/**
	 * index is 1-based: when the stored value is written, setIndexedString uses index - 1.
	 */
	public PhysicsProp set(final String key, final int index, final String val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index), val);
								}
								PhysicsProp ret = modifiable
										.setIndexedString(key, index, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setIndexedString(key, index, val);
		}
	}

	/**
	 * Same as the indexed string overload, with the double formatted to text.
	 */
	public PhysicsProp set(final String key, final int index, final double val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index),
											Double.valueOf(val));
								}
								PhysicsProp ret = modifiable
										.setIndexedDouble(key, index, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setIndexedDouble(key, index, val);
		}
	}

	/**
	 * Replaces one 1-based row with the given strings, using the same transactional pattern.
	 */
	public PhysicsProp set(final String key, final int index,
			final String[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index), val);
								}
								PhysicsProp ret = modifiable
										.setIndexedStringArray(key, index, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setIndexedStringArray(key, index, val);
		}
	}

	/**
	 * Replaces one 1-based row with the formatted doubles.
	 */
	public PhysicsProp set(final String key, final int index,
			final double[] val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index), val);
								}
								PhysicsProp ret = modifiable
										.setIndexedDoubleArray(key, index, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setIndexedDoubleArray(key, index, val);
		}
	}

	/**
	 * Both indices are 1-based; the stored fallback writes at (index - 1, index2 - 1).
	 */
	public PhysicsProp set(final String key, final int index,
			final int index2, final String val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index),
											Integer.valueOf(index2), val);
								}
								PhysicsProp ret = modifiable
										.setDoubleIndexedString(key, index,
												index2, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setDoubleIndexedString(key, index, index2, val);
		}
	}

	/**
	 * Two-index variant for doubles; the value is formatted and then handled like the string case.
	 */
	public PhysicsProp set(final String key, final int index,
			final int index2, final double val) {
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			return (PhysicsProp) clientManager
				.modify(
						this,
						new ClientManager.TransactionalOperation<PhysicsPropImpl>() {
							public Object execute(PhysicsPropImpl modifiable) {
								History history = modifiable.getModel()
										.hist();
								MethodCall mc = null;
								if (history.shouldLog()) {
									mc = new MethodCall(PhysicsPropImpl.this,
											"set", key, Integer.valueOf(index),
											Integer.valueOf(index2), Double.valueOf(val));
								}
								PhysicsProp ret = modifiable
										.setDoubleIndexedDouble(key, index,
												index2, val);
								if (history.shouldLog()) {
									mc.setReturn(ret);
									((HistoryImpl) history).log(mc);
								}
								return ret;
							}
						});
		} else {
			return setDoubleIndexedDouble(key, index, index2, val);
		}
	}

	/**
	 * Tags come back in the map's iteration order, not sorted.
	 */
	public String[] params() {
    	return currentTagList();
    }

	public String getValueType(String key) {
		return computeValueType(key);
	}

	/**
	 * Classifies a parameter from its spec's dimensions. For a double spec, dims(1)[0] == 1 gives
	 * DoubleArray, anything else gives DoubleMatrix. For string specs, dims(2) of {1,1} together
	 * with dims(1) of {1,1} gives String, dims(2) of {1,1} with dims(1) of {1,3} gives
	 * StringArray, and any other dims(2) gives StringMatrix.
	 */
	String computeValueType(String param) {
		ParamSpec spec = getSpec(param);
		if (spec.isDoubleArray()) {
			if (spec.getDims(1)[0] == 1) {
				return "DoubleArray";
			} else {
				return "DoubleMatrix";
			}
		} else {
			int[] dims1 = spec.getDims(1);
			int[] dims2 = spec.getDims(2);
			if (dims2[0] == 1 && dims2[1] == 1) {
				if (dims1[0] == 1 && dims1[1] == 1) {
					return "String";
				} else {
					return "StringArray";
				}
			} else {
				return "StringMatrix";
			}
		}
	}

	public ParamSpec getSpec(String tag) {
		return lookupSpec(tag);
	}

	public boolean isVisible(String param) {
		return computeVisible(param);
	}

    /**
     * Returns the license rows this property needs after the descriptor has processed the
     * multiphysics step.
     */
    public LicenseType[][] multiphysics(StudyFeature parent, EVAL[] params){
        return applyMultiphysics(parent, params);
    }

    public void updateParams() {
    	findContainingModel();
    }

	/**
	 * Pushes into reference every parameter value of this property that differs from reference's
	 * value, skipping parameters whose spec excludes them from reset. Nothing is done when
	 * containsLiveParameters is true.
	 */
	public void createReset(PhysicsProp reference, boolean containsLiveParameters) {
    	if(containsLiveParameters){
    		return;
    	}
		EMap refSettings = reference.getParam();
    	Iterator keyIt = this.getParam().iterator();
		while (keyIt.hasNext()) {
			Map.Entry entry = (Map.Entry) keyIt.next();
			ParamValue localVal = (ParamValue) entry.getValue();
			ParamSpec spec = getSpec(localVal.getTag());
			if(spec.getAnnotations().isExcludedFromReset()){
				continue;
			}
			// Values are compared as string matrices with deepEquals. A parameter missing from
			// reference compares against null, so it is always pushed.
			String[][] localEntry = localVal.getValue_2();
			String[][] refEntry = null;
			ParamValue refParam = (ParamValue) refSettings.get(localVal
					.getTag());
			if (refParam != null) {
				refEntry = refParam.getValue_2();
			}
			if (!Arrays.deepEquals(localEntry, refEntry)) {
				// A 1x1 value goes through the single-string setter and anything larger through
				// the matrix setter. For example, a local [["5"]] against a reference [["3"]]
				// calls reference.set(tag, "5"). Both go through reference's public set, so its
				// migrator and transaction handling apply.
				if(localVal.length()==1&&localVal.length(0)==1){
					reference.set(localVal.getTag(), localVal.getString());
				}else{
					reference.set(localVal.getTag(), localVal.getValue_2());
				}
			}
		}

    }

	/**
	 * Delegates to the application's muteMultiphysicsEvents.
	 */
	public boolean muteMultiphysics() {
		return postLoadMigrateRecursive();
	}

	private boolean postLoadMigrateRecursive() {
		return getApplmode().getApp().muteMultiphysicsEvents();
	}

	boolean containsParam(String param) {
		return getParam().containsKey(param);
	}

	/**
	 * Updates the stored values against the current specs, drops values
	 * without a spec and creates the values that are missing.
	 */
	void findContainingModel() {
		// Entries whose tag no longer has a spec are gathered here and removed after the scan, for
		// the same iterator reason as in reInitializeThis.
		List foundModels = new ArrayList();

		Iterator paramIt = getParam().iterator();
		while (paramIt.hasNext()) {
			Map.Entry entry = (Map.Entry) paramIt.next();

			ParamSpec spec = getSpec((String) entry.getKey());
			if (spec != null) {
				ParamValue value = ((ParamValue) entry.getValue());
				// Entries that still have a spec are brought up to date with it in place rather
				// than recreated, so their values are kept where updateValue allows.
				value.updateValue(spec);
			}else{
				foundModels.add(entry);
			}
		}
		getParam().removeAll(foundModels);

        String[] knownTags = getProp().getParamNames();
        // Names the descriptor knows but the map lacks get a default value.
        for(String tag:knownTags){
	        if(!hasParam(tag)){
		    	createParamValue(tag, getSpec(tag));
	        }
        }
		((PhysicsImpl) getApplmode()).markInvalid();
	}

	LicenseType[][] applyMultiphysics(StudyFeature parent,
			EVAL... referenceParameters) {
		// An inactive property takes part in no multiphysics step and needs no licenses, so it
		// returns an empty 0x0 array.
		if (!isActive()) {
			return new LicenseType[0][0];
		}
		getProp().multiphysics(getModel(), parent, getApplmode(), this,referenceParameters);
        // Passing false means an inactive property reports nothing, although the check above
        // already covers that.
        return getLicenses(false);
	}

	@Override
	protected LicenseType[][] getLicenses(boolean fullListDemand) {
		// With fullListDemand true, licenses are collected even for an inactive property.
		if(!fullListDemand&&!isActive()){
			return new LicenseType[0][0];
		}
		IApplProp oldProp = getProp();
		List reqList = new ArrayList();
		Iterator paramIt = getParam().values().iterator();
		while (paramIt.hasNext()) {
            ParamValue value = (ParamValue) paramIt.next();
			ParamSpec spec = oldProp.getSpec(value.getTag());
			// Each cell of each value is looked up in its spec's license table, and every row
			// returned is appended. For example, a value [["a","b"]] where "a" maps to two rows
			// and "b" to null adds two rows.
			if(spec.hasLicenseRequirements()){
                String[][] vals = value.getValue_2();
                for(String[] val:vals){
                    for(String v:val){
    					LicenseType[][] req = spec.getLicenseRequirement(v);
    					if (req!=null) {
                            for(LicenseType[] r:req){
                                reqList.add(r);
                            }
    					}

                    }
                }

            }
		}
		// Rows from all parameters are returned as one flat list of rows, without removing
		// duplicates.
		return (LicenseType[][]) ArrayUtil.toArray(reqList,
				LicenseType.class);
	}

	public ParamValue getParamValue(String param) {
		return findParamValue(param);
	}

	/**
	 * The container ID is this property's tag.
	 */
	public String getContainerID() {
        return getModifiedBy();
    }

	/**
	 * Lookup order: migrator with the physics interface ID, then migrator with the ID list, then
	 * the stored value. The first non-null result wins.
	 */
	String fetchString(String key) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = getShortXmeshScopeDot();
		String ret = migrator.getString(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { getApplmode().getApplmodeID() },
				tag(), key);
		if (ret != null) {
			return ret;
		}

		ret = migrator.getString(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(), tag(),
				key);
		if (ret != null) {
			return ret;
		}

		ParamValue value = getParamValue(key);
		return value.getString();
	}

	/**
	 * Same three-step lookup as fetchString; the stored fallback is shaped by the spec of the tag
	 * the value was stored under.
	 */
	String[] fetchStringArray(String name) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = getShortXmeshScopeDot();
		String[] ret = migrator.getStringArray(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { getApplmode().getApplmodeID() },
				tag(), name);
		if (ret != null) {
			return ret;
		}

		ret = migrator.getStringArray(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(),
				tag(), name);
		if (ret != null) {
			return ret;
		}
		ParamValue value = getParamValue(name);
		return value.getStringArray(getSpec(value.getTag()));
	}

	/**
	 * Same three-step lookup, returning a string matrix.
	 */
	String[][] fetchDblStringMatrix(String name) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = getShortXmeshScopeDot();
		String[][] ret = migrator.getStringMatrix(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { getApplmode().getApplmodeID() },
				tag(), name);
		if (ret != null) {
			return ret;
		}

		ret = migrator.getStringMatrix(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(),
				tag(), name);
		if (ret != null) {
			return ret;
		}

		ParamValue value = getParamValue(name);
		return value.getDblStringArray(getSpec(value.getTag()));
	}

	ParamValue findParamValue(String param) {
		/*
		 * The parameter name is first mapped through the API migrator.
		 */
		String useTag = ApiMigrator.forVersion(getApiVersion()).mapParamName(
				IApiMigrator.ModelFeature.PHYSICS_PROP, new String[] { getApplmode().getApplmodeID() },
				tag(), param);
		// The ID-list mapping is tried only when the first mapping left the name unchanged; a name
		// renamed by the first mapping is used directly.
		if (useTag.equals(param)) {
			useTag = ApiMigrator.forVersion(getApiVersion()).mapParamName(
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID, computeValueType0(), tag(),
					param);
		}
		// An unknown name throws FlException carrying the mapped name and the property tag instead
		// of returning null, so callers can use the result without a null check.
		ParamValue val = getParam().get(useTag);
		if (val != null) {
			return val;
		}
		FlException fe = new FlException("Unknown_parameter_X#" + useTag);
		fe.addParameterPair("Property", tag());
		throw fe;
	}

	/**
	 * Returns the current tag of the property.
	 *
	 * @return String Current tag.
	 */
	String getModifiedBy() {
		return this.tag();
	}

	/**
	 * A null value is stored as the empty string.
	 */
	PhysicsProp setStringValue(String name, String value) {
		if (value == null) {
			value = "";
		}
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		// migrator.set returns true when it has handled the name itself, in which case the stored
		// ParamValue is not touched here.
		boolean succeeded = migrator.set(getShortXmeshScopeDot(),
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(getShortXmeshScopeDot(),
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			// The spec is looked up by the ParamValue's own tag, which may differ from name after
			// migrator mapping.
			pv.set(value, getSpec(pv.getTag()));
		}
		return this;
	}

	/**
	 * Numbers are stored as text produced by FormatUtil.format, so reads and writes of doubles
	 * share the string path.
	 */
	PhysicsProp setDoubleValue(String name, double value) {
		return setStringValue(name, FormatUtil.format(value));
	}

	PhysicsProp setStringArrayValue(String name, String[] value) {
		// A null array is stored as an empty array.
		if (value == null) {
			value = new String[0];
		}
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = getShortXmeshScopeDot();
		boolean succeeded = migrator.set(apiAdapter, IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { this.getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(apiAdapter,
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			pv.set(value, getSpec(pv.getTag()));
		}
		return this;
	}

	PhysicsProp setDoubleArrayValue(String name, double[] value) {
		return setStringArrayValue(name, FormatUtil.formatEach(value));
	}

	/**
	 * Unlike the string and array setters, a null matrix is not replaced with an empty one.
	 */
	PhysicsProp setStringMatrixValue(String name, String[][] value) {
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		boolean succeeded = migrator.set(getShortXmeshScopeDot(),
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { this.getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(getShortXmeshScopeDot(),
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			pv.set(value, getSpec(pv.getTag()));
		}
		return this;
	}

	PhysicsProp setDoubleMatrixValue(String name, double[][] value) {
		return setStringMatrixValue(name, FormatUtil.format(value));
	}

	PhysicsProp setIndexedString(String name, int index, String value) {
		if (value == null) {
			value = "";
		}
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		// The adapter carries the 1-based index so migrator code calling back through it writes to
		// the same element.
		ApiSetGet apiAdapter = apiForIndex(index);
		boolean succeeded = migrator.set(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { this.getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(apiAdapter,
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			// The stored value uses 0-based positions, so index 1 writes element 0.
			pv.set(index - 1, value, getSpec(pv.getTag()));
		}
		return this;
	}

	PhysicsProp setIndexedDouble(String name, int index, double value) {
		return setIndexedString(name, index, FormatUtil.format(value));
	}

	PhysicsProp setIndexedStringArray(String name, int index, String[] value) {
		if (value == null) {
			value = new String[0];
		}
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		ApiSetGet apiAdapter = apiForIndex(index);
		boolean succeeded = migrator.set(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { this.getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(apiAdapter,
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			// Replaces the row at index - 1 in the stored value.
			pv.set(index - 1, value, getSpec(pv.getTag()));
		}
		return this;
	}

	PhysicsProp setIndexedDoubleArray(String name, int index, double[] value) {
		return setIndexedStringArray(name, index, FormatUtil.formatEach(value));
	}

	PhysicsProp setDoubleIndexedString(String name, int index1, int index2,
			String value) {
		if (value == null) {
			value = "";
		}
		ApiMigrator migrator = ApiMigrator.forVersion(getApiVersion());
		// The adapter carries both 1-based indices; the fallback below writes at (index1 - 1,
		// index2 - 1), so (2, 3) lands on (1, 2).
		ApiSetGet apiAdapter = apiForIndices(index1,
				index2);
		boolean succeeded = migrator.set(apiAdapter,
				IApiMigrator.ModelFeature.PHYSICS_PROP,
				new String[] { this.getApplmode().getApplmodeID() },
				this.tag(), name, value);
		if (!succeeded) {
			succeeded = migrator.set(apiAdapter,
					IApiMigrator.ModelFeature.PHYSICS_PROP_ANY_ID,
					computeValueType0(),
					this.tag(), name, value);
		}
		if (!succeeded) {
			ParamValue pv = getParamValue(name);
			pv.set(index1 - 1, index2 - 1, value, getSpec(pv.getTag()));
		}
		return this;
	}

	PhysicsProp setDoubleIndexedDouble(String name, int index1, int index2,
			double value) {
		return setDoubleIndexedString(name, index1, index2, FormatUtil.format(value));
	}

	/**
	 * Copies the keys into a new array, so callers can change the result without touching the map.
	 */
	String[] currentTagList() {
		EMap param = getParam();
		ArrayList list = new ArrayList(param.size());
		Iterator it = param.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			list.add((String) entry.getKey());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	@Override
	public Object get(String name) {
		ParamValue paramValue = getParamValue(name);
		// findParamValue throws for unknown names, so the exception here is only reached if it
		// returns null.
		if (paramValue != null) {
			return paramValue.get();
		}
		throw new IllegalArgumentException("Could not find param '" + name + "'");
	}

	/**
	 * View of this property handed to the migrator so migration rules can read and write it. A
	 * value of -1 in firstIndex or secondIndex means that index is absent; otherwise it is
	 * 1-based.
	 */
	private class PropApiAdapter implements ApiSetGet {
		private int firstIndex;
		private int secondIndex;

		public PropApiAdapter(int firstIndex, int secondIndex) {
			this.firstIndex = firstIndex;
			this.secondIndex = secondIndex;
		}

		/**
		 * Reads ignore the stored indices and always return the whole value.
		 */
		public String[] getArray(String name) {
			return fetchStringArray(name);
		}

		public String[][] getMatrix(String name) {
			return fetchDblStringMatrix(name);
		}

		public String getString(String name) {
			return fetchString(name);
		}

		public ApiSetGet set(String key, String value) {
			// The setter is chosen by which indices are present: both gives
			// setDoubleIndexedString, first only gives setIndexedString, neither gives
			// setStringValue. For example, an adapter built as (2, -1) writes element 2 (1-based).
			if (secondIndex != -1) {
				setDoubleIndexedString(key, firstIndex, secondIndex,
						value);
			} else if (this.firstIndex != -1) {
				setIndexedString(key, firstIndex, value);
			} else {
				setStringValue(key, value);
			}
			return this;
		}

		public ApiSetGet set(String key, String[] value) {
			// secondIndex is not consulted here; a set first index replaces that row.
			if (firstIndex != -1) {
				setIndexedStringArray(key, firstIndex, value);
			} else {
				setStringArrayValue(key, value);
			}
			return this;
		}

		public ApiSetGet set(String key, String[][] value) {
			// Matrix writes ignore both stored indices.
			setStringMatrixValue(key, value);
			return this;
		}

		public String getId() {
			return tag();
		}

		public String getParentId() {
			return getApplmode().getApplmodeID();
		}

		public String[] getFieldId() {
			return getApplmode().getApp().getFieldIDs();
		}

		public int getFirstIndex() {
			return firstIndex;
		}

		public int getSecondIndex() {
			return secondIndex;
		}

		/**
		 * Uses the index passed in, not the adapter's own firstIndex.
		 */
		public ApiSetGet set(String key, int index, String value) {
			setIndexedString(key, index, value);
			return this;
		}

		public int getSDim() {
			// Reports -1 when there is no parent model or no geometry to ask.
			if (getParentModel() != null && getParentModel().getGeom() != null) {
				return getParentModel().getGeom().getSdim();
			} else {
				return -1;
			}
		}

		public ApiSetGet getChild(String name) {
			return null;
		}

		public ApiSetGet createOtherFeature(String tag, String type) {
			PhysicsFeature lastFeat = null;
			Physics container = getApplmode();
			// When the feature list already has an entry at type, uniquetag(type) is passed in its
			// place so create does not clash with it.
			if (container.feature().index(type) >= 0) {
				type = container.feature().uniquetag(type);
			}
			lastFeat = container.feature().create(
					type, tag);
			// The new feature's adapter inherits this adapter's indices.
			return ((PhysicsFeatureImpl)lastFeat).getApiSetGet(firstIndex, secondIndex);
		}

		public ApiSetGet getOtherFeature(String name) {
			// Returns the adapter of the first feature whose feature ID equals name, or null when
			// none matches.
			Iterator featIt = getApplmode().getFeature().iterator();
			while (featIt.hasNext()) {
				PhysicsFeature feat = (PhysicsFeature) featIt.next();
				if (feat.getApplfeatureID().equals(name)) {
					return ((PhysicsFeatureImpl)feat).getApiSetGet(firstIndex, secondIndex);
				}
			}
			return null;
		}

		public ApiSetGet getSpecial(String name) {
			throw new RuntimeException("Not implemented");
		}

	}

	/**
	 * The physics interface's own ID followed by its ID list; this array is the key set for every
	 * PHYSICS_PROP_ANY_ID migrator call above.
	 */
	protected String[] computeValueType0() {
		return ArrayUtil.concat(new String[][] {
				new String[] { getApplmode().getApplmodeID() },
				getApplmode().getApplmodeIDs() });
	}

    public boolean hasparam(String param) {
        return hasParam(param);
    }

	@Override
	public void handleEvent(ModelEntityEvent event) {
		// All four event handlers forward to the descriptor together with this property and the
		// application.
		getProp().handleEvent(event, this, getApplmode().getApp());
	}

	@Override
	public void handleEvent(ModelEntityListEvent event) {
		getProp().handleEvent(event, this, getApplmode().getApp());
		
	}

	@Override
	public void handleEvent(ParameterEvent event) {
		getProp().handleEvent(event, this, getApplmode().getApp());
		
	}

	@Override
	public void handleEvent(PropertyEvent event) {
		getProp().handleEvent(event, this, getApplmode().getApp());
		
	}

	/**
	 * No indices: whole-value reads and writes.
	 */
	private ApiSetGet getShortXmeshScopeDot() {
		return new PropApiAdapter(-1, -1);
	}

	private ApiSetGet apiForIndex(int globalIndex) {
		return new PropApiAdapter(globalIndex, -1);
	}

	private ApiSetGet apiForIndices(int index1, int index2) {
		return new PropApiAdapter(index1, index2);
	}

	/**
	 * Activation of the named parameter at entity index 0.
	 */
	boolean isSpecActive(String spec) {
		return isFulfilled(getProp().getActiveSpec(spec), 0);
	}

	boolean isActiveAt(String spec, int index) {
		return isFulfilled(getProp().getActiveSpec(spec), index);
	}

	ParamSpec lookupSpec(String tag) {
		return getProp().getSpec(tag);
	}

	boolean computeVisible(String param) {
		// A parameter without an ActiveSpec is never visible.
		ActiveSpec as = getProp().getActiveSpec(param);
		if (as == null) {
			return false;
		}
		// Active parameters are visible
		if (isFulfilled(as, 0)) {
			return true;
		}
		ParamActivator[] activatedBy = as.getActivatedBy();
		if (activatedBy != null && activatedBy.length > 0) {
			// An inactive parameter is still visible if any of its activators reports it as always
			// visible at index 0.
			for (ParamActivator activator : activatedBy) {
				if (activator.isAlwaysVisible(param, this, 0)) {
					return true;
				}
			}
			return false;
		} else {
			return as.getAlwaysVisible();
		}
	}

	private boolean isFulfilled(ActiveSpec spec, int physicsEntityIndex) {
		// A missing spec counts as inactive.
		if (spec == null) {
			return false;
		}
		// Return true for implicit always active
		ParamActivator[] activatedBy = spec.getActivatedBy();
		// The spec is fulfilled when any activator is fulfilled for this property at the given
		// entity index; checking stops at the first one that is.
		if (activatedBy != null && activatedBy.length > 0) {
			for (ParamActivator activator : activatedBy) {
				if (activator.fulfilled(getApplmode(), this,
						physicsEntityIndex)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Builds a default value from the spec and puts it under tag, replacing any entry already
	 * stored there.
	 */
	private ParamValue createParamValue(String tag, ParamSpec spec) {
		ParamValue pv = ModelFactory.eINSTANCE.createParamValue();
		pv.setTag(tag);
		((ParamValueImpl) pv).initialize(spec);
		getParam().put(tag, pv);
		return pv;
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
    	sb.append(super.toString()).append("\n");
		// Appends the tag on its own line after the base description.
		sb.append("Name: ").append(tag()).append("\n");
		return sb.toString();
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}

	@Override
	protected String getScope() {
		// The scope comes from the container, which must be a ModelEntity or the cast fails.
		return ((ModelEntity) getContainer()).scope();
	}

	@Override
	protected String getOwnModel() {
		return "PhysicsProp";
	}
}

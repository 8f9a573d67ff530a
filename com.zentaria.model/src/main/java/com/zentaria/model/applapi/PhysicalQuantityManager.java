/*
 * Gives static access to three lazily built registries: physical quantities with constants,
 * Physics Builder functions, and material property groups. Each registry is filled from one
 * extension point, both from XML elements parsed directly and from provider classes. Static
 * providers register once when a registry is created; providers flagged dynamic are kept aside and
 * registered only when the registry reloads. Every registry starts stale, so its first getInstance
 * both builds and reloads it, and setManagerInvalid or creatorMapInvalid marks it stale again for
 * the next access. On reload, dynamic entries are removed, entries they displaced are restored
 * from a shadow map, and dynamic providers register afresh.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.applapi.IFunctionOperatorInfo.Type;
import com.zentaria.model.applapi.IPhysicalQuantity.PQCategory;
import com.zentaria.model.applapi.MaterialDB.MatRes;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.functions.FunctionFactory;
import com.zentaria.model.matlib.IExternalMaterialSocket;
import com.zentaria.model.matlib.MaterialFunction;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleMaterialModelList;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.MatrixSymmetry;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin.LogLevel;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

/**
 * Holds no instance state; all data lives in the nested registry singletons reached through their
 * getInstance methods.
 */
public final class PhysicalQuantityManager {
	/**
	 * Cache for getMMPropertyFor3XProperty; only non-null provider answers are stored, so an
	 * unmapped key asks the providers again on every call.
	 */
	private static Map<String, String[][]> legacyPropertyMap = new HashMap<String, String[][]>();
	/**
	 * Messages gathered while loading quantities and functions; cleared when the quantity or
	 * function registry reloads and emptied by getInitError, so each batch is reported at most
	 * once.
	 */
	private static List<String> initErrors = new ArrayList<String>(1);
	/**
	 * Extension point read by getProviders and scanned by all three registries.
	 */
	public static final String PHYSICAL_QUANTITY_PROVIDER_EXTENSION = "com.zentaria.model.physicalquantityprovider";
	
	/**
	 * Provider-delegating lookups below walk this array in the order PluginUtil returns it and
	 * stop at the first non-null answer.
	 */
	private static IPhysicalQuantityProvider[] getProviders() {
		return PluginUtil.getExtensionInstances(PHYSICAL_QUANTITY_PROVIDER_EXTENSION, IPhysicalQuantityProvider.class);
	}
	
	public static PhysicalConstant getPhysConstant(PhysicalConstantID id) {
		// Constants are keyed by enum constant name, so an ID that no provider supplied gives
		// null.
		return getConstantMap().get(id.name());
	}
	
	public static Collection<PhysicalConstant> getPhysConstants() {
		return getConstantMap().values();
	}
	
	/**
	 * Wraps every pending message in one PhysicsAPIException and clears the list, so an immediate
	 * second call returns null.
	 */
	public static Exception getInitError() {
		if (!initErrors.isEmpty()) {
			PhysicsAPIException e = new PhysicsAPIException("Errors_during_physical_quantity_initialization");
			for (String msg : initErrors)
				e.appendMessage(msg);
			initErrors.clear();
			return e;
		}
		return null;
	}
	
	/**
	 * Only categories with at least one listed quantity become keys, and HIDDEN ones only when
	 * showHiddenPQ is set. Each list follows the quantity map's iteration order, which is
	 * insertion order because the map is a LinkedHashMap.
	 */
	public static Map<PQCategory, List<IPhysicalQuantity>> getPQFieldNamesByCategory(boolean showHiddenPQ) {
		final Map<PQCategory, List<IPhysicalQuantity>> map = new HashMap<PQCategory, List<IPhysicalQuantity>>();
		getQuantityMap().forEach((name, p) -> {
			PQCategory category = p.getCategory();
			if (category != PQCategory.HIDDEN || showHiddenPQ) {
				List<IPhysicalQuantity> groupList = map.get(category);
				if (groupList == null) {
					groupList = new ArrayList<IPhysicalQuantity>();
					map.put(category, groupList);
				}
				groupList.add(p);
			}
		});
		return map;
	}
	
	/**
	 * Keys from XML elements were lower-cased on parse; keys from providers are their fieldName as
	 * given.
	 */
	public static String[] getPQFieldNames() {
		Set<String> keys = getQuantityMap().keySet();
		return keys.toArray(new String[keys.size()]);
	}
	
	/**
	 * Sorts by localized description, not by key; each comparison looks up both names through
	 * getID, which cannot fail here because the names come from the same map.
	 */
	public static List<String> getSortedPQFieldNames() {
		class PhysicalQuantityComparator implements Comparator {
			public int compareByDescription(String aPQFieldName, String bPQFieldName) {
				String aDescription = FlLocale.getString(getID(aPQFieldName).descr());
				String bDescription = FlLocale.getString(getID(bPQFieldName).descr());
				return aDescription.compareTo(bDescription);                
			}
			
			public int compare(Object a, Object b) {
				return compareByDescription((String)a, (String)b);
			}
		}
		PhysicalQuantityComparator comparator = new PhysicalQuantityComparator();
		List<String> physicalQuantityNames = new ArrayList<String>(getQuantityMap().keySet());
		Collections.sort(physicalQuantityNames, comparator);
		return physicalQuantityNames;
	}
	
	/**
	 * Only registries already built are marked; none is created here. Each rebuild happens on that
	 * registry's next getInstance call.
	 */
	public static void setManagerInvalid() {
		if (PhysicalQuantityRegistry.instance != null)
			PhysicalQuantityRegistry.instance.markStale();
		if (MaterialModelRegistry.instance != null)
			MaterialModelRegistry.instance.creatorMapInvalid();
		if (FunctionRegistry.instance != null)
			FunctionRegistry.instance.creatorMapInvalid();
	}
	
	private static Map<String, PhysicalQuantity> getQuantityMap() {
		return PhysicalQuantityRegistry.getInstance().quantities;
	}
	
	private static Map<String, PhysicalConstant> getConstantMap() {
		return PhysicalQuantityRegistry.getInstance().constants;
	}
	
	private static Map<String, PhysicalQuantity> getQuantityByVarNameMap() {
		return PhysicalQuantityRegistry.getInstance().quantitiesByVarName;
	}
	
	/**
	 * The name is lower-cased with the English locale before lookup, so "ABC" and "abc" find the
	 * same entry; a miss throws FlException carrying the name instead of returning null.
	 */
	public static IPhysicalQuantity getID(String name) {
		PhysicalQuantity var = getQuantityMap().get(name.toLowerCase(Locale.ENGLISH));
		if (var != null)
			return var;
		else {
			FlException e = new FlException("Unknown_physical_quantity.");
			e.addParameterPair("Physical_quantity", name);
			throw e;
		}
	}
	
	/**
	 * Returns the registry map's live values view.
	 */
	public static Collection<PhysicalQuantity> getID() {
		return getQuantityMap().values();
	}
	
	public static IPhysicalQuantity[] getID(Predicate<IPhysicalQuantity> predicate) {
		return getQuantityMap().values().stream().filter(predicate).toArray(IPhysicalQuantity[]::new);
	}
	
	/**
	 * Unlike getID the name is not lower-cased and a miss returns null; only quantities accepted
	 * for model input are indexed here.
	 */
	public static IPhysicalQuantity getIDByVarName(String varName) {
		return getQuantityByVarNameMap().get(varName);
	}
	
	/**
	 * A null name yields false rather than an exception.
	 */
	public static boolean isID(String name) {
		if (name != null && getQuantityMap().containsKey(name.toLowerCase(Locale.ENGLISH)))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the first non-null answer from the providers, or null when none applies.
	 */
	public static IVariableData getVariableData(AttributeMap dvIn, IModel ofwOrNull) {
		for (IPhysicalQuantityProvider p : getProviders()) {
			IVariableData var = p.getVariableData(dvIn, ofwOrNull);
			if (var != null)
				return var;
		}
		return null;
	}
	
	/**
	 * Keyed by tag; an unknown tag gives null. May trigger a reload of dynamic groups when the
	 * registry is stale.
	 */
	public static MaterialModel getApplMaterialModel(String tag) {
		return MaterialModelRegistry.getInstance().materialModels.get(tag);
	}
	
	public static String[] getAllMaterialModelTags() {
		return MaterialModelRegistry.getInstance().materialModels.keySet().toArray(new String[0]);
	}

	/**
	 * When two groups share an identifier, the one registered last is returned.
	 */
	public static MaterialModel getMaterialModelFromIdentifier(String identifier) {
		return MaterialModelRegistry.getInstance().materialModelsByIdentifier.get(identifier);
	}
	
	/** 
	 * A material model is dynamic if it belongs to the property groups
	 * contributed by dynamic providers.
	 */
	public static boolean isDynamicMaterialModel(String tag) {
		// An unknown tag returns false.
		return MaterialModelRegistry.getInstance().isDynamic2(tag);
	}
	
	/** 
	 * Gets the variable data for a model from the first provider that supplies it.
	 */
	public static IVariableData getVariableData(IModel model) {
		for (IPhysicalQuantityProvider p : getProviders()) {
			IVariableData var = p.getVariableData(model);
			if (var != null)
				return var;
		}
		return null;
	}
	
	/** Creates a multiphysics item from the first provider that supports the entity.
	 */
	public static IMultiphysicsItem createMultiphysicsInstance(ModelEntity jo) {
		for (IPhysicalQuantityProvider p : getProviders()) {
			IMultiphysicsItem mi = p.createMultiphysicsInstance(jo);
			if (mi != null)
				return mi;
		}
		return null;
	}
	
	/**
	 * Default answer maps the key to itself in the default group: key "x" gives {{"def", "x"}}.
	 */
	public static String[][] getMMPropertyFor3XProperty(String keyIn) {
		String[][] materialProperty = new String[][] { { MatRes.def.name(), keyIn } };
		
		String[][] mapping = legacyPropertyMap.get(keyIn);
		// Cache first, then providers in order until one returns non-null.
		if (mapping == null)
			for (IPhysicalQuantityProvider p : getProviders())
				if ((mapping = p.getMMPropertyFor3XProperty(keyIn)) != null)
					break;
		if (mapping != null)
			legacyPropertyMap.put(keyIn, mapping);
		// clone copies only the outer array; the row arrays stay shared with the cached mapping.
		if (mapping != null)
			materialProperty = mapping.clone();
		
		return materialProperty;
	}
	
	/**
	 * Sockets are collected in provider order; a provider returning null is skipped, and a socket
	 * whose ID was already seen aborts with a RuntimeException.
	 */
	public static List<IExternalMaterialSocket> getAllExternalMaterialSockets() {
		List<IExternalMaterialSocket> allSockets = new ArrayList<IExternalMaterialSocket>();
		Set<String> ids = new HashSet<String>();
		
		for (IPhysicalQuantityProvider p : getProviders()) {
			List<IExternalMaterialSocket> sockets = p.getExternalMaterialSockets();
			if (sockets != null)
				for (IExternalMaterialSocket s : sockets) {
					// sanity checks
					String id = s.getID();
					if (ids.contains(id))
						throw new RuntimeException(
								new StringBuilder("Duplicate_external_material_model_ID_X#").append(id).toString());
					allSockets.add(s);
					ids.add(id);
				}
		}
		return allSockets;
	}
	
	/**
	 * Fails when findDuplicateFunctions reports a shadowed name whose current definition is not a
	 * BUILDERFUNC; otherwise returns the registry's own map, not a copy.
	 */
	public static Map<String, IFunctionOperatorInfo> getPhysicsBuilderFunctions() {
		Map<String, IFunctionOperatorInfo> m = FunctionRegistry.getInstance().functions;
		FlException e = FunctionRegistry.getInstance().findDuplicateFunctions();
		if (e != null)
			throw e;
		return m;		
	}
	
	// Encapsulates the global registry of physical quantities.
	private static class PhysicalQuantityRegistry {
		/**
		 * Created by createInstance on the first getInstance; setManagerInvalid leaves it alone
		 * while null.
		 */
		private static PhysicalQuantityRegistry instance = null;
		
		/**
		 * Starts true, so the first getInstance after creation also runs loadQuantities, the only
		 * place dynamic providers are registered.
		 */
		private boolean stale = true;
		private Map<String, PhysicalQuantity> quantities;
		/**
		 * Quantities displaced by a later registration under the same field name, kept so
		 * loadQuantities can restore them once the replacing dynamic entry is gone.
		 */
		private Map<String, PhysicalQuantity> shadowedQuantities;
		/**
		 * Written only for duplicated material properties from static providers and read only by
		 * the develop-mode check in registerProvider.
		 */
		private Map<String, String> varNameToFieldName = new HashMap<String, String>();
		private Map<String, PhysicalConstant> constants;
		/**
		 * Subset of quantities accepted for model input, keyed by variable name; entries must be
		 * removed here whenever their quantity leaves the main map.
		 */
		private Map<String, PhysicalQuantity> quantitiesByVarName;
		/**
		 * Dynamic providers are instantiated once in loadExtensions and re-registered on every
		 * reload.
		 */
		private Collection<IPhysicalQuantityProvider> dynamicProviders = new ArrayList<>();
		
		public static PhysicalQuantityRegistry getInstance() {
			if (instance == null)
				createInstance();
			// While BuilderAreaManager prevents loading development files, a stale registry is
			// returned as is, so dynamic quantities can be missing until that flag clears. Errors
			// are cleared first so only this reload's messages remain.
			if (instance.stale && !BuilderAreaManager.isPreventLoadingOfDevelopmentFiles()) {
				initErrors.clear();
				reload();
			}
			return instance;
		}
		
		private synchronized static void createInstance() {
			instance = new PhysicalQuantityRegistry();
			// Loads parsed quantities, static providers and constants; dynamic providers are
			// merely collected until the first reload.
			instance.init();
		}
		
		public synchronized void markStale() {
			this.stale = true;
		}
		
		private synchronized static void reload() {
			instance.loadQuantities();
		}
		
		private void init() {
			loadExtensions();
			// Constants come from a fresh getProviders call, not from the provider objects created
			// in loadExtensions.
			loadConstants(getProviders());
		}
		
		/**
		 * Reloads the quantities contributed by dynamic providers.
		 */
		private void loadQuantities() {
			// Reset before the work, so a markStale arriving during the reload leaves the registry
			// stale for the next access.
			stale = false;
			Iterator<Map.Entry<String, PhysicalQuantity>> iterator = this.quantities.entrySet().iterator();
			// remove existing entries from dynamic extensions
			while (iterator.hasNext()) {
				PhysicalQuantity pq = iterator.next().getValue();
				if (pq.isDynamic()) {
					// The two-argument remove drops the variable-name entry only if it still
					// points to this quantity, so another quantity owning that name keeps its
					// entry.
					this.quantitiesByVarName.remove(pq.varName(), pq);
					iterator.remove();
				}
			}
			
			// add back shadowed quantities - this covers the case where a dynamic provider
			// has been removed.
			iterator = this.shadowedQuantities.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, PhysicalQuantity> entry = iterator.next();
				// A shadow is restored only when its name is free; otherwise it stays for a later
				// reload.
				if (!this.quantities.containsKey(entry.getKey())) {
					this.quantities.put(entry.getKey(), entry.getValue());
					registerVarName(entry.getValue());
					iterator.remove();
				}
			}
			
			// Re-registering can displace restored entries again, which puts them back into
			// shadowedQuantities.
			for (IPhysicalQuantityProvider pqp : dynamicProviders)
				registerProvider(pqp);
		}
		
		private void loadExtensions() {
			// LinkedHashMap keeps quantities in contribution order, which getPQFieldNames and
			// getPQFieldNamesByCategory expose.
			this.quantities = new LinkedHashMap<String, PhysicalQuantity>();
			this.quantitiesByVarName = new HashMap<>();
			this.shadowedQuantities = new HashMap<>();
			
			IExtensionPoint extensionPoint = PluginUtil.getExtensionPoint(PHYSICAL_QUANTITY_PROVIDER_EXTENSION);
			boolean isDevelop = SystemUtil.isDevelop();
			for (IExtension extension : extensionPoint.getExtensions()) {
				IConfigurationElement classConf = null;
				for (IConfigurationElement conf : extension.getConfigurationElements()) {
					if (conf.getName().equals("physicalquantity")) {
						try {
							// A NumberFormatException from one element is recorded in initErrors
							// and the remaining elements still load; other exceptions propagate.
							parseQuantity(conf);
						}
						catch (NumberFormatException e) {
							initErrors.add(e.getMessage());
						}
					}
					else if (conf.getName().equals("class"))
						classConf = conf;
				}
				
				if (classConf != null) {
					// The provider is created after all elements of its extension are parsed, so
					// its quantities replace parsed ones of the same name and push those into
					// shadowedQuantities.
					IPhysicalQuantityProvider pqp = (IPhysicalQuantityProvider) PluginUtil.createExtension(classConf, isDevelop);
					if (pqp != null)
						if (pqp.isDynamic())
							this.dynamicProviders.add(pqp);
						else
							registerProvider(pqp);

				}
				
			}
			
			// Runs before any dynamic provider is registered, so every PhysicalQuantityID must
			// come from XML or a static provider.
			if (isDevelop) {
				checkQuantityIds();
			}		
		}
		
		private void parseQuantity(IConfigurationElement e) {
			// name is required; lower-cased with the English locale to match getID and isID.
			String name = e.getAttribute("name").toLowerCase(Locale.ENGLISH);
			String varName = e.getAttribute("varname");
			String descr = e.getAttribute("descr");
			String symbol = e.getAttribute("symbol");
			String catName = e.getAttribute("category");
			// A size such as "3x3" becomes {3, 3}.
			int[] size = ArrayUtil.toIntArray(e.getAttribute("size").split("x"));
			boolean isMaterial = Boolean.valueOf(e.getAttribute("material"));
			String modelInput = e.getAttribute("modelinput");
			boolean isModelInput = modelInput != null ? Boolean.valueOf(modelInput) : false;
			String defValues = e.getAttribute("defaultvalue");
			String[][] defaultValues = null;
			if (defValues != null && defValues.length() > 0) {
				// Defaults are a comma list filled row by row: size 2x2 with "1,0,0,1" gives
				// {{1,0},{0,1}}. The list needs at least size[0]*size[1] entries and the size at
				// least two parts.
				String[] defaultStrVal = defValues.split(",");
				defaultValues = new String[size[0]][size[1]];
				int idx = 0;
				for (int i = 0; i < size[0]; i++)
					for (int j = 0; j < size[1]; j++)
						defaultValues[i][j] = defaultStrVal[idx++];
			}
		
			String physUnitStr = e.getAttribute("physicaldimension");
			// physicaldimension is a comma-separated list of integers.
			int[] physUnit = ArrayUtil.toIntArray(physUnitStr.split(","));
			// When varname equals the symbol, the variable name is derived from the symbol
			// instead.
			if (varName.equals(symbol))
				varName = FlStringUtil.getVarNameFromSymbol(symbol);
			PhysicalQuantity pq = new PhysicalQuantity(name, varName, descr, symbol, size, physUnit, isMaterial, defaultValues).setCategory(IPhysicalQuantity.getCategory(catName));
			// The result of doNotUseForModelInput replaces pq before registration.
			if (!isModelInput)
				pq = pq.doNotUseForModelInput();
			// A repeated name from XML overwrites the earlier entry without shadowing it.
			this.quantities.put(name, pq);
			registerVarName(pq);
		}
		
		private void registerProvider(IPhysicalQuantityProvider pqp) {
			// Each quantity replaces any entry of the same field name; the replaced one loses its
			// variable-name entry, is logged and recorded in initErrors, and may be shadowed.
			List<PhysicalQuantity> provQuantites = pqp.create();
			for (PhysicalQuantity pq : provQuantites) {
				String pqName = pq.fieldName();
				PhysicalQuantity old = this.quantities.put(pqName, pq);
				if (old != null) {
					this.quantitiesByVarName.remove(old.varName(), old);
					// log error but continue
					String msg = "Duplicate definition of the physical quantity with name: " + pqName;
					initErrors.add(msg);
					CsPlugin.log(LogLevel.ERROR, msg);
					// A shadow is stored when none exists for the name, and a non-dynamic
					// displaced quantity always overwrites an existing shadow, so a static
					// original beats an intermediate dynamic one.
					if (!shadowedQuantities.containsKey(pqName) || !old.isDynamic()) {
						shadowedQuantities.put(pqName, old);
					}
					// Reached only for duplicated field names; in develop mode a static provider's
					// material property whose varName was already recorded by this check aborts
					// loading.
					if (pq.isMaterialProp() && !pqp.isDynamic()) {
						// developer sanity-check for material property variables
						if (varNameToFieldName.containsKey(pq.varName()) && SystemUtil.isDevelop())
							throw new RuntimeException(
									"Duplicate definition of material parameter variable '" + pq.varName() + "'\n" +
									"id 1: " + varNameToFieldName.get(pq.varName()) + "\n" +
									"id 2: " + pqName);
						varNameToFieldName.put(pq.varName(), pq.fieldName());
					}
				}
				// Quantities without a category take the provider's default.
				if (pq.getCategory() == null)
					pq.setCategory(pqp.defaultCategory());
				registerVarName(pq);
			}
		}
		
		public void registerVarName(PhysicalQuantity pq) {
			String varName = pq.varName();
			// An empty varName leaves the variable-name map untouched.
			if ("".equals(varName)) {
				// if we don't have a varName then there's no point in
				// exposing it in the model input info dialog
				pq.doNotUseForModelInput();
				return;
			}
			PhysicalQuantity duplicate = this.quantitiesByVarName.get(varName);
			// A clash only throws when the new quantity is accepted for model input; otherwise the
			// quantity is simply not indexed.
			if (duplicate != null && pq.isValidForModeInput())
				throw new RuntimeException(
						"Duplicate variable name definition '" + varName + "' of the physical quantities:\n" +
								"previous: " + duplicate.fieldName() + "\n" +
								"current: " + pq.fieldName());
			if (pq.isValidForModeInput())
				this.quantitiesByVarName.put(varName, pq);
		}
		
		/**
		 * Outside develop mode a later provider silently overwrites a constant of the same name;
		 * in develop mode the duplicate throws.
		 */
		private void loadConstants(IPhysicalQuantityProvider[] providers) {
			this.constants = new HashMap<String, PhysicalConstant>();
			for (IPhysicalQuantityProvider p : providers) {
				List<PhysicalConstant> constants = p.createConstants();
				for (PhysicalConstant physConstant : constants) {
					String cName = physConstant.getIdentifier().name();
					if (this.constants.containsKey(cName) && SystemUtil.isDevelop())
						throw new RuntimeException("Duplicate definition of " + cName);
					this.constants.put(cName, physConstant);
				}
			}
			
			// Perform sanity check
			if (this.constants.size() < PhysicalConstantID.values().length) {
				for (PhysicalConstantID id : PhysicalConstantID.values()) {
					String name = id.name();
					if (!this.constants.containsKey(name) && SystemUtil.isDevelop())
						throw new RuntimeException(
								"Physical constant ID '" + name + "' does not belong to an object.");
				}
			}
		}
		
		private void checkQuantityIds() {
			if (SystemUtil.isDevelop())
				for (IPhysicalQuantity pqid : PhysicalQuantityID.values()) {
					// Compares against the main map keys, so an ID must match the exact stored
					// key, which is lower-case for XML quantities.
					if (!this.quantities.containsKey(pqid.fieldName()))
						throw new RuntimeException(
								"Physical quantity ID '" + pqid.fieldName() + "' does not belong to an object.");
				}
		}
		
	}
	
	/**
	 * Mirrors the quantity registry for Physics Builder functions and also listens to
	 * ApplModeCreatorManager, whose creatorMapInvalid marks it stale.
	 */
	private static class FunctionRegistry implements ApplModeCreatorListener {
		private static FunctionRegistry instance = null;
		
		/**
		 * Starts true, so the first getInstance registers the dynamic providers through
		 * reloadFunctions.
		 */
		private boolean stale = true;
		private Map<String, IFunctionOperatorInfo> functions;
		/**
		 * Functions displaced by a later registration under the same name; restored on reload and
		 * inspected by findDuplicateFunctions.
		 */
		private Map<String, IFunctionOperatorInfo> shadowedFunctions;
		private Collection<IPhysicalQuantityProvider> dynamicProviders = new ArrayList<>();
		
		public static FunctionRegistry getInstance() {
			if (instance == null)
				createInstance();
			// Same reload rule as the quantity registry; clearing the shared list here also drops
			// pending quantity messages.
			if (instance.stale && !BuilderAreaManager.isPreventLoadingOfDevelopmentFiles()) {
				initErrors.clear();
				reload();
			}
			return instance;
		}
		
		private synchronized static void createInstance() {
			instance = new FunctionRegistry();
			instance.init();
			// The listener is added only after init, once the maps exist.
			ApplModeCreatorManager.getInstance().addListener(instance);
		}
		
		private synchronized static void reload() {
			instance.reloadFunctions();
		}
		
		@Override
		public void creatorMapChanged() {
			// do nothing
		}
		
		@Override
		public void creatorMapInvalid() {
			this.stale = true;
		}
		
		private void init() {
			loadExtensions();
		}
		
		private void reloadFunctions() {
			stale = false;
			Iterator<Map.Entry<String, IFunctionOperatorInfo>> iterator = this.functions.entrySet().iterator();
			// remove existing entries from dynamic extensions
			while (iterator.hasNext()) {
				IFunctionOperatorInfo fi= iterator.next().getValue();
				// Every BUILDERFUNC entry is removed, whichever provider added it; other types,
				// such as the STATICBUILDERFUNC entries from parseTensorFunction, stay.
				if (fi.type() == IFunctionOperatorInfo.Type.BUILDERFUNC)
					iterator.remove();
			}
			
			// add back shadowed functions - this covers the case where a dynamic provider
			// has been removed.
			iterator = this.shadowedFunctions.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, IFunctionOperatorInfo> entry = iterator.next();
				// A shadow is restored only when its name is free; otherwise it stays for a later
				// reload.
				if (!this.functions.containsKey(entry.getKey())) {
					this.functions.put(entry.getKey(), entry.getValue());
					iterator.remove();
				}
			}
			
			for (IPhysicalQuantityProvider pqp : this.dynamicProviders)
				registerProvider(pqp);
			
		}
		
		private FlException findDuplicateFunctions() {
			// Each shadowed name whose current definition is not a BUILDERFUNC is added as a
			// parameter; with none the method returns null instead of an exception.
			PhysicsAPIException e = new PhysicsAPIException("Encountered_duplicate_Physics_Builder_functions");
			for (Map.Entry<String, IFunctionOperatorInfo> entry : shadowedFunctions.entrySet()) {
				IFunctionOperatorInfo fio = this.functions.get(entry.getKey());
				if (fio != null && fio.type() != IFunctionOperatorInfo.Type.BUILDERFUNC)
					e.addParameterPair("Function", entry.getKey());
			}
			
			if (e.getParameterPairs().size() == 0 || e.getParameterPairs().get(0) == null)
				e = null;
			return e;
		}
		
		private void loadExtensions() {
			// Plain HashMap, so the order of functions is not defined.
			this.functions = new HashMap<String, IFunctionOperatorInfo>();
			this.shadowedFunctions = new HashMap<String, IFunctionOperatorInfo>();
			
			IExtensionPoint extensionPoint = PluginUtil.getExtensionPoint(PHYSICAL_QUANTITY_PROVIDER_EXTENSION);
			boolean isDevelop = SystemUtil.isDevelop();
			for (IExtension extension : extensionPoint.getExtensions()) {
				IConfigurationElement classConf = null;
				for (IConfigurationElement conf : extension.getConfigurationElements()) {
					if (conf.getName().equals("tensorfunction")) {
						try {
							// A NumberFormatException from one element is recorded and loading
							// goes on.
							parseTensorFunction(conf, isDevelop);
						}
						catch (NumberFormatException e) {
							initErrors.add(e.getMessage());
						}
					}
					else if (conf.getName().equals("class"))
						classConf = conf;
				}
				
				if (classConf != null) {
					// As for quantities, static providers register at once and dynamic ones wait
					// for reloadFunctions.
					IPhysicalQuantityProvider pqp = (IPhysicalQuantityProvider) PluginUtil.createExtension(classConf, isDevelop);
					if (pqp != null) {
						if (pqp.isDynamic())
							this.dynamicProviders.add(pqp);
						else
							registerProvider(pqp);
					}
				}
			}
		}
		
		private void parseTensorFunction(IConfigurationElement e, boolean develop) {
			String pluginID = e.getNamespaceIdentifier();
			String name = e.getAttribute("name");
			// The "phb." prefix is added when missing: "grad" becomes "phb.grad".
			if (!name.startsWith("phb."))
				name = "phb." + name;
			String description = e.getAttribute("description");
			// Constructor arguments keep a fixed order: output type, argument names, useSize,
			// sizeArray, expression, plus the parsed size for template output.
			List<Object> opArgs = new ArrayList<>();
			BuilderTensorFunctionInfo info = new BuilderTensorFunctionInfo(name, Type.STATICBUILDERFUNC);
			info.descriptions(description);
			String outputType = e.getAttribute("outputType");
			opArgs.add(outputType);
			String[] arguments = FlStringUtil.split(e.getAttribute("arguments"), ',', true);
			opArgs.add(arguments);
			// Exactly as many arguments as listed names are accepted.
			info.allowedNArgs(new int[] {arguments.length});
			String[] useSize = FlStringUtil.split(e.getAttribute("useSize"), ',', true);
			opArgs.add(useSize);
			String[] sizeArray = FlStringUtil.split(e.getAttribute("sizeArray"), ',', true);
			opArgs.add(sizeArray);
			if ("template".equals(outputType)) {
				String template = e.getAttribute("expression");
				opArgs.add(template);
				String size = e.getAttribute("size");
				opArgs.add(ApplAPIUtil.parseSize(size));				
			}
			else {
				String mathem = e.getAttribute("expression");
				opArgs.add(mathem);
			}
			info.constructorArgs(opArgs.toArray());
			String hideAtt = e.getAttribute("hide");
			// "on" hides the function always, "developoff" only outside develop mode; otherwise it
			// is grouped under its contributing plugin when the namespace is known.
			if((!develop && "developoff".equals(hideAtt)) || "on".equals(hideAtt))
				info.plotGroup(BuiltInFunctions.Group.HIDDEN);	
			else if(pluginID != null){
				@SuppressWarnings("unchecked")
				String bundleName = PluginUtil.getBundleHeaders(pluginID).get("Bundle-Name"); 
				String pluginBundleName = null;
				// A blank Bundle-Name header falls back to a label built from the plugin ID.
				if(bundleName == null || bundleName.trim().length()==0)
					pluginBundleName = "Archive_X#" + pluginID;
				else
					pluginBundleName = "#" + bundleName;
				info.plotGroup(new FunctionFactory.FunctionGroup(pluginID, pluginBundleName, null));
			}
			// Stored without checking for a previous entry, so a repeated name from XML replaces
			// the earlier one silently.
			this.functions.put(name, info);
		}
		
		private void registerProvider(IPhysicalQuantityProvider pqp) {
			pqp.getPhysicsBuilderFunctions().
			values().
			forEach(v -> {
				// Breaking the prefix or virtual rule is only recorded in initErrors; the function
				// is still registered.
				String fName = v.getKey();
				if (!fName.startsWith("phb."))
					initErrors.add("Illegal name for Physics Builder function: "+ fName);
				if (!v.isVirtual())
					initErrors.add("Illegal type of Physics Builder function with name: "+ fName);
				IFunctionOperatorInfo old = this.functions.put(fName, v);
				if (old != null) {
					String msg = "Duplicate definition of the physics builder function with name: " + fName;
					initErrors.add(msg);
					CsPlugin.log(LogLevel.ERROR, msg);
					// A shadow is kept when none exists, and a displaced STATICBUILDERFUNC always
					// overwrites an existing shadow so the XML definition can be restored.
					if (!shadowedFunctions.containsKey(fName) || old.type() == IFunctionOperatorInfo.Type.STATICBUILDERFUNC) {
						shadowedFunctions.put(fName, old);
					}
				}
			});
		}
	}
	
	/**
	 * Keeps property groups by tag and by identifier; built-in and static providers' groups live
	 * in a "builtinGroups" list, dynamic providers' groups in a "dynamicGroups" list that
	 * isDynamic2 checks.
	 */
	private static class MaterialModelRegistry implements ApplModeCreatorListener {
		private static MaterialModelRegistry instance = null;
		/**
		 * Starts true, so the first getInstance builds the dynamic groups.
		 */
		private boolean stale = true;
		private Map<String, MaterialModel> materialModels;
		private Map<String, MaterialModel> materialModelsByIdentifier;
		/** Models with same tag as those from dynamic providers */
		private Map<String, MaterialModel> shadowedModels;
		private Collection<IPhysicalQuantityProvider> dynamicProviders = new ArrayList<>();
		
		private static MaterialModelRegistry getInstance() {
			if (instance == null)
				createInstance();
			// Unlike the other registries this does not clear initErrors; provider failures here
			// go to FlLogger instead.
			if (instance.stale && !BuilderAreaManager.isPreventLoadingOfDevelopmentFiles())
				reload();	
			return instance;
		}
		
		private synchronized static void createInstance() {
			instance = new MaterialModelRegistry();
			instance.loadBuiltinGroups();
			// Validation runs here and after every reload, since dynamic groups can add rules or
			// the groups those rules name; it also adds missing reverse identity rules.
			instance.validateIdentityRules();
			ApplModeCreatorManager.getInstance().addListener(instance);
		}
		
		private synchronized static void reload() {
			instance.refreshDynamicGroups();
			instance.validateIdentityRules();
		}
		
		/**
		 * Rebuilds the property groups contributed by dynamic providers and
		 * restores shadowed models whose tags are no longer in use.
		 */
		private void refreshDynamicGroups() {
			stale = false;
			MaterialModelList mml = null;
			
			// The current dynamic list is found through the container of any registered model and
			// reused; on the first reload no model has one, so a new list is created.
			Optional<MaterialModel> first = materialModels.entrySet().stream()
					.filter(e -> "dynamicGroups".equals(e.getValue().getContainer().getTag()))
					.findFirst()
					.map(e -> e.getValue());
			
			if (first.isPresent()) {
				mml = (MaterialModelList) first.get().getContainer();
				// Empties the list and drops its models from both maps before the providers fill
				// it again.
				for (Iterator<MaterialModel> it = mml.iterator(); it.hasNext();) {
					MaterialModel mm = it.next();
					materialModels.remove(mm.getTag());
					materialModelsByIdentifier.remove(mm.getIdentifier());
					it.remove();
				}
			}
			else {
				mml = new SimpleMaterialModelList("dynamicGroups");
			}	
			
			// Add back shadowed models whose tags are no longer in use.
			for (Iterator<Map.Entry<String, MaterialModel>> it = shadowedModels.entrySet().iterator();
					it.hasNext();) {
				Map.Entry<String, MaterialModel> e = it.next();
				// A shadowed model returns only when no group uses its tag now; otherwise it stays
				// for a later reload.
				if (!materialModels.containsKey(e.getKey())) {
					materialModels.put(e.getKey(), e.getValue());
					registerIdentifier(e.getValue());
					it.remove();
				}
			}		
			
			// The default group is put into the dynamic list before the providers run, so the list
			// handed to them and their sockets contains it.
			if (materialModels.containsKey(MatRes.def.name()))
				mml.add(materialModels.get(MatRes.def.name()));
			for (IPhysicalQuantityProvider p : dynamicProviders) {
				try {
					// A failing dynamic provider is logged and skipped; the others still
					// contribute.
					addMaterialGroups(p, mml);
				}
				catch (RuntimeException e) {
					FlLogger.logError(e);
				}
			}
			for (MaterialModel mm : (MaterialModelList<MaterialModel>) mml) {
				// A model displaced by tag is kept in shadowedModels for restoration on a later
				// reload.
				MaterialModel old = materialModels.put(mm.tag(), mm);
				if (old != null) {
					shadowedModels.put(old.tag(), old);
				}
				registerIdentifier(mm);
			}
		}
		
		private void loadBuiltinGroups() {
			this.materialModels = new LinkedHashMap<>();
			this.materialModelsByIdentifier = new HashMap<>();
			this.shadowedModels = new LinkedHashMap<>();		
			MaterialModelList mml = new SimpleMaterialModelList("builtinGroups");
			// we should always create at least an empty default property group.
			mml.create(MatRes.def.name(), FlLocale.getString(MatRes.def.descr()));
			boolean isDevelop = SystemUtil.isDevelop();
			IExtensionPoint extensionPoint = PluginUtil.getExtensionPoint(PHYSICAL_QUANTITY_PROVIDER_EXTENSION);
			for (IExtension extension : extensionPoint.getExtensions()) {
				IConfigurationElement classConf = null;
				for (IConfigurationElement conf : extension.getConfigurationElements())
					if (conf.getName().equals("materialmodel"))
						parseMaterialModel(conf, mml);
					else if (conf.getName().equals("synchronizationrule")) {
						Map<String, String> neededProps = new HashMap<>();
						Map<String, MatrixSymmetry> neededSymmetries = new HashMap<>();
						String destGroupName = conf.getAttribute("propertygroup");
						IConfigurationElement[] params = conf.getChildren("neededproperties");
						List<String> neededParameters = new ArrayList<>();
						for (IConfigurationElement param : params)
							neededParameters.add(param.getAttribute("name"));
						IConfigurationElement[] result = conf.getChildren("synchmaterialproperty");
						for (IConfigurationElement res : result) {
							String name = res.getAttribute("name");
							neededProps.put(name, res.getAttribute("expr"));
							neededSymmetries.put(name, EditFieldInfo.MatrixSymmetry.fromString(res.getAttribute("symmetry")));
						}
						((MaterialModel) mml.get(MatRes.def.name())).setSynchronizationRule(destGroupName, neededParameters.toArray(new String[0]), neededProps, neededSymmetries);
					} else if (conf.getName().equals("identityrule")) {
						String thisParamName = conf.getAttribute("materialproperty");
						IConfigurationElement[] children = conf.getChildren("idmaterialproperty");
						List<StringStringPair> pairs = new ArrayList<>();
						for (IConfigurationElement child : children) {
							String groupName = child.getAttribute("propertygroup");
							String groupParamName = child.getAttribute("idmaterialproperty");
							pairs.add(new StringStringPair(groupName, groupParamName));
						}
						StringStringPair[] identityProps = pairs.toArray(new StringStringPair[0]);
						MaterialModel defGroup = (MaterialModel) mml.get(MatRes.def.name());
						defGroup.setIdentityRule(identityProps, thisParamName);
					} else if (conf.getName().equals("class"))
						classConf = conf;
				
				if (classConf != null) {
					IPhysicalQuantityProvider pqp = (IPhysicalQuantityProvider) PluginUtil.createExtension(classConf, isDevelop);
					if (pqp != null) {
						if (pqp.isDynamic())
							this.dynamicProviders.add(pqp);
						else {
							// Static providers add groups to the same builtin list, in extension
							// order.
							addMaterialGroups(pqp, mml);
						}
					}
				}
			}
			
			// Groups are put in list order and the result of put is ignored, so nothing is
			// shadowed in this first pass.
			for (MaterialModel mm : (MaterialModelList<MaterialModel>) mml) {
				this.materialModels.put(mm.tag(), mm);
				registerIdentifier(mm);
			}
		}
		
		/**
		 * Adds the provider's material models to mml, then adds mml to each of the provider's
		 * external material sockets. A provider that returns no sockets (null) is skipped.
		 */
		private static void addMaterialGroups(IPhysicalQuantityProvider p, MaterialModelList mml) {
			p.addMaterialModels(mml);
			List<IExternalMaterialSocket> sockets = p.getExternalMaterialSockets();
			if (sockets != null)
				for (IExternalMaterialSocket s : sockets)
					s.addPropertyGroup(mml);
		}
		

		
		/**
		 * True only for a tag whose model sits in the "dynamicGroups" list.
		 */
		private boolean isDynamic2(String tag) {
			// checking for tag not found - return false
			return Optional.ofNullable(this.materialModels.get(tag))
					.filter(mm -> "dynamicGroups".equals(mm.getContainer().getTag()))
					.isPresent();
		}
		
		private void registerIdentifier(MaterialModel m) {
			String mmIdentifier = m.getIdentifier();
			// Whoever registers last owns the identifier; a warning is logged only when the
			// previous owner has a different tag.
			MaterialModel old = this.materialModelsByIdentifier.put(mmIdentifier, m);
			if (old != null)
				Optional.of(old)
				.filter(mm -> !mm.tag().equals(m.tag()))
				.ifPresent(mm -> 
					FlLogger.logWarning(String.format("The same identifier '%s' is used for the built-in property groups '%s' and '%s'.\nMay cause a potential conflict if they are used in the same material.",
							mmIdentifier, mm.tag(), m.tag()))); 
		}
		
		/**
		 * 
		 * @param e the configuration element
		 */
		private void parseMaterialModel(IConfigurationElement e,  MaterialModelList mml) {
			// name and descr are required; descr goes through FlLocale.
			MaterialModel applMatMod = mml.create(e.getAttribute("name"), FlLocale.getString(e.getAttribute("descr")));
			// A shortname, when given, becomes the identifier used by
			// getMaterialModelFromIdentifier.
			Optional.ofNullable(e.getAttribute("shortname")).ifPresent(shortName -> applMatMod.setIdentifier(shortName));
			applMatMod.addFlag(ModelEntity.Flags.NORETAG);
			String parent = e.getAttribute("parent");
			// The parent attribute must be present; a non-empty value is stored as a "category"
			// information entry.
			if (parent.length() > 0) {
				Information info = (Information)applMatMod.info().create("category");
				info.body(parent);
			}
			
			IConfigurationElement[] materialProps = e.getChildren("materialproperty");
			for (IConfigurationElement materialProp : materialProps) {
				String type = materialProp.getAttribute("materialtype");
				String name = materialProp.getAttribute("name");
				// Only "custom" properties define an output spec, but every property gets its
				// expression, empty when absent.
				if ("custom".equals(type)) {
					String descr = materialProp.getAttribute("descr");
					String symbol = materialProp.getAttribute("symbol");
					String sizeStr = materialProp.getAttribute("size");
					String[] sizeStrArray = sizeStr.split("x");
					int[] size = ArrayUtil.toIntArray(sizeStrArray);
					
					// Property spec for this model output property. 
					String pqID = materialProp.getAttribute("physicalquantity");
					ParamSpec spec = ParamSpec.fromSize(size, descr, false);
					if (symbol.length() > 0) {
						spec.setSymbol(symbol);
					}
					// A known physical quantity is attached to the spec; otherwise the unit
					// attribute is set directly.
					if (pqID != null && PhysicalQuantityManager.isID(pqID)) {
						spec.setPhysicalIdentifier(PhysicalQuantityManager.getID(pqID));
					} else {
						String unit = materialProp.getAttribute("unit");
						spec.setUnit(unit);
					}
					applMatMod.setOutput(name, spec);
				}
				String expr = Optional.ofNullable(materialProp.getAttribute("expr")).orElse("");
				applMatMod.set(name, expr);
			}
			IConfigurationElement[] inputProps = e.getChildren("modelinput");
			for (IConfigurationElement inputProp: inputProps) {
				// Model inputs are added by physical quantity name; elements without one are
				// skipped.
				Optional.ofNullable(inputProp.getAttribute("physicalquantity"))
				.ifPresent(pq -> applMatMod.addInput(pq));
			}
			
			IConfigurationElement[] functions = e.getChildren("function");
			for (IConfigurationElement functionElement : functions)
				MaterialFunction.addFromConfigurationElement(applMatMod, functionElement);
			
			IConfigurationElement[] localProps = e.getChildren("localproperty");
			for (IConfigurationElement localProp : localProps) {
				String name = localProp.getAttribute("name");
				String expr = Optional.ofNullable(localProp.getAttribute("expr")).orElse("");
				applMatMod.set(name, expr);
				// A missing description becomes an empty string.
				String descr = 
						Optional.ofNullable(FlLocale.getString(localProp.getAttribute("descr"))).orElse("");
				applMatMod.descr(name, descr);
			}
			
			IConfigurationElement[] syncRules = e.getChildren("synchronizationrule");
			for (IConfigurationElement syncRule : syncRules) {				
				Map<String, String> neededProps = new HashMap<>();
				Map<String, MatrixSymmetry> neededSymmetries = new HashMap<>();
				String destGroupName = syncRule.getAttribute("propertygroup");
				
				IConfigurationElement[] params = syncRule.getChildren("neededproperties");
				
				List<String> neededParameters = new ArrayList<>();
				for (IConfigurationElement param : params)
					neededParameters.add(param.getAttribute("name"));
				
				IConfigurationElement[] result = syncRule.getChildren("synchmaterialproperty");
				for (IConfigurationElement res : result) {
					String name = res.getAttribute("name");
					neededProps.put(name, res.getAttribute("expr"));
					neededSymmetries.put(name, EditFieldInfo.MatrixSymmetry.fromString(res.getAttribute("symmetry")));
				}
				
				applMatMod.setSynchronizationRule(destGroupName, neededParameters.toArray(new String[0]), neededProps, neededSymmetries);
			}
			
			IConfigurationElement[] identityRules = e.getChildren("identityrule");
			for (IConfigurationElement identityRule : identityRules) {
				String thisParamName = identityRule.getAttribute("materialproperty");
				IConfigurationElement[] children = identityRule.getChildren("idmaterialproperty");
				List<StringStringPair> pairs = new ArrayList<>();
				for (IConfigurationElement child : children) {
					String groupName = child.getAttribute("propertygroup");
					String groupParamName = child.getAttribute("idmaterialproperty");
					pairs.add(new StringStringPair(groupName, groupParamName));
				}
				StringStringPair[] identityProps = pairs.toArray(new StringStringPair[0]);
				applMatMod.setIdentityRule(identityProps, thisParamName);
			}			
		}

		
		private void validateIdentityRules() {
			for (MaterialModel mm : this.materialModels.values()) {
				for(Map.Entry<String, String> entry : mm.getAllIdentityRules().entrySet()) {
					// Keys have the form "group:param" and map to a parameter of this group: key
					// "g:a" with value "b" links parameter a of group g to b of mm. Every key
					// needs a colon.
					String sourceGroupName = entry.getKey().substring(0, entry.getKey().indexOf(":"));
					String sourceParameterName = entry.getKey().substring(entry.getKey().indexOf(":") + 1);
					String targetParameterName = entry.getValue();
					
					if(!this.materialModels.containsKey(sourceGroupName))
						throw new PhysicsAPIException("#The property group " + sourceGroupName + " does not exist");
					MaterialModel sourceMM = this.materialModels.get(sourceGroupName);
					// The default group is exempt from the parameter existence check, on either
					// side of the rule.
					if(!sourceMM.hasParam(sourceParameterName) && !sourceGroupName.equals("def"))
						throw new PhysicsAPIException("#The material parameter " + sourceParameterName + " does not exist in the property group " + sourceGroupName);
					if(!mm.hasParam(targetParameterName) && !mm.tag().equals("def"))
						throw new PhysicsAPIException("#The material parameter " + targetParameterName + " does not exist in the property group " + mm.tag());
					// The reverse rule is added to the source group when missing, so each identity
					// link is recorded on both groups.
					if(sourceMM.getIdentityRule(mm.tag(), targetParameterName) == null) {
						StringStringPair[] targetMM = { new StringStringPair(mm.tag(), targetParameterName) };
						sourceMM.setIdentityRule(targetMM, sourceParameterName);
					}
				}
				// Every synchronization target must name an existing group.
				for(String targetGroupName : mm.getAllSynchronizationRules().keySet())
					if(!this.materialModels.containsKey(targetGroupName))
						throw new PhysicsAPIException("#The property group " + targetGroupName + " does not exist");
			}		
		}

		@Override
		public void creatorMapChanged() {
			// do nothing
		}

		@Override
		public void creatorMapInvalid() {
			// The next getInstance rebuilds the dynamic groups and validates the rules again.
			this.stale = true;
		}
	 }
}

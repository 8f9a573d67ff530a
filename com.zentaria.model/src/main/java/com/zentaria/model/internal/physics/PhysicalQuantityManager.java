/*
 * Loads the physical quantities, physical constants and material models from every provider found
 * at the extension point, and for quantities and constants adds any the db layer's manager has
 * that the providers did not give. Two inner singletons hold the maps. QuantityRegistry serves
 * quantities and constants and reloads after setPQInvalid; MaterialModelRegistry serves material
 * models and reloads after the application-mode creator callbacks. Each reload happens on the next
 * access, builds complete new maps and then swaps them in through volatile fields. The remaining
 * lookups ask the providers in order and take the first non-null answer.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.ApplModeCreatorListener;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.impl.ModelView;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the physical quantities, physical constants and material models
 * collected from the providers registered at the extension point
 * "com.zentaria.model.physicalquantityprovider".
 */
public final class PhysicalQuantityManager {
    /**
     * Caches provider answers by 3.x parameter name, storing only non-null ones. Names that no
     * provider maps are asked again on every call, and entries are kept across registry reloads.
     */
    private static Map<String, String[][]> mmPropertyCache = Collections.synchronizedMap(new HashMap<String, String[][]>());
    /**
     * Filled by loadQuantities under QuantityRegistry's lock, emptied at the start of each reload
     * and drained by getInitError.
     */
    private static List<String> initErrors = new ArrayList<String>(1);

    public final static String PHYSICAL_QUANTITY_PROVIDER_EXTENSION = "com.zentaria.model.physicalquantityprovider";

    // Map of physical constant id -> constant.
    private static Map<String, PhysicalConstant> constantMap() {
        // Each call goes through getInstance, so the first access after the registry is marked
        // dirty triggers a full reload.
        return QuantityRegistry.getInstance().constants;
    }

    public static PhysicalConstant getPhysConstant(PhysicalConstantID physicalConstantID) {
        // Keyed by the enum constant's name(). Returns null when no constant was loaded under that
        // name, and a null argument fails with a NullPointerException.
        return constantMap().get(physicalConstantID.name());
    }

    public static Collection<PhysicalConstant> getPhysConstants() {
        // The view belongs to the map in place at the time of the call. After a reload it still
        // shows the old constants, because the registry swaps in a new map instead of editing this
        // one.
        return constantMap().values();
    }

    /**
     * Reports the duplicate-quantity messages from the last load as one exception and then empties
     * the list, so a second call returns null until another reload finds problems. Reading the
     * list here does not itself trigger a load.
     */
    public static Exception getInitError() {
        if( ! initErrors.isEmpty() ) {
            PhysicsAPIException e = new PhysicsAPIException("Errors_during_physical_quantity_initialization");
            for( String msg : initErrors ) {
                e.appendMessage(msg);
            }
            initErrors.clear();
            return e;
        }
        return null;
    }
    
    // Map of fieldname --> physical quantity.
    private static Map<String, PhysicalQuantity> quantityMap() {
        return QuantityRegistry.getInstance().quantities;
    }  

    /**
     * The order follows the HashMap and may differ between loads.
     */
    public static String[] getPQFieldNames() {
        Set<String> quantityIds = quantityMap().keySet();
        return quantityIds.toArray(new String[quantityIds.size()]);
    }

    public static List<String> getSortedPQFieldNames() {

        // Orders field names by the localized text of each quantity's description using
        // String.compareTo, which compares UTF-16 code units rather than using locale collation.
        // Each comparison looks both quantities up again.
        Comparator<String> quantityTranslatedNameComparator = new Comparator<String>() {
            public int compare(String fieldName1, String fieldName2) {
                final String translatedName1 = FlLocale.getString(getID(fieldName1)
                                                                    .descr());
                final String translatedName2 = FlLocale.getString(getID(fieldName2)
                                                                    .descr());
                return translatedName1.compareTo(translatedName2);
            }
        };
        List<String> quantityIds = new ArrayList<String>(quantityMap()
                .keySet());
        // This quantity is left out of the sorted list only; getPQFieldNames and isID still
        // include it.
        quantityIds.remove(PhysicalQuantityID.ELECTRICPOTENTIALELECTRONICPHASE.fieldName());
        Collections.sort(quantityIds, quantityTranslatedNameComparator);
        return quantityIds;
    }

    /**
     * Only marks QuantityRegistry dirty, and the reload runs on the next quantity or constant
     * access. The material-model registry is not affected.
     */
    public static void setPQInvalid() {
        QuantityRegistry.markInvalid();
    }

    /**
     * The key is lower-cased with Locale.ENGLISH to match PhysicalQuantityID.fieldName, so
     * "ElectricField" and "electricfield" find the same entry. An unknown name throws an
     * FlException carrying the name as given instead of returning null.
     */
    public static IPhysicalQuantity getID(final String fieldName) {
        final PhysicalQuantity physQuantity = quantityMap().get(
                fieldName.toLowerCase(Locale.ENGLISH));
        if (physQuantity != null) {
            return physQuantity;
        }
        FlException fle = new FlException("Unknown_physical_quantity.");
        fle.addParameterPair("Physical_quantity", fieldName);
        throw fle;
    }

    /**
     * Uses the same lower-cased lookup as getID but returns false instead of throwing, so it can
     * guard a getID call.
     */
    public static boolean isID(final String fieldName) {
        return quantityMap().containsKey(fieldName.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Providers are asked in extension order and the first non-null answer wins; then the providers
     * written for the db layer, which read the model through its IModel view.
     */
    public static IVariableData getVariableData(final Model m) {
        for (IPhysicalQuantityProvider provider : getProviders()) {
            IVariableData data = provider.getVariableData(m);
            if (data != null) {
                return data;
            }
        }
        return com.zentaria.model.applapi.PhysicalQuantityManager.getVariableData(new ModelView(m));
    }

    // Singleton containing the material models of all providers, by tag.
    private static class MaterialModelRegistry implements
            ApplModeCreatorListener {
        /**
         * Created on the first load and reused afterwards; a reload replaces only its models map.
         */
        private static MaterialModelRegistry instance = null;
        private volatile HashMap<String, MaterialModel> models;

        private MaterialModelRegistry() {
            // Intentionally left empty.
        }

        private static MaterialModelRegistry getInstance() {
            if (dirty) {
                ensureLoaded();
            }
            return instance;
        }
        
        /**
         * Starts true so the first access loads. The creator callbacks set it back to true, and it
         * becomes false only after loadModels returns normally.
         */
        private static boolean dirty = true;
        
        private static synchronized void ensureLoaded() {
            if( dirty ) {
                // The listener is added only when the instance is first created, so later reloads
                // do not register it again.
                boolean wasMissing = (instance == null);
                if (wasMissing) {
                    instance = new MaterialModelRegistry();
                }
                instance.loadModels();
                dirty = false;
                if (wasMissing) {
                    ApplModeCreatorManager.getInstance().addListener(instance);
                }
            }
        }

        /**
         * The map is filled in full before it replaces the previous one, so a reader sees either
         * the old or the new map.
         */
        private void loadModels() {
            // LinkedHashMap keeps provider order for getAllMaterialModelTags and
            // getAllModelInputs. Outside develop mode, a tag defined twice keeps its first
            // position but holds the later model, because put replaces the value.
            HashMap<String, MaterialModel> models = new LinkedHashMap<String, MaterialModel>();
            // Step 1: Collect.
            MaterialModelList models1 = ModelFactory.eINSTANCE
                    .createMaterialModelList();
            // The collected list is tied to a throwaway Model only while the providers fill it;
            // steps 3 and 4 cut the links back to that Model.
            Model model = ModelFactory.eINSTANCE.createModel();
            models1.setModelRef(model);
            for (IPhysicalQuantityProvider provider : getProviders()) {
                provider.addMaterialModels(models1, IPhysicalQuantityProvider.TYPE.ALL);
            }
            // Step 2: Populate models.
            for (MaterialModel mm : models1) {
                if (models.containsKey(mm.tag())) {
                    // In develop mode a duplicate tag throws out of the load before dirty is
                    // cleared, so the next access tries again.
                    if (SystemUtil.isDevelop()) {
                        throw new RuntimeException("Duplicate_definition_of_X# "
                                                   + mm.tag());
                    }
                }
                models.put(mm.tag(), mm);
            }
            // Step 3: Eliminate model list and model.
            models1.setModelRef(null);
            models1.getModels().clear();
            // Step 4: Detach info and func from their model references.
            for (MaterialModel mm : models.values()) {
                // eGet with resolve true resolves proxies before the null check. The model
                // reference of info is cleared only when info is set, and func's info reference is
                // cleared only when func is set.
                if (mm.eGet(ModelPackage.Literals.MATERIAL_MODEL__INFO, true) != null) {
                    mm.info().setModel(null);
                }
                if (mm.eGet(ModelPackage.Literals.MATERIAL_MODEL__FUNC, true) != null) {
                    mm.func().eSet(ModelPackage.Literals.MATERIAL_MODEL__INFO,
                            null);
                }
            }
            this.models = models;
        }

        /**
         * Both callbacks only mark the registry dirty, and the reload runs later on the thread of
         * the next material-model caller.
         */
        @Override
        public void creatorMapChanged() {
            dirty = true;
        }

        @Override
        public void creatorMapInvalid() {
            dirty = true;
        }
    }

    /**
     * Returns null for an unknown tag. Like the other readers below, it goes through getInstance
     * and so reloads first when the registry is dirty.
     */
    public static MaterialModel getApplMaterialModel(String tag) {
        return MaterialModelRegistry.getInstance().models.get(tag);
    }

    public static String[] getAllMaterialModelTags() {
        return MaterialModelRegistry.getInstance().models.keySet().toArray(
                new String[0]);
    }

    public static String[] getAllModelInputs() {
        // The LinkedHashSet removes repeated inputs while keeping the order in which they are
        // first met across models in registry order.
        HashSet<String> set = new LinkedHashSet<String>();
        for (MaterialModel models : MaterialModelRegistry.getInstance().models
                .values()) {
            set.addAll(Arrays.asList(models.input()));
        }
        return set.toArray(new String[set.size()]);
    }

    /**
     * Providers are tried in extension order; the result is null when none produces an instance
     * for appl.
     */
    public static IMultiphysicsItem createMultiphysicsInstance( ModelEntity appl ) {
        for( IPhysicalQuantityProvider f : getProviders() ) {
            IMultiphysicsItem multiphysicsInstance = f.createMultiphysicsInstance( appl);
            if( multiphysicsInstance != null ) {
                return multiphysicsInstance;
            }
        }
        return null;
    }

    /**
     * Get material model property for a property of a 3.x model. If there is no
     * material model for the property, return a property for the default
     * material model.
     */
    public static String[][] getMMPropertyFor3XProperty(
                                                        final String parameterName) {
        // Fallback when no provider maps the name: a single pair of the default material model and
        // the parameter itself, so "E" gives {{"def", "E"}}.
        final String[][] defaultProp = { {
                MaterialDB.MatRes.def.name(), parameterName } };
        String[][] rv = mmPropertyCache.get(parameterName);
        if (rv == null) {
            for (IPhysicalQuantityProvider f : getProviders()) {
                rv = f.getMMPropertyFor3XProperty(parameterName);
                if (rv != null) {
                    break;
                }
            }
        }
        if (rv != null) {
            mmPropertyCache.put(parameterName, rv);
        }
        // clone copies only the outer array, so the rows of the result are the cached row arrays
        // themselves.
        return rv != null ? rv.clone() : defaultProp;
    }
    
    // Returns the physical quantity providers.
    private static IPhysicalQuantityProvider[] getProviders() {
        // Asks PluginUtil on every call. The order returned here is the precedence order for every
        // first-match loop in this class.
        return PluginUtil.getExtensionObjects(PHYSICAL_QUANTITY_PROVIDER_EXTENSION, IPhysicalQuantityProvider.class);
    }
    
    private static class QuantityRegistry {
        private static QuantityRegistry instance = null;

        private volatile Map<String, PhysicalQuantity> quantities;
        private volatile Map<String, PhysicalConstant> constants;

        private QuantityRegistry() {
        }

        public static QuantityRegistry getInstance() {
            if( dirty ) {
                ensureLoaded();
            }
            return instance;
        }

        /**
         * Like the material-model registry this re-checks dirty under the lock, so callers
         * arriving together reload only once.
         */
        private static synchronized void ensureLoaded() {
            if( dirty ) {
                initErrors.clear();
                if( instance == null ) {
                    instance = new QuantityRegistry();
                }
                // If load throws, dirty stays true, and the next access retries with an emptied
                // initErrors list.
                instance.load();
            }
        }

        /**
         * Volatile so the unsynchronized check in getInstance sees the value written by load or
         * markInvalid.
         */
        private static volatile boolean dirty = true;

        public static synchronized void markInvalid() {
            dirty   = true;
        }

        /**
         * Constants load after quantities, and dirty is cleared only once both are loaded.
         */
        private void load() {
            IPhysicalQuantityProvider[] providers = getProviders();
            loadQuantities(providers);
            loadConstants(providers);
            // Cleared last, so an exception from either loader leaves the registry marked for
            // reload.
            dirty = false;
        }

        private void loadQuantities(IPhysicalQuantityProvider[] providers) {
            // A duplicate field name is logged and added to initErrors but does not throw, even in
            // develop mode. The later provider's quantity replaces the earlier one.
            Map<String, PhysicalQuantity> quantities = new HashMap<String, PhysicalQuantity>();
            // Maps a variable name to the field name of a material-property quantity. It is used
            // only to detect two material properties that share a variable name.
            Map<String, String> varNames = new HashMap<String, String>();
            for (IPhysicalQuantityProvider provider : providers) {
                for (PhysicalQuantity q : provider.create(IPhysicalQuantityProvider.TYPE.ALL)) {
                    String id = q.fieldName();
                    if (quantities.containsKey(id)) {
                        String msg = "Duplicate definition of the physical quantity with name: " + id;
                        initErrors.add( msg );
                        CsPlugin.log( CsAbstractPlugin.LogLevel.ERROR, msg);
                    }
                    if (q.isMaterialProp()) {
                        if (varNames.containsKey(q.varName())) {
                            if (SystemUtil.isDevelop()) {
                                throw new RuntimeException(
                                    "Duplicate definition of material parameter variable '"
                                        + q.varName()
                                        + "'\n"
                                        + "id 1: "
                                        + varNames.get(q.varName())
                                        + "\n"
                                        + "id 2: " + id);
                            }
                        }
                        varNames.put(q.varName(), q.fieldName());
                    }
                    quantities.put(id, q);
                }
            }
            // The quantities that only the db layer's providers give (the framework's), in this layer's form.
            for (com.zentaria.model.applapi.PhysicalQuantity q : com.zentaria.model.applapi.PhysicalQuantityManager.getID()) {
                int[] size = q.size();
                // Only names still absent are added, so this layer's providers take precedence.
                // The spec follows the size: {3,3} gives a 3x3 MatrixSpec, {3,1} gives a
                // VectorSpec of 3, and {1,1} gives a ScalarSpec.
                if (!quantities.containsKey(q.fieldName()))
                    quantities.put(q.fieldName(), new PhysicalQuantity(q.fieldName(), q.dimension(), q.varName(), size[1] > 1 ? new com.zentaria.model.param.MatrixSpec(size[0], size[1], q.descr())
                            : size[0] > 1 ? new com.zentaria.model.param.VectorSpec(size[0], q.descr()) : new com.zentaria.model.param.ScalarSpec(q.descr()), q.isMaterialProp()));
            }
            // Assigned before validation because validateQuantities reads this field.
            this.quantities = quantities;
            if( SystemUtil.isDevelop() ) {
                validateQuantities();
            }
        }
        
        private void loadConstants(IPhysicalQuantityProvider[] providers) {
            Map<String, PhysicalConstant> constants = new HashMap<String, PhysicalConstant>();
            for (IPhysicalQuantityProvider p : providers) {
                for (PhysicalConstant cnst : p.createConstants()) {
                    String name = cnst.getIdentifier().name();
                    // Unlike a duplicate quantity, a duplicate constant name throws in develop
                    // mode. Otherwise the later provider's constant wins.
                    if (constants.containsKey(name) && SystemUtil.isDevelop()) {
                        throw new RuntimeException("Duplicate definition of "
                                                   + name);
                    }
                    constants.put(name, cnst);
                }
            }
            // The constants that only the db layer's providers give (the framework's), in this layer's form.
            for (com.zentaria.model.applapi.PhysicalConstant c : com.zentaria.model.applapi.PhysicalQuantityManager.getPhysConstants()) {
                String name = c.getIdentifier().name();
                // Names still absent are converted. The last six characters, the length of
                // "_const", are cut from the db layer's variable name, so "abc_const" becomes
                // "abc". valueOf throws IllegalArgumentException for a name that
                // PhysicalConstantID lacks.
                if (!constants.containsKey(name))
                    constants.put(name, new PhysicalConstant(PhysicalConstantID.valueOf(name),
                            c.getVarName().substring(0, c.getVarName().length() - "_const".length()), c.getDescr(), c.getSymbol(), c.getValue()));
            }
            this.constants = constants;
            // The completeness scan runs only when the map has fewer entries than
            // PhysicalConstantID has constants, and it throws only in develop mode. Otherwise
            // getPhysConstant returns null for a missing constant.
            if (constants.size() < PhysicalConstantID.values().length) {
                for (PhysicalConstantID p : PhysicalConstantID.values()) {
                    if (!constants.containsKey(p.name()) && SystemUtil.isDevelop()) {
                        throw new RuntimeException("Physical constant ID '"
                                                   + p.name()
                                                   + "' does not belong to an object."); 
                    }
                }
            }
        }
        
        /**
         * A develop-mode check that every PhysicalQuantityID constant has an entry, which its
         * delegating getters rely on. The first missing constant aborts the load with a
         * RuntimeException.
         */
        private void validateQuantities() {
            if( SystemUtil.isDevelop() ) {
                for (PhysicalQuantityID pqid : PhysicalQuantityID.values()) {
                    if (!quantities.containsKey(pqid.fieldName())) {
                        throw new RuntimeException("Physical quantity ID '"
                                + (pqid.fieldName())
                                + "' does not belong to an object.");
                    }
                }
            }
        }
    }
}

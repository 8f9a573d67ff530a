/*
 * Represents one material in a library tree. It holds the material's information labels,
 * appearance and per-model property data, and copies each change down to its child nodes, casting
 * each child to MaterialNode. Properties are grouped by material model name in materialModels,
 * which starts with the default model. createProperty and addModelInput build PropertySet objects
 * and register them under the named model, creating the model entry on first use. Data accessors
 * throw while the node is only scanned, and the two collection getters call forceLoad and
 * ensureLoaded first so that data is loaded on demand. Equality is identity, except that a
 * RecentMaterialNode is compared through its actual material.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.simple.SimpleMaterialModel;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node representing a single material.
 */
public class MaterialNode extends MaterialGroupNode {

    /**
     * Map from material information label to data. Labels are translated
     * when the library uses localization.
     */
    protected final Map<String, String> properties;

    /**
     * Keyed by model name in insertion order. It is seeded with the default model, which has an
     * empty label.
     */
    private final Map<String, MatLibMaterialModel> materialModels;

    protected String appearance;

    public MaterialNode() {
        super();
        properties = new LinkedHashMap<String, String>();
        materialModels = new LinkedHashMap<String, MatLibMaterialModel>();
        MatLibMaterialModel matLibMatModel = new MatLibMaterialModel(MaterialDB.MatRes.def.name(), "");
        materialModels.put(matLibMatModel.getName(), matLibMatModel);

    }

    /**
     * Check equality with a {@link MaterialNode}. Nodes are equal only if they
     * are the same instance; a {@link RecentMaterialNode} is compared through
     * its actual material.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof MaterialNode))
            return false;
        MaterialNode other = (MaterialNode) obj;
        // Delegating to the recent node's actual material makes a recent entry equal to the node
        // it points at.
        if (other instanceof RecentMaterialNode) {
            RecentMaterialNode recent = (RecentMaterialNode) other;
            return recent.getActualMaterial().equals(this);
        } else {
            return this == obj;
        }
    }

    public String getIcon() {
        return "material.png"; //$NON-NLS-1$
    }

    /**
     * Get the map of material information to data.
     *
     * @return the map
     */
    public Map<String, String> getMaterialInfo() {
        // Loading is attempted first; if the node is still only scanned afterwards, the data does
        // not exist yet and an exception is thrown.
        forceLoad();
        ensureLoaded();
        if(loadState == LoadState.SCANNED)
            throw new IllegalStateException("Cannot access material data when it is scanned");
        return properties;
    }

    /**
     * Sets a property on the material node and its children.
     */
    protected void setProperty(String key, String value) {
        // The key is translated once here. Children receive the already translated key through
        // putProperty, so it is not translated twice.
        if (getLibrary().useLocalization())
            key = FlLocale.getString(key);
        putProperty(key, value);
    }

    /**
     * Every child must be a MaterialNode, otherwise the cast throws ClassCastException.
     */
    private void putProperty(String key, String value) {
        properties.put(key, value);
        for(MaterialGroupNode child : children.values())
            ((MaterialNode) child).putProperty(key, value);
    }

    protected void setAppearance(String appearance) {
        this.appearance = appearance;
        for(MaterialGroupNode child : children.values())
            ((MaterialNode) child).setAppearance(appearance);
    }

    /**
     * Create material property set based on given key in a specific material model.
     *
     * @return property set
     */
    protected PropertySet createProperty(String propertyKey, String modelName) {
    	// For the default model, a known physical-quantity ID gives a label from its spec
    	// description and a unit resolved against a simple default model. An unknown key is logged
    	// and uses itself as label with an empty unit. Other models go through
    	// createPropertyFromModel. The same PropertySet instance is then registered on this node
    	// and on all its descendants.
    	PropertySet matProp = null;
        if (modelName.equals(MaterialDB.MatRes.def.name())) {
            if(PhysicalQuantityManager.isID(propertyKey)) {
                // standard property
                IPhysicalQuantity prop = PhysicalQuantityManager.getID(propertyKey);
                ParamSpec propSpec = ParamSpec.fromMaterialProperty(prop);
                matProp = newProperty(propertyKey, FlLocale.getString(propSpec.getDescr()));
                matProp.set("unit", propSpec.getUnit(new SimpleMaterialModel(MaterialDB.MatRes.def.name()))); //$NON-NLS-1$
            } else {
                // misc property
                matProp = newProperty(propertyKey, propertyKey);
                FlLogger.logMessage("Unknown material property '"+propertyKey+"'."); //$NON-NLS-1$ //$NON-NLS-2$
                matProp.set("unit", ""); // do not know unit
            }
        } else {
        	matProp = createPropertyFromModel(PhysicalQuantityManager.getApplMaterialModel(modelName), propertyKey);
        }
        addPropertyModel(modelName, matProp);
        return matProp;
    }

    /**
     * Create material property set based on given key in a specific material model.
     *
     * @return property set
     */
    protected PropertySet createPropertyFromModel(MaterialModel matModel, String propertyKey) {
        // A key the model does not define becomes a local parameter that uses the key as its label
        // and has an empty unit. A null unit from the spec is stored as an empty string.
        ParamSpec propSpec = matModel.getSpec(propertyKey);
        if (propSpec == null) {
            // local parameter not defined by the model
            PropertySet localProp = newProperty(propertyKey, propertyKey);
            localProp.set("unit", ""); //$NON-NLS-1$ //$NON-NLS-2$
            return localProp;
        }
        PropertySet matProp = newProperty(propertyKey, FlLocale.getString(propSpec.getDescr()));

        String unit = propSpec.getUnit(matModel);
        if(unit == null) unit = "";
        matProp.set("unit", unit); //$NON-NLS-1$
        return matProp;
    }

    /**
     * Registers an empty expression array and an empty unit, so callers can set "unit" afterwards.
     */
    private final PropertySet newProperty(String name, String label) {
        PropertySet prop = new PropertySet(name, label);
        prop.registerProp(new ArrayProperty("expression", "Expression", new String[0])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        prop.registerProp(new StringProp("unit", "Unit", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return prop;
    }

    /**
     * Creates the model entry on first use from the application model's tag and label. Each child
     * does the same for itself while recursing, so every descendant ends up holding the model.
     */
    private void addPropertyModel(String modelName, PropertySet propSet) {
      MatLibMaterialModel matLibModel = getMaterialModel(modelName);
      if (matLibModel == null) {
    	  matLibModel = addMaterialModel(PhysicalQuantityManager.getApplMaterialModel(modelName));
      }
      matLibModel.addMaterialProperty(propSet);
      for(MaterialGroupNode child : children.values())
        ((MaterialNode) child).addPropertyModel(modelName, propSet);
    }

    protected MatLibMaterialModel addMaterialModel(MaterialModel matModel) {
        MatLibMaterialModel matLibModel = new MatLibMaterialModel(matModel.tag(), matModel.label());
        materialModels.put(matLibModel.getName(), matLibModel);
        return matLibModel;
    }

    protected boolean hasMaterialModel(String modelName) {
      if(loadState == LoadState.SCANNED)
        throw new IllegalStateException("Cannot access material data when it is scanned");
      return materialModels.containsKey(modelName);
    }

    /**
     * A recognised physical quantity becomes a model input carrying its unit and variable name. An
     * unrecognised name becomes a local parameter when the model is the default one or does not
     * define the name. Otherwise nothing is added, because the model already has the parameter.
     */
    protected void addModelInput(String inputName, String modelName) {
        // material model input.
        IPhysicalQuantity physQ = MaterialUtil.findPhysicalQuantity(inputName);
        if(physQ == null) {
            boolean isLocalParameter = false;
            if (modelName.equals(MaterialDB.MatRes.def.name())) {
                isLocalParameter = true;
            } else {
            MaterialModel matModel = PhysicalQuantityManager.getApplMaterialModel(modelName);
            isLocalParameter = !matModel.hasParam(inputName);
            }

            if(isLocalParameter) {
                addLocalParameter(inputName, modelName);
            }
        } else {
            PropertySet prop = new PropertySet(physQ.fieldName(), FlLocale.getString(physQ.descr()));
            prop.registerProp(new StringProp("unit", "Unit", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            prop.set("unit", UnitUtil.getUnitConverter().toString(physQ.dimension())); //$NON-NLS-1$
            prop.registerProp(new StringProp("variable", "Variable", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            prop.set("variable", physQ.varName()); //$NON-NLS-1$
            addModelInputProperty(prop, modelName);
        }
    }

    protected void addLocalParameter(String inputName, String modelName) {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Unknown material model input '"+inputName+"'. Adding as a local parameter."); //$NON-NLS-1$ //$NON-NLS-2$
        createProperty(inputName, modelName);
    }

    /**
     * The model must already exist on this node and on every child, otherwise getMaterialModel
     * returns null and the call throws NullPointerException. The same applies to addFunction.
     */
    protected void addModelInputProperty(PropertySet prop, String modelName) {
      getMaterialModel(modelName).addModelInput(prop);
      for(MaterialGroupNode child : children.values()) {
        ((MaterialNode) child).addModelInputProperty(prop, modelName);
      }
    }

    protected void addFunction(MaterialFunction function, String modelName) {
      getMaterialModel(modelName).addModelFunction(function);
      for(MaterialGroupNode child : children.values()) {
        ((MaterialNode) child).addFunction(function, modelName);
      }
    }

    public Collection<MatLibMaterialModel> getMaterialModels() {
      forceLoad();
      ensureLoaded();
      if(loadState == LoadState.SCANNED)
        throw new IllegalStateException("Cannot access material data when it is scanned");
      // The unmodifiable view still reflects models added later.
      return Collections.unmodifiableCollection(materialModels.values());
    }

    public MatLibMaterialModel getMaterialModel(String modelName) {
      if(loadState == LoadState.SCANNED)
        throw new IllegalStateException("Cannot access material data when it is scanned");
      return materialModels.get(modelName);
    }

    public String getAppearance() {
      if(loadState == LoadState.SCANNED)
        throw new IllegalStateException("Cannot access material data when it is scanned");
      return appearance;
    }
    
    public boolean isRemovable(){
      // A node is removable only when neither the library nor the node itself is read-only.
      if (getLibrary().isReadOnly() || readOnly) return false;
      return true;
    }
    
    @Override
    protected boolean isLeaf() {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + getFullName(); //$NON-NLS-1$
    }

    /**
     * Returns true if the parent material meets the filter conditions.
     */
    public boolean meetsCondition(Map<String,String> filterConditions) {
    	// The check climbs through MaterialNode parents. The first parent that is not a
    	// MaterialNode ends the chain with false.
    	if (getParent() instanceof MaterialNode && ((MaterialNode) getParent()).meetsCondition(filterConditions)) return true;
    	return false;
    }

    /**
     * Subclasses for external and layered-shell materials override this to return false.
     */
    public boolean isCommonMaterial() {
    	return true;
    }
}

package com.zentaria.applapi.coords;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.AbstractValidValueProvider;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.util.EmfView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The coordinate system setting of a feature (VariableDB.ApiRes.ay): the feature's inputs are
 * given in the global coordinate system unless the feature sets one of the model's. The dimension
 * is that of the entities of the feature the setting is on.
 */
public class CoordVariable implements SubFeature, ResourceRegistrar, VariableMaker {

    /**
     * The value that names the global (Cartesian) system, as the model names it where a reference
     * to a coordinate system falls back to it (a boundary system whose master system is removed).
     */
    public static final String GLOBAL_SYSTEM = "globalCartesian";

    protected final VariableDB.ApiRes variable = VariableDB.ApiRes.ay;
    protected final int dimension;

    public CoordVariable(int dim) {
        this.dimension = dim;
    }

    @Override
    public void defineProperties(FeatureSetup spec, ApplMode applMode) {
        spec.addProperty(this.variable.name(), this.variable.descr());
    }

    @Override
    public void setDefaults(FeatureSetup spec, ApplMode applMode) {
        defineDefaults(spec, applMode);
    }

    /** The default system: the global one. */
    public void defineDefaults(FeatureSetup spec, ApplMode applMode) {
        spec.setDefault(this.variable.name(), GLOBAL_SYSTEM);
    }

    /**
     * The setting defines no variable of its own: the makers that read the feature's coordinate
     * system take it from the setting.
     */
    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
    }

    /** The allowed values: the model's coordinate systems. */
    @Override
    public void defineAllowedValues(FeatureSetup spec, ApplMode applMode) {
        spec.setValidValueProviders(this.variable.name(), new IValidValueProvider[] { new ValidValues(this, true) {
            @Override
            protected Map<String, String> getValues(com.zentaria.model.internal.ParameterContainer container) {
                return new LinkedHashMap<String, String>();
            }
        } });
    }

    /**
     * The valid values of the setting of a coordinate system (the owner's) for a container: the
     * global system and the tags of the model's coordinate systems where the provider takes them,
     * then the values the hook gives for the container (value, description).
     */
    protected abstract static class ValidValues extends AbstractValidValueProvider {

        private final boolean withSystems;

        protected ValidValues(CoordVariable owner, boolean withSystems) {
            this.withSystems = withSystems;
        }

        /** The values for the container beside the coordinate systems, each with its description. */
        protected abstract Map<String, String> getValues(com.zentaria.model.internal.ParameterContainer container);

        private Map<String, String> values(com.zentaria.model.internal.ParameterContainer container) {
            Map<String, String> values = new LinkedHashMap<String, String>();
            if (this.withSystems)
                values.put(GLOBAL_SYSTEM, "Global_coordinate_system");
            if (this.withSystems && container instanceof PrimitiveModelEntity)
                for (String tag : ((PrimitiveModelEntity)container).getModel().coordSystem().tags())
                    values.put(tag, tag);
            values.putAll(getValues(container));
            return values;
        }

        @Override
        public String[] getValidValues(com.zentaria.model.dbimodel.ParameterContainer container) {
            return getValidValues(EmfView.view(container, com.zentaria.model.internal.ParameterContainer.class));
        }

        @Override
        public String[] getValidValues(com.zentaria.model.internal.ParameterContainer container) {
            return values(container).keySet().toArray(new String[0]);
        }

        @Override
        public String[] getValidValueDescrs(com.zentaria.model.dbimodel.ParameterContainer container) {
            return values(EmfView.view(container, com.zentaria.model.internal.ParameterContainer.class)).values()
                    .toArray(new String[0]);
        }

        @Override
        public boolean internalStatesMayChange() {
            return true;
        }
    }
}

package com.zentaria.applapi.coords;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.AbstractValidValueProvider;
import com.zentaria.model.applapi.IValidValueProvider;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.util.EmfView;

/**
 * The coordinate system setting of a feature (VariableDB.ApiRes.ay): the feature's inputs are
 * given in one of the model's coordinate systems, the first one unless the feature sets another.
 * The dimension is that of the entities of the feature the setting is on.
 */
public class CoordVariable implements SubFeature, ResourceRegistrar {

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

    /** The default system: the model's first coordinate system. */
    public void defineDefaults(FeatureSetup spec, ApplMode applMode) {
        String[] systems = applMode.getModelApplMode() != null
                ? applMode.getModelApplMode().getModel().coordSystem().tags() : new String[0];
        if (systems.length > 0)
            spec.setDefault(this.variable.name(), systems[0]);
    }

    /** The allowed values: the model's coordinate systems. */
    @Override
    public void defineAllowedValues(FeatureSetup spec, ApplMode applMode) {
        spec.setValidValueProviders(this.variable.name(), new IValidValueProvider[] { new CoordSystems() });
    }

    /** The tags of the coordinate systems of the container's model. */
    private static final class CoordSystems extends AbstractValidValueProvider {

        @Override
        public String[] getValidValues(com.zentaria.model.dbimodel.ParameterContainer container) {
            return getValidValues(EmfView.view(container, com.zentaria.model.internal.ParameterContainer.class));
        }

        @Override
        public String[] getValidValues(com.zentaria.model.internal.ParameterContainer container) {
            return container instanceof PrimitiveModelEntity
                    ? ((PrimitiveModelEntity)container).getModel().coordSystem().tags() : new String[0];
        }

        @Override
        public String[] getValidValueDescrs(com.zentaria.model.dbimodel.ParameterContainer container) {
            return getValidValues(container);
        }

        @Override
        public boolean internalStatesMayChange() {
            return true;
        }
    }
}

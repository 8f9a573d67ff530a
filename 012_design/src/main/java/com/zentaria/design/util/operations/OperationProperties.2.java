package com.zentaria.design.util.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import java.util.Locale;

public class OperationProperties {

    public static class DependentVariable extends OperationProperties.OperationBase {
        public DependentVariable() {
            super("Dependent_variable", "Dependent_variable");
        }

        /**
         * All three properties are built on every call. Exactly one branch below decides which of
         * them reach the registry.
         */
        @Override
        protected void addProps(PropertyRegistry registry, PropFeature feature) {
            // Locale.ENGLISH keeps the lowercased key independent of the default locale, so a
            // Turkish locale cannot turn an "I" into a dotless "ı".
            EquationProperty p = new EquationProperty(PropertyID.NAME.getKey(), "Variable_" + PropertyID.NAME.getName().toLowerCase(Locale.ENGLISH), "name", PropertyOptions.defaults());
            FeatureProperty phys = DesignPropertyFactory.createFeatureProperty(feature);
            // Only the first property from the factory is kept, and any others are dropped.
            Property coeff = (Property)DesignPropertyFactory.createProperties(feature, true).get(0);

            // Coefficient form registers the feature and coefficient properties instead of the name property
            if (OperationID.COEFFICIENT_FORM.matches(feature)) {
                registry.registerProp(phys);
                registry.registerProp(coeff);
            } else {
                registry.registerProp(p);
            }

        }
    }

    public static class OperationCodeTable extends OperationProperties.OperationBase {
    }

}

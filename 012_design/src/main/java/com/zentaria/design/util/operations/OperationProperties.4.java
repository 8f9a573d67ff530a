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

  //*************************************************
  //**           DEPENDENT VARIABLE                **
  //*************************************************
  static public class DependentVariable extends OperationBase {
    public DependentVariable() {
      super("Dependent_variable", "Dependent_variable");
    }

    /** {@inheritDoc} */
    @Override
    protected void addProps(PropertyRegistry registry, PropFeature f) {
      // The label is built from the NAME label lowercased with Locale.ENGLISH, so the result does
      // not change with the default locale (for example, the Turkish dotless i).
      final EquationProperty name = new EquationProperty(PropertyID.NAME.tag(), "Variable_" + PropertyID.NAME.label().toLowerCase(Locale.ENGLISH), "name", PropertyOptions.defaults());
      final FeatureProperty def = DesignPropertyFactory.createDefinitionProperty(f);
      // Only the first property returned by the order factory is kept; the boolean argument is
      // passed through unchanged to the factory.
      final Property order = DesignPropertyFactory.createOrderProperties(f, true).get(0);

      // Coefficient form registers the definition and order properties instead of the name
      if (OperationID.COEFFICIENT_FORM.matches(f)) {
        // Definition and order are registered, and name is left out, but all three are constructed
        // before the branch regardless of the feature type.
        registry.registerProp(def);
        registry.registerProp(order);
      } else {
        registry.registerProp(name);
      }
    }
  }

  
  //*************************************************
  //**        DEFAULT FEATURES DEFINITION          **
  //*************************************************
  static public class DefaultFeaturesDefinition extends OperationBase {
    /**
     * These are the tags of the four link properties LINKS_FROM, PACKAGE, LINK and LOCAL_LINK,
     * kept in that order.
     */
    static String[] linkPropNames  = new String[] {PropertyID.LINKS_FROM.tag(), PropertyID.PACKAGE.tag(), PropertyID.LINK.tag(), PropertyID.LOCAL_LINK.tag()};
  }

}

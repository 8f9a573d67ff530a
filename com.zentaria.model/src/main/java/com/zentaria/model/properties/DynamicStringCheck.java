/*
 * Validates and lists string values for one named property by asking an ordered set of
 * allowed-value providers. Each provider is handed the fixed feature or, when that is null, the
 * current parameter container. A value is valid when any provider accepts it. Allowed values and
 * descriptions are the keys and the values of the maps the providers return, concatenated in
 * provider order. Builder-style setters add an empty-string fallback, a dynamic default applier
 * and a post-step reset flag. The check also collects the providers' event handlers and
 * initializers, and handleRemove resets the property through the applier or to the first allowed
 * value.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.properties.PropCheckEventUtil.IAllowedValueProvider;
import com.zentaria.model.properties.PropCheckEventUtil.IDynamicDefaultApplier;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.IParameterContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

/**
 * String check which derives its valid values at runtime from a reference
 * feature. For example a string check for a parameter in a geometry feature
 * could return all available (active) parameters using getAllowedValues()
 */
public class DynamicStringCheck extends PropCheck {

  private final PropFeature feature;
  private final String propertyName;
  private boolean emptyFallback = false;
  private IDynamicDefaultApplier defaultApplier = null;
  private boolean resetOnPostStep = false;

  private final Collection<IAllowedValueProvider> providers;

  /**
   * Creates a StringCheck for the given feature and string. The allowed values
   * are retrieved from the providers.
   */
  public DynamicStringCheck(PropFeature feature, String propertyName,
      IAllowedValueProvider... providers) {
    this.feature = feature;
    this.propertyName = propertyName;
    // The varargs are copied into a list in the given order, which fixes the order in which
    // providers are asked and their results concatenated.
    this.providers = new ArrayList<IAllowedValueProvider>(providers.length);
    Collections.addAll(this.providers, providers);
  }

  /**
   * Configures this string check to allow the empty string value "" as fallback
   * if the provider returns no values.
   */
  public DynamicStringCheck allowEmptyAsFallback() {
    this.emptyFallback = true;
    return this;
  }

  /**
   * Set applier that will be called to set dynamic default.
   */
  public DynamicStringCheck setDynamicDefaultProvider(IDynamicDefaultApplier applier) {
    this.defaultApplier = applier;
    return this;
  }

  /**
   * Marks this check to be reset in the post step.
   */
  public DynamicStringCheck resetInPostStep() {
    this.resetOnPostStep = true;
    return this;
  }

  public boolean shouldResetInPostStep() {
    return resetOnPostStep;
  }

  @Override
  public boolean isValid(String v) {
    // The empty string bypasses the providers only when the fallback is enabled; otherwise it must
    // be accepted like any other value.
    if (emptyFallback && v.isEmpty()) {
      return true;
    }
    return isValid(new String[] { v });
  }

  @Override
  public boolean isValid(String[] vs) {
    // With neither a feature nor a current container there is nothing to ask, so every value
    // passes.
    if ((feature == null) && (getCurrentParameterContainer() == null)) {
      return true;
    }
    for (String v : vs) {
      boolean success = false;
      // One accepting provider is enough, and the search stops at the first. With providers A and
      // B, a value accepted only by B is valid. A single value that no provider accepts makes the
      // whole array invalid.
      for (IAllowedValueProvider provider : providers) {
        if (provider.accept((feature != null ? feature : getCurrentParameterContainer()), propertyName,
            v)) {
          success = true;
          break;
        }
      }
      if (!success) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isValid(String[][] vs) {
    // A matrix is valid only if every row is valid, so an empty matrix is valid.
    for (String[] vs2 : vs) {
      if (!isValid(vs2)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String[] getAllowedValues() {
    // Both this method and getDescriptions go through collectValues, asking the same providers in
    // the same order; one takes each map's keys and the other its values.
    return collectValues(map -> (map.keySet()));
  }

  @Override
  public String[] getDescriptions() {
    return collectValues(map -> (map.values()));
  }

  /**
   * Collects the strings by using the mapping provided by the "AllowedValueProviders"
   */
  private String[] collectValues(Function<Map, Collection> mappingToValues) {

    // A null accumulator means that no provider returned a map, and then the result is null. If
    // maps were returned but all were empty, the result is an empty array.
    Collection<String> accumulateValues = null;
    for (IAllowedValueProvider provider : providers) {
      Map map = provider.getValidValuesDescrsMapOrNull((feature != null ? feature : getCurrentParameterContainer()),
          propertyName);
      if (map != null) {
        if (accumulateValues == null) {
          accumulateValues = new ArrayList<String>();
        }
        accumulateValues.addAll(mappingToValues.apply(map));
      }
    }
    // With the fallback on, both the null case and the empty case become the single entry "". For
    // example, two providers that each return an empty map give {""} instead of an empty array.
    if (emptyFallback && ((accumulateValues == null) || accumulateValues.isEmpty())) {
      return new String[] { "" };
    }
    return (accumulateValues == null ? null
                                     : accumulateValues.toArray(new String[0]));
  }

  @SuppressWarnings("unchecked")
  @Override
  public Collection<? extends Object> getEventHandlerInitializers() {
    Collection<Object> initalizers = new ArrayList<Object>();
    for (IAllowedValueProvider provider : providers) {
      // When no feature is set, the current container is cast to ModelEntity, so it has to be a
      // model entity here.
      initalizers.addAll(provider.getEventHandlerInitializers((feature != null ? feature : (ModelEntity) getCurrentParameterContainer()), propertyName));
    }
    if (defaultApplier != null) {
      // This initializer registers nothing in initialize. postInitialize calls the applier with
      // the feature it receives and with this check's propertyName, because applyDefault has no
      // parameter of that name.
      initalizers.add(new IPropCheckEventHandlerInitializer() {
        public void handleInit(PropFeature feature, String propertyName, EventManagerWrapper wrapper) {}

        public void applyDefault(PropFeature feature, Property p) {
          defaultApplier.applyDynamicDefault(feature, propertyName);
        }

        @Override
        public void postInitialize(Object feature, Property p) {
          this.applyDefault((PropFeature) feature, p);
        };

        @Override
        public void initialize(Object feature, String propertyName, EventManagerWrapper eventHandler) {
          this.handleInit((PropFeature) feature, propertyName, eventHandler);
        }
      });
    }
    return initalizers;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Collection<? extends Object> getEventHandlers() {
    Collection<Object> handlers = new ArrayList<Object>();
    for (IAllowedValueProvider provider : providers) {
      handlers.addAll(provider.getEventHandlers((feature != null ? feature : (ModelEntity) getCurrentParameterContainer()), propertyName));
    }
    return handlers;
  }

  @Override
  public String[] describeValid() {
    FlStringList ret = new FlStringList();
    for (IAllowedValueProvider p : providers) {
      // Each provider adds its own description, in provider order.
      ret.add(p.describeValid(feature, propertyName));
    }
    return ret.toArray();
  }

  /**
   * The entity comes from the first provider that accepts the value; if no provider accepts it,
   * the result is null.
   */
  public ModelEntity getEntityOrNull(String value) {
    for (IAllowedValueProvider provider : providers) {
      if (provider.accept(feature != null ? feature : getCurrentParameterContainer(),
          propertyName, value)) {
        return provider.getEntityOrNull(feature != null ? feature : getCurrentParameterContainer(),
            propertyName, value);
      }
    }
    return null;
  }

  public String getValueOrNull(IParameterContainer container, String propertyName, ModelEntity entity) {
    for (IAllowedValueProvider provider : providers) {
      // Each provider turns the entity into a value. The value is returned only if that same
      // provider also accepts it; otherwise the next provider is tried.
      String value = provider.getValueOrNull(container, propertyName, entity);
      if (provider.accept(container != null ? container : getCurrentParameterContainer(), propertyName,
          value)) {
        return value;
      }
    }
    return null;
  }

  public void handleRemove() {
    if (defaultApplier != null) {
      defaultApplier.applyDynamicDefault(feature, propertyName);
    }
    else {
      // Without an applier, the property is set to the first allowed value, or to null when there
      // is none. With the fallback enabled and no values, it is set to "".
      String[] allowedValues = getAllowedValues();
      String val = null;
      if (allowedValues != null && allowedValues.length > 0) {
        val = allowedValues[0];
      }
      feature.set(propertyName, val);
    }
  }

}

/*
 * Keeps an input-activator feature consistent with the user input it references.
 * createBuildingBlocks builds an activation condition for the activator itself and a requirement
 * block for any other feature, and the stage field then stops further constraint sub-operations.
 * Event handlers tagged "InputRefChanged", "SizeChanged", "ScalarTypeChanged" and
 * "ValidValuesChanged" all route to onPropertyEvent. That method moves the size handlers when the
 * reference changes, recomputes the hidden group, or prunes the activating list. The nested
 * classes supply the reference checks, side effects and choice options that the activator's
 * properties use.
 */
package com.zentaria.design.operations;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropValues.ActivatingBoolean;
import com.zentaria.design.util.PropValues.ActivatingHiddenGroup;
import com.zentaria.design.util.PropValues.ParameterLevel;
import com.zentaria.design.util.PropValues.ParameterSize;
import com.zentaria.design.util.PropValues.ScalarValueType;
import com.zentaria.design.util.PropValues.UserInputFrom;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.OperationProperties.ActivationCondition;
import com.zentaria.design.util.operations.OperationProperties.ActivationConditionRequirement;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activates and constrains input parameters.
 */
public class ActivatingInputOperation extends AbstractDesignOperation {
  /**
   * Held on the operation object, not on a feature, and nothing here lowers it again, so once
   * createBuildingBlocks sets it to 2 every later getAllowedSubOperations call on this instance
   * returns an empty array.
   */
  private int stage = 1;

  protected ActivatingInputOperation(String name) {
    super(name);
  }

  @Override
  protected List<com.zentaria.core.block.BlockBase> createBuildingBlocks(PropFeature feature) {
    List<com.zentaria.core.block.BlockBase> result = new ArrayList<com.zentaria.core.block.BlockBase>();
    // The context comes from the parent of the feature that findMatchingFeature returns for
    // INPUT_ACTIVATOR, starting from the given feature; both branches below receive this same
    // context.
    DesignParameterUtil.UserInputContext
            context =
            DesignParameterUtil.UserInputContext.fromUserInput(PropFeatureUtil.getParentFeature(PropFeatureUtil.findMatchingFeature(feature,
                                                                                                                OperationID.INPUT_ACTIVATOR)));
    if (OperationID.matchesAny(feature, OperationID.INPUT_ACTIVATOR)) {
      result.add(new ActivationCondition(context));
    }
    else {
      result.add(new ActivationConditionRequirement(context));
      // no sub-operations are allowed once a requirement block was created
      stage = 2;
    }
    return result;
  }

  /**
   * While stage is below 2 the result is a single INPUT_CONSTRAINT id; after a requirement block
   * has been built it is {}.
   */
  public String[] getAllowedSubOperations() {
    String[]
            result =
            stage < 2 ? new String[]{OperationID.INPUT_CONSTRAINT.getId()} : new String[0];
    return result;
  }

  @Override
  public void postCreateInit(PropFeature feature) {
    // Sets the hidden group once right after creation, so the dropdown already matches the current
    // reference before any property event fires.
    updateActivatingHidden(feature);
  }

  @Override
  public void addCustomEventHandlers(ModelEventManager mgr, PropFeature feature) {
    // Watches the activator's own input-reference property; the "InputRefChanged" tag lets
    // onPropertyEvent move the size handlers from the old input to the new one.
    mgr.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.ACTIVATING_INPUT_REF.getName(),
                                feature, "InputRefChanged", false);
    // A reference that is already set when handlers are installed produces no change event, so its
    // handlers are attached here directly.
    PropFeature ref = (PropFeature) feature.getReference(PropertyID.ACTIVATING_INPUT_REF.getName());
    if (ref != null)
      addSizeEventHandlers(mgr, feature, ref);
  }

  /**
   * SIZE and INNER_SIZE share a tag because referencedSize reads one or the other depending on the
   * parameter level; VALID_VALUES and EXTRA_ITEMS share one because getEntryPairs builds choices
   * from either. The removal in onPropertyEvent must use exactly these properties and tags, or
   * handlers stay attached to an old input.
   */
  private void addSizeEventHandlers(ModelEventManager mgr, PropFeature feature, PropFeature ref) {
    mgr.addPropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.SIZE.getName(),
                                feature, "SizeChanged", false);
    mgr.addPropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.INNER_SIZE.getName(),
                                feature, "SizeChanged", false);
    mgr.addPropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.SCALAR_TYPE.getName(),
                                feature, "ScalarTypeChanged", false);
    mgr.addPropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.VALID_VALUES.getName(),
                                feature, "ValidValuesChanged", false);
    mgr.addPropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.EXTRA_ITEMS.getName(),
                                feature, "ValidValuesChanged", false);

  }

  @Override
  public void onPropertyEvent(PropertyEvent event, PropFeature activator) {
    String tag = event.getTag();
    // A new size or scalar type can move the input into another hidden group, which in turn
    // decides whether the activating list is kept.
    if ("SizeChanged".equals(tag) || "ScalarTypeChanged".equals(tag)) {
      updateActivatingHidden(activator);
    }
    else if ("InputRefChanged".equals(tag)) {
      // The old input's handlers are removed with the same arguments they were added with before
      // the new input's handlers are added. A null old value means there was nothing to remove; a
      // null new value leaves no handlers attached.
      ModelEventManager mgr = event.getEventManager();
      PropFeature ref = (PropFeature) event.getOldValue();
      if (ref != null) {
        mgr.removePropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.SIZE.getName(),
                                       activator, "SizeChanged", false);
        mgr.removePropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.INNER_SIZE.getName(),
                                       activator, "SizeChanged", false);
        mgr.removePropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.SCALAR_TYPE.getName(),
                                       activator, "ScalarTypeChanged", false);
        mgr.removePropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.VALID_VALUES.getName(),
                                       activator, "ValidValuesChanged", false);
        mgr.removePropertyEventHandler(ref, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.EXTRA_ITEMS.getName(),
                                       activator, "ValidValuesChanged", false);
      }
      ref = (PropFeature) event.getNewValue();
      if (ref != null) {
        addSizeEventHandlers(mgr, activator, ref);
      }
    }
    else if ("ValidValuesChanged".equals(tag)) {
      // make sure the activated list only contains valid values
      Set<String> allowedNames = new HashSet<String>(Arrays.asList(new ValidValuesCheck(activator).getAllowedValues()));
      // Example: allowed {a, b} and active [a, c] give goodActive [a]; since 1 < 2 the list is
      // rewritten to [a].
      String[] active = activator.getStringArray(PropertyID.ACTIVATING_LIST.getName());
      List<String> goodActive = new ArrayList<String>();
      for (String value : active) {
        if (allowedNames.contains(value))
          goodActive.add(value);
      }
      // The property is written only when at least one entry was dropped, so an already valid list
      // is not set again.
      if (goodActive.size() < active.length) {
        activator.set(PropertyID.ACTIVATING_LIST.getName(), goodActive.toArray(new String[goodActive.size()]));
      }
    }
  }

  /**
   * Update the "Activating" dropdown based on the other properties
   *
   * @param feature the activator feature
   */
  private static void updateActivatingHidden(PropFeature feature) {
    // No reference gives Table. Material parameters, feature inputs and material lists give List.
    // Any other input is decided by its size: BOOLEAN gives Boolean, SCALAR with ValidValues gives
    // List, and every other scalar type or size gives Table.
    PropFeature iref = (PropFeature) feature.getReference(PropertyID.ACTIVATING_INPUT_REF.getName());
    if (iref == null) {
      feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.Table.getValue());
    }
    else if (OperationID.matchesAny(iref, OperationID.MATERIAL_PARAMETER, OperationID.FEATURE_INPUT, OperationID.MATERIAL_LIST)) {
      feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.List.getValue());
    } else {
      // Comes from SIZE or INNER_SIZE depending on the input's parameter level.
      ParameterSize size = referencedSize(iref);
      switch (size) {
        case BOOLEAN:
          feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.Boolean.getValue());
          break;
        case SCALAR:
          ScalarValueType type = ScalarValueType.fromValue(iref.getString(PropertyID.SCALAR_TYPE.getName()));
          if (type.equals(ScalarValueType.ValidValues))
            feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.List.getValue());
          else
            feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.Table.getValue());
          break;
        default:
          feature.set(PropertyID.ACTIVATING_HIDDEN.getName(), ActivatingHiddenGroup.Table.getValue());
      }
    }
    // clear the list for any other hidden
    ActivatingHiddenGroup g = ActivatingHiddenGroup.fromValue(feature.getString(PropertyID.ACTIVATING_HIDDEN.getName()));
    if (!g.equals(ActivatingHiddenGroup.List))
      feature.set(PropertyID.ACTIVATING_LIST.getName(), new String[0]);
  }

  /**
   * The size of the referenced input that decides its activating values.
   *
   * @param iref the referenced input
   */
  private static ParameterSize referencedSize(PropFeature iref) {
    // A SINGLE-level parameter is judged by its outer SIZE; any other level uses INNER_SIZE.
    String parameterLevel = iref.getString(PropertyID.PARAMETER_LEVELS.getName());
    ParameterSize size;
    if (parameterLevel.equals(ParameterLevel.SINGLE.getValue()))
      size = ParameterSize.fromValue(iref.getString(PropertyID.SIZE.getName()));
    else
      size = ParameterSize.fromValue(iref.getString(PropertyID.INNER_SIZE.getName()));
    return size;
  }

  /**
   * Offers only the tags of entries in the resolved entity list that match PHYSICS_PROPERTY; all
   * other entries are skipped.
   */
  public static class PropertyReferenceCheck extends ModelEntityReferenceCheck {
    public PropertyReferenceCheck(PropFeature activator, ModelEntityList<PropFeature> physics) {
      super(activator, physics, "A reference to a property", null, new String[0]);
    }

    public String[] getAllowedValues() {
      List<String> result = new ArrayList<String>();
      for (PropFeature pf : (ModelEntityList<PropFeature>) resolveEMFEntityList()) {
        if (OperationID.PHYSICS_PROPERTY.matches(pf))
          result.add(pf.tag());
      }
      return result.toArray(new String[result.size()]);
    }
  }

  /**
   * Offers the tags of the inputs found under the source that getUserInputSource resolves, and
   * resolves a chosen tag back to the feature in that same source.
   */
  public static class UserInputReferenceCheck extends ReferencePropCheck {

    public UserInputReferenceCheck(PropFeature activator) {
      super(activator, null);
    }

    public String[] getAllowedValues() {
      PropFeature activator = getActivatorFeature();
      List<String> result = new ArrayList<String>();
      PropFeature source = getUserInputSource();
      if (source != null) {
        for (PropFeature pf : source.getFeature()) {
          // The activator feature itself is excluded, and only user inputs, material parameters,
          // feature inputs and material lists qualify.
          if (pf != activator &&
              OperationID.matchesAny(pf, OperationID.USER_INPUT, OperationID.MATERIAL_PARAMETER,
                                     OperationID.FEATURE_INPUT, OperationID.MATERIAL_LIST))
            result.add(pf.tag());
        }
      }
      return result.toArray(new String[result.size()]);
    }

    /**
     * Produces one description per tag in the same order as getAllowedValues, each the feature's
     * display string prefixed with "#"; with no source both arrays are empty.
     */
    public String[] getDescriptions() {
      List<String> result = new ArrayList<String>();
      PropFeature source = getUserInputSource();
      if (source != null) {
        PropFeatureList f = source.getFeature();
        for (String tag : getAllowedValues()) {
          PropFeature pf = f.get(tag);
          result.add("#" + pf.getDisplayString());
        }
      }
      return result.toArray(new String[result.size()]);
    }

    /**
     * A null tag resolves to null; any other tag is looked up among the features of the user-input
     * source.
     */
    public ModelEntity resolveEMF(String tag) {
      if (tag == null)
        return null;
      else
        return getUserInputSource().getFeature().get(tag);
    }

    public void handleRemove(PropFeature pf, String property) {
      // possibly a missing feature was deleted
      // find another input and set the property to it, or
      // clear the property if no valid references exist

      String[] active = getAllowedValues();
      // The first allowed tag becomes the new reference, e.g. allowed [x, y] sets x; an empty list
      // sets the property to null.
      if (active.length > 0)
        pf.set(property, active[0]);
      else
        pf.set(property, (String) null);

    }

    public String[] describeValid() {
      return new String[]{"User input reference"};
    }

    /**
     * Get the activator belonging to this property.
     *
     * @return the activator parent feature.
     */
    protected PropFeature getActivatorFeature() {
      // Uses the same lookup that createBuildingBlocks uses for its context: the parent of the
      // feature that findMatchingFeature returns for INPUT_ACTIVATOR.
      return PropFeatureUtil.getParentFeature(PropFeatureUtil.findMatchingFeature(propFeature, OperationID.INPUT_ACTIVATOR));
    }

    private PropFeature getUserInputSource() {
      // the source is the context parent of the activator, one level further up when UserInputFrom = ParentFeature,
      // or the referenced property feature when UserInputFrom = Property
      int parentSkip = 0;
      // Without this property, or with a from value that is neither Property nor ParentFeature,
      // parentSkip stays 0 and the plain parent lookup below is used.
      if (propFeature.hasProperty(PropertyID.USER_INPUT_FROM_REF.getName())) {
        PropValues.UserInputFrom
                src =
                PropValues.UserInputFrom.fromValue(propFeature.getString(PropertyID.USER_INPUT_FROM_REF.getName()));
        // match the from property
        switch (src) {
          case Property:
            return (PropFeature) propFeature.getReference(PropertyID.ACTIVATING_PROPERTY_REF.getName());
          case ParentFeature:
            // ParentFeature causes one extra findDefiningParent call below, moving the source one
            // defining level further up.
            parentSkip = 1;
            break;
        }
      }
      // if no user input from then assume Parent of activator
      PropFeature activatorParent = getActivatorFeature();
      PropFeature result = DesignParameterUtil.UserInputContext.findDefiningParent(activatorParent);
      if (parentSkip != 0)
        result = DesignParameterUtil.UserInputContext.findDefiningParent(result);
      return result;
    }

  }



  /**
   * Side effect that resets ACTIVATING_INPUT_REF to the default of the check registered for it in
   * the property group.
   */
  public static class InputRefResetActivator implements PropertySideEffect {
    private final PropertySet propertyGroup;
    private final PropFeature feature;
    private final boolean onlyFromProperty;

    public InputRefResetActivator(PropertySet propertyGroup, PropFeature feature, boolean onlyFromProperty) {
      this.propertyGroup = propertyGroup;
      this.feature = feature;
      this.onlyFromProperty = onlyFromProperty;
    }

    public void activate(Property property) {
      UserInputFrom
              from =
              UserInputFrom.fromValue(feature.getString(PropertyID.USER_INPUT_FROM_REF.getName()));
      // With onlyFromProperty false the reset always happens; with it true, the reset happens only
      // when USER_INPUT_FROM_REF is Property.
      if(!onlyFromProperty || from.equals(UserInputFrom.Property)) {
        // The check is taken from the property group rather than built here, so the reset uses the
        // default of the check that is actually configured for the property; the cast expects a
        // ReferencePropCheck there.
        ReferencePropCheck activeCheck =
                (ReferencePropCheck) propertyGroup.getFromAllProperty(PropertyID.ACTIVATING_INPUT_REF.getName()).getCheck();
        activeCheck.resetToDefault(feature, PropertyID.ACTIVATING_INPUT_REF.getName());
      }
    }
  }

  public static class BooleanInputActivator implements PropertySideEffect {
    private final PropFeature feature;

    public BooleanInputActivator(PropFeature feature) {
      this.feature = feature;
    }

    public void activate(Property property) {
      // Selects the boolean value and empties both the list and the table reference before the
      // hidden group is recomputed from the current reference.
      feature.set(PropertyID.ACTIVATING_BOOLEAN.getName(), ActivatingBoolean.Selected.getValue());
      feature.set(PropertyID.ACTIVATING_LIST.getName(), new String[0]);
      feature.set(PropertyID.ACTIVATING_TABLE_REF.getName(), new String[0]);
      updateActivatingHidden(feature);
    }
  }

  /**
   * Choices come from getEntryPairs as [value, description] pairs: getAllowedValues takes the
   * first column, and getDescriptions formats each pair, e.g. {"on", "Selected"} becomes
   * "#Selected {on}".
   */
  public static class ValidValuesCheck extends ChoiceOptions {
    private final PropFeature feature;

    public ValidValuesCheck(PropFeature feature) {
      this.feature = feature;
    }

    @Override
    public String[] getAllowedValues() {
      String[][] values = getEntryPairs();
      String[] result = new String[values.length];
      for (int i = 0; i < values.length; i++)
        result[i] = values[i][0];
      return result;
    }

    @Override
    public String[] getDescriptions() {
      String[][] values = getEntryPairs();
      String[] result = new String[values.length];
      for (int i = 0; i < values.length; i++)
        result[i] = "#" + values[i][1] + " {" + values[i][0] + "}";
      return result;
    }

    private String[][] getEntryPairs() {
      // With no reference there are no pairs, so outside initialization isValid accepts only an
      // empty entry array, since common and entries.length can both be 0 only then.
      PropFeature iref = (PropFeature) feature.getReference(PropertyID.ACTIVATING_INPUT_REF.getName());
      if (iref == null)
        return new String[0][0];
      else {
        if (OperationID.matchesAny(iref, OperationID.MATERIAL_PARAMETER, OperationID.FEATURE_INPUT, OperationID.MATERIAL_LIST)) {
          List<String> values = new ArrayList<String>();
          List<String> descrs = new ArrayList<String>();
          // predefined entries followed by the extra items
          String[][] extraItems;
          // A material parameter gets m and then, by falling through, l; a feature input gets l
          // only; a material list gets o only when ALLOW_DOMAIN_MATERIAL is set.
          switch (OperationID.idOf(iref)) {
            case MATERIAL_PARAMETER:
              values.add(VariableDB.ApiRes.m.name());
              descrs.add(FlLocale.getString(VariableDB.ApiRes.m.descr()));
              // fall through: material parameters also get the feature input entry
            case FEATURE_INPUT:
              values.add(VariableDB.ApiRes.l.name());
              descrs.add(VariableDB.ApiRes.l.descr());
              break;
            case MATERIAL_LIST:
              if (iref.getBoolean(PropertyID.ALLOW_DOMAIN_MATERIAL.getName())) {
                values.add(VariableDB.ApiRes.o.name());
                descrs.add(VariableDB.ApiRes.o.descr());
              }
              break;
          }
          // add the column content
          String[][] extras = iref.getStringMatrix(PropertyID.EXTRA_ITEMS.getName());
          // Extra items are used only when the matrix is non-empty and its first row has exactly
          // two columns. Rows with a null or empty value or description are skipped, e.g.
          // {{"a","A"},{"","B"}} adds only a/A.
          if (extras.length > 0 && extras[0].length == 2) {
            // the first column holds the values, the second the descriptions
            List<String> extra0 = Arrays.asList(ArrayUtil.transpose(extras)[0]);
            List<String> extra1 = Arrays.asList(ArrayUtil.transpose(extras)[1]);
            for (int j = 0; j < extra0.size(); j++) {
              if ((extra0.get(j) != null) && (extra0.get(j).length() != 0) && (extra1.get(j) != null) && (extra1.get(j).length() != 0)) {
                values.add(extra0.get(j));
                descrs.add(extra1.get(j));
              }
            }
          }
          // Packs the two parallel lists into pairs, keeping the predefined entries ahead of the
          // extra items.
          extraItems = new String[values.size()][];
          for (int i = 0; i < values.size(); i++) extraItems[i] = new String[]{values.get(i), descrs.get(i)};
          return extraItems;
        } else {
          // we have the referenced feature - return its valid values
          ParameterSize size = referencedSize(iref);
          switch (size) {
            case BOOLEAN:
              String[][] result = new String[2][];
              result[0] = new String[]{"on", "Selected"};
              result[1] = new String[]{"off", "Not_selected"};
              return result;
            case SCALAR:
              ScalarValueType type = ScalarValueType.fromValue(iref.getString(PropertyID.SCALAR_TYPE.getName()));
              if (type.equals(ScalarValueType.ValidValues))
                return iref.getStringMatrix(PropertyID.VALID_VALUES.getName());
              else
                return new String[0][0];
            default:
              return new String[0][0];
          }
        }
      }
    }

    @Override
    public boolean isValid(String[] entries) {
      // While the feature is initializing, any entries pass.
      if (feature.isInitializing())
        return true;
      else {
        // entries must be a subset of the valid ones
        String[] allowed = getAllowedValues();
        // The entries count as valid only when their intersection with the allowed values is as
        // long as the entries array itself.
        int common = ArrayUtil.intersect(entries, allowed).length;
        return (common == entries.length);
      }
    }

    @Override
    public String[] describeValid() {
      return new String[]{"Valid values of user input."};
    }

  }


}

package com.zentaria.design.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.operations.UseConditionOperation;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;

import java.util.List;

/**
 * Utility methods to determine if "use conditions" are fulfilled.
 */
public class UseConditions {

  private UseConditions() {}

  /**
   * Interface that is used to determine if conditions are fulfilled
   */
  public interface Condition {
    /**
     * Determines if condition is satisfied
     */
    public abstract boolean isSatisfied(PropFeature feature, Appl2Model model, ApplMode lc, PhysicsFeature pf);
  }

  /**
   * Returns <code>true</code> if <em>all</em> conditions are satisfied.
   */
  public static class AllConditions implements Condition {

    @Override
    public boolean isSatisfied(
        final PropFeature feature,
        final Appl2Model model,
        final ApplMode lc,
        final PhysicsFeature physicsFeature) {
      // Starts true, so a feature with no referenced use conditions is satisfied. Every condition
      // is evaluated even after one fails, because &= does not short-circuit.
      boolean satisfied = true;
      for (final PropFeature useCondition : (List<PropFeature>) (List) feature.getReferenceArray(PropertyID.USE_CONDITION_INPUT.getName())) {
        satisfied &= ((UseConditionOperation)useCondition.getOperation()).checkUseCondition(useCondition, model, lc, physicsFeature);
      }
      return satisfied;
    }

  }

  /**
   * Return <code>true</code> if <em>any</em> condition is satisfied.
   */
  public static class AnyCondition implements Condition {

    public boolean isSatisfied(
        final PropFeature feature,
        final Appl2Model model,
        final ApplMode lc,
        final PhysicsFeature physicsFeature) {

      // Starts false, so a feature with no referenced use conditions is never satisfied. Every
      // condition is evaluated even after one succeeds, because |= does not short-circuit.
      boolean satisfied = false;
      for (final PropFeature useCondition : (List<PropFeature>) (List) feature.getReferenceArray(PropertyID.USE_CONDITION_INPUT.getName())) {
        satisfied |= ((UseConditionOperation)useCondition.getOperation()).checkUseCondition(useCondition, model, lc, physicsFeature);
      }
      return satisfied;
    }

  }

  /**
   * Should be used to check the use condition of an individual feature.
   */
  public static class ActivationCondition implements Condition {
    public boolean isSatisfied(
        final PropFeature feature,
        final Appl2Model model,
        final ApplMode lc,
        final PhysicsFeature physicsFeature) {

      boolean satisfied = true;

      // The checks run in order, and each later one runs only while the earlier ones pass, so a
      // failed dimension check skips the model and study lookups.
      satisfied &= checkSpaceDimensions(feature, lc);

      if (satisfied) {
        satisfied &= checkDomainLevel(feature, model, lc, physicsFeature);
      }

      if (satisfied) {
        satisfied &= checkStudyTypes(feature, model);
      }

      if (satisfied && feature.getBoolean(PropertyID.USE_CONDITION_USER_INPUT.getName())) {
        // Plain assignment is enough here, because satisfied is known to be true when this line
        // runs.
        satisfied = checkUserInput(feature, model, lc, physicsFeature);
      }

      return satisfied;
    }

    /**
     * Check allowed space dimensions
     * 
     * @param feature
     *          the operation/feature to check
     * @param lc
     *          LinkContext
     * @return <code>true</code> if the operation/feature is allowed in the current space dimension, <code>false</code> if not
     *         allowed
     */
    public static boolean checkSpaceDimensions(final PropFeature feature, final ApplMode lc) {

      boolean satisfied = true;
      if (feature.getBoolean(PropertyID.SPACE_DIMENSION_SRC.getName())) {
        final String spaceDims[] = feature.getStringArray(PropertyID.SPACE_DIMENSION.getName());
        final SDimType allowedSDims[] = new SDimType[spaceDims.length];
        for (int i = 0; i < spaceDims.length; ++i) {
          // An array entry that is not a constant name of SDimType makes valueOf throw
          // IllegalArgumentException.
          allowedSDims[i] = SDimType.valueOf(spaceDims[i]);
        }
        // An empty list of allowed dimensions fails the check whenever the source flag is set.
        satisfied &= com.zentaria.util.methods.ArrayUtil.contains(allowedSDims, lc.getSDimType());
      }

      return satisfied;
    }

    /**
     * Check allowed domain level
     * 
     * @param feature
     *          the operation/feature to check
     * @param model
     *          the Appl2Model
     * @param lc
     *          LinkContext
     * @param physicsFeature
     *          the containing physics feature if set, <code>null</code> otherwise
     * @return <code>true</code> if the operation/feature is allowed on the current domain level, <code>false</code> if not
     *         allowed
     */
    public static boolean checkDomainLevel(
        final PropFeature feature,
        final Appl2Model model,
        final ApplMode lc,
        final PhysicsFeature physicsFeature) {

      boolean satisfied = true;
      if (feature.getBoolean(PropertyID.DOMAIN_LEVEL_SRC.getName())) {
        // Once the flag is set, at least one listed level must match, so an empty list fails.
        satisfied = false;
        int dim;
        if (physicsFeature != null) {
          // The entity dimension of the containing physics feature is used when there is one;
          // otherwise the highest space dimension of the link context is used.
          dim = physicsFeature.getEdim();
        } else {
          dim = lc.getSDimMax();
        }
        for (final String domainLevel : feature.getStringArray(PropertyID.FEATURE_DOMAIN_LEVEL.getName())) {
          // Each named level is turned into a dimension relative to the number of space
          // dimensions, so the same level name can match different dimensions in different
          // components.
          satisfied |= (dim == PropValues.DomainLevel.fromValue(domainLevel).toDimension(lc.getNSDims()));
        }
      }

      return satisfied;
    }

    /**
     * Check allowed study types
     * 
     * @param feature
     *          the operation/feature to check
     * @return <code>true</code> if the operation/feature is allowed in the current study type, <code>false</code> if not allowed
     */
    public static boolean checkStudyTypes(final PropFeature feature, final Appl2Model model) {

      boolean satisfied = true;
      if (feature.getBoolean(PropertyID.STUDY_TYPE_SRC.getName())) {
        final String studyTypes[] = feature.getStringArray(PropertyID.STUDY_TYPE.getName());
        final AnalysisID validTypes[] = new AnalysisID[studyTypes.length];
        for (int i = 0; i < studyTypes.length; ++i) {
          // An unknown study type name makes valueOf throw IllegalArgumentException.
          validTypes[i] = ComAnalysisID.valueOf(studyTypes[i]);
        }
        satisfied &= model.hasAnyStudyType(validTypes);
      }

      return satisfied;
    }

    /**
     * Check user input
     * 
     * @param feature
     *          the operation/feature to check
     * @param model
     *          the Appl2Model
     * @param lc
     *          LinkContext
     * @param physicsFeature
     *          the containing physics feature if set, <code>null</code> otherwise
     * @return <code>true</code> if the operation/feature is allowed. <code>false</code> if not allowed.
     */
    private boolean checkUserInput(
        final PropFeature feature,
        final Appl2Model model,
        final ApplMode lc,
        final PhysicsFeature physicsFeature) {

      final PropValues.SpecifyUserInput specifyUserInput =
          PropValues.SpecifyUserInput.fromValue(feature.getString(PropertyID.SPECIFY_USER_INPUT.getName()));

      String activationParamName = null;
      switch (specifyUserInput) {
        case ByReference: {
          final PropFeature activatingInput = (PropFeature)feature.getReference(PropertyID.ACTIVATING_INPUT_REF.getName());
          if (activatingInput != null) {
            activationParamName = activatingInput.getString(PropertyID.NAME.getName());
            if (OperationID.matchesAny(activatingInput, OperationID.MATERIAL_PARAMETER)) {
              // The name of a referenced input gets a suffix from its operation type; an input
              // matching neither type keeps its bare name.
              activationParamName += VariableDB.ApiRes.d.name().toString();
            } else if (OperationID.matchesAny(activatingInput, OperationID.FEATURE_INPUT)) {
              activationParamName += VariableDB.ApiRes.e.name().toString();
            }
          }
        }
          break;
        case ByName:
          activationParamName = feature.getString(PropertyID.ACTIVATING_INPUT_NAME.getName());
          break;
        default:
          break;
      }

      if (activationParamName == null) {
        // Without a resolvable parameter name, the user-input condition does not restrict
        // activation.
        return true;
      }

      ParameterContainer sourceFeature = null;
      switch (specifyUserInput) {
        case ByReference: {
          if (feature.hasProperty(PropertyID.USER_INPUT_FROM_REF.getName())) {
            final PropValues.UserInputFrom userInputFrom =
                PropValues.UserInputFrom.fromValue(feature.getString(PropertyID.USER_INPUT_FROM_REF.getName()));
            switch (userInputFrom) {

              case ThisFeature:
                sourceFeature = (ParameterContainer)model.getCurrentFeature();
                break;

              case ParentFeature:
                // Goes two containers up from the physics feature, and physicsFeature must be
                // non-null here or this line throws.
                sourceFeature = (ParameterContainer)physicsFeature.getContainer().getContainer();
                break;

              case Property:
                final PropFeature property =
                    (PropFeature)feature.getReference(PropertyID.ACTIVATING_PROPERTY_REF.getName());
                // If the activating property reference is unset, property is null and this call
                // throws.
                sourceFeature = lc.getModelApplProp(property.getString(PropertyID.TYPE.getName()));
                break;
            }
          } else {
            // A reference without a source setting reads from the current feature.
            sourceFeature = (ParameterContainer)model.getCurrentFeature();
          }
        }
          break;

        case ByName:
          final PropValues.UserInputFrom userInputFrom =
              PropValues.UserInputFrom.fromValue(feature.getString(PropertyID.USER_INPUT_FROM_NAME.getName()));
          switch (userInputFrom) {

            case ThisFeature:
              sourceFeature = (ParameterContainer)model.getCurrentFeature();
              break;

            case ParentFeature:
              sourceFeature = (ParameterContainer)physicsFeature.getContainer().getContainer();
              break;

            case Property:
              sourceFeature = lc.getModelApplProp(feature.getString(PropertyID.ACTIVATING_PROPERTY_NAME.getName()));
              break;
          }
          break;
        default:
          break;
      }
      if (sourceFeature == null) {
        // With no source container, activation is not restricted, unlike checkActivatingParameter,
        // which returns false on null.
        return true;
      }

      return checkActivatingParameter(feature, specifyUserInput, activationParamName, sourceFeature);

    }

    /**
     * Checks whether a configurable users input parameter will enable Operation or not
     * 
     * @param feature
     *          the feature to check
     * @param specifyUserInput
     *          defines if the parameter is specified by reference or by name
     * @param activationParamName
     *          the activation parameter name, used to check if the parameter is active or not if not constant
     * @param sourceFeature
     *          the feature that the activation parameter is from
     * @return <code>true</code> if the condition is satisfied
     */
    public static boolean checkActivatingParameter(
        final PropFeature feature,
        final PropValues.SpecifyUserInput specifyUserInput,
        final String activationParamName,
        final ParameterContainer sourceFeature) {

      // A missing source or an empty or null name fails the condition.
      if ((sourceFeature == null) || (activationParamName == null) || (activationParamName.length() == 0)) {
        return false;
      }

      PropValues.UserInputCondition userInputCondition = null;
      switch (specifyUserInput) {
        case ByReference:
          userInputCondition =
              PropValues.UserInputCondition.fromValue(feature.getString(PropertyID.USER_INPUT_CONDITION_REF.getName()));
          break;

        case ByName:
          userInputCondition =
              PropValues.UserInputCondition.fromValue(feature.getString(PropertyID.USER_INPUT_CONDITION_NAME.getName()));
          break;

        default:
          break;
      }

      // The default case of the earlier switch leaves userInputCondition null, and switching on a
      // null enum throws NullPointerException.
      switch (userInputCondition) {
        case IsActive:
          if (sourceFeature instanceof PhysicsFeature) {
            return ((PhysicsFeature)sourceFeature).isActive(activationParamName, 0);
          }
          // Any source that is not a PhysicsFeature is cast to PhysicsProp, so another
          // ParameterContainer type throws ClassCastException.
          return ((PhysicsProp)sourceFeature).isActive(activationParamName);

        case Value:
          String[] references = null;
          switch (specifyUserInput) {
            case ByReference: {
              final PropValues.ActivatingHiddenGroup activatingHidden =
                  PropValues.ActivatingHiddenGroup.fromValue(feature.getString(PropertyID.ACTIVATING_HIDDEN.getName()));
              switch (activatingHidden) {
                case Boolean: {
                  final PropValues.ActivatingBoolean activatingBoolean =
                      PropValues.ActivatingBoolean.fromValue(feature.getString(PropertyID.ACTIVATING_BOOLEAN.getName()));
                  // A boolean selection is compared as the text "1" or "0" against the parameter
                  // value.
                  references = new String[] {activatingBoolean.equals(PropValues.ActivatingBoolean.Selected) ? "1" : "0"};
                }
                  break;

                case List: {
                  references = feature.getStringArray(PropertyID.ACTIVATING_LIST.getName());
                }
                  break;

                case Table: {
                  references = feature.getStringArray(PropertyID.ACTIVATING_TABLE_REF.getName());
                }
                  break;
              }
            }
              break;

            case ByName:
              references = feature.getStringArray(PropertyID.ACTIVATING_TABLE_NAME.getName());
              break;

            default:
              break;
          }

          if (references == null) {
            return false;
          }
          // Passes if the current parameter value equals any accepted text.
          return com.zentaria.util.methods.ArrayUtil.contains(references, sourceFeature.getParamValue(activationParamName).get());

        default:
          break;
      }

      // Conditions other than IsActive and Value do not restrict activation.
      return true;
    }

  }

}

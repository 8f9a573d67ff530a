package com.zentaria.design.util.operations;

import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.applapi.FeatureInputEvent;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceList;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.NameCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.StringValidator;
import com.zentaria.nativeutil.properties.TableProp;
import com.zentaria.util.classes.FlFileTypes;
import java.util.Collection;
import java.util.Locale;

/**
 * Holds the property sets that operations add to a feature; each nested class registers its
 * properties into the given registry in addProps.
 */
public class OperationProperties {
  /**
   * Adds the user input reference, its source and option settings, and an invert flag.
   */
  public static class ActivationCondition extends OperationBase {
    private final DesignParameterUtil.UserInputContext context;

    public ActivationCondition(
        String name, String description, DesignParameterUtil.UserInputContext context) {
      super(name, description);
      this.context = context;
    }

    public ActivationCondition(DesignParameterUtil.UserInputContext context) {
      this("active_condition", "Activation_condition", context);
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      FeatureProperty prop =
          createUserInputProperty(
              model, f, this.context, new ActivatingInputOperation.UserInputReferenceCheck(f));
      // The source is set to ByReference, and ByName is then added as the other way of naming the
      // input.
      applyUserInputSource(
          f, prop, PropValues.SpecifyUserInput.ByReference.getValue(), false);
      applyUserInputOption(prop, PropValues.SpecifyUserInput.ByName.getValue(), false);
      model.registerProp(
          new BooleanProp(
              PropertyID.ACTIVATING_INVERT.getName(),
              PropertyID.ACTIVATING_INVERT.getDescription(),
              false));
    }
  }

  public static class DependentVariable extends OperationBase {
    public DependentVariable() {
      super("Dependent_variable", "Dependent_variable");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      EquationProperty namep =
          new EquationProperty(
              PropertyID.NAME.getName(),
              "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),
              "name",
              PropertyOptions.identifierCheck());
      FeatureProperty fieldIDp = DesignPropertyFactory.createFieldIdProperty(f);
      // Only the first of the created physical quantity properties is used.
      Property qp = (Property) DesignPropertyFactory.createPhysicalQuantityProperties(f, true).get(0);
      // Coefficient form operations get a field id and a physical quantity instead of a name; the
      // other properties are built anyway and then left unused.
      if (OperationID.COEFFICIENT_FORM.matches(f)) {
        model.registerProp(fieldIDp);
        model.registerProp(qp);
      } else {
        model.registerProp(namep);
      }
    }
  }

  public static class MaterialGroupProps extends OperationBase {
    public MaterialGroupProps() {
      super("MaterialGroup", "Material_property_group");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      NameCheck nameChecker = new NameCheck();
      model.registerProp(
          new EquationProperty(
              PropertyID.NAME.getName(),
              PropertyID.NAME.getDescription(),
              "Name",
              nameChecker));

      EquationProperty descp =
          new EquationProperty(
              PropertyID.DESCRIPTION.getName(),
              PropertyID.DESCRIPTION.getDescription(),
              "Description");
      model.registerProp(descp);
      // The localized copy is built from descp, so it is registered after it.
      model.registerProp(DesignPropertyFactory.createLocalizedProperty(descp));

      Property parentFolderp =
          new EquationProperty(
              PropertyID.PARENT.getName(),
              PropertyID.PARENT.getDescription(),
              "");
      // The parent folder property is kept but hidden from the user.
      parentFolderp.annotate().hidden();
      model.registerProp(parentFolderp);
    }
  }

  public static class Settings extends OperationBase {
    public Settings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      model.registerProp(DesignPropertyFactory.createOverrideRuleProperty(f));
    }
  }

  public static class OperatorName extends OperationBase {
    public OperatorName() {
      super("operatorName", "Operator_name");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      EquationProperty namep =
          new EquationProperty(
              "opname",
              "Operator_name",
              f.tag(),
              PropertyOptions.identifierCheck());

      // Any edit to the operator name goes through TouchToggler on this feature, which requires f
      // to be a DesignEntity.
      namep.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) f));
      namep.annotate().asIdentifier();
      model.registerProp(namep);
    }
  }

  public static class PhysicsAreaProps extends OperationBase {
    public PhysicsAreaProps() {
      super("PhysicsArea", "Physics_area_settings");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      // The area name must be unique among the design's physics names; a blank name and the
      // feature's own current name are still accepted.
      PhysicsAreaProps.UniqueAreaNameCheck nameChecker = new PhysicsAreaProps.UniqueAreaNameCheck(f);
      EquationProperty namep =
          new EquationProperty(
              PropertyID.NAME.getName(),
              PropertyID.NAME.getDescription(),
              "",
              nameChecker);
      model.registerProp(namep);
      EquationProperty descp =
          new EquationProperty(
              PropertyID.DESCRIPTION.getName(),
              PropertyID.DESCRIPTION.getDescription(),
              "Description");
      model.registerProp(descp);
      model.registerProp(DesignPropertyFactory.createLocalizedProperty(descp));

      Property icopnp =
          new EquationProperty(
              PropertyID.ICON.getName(),
              PropertyID.ICON.getDescription(),
              "physics.png");
      icopnp.annotate()
          .browse(
              "Select icon",
              PropAnnotationInfo.BrowseOperation.OPEN,
              new FlFileTypes.Type[] {FlFileTypes.Type.IMAGE, FlFileTypes.Type.ANY});

      model.registerProp(icopnp);
      model.registerProp(
          new DoubleProp(
              PropertyID.WEIGHT.getName(),
              PropertyID.WEIGHT.getDescription(),
              2.0));
      PhysicsAreaProps.PhysicsNameCheck physicsNameChecker =
          new PhysicsAreaProps.PhysicsNameCheck(f);
      Property parentPhysicsp =
          new EquationProperty(
              PropertyID.PARENT.getName(),
              PropertyID.PARENT.getDescription(),
              "Physics",
              physicsNameChecker);
      parentPhysicsp.annotate().hidden();
      model.registerProp(parentPhysicsp);
    }

    private static class UniqueAreaNameCheck extends StringValidator {
      private PropFeature feature;

      public UniqueAreaNameCheck(PropFeature feat) {
        this.feature = feat;
      }

      @Override
      public boolean isValid(String val) {
        // An empty value is accepted here, unlike PhysicsNameCheck, which rejects it; a null value
        // fails on length().
        if (val.length() == 0) {
          return true;
        } else if (val.equals(this.feature.getString(PropertyID.NAME.getName()))) {
          return true;
        } else {
          // A new name fails if it matches an existing physics name; otherwise it must also pass
          // the general name rule.
          Collection physicsNames =
              DesignPhysicsUtil.getPhysicsNames((Design) this.feature.getModel());
          // The design is taken from the feature's model, so this cast fails if that model is not
          // a Design.
          return physicsNames.contains(val) ? false : com.zentaria.util.methods.StringMethods.isValidName(val);
        }
      }

      @Override
      public String[] describeValid() {
        return new String[] {"A_unique_physics_area_name"};
      }
    }

    private static class PhysicsNameCheck extends StringValidator {
      private PropFeature feature;

      public PhysicsNameCheck(PropFeature feat) {
        this.feature = feat;
      }

      @Override
      public boolean isValid(String val) {
        // Null and empty are rejected; "Physics", the default parent, is always accepted.
        if (val != null && val.length() != 0) {
          if ("Physics".equals(val)) {
            return true;
          } else {
            // The parent may be anything except this area's own name, so an area cannot name
            // itself as its parent.
            return val.equals(this.feature.getString(PropertyID.NAME.getName())) ? false : true;
          }
        } else {
          return false;
        }
      }

      @Override
      public String[] describeValid() {
        return new String[] {"A_physics_area_name"};
      }
    }
  }

  public static class SelectionProps extends OperationBase {
    public SelectionProps() {
      super("Selection_declaration", "Selection");
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      ChoiceList selectChoices =
          new ChoiceList(
              new String[] {"empty", "all"},
              new String[] {"Empty", "All_entities_in_physics"});
      // Defaults to "all"; the only choices are "empty" and "all".
      model.registerProp(
          new EquationProperty(
              PropertyID.SELECTION.getName(),
              PropertyID.SELECTION.getDescription(),
              "all",
              selectChoices));
    }
  }

  public static class CodeMap extends OperationBase {
    /**
     * The codes field is not read in the code shown here.
     */
    private static int[] codes;

    public CodeMap(String name) {
      super("preferences", name);
    }

    @Override
    protected void addProps(PropertyRegistry model, PropFeature f) {
      // If findById returns null for an unknown id, opId.equals below throws.
      OperationID opId = OperationID.findById(f.getOperationID());

      FeatureProperty zeroOutp = DesignPropertyFactory.createZeroOutProperty();
      BooleanProp addProp =
          new BooleanProp(
              PropertyID.PREF_ADD.getName(),
              PropertyID.PREF_ADD.getDescription(),
              false);
      BooleanProp plotProp =
          new BooleanProp(
              PropertyID.PREF_PLOT.getName(),
              PropertyID.PREF_PLOT.getDescription(),
              true);
      boolean isDependent = opId.equals(OperationID.DEPENDENT_VARIABLE_DECLARATION);

      // Announcing is on by default only for dependent variable declarations; every other
      // operation starts with it off.
      String pref = isDependent ? PropValues.OnOff.On.getValue() : PropValues.OnOff.Off.getValue();
      FeatureProperty announcep =
          new FeatureProperty(
              PropertyID.PREF_ANNOUNCE.getName(),
              PropertyID.PREF_ANNOUNCE.getDescription(),
              pref,
              PropValues.OnOff.choices().getValues());
      EquationProperty annoTagp =
          new EquationProperty(
              PropertyID.PREF_ANNOUNCE_TAG.getName(),
              PropertyID.PREF_ANNOUNCE_TAG.getDescription(),
              "");
      // The tag property is registered as a child of the announce property under the On value, so
      // it belongs to the On state of announce rather than standing as a top-level property.
      announcep.registerProp(PropValues.OnOff.On.getValue(), annoTagp);
      Property fullScopep =
          new BooleanProp(
              PropertyID.PREF_FULLSCOPE.getName(),
              PropertyID.PREF_FULLSCOPE.getDescription(),
              false);
      BooleanProp rhsp =
          new BooleanProp(
              PropertyID.PREF_RHS.getName(),
              PropertyID.PREF_RHS.getDescription(),
              false);
      TableProp extraInputs =
          new TableProp(
              PropertyID.EXTRA_ITEMS.getName(),
              PropertyID.EXTRA_ITEMS.getDescription(),
              2);
      // The two column names and the two entries for widths and editability must stay in step with
      // the column count 2 given to extraInputs.
      PropAnnotationInfo.TableInfo annot =
          new PropAnnotationInfo.TableInfo(new String[] {"Name", "Description"})
              .width(200)
              .columnWidths(new int[] {40, 40})
              .editable(new boolean[] {true, true})
              .withAddButton()
              .withDeleteButton();
      annot.setAutoResize(true);
      extraInputs.annotate().table(annot);
      extraInputs.annotate().allowRowEdit();

      PropFeature pf = PropFeatureUtil.getParentFeature(f);
      // The case labels are values from operationIdSwitchTable() indexed by the operation's
      // ordinal, not the ordinals themselves, so adding or reordering OperationID constants only
      // changes behaviour through that table.
      switch (operationIdSwitchTable()[opId.ordinal()]) {
        // Falls through on purpose: this operation gets addProp and rhsp, then also the plot and
        // announce properties shared with cases 3, 13 and 14.
        case 215:
          model.registerProp(addProp);
          model.registerProp(rhsp);
          // fall through
        case 3:
        case 13:
        case 14:
          model.registerProp(plotProp);
          model.registerProp(announcep);
          break;
        // Falls through on purpose: after its own properties this operation also receives zeroOutp
        // like cases 4, 29, 30, 216 and 217.
        case 71:
          // The add and full-scope properties are skipped when the parent is a material parameter;
          // add is also skipped under a feature input, but full scope is still registered there.
          if (!OperationID.MATERIAL_PARAMETER.matches(pf)) {
            if (!OperationID.FEATURE_INPUT.matches(pf)) {
              model.registerProp(addProp);
            }

            model.registerProp(fullScopep);
            // The side effect is attached after registration, on the same instance that the
            // registry holds.
            fullScopep.addSideEffect(new DesignPropertyActions.NamePrefixer(f));
          }

          model.registerProp(rhsp);
          model.registerProp(plotProp);
          model.registerProp(announcep);
          // fall through
        case 4:
        case 29:
        case 30:
        case 216:
        case 217:
          model.registerProp(zeroOutp);
          break;
        case 5:
          {
            // The extra-items table and its localized copy are shared by cases 5 and 37; case 37
            // then adds the material list properties instead of the match setting.
            model.registerProp(extraInputs);
            model.registerProp(DesignPropertyFactory.createLocalizedTableProperty(extraInputs));
            FeatureProperty matchp =
                new FeatureProperty(
                    PropertyID.MATCH.getName(),
                    PropertyID.MATCH.getDescription(),
                    FeatureInputEvent.Match.PhysicsMatch.getValue(),
                    FeatureInputEvent.Match.getValues(),
                    FeatureInputEvent.Match.getDescriptions());
            Property synchp =
                (Property) DesignPropertyFactory.createSynchronizedQuantityProperties(f).get(0);
            // The synchronized quantity property is tied to the Synchronized match value only; the
            // match default is PhysicsMatch.
            matchp.registerProp(FeatureInputEvent.Match.Synchronized.getValue(), synchp);
            model.registerProp(matchp);
            break;
          }
        case 37:
          model.registerProp(extraInputs);
          model.registerProp(DesignPropertyFactory.createLocalizedTableProperty(extraInputs));
          DesignPropertyFactory.addMaterialListProperties(model, f);
          break;
        default:
          break;
      }
    }
  }
}

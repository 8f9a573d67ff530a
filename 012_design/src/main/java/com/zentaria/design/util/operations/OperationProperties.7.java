package com.zentaria.design.util.operations;

import com.zentaria.applapi.DomainType;
import com.zentaria.design.migration.OperationMigrator;
import com.zentaria.design.operations.ActivatingInputOperation;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntOptions;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.NameOptions;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropOptions;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.SavePointOptions;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.util.classes.FlFileTypes;
import java.util.Iterator;

public class OperationProperties {

  public static class ActivationCondition extends OperationBase {
    private final DesignParameterUtil.UserInputContext context;

    public ActivationCondition(String tag, String label, DesignParameterUtil.UserInputContext context) {
      super(tag, label);
      this.context = context;
    }

    public ActivationCondition(DesignParameterUtil.UserInputContext context) {
      this("active_condition", "Activation_condition", context);
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      // The reference property is created first, because the mode and name properties below attach
      // to it.
      FeatureProperty parameterNameProp = OperationProperties.createActivatingProp(propertyRegistry, feature, this.context, new ActivatingInputOperation.UserInputReferenceCheck(feature));
      // By-reference and by-name are the two ways of pointing at the user input. The false flags
      // are passed the same way to both.
      OperationProperties.addActivatingMode(feature, parameterNameProp, PropValues.SpecifyUserInput.ByReference.value(), false);
      OperationProperties.addActivatingName(parameterNameProp, PropValues.SpecifyUserInput.ByName.value(), false);
      // Invert defaults to false, so the condition is used as is unless the user flips it.
      propertyRegistry.registerProp(new BooleanProp(PropertyID.ACTIVATING_INVERT.key(), PropertyID.ACTIVATING_INVERT.label(), false));
    }
  }

  /**
   * Same properties as the activation condition, registered under its own tag and label.
   */
  public static class ActivationConditionRequirement extends ActivationCondition {
    public ActivationConditionRequirement(DesignParameterUtil.UserInputContext context) {
      super("active_condition_requirement", "Activation_condition_requirement", context);
    }
  }

  public static class AdvancedSettings extends OperationBase {
    public AdvancedSettings() {
      super("advanced", "Advanced");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      IntOptions integrationOrders = new IntOptions(1);

      // The integration order defaults to 4, with its range governed by the options built above.
      Property integrationOrderProp = new IntProperty("intorder", "Integration_order", 4, integrationOrders);
      propertyRegistry.registerProp(integrationOrderProp);

      String geometryValue = FrameType.geometry.name();
      String geometryLabel = FrameType.geometry.descr();
      String materialValue = FrameType.material.name();
      String materialLabel = FrameType.material.descr();
      String spatialValue = FrameType.spatial.name();
      String spatialLabel = FrameType.spatial.descr();
      // Values and labels are parallel arrays, so index i of one describes index i of the other.
      ChoiceOptions frameProperty = new ChoiceOptions(new String[]{geometryValue, materialValue, spatialValue}, new String[]{geometryLabel, materialLabel, spatialLabel});
      // The frame defaults to spatial.
      EquationProperty frameEquationProp = new EquationProperty("frame", "Frame", spatialValue, frameProperty);
      propertyRegistry.registerProp(frameEquationProp);
    }
  }

  public static class MaterialGroupProps extends OperationBase {
    public MaterialGroupProps() {
      super("MaterialGroup", "Material_property_group");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      PropOptions nameOptions = new NameOptions();
      EquationProperty nameProp = new EquationProperty(PropertyID.NAME.key(), PropertyID.NAME.label(), "Name", nameOptions);
      propertyRegistry.registerProp(nameProp);
      EquationProperty descriptionEquationProp = new EquationProperty(PropertyID.DESCRIPTION.key(), PropertyID.DESCRIPTION.label(), "Description");
      propertyRegistry.registerProp(descriptionEquationProp);
      // The localized variant is derived from the description property. It is registered after it,
      // next to it.
      propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
      // The parent defaults to empty and is hidden, so it is never edited directly.
      Property parentProp = new EquationProperty(PropertyID.PARENT.key(), PropertyID.PARENT.label(), "");
      parentProp.annotate().hide();
      propertyRegistry.registerProp(parentProp);
    }
  }

  public static class Settings extends OperationBase {
    public Settings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      propertyRegistry.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
    }
  }

  public static class OperatorName extends OperationBase {
    public OperatorName() {
      super("operatorName", "Operator_name");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      // The operator name starts as the feature's own tag and is marked as an identifier.
      Property fileProp = new EquationProperty("opname", "Operator_name", feature.tag(), PropertyOptions.create());
      // This cast requires every feature using this operation to be a DesignEntity, otherwise a
      // ClassCastException is thrown here.
      fileProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      fileProp.annotate().markIdentifier();
      propertyRegistry.registerProp(fileProp);
    }
  }

  public static class WeakEquationPreferences extends OperationBase {
    public WeakEquationPreferences() {
      super("Weak_equation_preferences", "Preferences");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      BooleanProp useVolumeFactor = new BooleanProp(PropertyID.USE_VOLUME_FACTOR.key(), PropertyID.USE_VOLUME_FACTOR.label(), true, false);
      // Whether the volume factor may be used is rechecked whenever the selection changes.
      useVolumeFactor.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.key()});
      useVolumeFactor.annotate().selectionInfo(new AnnotationInfos.GlobalSelectionInfo(feature));
      propertyRegistry.registerProp(useVolumeFactor);
    }
  }

  public static class PairSettings extends OperationBase {
    public PairSettings() {
      super("settings", "Settings");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      // Pair and periodic operations get no domain level or domain type choice. Every other
      // operation gets both, with the domain level limited to boundary.
      if (!OperationID.isAnyOf(feature, OperationID.PHYSICS_PAIR, OperationID.PHYSICS_PERIODIC)) {
        Property domainLevelProp = DesignPropertyFactory.createDomainLevelProperty(true, new String[]{PropValues.DomainLevel.BOUNDARY.value()});
        domainLevelProp.annotate().widget(IAnnotation.WidgetType.LIST);
        domainLevelProp.addSideEffect(new DesignPropertyActions.DomainTypeFilter(feature));
        propertyRegistry.registerProp(domainLevelProp);
        PropOptions domainTypeOptions = new FeatureOptions.DomainTypeOptions(feature);
        Property domainTypeProp = new StringArrayProperty(PropertyID.DOMAIN_TYPE.key(), PropertyID.DOMAIN_TYPE.label(), new String[]{DomainType.ALL.tag(), DomainType.EXTERIOR.tag(), DomainType.INTERIOR.tag()}, domainTypeOptions);
        // The allowed domain types are recomputed from the chosen domain level, so they must be
        // declared as depending on that key.
        domainTypeOptions.setAllowedValuesDependProps(new String[]{PropertyID.FEATURE_DOMAIN_LEVEL.key()});
        domainTypeProp.annotate().widget(IAnnotation.WidgetType.LIST);
        propertyRegistry.registerProp(domainTypeProp);
        // This validator is attached only after the domain type property exists, because it holds
        // a reference to it and rechecks it whenever the level changes.
        domainLevelProp.addSideEffect(new DesignPropertyActions.AllowedValuesValidator(feature, true, domainTypeProp));
      }

      // Periodic operations still receive the override rule. Only pair operations skip it.
      if (!OperationID.isAnyOf(feature, OperationID.PHYSICS_PAIR)) {
        propertyRegistry.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
      }

    }
  }

  public static class ImportFile extends OperationBase {
    private DesignImport op;

    public ImportFile(DesignImport op) {
      super("importFile", "Import_file");
      this.op = op;
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      Property fileProp = new EquationProperty(PropertyID.IMPORT_FILE.key(), PropertyID.IMPORT_FILE.label(), "");
      fileProp.annotate().browse("Import_physics_interface_builder_file", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[]{FlFileTypes.Type.PHYSICS_BUILDER});
      // The owning import operation reacts as a side effect whenever the file path is edited.
      fileProp.addSideEffect(this.op);
      propertyRegistry.registerProp(fileProp);
      // The file version is hidden and starts at 0.
      Property fileVersionProp = new IntProperty(PropertyID.IMPORT_FILE_VERSION.key(), PropertyID.IMPORT_FILE_VERSION.label(), 0);
      fileVersionProp.annotate().hide();
      propertyRegistry.registerProp(fileVersionProp);
    }

    @Override
    public boolean isOneCol() {
      return true;
    }

    public void addEventHandlers(ModelEventManager events, PropFeature feature) {
      // Each change to the import file property raises "ImportFileNameChanged", which is handled
      // below.
      events.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.IMPORT_FILE.key(), feature, "ImportFileNameChanged", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent e, PropFeature feature) {
      // A rename of the import file is pushed into every save-point model, so an include that
      // pointed at the old name keeps resolving after the change.
      if ("ImportFileNameChanged".equals(e.getTag())) {
        // Points the import features of all save-point models at the renamed file.
        Iterator modelIterator = feature.getModel().getSavePointModels().iterator();

        // The labelled outer loop only exits once the save-point iterator is exhausted. Each model
        // found is scanned fully before the next one is taken.
        modelLoop:
        while(true) {
          while(true) {
            if (!modelIterator.hasNext()) {
              break modelLoop;
            }

            Model savePointModel = (Model)modelIterator.next();
            Design savePointDesign = (Design)savePointModel;
            Iterator includeIterator = savePointDesign.include().iterator();

            while(includeIterator.hasNext()) {
              PropFeature f = (PropFeature)includeIterator.next();
              // Only import-design features that still hold exactly the old file name are
              // rewritten. Includes that reference other files are left untouched.
              if (OperationID.IMPORT_DESIGN.matches(f) && f.getString(PropertyID.IMPORT_FILE.key()).equals(e.getOldValue())) {
                f.set(PropertyID.IMPORT_FILE.key(), (String)e.getNewValue());
              }
            }
          }
        }
      }

    }
  }

  public static class Identifiers extends OperationBase {
    private static int[] operationIdSwitchMap;

    public Identifiers() {
      super("identifiers", "Identifiers");
    }

    @Override
    protected void addProps(PropertyRegistry propertyRegistry, PropFeature feature) {
      PropOptions typeOptions;
      // The save-point check is tested first, so a physics interface inside a save-point model
      // gets save-point options rather than the type id validator.
      if (feature.getModel().isSavePoint()) {
        typeOptions = SavePointOptions.create();
      } else if (OperationID.isAnyOf(feature, new OperationID[]{OperationID.PHYSICS_INTERFACE})) {
        typeOptions = new PhysicsTypeIdValidator(PropertyOptions.create());
      } else {
        typeOptions = PropertyOptions.create();
      }

      Property typeProp = new EquationProperty(PropertyID.TYPE.key(), PropertyID.TYPE.label(), "type", typeOptions);
      // Editing the type triggers the toggler, so the entity is marked as touched.
      typeProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity)feature));
      Property typeIdProp = new EquationProperty(PropertyID.SHORT_NAME.key(), PropertyID.SHORT_NAME.label(), "id");
      EquationProperty descriptionEquationProp = new EquationProperty(PropertyID.DESCRIPTION.key(), PropertyID.DESCRIPTION.label(), "Description");
      // This is built for every feature, but only the first case group registers it, hidden from
      // view.
      Property areaProp = new EquationProperty(PropertyID.PHYSICS_AREA.key(), PropertyID.PHYSICS_AREA.label(), "design");
      areaProp.annotate().hide();
      // Case labels are entries of the OperationID switch table.
      switch(operationIdSwitchMap()[OperationID.idOf(feature).ordinal()]) {
      // These cases additionally expose an icon browser with default "physics.png" and the hidden
      // area property.
      case 75:
      case 76:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(typeIdProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        Property iconProp = new EquationProperty(PropertyID.ICON.key(), PropertyID.ICON.label(), "physics.png");
        iconProp.annotate().browse("Select icon", PropAnnotationInfo.BrowseOperation.OPEN, new FlFileTypes.Type[]{FlFileTypes.Type.PNG, FlFileTypes.Type.IMAGE});
        propertyRegistry.registerProp(iconProp);
        propertyRegistry.registerProp(areaProp);
        break;
      // This case registers no short-name property, so features of this kind carry only type and
      // description.
      case 85:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        break;
      // The default covers every other operation, with type, short name and description but no
      // icon or area.
      default:
        propertyRegistry.registerProp(typeProp);
        propertyRegistry.registerProp(typeIdProp);
        propertyRegistry.registerProp(descriptionEquationProp);
        propertyRegistry.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionEquationProp));
        break;
      }

    }

    public void addEventHandlers(ModelEventManager events, PropFeature feature) {
      // Each change to the type property raises "TypePropChanged".
      events.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.TYPE.key(), feature, "TypePropChanged", false);
    }

    @Override
    public void onPropertyEvent(PropertyEvent e, PropFeature feature) {
      // Changing the type is handed to the migrator, which reacts to the old and new values
      // carried by the event.
      if ("TypePropChanged".equals(e.getTag())) {
        (new OperationMigrator()).onPropertyEvent(e, feature);
      }

    }
  }
}

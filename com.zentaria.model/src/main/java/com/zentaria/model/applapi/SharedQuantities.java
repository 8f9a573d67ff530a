/*
 * Lists the quantities that features can share; each entry pairs a lookup value with a description
 * key and a flag for builder support. Lookups by value go through one static EnumValues table
 * built from the enum class. registerEventHandlers connects change handlers to a variables
 * container. One study-step handler is shared by the objective, control-variable and
 * inequality-constraint quantities, and one solver-feature handler serves implicit events. Both
 * react only to ADD_REMOVE events and toggle the boolean property named by the matching constant.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.util.IEnumValue;

public enum SharedQuantities implements ISharedQuantity, IEnumValue {
   AWEFunctional("AWEFunctional", "AWE_functional", true),
   CellWaveTimeScale("cellWaveTimeScale", "Cell_wave_time_scale", true),
   ControlVariable("controlVariable", "Control_variable", false),
   DissipatedEnergy("dissipatedEnergy", "Dissipated_energy", true),
   ImplicitEvent("implicitEvent", "Implicit_event", true),
   InequalityConstraint("inequalityConstraint", "Inequality_constraint", false),
   MaxWaveLength("maxWavelength", "Maximum_wavelength", true),
   MassProperties("massProperties", "Mass_properties", true),
   MaterialDomains("materialDomains", "Material_domains", true),
   MaterialSlits("materialSlits", "Material_slits", true),
   MinWaveLength("minWavelength", "Minimum_wavelength", true),
   MaxWaveVelocity("maxWaveVelocity", "Maximum_wave-propagation_velocity", true),
   ObjectiveFunction("objectiveFunction", "Objective", false),
   /**
    * Each axis of the rigid translation and rotation entries uses the same description key, told
    * apart by the suffix after '#'.
    */
   RigidTranslationX("rigidTranslationX", "Rigid_body_translation_in_x_direction#X", true),
   RigidTranslationY("rigidTranslationY", "Rigid_body_translation_in_x_direction#Y", true),
   RigidTranslationZ("rigidTranslationZ", "Rigid_body_translation_in_x_direction#Z", true),
   RigidRotationX("rigidRotationX", "Rigid_body_rotation_about_x_axis#X", true),
   RigidRotationY("rigidRotationY", "Rigid_body_rotation_about_x_axis#Y", true),
   RigidRotationZ("rigidRotationZ", "Rigid_body_rotation_about_x_axis#Z", true),
   StoredEnergy("storedEnergy", "Stored_energy", true),
   MovingFrame("movingFrame", "Moving_frame", false),
   MassParticipation("massParticipation", "Mass_participation", true),
   GoalOrientedTermination("goalOrientedTermination", "Goal_oriented_termination", true);

   private String value;
   private String descr;
   private boolean supportedInBuilder;
   /**
    * Static fields are initialised after the enum constants, so this table is built only when
    * every value already exists.
    */
   private static IEnumValue.EnumValues<SharedQuantities> enumValues = new IEnumValue.EnumValues<>(SharedQuantities.class);
   public static final String UPDATE_EVENT_SETTINGS = "updateEventSettings";
   public static final String UPDATE_OPTIMIZATION_SETTINGS = "updateOptimizationSettings";

   private SharedQuantities(String value, String descr, boolean supportedInBuilder) {
      this.value = value;
      this.descr = descr;
      this.supportedInBuilder = supportedInBuilder;
   }

   public String getValue() {
      return this.value;
   }

   /**
    * Returns the same string as getValue, so a quantity's ID and its lookup value are identical.
    */
   public String getID() {
      return this.value;
   }

   public String getDescription() {
      return this.descr;
   }

   public boolean isSupportedInBuilder() {
      return this.supportedInBuilder;
   }

   public static SharedQuantities fromValue(String value) {
      return enumValues.fromValue(value);
   }

   public static IEnumValue.EnumValues<SharedQuantities> getValues() {
      return enumValues;
   }

   public static void registerEventHandlers(IVariableData variablesContainer) {
      // The property names passed here equal UPDATE_OPTIMIZATION_SETTINGS and
      // UPDATE_EVENT_SETTINGS. Each call creates new handler instances, so calling it again
      // registers fresh handlers.
      SharedQuantityStudyStepTriggerHandler optimizationHandler = new SharedQuantityStudyStepTriggerHandler("updateOptimizationSettings", new ISharedQuantityEvent.SharedQuantityEventType[]{ISharedQuantityEvent.SharedQuantityEventType.ADD_REMOVE});
      variablesContainer.registerSharedQuantityEventHandler(ObjectiveFunction, optimizationHandler);
      variablesContainer.registerSharedQuantityEventHandler(ControlVariable, optimizationHandler);
      variablesContainer.registerSharedQuantityEventHandler(InequalityConstraint, optimizationHandler);
      SharedQuantitySolverFeatureTriggerHandler eventHandler = new SharedQuantitySolverFeatureTriggerHandler("updateEventSettings", new ISharedQuantityEvent.SharedQuantityEventType[]{ISharedQuantityEvent.SharedQuantityEventType.ADD_REMOVE});
      variablesContainer.registerSharedQuantityEventHandler(ImplicitEvent, eventHandler);
   }
}

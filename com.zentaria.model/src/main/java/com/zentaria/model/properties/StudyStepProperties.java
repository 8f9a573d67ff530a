/*
 * Groups the property names and their description keys used by study steps, geometric nonlinearity
 * settings and study extensions. In each enum the constant name is the property name and the
 * constructor argument is its description key.
 */
package com.zentaria.model.properties;

public class StudyStepProperties
{

    /**
     * Properties related to study steps.
     */
    public static enum AnalysisCaseProps
    {
        /**
         * Each constant's name is the property name returned by propName(), so renaming a constant
         * changes the property it refers to.
         */
        useadvanceddisable("Modify_model_configuration_for_study_step"),
        disabledphysics("Disabled_physics_interfaces"),
        disabledvariables("Disabled_variables"),
        disabledcoordinatesystems("Disabled_coordinate_systems"),
        disabledcommon("Disabled_common_features"),
        disableFrameControl("Disable_frame_control_for_physics_interfaces"),
        disabledcoupling("Disabled_coupling_feature"),
        disabledreduced("Disabled_reduced_models"),;

        /**
         * Assigned only in the constructor, so each constant's description is fixed.
         */
        private String descr;

        AnalysisCaseProps(String descr)
        {
            this.descr = descr;
        }


        /**
         * Returns name(), which means the constant identifiers must match the stored property
         * names exactly.
         */
        public String propName(){
            return this.name();
        }
        public String description(){
            return this.descr;
        }
    };

    /**
     * Properties related to study steps for geometric nonlinearity
     */
    public static enum GeometricNonlinearityProps
    {
      /**
       * These constants use the same name/description pattern as AnalysisCaseProps.
       */
      geometricNonlinearity("Include_geometric_nonlinearity"),
      geometricNonlinearityActive("Geometric_nonlinearity_active"),
      showGeometricNonlinearity("Show_geometric_nonlinearity"),
      ;

      private String descr;

      GeometricNonlinearityProps(String descr)
      {
          this.descr = descr;
      }


      public String propName(){
          return this.name();
      }
      public String description(){
          return this.descr;
      }
  };


  /**
   * Properties related to study extensions.
   */
  public static enum StudyExtensionsProps
  {
      auxsweepmethod("Auxiliary_sweep_method"),

      /**
       * The show-prefixed entries carry "#Not used" as their description, unlike the other keys.
       */
      showuseparam("#Not used"),
      pname("Auxiliary_parameter"),
      plist("Parameter_values"),
      plistarr("Parameter_value_list"),
      punit("Unit"),

      /**
       * The _aux variants reuse the descriptions of their counterparts without the suffix, so two
       * properties display the same text.
       */
      pname_aux("Auxiliary_parameter"),
      plist_aux("Parameter_values"),
      plistarr_aux("Parameter_value_list"),
      punit_aux("Unit"),

      pcontinuationmode("Run_continuation_for"),
      pcontinuation("Continuation_parameter"),
      showpreusesol("#Not used"),
      preusesol("Reuse_solution_from_previous_step"),

      useparam("Auxiliary_sweep"),
      sweeptype("Sweep_type"),

      useloadcase("Define_load_cases"),
      loadcase("Load_cases"),

      loadgroup("Load_group_status"),
      loadgroupweight("Load_group_weight"),
      constraintgroup("Constraint_group_status"),
      optimization("Optimization"),
      keepnotsolstatic("Keep_values_of_variables_not_solved_for_in_the_Fatigue_solution"),
      awe("Use_asymptotic_waveform_evaluation"),
      awefunc("AWE_expressions"),
      autoremesh("Automatic_remeshing"),
      autoremeshgeom("Remesh_in_geometry"),
      plowerbound("Lower_bound"),
      pupperbound("Upper_bound");

      /**
       * Read directly as a public final field; this enum has no propName() or description()
       * accessors.
       */
      public final String descr;

      private StudyExtensionsProps(String descr)
      {
          this.descr = descr;
      }
  };
}

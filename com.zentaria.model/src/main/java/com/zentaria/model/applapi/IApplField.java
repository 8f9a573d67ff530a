package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.util.license.LicenseType;

import java.util.Set;

// Interface to be implemented by derived classes describing application mode fields
public interface IApplField {

    // ID of dependent var(s)
    String getApplFieldID ();
    
    // A short ascii field description, like "displacement"
    String getFieldDescr ();
    
    // A short ascii description like "number of displacement variables"
    String getNumberOfDescr ();
    
    // Component descr
    String getCompDescr ();
    
    // Allowed dimensions for this field
    int [] getAllowedDim ();
    
    // Descriptions of the allowed dimensions for this field
    String [] getAllowedDimDescrs ();
    
    // Physical vector or scalar type
    IPhysicalQuantity getPhysicalQuantity ();
    
    // True if field has varying number of components
    boolean isVarDim ();
    
    // Should the field name item be shown in GUI ?
    boolean showFieldName ();
    
    /**
     * True if field components change when a coordinate transform is applied; only the declaration
     * is given here, so implementers decide what counts as sensitive.
     */
    boolean sensitiveToCoordinateTransform ();

    // Get default var names from current names (makes sure that there are no name conflicts)
    String [] makeNewCompNames (String fieldName, String [] compNames, int dim, Set<String> varNames);

    /**
     * Returns a message describing the problem with the component names, for the given field name
     * and mode.
     */
    String checkCompNames (String [] compNames, String fieldName, IApplMode applMode);
    
    // Get default field and comp names (makes sure that there are no name conflicts)
    String makeDefaultFieldName (Set<String> varNames);
    
    // Get default field and comp names (makes sure that there are no name conflicts)
    String [] makeDefaultCompNames (String fieldName, Set<String> varNames);

    // Unit strings of this field
    String[] getUnitString (ModelEntity me);
    
    // Unit strings of this field, EMF form
    String[] getUnitString ();
    
    // Check if str is a valid dependent var name
    String checkFieldName (String str, String currSpacedim, IApplMode applMode);
    
    boolean isOdeCollection ();
    
    /**
     * Defaults to false, so implementers only override it when the field exists for discretization
     * alone.
     */
    default boolean isDiscretizationOnly ()
    { return false; }
    
    /**
     * License types required when the number of components is variable, in line with isVarDim.
     */
    LicenseType [] getVarDimLicenseRequirements();
    
    // Default field name, like "u" for displacement
    String getDefaultFieldName ();
    
    String getDefaultValueType ();
    
    boolean ignoreImaginaryPart (StudyFeature studyFeat, PhysicsField physicsField);
    
    boolean hideInModelWizard (Physics pincs);
    
    boolean hideInDependentVariablesSection(Physics physics);
    
    ParamActivator getParamActivator();
    
    /**
     * Defaults to false; implementers opt in to having an initial-value variable defined for the
     * field.
     */
    default boolean defineInitVariable ()
    { return false; }
}

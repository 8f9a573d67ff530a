/*
 * Catalogs the settings a coordinate system can carry. Each constant pairs a property name, a
 * description key, the Java type of its value and a default value with the coordinate system IDs
 * it is limited to. Callers read these through the PropFeatureID and ICoordsysResource getters and
 * use isValidFor to decide whether a setting belongs to a given system type. Constants declared
 * with no IDs, such as coord, name, identifier and image, apply to every type.
 */
package com.zentaria.model.coord;

import com.zentaria.model.operations.CoordsysID;

import java.util.Arrays;

public enum CoordsysProperty implements ICoordsysResource, PropFeatureID {

    //----------------------------------
    // Instances
    //----------------------------------
    COORD(
            "coord",        
            "Coordinate_names",
            String[][].class,
            new String[][]{{ "x1","x2","x3"}}   
    ),

    /**
     * The argument list ends after the default value, leaving an empty ID list that isValidFor
     * treats as applying to every system type.
     */
    NAME(
            "name",     
            "Name",
            String.class,
            ""                          
    ),

    IDENTIFIER(
            "identifier",
            "Identifier",
            String.class,
            ""
    ),

    /**
     * The frame setting is limited to the ten IDs listed after its default of spatial.
     */
    FRAME_TYPE(
            "frametype", 
            "Frame",
            String.class,   
            "spatial",
            CoordsysID.Boundary,
            CoordsysID.Mapping,
            CoordsysID.Scaling,
            CoordsysID.PML,
            CoordsysID.InfiniteElement,
            CoordsysID.AbsorbingLayer,
            CoordsysID.Combined,
            CoordsysID.FromGeometry,            
            CoordsysID.Cylindrical,
            CoordsysID.Spherical
    ),

    /**
     * The default is a single comma-separated string rather than an array, which matches its
     * String class type.
     */
    OUT_OF_PLANE_IND(
            "outofplane",       
            "Out-of-plane_axis", 
            String.class,
            "1,2",
            CoordsysID.Rotated,
            CoordsysID.VectorBase
    ),

    ORTHONORMAL(
            "orthonormal",
            "Assume_orthonormal",   
            Boolean.class,      
            false,
            CoordsysID.VectorBase,
            CoordsysID.Mapping
    ),
    MAKEORTHONORMAL(
            "makeorthonormal",
            "Make_orthonormal",   
            Boolean.class,      
            false,
            CoordsysID.VectorBase
    ),

    ORIGIN(
            "origin",
            "Origin",
            String[].class,
            new String []{"0","0","0" },
            CoordsysID.Cylindrical,
            CoordsysID.Spherical
    ),
    
    IMAGE(
            "image",
            "Image",
            String.class,
            ""
    ),
    
    REVERSE_NORMAL(
            "reversenormal",
            "Reverse_normal_direction",
            Boolean.class,
            false,
            
CoordsysID.Boundary
    ),
    TANGENT_DIRECTION(
            "tangent",
            "Tangent_direction",
            String[].class,
            new String[]{"1", "0"},
            
CoordsysID.Boundary
    ),
    MASTER_SYSTEM(
            "mastersystem",
            "Create_first_tangent_direction_from",
            String.class,
            "sys1",
            
CoordsysID.Boundary
    ),

    MASTER_COORD_SYST_COMP(
            "mastercoordsystcomp",
            "Axis",
            String.class,
            "1",
            
CoordsysID.Boundary
    ),
    
    /**
     * The default base is the 3-by-3 identity, given as rows of string expressions.
     */
    BASE(
            "base",
            "Base_vectors", 
            String[][].class,     
            new String[][]{
                    { "1","0","0"},
                    { "0","1","0"},
                    { "0","0","1"},
            },
            
CoordsysID.VectorBase
    ),

    MAP(
            "map",
            "Coordinate_mapping",
            String[].class,
            new String []{ "x","y","z" },                       
            
CoordsysID.Mapping,    
            CoordsysID.Scaling,
            
CoordsysID.PML,
            
CoordsysID.InfiniteElement
    ),

    ANGLE(
            "angle",
            "Angles",
            String[].class,
            new String []{"0","0","0" },    
            
CoordsysID.Rotated
    ),

    /**
     * LONGITUDINAL_AXIS and ZENITH_AXIS share the name axis, just as POLAR_AXIS and AZIMUTH_AXIS
     * share radialbasevector. Their ID sets, Cylindrical and Spherical, do not overlap, so the
     * name together with isValidFor picks exactly one constant.
     */
    LONGITUDINAL_AXIS(
            "axis",
            "Longitudinal_axis",
            String[].class,
            new String[]{"0", "0", "1"},
            
CoordsysID.Cylindrical
    ),
    POLAR_AXIS(
            "radialbasevector",
            "Direction_of_axis_phi_equals_zero",
            String[].class,
            new String[]{"1", "0", "0"},    
            
CoordsysID.Cylindrical
    ),
    ZENITH_AXIS(
            "axis",
            "Direction_of_axis_theta_equals_zero",
            String[].class,
            new String[]{"0", "0", "1"},
            
CoordsysID.Spherical
    ),
    AZIMUTH_AXIS(
            "radialbasevector",
            "Direction_of_axis_theta_equals_pi/2,_phi_equals_zero",
            String[].class,     
            new String[]{"1", "0", "0"},
            
CoordsysID.Spherical
    )

    ;
    
    public static final  String OUT_OF_PLANE_1D_DESCRIPTION  = "In-plane_index";
    public static final  String OUT_OF_PLANE_2D_DESCRIPTION  = "Out-of-plane_index";

    private String              name;
    private String              description;
    private Class               classType;
    private Object              defaultValue    = null;
    /**
     * Holds the trailing varargs IDs; a constant declared with none gets an empty array, not null,
     * because Java passes an empty array for omitted varargs.
     */
    private CoordsysID[]        appliesTo;

    CoordsysProperty(String name, String description, Class clazz, Object defaultValue, CoordsysID ... validCoordsys) {
        this.name = name;
        this.description = description;
        this.classType = clazz;
        this.defaultValue = defaultValue;
        this.appliesTo = validCoordsys;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public <T> T getDefaultValue() {
        // The cast is unchecked, so T must match getClassType. A wrong T surfaces as a
        // ClassCastException where the caller uses the value, for example reading ORIGIN as String
        // instead of String[].
        return (T) defaultValue;

    }

    @Override
    public Class getClassType() {
        return classType;
    }

    /** Returns whether this property applies to the given coordinate system type. */
    public boolean isValidFor(CoordsysID coordsys){
        // Only an explicit null list excludes every system. For example, ORIGIN lists Cylindrical
        // and Spherical, so isValidFor(CoordsysID.Rotated) is false, while NAME, with an empty
        // list, returns true for any ID, even null.
        if(appliesTo == null)
            return false;
        // Some properties do not need to be restricted to any ID
        // The no-ID case shall serve as such.
        else if(appliesTo.length == 0)
            return true;
        else
            return Arrays.asList(appliesTo).contains(coordsys);            
    }
}

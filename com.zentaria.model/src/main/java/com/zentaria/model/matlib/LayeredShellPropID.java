/*
 * Named constants for layered-shell properties. Each carries a property key, a variable name, a
 * description label and a default value string. The three-argument constructor reuses the key as
 * the variable name. ROTATION, THICKNESS, MESH_POINTS and THICKNESS_SCALE supply a separate short
 * one. Static arrays group the keys of the coordinate-system, preview and stack settings.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.dbimodel.PropFeature;

/**
 * Enum for getting Property IDs as Strings
 * 
 */
public enum LayeredShellPropID {
	TAG("tag", "Tag", "tag"),
	STACK_SHELL("stackShell", "Shell_members", ""),

	LAYER_LABEL("layername", "Layer", "Layer"),
	MAT_LAYER("link", "Material", ""),
	MAT_BASE("linkBase", "Material", ""),
	MAT_INTERFACE("matLink_int", "Material", ""),
	/**
	 * Here the variable name lrot differs from the property key rotation.
	 */
	ROTATION("rotation", "lrot", "Rotation[SHELL]", "0.0"),

	THICKNESS("thickness", "lth", "Thickness", "1e-4[m]"),
	INT_LABEL("intname", "Interface", "Interface"),

	POSITIONS("position", "Position", "0.0"),
	MODIFIED("labelModified", "Modified", String.valueOf(false)),

	MESH_POINTS("meshPoints", "lne" ,"Mesh_elements", "2"),
	WIDTH_RATIO("widthRatio", "Thickness_to_width_ratio", "0.2"),
	SHOW_ORIENTATION("orientLine", "Show_orientation_lines", "on"),
	ORIENTATION_DIST("orientDist", "Distance_between_the_orientation_lines", "0.1"),
	SHOW_LABELS("showLabels" , "Show_labels_in_cross_section_plot", "on"),

	MIRROR("mirror", "Mirror_in[layered_transformation]", "top"),
	MERGE("merge", "Merge_middle_layers", String.valueOf(false)),
	REPEATED("repeated","Number_of_repeats", "1"),
	TRANSFORM("transform", "Transform", "none"),

	COORDSYS("sys", "Coordinate_system", "none"),
	MIDPLANE("middlePlane", "Position", "middle"),
	OFFSET("offset", "Relative_midplane_offset", "0.0"),

	BNDTYPE("bndType", "Boundary_type", ""),
	
	ALL_LAYERS("allLayers", "Use_all_layers", "0"),
	APPLY_TO("applyTo", "Apply_to", "top"),
	THICKNESS_SCALE("thicknessScale", "lsc", "Scale", "1.0");

	/**
	 * Groups of related properties.
	 */
	public static String[] coordSysOptions = new String[]{COORDSYS.getName(), MIDPLANE.getName(), OFFSET.getName()};
	public static String[] previewOptions = new String[]{WIDTH_RATIO.getName(), ORIENTATION_DIST.getName(), SHOW_ORIENTATION.getName(), SHOW_LABELS.getName()};
	public static String[] stackOptions = new String[]{TRANSFORM.getName(), MIRROR.getName(), MERGE.getName(), REPEATED.getName()};

	private final String name;
	private final String description;
	private final String varName;
	private final String defValue;
	
	/**
	 * For example, TAG gets "tag" as both key and variable name.
	 */
	LayeredShellPropID(String name, String description, String defValue) {
		this(name, name, description, defValue);
	}

	LayeredShellPropID(String name, String varName, String description, String defValue) {
		this.name = name;
		this.varName = varName;
		this.description = description;
		this.defValue = defValue;
	}
	
	public String getName() {
		return name;
	}

	public String varName() {
		return varName;
	}

	/**
	 * Looks up by key, not variable name, so THICKNESS reads "thickness" rather than "lth".
	 */
	public String[] getStringArray(PropFeature prop) {
		return prop.getStringArray(this.name);
	}

	public String getDescription() {
		return description;
	}

	public String getDefault() {
		return defValue;
	}

}

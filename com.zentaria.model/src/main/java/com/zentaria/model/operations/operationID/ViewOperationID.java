/*
 * Lists view-related kinds: model, result and diagram views, axes, camera and lights. Each
 * constant holds an id string, short name, description key, icon and a view dimension of 1, 2 or
 * 3. The static string arrays group the mixed-case id strings by role, and getID maps a string
 * back to a constant through its enum name.
 */
package com.zentaria.model.operations.operationID;

import java.util.Locale;

public enum ViewOperationID {
	MODELVIEW3D("ModelView3D", "view", "View", "view3d.png", 3),
	MODELVIEW2D("ModelView2D", "view", "View", "view2d.png", 2),
	MODELVIEW1D("ModelView1D", "view", "View", "view3d.png", 1), 
	RESULTVIEW3D("ResultView3D", "view", "View_3D", "view3d.png", 3),
	RESULTVIEW2D("ResultView2D", "view", "View_2D", "view2d.png", 2), 
	DIAGRAMVIEW("DiagramView", "view", "View", "view2d.png", 2),
	DIAGRAMAXIS("DiagramAxis", "axis", "Axis", "view_axis.png", 2), 
	AXIS3D("Axis3D", "axis", "Axis", "view_axis.png", 3),
	AXIS2D("Axis2D", "axis", "Axis", "view_axis.png", 2),
	AXIS1D("Axis1D", "axis", "Axis", "view_axis.png", 1),
	CAMERA("Camera", "cam", "Camera", "camera.png", 3), 
	DIRECTIONALLIGHT("DirectionalLight", "lgt", "Directional_light", "directional_light.png", 3), 
	POINTLIGHT("PointLight","lgt", "Point_light", "point_light.png", 3), 
	SPOTLIGHT("SpotLight", "lgt", "Spotlight", "spotlight.png", 3), 
	HEADLIGHT("HeadLight", "lgt", "Head_light", "headlight.png", 3);

	public static final int MAX_LIGHTS = 8;
	
	public static final String[] NONE = new String[0];
	
	/**
	 * Enum constants are created before these static fields, so toString already returns the id
	 * string when the arrays are built.
	 */
	public static final String[] MODELVIEWS = { MODELVIEW3D.toString(), MODELVIEW2D.toString(), MODELVIEW1D.toString() };
	
	public static final String[] RESULTVIEWS = { RESULTVIEW3D.toString(), RESULTVIEW2D.toString() };
	
	public static final String[] VIEWS3D = { MODELVIEW3D.toString(), RESULTVIEW3D.toString() };
	
	public static final String[] LIGHTS = { DIRECTIONALLIGHT.toString(), POINTLIGHT.toString(), SPOTLIGHT.toString(), HEADLIGHT.toString() };
	
	private String idString;
	private String shortName;
	private String description;
	private String icon;
	private int viewDim;

	ViewOperationID(String idString, String shortName, String description, String icon, int viewDim) {
		this.idString = idString;
		this.shortName = shortName;
		this.description = description;
		this.icon = icon;
		this.viewDim = viewDim;
	}
	
	public String getShortName() {
		return this.shortName;
	}
	
	public String getDescription() {
		return this.description;
	}

	public String getIcon() {
		return this.icon;
	}
	
	/**
	 * The view dimension, e.g. 3 for CAMERA and every light, and 2 for DIAGRAMVIEW, DIAGRAMAXIS
	 * and AXIS2D.
	 */
	public int getViewDim() {
		return this.viewDim;
	}
	
	@Override
	public String toString() {
		return this.idString;
	}
	
	/**
	 * Resolves by enum constant name. The input is upper-cased with the fixed English locale,
	 * which keeps the default locale's casing rules out of it, so "ModelView3D" and "modelview3d"
	 * both give MODELVIEW3D. Every id string upper-cased equals its constant name, so toString
	 * output round-trips. A null or unknown name makes the lookup throw, which is caught, and null
	 * is returned.
	 */
	public static ViewOperationID getID(String opName) {
		ViewOperationID retval = null;
		try {
			retval = ViewOperationID.valueOf(opName.toUpperCase(Locale.ENGLISH));
		} catch (Throwable e) {
			
		}
		return retval;
	}

}

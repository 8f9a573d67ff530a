/*
 * An external material node of an MPH library. It shows the external-material icon and returns
 * false for both the local and common material checks.
 */
package com.zentaria.model.matlib;

/**
 * External material node of an MPH material library.
 */
public class MphExternalMaterialNode extends MphMaterialNode {

	public MphExternalMaterialNode(String matTag, MphMaterialLibrary lib) {
		super(matTag, lib);
	}
	
    @Override
    public String getIcon() {
        return "material_external.png"; //$NON-NLS-1$
    }
    
    @Override
    public boolean isLocalMaterial() {
    	return false;
    }
    
    @Override
    public boolean isCommonMaterial() {
    	return false;
    }
}

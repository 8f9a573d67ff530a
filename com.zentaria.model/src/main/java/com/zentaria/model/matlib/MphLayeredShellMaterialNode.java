/*
 * A layered-shell material node. It shows the shell icon and returns false for both the local and
 * common material checks, and otherwise acts as MphMaterialNode.
 */
package com.zentaria.model.matlib;

/**
 * Layered shell material node
 *
 */
public class MphLayeredShellMaterialNode extends MphMaterialNode {

    public MphLayeredShellMaterialNode(String matTag, MphMaterialLibrary lib) {
        super(matTag, lib);
    }
    
    @Override
    public String getIcon() {
        return "material_shell.png"; //$NON-NLS-1$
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

/*
 * Wraps another MaterialNode as an entry of RecentMaterialLibrary. Read methods forward to the
 * wrapped material, while each mutator shown throws UnsupportedOperationException, so the material
 * can't be edited through its entry. Equality and hashing go by the wrapped material, which lets
 * the library match an entry from either the wrapper or the plain material.
 */
package com.zentaria.model.matlib;

import com.zentaria.nativeutil.properties.PropertySet;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;

/**
 * 
 * This Class represents a RecentMaterialNode.
 * It is just a wrapper for other MaterialNode Objects
 */
public class RecentMaterialNode extends MaterialNode {
    /**
     * Never null and never itself a RecentMaterialNode, as the constructor enforces.
     */
    private MaterialNode material;

    /**
     * Unwrapping one level is enough because a stored material is never a wrapper. The node's
     * library is the recent library; the material's own library stays reachable through
     * getActualMaterial().getLibrary(), which the library's listeners use.
     */
    public RecentMaterialNode(MaterialNode material, RecentMaterialLibrary library) {
    	
        if (material == null)
            throw new NullPointerException("Material in recent material must not be null.");
        if (library == null)
            throw new NullPointerException("Parent library must not be null.");
        if(material instanceof RecentMaterialNode) {
            this.material = ((RecentMaterialNode)material).getActualMaterial();
        }
        else {
        	this.material = material;
        }
        setLibrary(library);
        setReadOnly(true);
    }

    /**
     * A wrapper equals another wrapper when their materials are equal, and equals a plain
     * MaterialNode when its material equals that node; any non-MaterialNode gives false.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MaterialNode)) {
        	
            return false;
        }
        MaterialNode objNode = (MaterialNode)obj;
        // if possible cast to Recent MaterialNode but compare within MaterialNode 
        if(objNode instanceof RecentMaterialNode) {
        	RecentMaterialNode nodeCast = (RecentMaterialNode)objNode;
            return material.equals(nodeCast.material);
        }
        
        return material.equals(objNode);
    }

    /**
     * Uses the material's hash, so equal wrappers, and a wrapper and its material, hash alike.
     */
    @Override
    public int hashCode() {
        return material.hashCode();
    }

    public MaterialNode getActualMaterial() {
        return material;
    }

    /**
     * Returns the full name, the same string saveLibrary persists.
     */
    @Override
    public String getName() {
        return material.getFullName();
    }

    @Override
    public void setName(final String name) {
        throw new UnsupportedOperationException("Cannot change the name of a recent material.");
    }

    @Override
    public String getDescription() {
        return material.getDescription();
    }

    @Override
    public void setDescription(String description) {
        throw new UnsupportedOperationException("Cannot change the description of a recent material.");
    }

    @Override
    public MaterialGroupNode[] getChildren() {
        return material.getChildren();
    }
    
    @Override
    public Map<String, String> getMaterialInfo() {
        return material.getMaterialInfo();
    }

    /**
     * Like the other mutators in this class, throws rather than forwarding to the material.
     */
    @Override
    protected void setProperty(final String propName, final String value) {
        throw new UnsupportedOperationException("Cannot modify the material info of a recent material.");
    }

    @Override
    protected void setAppearance(final String appearance) {
        throw new UnsupportedOperationException("Cannot set the appearance of a recent material.");
    }

    @Override
    public String getAppearance() {
        return material.getAppearance();
    }

    /**
     * Listeners go onto the wrapped material itself, so they see its changes and can be removed
     * through either the wrapper or the material.
     */
    @Override
    public void addPropertyChangeListener(String name, PropertyChangeListener plc) {
        material.addPropertyChangeListener(name, plc);
    }

    @Override
    public void removePropertyChangeListener(String name, PropertyChangeListener plc) {
        material.removePropertyChangeListener(name, plc);
    }

    @Override
    protected PropertySet createProperty(String groupName, String name) {
        throw new UnsupportedOperationException("Cannot add properties to a recent material.");
    }

    @Override
    protected void addModelInput(String name, String quantity) {
        throw new UnsupportedOperationException("Cannot add inputs to a recent material.");
    }

    @Override
    protected void addFunction(MaterialFunction function, String name) {
        throw new UnsupportedOperationException("Cannot add functions to a recent material.");
    }

    /////////////////////////////////////////////////////////

    @Override
    public Collection<MatLibMaterialModel> getMaterialModels() {
        return material.getMaterialModels();
    }

    @Override
    public MatLibMaterialModel getMaterialModel(String name) {
        return material.getMaterialModel(name);
    }

    @Override
    public String getIcon() {
        return material != null ? material.getIcon() : super.getIcon();
    }
}

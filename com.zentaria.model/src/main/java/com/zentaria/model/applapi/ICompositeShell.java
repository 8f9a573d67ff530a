package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;

/**
 * An interface for a material/matlib entry that has a list of suggested composite shell options.
 */
public interface ICompositeShell {

    public Material[] compositeShell(Material ml);

    /**
     * Companion to compositeShell, returning transformed shell information for the same material
     * entry.
     */
    public TransformedInfo[] transformedShell(Material ml);

    /**
     * This method returns an instance of a class derived from ICompositeEventHandler
     * 
     * @param parent The parent Material of the composite (or layered) material
     * @return an Instance of the ICompositeEventHandler interface
     */
    public ICompositeEventHandler getCompositeHandler(Material parent);
}

/*
 * Adds navigation through a tree of nested items to the typed properties of IPropertyAccess: down
 * through item() and item(String), and up through getParentItem.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value="A class that represents different items with access to properties such as menu, toolbar, ribbon or file items.")
public interface Item extends IPropertyAccess{
    
    @ApiDoc.MethodDoc(doc="Returns the name of the item.",
         ret="The item name.")
    public String getName();

    @ApiDoc.MethodDoc(doc="Get sub item list.",
         ret="The sub ItemList.")
    public ItemList item();
    
    @ApiDoc.MethodDoc(doc="Get sub item with a given name.",
         ret="The sub item with a given name.")
    public Item item(@ApiDoc.ParamDoc(name="name", doc="The name of the desired sub item.") 
                     String itemName);
    
    /**
     * Calling this repeatedly until it returns null reaches the top of the tree.
     */
    @ApiDoc.MethodDoc(doc="Get a sub item's parent.",
         ret="The parent item, or null if there is no parent.")
    public Item getParentItem();
    
}

package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * An item is both a node in a tree of items and a holder of named properties inherited from
 * IPropertyAccess.
 */
@ApiDoc.TypeDoc(a="A class that represents different items with access to properties such as menu, toolbar, ribbon or file items.")
public interface Item extends IPropertyAccess{
    
    /**
     * This is the name that item(String) and ItemList.get(String) look an item up by.
     */
    @ApiDoc.MethodDoc(a="Returns the name of the item.",
         b="The item name.")
    public String getName();

    /**
     * The returned list holds only this item's direct sub items.
     */
    @ApiDoc.MethodDoc(a="Get sub item list.",
         b="The sub ItemList.")
    public ItemList item();
    
    /**
     * The lookup is by the sub item's name, as returned by getName.
     */
    @ApiDoc.MethodDoc(a="Get sub item with a given name.",
         b="The sub item with a given name.")
    public Item item(@ApiDoc.ParamDoc(a="name", b="The name of the desired sub item.") 
                     String itemName);
    
    /**
     * A top-level item has no parent, so callers must handle a null result.
     */
    @ApiDoc.MethodDoc(a="Get a sub item's parent.",
         b="The parent item, or null if there is no parent.")
    public Item getParentItem();
    
}

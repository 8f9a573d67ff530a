package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * This is a list of items that can be looked up either by name or by position.
 */
@ApiDoc.TypeDoc(a="A list of items.")
public interface ItemList extends IEntityList<Item>{
    
    /**
     * An invalid name throws an exception rather than returning null.
     */
    @ApiDoc.MethodDoc(a="Gets the item with a certain name, throws exception if the name is invalid.",
         b="The item.")
    public Item get(@ApiDoc.ParamDoc(a="name", b="The name.") 
                    String name);
    
    /**
     * This looks the item up by its position in the list.
     */
    @ApiDoc.MethodDoc(a="Gets the item at a certain index.",
         b="The item.")
    public Item get(@ApiDoc.ParamDoc(a="index", b="The index.") 
                    int index);
    
}

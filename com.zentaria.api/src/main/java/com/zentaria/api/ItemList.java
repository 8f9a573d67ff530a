/*
 * Narrows the generic IEntityList to Item and adds two get overloads. The argument's type picks
 * the lookup, so get("0") searches by name while get(0) takes a position.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value="A list of items.")
public interface ItemList extends IEntityList<Item>{
    
    @ApiDoc.MethodDoc(doc="Gets the item with a certain name, throws exception if the name is invalid.",
         ret="The item.")
    public Item get(@ApiDoc.ParamDoc(name="name", doc="The name.") 
                    String name);
    
    @ApiDoc.MethodDoc(doc="Gets the item at a certain index.",
         ret="The item.")
    public Item get(@ApiDoc.ParamDoc(name="index", doc="The index.") 
                    int index);
    
}

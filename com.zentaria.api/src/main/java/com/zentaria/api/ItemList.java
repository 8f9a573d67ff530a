package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * This is a list of items that can be looked up either by name or by position.
 */
@d.d_2(a="A list of items.")
public interface ItemList extends IEntityList<Item>{
    
    /**
     * An invalid name throws an exception rather than returning null.
     */
    @d.b(a="Gets the item with a certain name, throws exception if the name is invalid.",
         b="The item.")
    public Item get(@d.c(a="name", b="The name.") 
                    String name);
    
    /**
     * This looks the item up by its position in the list.
     */
    @d.b(a="Gets the item at a certain index.",
         b="The item.")
    public Item get(@d.c(a="index", b="The index.") 
                    int index);
    
}

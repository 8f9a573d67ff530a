package com.zentaria.model;

/** 
 * Represents a family of hide draw features.  
 */
public interface HideDrawList extends ModelEntityList<HideDraw,com.zentaria.model.internal.HideDraw>, SelectionContainer  {
    /**
     * create takes only a name and no separate tag argument.
     */
    public HideDraw create(String isName);
}

/*
 * Gives access to four item groups of the main window: the menu bar, toolbar, ribbon and file
 * menu. It also keeps the full IPropertyAccess property API. Each group has two overloads: with no
 * argument it returns the group's ItemList, and with a name it returns one Item, whose item() and
 * getParentItem calls lead further through the tree.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value="A class that represent the main window of an application.")
public interface MainWindow extends IPropertyAccess{
    
    /**
     * The whole-list form allows walking a group by position with ItemList.get(int), while the
     * named overload below goes straight to one entry.
     */
    @ApiDoc.MethodDoc(doc="Gets the list of items in the menubar.", ret="The menubar list.")
    public ItemList menuBar();

    @ApiDoc.MethodDoc(doc="Gets a menubar item with a given name.",
         ret="The menubar item with given name.")
    public Item menuBar(@ApiDoc.ParamDoc(name="name", doc="The desired name.") 
                        String name);

    @ApiDoc.MethodDoc(doc="Gets the list of items in the toolbar.",
         ret="The toolbar list.")
    public ItemList toolBar();

    @ApiDoc.MethodDoc(doc="Gets a toolbar item with a given name.",
         ret="The toolbar item with given name.")
    public Item toolBar(@ApiDoc.ParamDoc(name="name", doc="The desired name.") 
                        String name);
    
    @ApiDoc.MethodDoc(doc="Gets the list of items in the ribbon.",
         ret="The ribbon list.")
    public ItemList ribbon();

    @ApiDoc.MethodDoc(doc="Gets a ribbon item with a given name.",
         ret="The ribbon item with given name.")
    public Item ribbon(@ApiDoc.ParamDoc(name="name", doc="The desired name.") 
                       String name);
    
    @ApiDoc.MethodDoc(doc="Gets the list of items in the filemenu.",
         ret="The filemenu list.")
    public ItemList fileMenu();

    @ApiDoc.MethodDoc(doc="Gets a filemenu item with a given name.",
         ret="The filemenu item with given name.")
    public Item fileMenu(@ApiDoc.ParamDoc(name="name", doc="The desired item.") 
                         String name);
}

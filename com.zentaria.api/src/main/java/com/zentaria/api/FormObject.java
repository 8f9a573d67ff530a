/*
 * Describes a single object placed on a form, with its name, type string, parent form and current
 * value. Several methods apply only to certain kinds of object: card lookups to a cardstack,
 * toolbar items to objects with a toolbar, and section state to a form collection. getType lets a
 * caller tell which of these apply before calling them.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "A class that represents a form object in an application.")
public interface FormObject extends IColorPropertyAccess {

  @ApiDoc.MethodDoc(doc = "Returns the parent form of this form object.", ret = "The parent form.")
  Form getParentForm();

  @ApiDoc.MethodDoc(doc = "Returns the name of the form object.", ret = "The form object name.")
  String getName();

  @ApiDoc.MethodDoc(doc = "Returns the type of the form object.", ret = "The type of the form object.")
  String getType();

  /**
   * For a cardstack each card is returned as a Form, so the same Form navigation works inside
   * cards.
   */
  @ApiDoc.MethodDoc(doc = "Returns a list of local cards, if the form object is a cardstack.", ret = "List of local cards.")
  FormList form();

  @ApiDoc.MethodDoc(doc = "Returns local card with a certain name, if the form object is a cardstack.", ret = "The local card.")
  Form form(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired local card.") String name);

  @ApiDoc.MethodDoc(doc = "Returns the list of toolbar items, if the form object has a toolbar.", ret = "List of toolbar items.")
  ItemList item();

  @ApiDoc.MethodDoc(doc = "Returns the toolbar item with a given name, if the form object has a toolbar.", ret = "The toolbar item with the given name.")
  Item item(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired toolbar item.") String name);

  /**
   * The section is chosen by the name of the form it shows, not by index; for example,
   * expanded("Details", false) collapses the section that shows the form Details.
   */
  @ApiDoc.MethodDoc(doc = "Sets the expanded state of a section if the form object is a form collection.")
  void expanded(@ApiDoc.ParamDoc(name = "form", doc = "The form represented by the section.") String form,
          @ApiDoc.ParamDoc(name = "expanded", doc = "The expanded state to set.") boolean expand);

  @ApiDoc.MethodDoc(doc = "Sets the visibility of a section if the form object is a form collection.")
  void visible(@ApiDoc.ParamDoc(name = "form", doc = "The form represented by the section.") String form,
          @ApiDoc.ParamDoc(name = "visible", doc = "The visibility to set.") boolean visible);

  @ApiDoc.MethodDoc(doc = "Returns the current value of the form object as a Value object.", ret = "The form object value.")
  Value getValue();

}

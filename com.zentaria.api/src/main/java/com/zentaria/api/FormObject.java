package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * Many accessors here only apply to certain object types, such as cardstacks, toolbars or form
 * collections.
 */
@ApiDoc.TypeDoc(a = "A class that represents a form object in an application.")
public interface FormObject extends IColorPropertyAccess {

  @ApiDoc.MethodDoc(a = "Returns the parent form of this form object.", b = "The parent form.")
  Form getParentForm();

  @ApiDoc.MethodDoc(a = "Returns the name of the form object.", b = "The form object name.")
  String getName();

  @ApiDoc.MethodDoc(a = "Returns the type of the form object.", b = "The type of the form object.")
  String getType();

  /**
   * Only meaningful when getType reports a cardstack, where the cards are themselves forms.
   */
  @ApiDoc.MethodDoc(a = "Returns a list of local cards, if the form object is a cardstack.", b = "List of local cards.")
  FormList form();

  @ApiDoc.MethodDoc(a = "Returns local card with a certain name, if the form object is a cardstack.", b = "The local card.")
  Form form(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired local card.") String name);

  @ApiDoc.MethodDoc(a = "Returns the list of toolbar items, if the form object has a toolbar.", b = "List of toolbar items.")
  ItemList item();

  @ApiDoc.MethodDoc(a = "Returns the toolbar item with a given name, if the form object has a toolbar.", b = "The toolbar item with the given name.")
  Item item(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired toolbar item.") String name);

  /**
   * Applies only to form collections; the section is chosen by the name of the form it represents.
   */
  @ApiDoc.MethodDoc(a = "Sets the expanded state of a section if the form object is a form collection.")
  void expanded(@ApiDoc.ParamDoc(a = "form", b = "The form represented by the section.") String form,
          @ApiDoc.ParamDoc(a = "expanded", b = "The expanded state to set.") boolean expand);

  @ApiDoc.MethodDoc(a = "Sets the visibility of a section if the form object is a form collection.")
  void visible(@ApiDoc.ParamDoc(a = "form", b = "The form represented by the section.") String form,
          @ApiDoc.ParamDoc(a = "visible", b = "The visibility to set.") boolean visible);

  @ApiDoc.MethodDoc(a = "Returns the current value of the form object as a Value object.", b = "The form object value.")
  Value getValue();

}

package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * A form is a tree node: it holds local forms, form objects, methods and declarations, and can
 * reach its parent.
 */
@ApiDoc.TypeDoc(a = "A class that represents a form in an application.")
public interface Form extends IColorPropertyAccess {
  
  @ApiDoc.MethodDoc(a = "Returns the name of this form.", b = "The name string.")
  String getName();

  /**
   * Callers walking up the tree must stop at null, which marks a form with no parent.
   */
  @ApiDoc.MethodDoc(a = "Returns the parent form of this form. The parent form is <tt>null</tt> if there is no parent form.", b = "The parent form.")
  Form getParentForm();

  @ApiDoc.MethodDoc(a = "Returns a list of local forms.", b = "List of local forms.")
  FormList form();

  @ApiDoc.MethodDoc(a = "Returns local form with a certain name.", b = "The local form.")
  Form form(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired local form.") String name);

  @ApiDoc.MethodDoc(a = "Gets the form object list.", b = "The form object list.")
  FormObjectList formObject();

  @ApiDoc.MethodDoc(a = "Gets the form object with a given name.", b = "The form object with given name.")
  FormObject formObject(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired form object.") String name);

  @ApiDoc.MethodDoc(a = "Gets the list of methods.", b = "The method list.")
  MethodList method();

  @ApiDoc.MethodDoc(a = "Gets the method with a given name.", b = "The method with given name.")
  Method method(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired method.") String name);

  @ApiDoc.MethodDoc(a = "Gets the forms Declaration list object.", b = "The forms Declaration list object.")
  Declaration declaration();

  /**
   * Looks up a single entry by name inside the form's Declaration object rather than returning the
   * whole list.
   */
  @ApiDoc.MethodDoc(a = "Gets the DataSource object from the forms Declaration object.", b = "The DataSource object.")
  DataSource declaration(@ApiDoc.ParamDoc(a = "name", b = "The name of the desired declaration.") String name);

}

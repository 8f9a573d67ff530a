/*
 * Describes a form as a point of navigation in the application model: from it a caller reaches its
 * parent, its local forms, its form objects, its methods and its declarations. Each child kind
 * comes as an overload pair, where the call with no arguments returns the whole list and the call
 * with a String returns one named member. Color and other property access come from
 * IColorPropertyAccess.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "A class that represents a form in an application.")
public interface Form extends IColorPropertyAccess {
  
  @ApiDoc.MethodDoc(doc = "Returns the name of this form.", ret = "The name string.")
  String getName();

  /**
   * Callers walking up the chain of parents must stop at null, which marks a form without a
   * parent.
   */
  @ApiDoc.MethodDoc(doc = "Returns the parent form of this form. The parent form is <tt>null</tt> if there is no parent form.", ret = "The parent form.")
  Form getParentForm();

  @ApiDoc.MethodDoc(doc = "Returns a list of local forms.", ret = "List of local forms.")
  FormList form();

  @ApiDoc.MethodDoc(doc = "Returns local form with a certain name.", ret = "The local form.")
  Form form(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired local form.") String name);

  @ApiDoc.MethodDoc(doc = "Gets the form object list.", ret = "The form object list.")
  FormObjectList formObject();

  @ApiDoc.MethodDoc(doc = "Gets the form object with a given name.", ret = "The form object with given name.")
  FormObject formObject(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired form object.") String name);

  @ApiDoc.MethodDoc(doc = "Gets the list of methods.", ret = "The method list.")
  MethodList method();

  @ApiDoc.MethodDoc(doc = "Gets the method with a given name.", ret = "The method with given name.")
  Method method(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired method.") String name);

  @ApiDoc.MethodDoc(doc = "Gets the forms Declaration list object.", ret = "The forms Declaration list object.")
  Declaration declaration();

  /**
   * Unlike the other pairs, the named overload returns a DataSource, not an element type of the
   * object the no-argument call returns.
   */
  @ApiDoc.MethodDoc(doc = "Gets the DataSource object from the forms Declaration object.", ret = "The DataSource object.")
  DataSource declaration(@ApiDoc.ParamDoc(name = "name", doc = "The name of the desired declaration.") String name);

}

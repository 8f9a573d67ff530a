/*
 * Stores the settings of a curl shape feature (border, order, sorder, compnames, fieldname,
 * dofbasename) as EMF features and derives its field variable names from the current shape.
 * setFieldname and setCompnames each unset the other, so only one naming source stays set through
 * those setters, while the Gen variants write a value without clearing the other. getFieldVars
 * takes names from compnames when they are set and otherwise joins the fieldname with the frame's
 * in-plane coordinates. It then adds a tangential marker when the selection has a lower dimension
 * than the space. Constraint and field counts both follow the space dimension of the shape from
 * currentTag.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.impl.ShapeImpl;
import com.zentaria.model.internal.shapefunctions.ShCurl;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;

import org.eclipse.emf.ecore.EClass;

public class ShCurlImpl extends ShapeFeatureImpl implements ShCurl {

  protected ShCurlImpl() {
	// nothing to be implemented here
  }

  /**
   * returns the static class for the current object
   */
  @Override
  protected EClass eStaticClass() {
      return ShapefunctionsPackage.Literals.SH_CURL;
  }

  /**
   * Each accessor goes through EMF's reflective eGet/eSet/eUnset/eIsSet with its feature literal,
   * so unset and isSet track whether a value was set, not just what it is.
   */
  public int getBorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_CURL__BORDER, true);
  }

  public void setBorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__BORDER, value);
  }

  public void unsetBorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__BORDER);
  }

  public boolean isSetBorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__BORDER);
  }

  public String[] getCompnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_CURL__COMPNAMES, true);
  }

  public void setCompnames(String[] value) {
    // Writes the components first and then clears the fieldname, so isWellDefined and getFieldVars
    // take the component branch afterwards.
    setCompnamesGen(value);
    unsetFieldname();
  }

  /**
   * Writes compnames without clearing the fieldname, unlike setCompnames.
   */
  public void setCompnamesGen(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__COMPNAMES, value);
  }

  public void unsetCompnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__COMPNAMES);
  }

  public boolean isSetCompnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__COMPNAMES);
  }

  public String[] getDcompnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_CURL__DCOMPNAMES, true);
  }

  public void setDcompnames(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__DCOMPNAMES, value);
  }

  public void unsetDcompnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__DCOMPNAMES);
  }

  public boolean isSetDcompnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__DCOMPNAMES);
  }

  public String getDofbasename() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_CURL__DOFBASENAME, true);
  }

  public void setDofbasename(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__DOFBASENAME, value);
  }

  public void unsetDofbasename() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__DOFBASENAME);
  }

  public boolean isSetDofbasename() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__DOFBASENAME);
  }

  public String getFieldname() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_CURL__FIELDNAME, true);
  }

  public void setFieldname(String value) {
    // Mirror of setCompnames: a new fieldname replaces any component names.
    setFieldnameGen(value);
    unsetCompnames();
  }

  public void setFieldnameGen(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__FIELDNAME, value);
  }

  public void unsetFieldname() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__FIELDNAME);
  }

  public boolean isSetFieldname() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__FIELDNAME);
  }

  public int getOrder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_CURL__ORDER, true);
  }

  public void setOrder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__ORDER, value);
  }

  public void unsetOrder() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__ORDER);
  }

  public boolean isSetOrder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__ORDER);
  }

  public int getSorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_CURL__SORDER, true);
  }

  public void setSorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_CURL__SORDER, value);
  }

  public void unsetSorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_CURL__SORDER);
  }

  public boolean isSetSorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_CURL__SORDER);
  }



  /**
   * Check if this shape function is well-defined.
   *
   * @return true if the field name or component names and the order or border are defined
   */

  @Override
  public boolean isWellDefined() {
    // A null field name is accepted when component names are set, since getFieldVars can work
    // from component names alone.
    if (getFieldname() == null && !isSetCompnames()) {
      // don't have var name
      return false;
    }
    // Either an order or a border is enough; sorder is not checked.
    if (!isSetOrder() && !isSetBorder()) {
      // don't have order or border
      return false;
    }
    return true;
  }

  @Override
  public int getNConstr() {
    // One constraint per space dimension of the current shape.
    return currentTag().getSDim();
  }

  @Override
  public int getNFields() {
    return currentTag().getSDim();
  }
  
  @Override
  public String[] getFieldVars() {
    ShapeImpl shape = currentTag();
    final int sdim = shape.getSDim();
    // dim lists the selection's dimensions and is used only to decide on the tangential marker
    // below.
    final int[] dim = shape.selection().dimension();
    
    // Stays empty unless the component names carry a dotted prefix, so the final loop then adds
    // only the marker.
    String prefix = "";
    String[] vars = new String[sdim];
    
    if (isSetCompnames()) {
      String[] dvars = getCompnames();
      // Each space dimension needs exactly one component name; for example, sdim 3 with two names
      // throws.
      if (dvars.length != sdim)
        throw new FlException("Components_are_not_compatible_with_the_shape_functions_dimension.");

      // get prefix or structName
      if (dvars[0].contains(".")) {
        int idx = dvars[0].lastIndexOf(".");
        // The prefix runs up to and including the last dot of the first name, so "a.b.Ex" gives
        // "a.b.".
        prefix = dvars[0].substring(0, idx + 1);
      }

      // get fields names
      for (int i = 0; i < vars.length; i++) {
        // Every name must share the first name's prefix; with no dot the prefix is empty and this
        // check always passes.
        if (! dvars[i].startsWith(prefix))
          throw new FlException("Components_are_not_compatible_with_the_shape_functions_scope.");
        // Removes the prefix so that the marker can go between the prefix and the bare name.
        vars[i] = dvars[i].substring(prefix.length());
      }
      
    } else {
      // Without component names, the in-plane coordinates of the shape's frame supply one suffix
      // per space dimension.
      String[] coords = shape.getModel().frame().get(shape.frame()).inPlaneCoord();
      if (coords.length != sdim)
        throw new FlException("Coordinates_are_not_compatible_with_the_shape_functions_dimension.");
      String ifn = getFieldname();
      // For example, fieldname "E" with coordinates {"x","y"} gives "Ex" and "Ey".
      for (int i = 0; i < vars.length; i++)
        vars[i] = ifn + coords[i];
    }

    // selections of lower dimension than the space use tangential components
    String sComp = "";
    // An empty dim adds no marker; with sdim 3 and dim {2} the highest selection dimension is
    // below the space dimension, so "t" is used.
    if (dim.length > 0 && ArrayMethods.max(dim) < sdim)
      sComp = "t";
    
    // add components and prefix
    for (int i = 0; i < vars.length; i++)
      vars[i] = prefix + sComp + vars[i];
    
    // Worked case: compnames {"a.Ex","a.Ey"}, sdim 2 and dim {1} give {"a.tEx","a.tEy"}.
    return vars;
  }
}

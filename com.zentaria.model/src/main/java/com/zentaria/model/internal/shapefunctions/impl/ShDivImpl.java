/*
 * Stores a shape feature's settings (basename, compnames, dofbasename, divname, fieldname, order,
 * sorder) as EMF features and derives its field variables from either explicit component names or
 * the fieldname joined with the frame's in-plane coordinates. setFieldname and setCompnames each
 * clear the other, so only one naming source stays set through those setters; the Gen variants
 * write without clearing. Constraint and field counts follow the space dimension of the shape from
 * currentTag. Of the stored settings, isWellDefined and getFieldVars read only fieldname and
 * compnames.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.impl.ShapeImpl;
import com.zentaria.model.internal.shapefunctions.ShDiv;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class ShDivImpl extends ShapeFeatureImpl implements ShDiv {

  protected ShDivImpl() {
	// nothing to be implemented here
  }

  /**
   * returns the static class for the current object
   */
  @Override
  protected EClass eStaticClass() {
      return ShapefunctionsPackage.Literals.SH_DIV;
  }

  public String getBasename() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DIV__BASENAME, true);
  }

  public void setBasename(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__BASENAME, value);
  }

  public void unsetBasename() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__BASENAME);
  }

  public boolean isSetBasename() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__BASENAME);
  }

  public String[] getCompnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_DIV__COMPNAMES, true);
  }

  public void setCompnames(String[] value) {
    // Sets the components, then unsets the fieldname, so getFieldVars returns these names
    // afterwards.
    setCompnamesGen(value);
    unsetFieldname();
  }

  /**
   * Writes compnames without clearing the fieldname, unlike setCompnames.
   */
  public void setCompnamesGen(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__COMPNAMES, value);
  }

  public void unsetCompnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__COMPNAMES);
  }

  public boolean isSetCompnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__COMPNAMES);
  }

  public String getDofbasename() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DIV__DOFBASENAME, true);
  }

  public void setDofbasename(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__DOFBASENAME, value);
  }

  public void unsetDofbasename() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__DOFBASENAME);
  }

  public boolean isSetDofbasename() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__DOFBASENAME);
  }

  public String getDivname() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DIV__DIVNAME, true);
  }

  public void setDivname(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__DIVNAME, value);
  }

  public void unsetDivname() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__DIVNAME);
  }

  public boolean isSetDivname() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__DIVNAME);
  }

  public String getFieldname() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DIV__FIELDNAME, true);
  }

  public void setFieldname(String value) {
    // Sets the fieldname, then unsets compnames, so getFieldVars builds names from this value
    // afterwards.
    setFieldnameGen(value);
    unsetCompnames();
  }

  /**
   * Writes the fieldname without clearing compnames, unlike setFieldname.
   */
  public void setFieldnameGen(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__FIELDNAME, value);
  }

  public void unsetFieldname() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__FIELDNAME);
  }

  public boolean isSetFieldname() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__FIELDNAME);
  }

  public int getOrder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DIV__ORDER, true);
  }

  public void setOrder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__ORDER, value);
  }

  public void unsetOrder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__ORDER);
  }

  public boolean isSetOrder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__ORDER);
  }

  public int getSorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DIV__SORDER, true);
  }

  public void setSorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DIV__SORDER, value);
  }

  public void unsetSorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DIV__SORDER);
  }

  public boolean isSetSorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DIV__SORDER);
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

  /**
   * Check if this shape function is well-defined.
   *
   * @return true if the field name or the component names are defined
   */

  @Override
  public boolean isWellDefined() {
    // Either source of names is enough here, as in the curl feature.
    if (!isSetFieldname() && !isSetCompnames()) {
      // Returns false only when neither naming source is set; order and border are not required
      // here.
      return false;
    }
    return true;
  }

  @Override
  public String[] getFieldVars() {
    // Only element 0 is used, as the prefix for generated names; this one-element array is never
    // returned.
    final String[] name = new String[] {getFieldname()};
    if (!isSetCompnames()) {
      // create comp names automatically
      ShapeImpl shape = currentTag();
      int sdim = shape.getSDim();
      // The fieldname serves as the prefix; a null fieldname is not rejected here.
      String prefix = name[0];
      String[] names = new String[sdim];
      // The frame's in-plane coordinates supply one suffix per space dimension.
      String[] coords = shape.getModel().frame().get(shape.frame()).inPlaneCoord();
      // For example, sdim 3 with two coordinates throws instead of producing a partial name list.
      if (coords.length != sdim)
        throw new FlException("Coordinates_are_not_compatible_with_the_shape_functions_dimension.");
      // For example, fieldname "u" with coordinates {"x","y","z"} gives {"ux","uy","uz"}, with no
      // tangential marker and no dotted-prefix handling.
      for (int i = 0; i < names.length; i++)
        names[i] = prefix + coords[i];

      return names;
    } else {
      // Explicit component names are returned as stored, and their count is not compared with sdim
      // here.
      return getCompnames();
    }
  }
}

/*
 * Describes a one-field shape feature named by its basename, with order, border and sorder stored
 * as EMF features. It always reports one constraint and one field, and getFieldVars returns the
 * basename as its only variable. isWellDefined requires a non-null basename plus either an order
 * or a border.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShDens;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShDensImpl extends ShapeFeatureImpl implements ShDens {

  protected ShDensImpl() {
	// nothing to be implemented here
  }

  /**
   * returns the static class for the current object
   */
  @Override
  protected EClass eStaticClass() {
      return ShapefunctionsPackage.Literals.SH_DENS;
  }

  @Override
  public int getNConstr() {
    // Exactly one constraint, independent of the shape's dimension.
    return 1;
  }

  @Override
  public int getNFields() {
    return 1;
  }

  /**
   * Reflective EMF accessors; isSetBasename reports whether a value was set, while getBasename
   * returns the stored value.
   */
  public String getBasename() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DENS__BASENAME, true);
  }

  public void setBasename(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DENS__BASENAME, value);
  }

  public void unsetBasename() {
    eUnset(ShapefunctionsPackage.Literals.SH_DENS__BASENAME);
  }

  public boolean isSetBasename() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DENS__BASENAME);
  }

  public int getBorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DENS__BORDER, true);
  }

  public void setBorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DENS__BORDER, value);
  }

  public void unsetBorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DENS__BORDER);
  }

  public boolean isSetBorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DENS__BORDER);
  }


  public int getOrder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DENS__ORDER, true);
  }

  public void setOrder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DENS__ORDER, value);
  }

  public void unsetOrder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DENS__ORDER);
  }

  public boolean isSetOrder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DENS__ORDER);
  }

  public int getSorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DENS__SORDER, true);
  }

  public void setSorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DENS__SORDER, value);
  }

  public void unsetSorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DENS__SORDER);
  }

  public boolean isSetSorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DENS__SORDER);
  }


  /**
   * Check if this shape function is well-defined.
   *
   * @return true if the base name and the order or border are defined
   */

  @Override
  public boolean isWellDefined() {
    // Tests the value rather than isSetBasename, so a basename explicitly set to null still fails.
    if (getBasename() != null) {
	  	// Either order or border suffices; sorder plays no part.
	  	if (!isSetOrder() && !isSetBorder()) {
	      // don't have order or border
	      return false;
	    }
	  	return true;
	}
    return false;
  }

  @Override
  public String[] getFieldVars() {
    // Always one element even when the basename is null, so callers get a null entry instead of an
    // empty array.
    final String[] names = new String[] {getBasename()};
    return names;
  }

}

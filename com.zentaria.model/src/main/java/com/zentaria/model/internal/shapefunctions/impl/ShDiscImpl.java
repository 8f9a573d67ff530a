/*
 * Describes a one-field shape feature named by its basename and carrying mdim, order, border and
 * sorder as EMF features. It always reports one constraint and one field, and getFieldVars returns
 * the basename alone. isWellDefined checks three things in turn: a non-null basename, a set mdim,
 * and either an order or a border.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShDisc;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShDiscImpl extends ShapeFeatureImpl implements ShDisc {

  protected ShDiscImpl() {
	// nothing to be implemented here
  }

  /**
   * returns the static class for the current object
   */
  @Override
  protected EClass eStaticClass() {
      return ShapefunctionsPackage.Literals.SH_DISC;
  }

  public String getBasename() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DISC__BASENAME, true);
  }

  public void setBasename(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DISC__BASENAME, value);
  }

  public void unsetBasename() {
    eUnset(ShapefunctionsPackage.Literals.SH_DISC__BASENAME);
  }

  public boolean isSetBasename() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DISC__BASENAME);
  }

  public int getBorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DISC__BORDER, true);
  }

  public void setBorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DISC__BORDER, value);
  }

  public void unsetBorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DISC__BORDER);
  }

  public boolean isSetBorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DISC__BORDER);
  }

  /**
   * The (Integer) cast unboxes the stored value of the mdim feature into the int result.
   */
  public int getMdim() {
	  return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DISC__MDIM, true);
  }

  public void setMdim(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DISC__MDIM, value);
  }

  public void unsetMdim() {
    eUnset(ShapefunctionsPackage.Literals.SH_DISC__MDIM);
  }

  public boolean isSetMdim() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DISC__MDIM);
  }

  public int getOrder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DISC__ORDER, true);
  }

  public void setOrder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DISC__ORDER, value);
  }

  public void unsetOrder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DISC__ORDER);
  }

  public boolean isSetOrder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DISC__ORDER);
  }

  public int getSorder() {
    return (Integer) eGet(ShapefunctionsPackage.Literals.SH_DISC__SORDER, true);
  }

  public void setSorder(int value) {
    eSet(ShapefunctionsPackage.Literals.SH_DISC__SORDER, value);
  }

  public void unsetSorder() {
    eUnset(ShapefunctionsPackage.Literals.SH_DISC__SORDER);
  }

  public boolean isSetSorder() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DISC__SORDER);
  }


  /**
   * Check if this shape function is well-defined.
   *
   * @return true if the base name, mdim and the order or border are defined
   */

  @Override
  public boolean isWellDefined() {
    // Checks the basename's value, so a basename explicitly set to null makes the feature
    // ill-defined.
    if (getBasename() != null) {
	  	// Checked before order and border, so a missing mdim fails even when both of those are
	  	// present.
	  	if (!isSetMdim()) {
	      // don't have mdim
	      return false;
	    }
	  	// Either order or border suffices; sorder is not required.
	  	if (!isSetOrder() && !isSetBorder()) {
	      // don't have order or border
	      return false;
	    }
	  	return true;
	}
    return false;
  }
 
  @Override
  public int getNConstr() {
	  // One constraint regardless of mdim or the shape's dimension.
	  return 1;
  }

  @Override
  public int getNFields() {
	  return 1;
  }

  @Override
  public String[] getFieldVars() {
    // A one-element array whose entry is null when no basename is stored.
    final String[] names = new String[] {getBasename()};
    return names;
  }


}

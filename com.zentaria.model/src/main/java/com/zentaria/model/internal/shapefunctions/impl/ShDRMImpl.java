/*
 * Holds the naming settings of a shape feature (dispname, rot, tangrotname and the normalnames,
 * shearnames and rotnames arrays) as EMF features and reports its field variables from them.
 * isWellDefined requires only dispname and rotnames, and getFieldVars reads only those two,
 * placing dispname first. The field and constraint counts are constants and are not read from the
 * shape or the names.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShDRM;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShDRMImpl extends ShapeFeatureImpl implements ShDRM {

  protected ShDRMImpl() {
	// nothing to be implemented here
  }

  /**
   * returns the static class for the current object
   */
  @Override
  protected EClass eStaticClass() {
      return ShapefunctionsPackage.Literals.SH_DRM;
  }

  /**
   * The accessors use EMF's reflective API, so isSet and unset refer to whether a value was set,
   * not to its content.
   */
  public String getDispname() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DRM__DISPNAME, true);
  }

  public void setDispname(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__DISPNAME, value);
  }

  public void unsetDispname() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__DISPNAME);
  }

  public boolean isSetDispname() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__DISPNAME);
  }

  public String[] getNormalnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_DRM__NORMALNAMES, true);
  }

  public void setNormalnames(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__NORMALNAMES, value);
  }

  public void unsetNormalnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__NORMALNAMES);
  }

  public boolean isSetNormalnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__NORMALNAMES);
  }

  public String getRot() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DRM__ROT, true);
  }

  public void setRot(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__ROT, value);
  }

  public void unsetRot() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__ROT);
  }

  public boolean isSetRot() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__ROT);
  }

  public String[] getRotnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_DRM__ROTNAMES, true);
  }

  public void setRotnames(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__ROTNAMES, value);
  }

  public void unsetRotnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__ROTNAMES);
  }

  public boolean isSetRotnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__ROTNAMES);
  }

  public String[] getShearnames() {
    return (String[]) eGet(ShapefunctionsPackage.Literals.SH_DRM__SHEARNAMES, true);
  }

  public void setShearnames(String[] value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__SHEARNAMES, value);
  }

  public void unsetShearnames() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__SHEARNAMES);
  }

  public boolean isSetShearnames() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__SHEARNAMES);
  }

  public String getTangrotname() {
    return (String) eGet(ShapefunctionsPackage.Literals.SH_DRM__TANGROTNAME, true);
  }

  public void setTangrotname(String value) {
    eSet(ShapefunctionsPackage.Literals.SH_DRM__TANGROTNAME, value);
  }

  public void unsetTangrotname() {
    eUnset(ShapefunctionsPackage.Literals.SH_DRM__TANGROTNAME);
  }

  public boolean isSetTangrotname() {
    return eIsSet(ShapefunctionsPackage.Literals.SH_DRM__TANGROTNAME);
  }

  @Override
  public String[] getFieldVars() {
    // rotnames must be set before this call, because reading .length of a null array throws a
    // NullPointerException; isWellDefined checks this.
    final String[] rotnames = getRotnames();
    // One more slot than rotnames, for dispname at index 0.
    final String[] names = new String[rotnames.length + 1];
    names[0] = getDispname();
    // Copies rotnames into slots 1 through n; for example, dispname "u" and rotnames {"r1","r2"}
    // give {"u","r1","r2"}.
    System.arraycopy(rotnames, 0, names, 1, rotnames.length);
    return names;
  }

  @Override
  public int getNConstr() {
    // Fixed at -1 whatever the shape, so callers get a negative value here instead of a count.
    return -1;
  }

  @Override
  public int getNFields() {
    // Fixed at 3 and independent of the length of rotnames.
    return 3;
  }

  /**
   * Check if this shape function is well-defined.
   *
   * @return true if the displacement name and the rotation names are defined
   */

  @Override
  public boolean isWellDefined() {
        // normalnames, shearnames, rot and tangrotname are not required for this check.
        if (isSetDispname() && isSetRotnames()) {
          return true;
        }
    return false;
  }
}

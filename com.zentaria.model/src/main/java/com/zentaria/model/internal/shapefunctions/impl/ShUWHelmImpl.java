package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShUWHelm;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH UW Helm</b></em>'.
 * 
 */
public class ShUWHelmImpl extends ShapeFeatureImpl implements ShUWHelm {
	/**
	 * Constructor
	 */
	protected ShUWHelmImpl() {
		// Instances are created through the package factory, which is why the constructor is
		// protected.
		super();
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm <em>SH UW Helm</em>}'.
	 *
	 * @return the meta object for class '<em>SH UW Helm</em>'.
	 * @see com.zentaria.model.internal.shapefunctions.ShUWHelm
	 */
	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass to resolve every feature read or written by the reflective eGet
		// and eSet calls below.
		return ShapefunctionsPackage.Literals.SH_UW_HELM;
	}

	/**
	 * Returns the value of the '<em><b>Basename</b></em>' attribute.
	 * @return the value of the '<em>Basename</em>' attribute.
	 * @see #setBasename(String)
	 */
	public String getBasename() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_UW_HELM__BASENAME, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getBasename <em>Basename</em>}' attribute.
	 * @param newBasename the new value of the '<em>Basename</em>' attribute.
	 * @see #getBasename()
	 */
	public void setBasename(String newBasename) {
		eSet(ShapefunctionsPackage.Literals.SH_UW_HELM__BASENAME, newBasename);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getBasename <em>Basename</em>}' attribute.
	 * @see #isSetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public void unsetBasename() {
		eUnset(ShapefunctionsPackage.Literals.SH_UW_HELM__BASENAME);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getBasename <em>Basename</em>}' attribute is set.
	 * @return whether the value of the '<em>Basename</em>' attribute is set.
	 * @see #unsetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public boolean isSetBasename() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_UW_HELM__BASENAME);
	}

	/**
	 * Returns the value of the '<em><b>Ndir</b></em>' attribute.
	 * @return the value of the '<em>Ndir</em>' attribute.
	 * @see #setNdir(int)
	 */
	public int getNdir() {
		// The cast and unboxing assume a non-null Integer comes back.
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_UW_HELM__NDIR, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getNdir <em>Ndir</em>}' attribute.
	 * @param newNdir the new value of the '<em>Ndir</em>' attribute.
	 * @see #getNdir()
	 */
	public void setNdir(int newNdir) {
		// The int is autoboxed; setting it counts toward isWellDefined even when the value equals
		// the default.
		eSet(ShapefunctionsPackage.Literals.SH_UW_HELM__NDIR, newNdir);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getNdir <em>Ndir</em>}' attribute.
	 * @see #isSetNdir()
	 * @see #getNdir()
	 * @see #setNdir(int)
	 */
	public void unsetNdir() {
		eUnset(ShapefunctionsPackage.Literals.SH_UW_HELM__NDIR);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getNdir <em>Ndir</em>}' attribute is set.
	 * @return whether the value of the '<em>Ndir</em>' attribute is set.
	 * @see #unsetNdir()
	 * @see #getNdir()
	 * @see #setNdir(int)
	 */
	public boolean isSetNdir() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_UW_HELM__NDIR);
	}

	/**
	 * Returns the value of the '<em><b>Kexpr</b></em>' attribute.
	 * @return the value of the '<em>Kexpr</em>' attribute.
	 * @see #setKexpr(String)
	 */
	public String getKexpr() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_UW_HELM__KEXPR, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getKexpr <em>Kexpr</em>}' attribute.
	 * @param newKexpr the new value of the '<em>Kexpr</em>' attribute.
	 * @see #getKexpr()
	 */
	public void setKexpr(String newKexpr) {
		eSet(ShapefunctionsPackage.Literals.SH_UW_HELM__KEXPR, newKexpr);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getKexpr <em>Kexpr</em>}' attribute.
	 * @see #isSetKexpr()
	 * @see #getKexpr()
	 * @see #setKexpr(String)
	 */
	public void unsetKexpr() {
		eUnset(ShapefunctionsPackage.Literals.SH_UW_HELM__KEXPR);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getKexpr <em>Kexpr</em>}' attribute is set.
	 * @return whether the value of the '<em>Kexpr</em>' attribute is set.
	 * @see #unsetKexpr()
	 * @see #getKexpr()
	 * @see #setKexpr(String)
	 */
	public boolean isSetKexpr() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_UW_HELM__KEXPR);
	}

	/**
	 * Returns the value of the '<em><b>Xexpr</b></em>' attribute.
	 * @return the value of the '<em>Xexpr</em>' attribute.
	 */
	public String[] getXexpr() {
		// The stored array is returned as the attribute holds it, so changes made by the caller
		// may reach the model.
		return (String[])eGet(ShapefunctionsPackage.Literals.SH_UW_HELM__XEXPR, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getXexpr <em>Xexpr</em>}' attribute.
	 * @param newXexpr the new value of the '<em>Xexpr</em>' attribute.
	 */
	public void setXexpr(String[] newXexpr) {
		eSet(ShapefunctionsPackage.Literals.SH_UW_HELM__XEXPR, newXexpr);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getXexpr <em>Xexpr</em>}' attribute.
	 * @see #isSetXexpr()
	 * @see #getXexpr()
	 * @see #setXexpr(String[])
	 */
	public void unsetXexpr() {
		eUnset(ShapefunctionsPackage.Literals.SH_UW_HELM__XEXPR);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShUWHelm#getXexpr <em>Xexpr</em>}' attribute is set.
	 * @return whether the value of the '<em>Xexpr</em>' attribute is set.
	 * @see #unsetXexpr()
	 * @see #getXexpr()
	 * @see #setXexpr(String[])
	 */
	public boolean isSetXexpr() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_UW_HELM__XEXPR);
	}

	/**
	 * Returns the number of constraints (-1 = notDefined) of the Shape ShUWHelm
	 * @return the number of constraints (-1 = notDefined) of the Shape ShUWHelm
	 */
	@Override
	public int getNConstr() {
		// Reports -1, notDefined, for the constraint count, unlike the fixed-count shapes.
		return -1;
	}

	/**
	 * Returns the number of fields (-1 = notDefined) of the Shape ShUWHelm
	 * @return the number of fields (-1 = notDefined) of the Shape ShUWHelm
	 */
	@Override
	public int getNFields() {
		// One field, matching the single-element array from getFieldVars.
		return 1;
	}

	/**
	 * Is the node well defined: basename and ndir are set
	 *
	 * @return     	true if the node is well defined
	 */
	@Override
	public boolean isWellDefined() {
		// Only basename and ndir are required; kexpr and xexpr may stay unset.
		return isSetBasename() && isSetNdir();
	}

	/**
	 * Returns the field variables which make up the shape
	 *
	 * @return     A String-array with the field variables
	 */
	@Override
	public String[] getFieldVars() {
		// Always one entry, holding the basename.
		final String[] fvs = new String[1];
		fvs[0] = this.getBasename();
		return fvs;
	}
} //ShUWHelmImpl

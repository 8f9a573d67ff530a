package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShLag;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH Lag</b></em>'.
 * 
 */
public class ShLagImpl extends ShapeFeatureImpl implements ShLag {
	/**
	 * Constructor
	 */
	protected ShLagImpl() {
		// Instances are created through the package factory, which is why the constructor is
		// protected.
		super();
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.shapefunctions.ShLag <em>SH Lag</em>}'.
	 *
	 * @return the meta object for class '<em>SH Lag</em>'.
	 * @see com.zentaria.model.internal.shapefunctions.ShLag
	 */
	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass to resolve every feature read or written by the reflective eGet
		// and eSet calls below.
		return ShapefunctionsPackage.Literals.SH_LAG;
	}

	/**
	 * Returns the value of the '<em><b>Basename</b></em>' attribute.
	 * @return the value of the '<em>Basename</em>' attribute.
	 * @see #setBasename(String)
	 */
	public String getBasename() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_LAG__BASENAME, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBasename <em>Basename</em>}' attribute.
	 * @param newBasename the new value of the '<em>Basename</em>' attribute.
	 * @see #getBasename()
	 */
	public void setBasename(String newBasename) {
		eSet(ShapefunctionsPackage.Literals.SH_LAG__BASENAME, newBasename);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBasename <em>Basename</em>}' attribute.
	 * @see #isSetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public void unsetBasename() {
		eUnset(ShapefunctionsPackage.Literals.SH_LAG__BASENAME);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBasename <em>Basename</em>}' attribute is set.
	 * @return whether the value of the '<em>Basename</em>' attribute is set.
	 * @see #unsetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public boolean isSetBasename() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_LAG__BASENAME);
	}

	/**
	 * Returns the value of the '<em><b>Border</b></em>' attribute.
	 * @return the value of the '<em>Border</em>' attribute.
	 * @see #setBorder(int)
	 */
	public int getBorder() {
		// The cast to Integer and unboxing assume the attribute always yields a non-null Integer.
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_LAG__BORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBorder <em>Border</em>}' attribute.
	 * @param newBorder the new value of the '<em>Border</em>' attribute.
	 * @see #getBorder()
	 */
	public void setBorder(int newBorder) {
		// The int is autoboxed; any set, even to the default value, makes isSetBorder true.
		eSet(ShapefunctionsPackage.Literals.SH_LAG__BORDER, newBorder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBorder <em>Border</em>}' attribute.
	 * @see #isSetBorder()
	 * @see #getBorder()
	 * @see #setBorder(int)
	 */
	public void unsetBorder() {
		eUnset(ShapefunctionsPackage.Literals.SH_LAG__BORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getBorder <em>Border</em>}' attribute is set.
	 * @return whether the value of the '<em>Border</em>' attribute is set.
	 * @see #unsetBorder()
	 * @see #getBorder()
	 * @see #setBorder(int)
	 */
	public boolean isSetBorder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_LAG__BORDER);
	}

	/**
	 * Returns the value of the '<em><b>Order</b></em>' attribute.
	 * @return the value of the '<em>Order</em>' attribute.
	 * @see #setOrder(int)
	 */
	public int getOrder() {
		// Unboxed like getBorder, so a null value would throw instead of returning a number.
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_LAG__ORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getOrder <em>Order</em>}' attribute.
	 * @param newOrder the new value of the '<em>Order</em>' attribute.
	 * @see #getOrder()
	 */
	public void setOrder(int newOrder) {
		eSet(ShapefunctionsPackage.Literals.SH_LAG__ORDER, newOrder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getOrder <em>Order</em>}' attribute.
	 * @see #isSetOrder()
	 * @see #getOrder()
	 * @see #setOrder(int)
	 */
	public void unsetOrder() {
		eUnset(ShapefunctionsPackage.Literals.SH_LAG__ORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getOrder <em>Order</em>}' attribute is set.
	 * @return whether the value of the '<em>Order</em>' attribute is set.
	 * @see #unsetOrder()
	 * @see #getOrder()
	 * @see #setOrder(int)
	 */
	public boolean isSetOrder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_LAG__ORDER);
	}

	/**
	 * Returns the value of the '<em><b>Sorder</b></em>' attribute.
	 * @return the value of the '<em>Sorder</em>' attribute.
	 * @see #setSorder(int)
	 */
	public int getSorder() {
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_LAG__SORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getSorder <em>Sorder</em>}' attribute.
	 * @param newSorder the new value of the '<em>Sorder</em>' attribute.
	 * @see #getSorder()
	 */
	public void setSorder(int newSorder) {
		eSet(ShapefunctionsPackage.Literals.SH_LAG__SORDER, newSorder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getSorder <em>Sorder</em>}' attribute.
	 * @see #isSetSorder()
	 * @see #getSorder()
	 * @see #setSorder(int)
	 */
	public void unsetSorder() {
		eUnset(ShapefunctionsPackage.Literals.SH_LAG__SORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShLag#getSorder <em>Sorder</em>}' attribute is set.
	 * @return whether the value of the '<em>Sorder</em>' attribute is set.
	 * @see #unsetSorder()
	 * @see #getSorder()
	 * @see #setSorder(int)
	 */
	public boolean isSetSorder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_LAG__SORDER);
	}

	/**
	 * Returns the number of constraints (-1 = notDefined) of the Shape Lag
	 * @return the number of constraints (-1 = notDefined) of the Shape Lag
	 */
	@Override
	public int getNConstr() {
		// Fixed at one constraint, never -1.
		return 1;
	}

	/**
	 * Returns the number of fields (-1 = notDefined) of the Shape Lag
	 * @return the number of fields (-1 = notDefined) of the Shape Lag
	 */
	@Override
	public int getNFields() {
		// One field, matching the single-element array from getFieldVars.
		return 1;
	}

	/**
	 * Is the node well defined: a basename and an order or border are given
	 *
	 * @return     	true if the node is well defined
	 */
	@Override
	public boolean isWellDefined() {
		// The basename is checked for null, not for being set, so an explicitly set null fails. An
		// order or a border alone is enough.
		return getBasename()!=null && (isSetOrder() || isSetBorder());
	}

	/**
	 * Returns the field variables which make up the shape
	 *
	 * @return     A String-array with the field variables
	 */
	@Override
	public String[] getFieldVars() {
		// Always one entry, which may be null when no basename is given.
		final String[] fvs = new String[1];
		fvs[0] = this.getBasename();
		return fvs;
	}
} //ShLagImpl

package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShHWDisc;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH HW Disc</b></em>'.
 * 
 */
public class ShHWDiscImpl extends ShapeFeatureImpl implements ShHWDisc {
	/**
	 * Constructor
	 */
	protected ShHWDiscImpl() {
		// Instances are created through the package factory, which is why the constructor is
		// protected.
		super();
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc <em>SH HW Disc</em>}'.
	 *
	 * @return the meta object for class '<em>SH HW Disc</em>'.
	 * @see com.zentaria.model.internal.shapefunctions.ShHWDisc
	 */
	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass to resolve every feature read or written by the reflective eGet
		// and eSet calls below.
		return ShapefunctionsPackage.Literals.SH_HW_DISC;
	}

	/**
	 * Returns the value of the '<em><b>Basename</b></em>' attribute.
	 * @return the value of the '<em>Basename</em>' attribute.
	 * @see #setBasename(String)
	 */
	public String getBasename() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_HW_DISC__BASENAME, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBasename <em>Basename</em>}' attribute.
	 * @param newBasename the new value of the '<em>Basename</em>' attribute.
	 * @see #getBasename()
	 */
	public void setBasename(String newBasename) {
		eSet(ShapefunctionsPackage.Literals.SH_HW_DISC__BASENAME, newBasename);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBasename <em>Basename</em>}' attribute.
	 * @see #isSetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public void unsetBasename() {
		eUnset(ShapefunctionsPackage.Literals.SH_HW_DISC__BASENAME);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBasename <em>Basename</em>}' attribute is set.
	 * @return whether the value of the '<em>Basename</em>' attribute is set.
	 * @see #unsetBasename()
	 * @see #getBasename()
	 * @see #setBasename(String)
	 */
	public boolean isSetBasename() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_HW_DISC__BASENAME);
	}

	/**
	 * Returns the value of the '<em><b>Border</b></em>' attribute.
	 * @return the value of the '<em>Border</em>' attribute.
	 * @see #setBorder(int)
	 */
	public int getBorder() {
		// The cast to Integer and unboxing assume the attribute always yields a non-null Integer;
		// a null default would throw a NullPointerException here.
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_HW_DISC__BORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBorder <em>Border</em>}' attribute.
	 * @param newBorder the new value of the '<em>Border</em>' attribute.
	 * @see #getBorder()
	 */
	public void setBorder(int newBorder) {
		// The int is autoboxed; setting a value, even the default, marks the attribute as set for
		// isSetBorder.
		eSet(ShapefunctionsPackage.Literals.SH_HW_DISC__BORDER, newBorder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBorder <em>Border</em>}' attribute.
	 * @see #isSetBorder()
	 * @see #getBorder()
	 * @see #setBorder(int)
	 */
	public void unsetBorder() {
		// After unset the getter returns the attribute's default, and isSetBorder becomes false.
		eUnset(ShapefunctionsPackage.Literals.SH_HW_DISC__BORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getBorder <em>Border</em>}' attribute is set.
	 * @return whether the value of the '<em>Border</em>' attribute is set.
	 * @see #unsetBorder()
	 * @see #getBorder()
	 * @see #setBorder(int)
	 */
	public boolean isSetBorder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_HW_DISC__BORDER);
	}

	/**
	 * Returns the value of the '<em><b>Order</b></em>' attribute.
	 * @return the value of the '<em>Order</em>' attribute.
	 * @see #setOrder(int)
	 */
	public int getOrder() {
		// Unboxed like getBorder, so a null value would throw instead of returning a number.
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_HW_DISC__ORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getOrder <em>Order</em>}' attribute.
	 * @param newOrder the new value of the '<em>Order</em>' attribute.
	 * @see #getOrder()
	 */
	public void setOrder(int newOrder) {
		eSet(ShapefunctionsPackage.Literals.SH_HW_DISC__ORDER, newOrder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getOrder <em>Order</em>}' attribute.
	 * @see #isSetOrder()
	 * @see #getOrder()
	 * @see #setOrder(int)
	 */
	public void unsetOrder() {
		eUnset(ShapefunctionsPackage.Literals.SH_HW_DISC__ORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getOrder <em>Order</em>}' attribute is set.
	 * @return whether the value of the '<em>Order</em>' attribute is set.
	 * @see #unsetOrder()
	 * @see #getOrder()
	 * @see #setOrder(int)
	 */
	public boolean isSetOrder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_HW_DISC__ORDER);
	}

	/**
	 * Returns the value of the '<em><b>Sorder</b></em>' attribute.
	 * @return the value of the '<em>Sorder</em>' attribute.
	 * @see #setSorder(int)
	 */
	public int getSorder() {
		return ((Integer)eGet(ShapefunctionsPackage.Literals.SH_HW_DISC__SORDER, true)).intValue();
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getSorder <em>Sorder</em>}' attribute.
	 * @param newSorder the new value of the '<em>Sorder</em>' attribute.
	 * @see #getSorder()
	 */
	public void setSorder(int newSorder) {
		eSet(ShapefunctionsPackage.Literals.SH_HW_DISC__SORDER, newSorder);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getSorder <em>Sorder</em>}' attribute.
	 * @see #isSetSorder()
	 * @see #getSorder()
	 * @see #setSorder(int)
	 */
	public void unsetSorder() {
		eUnset(ShapefunctionsPackage.Literals.SH_HW_DISC__SORDER);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShHWDisc#getSorder <em>Sorder</em>}' attribute is set.
	 * @return whether the value of the '<em>Sorder</em>' attribute is set.
	 * @see #unsetSorder()
	 * @see #getSorder()
	 * @see #setSorder(int)
	 */
	public boolean isSetSorder() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_HW_DISC__SORDER);
	}

	/**
	 * Returns the number of constraints (-1 = notDefined) of the Shape Disc
	 * @return the number of constraints (-1 = notDefined) of the Shape 
	 */
	@Override
	public int getNConstr() {
		// Fixed at one constraint; unlike some shapes this never reports -1 for notDefined.
		return 1;
	}

	/**
	 * Returns the number of fields (-1 = notDefined) of the Shape Disc
	 * @return the number of fields (-1 = notDefined) of the Shape 
	 */
	@Override
	public int getNFields() {
		// One field, matching the single-element array built by getFieldVars.
		return 1;
	}

	/**
	 * Is the node well defined: a basename and an order or border are given
	 *
	 * @return     	true if the node is well defined
	 */
	@Override
	public boolean isWellDefined() {
		// This tests the basename for null rather than calling isSetBasename, so a basename
		// explicitly set to null counts as missing. An order or a border alone is enough; both are
		// not required.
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
} //ShHWDiscImpl

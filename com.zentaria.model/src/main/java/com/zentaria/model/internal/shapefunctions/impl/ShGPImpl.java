/*
 * Stores the settings of one shape feature, a base name and four integer values, in the EMF
 * reflective store through SH_GP feature literals. From them it derives a one-name field variable
 * list and a completeness check. No features here clear each other, so each setter writes only its
 * own feature.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShGP;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH GP</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShGPImpl#getBasename <em>Basename</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShGPImpl#getBorder <em>Border</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShGPImpl#getMdim <em>Mdim</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShGPImpl#getOrder <em>Order</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShGPImpl#getSorder <em>Sorder</em>}</li>
 * </ul>
 */
public class ShGPImpl extends ShapeFeatureImpl implements ShGP
{
    /**
     * Protected, so only subclasses and code in this package can create instances.
     */
    protected ShGPImpl()
    {
        super();
    }

    /**
     * Supplies the metaclass EMF uses to resolve the SH_GP literals in the reflective calls below.
     */
    @Override
	protected EClass eStaticClass()
    {
        return ShapefunctionsPackage.Literals.SH_GP;
    }

	public String getBasename()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_GP__BASENAME, true);
    }

	public void setBasename(String newBasename)
    {
        eSet(ShapefunctionsPackage.Literals.SH_GP__BASENAME, newBasename);
    }

	public void unsetBasename()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_GP__BASENAME);
    }

	public boolean isSetBasename()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_GP__BASENAME);
    }

	/**
	 * The value read through eGet is cast to a boxed Integer and unboxed to int; the getters for
	 * mdim, order and sorder do the same.
	 */
	public int getBorder()
    {
        return (Integer)eGet(ShapefunctionsPackage.Literals.SH_GP__BORDER, true);
    }

	public void setBorder(int newBorder)
    {
        eSet(ShapefunctionsPackage.Literals.SH_GP__BORDER, newBorder);
    }

	public void unsetBorder()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_GP__BORDER);
    }

	public boolean isSetBorder()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_GP__BORDER);
    }

	public int getMdim()
    {
        return (Integer)eGet(ShapefunctionsPackage.Literals.SH_GP__MDIM, true);
    }

	public void setMdim(int newMdim)
    {
        eSet(ShapefunctionsPackage.Literals.SH_GP__MDIM, newMdim);
    }

	public void unsetMdim()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_GP__MDIM);
    }

	public boolean isSetMdim()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_GP__MDIM);
    }

	public int getOrder()
    {
        return (Integer)eGet(ShapefunctionsPackage.Literals.SH_GP__ORDER, true);
    }

	public void setOrder(int newOrder)
    {
        eSet(ShapefunctionsPackage.Literals.SH_GP__ORDER, newOrder);
    }

	public void unsetOrder()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_GP__ORDER);
    }

	public boolean isSetOrder()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_GP__ORDER);
    }

	public int getSorder()
    {
        return (Integer)eGet(ShapefunctionsPackage.Literals.SH_GP__SORDER, true);
    }

	public void setSorder(int newSorder)
    {
        eSet(ShapefunctionsPackage.Literals.SH_GP__SORDER, newSorder);
    }

	public void unsetSorder()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_GP__SORDER);
    }

	public boolean isSetSorder()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_GP__SORDER);
    }

    @Override
	public String[] getFieldVars() {
       // The result always has exactly one element, the base name as stored, which agrees with
       // getNFields returning 1.
       return new String[] { getBasename() };
    }
    
    @Override
	public int getNConstr() {
       // Fixed value, unlike the -1 returned by the other shape features.
       return 1;
    }
    
    @Override
	public int getNFields() {
       return 1;
    }

    /**
     * Example: a non-null basename with border set, order unset and mdim set gives true; the same
     * settings with mdim unset give false. The null test rejects a base name that reads back as
     * null even though isSetBasename is true.
     */
    @Override
	public boolean isWellDefined() {
      // Needs a non-null base name and mdim, plus at least one of order or border; sorder is never
      // checked.
      if ( isSetBasename() && getBasename() != null && ( isSetOrder() || isSetBorder() ) && isSetMdim() )
         return true;
      else
         return false;
   }

} // ShGPImpl

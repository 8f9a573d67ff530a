/*
 * Stores a basename string and two int attributes, mdim and sorder, through EMF's reflective calls
 * keyed by the SH_BUB features. It reports one field and one constraint and offers the basename as
 * its only field variable. It counts as well defined once the basename reads non-null and mdim has
 * been set.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShBub;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShBubImpl extends ShapeFeatureImpl implements ShBub {
    protected ShBubImpl() { }
    @Override
    protected EClass eStaticClass() {
        return ShapefunctionsPackage.Literals.SH_BUB;
    }
    
    public String getBasename() {
        return (String) eGet(ShapefunctionsPackage.Literals.SH_BUB__BASENAME, true);
    }
    
    public void setBasename(String basename) {
        eSet(ShapefunctionsPackage.Literals.SH_BUB__BASENAME, basename);
    }
    
    public void unsetBasename() {
        eUnset(ShapefunctionsPackage.Literals.SH_BUB__BASENAME);
    }
    
    public boolean isSetBasename() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BUB__BASENAME);
    }

    public int getMdim() {
        // The stored value is cast to Integer and unboxed to int.
        return (Integer) eGet(ShapefunctionsPackage.Literals.SH_BUB__MDIM, true);
    }
    
    public void setMdim(int mdim) {
        eSet(ShapefunctionsPackage.Literals.SH_BUB__MDIM, mdim);
    }
    
    public void unsetMdim() {
        eUnset(ShapefunctionsPackage.Literals.SH_BUB__MDIM);
    }
    
    public boolean isSetMdim() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BUB__MDIM);
    }

    public int getSorder() {
        return (Integer) eGet(ShapefunctionsPackage.Literals.SH_BUB__SORDER, true);
    }
    
    public void setSorder(int sorder) {
        eSet(ShapefunctionsPackage.Literals.SH_BUB__SORDER, sorder);
    }
    
    public void unsetSorder() {
        eUnset(ShapefunctionsPackage.Literals.SH_BUB__SORDER);
    }
    
    public boolean isSetSorder() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BUB__SORDER);
    }
    
	@Override
	public int getNConstr() {
		return 1;
	}

	@Override
	public int getNFields() {
		return 1;
	}

	@Override
	public boolean isWellDefined() {
        // The basename is checked by value, not by its set flag, while mdim is checked by its set
        // flag, and sorder plays no part. Example: basename "b" with mdim never set gives false;
        // setting mdim to 0 then gives true.
        if (getBasename() == null
                || !isSetMdim())
            return false;
        else
            return true;
	}
	
    @Override
    public String[] getFieldVars() {
        // Length is always one, matching getNFields.
        return new String[] { getBasename() };
    }
} // ShBubImpl

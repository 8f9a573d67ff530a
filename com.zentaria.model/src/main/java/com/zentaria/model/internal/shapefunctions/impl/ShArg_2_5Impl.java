/*
 * Stores a single basename string through EMF's reflective eGet, eSet, eUnset and eIsSet calls
 * keyed by the SH_ARG_25 features. It offers that basename as its only field variable and reports
 * one field and one constraint.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShArg_2_5;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShArg_2_5Impl extends ShapeFeatureImpl implements ShArg_2_5 {
    protected ShArg_2_5Impl() { }
    @Override
    protected EClass eStaticClass() {
        return ShapefunctionsPackage.Literals.SH_ARG_25;
    }
    
    public String getBasename() {
        return (String) eGet(ShapefunctionsPackage.Literals.SH_ARG_25__BASENAME, true);
    }
    
    public void setBasename(String basename) {
        eSet(ShapefunctionsPackage.Literals.SH_ARG_25__BASENAME, basename);
    }
    
    public void unsetBasename() {
        eUnset(ShapefunctionsPackage.Literals.SH_ARG_25__BASENAME);
    }
    
    public boolean isSetBasename() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_ARG_25__BASENAME);
    }
    
	@Override
	public String[] getFieldVars() {
		// The array always has length one, matching getNFields, and holds whatever getBasename
		// returns, whether or not the attribute is set.
		return new String[] { getBasename() };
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
		// Tests the set flag rather than the stored value.
		return isSetBasename();
	}
} // ShArg_2_5Impl

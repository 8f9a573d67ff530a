/*
 * Holds four string-array attributes, dispnames, dispvarnames, dispdofnames and tangdername, read
 * and written through EMF's reflective calls keyed by the SH_BAR features. The public setters for
 * dispnames and dispvarnames unset each other, so after either call only one of the two is set.
 * getFieldVars and isWellDefined treat the two as alternatives, with dispdofnames needed alongside
 * dispvarnames, and the field count comes from the current tag's spatial dimension rather than a
 * constant.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShBar;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;

import org.eclipse.emf.ecore.EClass;

public class ShBarImpl extends ShapeFeatureImpl implements ShBar {
    protected ShBarImpl() { }
    @Override
    protected EClass eStaticClass() {
        return ShapefunctionsPackage.Literals.SH_BAR;
    }
    
    public String[] getDispnames() {
        return (String[]) eGet(ShapefunctionsPackage.Literals.SH_BAR__DISPNAMES, true);
    }
    
    // Setting the display names clears the display variable names
    public void setDispnames(String[] dispnames) {
        setDispnamesGen(dispnames);
        unsetDispvarnames();
    }
    /**
     * Writes without touching dispvarnames, so calling it directly can leave both attributes set
     * at once.
     */
    public void setDispnamesGen(String[] dispnames) {
        eSet(ShapefunctionsPackage.Literals.SH_BAR__DISPNAMES, dispnames);
    }
    
    public void unsetDispnames() {
        eUnset(ShapefunctionsPackage.Literals.SH_BAR__DISPNAMES);
    }
    
    public boolean isSetDispnames() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BAR__DISPNAMES);
    }
    
    public String[] getDispvarnames() {
        return (String[]) eGet(ShapefunctionsPackage.Literals.SH_BAR__DISPVARNAMES, true);
    }
    
    // Setting the display variable names clears the display names
    public void setDispvarnames(String[] dispvarnames) {
        setDispvarnamesGen(dispvarnames);
        unsetDispnames();
    }
    /**
     * Likewise writes dispvarnames without unsetting dispnames.
     */
    public void setDispvarnamesGen(String[] dispvarnames) {
        eSet(ShapefunctionsPackage.Literals.SH_BAR__DISPVARNAMES, dispvarnames);
    }
    
    public void unsetDispvarnames() {
        eUnset(ShapefunctionsPackage.Literals.SH_BAR__DISPVARNAMES);
    }
    
    public boolean isSetDispvarnames() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BAR__DISPVARNAMES);
    }
    
    public String[] getDispdofnames() {
        return (String[]) eGet(ShapefunctionsPackage.Literals.SH_BAR__DISPDOFNAMES, true);
    }
    
    public void setDispdofnames(String[] dispdofnames) {
        eSet(ShapefunctionsPackage.Literals.SH_BAR__DISPDOFNAMES, dispdofnames);
    }
    
    public void unsetDispdofnames() {
        eUnset(ShapefunctionsPackage.Literals.SH_BAR__DISPDOFNAMES);
    }
    
    public boolean isSetDispdofnames() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BAR__DISPDOFNAMES);
    }
    
    /**
     * tangdername takes no part in getFieldVars, getNFields or isWellDefined here.
     */
    public String[] getTangdername() {
        return (String[]) eGet(ShapefunctionsPackage.Literals.SH_BAR__TANGDERNAME, true);
    }
    
    public void setTangdername(String[] tangdername) {
        eSet(ShapefunctionsPackage.Literals.SH_BAR__TANGDERNAME, tangdername);
    }
    
    public void unsetTangdername() {
        eUnset(ShapefunctionsPackage.Literals.SH_BAR__TANGDERNAME);
    }
    
    public boolean isSetTangdername() {
        return eIsSet(ShapefunctionsPackage.Literals.SH_BAR__TANGDERNAME);
    }
    
	@Override
	public String[] getFieldVars() {
		// Returns a copy so callers cannot change the stored array. When no display names are
		// present, the display variable names are used instead.
		String[] dispnames = getDispnames();
		// Only a null dispnames switches to dispvarnames; an empty dispnames array is still chosen
		// and returned as an empty copy.
		if (dispnames == null) {
			return getDispvarnames().clone();
		}
		return dispnames.clone();
	}

	@Override
	public int getNConstr() {
		return -1;
	}

	@Override
	public int getNFields() {
		// Read afresh from currentTag().getSDim() on each call, not stored on this object.
		return currentTag().getSDim();
	}

	@Override
	public boolean isWellDefined() {
		// Example: after setDispvarnames(v) alone, dispnames is unset and dispdofnames is not yet
		// set, so the result is false until setDispdofnames(d) is also called; after
		// setDispnames(n) alone the result is true.
		return (isSetDispnames() || (isSetDispvarnames() && isSetDispdofnames()));
	}
} // ShBarImpl

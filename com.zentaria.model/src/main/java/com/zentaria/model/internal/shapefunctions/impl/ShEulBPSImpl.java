/*
 * Stores the settings of one shape feature in the EMF reflective store and derives from them the
 * field variable names and a completeness check. It works like ShEulB3DImpl, except that the rot
 * part uses single strings rather than arrays. Every accessor passes an SH_EUL_BPS feature literal
 * to eGet, eSet, eUnset or eIsSet. Dispnames is paired with dispvarnames, and rotname with
 * rotvarname. The public setter of each paired feature clears its partner, while the Gen setters
 * write only their own feature; getFieldVars and isWellDefined read the resulting set state.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShEulBPS;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.methods.CollectionMethods;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH Eul BPS</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getDispnames <em>Dispnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getDispvarnames <em>Dispvarnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getDispdofnames <em>Dispdofnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getRotname <em>Rotname</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getRotvarname <em>Rotvarname</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getRotdofname <em>Rotdofname</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getDisptangdername <em>Disptangdername</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getRottangdername <em>Rottangdername</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulBPSImpl#getRottangder2name <em>Rottangder2name</em>}</li>
 * </ul>
 */
public class ShEulBPSImpl extends ShapeFeatureImpl implements ShEulBPS
{
    /**
     * Protected, so only subclasses and code in this package can create instances.
     */
    protected ShEulBPSImpl()
    {
        super();
    }

    /**
     * Supplies the metaclass EMF uses to resolve the SH_EUL_BPS literals passed to the reflective
     * calls below.
     */
    @Override
	protected EClass eStaticClass()
    {
        return ShapefunctionsPackage.Literals.SH_EUL_BPS;
    }

	public String[] getDispnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPNAMES, true);
    }

	/**
	 * Stores dispnames and then clears dispvarnames, so getFieldVars takes dispnames for the disp
	 * part.
	 */
	public void setDispnames(String[] newDispnames)
    {
        // Dispnames and dispvarnames exclude each other
        setDispnamesGen(newDispnames);
        unsetDispvarnames();
    }

	/**
	 * Writes dispnames alone; both features of the pair can then be set at once, and getFieldVars
	 * prefers dispvarnames.
	 */
	public void setDispnamesGen(String[] newDispnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPNAMES, newDispnames);
    }

	public void unsetDispnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPNAMES);
    }

	public boolean isSetDispnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPNAMES);
    }

	public String[] getDispvarnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPVARNAMES, true);
    }

	public void setDispvarnames(String[] newDispvarnames)
    {
        // Dispvarnames and dispnames exclude each other
        setDispvarnamesGen(newDispvarnames);
        unsetDispnames();
    }

	public void setDispvarnamesGen(String[] newDispvarnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPVARNAMES, newDispvarnames);
    }

	public void unsetDispvarnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPVARNAMES);
    }

	public boolean isSetDispvarnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPVARNAMES);
    }

	public String[] getDispdofnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPDOFNAMES, true);
    }

	public void setDispdofnames(String[] newDispdofnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPDOFNAMES, newDispdofnames);
    }

	public void unsetDispdofnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPDOFNAMES);
    }

	public boolean isSetDispdofnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPDOFNAMES);
    }

	public String getRotname()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTNAME, true);
    }

	/**
	 * Same pairing for the rot part, but with one string: rotname is stored and rotvarname is then
	 * cleared.
	 */
	public void setRotname(String newRotname)
    {
        // Rotname and rotvarname exclude each other
        setRotnameGen(newRotname);
        unsetRotvarname();
    }

	/**
	 * Leaves rotvarname untouched, so a rotvarname that is set still wins in getFieldVars.
	 */
	public void setRotnameGen(String newRotname)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTNAME, newRotname);
    }

	public void unsetRotname()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTNAME);
    }

	public boolean isSetRotname()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTNAME);
    }

	public String getRotvarname()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTVARNAME, true);
    }

	public void setRotvarname(String newRotvarname)
    {
        // Rotvarname and rotname exclude each other
        setRotvarnameGen(newRotvarname);
        unsetRotname();
    }

	public void setRotvarnameGen(String newRotvarname)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTVARNAME, newRotvarname);
    }

	public void unsetRotvarname()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTVARNAME);
    }

	public boolean isSetRotvarname()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTVARNAME);
    }

	/**
	 * Rotdofname is needed by isWellDefined only when rotname is unset.
	 */
	public String getRotdofname()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTDOFNAME, true);
    }

	public void setRotdofname(String newRotdofname)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTDOFNAME, newRotdofname);
    }

	public void unsetRotdofname()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTDOFNAME);
    }

	public boolean isSetRotdofname()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTDOFNAME);
    }

	/**
	 * The three tangder features are stored values only; neither getFieldVars nor isWellDefined
	 * reads them.
	 */
	public String getDisptangdername()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPTANGDERNAME, true);
    }

	public void setDisptangdername(String newDisptangdername)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPTANGDERNAME, newDisptangdername);
    }

	public void unsetDisptangdername()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPTANGDERNAME);
    }

	public boolean isSetDisptangdername()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__DISPTANGDERNAME);
    }

	public String getRottangdername()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDERNAME, true);
    }

	public void setRottangdername(String newRottangdername)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDERNAME, newRottangdername);
    }

	public void unsetRottangdername()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDERNAME);
    }

	public boolean isSetRottangdername()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDERNAME);
    }

	public String getRottangder2name()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDER2NAME, true);
    }

	public void setRottangder2name(String newRottangder2name)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDER2NAME, newRottangder2name);
    }

	public void unsetRottangder2name()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDER2NAME);
    }

	public boolean isSetRottangder2name()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_BPS__ROTTANGDER2NAME);
    }

    @Override
	public String[] getFieldVars() {
       // The capacity of 3 agrees with getNFields, yet the list grows with the length of the
       // chosen disp array, so the result length is that length plus one.
       ArrayList<String> fieldVars = new ArrayList<String>(3);
	   // Dispvarnames win whenever they are set; otherwise dispnames are used, even if that
	   // feature is unset too.
	   if (isSetDispvarnames()) 
	      CollectionMethods.addAll(fieldVars, getDispvarnames() );
	   else
	      CollectionMethods.addAll(fieldVars, getDispnames() );
	   // The single rot string is wrapped in a one-element array so the same addAll call can
	   // append it after the disp names; example: dispnames {"a","b"} with rotvarname "c" set
	   // gives {"a","b","c"}.
	   if (isSetRotvarname()) 
	      CollectionMethods.addAll(fieldVars, new String[] { getRotvarname() } );
	   else
	      CollectionMethods.addAll(fieldVars, new String[] { getRotname() } );
	   return fieldVars.toArray(new String[0]);
    }

    @Override
	public int getNConstr() {
       // Fixed value, the same as in ShEulB3DImpl, and independent of the stored features.
       return -1;
    }

    @Override
	public int getNFields() {
       // Fixed count rather than one computed from the stored values.
       return 3;
    }

    /**
     * Example: rotname unset and rotvarname set while rotdofname is unset make the second clause
     * true, so the result is false whatever the disp side holds; each side passes with its names
     * alone or with its var and dof features together.
     */
    @Override
	public boolean isWellDefined() {
      if ( ( !isSetDispnames() && ( !isSetDispvarnames() || !isSetDispdofnames() ) ) || 
            ( !isSetRotname() && ( !isSetRotvarname() || !isSetRotdofname() ) )  )
         return false;
      else
         return true;
    }

} // ShEulBPSImpl

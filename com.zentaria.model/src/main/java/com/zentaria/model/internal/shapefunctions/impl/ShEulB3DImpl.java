/*
 * Stores the settings of one shape feature in the EMF reflective store and derives from them a
 * list of field variable names and a completeness check. Every accessor calls eGet, eSet, eUnset
 * or eIsSet with an SH_EUL_B3D feature literal, so the values and their set or unset state live in
 * the EMF object rather than in Java fields declared here. The disp and rot settings each form a
 * pair of a names feature and a varnames feature. The public setter of each feature clears its
 * partner, while the Gen setters write only their own feature. getFieldVars and isWellDefined read
 * the resulting set state to choose which array of each pair to use and to decide whether enough
 * has been given.
 */
package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.shapefunctions.ShEulB3D;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.methods.CollectionMethods;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>SH Eul B3D</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getDispnames <em>Dispnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getDispvarnames <em>Dispvarnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getDispdofnames <em>Dispdofnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getLocaldispvarnames <em>Localdispvarnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getRotnames <em>Rotnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getRotvarnames <em>Rotvarnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getRotdofnames <em>Rotdofnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getLocalrotvarnames <em>Localrotvarnames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getTangdisptangdername <em>Tangdisptangdername</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getTangrottangdername <em>Tangrottangdername</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getNormrottangdernames <em>Normrottangdernames</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getNormrottangder2names <em>Normrottangder2names</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getPoint <em>Point</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getVector <em>Vector</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getAngle <em>Angle</em>}</li>
 *   <li>{@link com.zentaria.model.internal.shapefunctions.impl.ShEulB3DImpl#getNormaltype <em>Normaltype</em>}</li>
 * </ul>
 */
public class ShEulB3DImpl extends ShapeFeatureImpl implements ShEulB3D
{
    /**
     * Protected, so only subclasses and code in this package can create instances; it adds nothing
     * to the superclass construction.
     */
    protected ShEulB3DImpl()
    {
        super();
    }

    /**
     * EMF uses the returned metaclass to resolve every SH_EUL_B3D feature literal passed to the
     * reflective calls below, so it must match the literals this class uses.
     */
    @Override
	protected EClass eStaticClass()
    {
        return ShapefunctionsPackage.Literals.SH_EUL_B3D;
    }

	/**
	 * Reads the array back from the reflective store; the cast holds because the feature is only
	 * written through setDispnames or setDispnamesGen, which take a String array.
	 */
	public String[] getDispnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPNAMES, true);
    }

	/**
	 * Writes through setDispnamesGen first and then clears dispvarnames, so after this call
	 * dispvarnames is unset whatever it held before.
	 */
	public void setDispnames(String[] newDispnames)
    {
        // Dispnames and dispvarnames exclude each other
        setDispnamesGen(newDispnames);
        // unsetDispvarnames clears only its own feature and does not call back into dispnames, so
        // the two setters of the pair cannot keep clearing each other.
        unsetDispvarnames();
    }

	/**
	 * Sets dispnames alone and leaves dispvarnames as it was; through this path both features of
	 * the pair can end up set, and getFieldVars then prefers dispvarnames.
	 */
	public void setDispnamesGen(String[] newDispnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPNAMES, newDispnames);
    }

	/**
	 * Clears dispnames without touching dispvarnames; after this call isWellDefined needs both
	 * dispvarnames and dispdofnames to be set for the disp side to pass.
	 */
	public void unsetDispnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPNAMES);
    }

	public boolean isSetDispnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPNAMES);
    }

	public String[] getDispvarnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPVARNAMES, true);
    }

	/**
	 * Mirror of setDispnames: the varnames array is stored and dispnames is cleared, so
	 * getFieldVars takes this array for the disp part.
	 */
	public void setDispvarnames(String[] newDispvarnames)
    {
        // Dispvarnames and dispnames exclude each other
        setDispvarnamesGen(newDispvarnames);
        unsetDispnames();
    }

	/**
	 * Writes dispvarnames alone, so a dispnames value set earlier stays set next to it.
	 */
	public void setDispvarnamesGen(String[] newDispvarnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPVARNAMES, newDispvarnames);
    }

	public void unsetDispvarnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPVARNAMES);
    }

	public boolean isSetDispvarnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPVARNAMES);
    }

	/**
	 * Dispdofnames has no exclusive partner; isWellDefined requires it only when dispnames is not
	 * set.
	 */
	public String[] getDispdofnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPDOFNAMES, true);
    }

	public void setDispdofnames(String[] newDispdofnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPDOFNAMES, newDispdofnames);
    }

	public void unsetDispdofnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPDOFNAMES);
    }

	public boolean isSetDispdofnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__DISPDOFNAMES);
    }

	public String[] getLocaldispvarnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALDISPVARNAMES, true);
    }

	public void setLocaldispvarnames(String[] newLocaldispvarnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALDISPVARNAMES, newLocaldispvarnames);
    }

	public void unsetLocaldispvarnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALDISPVARNAMES);
    }

	public boolean isSetLocaldispvarnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALDISPVARNAMES);
    }

	public String[] getRotnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTNAMES, true);
    }

	/**
	 * Same pairing as for disp: rotnames is stored first, then rotvarnames is cleared, so
	 * getFieldVars falls back to rotnames for the rot part.
	 */
	public void setRotnames(String[] newRotnames)
    {
        // Rotnames and rotvarnames exclude each other
        setRotnamesGen(newRotnames);
        unsetRotvarnames();
    }

	/**
	 * Writes rotnames alone, so rotvarnames keeps any earlier value and would still take priority
	 * in getFieldVars.
	 */
	public void setRotnamesGen(String[] newRotnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTNAMES, newRotnames);
    }

	public void unsetRotnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTNAMES);
    }

	public boolean isSetRotnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTNAMES);
    }

	public String[] getRotvarnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTVARNAMES, true);
    }

	/**
	 * Stores rotvarnames and then clears rotnames, so getFieldVars takes this array for the rot
	 * part.
	 */
	public void setRotvarnames(String[] newRotvarnames)
    {
        // Rotvarnames and rotnames exclude each other
        setRotvarnamesGen(newRotvarnames);
        unsetRotnames();
    }

	public void setRotvarnamesGen(String[] newRotvarnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTVARNAMES, newRotvarnames);
    }

	public void unsetRotvarnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTVARNAMES);
    }

	public boolean isSetRotvarnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTVARNAMES);
    }

	/**
	 * Like dispdofnames, this feature is checked by isWellDefined only when rotnames is unset.
	 */
	public String[] getRotdofnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTDOFNAMES, true);
    }

	public void setRotdofnames(String[] newRotdofnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTDOFNAMES, newRotdofnames);
    }

	public void unsetRotdofnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTDOFNAMES);
    }

	public boolean isSetRotdofnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ROTDOFNAMES);
    }

	public String[] getLocalrotvarnames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALROTVARNAMES, true);
    }

	public void setLocalrotvarnames(String[] newLocalrotvarnames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALROTVARNAMES, newLocalrotvarnames);
    }

	public void unsetLocalrotvarnames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALROTVARNAMES);
    }

	public boolean isSetLocalrotvarnames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__LOCALROTVARNAMES);
    }

	/**
	 * This feature and the remaining ones up to normaltype are plain stored values with no partner
	 * clearing; neither getFieldVars nor isWellDefined in this class reads them.
	 */
	public String getTangdisptangdername()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGDISPTANGDERNAME, true);
    }

	public void setTangdisptangdername(String newTangdisptangdername)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGDISPTANGDERNAME, newTangdisptangdername);
    }

	public void unsetTangdisptangdername()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGDISPTANGDERNAME);
    }

	public boolean isSetTangdisptangdername()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGDISPTANGDERNAME);
    }

	public String getTangrottangdername()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGROTTANGDERNAME, true);
    }

	public void setTangrottangdername(String newTangrottangdername)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGROTTANGDERNAME, newTangrottangdername);
    }

	public void unsetTangrottangdername()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGROTTANGDERNAME);
    }

	public boolean isSetTangrottangdername()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__TANGROTTANGDERNAME);
    }

	public String[] getNormrottangdernames()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDERNAMES, true);
    }

	public void setNormrottangdernames(String[] newNormrottangdernames)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDERNAMES, newNormrottangdernames);
    }

	public void unsetNormrottangdernames()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDERNAMES);
    }

	public boolean isSetNormrottangdernames()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDERNAMES);
    }

	public String[] getNormrottangder2names()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDER2NAMES, true);
    }

	public void setNormrottangder2names(String[] newNormrottangder2names)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDER2NAMES, newNormrottangder2names);
    }

	public void unsetNormrottangder2names()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDER2NAMES);
    }

	public boolean isSetNormrottangder2names()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMROTTANGDER2NAMES);
    }

	public String[] getPoint()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__POINT, true);
    }

	public void setPoint(String[] newPoint)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__POINT, newPoint);
    }

	public void unsetPoint()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__POINT);
    }

	public boolean isSetPoint()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__POINT);
    }

	public String[] getVector()
    {
        return (String[])eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__VECTOR, true);
    }

	public void setVector(String[] newVector)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__VECTOR, newVector);
    }

	public void unsetVector()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__VECTOR);
    }

	public boolean isSetVector()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__VECTOR);
    }

	public String getAngle()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ANGLE, true);
    }

	public void setAngle(String newAngle)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ANGLE, newAngle);
    }

	public void unsetAngle()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__ANGLE);
    }

	public boolean isSetAngle()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__ANGLE);
    }

	public String getNormaltype()
    {
        return (String)eGet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMALTYPE, true);
    }

	public void setNormaltype(String newNormaltype)
    {
        eSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMALTYPE, newNormaltype);
    }

	public void unsetNormaltype()
    {
        eUnset(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMALTYPE);
    }

	public boolean isSetNormaltype()
    {
        return eIsSet(ShapefunctionsPackage.Literals.SH_EUL_B3D__NORMALTYPE);
    }


    //
    // Virtual fields
    //
    @Override
	public String[] getFieldVars() {
       // The initial capacity of 6 agrees with getNFields, but the list grows if the chosen arrays
       // hold more names, so the result length is the sum of the lengths of the two arrays used.
       ArrayList<String> fieldVars = new ArrayList<String>(6);
	   // Varnames take priority over names whenever they are set, which also settles the case
	   // where both were written through the Gen setters.
	   if (isSetDispvarnames()) 
	   {
          CollectionMethods.addAll(fieldVars, getDispvarnames());
	   }
	   else
	   {
          // Reached when dispvarnames is unset, so the disp part comes from dispnames even if that
          // feature is unset too.
          CollectionMethods.addAll(fieldVars, getDispnames());
	   }
	   // The rot part is chosen the same way and appended after the disp part, so disp names
	   // always come first in the result.
	   if (isSetRotvarnames())
	   {
          CollectionMethods.addAll(fieldVars, getRotvarnames());
	   }
	   else
	   {
          CollectionMethods.addAll(fieldVars, getRotnames());
	   }
	   // Example: dispvarnames {"a","b","c"} set, rotvarnames unset and rotnames {"d","e","f"}
	   // give {"a","b","c","d","e","f"}.
	   return fieldVars.toArray(new String[0]);
    }
    
    @Override
	public int getNConstr() {
      // Fixed value that does not depend on which features are set.
      return -1;
    }
    
    @Override
	public int getNFields() {
      // Fixed count rather than one computed from the stored arrays; it agrees with the capacity
      // used in getFieldVars.
      return 6;
    }

    /**
     * Each of the disp and rot sides passes either with its names feature alone or with varnames
     * together with dofnames; all other features play no part in the check.
     */
    @Override
	public boolean isWellDefined() {
      // Example: dispnames unset and dispvarnames set without dispdofnames make the first clause
      // true, so the result is false even when rotnames is set; setting dispdofnames, or setting
      // dispnames instead, lets the disp side pass.
      if ( ( !isSetDispnames() && ( !isSetDispvarnames() || !isSetDispdofnames() ) ) || 
           ( !isSetRotnames() && ( !isSetRotvarnames() || !isSetRotdofnames() ) )  )
         return false;
      else
         return true;
    }

} // ShEulB3DImpl

package com.zentaria.model.internal.shapefunctions.impl;

import com.zentaria.model.internal.impl.ShapeFeatureImpl;
import com.zentaria.model.internal.impl.ShapeImpl;
import com.zentaria.model.internal.shapefunctions.ShVec;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 *  The ShVec shape is a vector shape whose field variables are the <em> <b>compnames</b> </em>.
 * 	If no <em> <b>compnames</b> </em> are given, the <em> <b>fieldname</b> </em> is used as a basename
 * 	and combined with the in-plane coordinates of the shape's frame.
 * 	Setting <em> <b>compnames</b> </em> unsets <em> <b>fieldname</b> </em> and vice versa.
 *
 */
public class ShVecImpl extends ShapeFeatureImpl implements ShVec {
	/**
	 * Constructor for the ShVec-type Implicit Field
	 */
	protected ShVecImpl() {
		// Instances are created through the package factory, which is why the constructor is
		// protected.
		super();
	}

	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.shapefunctions.ShVec <em>SH Vec</em>}'.
	 *
	 * @return the meta object for class '<em>SH Vec</em>'.
	 * @see com.zentaria.model.internal.shapefunctions.ShVec
	 */
	@Override
	protected EClass eStaticClass() {
		// EMF uses this metaclass to resolve every feature read or written by the reflective eGet
		// and eSet calls below.
		return ShapefunctionsPackage.Literals.SH_VEC;
	}

	/**
	 * Returns the value of the '<em><b>Compnames</b></em>' attribute.
	 * @return the value of the '<em>Compnames</em>' attribute.
	 */
	public String[] getCompnames() {
		return (String[])eGet(ShapefunctionsPackage.Literals.SH_VEC__COMPNAMES, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getCompnames <em>Compnames</em>}' attribute
	 * and unsets the fieldname.
	 * @param newCompnames the new value of the '<em>Compnames</em>' attribute.
	 */
	public void setCompnames(String[] newCompnames) {
		// The order matters: the value is stored first, then the fieldname is cleared, so the two
		// attributes are never both left set.
		setCompnamesGen(newCompnames);
		// Keeps compnames and fieldname mutually exclusive, which getFieldVars depends on to
		// choose its branch.
		unsetFieldname();
	}

	/**
	 * Sets the compnames without unsetting the fieldname
	 * @param newCompnames
	 */
	public void setCompnamesGen(String[] newCompnames) {
		// Bypasses the exclusivity rule, so a caller can leave both attributes set; getFieldVars
		// then prefers compnames.
		eSet(ShapefunctionsPackage.Literals.SH_VEC__COMPNAMES, newCompnames);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getCompnames <em>Compnames</em>}' attribute.
	 * @see #isSetCompnames()
	 * @see #getCompnames()
	 * @see #setCompnames(String[])
	 */
	public void unsetCompnames() {
		eUnset(ShapefunctionsPackage.Literals.SH_VEC__COMPNAMES);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getCompnames <em>Compnames</em>}' attribute is set.
	 * @return whether the value of the '<em>Compnames</em>' attribute is set.
	 * @see #unsetCompnames()
	 * @see #getCompnames()
	 * @see #setCompnames(String[])
	 */
	public boolean isSetCompnames() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_VEC__COMPNAMES);
	}

	/**
	 * Returns the value of the '<em><b>Tangname</b></em>' attribute.
	 * @return the value of the '<em>Tangname</em>' attribute.
	 * @see #setTangname(String)
	 */
	public String getTangname() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_VEC__TANGNAME, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getTangname <em>Tangname</em>}' attribute.
	 * @param newTangname the new value of the '<em>Tangname</em>' attribute.
	 * @see #getTangname()
	 */
	public void setTangname(String newTangname) {
		eSet(ShapefunctionsPackage.Literals.SH_VEC__TANGNAME, newTangname);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getTangname <em>Tangname</em>}' attribute.
	 * @see #isSetTangname()
	 * @see #getTangname()
	 * @see #setTangname(String)
	 */
	public void unsetTangname() {
		eUnset(ShapefunctionsPackage.Literals.SH_VEC__TANGNAME);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getTangname <em>Tangname</em>}' attribute is set.
	 * @return whether the value of the '<em>Tangname</em>' attribute is set.
	 * @see #unsetTangname()
	 * @see #getTangname()
	 * @see #setTangname(String)
	 */
	public boolean isSetTangname() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_VEC__TANGNAME);
	}

	/**
	 * Returns the value of the '<em><b>Fieldname</b></em>' attribute.
	 * @return the value of the '<em>Fieldname</em>' attribute.
	 * @see #setFieldname(String)
	 */
	public String getFieldname() {
		return (String)eGet(ShapefunctionsPackage.Literals.SH_VEC__FIELDNAME, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getFieldname <em>Fieldname</em>}' attribute
	 * and unsets the compnames.
	 * @param newFieldname the new value of the '<em>Fieldname</em>' attribute.
	 * @see #getFieldname()
	 */
	public void setFieldname(String newFieldname) {
		// Same pattern as setCompnames: store the value first, then clear the other attribute.
		setFieldnameGen(newFieldname);
		unsetCompnames();
	}

	/**
	 * Sets the fieldname without unsetting the compnames
	 * @param newFieldname
	 */
	public void setFieldnameGen(String newFieldname) {
		// Bypasses the exclusivity rule, like setCompnamesGen.
		eSet(ShapefunctionsPackage.Literals.SH_VEC__FIELDNAME, newFieldname);
	}

	/**
	 * Unsets the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getFieldname <em>Fieldname</em>}' attribute.
	 * @see #isSetFieldname()
	 * @see #getFieldname()
	 * @see #setFieldname(String)
	 */
	public void unsetFieldname() {
		eUnset(ShapefunctionsPackage.Literals.SH_VEC__FIELDNAME);
	}

	/**
	 * Returns whether the value of the '{@link com.zentaria.model.internal.shapefunctions.ShVec#getFieldname <em>Fieldname</em>}' attribute is set.
	 * @return whether the value of the '<em>Fieldname</em>' attribute is set.
	 * @see #unsetFieldname()
	 * @see #getFieldname()
	 * @see #setFieldname(String)
	 */
	public boolean isSetFieldname() {
		return eIsSet(ShapefunctionsPackage.Literals.SH_VEC__FIELDNAME);
	}

	/**
	 * Returns the number of constraints (-1 = notDefined) of the Shape Vec
	 * @return the number of constraints (-1 = notDefined) of the Shape Vec
	 */
	@Override
	public int getNConstr() {
		// Reports -1, notDefined, because the component count depends on the compnames or the
		// frame dimension.
		return -1;
	}

	/**
	 * Returns the number of fields (-1 = notDefined) of the Shape Vec
	 * @return the number of fields (-1 = notDefined) of the Shape Vec
	 */
	@Override
	public int getNFields() {
		// Reports -1 for the same reason: the number of fields varies with the compnames or the
		// frame dimension.
		return -1;
	}

	/**
	 * Is the node well defined: a fieldname or compnames are set
	 *
	 * @return     	true if the node is well defined
	 */
	@Override
	public boolean isWellDefined() {
		// Either naming scheme is enough, since getFieldVars can build names from each.
		return isSetFieldname() || isSetCompnames();
	}

	/**
	 * Returns the field variables which make up the shape
	 *
	 * @return     A String-array with the field variables
	 */
	@Override
	public String[] getFieldVars() {
		final String[] basevars = new String[1];
		basevars[0] = this.getFieldname();
		// Without compnames, names are built from the fieldname plus the frame's in-plane
		// coordinates. For example, fieldname "u" with coordinates x and y gives "ux" and "uy".
		if(!this.isSetCompnames()) {
			// Depends on the current shape context; this branch cannot run without one.
			final ShapeImpl tag = currentTag();
			final int sDim = tag.getSDim();
			final String datum = basevars[0];
			final String[] varnames = new String[sDim];
			String[] root = tag.getModel().frame().get(tag.frame()).inPlaneCoord();
			// Each spatial dimension needs exactly one coordinate suffix, otherwise the names
			// would be too few or out of range.
			if (root.length != sDim) {throw new FlException("Coordinates_are_not_compatible_with_the_shape_functions_dimension.");}
			// If the fieldname is null, string concatenation produces names starting with "null".
			for(int i=0;i<varnames.length;i++){varnames[i]=new String(datum+root[i]);}
			return varnames;
		}
		// When compnames are set they win, and the fieldname is ignored.
		return this.getCompnames();
	}

} //ShVecImpl

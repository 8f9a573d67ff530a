/*
 * Exposes a database-model coefficient object through the public Coeff interface by wrapping it
 * and forwarding each call. Every public method runs the MODEL_ACCESS permission check first and
 * then calls the wrapped object inside AccessController.doPrivileged. Results that are model
 * objects are converted with ExternalUtil.returnObject and cast to the public type, while string
 * arrays are returned as the wrapped object gives them. The setter-style methods return this
 * wrapper when the wrapped object returns itself, so chained calls keep working on one wrapper.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffFeature;
import com.zentaria.model.CoeffFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class CoeffImpl extends ModelEntityImpl implements Coeff {

	/**
	 * Typed as the dbimodel Coeff so the forwarding calls can reach its coefficient methods; the
	 * constructor also hands the same reference to the superclass.
	 */
	private com.zentaria.model.dbimodel.Coeff internal;
	
	protected CoeffImpl(com.zentaria.model.dbimodel.Coeff internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * The permission check runs first, outside the privileged block, before any call reaches the
	 * wrapped object; the new feature is converted by ExternalUtil.returnObject and cast to
	 * CoeffFeature.
	 */
	public CoeffFeature create(final String nameValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CoeffFeature>() {
				public CoeffFeature run() {
					return 
							(CoeffFeature)ExternalUtil.returnObject(
										internal.create(nameValue), false);	
				}
			});
	}

	/**
	 * Returns the wrapped object's feature list after conversion by ExternalUtil.returnObject and
	 * a cast to CoeffFeatureList.
	 */
	public CoeffFeatureList feature() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CoeffFeatureList>() {
				public CoeffFeatureList run() {
					return 
							(CoeffFeatureList)ExternalUtil.returnObject(
										internal.feature(), false);	
				}
			});
	}

	public CoeffFeature feature(final String nameValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CoeffFeature>() {
				public CoeffFeature run() {
					return 
							(CoeffFeature)ExternalUtil.returnObject(
										internal.feature(nameValue), false);	
				}
			});
	}

	/**
	 * Returns the wrapped object's string array directly, with no ExternalUtil conversion step.
	 */
	public String[] field() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[]>() {
				public String[] run() {
					return internal.field();
				}
			});
	}

	/**
	 * Sets the fields and returns a Coeff for chaining. For example, if internal.field(new
	 * String[]{"u"}) returns internal itself, the identity check yields this wrapper; any other
	 * returned object is wrapped through ExternalUtil.returnObject.
	 */
	public Coeff field(final String[] fieldValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.field(fieldValue);
					// This is a reference comparison, not equals, so only the very same wrapped
					// object maps back to this wrapper.
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	/**
	 * Uses the same identity rule as field(String[]), forwarding dimValue and discValue unchanged
	 * to the wrapped object.
	 */
	public Coeff field(final int dimValue, final String discValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.field(dimValue, discValue);
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	/**
	 * Returns the wrapped object's intRule array without conversion.
	 */
	public String[] intRule() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[]>() {
				public String[] run() {
					return internal.intRule();
				}
			});
	}

	/**
	 * Forwards to internal.intRule and, as field does, returns this wrapper when the wrapped
	 * object returns itself.
	 */
	public Coeff intRule(final String[] fieldValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.intRule(fieldValue);
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	public Coeff intRule(final int dimValue, final String discValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.intRule(dimValue, discValue);
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	/**
	 * This deprecated lower-case spelling forwards to the wrapped object's own intrule method
	 * rather than to this class's intRule.
	 */
	@Deprecated
	public String[] intrule() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<String[]>() {
				public String[] run() {
					return internal.intrule();
				}
			});
	}

	/**
	 * Applies the same identity check as intRule(String[]) to the result of the wrapped object's
	 * deprecated intrule.
	 */
	@Deprecated
	public Coeff intrule(final String[] fieldValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.intrule(fieldValue);
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	/**
	 * Forwards dimValue and discValue to the wrapped intrule overload, with the same identity rule
	 * as the other setters.
	 */
	@Deprecated
	public Coeff intrule(final int dimValue, final String discValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<Coeff>() {
				public Coeff run() {
					com.zentaria.model.dbimodel.Coeff toReturn = internal.intrule(dimValue, discValue);
					if (toReturn == internal)
						return CoeffImpl.this;
					else
						return (Coeff)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

}

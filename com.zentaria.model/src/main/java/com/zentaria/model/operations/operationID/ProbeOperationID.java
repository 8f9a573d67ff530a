/*
 * Names the probe kinds as constants carrying a mixed-case id string, which toString and getID
 * both return and getId maps back to a constant. ALL and toStrings turn constants into those
 * strings. getGrouped picks which probes to offer for a given spatial dimension, and getMass
 * returns the two mass-related kinds.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.util.classes.FlStringList;

public enum ProbeOperationID {
	BOUNDARYPOINT("BoundaryPoint"), BOUNDARY("Boundary"), DOMAIN("Domain"), DOMAINPOINT("DomainPoint"),
	EDGE("Edge"), GLOBALVARIABLE("GlobalVariable"), POINTEXPR("PointExpr"), MASSPROPERTIES("MassProperties"),
	MASSCONTRIBUTIONS("MassContributions");
	
	// Aggregate probes
	public static final String[] NUMERICAL_PROBE_IDS = new String[] {
			NumericalOperationID.AVLINE.toString(), NumericalOperationID.AVSURFACE.toString(),
			NumericalOperationID.AVVOLUME.toString(), NumericalOperationID.EVALPOINT.toString(),
			NumericalOperationID.EVALGLOBAL.toString(), NumericalOperationID.EVALGLOBALMATRIX.toString(),
			NumericalOperationID.EVALPOINTMATRIX.toString(), NumericalOperationID.INTLINE.toString(),
			NumericalOperationID.INTSURFACE.toString(), NumericalOperationID.INTVOLUME.toString(),
			NumericalOperationID.MAXLINE.toString(), NumericalOperationID.MAXSURFACE.toString(),
			NumericalOperationID.MAXVOLUME.toString(), NumericalOperationID.MINLINE.toString(),
			NumericalOperationID.MINSURFACE.toString(), NumericalOperationID.MINVOLUME.toString(),
	};
	
	private String idString;
	
	public static final String[] NONE = new String[0];
	
	ProbeOperationID(String idString) {
		this.idString = idString;
	}
	
	@Override
	public String toString() {
		return this.idString;
	}
	
	public String getID() {
		return this.idString;
	}

	/**
	 * Prefixes the id, so MASSPROPERTIES gives "probe_MassProperties".
	 */
	public String getMenuActionTag() {
		return "probe_" + this.getID();
	}

	/**
	 * Adds the id string of each constant to an FlStringList in values() order and returns the
	 * list as an array.
	 */
	public static final String[] ALL() {
		FlStringList strl = new FlStringList();
		for (ProbeOperationID id : ProbeOperationID.values())
			strl.add(id.toString());
		return strl.toArray();
	}
	
	/**
	 * Returns probe groups for a dimension. 3 gives four groups, including EDGE and BOUNDARYPOINT.
	 * 2 drops those two. 1 keeps only DOMAIN and DOMAINPOINT besides global variables and mass.
	 * Any other value, such as 0, gives a single group with just GLOBALVARIABLE.
	 */
	public static ProbeOperationID[][] getGrouped(int spatialDim) {
		// The one-element mass group is reused as the last group by the 1, 2 and 3 cases, and each
		// call builds a new one.
		final ProbeOperationID[] mass = new ProbeOperationID[] { ProbeOperationID.MASSPROPERTIES };
		if (spatialDim == 3) {
			return new ProbeOperationID[][] { 
				new ProbeOperationID[] { ProbeOperationID.DOMAIN, ProbeOperationID.BOUNDARY, ProbeOperationID.EDGE }, 
				new ProbeOperationID[] { ProbeOperationID.DOMAINPOINT, ProbeOperationID.BOUNDARYPOINT }, 
				new ProbeOperationID[] { ProbeOperationID.GLOBALVARIABLE }, 
				mass };
		} else if (spatialDim == 2) {
			return new ProbeOperationID[][] { new ProbeOperationID[] { ProbeOperationID.DOMAIN, ProbeOperationID.BOUNDARY }, new ProbeOperationID[] { ProbeOperationID.DOMAINPOINT }, new ProbeOperationID[] { ProbeOperationID.GLOBALVARIABLE }, mass };
		} else if (spatialDim == 1) {
			return new ProbeOperationID[][] { new ProbeOperationID[] { ProbeOperationID.DOMAIN }, new ProbeOperationID[] { ProbeOperationID.DOMAINPOINT }, new ProbeOperationID[] { ProbeOperationID.GLOBALVARIABLE }, mass };
		} else {
			return new ProbeOperationID[][] { new ProbeOperationID[] { GLOBALVARIABLE } };
		}
	}
	

	/**
	 * Scans the constants for an exact, case-sensitive id match. Null input or no match yields
	 * null, so "domain" does not find DOMAIN.
	 */
	public static ProbeOperationID getId(String idString) {
		ProbeOperationID result = null;
		if (idString == null)
			return result;
		for (ProbeOperationID id : ProbeOperationID.values())
			if (id.toString().equals(idString)) {
				result = id;
				break;
			}
		return result;
	}

	public static ProbeOperationID[] getMass() {
		return new ProbeOperationID[] { MASSPROPERTIES, MASSCONTRIBUTIONS };
	}

	/**
	 * Keeps positions: a null array gives null, and a null element gives a null entry, so a
	 * non-null input gets an output of the same length.
	 */
	public static String[] toStrings(ProbeOperationID[] ops) {
		if (ops == null)
			return null;
		String[] names = new String[ops.length];
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] == null) {
				names[i] = null;
				continue;
			}
			names[i] = ops[i].toString();
		}
		return names;
	}
}

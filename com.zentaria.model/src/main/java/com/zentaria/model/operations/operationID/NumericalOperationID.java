/*
 * Enumerates numerical evaluation feature kinds, each with an id string, a short name, a
 * description key and an icon. It implements IOperationID, so a feature is matched by comparing
 * its operation id with a constant's id. toString and id both return the id string, so ALL,
 * getGrouped and getMenuActionTag all work in ids. A static map, filled once when the enum class
 * is initialised, gives id-to-constant lookup. getGrouped builds the menu list, whose entries
 * depend on the local flag and on license checks.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;

import java.util.HashMap;
import java.util.Map;

/**
 * The operation ID enumerator for standard numerical in ZENTARIA Multiphysics
 *
 */
public enum NumericalOperationID implements IOperationID {


    /**
     * Short names and descriptions repeat across constants (EVAL and EVALPOINT both use "pev";
     * GLOBAL and INTERP share "int" and "Interpolation"), so only the id tells constants apart.
     */
    AVLINE("AvLine", "av", "Line_average", "cpl_average.png" ),
    AVSURFACE("AvSurface", "av", "Surface_average", "cpl_average.png" ),
    AVVOLUME("AvVolume", "av", "Volume_average[numerical]", "cpl_average.png"),
    EVAL("Eval", "pev", "Evaluation", "numerical_results.png"),
    GLOBAL("Global", "int", "Interpolation", "numerical_results.png"),
	EVALABERRATION("EvalAberration", "oae", "Aberration_evaluation", "numerical_aberration.png"),
	EVALGLOBAL("EvalGlobal", "gev", "Global_evaluation", "numerical_evalglobal.png"),
	EVALGLOBALMATRIX("EvalGlobalMatrix", "gmev", "Global_matrix_evaluation", "numerical_evalglobalmatrix.png"),
	EVALGLOBALSWEEP("EvalGlobalSweep", "gevs", "Global_evaluation_sweep", "numerical_evalglobalsweep.png"),
    EVALPOINT("EvalPoint", "pev", "Point_evaluation", "numerical_results.png"),
    EVALPOINTMATRIX("EvalPointMatrix", "gpev", "Point_matrix_evaluation", "numerical_evalpointmatrix.png"),
    INTERP("Interp", "int", "Interpolation", "numerical_results.png"),
    INTLINE("IntLine", "int", "Line_integration", "post_line_integral.png"),
    INTSURFACE("IntSurface", "int", "Surface_integration", "post_surface_integral.png"),
    INTVOLUME("IntVolume", "int", "Volume_integration", "post_volume_integral.png"),
    MAXLINE("MaxLine", "max", "Line_maximum", "cpl_maximum.png"),
    MAXSURFACE("MaxSurface", "max", "Surface_maximum", "cpl_maximum.png"),
    MAXVOLUME("MaxVolume", "max", "Volume_maximum", "cpl_maximum.png"),
    MINLINE("MinLine", "min", "Line_minimum", "cpl_minimum.png"),
    MINSURFACE("MinSurface", "min", "Surface_minimum", "cpl_minimum.png"),
    MINVOLUME("MinVolume", "min", "Volume_minimum", "cpl_minimum.png"),
    PARTICLE("Particle", "par", "Particle_evaluation", "numerical_particle.png"),
	RAY("Ray", "ray", "Ray_evaluation", "numerical_ray.png"),
	SYSTEMMATRIX("SystemMatrix", "sys", "System_matrix", "system_matrix.png");
	
	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;
	
	NumericalOperationID(String id, String short_name, String description, String icon) {
		this.idString = id;
		this.shortName = short_name;
		this.descr = description;
		this.icon = icon;
	}
	
	@Override
	public String toString() {
		// Returns the id rather than the enum name, so ALL and getGrouped yield strings such as
		// "AvLine", not "AVLINE".
		return idString;
	}
	
	public String getMenuActionTag() {
		// For example, INTLINE gives "numerical_IntLine".
		return "numerical_"+id();
	}
	
	@Override
	public boolean isOfType(PropFeature feature) {
		// Both checks must hold: a feature of another class with the same id string gives false,
		// and a null feature fails the instanceof test and gives false.
		if (feature instanceof NumericalFeature && id().equals(feature.getOperationID())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isOfType(String id) {
		// Compares strings only, with no feature-class check; a null argument gives false.
		return id().equals(id);
	}
	
    // needed for interface
	@Override
	public String descr() {
		return descr;
	} 
	@Override
	public String id() {
		return idString;
	}
	@Override
	public String shortName() {
		return shortName;
	}
	@Override
	public String getIcon() {
		return icon;
	}
	
	/**
	 * True as soon as any listed type matches; an empty type list gives false.
	 */
	public static boolean isOfType( PropFeature f, NumericalOperationID...types) {
		for (NumericalOperationID t : types) {
			if (t.isOfType(f)) { 
				return true;
			}
		}
		return false;
	}
	
	public static final String NONE[] = new String[0];
	
	/**
	 * Builds a fresh array on each call, in declaration order, so a caller may change it without
	 * affecting later calls.
	 */
	public static final String[] ALL() {
		NumericalOperationID[] vals = NumericalOperationID.values();
		String[] strings = new String[vals.length]; 
		for (int i =0; i < vals.length; i++) {
			strings[i] = vals[i].toString();
		}
		return strings;
	}
	
	/**
	 * In local mode the list holds five fixed ids in a fixed order. Otherwise particle, ray and
	 * aberration entries are added only when their license checks pass, and EvalGlobalSweep is
	 * always added last because it is not gated.
	 */
	public static String[][] getGrouped(boolean localNumericalFeatures) {
		FlStringList first = new FlStringList();
		if (localNumericalFeatures) {
			first.add(EVALPOINT.toString());
			first.add(EVALGLOBAL.toString());
			first.add(EVALPOINTMATRIX.toString());
			first.add(EVALGLOBALMATRIX.toString());
			first.add(SYSTEMMATRIX.toString());
		} else {
			boolean pt = LicenseCheck.hasLicense(LicenseType.PARTICLETRACING,LicenseType.PLASMA);
			boolean rt = LicenseCheck.hasLicense(LicenseType.RAYOPTICS,LicenseType.ACOUSTICS);
			boolean oaml = LicenseCheck.hasLicense(LicenseType.RAYOPTICS);
			
			if (pt) {
				first.add(PARTICLE.toString());
			}
			if (rt) {
				first.add(RAY.toString());
			}
			if (oaml) {
				first.add(EVALABERRATION.toString());
			}
			first.add(EVALGLOBALSWEEP.toString());
		}

		// The outer array holds exactly one group.
		String[][] res = new String[][] {
			first.toArray(),
		};
		return res;
	}

	/**
	 * Every id string in the enum is distinct, so no entry overwrites another when the map is
	 * filled.
	 */
	private static final Map<String, NumericalOperationID> idLookup = new HashMap<String, NumericalOperationID>();
	        static {
	                for (final NumericalOperationID type : values())
	                        idLookup.put(type.id(), type);
	        }
	public static NumericalOperationID fromID(String id) {
	                // Returns null for an unknown id and for null.
	                return idLookup.get(id);        
	}
}

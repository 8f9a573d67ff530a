package com.zentaria.util.license;

import java.util.EnumSet;
import java.util.Locale;

/**
 * The licensed products. Each has a tag (its name in lower case) used in licence files and
 * library folders.
 */
public enum LicenseType {
	ZENTARIA, BASE, CORE, C, SERVER, COMSOLSERVER, REMOTE, CLUSTER, CLUSTERNODE, COMSOLCOMPILER,
	CAD, CADIMPORT, CAD_IMPORT, DESIGN, CATIA5, LLAUTOCAD, LLCREOPARAMETRIC, LLEXCEL, LLINVENTOR, LLMATLAB,
	LLPROENGINEER, LLREVIT, LLSOLIDEDGE, LLSOLIDWORKS, MATLIB, OPTIMIZATION, MULTIPHYSICS, SOLVER, SPECIALIZED,
	ACDC, ACOUSTICS, BATTERIES, BATTERIESANDFUELCELLS, CAPE_OPEN, CFD, CHEM, CHEMICAL_REACTION, CHEMISTRY,
	CIRCUIT, COMPOSITEMATERIALS, CORROSION, COUPLED_PRIMARY, COUPLED_SECONDARY, COUPLED_TERTIARY,
	ELECTROCHEMISTRY, ELECTRODEPOSITION, FATIGUE, FLOW, HEATTRANSFER, HEAT_TRANSFER, HEAT_TRANSFER_ADVANCED,
	MASS_TRANSPORT, MEMS, MICROFLUIDICS, MULTIBODYDYNAMICS, PARTICLETRACING, PARTICLE_TRACING, PLASMA, RAYOPTICS,
	REACTION_KINETICS, RF, ROTORDYNAMICS, SEMICONDUCTOR, SME, STRUCTURALMECHANICS, STRUCTURAL_MECHANICS,
	SUBSURFACE_FLOW, SURFACE_CHEMISTRY, WAVEOPTICS,
	/** Products that only these short names stand for (the subsurface flow's Darcy's law asks for them). */
	g, h, j, k, o;

	/** Product-level licences, kept while the program runs. */
	private static final EnumSet<LicenseType> KEPT = EnumSet.of(ZENTARIA, BASE, CORE, C, SERVER, COMSOLSERVER, REMOTE,
			CLUSTER, CLUSTERNODE, COMSOLCOMPILER);

	/** The kind of a licence: a product that a model can require, or the platform that runs the program (KEPT). */
	public enum Category {
		PRODUCT, PLATFORM
	}

	public Category getCategory() {
		return KEPT.contains(this) ? Category.PLATFORM : Category.PRODUCT;
	}

	public String getName() {
		return name();
	}

	public String getProductTag() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The product name: the constant's words, capitalized. */
	public String getProductName() {
		StringBuilder sb = new StringBuilder();
		for (String w : name().split("_")) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(w.charAt(0)).append(w.substring(1).toLowerCase(Locale.ROOT));
		}
		return sb.toString();
	}

	public String getDescription() {
		return getProductName();
	}

	/** Whether the licence is returned when the last model that uses it is removed. */
	public boolean freeWhenModelRemoved() {
		return !KEPT.contains(this);
	}

	/** The type with the given name or tag, or null. */
	public static LicenseType fromKey(String key) {
		if (key != null)
			for (LicenseType t : values())
				if (t.name().equalsIgnoreCase(key.trim()))
					return t;
		return null;
	}

	/** The description of the type with the given key, or "" for an unknown key. */
	public static String getDescription(String key) {
		LicenseType t = fromKey(key);
		return t == null ? "" : t.getDescription();
	}

	/** The product tag for a key, or null for an unknown key. */
	public static String getProductTag(String key) {
		LicenseType t = fromKey(key);
		return t == null ? null : t.getProductTag();
	}
}

/*
 * Declares the attribute schema for geometry sequence nodes: units, associativity maps, frame and
 * info references, constraint and rebuild controls, repair tolerance settings, kernel and CAD
 * flags, and the sdim and sequenceType pair. DefGeomFeature reads sdim and sequenceType from the
 * nearest sequence when it builds sequence info. DefGeomSubsequence extends this class, so
 * subsequences carry every attribute here, which is why that search can stop at either type. The
 * transient list adds build counters, a unit scale, references to recent defeature operations and
 * build messages.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;

/**
 * Data definition for geometry sequences.
 **/
public class DefGeomSequence extends DefGeomContainer {

	/**
	 * Build all attributes.
	 *
	 * @param t Type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildAttributes(
			final Node child,
			final String t,
			final String op) {
		// Attributes from DefGeomContainer come first.
		final NodeDefault.AttributeList list = super.buildAttributes(child, t, op);

		list.add("angularUnit", Primitives.STRING);
		// Each map matrix has a matching finite-void count, and both counts start at 0.
		list.add("assocMaps", Primitives.INTMATRIX);
		list.add("assocMapsNFiniteVoids", Primitives.INT, Integer.valueOf(0), "");
		list.add("inverseAssocMaps", Primitives.INTMATRIX);
		list.add("inverseAssocMapsNFiniteVoids", Primitives.INT, Integer.valueOf(0), "");
		list.add("axisymmetric", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("current", Primitives.REFERENCE);
		list.add("currentBeforeFirst", Primitives.BOOLEAN, Boolean.valueOf(false), "If the current feature is before the first feature in a group");
		list.add("useConstrDim", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		// constrDimBuild defaults to the string "all"; constrDimStatus defaults to an empty
		// string.
		list.add("constrDimBuild", Primitives.STRING, "all", "");
		list.add("constrDimStatus", Primitives.STRING, "", "");
		list.add("externallySet", Primitives.BOOLEAN, Boolean.valueOf(true), "");
		list.add("geometryFrame", Primitives.REFERENCE, null, "");
		list.add("geomInfo", Primitives.REFERENCE, null, "");
		list.add("geomrep", Primitives.STRING, null, "Geometry kernel");
		list.add("hasFinalize", Primitives.BOOLEAN, Boolean.valueOf(true), "");
		list.add("lastBuiltFeature", Primitives.REFERENCE, null, "");
		list.add("lengthUnit", Primitives.STRING, null,"");
		list.add("materialFrame", Primitives.REFERENCE, null, "" );
		list.add("meshFrame", Primitives.REFERENCE, null, "");
		// These three defaults, "auto", 1e-06 and 1e-06, are the same constants DefGeomFeature
		// passes as fixed values into SequenceInfo. A change here is not picked up there.
		list.add("repairtoltype", Primitives.STRING, "auto", "");
		list.add("repairtol", Primitives.DOUBLE, Double.valueOf(1e-06), "");
		list.add("absrepairtol", Primitives.DOUBLE, Double.valueOf(1e-06), "");
		list.add("scaleUnits", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		// sdim starts at -1 until a dimension is set, and DefGeomFeature reads it with getInt when
		// building sequence info.
		list.add("sdim", Primitives.INT, Integer.valueOf(-1), "");
		list.add("spatialFrame", Primitives.REFERENCE, null, "");
		list.add("xmeshIndex", Primitives.INT, Integer.valueOf(0), "");
		// DefGeomFeature reads this value and casts it to GEOMSEQUENCE_TYPES, so it must keep that
		// type; a new sequence starts as UNDEFINED.
		list.add("sequenceType", Primitives.GEOMSEQUENCE_TYPES, GEOMSEQUENCE_TYPES.UNDEFINED, "Geometry sequence type");
		list.add("undefGeom", Primitives.REFERENCE, null, "");
		// autorebuild is a string that defaults to "on", not a boolean.
		list.add("autorebuild", Primitives.STRING, "on", "Controls automatic rebuild of geom sequence");
		list.add("missingCadGeometry", Primitives.BOOLEAN, Boolean.valueOf(false),"Set when loading CAD model without CAD license");
		list.add("missingCadGeometryBuildFailed", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("convertedToZentaria", Primitives.BOOLEAN, Boolean.valueOf(false), "Set when loading CAD model without CAD license");
		list.add("allowAutoSwitchToCad", Primitives.BOOLEAN, Boolean.valueOf(true), "Controls automatic switch to CAD kernel");
		// Feature nodes also declare a hashKey of type LONG with default 0.
		list.add("hashKey", Primitives.LONG, Long.valueOf(0), "");
		list.add("sketchStatus", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("hasDelConstr", Primitives.BOOLEAN, Boolean.valueOf(false), "");
		list.add("guestAssocIDs", Primitives.INTMATRIX);

		return list;
	}

	/**
	 * Build all transient attributes.
	 *
	 * @param t type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(
			final Node child,
			final String t,
			final String op) {
		// The transient attributes from DefGeomContainer come first.
		final NodeDefault.AttributeList list = super.buildTransientAttributes(child, t, op);

		list.add("baseUnitSystem",Primitives.REFERENCE);
		list.add("buildNumber",Primitives.INT,Integer.valueOf(0),"Build number");
		list.add("buildNumberFin",Primitives.INT,Integer.valueOf(0),"");
		// unitScale defaults to 1.0, while the build counters start at 0.
		list.add("unitScale",Primitives.DOUBLE,Double.valueOf(1.0),"");
		list.add("lastDefeature",Primitives.REFERENCE,null,"Reference to the last defeature used");
		list.add("lastDetailSelection",Primitives.REFERENCE,null,"Reference to the last defeature with input selection");
		// This messages attribute has the same name and type as the transient one on geometry and
		// mesh features.
		list.add("messages",Primitives.STRINGARRAY,null,"Messages from build");
		list.add("cumulativeSelectionsVisible",Primitives.BOOLEAN,Boolean.valueOf(false),"");
		list.add("cghandlerInitialized",Primitives.BOOLEAN,Boolean.valueOf(false),"");

		return list;
	}
}

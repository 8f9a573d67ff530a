/*
 * Declares the attribute schema for geometry feature nodes, on top of the geometry and mesh
 * feature schema. Both getTypeKey and buildAttributes first walk up from the given node to the
 * nearest enclosing "GeomSequence" or "GeomSubsequence" node. From that node's sdim and
 * sequenceType they build a SequenceInfo. buildAttributes hands that info to the geometry
 * operation named by op, which produces a property set. The attribute list is then built from
 * those properties, a fixed set of feature attributes, and extras chosen by feature type and by
 * operation. buildTransientAttributes adds one status flag to the transient list.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collections;

/**
 * Data definition for geometry features.
 **/
public class DefGeomFeature extends DefGeomMeshFeature {

	/**
	 * Create a type key.
	 *
	 * @param n Node to check
	 * @param t Feature type
	 * @param op Operation name
	 **/
	@Override
	public String getTypeKey(
			final Node n,
			final String t,
			final String op) {
		// The key depends on the enclosing sequence, so the same type and operation give different
		// keys in sequences of different dimension.
		final IGeomOperation.SequenceInfo seqInfo = this.getSequenceInfo(n,t);
		// Plain string concatenation with no separators. For example, t "GeomFeature", op "Block",
		// sdim 3 and no work plane give "GeomFeatureBlock3". With a work plane the result is
		// "GeomFeatureBlock3wp".
		return t+op+seqInfo.sdim+(seqInfo.isWorkPlane() ? "wp" : "");
	}

	/**
	 * Get sequence info from the closest enclosing geometry sequence or subsequence.
	 *
	 * @param child Child
	 * @param t Feature type
	 **/
	private IGeomOperation.SequenceInfo getSequenceInfo(final Node child, final String t) {
		// The search starts at the node itself, so a sequence node passed in is its own match.
		// Otherwise the search climbs one container at a time.
		Node sequence = child;
		while(sequence!=null) {
			final String type=sequence.getType();
			if (type.equals("GeomSequence") || type.equals("GeomSubsequence")) {
				break;
			}
			sequence = sequence.getContainer();
		}
		// sequenceType is read raw and cast, so the stored value must be a GEOMSEQUENCE_TYPES, as
		// DefGeomSequence declares it.
		final GEOMSEQUENCE_TYPES seqType = (GEOMSEQUENCE_TYPES)sequence.dGet("sequenceType");
		// Only the exact type "GeomDefeature" turns the defeaturing flag on; every other type
		// leaves it off.
		final boolean defeaturing = t.equals("GeomDefeature");
		// Only sdim, the sequence type and the defeaturing flag come from the model; the other
		// arguments are constants. The "auto", 1e-06 and 1e-06 values equal the defaults
		// DefGeomSequence declares for repairtoltype, repairtol and absrepairtol.
		return new IGeomOperation.SequenceInfo(null,sequence.getInt("sdim"),seqType,"auto",1e-06,1e-06,"zentaria","deg",null,null,defeaturing);
	}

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
		// The inherited attributes are added first, and everything below is appended after them.
		final NodeDefault.AttributeList list = super.buildAttributes(child,t,op);
		final IGeomOperation.SequenceInfo sInfo=this.getSequenceInfo(child,t);
		// The cast assumes op names an operation of the GEOMETRY kind that implements
		// IGeomOperation.
		final IGeomOperation go = (IGeomOperation)OperationManager.create(OperationType.GEOMETRY,op);
		// The property set is built from the sequence info, so its contents can vary with the
		// enclosing sequence's dimension, type and defeaturing flag.
		final PropertySet ps = go.createPropSet(sInfo);

		this.addAllProperties(ps, list);
		list.add("assocConfig", Primitives.INTQUADARRAY);
		list.add("building", Primitives.BOOLEAN, Boolean.valueOf(false), "True while building feature");
		list.add("cacheTag", Primitives.LONG, Long.valueOf(0), "");
		list.add("extraAssocIDs", Primitives.INTMATRIX);
		list.add("hashKey", Primitives.LONG, Long.valueOf(0), "");
		list.add("sequence", Primitives.REFERENCE);
		list.add("parentIf", Primitives.REFERENCE);

		list.add("importedMeshHash", Primitives.LONG, Long.valueOf(0), "");

		// Only work plane features get sequence2DKey.
		if (t.equals("WorkPlaneFeature")) {
			list.add("sequence2DKey", Primitives.LONG, Long.valueOf(0), "");
		}
		// Every feature type except "GeomProblemFeature" gets an outputSelection list, which
		// starts empty.
		if (!t.equals("GeomProblemFeature")) {
			list.addList("outputSelection", Primitives.REFERENCE, Collections.emptyList(), "Generated selection output");
		}

		// defeatureSelection exists only when the created operation reports defeaturing detail.
		if (go.hasDefeaturingDetail()) {
			list.add("defeatureSelection", Primitives.SELECTION, null, "Defeaturing search result");
		}
		// Operation-specific attributes go last and reuse the same operation and property set
		// built above.
		this.addOperationAttributes(list, go, ps);
		return list;
	}

	/**
	 * Build all transient attributes.
	 *
	 * @param t Type
	 * @param op Operation name
	 **/
	@Override
	protected NodeDefault.AttributeList buildTransientAttributes(
			final Node child,
			final String t,
			final String op) {
		final NodeDefault.AttributeList list = super.buildTransientAttributes(child,t,op);
		list.add("currentStatus", Primitives.BOOLEAN, Boolean.valueOf(false), "");

		return list;
	}
}

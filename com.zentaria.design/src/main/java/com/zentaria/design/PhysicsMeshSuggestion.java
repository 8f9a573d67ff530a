/*
 * Turns the mesh-size settings under a physics feature into preferred mesh tables, indexed by
 * entity, for automatic meshing. getPreferredTable calls collectPreferredTables, which walks the
 * feature's enabled children. It descends into mesh conditions that apply to the requested
 * dimension and builds a table from each mesh-size feature's string matrix. Each table covers the
 * entities of that dimension adjacent to the physics selection, found by getMeshEntities. The
 * element-size, identity-set and boundary-layer queries return null.
 */
package com.zentaria.design;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.SolverSuggestionBuilder;
import com.zentaria.model.automodeling.AutoMeshSuggestion;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.IPredefinedTable;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhysicsMeshSuggestion extends AutoMeshSuggestion {

	public PhysicsMeshSuggestion(PropFeature feature, Physics physics) {
		// The suggestion asks for no mesh of its own; it gives the preferred tables of the physics.
		super(false);
		this.feature = feature;
		this.physics = physics;
	}

	@Override
	public String[] getMaximalElementsSize(int dim) {
		return null;
	}

	@Override
	public Collection<AutoMeshSuggestion.BoundaryIdentitySet> getBoundaryIdentitySets(int sdim, int dim) {
		return null;
	}

	@Override
	public AutoMeshSuggestion.BoundaryLayer[] getBoundaryLayers() {
		return null;
	}

	@Override
	public AutoMeshSuggestion.PreferredTable[] getPreferredTable(int dim) {
		// Dimensions above the application's maximal spatial dimension get no tables.
		if (dim > physics.getApp().getSDimMax())
			return null;

		// Collect the preferred tables
		List<AutoMeshSuggestion.PreferredTable> preferredTables = collectPreferredTables(feature,
				dim);
		if (preferredTables.size() == 0)
			return null;

		// Find the highest numbered entity among the preferred tables of this
		// dimension
		int nEntities = 0;
		// Entity numbers are one-based, so the largest number sets the array length. For example,
		// tables on entities {2, 5} give an array of length 5 with slots 1 and 4 filled and the
		// rest null.
		for (AutoMeshSuggestion.PreferredTable pt : preferredTables)
			if (pt.getDim() == dim)
				nEntities = Math.max(nEntities, ArrayUtil.max(pt.getDom()));
		if (nEntities == 0)
			return null;

		// Store each preferred table for all of its entities
		AutoMeshSuggestion.PreferredTable[] p = new AutoMeshSuggestion.PreferredTable[nEntities];
		// Where tables share an entity, the one collected later in feature order overwrites the
		// earlier one.
		for (AutoMeshSuggestion.PreferredTable pt : preferredTables)
			if (pt.getDim() == dim)
				for (int entity : pt.getDom())
					p[entity - 1] = pt;
		return p;
	}

	/**
	 * Recursively collect the declared preferred meshsizes, searching for
	 * 'MeshCondition's recursively and descending into them to find the actual
	 * meshsize that applies.
	 */
	private List<AutoMeshSuggestion.PreferredTable> collectPreferredTables(PropFeature feature,
			int dim) {
		List<AutoMeshSuggestion.PreferredTable> preferredTables = new ArrayList<AutoMeshSuggestion.PreferredTable>();
		// Tables from a nested condition are added at the point where the condition appears, so
		// feature order is kept across levels.
		for (PropFeature f : feature.getFeature()) {
			if (!isFeatureEnabled(f, dim))
				continue;
			OperationID operationID = OperationID.idOf(f);

			switch (operationID) {
			case MESH_CONDITION:
				preferredTables.addAll(collectPreferredTables(f, dim));
				break;

			case MESH_SIZE:
				String[][] tab = StringArrayUtil.rowsFrom(f
						.getStringMatrix(PropertyID.MESH_TABLE.getName()), 0);
				Map<HAutoTable.Size, HAutoTable.HAuto> map = new HashMap<HAutoTable.Size, HAutoTable.HAuto>();
				HAutoTable.HAutoCollection hac = new HAutoTable.HAutoCollection();
				HAutoTable.Size[] sizes = HAutoTable.Size.values();
				// Row i gives the values for the i-th Size constant, so the table needs at least
				// that many rows and five columns. Columns 3 and 2 are passed in that order.
				for (int i = 0; i < sizes.length; i++)
					map.put(sizes[i], new HAutoTable.HAuto(ParseUtil.parseDouble(tab[i][0]),
							ParseUtil.parseDouble(tab[i][1]), ParseUtil.parseDouble(tab[i][3]),
							ParseUtil.parseDouble(tab[i][2]), ParseUtil.parseDouble(tab[i][4]), hac));
				// The collection is created first because every HAuto entry is given a reference
				// to it, and only then is its table filled.
				hac.hauto = HAutoTable.constructHAutoTable(map);
				IPredefinedTable pt = new DefaultPredefinedTable(hac);
				preferredTables.add(new AutoMeshSuggestion.PreferredTable(dim,
						getMeshEntities(dim), 5, pt));
				break;

			default:
				// Any enabled child whose operation is neither a mesh condition nor a mesh size is
				// rejected with an exception.
				throw new RuntimeException("Internal design error.");
			}
		}
		return preferredTables;
	}

	/**
	 * Return the entities of the given dimension that are adjacent to the
	 * physics selection.
	 */
	private int[] getMeshEntities(int dim) {
		Set<Integer> ents = new HashSet<Integer>();
		GeomSequence gs = physics.getGeom();
		// Without geometry the list is empty, and getPreferredTable then finds no entities and
		// returns null.
		if (gs == null)
			return new int[0];
		int dimMax = physics.getApp().getSDimMax();
		// Lower-dimensional entities are reached through adjacency from the selection at the
		// maximal dimension.
		int[] els = physics.selection().entities(dimMax);
		if (dim == dimMax)
			return els;
		// The set merges entities shared by several selected domains, so the returned order
		// follows the HashSet rather than entity number.
		for (int e : els)
			Collections.addAll(ents, ArrayUtil.boxInts(gs.getAdj(dimMax, dim, e)));
		return ArrayUtil.unboxInts(ents.toArray(new Integer[ents.size()]));
	}

	private boolean isFeatureEnabled(PropFeature f, int dim) {
		if (f == null || !f.isActive())
			return false;
		OperationID id = OperationID.idOf(f);
		if (id == null)
			return false;
		// Only mesh conditions are filtered by dimension; any other active feature with a known ID
		// counts as enabled.
		if (OperationID.MESH_CONDITION.equals(id))
			return SolverSuggestionBuilder.isApplicableForDimension(f, null,
					physics, dim);
		return true;
	}

	private PropFeature feature;
	private Physics physics;

	private static class DefaultPredefinedTable implements IPredefinedTable {
		public DefaultPredefinedTable(HAutoTable.HAutoCollection hac) {
			collection = hac;
		}

		@Override
		public String getDescription() {
			return HAutoTable.PredefinedTables.DEFAULT.getDescription();
		}

		@Override
		public HAutoTable.HAutoCollection getTable(int meshsize) {
			// The meshsize argument is ignored, and every call gets a clone of the one stored
			// collection.
			return this.collection.clone();
		}

		@Override
		public String toString() {
			return HAutoTable.PredefinedTables.DEFAULT.toString();
		}

		/** The table is the design's own mesh table. */
		@Override
		public boolean useCustomSize() {
			return true;
		}

		private HAutoTable.HAutoCollection collection;
	}
}

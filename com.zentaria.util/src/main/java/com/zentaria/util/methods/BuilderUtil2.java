package com.zentaria.util.methods;

/**
 * Names of geometric entity levels and the short text of a selection, e.g. "Boundaries 1-3, 7".
 */
public final class BuilderUtil2 {

	/** Domains of one level, given as selections. */
	public interface DomainGetter {
		boolean isExpandedMeshIntf();

		int getMaxLevel();

		int getNSelections();

		int[] getSelection(int i);

		int getLevel();
	}

	/** Entities of a selection. */
	public interface EntityList {
		boolean includeMeshInterior();

		int getSDim();

		int getNumEntities();

		int[] getEntities(int dim);

		int getDim();
	}

	/** Entities of a geometry object. */
	public interface EntitySource {
		int getSpaceDim();

		int getCount();

		int[] getEntities(int i);

		boolean isCompact();

		int getDim();
	}

	/** Entities of a simple selection. */
	public interface SelectionInfo {
		boolean includesMeshInterior();

		int spaceDim();

		int entityCount();

		int[] getEntities(int edim);

		int entityDim();
	}

	private static final String[][] NAMES = {
			{"Point", "Points"}, {"Edge", "Edges"}, {"Boundary", "Boundaries"}, {"Domain", "Domains"}};

	private BuilderUtil2() {
	}

	/** The name of the entities of dimension edim in a geometry of dimension sdim. */
	public static String getEntityTypeName(int sdim, int edim, boolean plural) {
		int k = edim == sdim ? 3 : edim == sdim - 1 && edim > 0 ? 2 : edim;
		return NAMES[Math.max(0, Math.min(3, k))][plural ? 1 : 0];
	}

	public static String entityTypeName(int sdim, int edim, boolean plural) {
		return getEntityTypeName(sdim, edim, plural);
	}

	public static String formatEdim(int sdim, int edim, boolean plural) {
		return getEntityTypeName(sdim, edim, plural);
	}

	public static String getLevelName(int sdim, int edim, boolean plural) {
		return getEntityTypeName(sdim, edim, plural);
	}

	/** The text key for a selection of all entities of a level, e.g. "All_boundaries". */
	public static String getAllEntitiesKey(int sdim, int edim, boolean allGeom, boolean meshInterior) {
		String key = "All_" + getEntityTypeName(sdim, edim, true).toLowerCase(java.util.Locale.ROOT);
		return meshInterior ? key + "_including_mesh_interior" : key;
	}

	/** The numbers as a list with runs written as ranges: 1-3, 7. */
	private static void appendList(StringBuilder sb, int[] entities) {
		int[] e = ArrayUtil.sortUnique(entities);
		for (int i = 0; i < e.length; i++) {
			int j = i;
			while (j + 1 < e.length && e[j + 1] == e[j] + 1)
				j++;
			if (i > 0)
				sb.append(", ");
			sb.append(e[i]);
			if (j > i)
				sb.append('-').append(e[j]);
			i = j;
		}
	}

	private static void append(StringBuilder sb, int sdim, int edim, int[] entities) {
		sb.append(FlLocale.getString(getEntityTypeName(sdim, edim, entities.length != 1))).append(' ');
		appendList(sb, entities);
	}

	/** The numbers as a list with runs written as ranges. */
	public static void appendValues(StringBuilder sb, int[] values) {
		appendList(sb, values);
	}

	public static void appendDomains(StringBuilder sb, DomainGetter g) {
		append(sb, g.getMaxLevel(), g.getLevel(), g.getNSelections() == 0 ? new int[0] : g.getSelection(0));
	}

	public static void appendEntities(StringBuilder sb, EntityList l) {
		append(sb, l.getSDim(), l.getDim(), l.getEntities(l.getDim()));
	}

	public static void appendEntities(StringBuilder sb, EntitySource s) {
		append(sb, s.getSpaceDim(), s.getDim(), s.getCount() == 0 ? new int[0] : s.getEntities(0));
	}

	public static void appendSelection(StringBuilder sb, SelectionInfo s) {
		append(sb, s.spaceDim(), s.entityDim(), s.getEntities(s.entityDim()));
	}
}

/*
 * Catalogues the dataset operation kinds, each carrying an id string, a short name, a description
 * string and an icon file name, and builds grouped arrays of those id strings for the menu and
 * gallery callers. Some entries appear only when LicenseCheck reports the matching license types,
 * so the same call can return different arrays in different installations. A feature matches a
 * constant only if it is a DatasetFeature whose operation id equals the constant's id string.
 * fromID resolves an id through a map filled once at class load. The two getAllowed*Dims methods
 * map each constant to a set of allowed dimensions, falling back to all of 0 to 3.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.applapi.LayeredShellData;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DatasetOperationID implements IOperationID {
	/**
	 * Constructor arguments are, in order: id string, short name, description, icon file name.
	 * Short names repeat (all three ARRAY constants use "arr") and so do icons (both
	 * RESPONSESPECTRUM constants), so only the id string tells constants apart.
	 */
	ARRAY1D("Array1D", "arr", "Array_1D", "dataset_array1d.png"),

	ARRAY2D("Array2D", "arr", "Array_2D", "dataset_array2d.png"),

	ARRAY3D("Array3D", "arr", "Array_3D", "dataset_array3d.png"),

	AVERAGE("Average", "av", "Average", "cpl_average.png"),

	CONTOUR("Contour", "con", "Contour", "dataset_contour.png"),

	CUTLINE2D("CutLine2D", "cln", "Cut_line_2D", "dataset_cut_line2d.png"),

	CUTLINE3D("CutLine3D", "cln", "Cut_line_3D", "dataset_cut_line3d.png"),

	CUTPLANE("CutPlane", "cpl", "Cut_plane", "dataset_cut_plane.png"),

	CUTPOINT1D("CutPoint1D", "cpt", "Cut_point_1D", "dataset_cut_point1d.png"),

	CUTPOINT2D("CutPoint2D", "cpt", "Cut_point_2D", "dataset_cut_point2d.png"),

	CUTPOINT3D("CutPoint3D", "cpt", "Cut_point_3D", "dataset_cut_point3d.png"),

	EDGE2D("Edge2D", "edg", "Edge_2D", "dataset_edge_2d.png"),

	EDGE3D("Edge3D", "edg", "Edge_3D", "dataset_edge3d.png"),

	EXTRUDE1D("Extrude1D", "extr", "Extrusion_1D", "dataset_extrusion1d.png"),

	EXTRUDE2D("Extrude2D", "extr", "Extrusion_2D", "dataset_extrusion2d.png"),

	FILTER("Filter", "filt", "Filter", "data_set_filter.png"),

	GRID1D("Grid1D", "grid", "Grid_1D", "dataset_grid1d.png"),

	GRID2D("Grid2D", "grid", "Grid_2D", "dataset_grid2d.png"),

	GRID3D("Grid3D", "grid", "Grid_3D", "dataset_grid3d.png"),

	INTEGRAL("Integral", "int", "Integral", "cpl_integration.png"),

	INTERSECTIONPOINT2D("IntersectionPoint2D", "ip", "Intersection_point_2D", "dataset_intersection_point2d.png"),

	INTERSECTIONPOINT3D("IntersectionPoint3D", "ip", "Intersection_point_3D", "dataset_intersection_point3d.png"),

	ISOSURFACE("Isosurface", "iso", "Isosurface", "dataset_isosurface.png"),

	JOIN("Join", "join", "Join", "dataset_join.png"),

	LAYEREDMATERIAL("LayeredMaterial", "lshl", "Layered_material", "dataset_layered_shell.png"),

	MAXIMUM("Maximum", "max", "Maximum", "cpl_maximum.png"),

	MESH("Mesh", "mesh", "Mesh", "post_mesh_quality.png"),

	MINIMUM("Minimum", "min", "Minimum", "cpl_minimum.png"),

	MIRROR2D("Mirror2D", "mir", "Mirror_2D", "dataset_mirror2d.png"),

	MIRROR3D("Mirror3D", "mir", "Mirror_3D", "dataset_mirror3d.png"),

	PARAMETRIC1D("Parametric1D", "par", "Parametric_Extrusion_1D", "dataset_parametric_extrusion.png"),

	PARAMETRIC2D("Parametric2D", "par", "Parametric_Extrusion_2D", "dataset_parametric_extrusion2d.png"),

	PARCURVE2D("ParCurve2D", "pc", "Parameterized_curve_2D", "dataset_parametrized_curve2d.png"),

	PARCURVE3D("ParCurve3D", "pc", "Parameterized_curve_3D", "dataset_parametrized_curve3d.png"),

	PARSURFACE("ParSurface", "ps", "Parameterized_surface", "dataset_parametrized_surface.png"),

	PARTICLE("Particle", "part", "Particle", "dataset_particle.png"),

	PARTICLEBIN("ParticleBin", "pbin", "Particle_bin", "dataset_particle_bin.png"),

	RAY("Ray", "ray", "Ray", "dataset_ray.png"),

	RAYBIN("RayBin", "rbin", "Ray_bin", "dataset_ray_bin.png"),

	RECEIVER2D("Receiver2D", "re", "Receiver_2D", "dataset_receiver2d.png"),

	RECEIVER3D("Receiver3D", "re", "Receiver_3D", "dataset_receiver3d.png"),

	RESPONSESPECTRUM2D("ResponseSpectrum2D", "rs", "Response_spectrum_2D", "dataset_response_spectrum.png"),

	RESPONSESPECTRUM3D("ResponseSpectrum3D", "rs", "Response_spectrum_3D", "dataset_response_spectrum.png"),

	REVOLVE1D("Revolve1D", "rev", "Revolution_1D", "dataset_revolution1d.png"),

	REVOLVE2D("Revolve2D", "rev", "Revolution_2D", "dataset_revolution2d.png"),

	SECTOR2D("Sector2D", "sec", "Sector_2D", "dataset_sector2d.png"),

	SECTOR3D("Sector3D", "sec", "Sector_3D", "dataset_sector3d.png"),

	SHELL("Shell", "shl", "Shell", "dataset_shell.png"),

	SOLUTION("Solution", "dset", "Solution", "dataset_solution.png"),

	SURFACE("Surface", "surf", "Surface", "dataset_surface.png"),

	TIMEAVERAGE("TimeAverage", "tavg", "Time_average", "cpl_time_average.png"),

	TIMEINTEGRAL("TimeIntegral", "tint", "Time_integral", "cpl_time_integration.png");

	/**
	 * Returned by both toString and id, so every id array built below holds exactly the strings
	 * that fromID and isOfType(String) accept.
	 */
	private final String	idString;
	private final String	shortName;
	private final String	descr;
	private final String	icon;

	public static final String[] NONE = new String[0];

	DatasetOperationID(final String idString, final String shortName, final String descr, final String icon) {

		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
	}

	@Override
	public String toString() {
		// Gives the id string, not the constant name: CUTLINE2D yields "CutLine2D". Every grouping
		// method builds its arrays through this.
		return this.idString;
	}

	@Override
	public boolean isOfType(final PropFeature feature) {
		// Both tests must pass, so a feature of another family with an equal operation id gives
		// false. A null feature fails instanceof before getOperationID is called, and since equals
		// is called on this id, a null operation id gives false rather than throwing.
		if ((feature instanceof DatasetFeature
			&& this.id().equals(feature.getOperationID())))
			return true;
		return false;
	}

	@Override
	public boolean isOfType(final String id) {
		// Exact, case-sensitive match; a null id gives false.
		return this.id().equals(id);
	}

	public static boolean isOfType(final PropFeature f,
		final DatasetOperationID... ids) {
		// Returns at the first constant that matches; with no constants passed the result is
		// false.
		for (final DatasetOperationID id : ids)
			if (id.isOfType(f))
				return true;
		return false;
	}

	/**
	 * Four fixed rows with no license checks: the base row (solution, mesh, join, filter), then
	 * the rows of 3D, 2D and 1D cut, edge, surface and revolve ids. Each call allocates new
	 * arrays, so callers may change them.
	 */
	public static String[][] getMajor() {
		return new String[][] {
			{
				DatasetOperationID.SOLUTION.toString(),
				DatasetOperationID.MESH.toString(),
				DatasetOperationID.JOIN.toString(),
				DatasetOperationID.FILTER.toString() },
			{
				DatasetOperationID.CUTPLANE.toString(),
				DatasetOperationID.CUTLINE3D.toString(),
				DatasetOperationID.CUTPOINT3D.toString(),
				DatasetOperationID.SURFACE.toString(),
				DatasetOperationID.EDGE3D.toString() },

				{
					DatasetOperationID.CUTLINE2D.toString(),
				DatasetOperationID.CUTPOINT2D.toString(),
				DatasetOperationID.EDGE2D.toString(),
				DatasetOperationID.REVOLVE2D.toString() },

				{
					DatasetOperationID.CUTPOINT1D.toString(),
					DatasetOperationID.REVOLVE1D.toString() } };

	}

	public static String[][] getMinor3D() {
		// Typed as Object[] but holds the String[] from FlStringList.toArray, which lets the final
		// toArray into a String[][] succeed.
		final List<Object[]> baseGroups = new ArrayList<>();
		final FlStringList g1 = new FlStringList();
		// allowShell and allowResponseSpectrum both test the structural mechanics license, so
		// SHELL at the head and RESPONSESPECTRUM3D at the tail appear or vanish together.
		if (allowShell())
			g1.add(DatasetOperationID.SHELL.toString());
		g1.add(DatasetOperationID.ARRAY3D.toString());
		g1.add(DatasetOperationID.MIRROR3D.toString());
		g1.add(DatasetOperationID.SECTOR3D.toString());
		g1.add(DatasetOperationID.ISOSURFACE.toString());
		g1.add(DatasetOperationID.PARSURFACE.toString());
		g1.add(DatasetOperationID.PARCURVE3D.toString());
		g1.add(DatasetOperationID.GRID3D.toString());
		if (allowIntersectionPoint())
			g1.add(DatasetOperationID.INTERSECTIONPOINT3D.toString());
		if (allowReceiver())
			g1.add(DatasetOperationID.RECEIVER3D.toString());
		if (allowResponseSpectrum())
			g1.add(DatasetOperationID.RESPONSESPECTRUM3D.toString());

		// Always exactly one row. Only its length changes: 7 fixed ids plus up to 4 licensed ones.
		baseGroups.add(g1.toArray());
		return baseGroups.toArray(new String[baseGroups.size()][]);
	}

	/**
	 * Same shape as getMinor3D without a shell entry: one row of 8 fixed ids followed by up to 3
	 * licensed ones.
	 */
	public static String[][] getMinor2D() {
		final List<Object[]> baseGroups = new ArrayList<>();
		final FlStringList g2 = new FlStringList();
		g2.add(DatasetOperationID.ARRAY2D.toString());
		g2.add(DatasetOperationID.MIRROR2D.toString());
		g2.add(DatasetOperationID.SECTOR2D.toString());
		g2.add(DatasetOperationID.EXTRUDE2D.toString());
		g2.add(DatasetOperationID.CONTOUR.toString());
		g2.add(DatasetOperationID.PARAMETRIC2D.toString());
		g2.add(DatasetOperationID.PARCURVE2D.toString());
		g2.add(DatasetOperationID.GRID2D.toString());
		if (allowIntersectionPoint())
			g2.add(DatasetOperationID.INTERSECTIONPOINT2D.toString());
		if (allowReceiver())
			g2.add(DatasetOperationID.RECEIVER2D.toString());
		if (allowResponseSpectrum())
			g2.add(DatasetOperationID.RESPONSESPECTRUM2D.toString());
		baseGroups.add(g2.toArray());
		return baseGroups.toArray(new String[baseGroups.size()][]);
	}

	public static String[][] getMinorOther() {
		final List<Object[]> baseGroups = new ArrayList<>();
		final FlStringList g4 = new FlStringList();
		if (allowParticle()) {
			g4.add(DatasetOperationID.PARTICLE.toString());
			g4.add(DatasetOperationID.PARTICLEBIN.toString());
		}
		if (allowRay()) {
			g4.add(DatasetOperationID.RAY.toString());
			g4.add(DatasetOperationID.RAYBIN.toString());
		}
		if (allowLayeredShell())
			g4.add(DatasetOperationID.LAYEREDMATERIAL.toString());

		// The licensed row is added only when it is not empty, so the result has 2 or 3 rows. With
		// no particle, ray or layered-material license it is [1D row, evaluation row]. Callers
		// must not assume that row 0 is the licensed row.
		if (g4.size() > 0)
			baseGroups.add(g4.toArray());
		final FlStringList g3 = new FlStringList();
		g3.add(DatasetOperationID.ARRAY1D.toString());
		g3.add(DatasetOperationID.EXTRUDE1D.toString());
		g3.add(DatasetOperationID.PARAMETRIC1D.toString());
		g3.add(DatasetOperationID.GRID1D.toString());

		baseGroups.add(g3.toArray());
		final FlStringList g5 = new FlStringList();
		g5.add(DatasetOperationID.AVERAGE.toString());
		g5.add(DatasetOperationID.INTEGRAL.toString());
		g5.add(DatasetOperationID.MAXIMUM.toString());
		g5.add(DatasetOperationID.MINIMUM.toString());
		g5.add(DatasetOperationID.TIMEAVERAGE.toString());
		g5.add(DatasetOperationID.TIMEINTEGRAL.toString());

		baseGroups.add(g5.toArray());

		return baseGroups.toArray(new String[baseGroups.size()][]);
	}

	public static boolean allowIntersectionPoint() {
		// Three license types are passed in one array. Whether one or all of them are needed is
		// decided inside LicenseCheck.hasLicenses.
		return LicenseCheck.hasLicenses(new LicenseType[] {
			LicenseType.PARTICLETRACING, LicenseType.RAYOPTICS,
			LicenseType.ACOUSTICS });
	}

	public static boolean allowShell() {
		return LicenseCheck.hasLicense(LicenseType.STRUCTURALMECHANICS);
	}

	public static boolean allowLayeredShell() {
		// Joins LayeredShellData.licenseRequired with the structural mechanics license into one
		// array. The cast to LicenseType[] succeeds only if ArrayUtil.concat returns an array of
		// that runtime type.
		return LicenseCheck.hasLicenses(
			(LicenseType[]) ArrayUtil.concat(new LicenseType[][] { LayeredShellData.licenseRequired,
				{
					LicenseType.STRUCTURALMECHANICS } }));
	}

	public static boolean allowParticle() {
		return LicenseCheck
			.hasLicenses(new LicenseType[] { LicenseType.PARTICLETRACING, LicenseType.PLASMA });
	}

	public static boolean allowRay() {
		return LicenseCheck
			.hasLicenses(new LicenseType[] { LicenseType.RAYOPTICS, LicenseType.ACOUSTICS });
	}

	public static boolean allowReceiver() {
		return LicenseCheck.hasLicense(LicenseType.ACOUSTICS);
	}

	public static boolean allowResponseSpectrum() {
		return LicenseCheck.hasLicense(LicenseType.STRUCTURALMECHANICS);
	}

	/**
	 * Returns one flat array: a label string followed by ids. When groups1d is true, dim is
	 * ignored and the label is "Base_data_sets", followed by 4 fixed ids and up to 4 particle or
	 * ray ids.
	 */
	public static String[] getGalleryGrouped(final int dim,
		final boolean groups1d) {
		final FlStringList l = new FlStringList();
		if (groups1d) {
			l.add("Base_data_sets");
			l.add(
				new String[] { DatasetOperationID.SOLUTION.toString(),
					DatasetOperationID.MESH.toString(),
					DatasetOperationID.JOIN.toString(),
					DatasetOperationID.FILTER.toString() });
			if (allowParticle()) {
				l.add(DatasetOperationID.PARTICLE.toString());
				l.add(DatasetOperationID.PARTICLEBIN.toString());
			}
			if (allowRay()) {
				l.add(DatasetOperationID.RAY.toString());
				l.add(DatasetOperationID.RAYBIN.toString());
			}
			return l.toArray();
		}
		// The label is built from dim, e.g. 2 gives "2D_data_sets". The switch has no default, so
		// a dim outside 1 to 3 (say 0) returns only ["0D_data_sets"] with no ids.
		l.add(dim + "D_data_sets");
		switch (dim) {
		case 1:
			l.add(getGalleryGroup1D());
			break;
		case 2:
			l.add(getGalleryGroup2D());
			break;
		case 3:
			l.add(getGalleryGroup3D());
		}
		return l.toArray();
	}

	/**
	 * Surface and Edge3D come first, then the licensed shell and layered-material ids, then 6
	 * fixed ids, then the licensed intersection-point and receiver ids. Unlike getMinor3D, this
	 * list has no GRID3D or RESPONSESPECTRUM3D.
	 */
	private static String[] getGalleryGroup3D() {
		final FlStringList l = new FlStringList(
			new String[] { DatasetOperationID.SURFACE.toString(),
				DatasetOperationID.EDGE3D.toString() });
		if (allowShell())
			l.add(DatasetOperationID.SHELL.toString());
		if (allowLayeredShell())
			l.add(DatasetOperationID.LAYEREDMATERIAL.toString());
		l.add(new String[] { DatasetOperationID.ARRAY3D.toString(),
			DatasetOperationID.MIRROR3D.toString(),
			DatasetOperationID.SECTOR3D.toString(),
			DatasetOperationID.ISOSURFACE.toString(),
			DatasetOperationID.PARSURFACE.toString(),
			DatasetOperationID.PARCURVE3D.toString() });
		if (allowIntersectionPoint())
			l.add(DatasetOperationID.INTERSECTIONPOINT3D.toString());
		if (allowReceiver())
			l.add(DatasetOperationID.RECEIVER3D.toString());
		return l.toArray();
	}

	/**
	 * Nine fixed ids, then up to two licensed ones. There is no GRID2D or RESPONSESPECTRUM2D here.
	 */
	private static String[] getGalleryGroup2D() {
		final FlStringList l = new FlStringList(
			new String[] { DatasetOperationID.EDGE2D.toString(),
			DatasetOperationID.REVOLVE2D.toString(),
			DatasetOperationID.ARRAY2D.toString(),
			DatasetOperationID.MIRROR2D.toString(),
			DatasetOperationID.SECTOR2D.toString(),
			DatasetOperationID.EXTRUDE2D.toString(),
			DatasetOperationID.CONTOUR.toString(),
			DatasetOperationID.PARAMETRIC2D.toString(),
			DatasetOperationID.PARCURVE2D.toString() });
		if (allowIntersectionPoint())
			l.add(DatasetOperationID.INTERSECTIONPOINT2D.toString());
		if (allowReceiver())
			l.add(DatasetOperationID.RECEIVER2D.toString());
		return l.toArray();
	}

	/**
	 * Fixed five ids with no license check. A new array is built on each call.
	 */
	private static String[] getGalleryGroup1D() {
		return new String[] { DatasetOperationID.CUTPOINT1D.toString(),
			DatasetOperationID.REVOLVE1D.toString(),
			DatasetOperationID.ARRAY1D.toString(),
			DatasetOperationID.EXTRUDE1D.toString(),
			DatasetOperationID.PARAMETRIC1D.toString() };
	}

	/**
	 * Order here is average, integral, maximum, time average, time integral, minimum. The
	 * evaluation row in getMinorOther puts minimum before the time entries.
	 */
	public static String[] getEval() {
		return new String[] { DatasetOperationID.AVERAGE.toString(),
			DatasetOperationID.INTEGRAL.toString(),
			DatasetOperationID.MAXIMUM.toString(),
			DatasetOperationID.TIMEAVERAGE.toString(),
			DatasetOperationID.TIMEINTEGRAL.toString(),
			DatasetOperationID.MINIMUM.toString() };
	}

	public static String[] getGrid() {
		return new String[] { DatasetOperationID.GRID3D.toString(),
			DatasetOperationID.GRID2D.toString(),
			DatasetOperationID.GRID1D.toString() };
	}

	/**
	 * Follows declaration order through values(), which hands back a fresh array each call. Adding
	 * a constant changes both the length and the positions in the result.
	 */
	public static final String[] ALL() {
		final DatasetOperationID[] values = values();
		final String[] ids = new String[values.length];
		for (int i = 0; i < values.length; i++)
			ids[i] = values[i].toString();
		return ids;
	}

	/**
	 * Only the four plain evaluation kinds count. Features of type TIMEAVERAGE or TIMEINTEGRAL
	 * give false here, though getEval lists them.
	 */
	public static final boolean isEvaluation(final PropFeature f) {
		return isOfType(f, new DatasetOperationID[] {
			DatasetOperationID.AVERAGE, DatasetOperationID.INTEGRAL,
			DatasetOperationID.MAXIMUM, DatasetOperationID.MINIMUM });
	}

	/** The same for an operation id. */
	public static final boolean isEvaluation(final String id) {
		// Matches the raw id string with no feature-type check. "Average" gives true;
		// "TimeAverage" gives false.
		for (DatasetOperationID t : new DatasetOperationID[] { AVERAGE, INTEGRAL, MAXIMUM, MINIMUM })
			if (t.isOfType(id))
				return true;
		return false;
	}

	public static final boolean isCutLine(final PropFeature f) {
		return isOfType(f, new DatasetOperationID[] {
			DatasetOperationID.CUTLINE2D, DatasetOperationID.CUTLINE3D });
	}

	public static final boolean isCutPoint(final PropFeature f) {
		return isOfType(f, new DatasetOperationID[] {
			DatasetOperationID.CUTPOINT1D, DatasetOperationID.CUTPOINT2D,
			DatasetOperationID.CUTPOINT3D });
	}

	/**
	 * Negates a membership test over seven id strings. "Contour" gives true and "Surface" gives
	 * false, and so does any id outside the list.
	 */
	public static final boolean supportsPreviewPlot(final String id) {
		return !ArrayUtil
			.contains(new String[] { DatasetOperationID.AVERAGE.idString,
				DatasetOperationID.EDGE2D.idString,
				DatasetOperationID.EDGE3D.idString,
				DatasetOperationID.INTEGRAL.idString,
				DatasetOperationID.MAXIMUM.idString,
				DatasetOperationID.MINIMUM.idString,
				DatasetOperationID.SURFACE.idString }, id);
	}

	public String getMenuActionTag() {
		// Prefixes the id string, e.g. JOIN gives "dataset_Join".
		return "dataset_" + id();
	}

	@Override
	public String descr() {
		return this.descr;
	}

	@Override
	public String id() {
		return this.idString;
	}

	@Override
	public String shortName() {
		return this.shortName;
	}

	@Override
	public String getIcon() {
		return this.icon;
	}

	/**
	 * Declared before the static block, so the map exists when the block runs. By then the enum
	 * constants are already built, so values() is complete. If two constants ever shared an id
	 * string, the later one would replace the earlier one here.
	 */
	private static final Map<String, DatasetOperationID> idLookup = new HashMap<>();

	static {
		for (final DatasetOperationID e : values())
			idLookup.put(e.id(), e);
	}

	public static DatasetOperationID fromID(final String id) {
		// Case-sensitive lookup: "array1d" gives null, as do any unknown id and null.
		return idLookup.get(id);
	}

	/**
	 * Returns a new array with values in ascending order on each call. Passing null throws
	 * NullPointerException at the enum switch.
	 */
	public static int[] getAllowedCoordDims(final DatasetOperationID ds) {
		switch (ds) {
		case ARRAY1D:
		case GRID1D:
			return new int[] { 1 };
		case ARRAY2D:
		case CONTOUR:
		case EXTRUDE1D:
		case GRID2D:
		case INTERSECTIONPOINT2D:
		case MIRROR2D:
		case PARAMETRIC1D:
		case RECEIVER2D:
		case REVOLVE1D:
		case SECTOR2D:
			return new int[] { 2 };
		// SHELL is listed here with ARRAY3D and the other 3D kinds, so it allows only coordinate
		// dimension 3, while getAllowedSpaceDims puts it in the 2 group.
		case ARRAY3D:
		case EXTRUDE2D:
		case GRID3D:
		case INTERSECTIONPOINT3D:
		case ISOSURFACE:
		case MIRROR3D:
		case PARAMETRIC2D:
		case RECEIVER3D:
		case REVOLVE2D:
		case SECTOR3D:
		case SHELL:
			return new int[] { 3 };
		case AVERAGE:
		case INTEGRAL:
		case MAXIMUM:
		case MINIMUM:
			return new int[] { 0 };
		// The cut-line, edge and parameterized-curve kinds allow 1 plus the dimension in their
		// name: CUTLINE3D gives {1, 3}.
		case CUTLINE2D:
		case EDGE2D:
		case PARCURVE2D:
			return new int[] { 1, 2 };
		case CUTLINE3D:
		case EDGE3D:
		case PARCURVE3D:
			return new int[] { 1, 3 };
		case CUTPLANE:
		case LAYEREDMATERIAL:
		case PARSURFACE:
		case SURFACE:
			return new int[] { 2, 3 };
		case CUTPOINT1D:
			return new int[] { 0, 1 };
		case CUTPOINT2D:
			return new int[] { 0, 2 };
		case CUTPOINT3D:
			return new int[] { 0, 3 };
		// Only the 2D response spectrum is listed. RESPONSESPECTRUM3D falls through to the
		// default.
		case RESPONSESPECTRUM2D:
			return new int[] { 0, 1, 2 };
		}
		// Reached by every constant not listed above, such as SOLUTION, MESH, JOIN, FILTER,
		// TIMEAVERAGE, TIMEINTEGRAL, the particle and ray kinds, and RESPONSESPECTRUM3D.
		// TIMEAVERAGE therefore gives {0, 1, 2, 3}, while AVERAGE gives {0}.
		return new int[] { 0, 1, 2, 3 };
	}

	/**
	 * Kept beside getAllowedCoordDims, and the two often differ for one constant: CUTLINE3D gives
	 * {1} here but {1, 3} there, and SURFACE gives {2} here but {2, 3} there. A null argument
	 * throws NullPointerException at the switch.
	 */
	public static int[] getAllowedSpaceDims(final DatasetOperationID ds) {
		switch (ds) {
		case ARRAY1D:
		case CONTOUR:
		case CUTLINE2D:
		case CUTLINE3D:
		case EDGE2D:
		case EDGE3D:
		case GRID1D:
		case PARCURVE2D:
		case PARCURVE3D:
			return new int[] { 1 };
		case ARRAY2D:
		case CUTPLANE:
		case EXTRUDE1D:
		case GRID2D:
		case ISOSURFACE:
		case MIRROR2D:
		case PARAMETRIC1D:
		case PARSURFACE:
		case REVOLVE1D:
		case SECTOR2D:
		case SHELL:
		case SURFACE:
			return new int[] { 2 };
		case ARRAY3D:
		case EXTRUDE2D:
		case GRID3D:
		case MIRROR3D:
		case PARAMETRIC2D:
		case REVOLVE2D:
		case SECTOR3D:
			return new int[] { 3 };
		case AVERAGE:
		case CUTPOINT1D:
		case CUTPOINT2D:
		case CUTPOINT3D:
		case INTEGRAL:
		case INTERSECTIONPOINT2D:
		case INTERSECTIONPOINT3D:
		case MAXIMUM:
		case MINIMUM:
		case RECEIVER2D:
		case RECEIVER3D:
			return new int[] { 0 };
		// Layered material is the only kind with a two-value set in this method.
		case LAYEREDMATERIAL:
			return new int[] { 2, 3 };
		case RESPONSESPECTRUM2D:
			return new int[] { 0, 1, 2 };
		}
		// Same fallback as getAllowedCoordDims, reached by the same unlisted constants. A constant
		// added to the enum lands here unless a case is written for it.
		return new int[] { 0, 1, 2, 3 };
	}
}

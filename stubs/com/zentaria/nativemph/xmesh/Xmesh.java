// Stand-in for the solver's native extended mesh (the discretization of a model).
// The kernel is not part of this build: this lets the calling code run and computes nothing. It
// keeps what the model gives it as plain data: the geometries' meshes, scales and coordinate names,
// and the model's constants and inline functions from the element syntax (elconst, elinline; an
// interpolation of a table, elinterp, as its linear pieces, and a piecewise function, elpiecewise, as
// its pieces, each of one argument and extrapolated by their end values or, an interior or linear
// extrapolation, by their end pieces), and the probes' variables (elprobe), which XmeshEvaluator evaluates,
// at the mesh's points (it has no elements: an integral over lines, surfaces or volumes has no points,
// data on selected edges their values at the edges' vertices, and data on surfaces or volumes at no point),
// and on a 2D domain's cut where an expression has a level (a cut line's) at points along that line.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativejni.NativeModelEntityProvider;
import com.zentaria.nativemph.geom.AbstractGeom;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.BinaryDependency;
import com.zentaria.nativeutil.NativeParams;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.nativeutil.ParamStruct;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.IUnitConverter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Xmesh implements NativeResource, BinaryDependency {
	private int dofVersion;
	private String[] elementSyntax;
	private NativeModelEntityProvider entityProvider;
	private String[][] fieldCompNames;
	private String[][] fieldCompNamesInternal;
	private String[][] fieldComps;
	private String[] fieldNames;
	private String[][] fieldVariables;
	private String[][] fieldXmeshVariables;
	private int id;
	private long identifyingTag;
	private String[] initElementSyntax;
	private String[] initElements;
	private XMESH_DISTR_TYPE initializationData;
	private boolean locked;
	private String[] meshCases;
	private boolean meshInterior;
	private String modelTag;
	private long nativeId;
	private long nativeInstanceId;
	private boolean option;
	private long pointer;
	private long sizeInMemory;
	private boolean transientValue;
	private AfterBuildData userParameters;
	/** The model's constants, name and expression, by full name (root.L) and in the root by short name too. */
	private final Map<String, String> constants = new LinkedHashMap<String, String>();
	/** The model's inline functions, their arguments and then their expression, by full name and in the root by short name too. */
	private final Map<String, String[]> functions = new LinkedHashMap<String, String[]>();
	/** The probes' variables (elprobe), each its element's fields (name, probe, type, expr, table, window). */
	private final List<Map<String, String>> probes = new ArrayList<Map<String, String>>();
	/** The coordinate names of each frame of the geometries, such as {x, y}. */
	private final List<String[]> coordinateNames = new ArrayList<String[]>();
	/** The scale of each geometry, by its index. */
	private final Map<Integer, Double> geomScales = new HashMap<Integer, Double>();
	/** The scope of each geometry's component (root.comp1.), by the geometry's index. */
	private final Map<Integer, String> modelScopes = new TreeMap<Integer, String>();
	/** The mesh of each geometry's mesh cases, by the geometry's index and the case. */
	private final Map<Integer, Map<Integer, Mesh>> meshes = new HashMap<Integer, Map<Integer, Mesh>>();
	/** The number (index) of each geometry, by its tag, in the order they were added. */
	private final Map<String, Integer> geomNums = new LinkedHashMap<String, Integer>();

	/** An xmesh with the default distribution. */
	public Xmesh() {
		this(XMESH_DISTR_TYPE.DEFAULT);
	}

	public Xmesh(XMESH_DISTR_TYPE xMESH_DISTR_TYPE) {
	}

	public Xmesh(Xmesh xmesh) {
	}

	public void addExtraDimDomains(int i, int i2, int[] ints, List<Integer> list) {
	}

	public void addFileResource(String s, String s2) {
	}

	/** Keeps the coordinate names of the geometry's frames (stringss, one row a frame). */
	public void addGeom(int i, Geom geom, double d, Mesh mesh, boolean b, String[][] stringss, String[] strs, String s, long l, String s2, String s3, long l2) {
		addGeom(i, geom, d, mesh, b, stringss, strs, s);
	}

	public void addGeom(int i, Geom geom, double d, Mesh mesh, boolean b, String[][] stringss, String[] strs, String s) {
		geomScales.put(i, d);
		geomNums.put(s, i);
		for (String[] names : stringss)
			coordinateNames.add(names);
	}

	List<String[]> getCoordinateNames() {
		return coordinateNames;
	}

	Map<String, String> getConstants() {
		return constants;
	}

	Map<String, String[]> getFunctions() {
		return functions;
	}

	List<Map<String, String>> getProbes() {
		return probes;
	}

	public void addGeomAlias(int i, String s) {
	}

	public void addMesh(int i, Mesh mesh, String s, int i2, int[] ints) {
		addMesh(i, mesh, s, ints);
	}

	public void addMesh(int i, Mesh mesh, Object o, int i2, int[] ints) {
		addMesh(i, mesh, (String) null, ints);
	}

	/** The mesh of geometry i in the mesh cases ints. */
	public void addMesh(int i, Mesh mesh, String s, int[] ints) {
		for (int mcase : ints)
			meshes.computeIfAbsent(i, k -> new HashMap<Integer, Mesh>()).put(mcase, mesh);
	}

	public void approximateSpline(NativeParams nativeParams, NativeParams nativeParams2) {
	}

	public void assignValues(String[] strs, String[] strs2, PostArgs postArgs, double[] doubles, double[] doubles2, double[] doubles3, IUnitConverter iUnitConverter) {
	}

	public static void clearMatlab() {
	}

	public static void clearSolutions() {
	}

	public Mesh createMesh(PostArgs postArgs) {
		return null;
	}

	public static int[][] decomposeChains(int[] ints, int[] ints2, boolean b) {
		return new int[0][];
	}

	/** The sums of the expressions over the nodes of the entities: as their integrals (evaluateData), the nodes being the mesh's points. */
	public double[][][] evaluateArray(String[] strs, PostArgs postArgs, IUnitConverter iUnitConverter) {
		return evaluateData(strs, postArgs, iUnitConverter);
	}

	/**
	 * The integrals of the expressions over the entities of dimension "edim" (those numbered in
	 * "dl"): per expression a row of one value per solution, the sum of its values at the points
	 * that evaluateInto evaluates at. The mesh has no elements, so only points (edim 0) have any;
	 * over lines (evaluated at their vertices), surfaces and volumes there are none, and no row.
	 */
	public double[][][] evaluateData(String[] strs, PostArgs postArgs, IUnitConverter iUnitConverter) {
		com.zentaria.nativemph.post.PostData data = new com.zentaria.nativemph.post.PostData(0, postArgs.has("edim") ? postArgs.getInt("edim") : 0);
		evaluateInto(strs, postArgs, data, iUnitConverter);
		double[][] points = data.getCoordinates();
		double[][] rows = data.getDim() != 0 || points == null || points.length == 0 || points[0].length == 0 || strs.length == 0 ? new double[0][] : data.getData();
		double[][][] sums = new double[strs.length][rows.length == 0 ? 0 : 1][rows.length == 0 ? 0 : rows.length / strs.length];
		for (int r = 0; r < rows.length; r++)
			for (double value : rows[r])
				sums[r % strs.length][0][r / strs.length] += value;
		return sums;
	}

	public void evaluate(PostArgs postArgs, com.zentaria.nativemph.post.PostData postData, IUnitConverter iUnitConverter) {
	}

	/**
	 * Evaluates the expressions at the points of the mesh of geometry "geomnum" in mesh case "mcase"
	 * into postData: the mesh has no elements, so only data on points (of element dimension 0) get
	 * values, at the mesh's vertices (those numbered in "dl" where it is given; a mesh without the
	 * vertex gives none), with their coordinates, and data on edges numbered in "dl" at their
	 * vertices, each edge's start and end (the edge's number their dom, its parameter s1 0 and 1),
	 * with no elements.
	 */
	public void evaluateInto(String[] strs, PostArgs postArgs, com.zentaria.nativemph.post.PostData postData, IUnitConverter iUnitConverter) {
		if (postArgs.has("isoexpr") && postData.getDim() == 2 && postData.getSDim() == 2) {
			evaluateIsoLines(strs, postArgs, postData, iUnitConverter);
			return;
		}
		Mesh mesh = getMesh(postArgs.has("geomnum") ? postArgs.getInt("geomnum") : 0, postArgs.has("mcase") ? postArgs.getInt("mcase") : 0);
		double[][] vertices = mesh != null ? mesh.vertexCoord() : new double[0][];
		int[][] edges = postData.getDim() == 1 && postArgs.has("dl") && mesh != null ? mesh.getEntities().edgeStartEnd() : null;
		if (postData.getDim() != 0) {
			// no elements: the values, as many as the expressions of each solution, at no point (on edges, at their vertices)
			postData.setElements(new int[postData.getDim() + 1][0]);
			if (edges == null) {
				new XmeshEvaluator(this, postArgs, new double[Math.max(vertices.length, 1)][0]).evaluate(strs, postArgs, postData, iUnitConverter);
				return;
			}
		}
		int count = edges != null ? edges[0].length : vertices.length > 0 ? vertices[0].length : 0;
		int[] dl = postArgs.has("dl") ? java.util.Arrays.stream(postArgs.getInts("dl")).filter(v -> v >= 1 && v <= count).toArray()
				: java.util.stream.IntStream.rangeClosed(1, count).toArray();
		// the vertices evaluated at, and the entity each is on (an edge's start and end, both on the edge)
		int[] at = edges == null ? dl : java.util.Arrays.stream(dl).flatMap(e -> java.util.stream.IntStream.of(edges[0][e - 1], edges[1][e - 1])).toArray();
		double[][] points = new double[vertices.length][at.length];
		for (int k = 0; k < vertices.length; k++)
			for (int p = 0; p < at.length; p++)
				points[k][p] = vertices[k][at[p] - 1];
		postData.setCoordinates(points);
		XmeshEvaluator evaluator = new XmeshEvaluator(this, postArgs, points, edges == null ? dl : java.util.Arrays.stream(dl).flatMap(e -> java.util.stream.IntStream.of(e, e)).toArray());
		if (edges != null) {
			com.zentaria.nativemph.post.PostData s1 = new com.zentaria.nativemph.post.PostData(0, 0);
			s1.setData(new double[][] { java.util.stream.IntStream.range(0, at.length).mapToDouble(p -> p % 2).toArray() });
			evaluator.setData("s1", s1);
		}
		evaluator.evaluate(strs, postArgs, postData, iUnitConverter);
	}

	/**
	 * The cut of a 2D domain where the iso expression ("isoexpr", linear in the coordinates) has one
	 * of its levels ("isolevels"): as the mesh has no elements to cut, each level's line across the
	 * box of the mesh's vertices, in as many segments as the refinement asks ("refine"; where it is
	 * auto, one and "refineadd" more), its points' coordinates and the expressions evaluated there.
	 */
	private void evaluateIsoLines(String[] strs, PostArgs postArgs, com.zentaria.nativemph.post.PostData postData, IUnitConverter iUnitConverter) {
		Mesh mesh = getMesh(postArgs.has("geomnum") ? postArgs.getInt("geomnum") : 0, postArgs.has("mcase") ? postArgs.getInt("mcase") : 0);
		double[][] vertices = mesh != null ? mesh.vertexCoord() : new double[2][0];
		int segments = Math.max(1, "auto".equals(postArgs.getString("refine"))
				? 1 + (postArgs.has("refineadd") ? postArgs.getInt("refineadd") : 0) : postArgs.has("refine") ? postArgs.getInt("refine") : 1);
		// the iso expression at the origin and at (1, 0) and (0, 1): its value there and its gradient
		com.zentaria.nativemph.post.PostData probe = new com.zentaria.nativemph.post.PostData(0, 0);
		new XmeshEvaluator(this, postArgs, new double[][] { { 0, 1, 0 }, { 0, 0, 1 } }).evaluate(new String[] { postArgs.getString("isoexpr") }, postArgs, probe, iUnitConverter);
		double f0 = probe.getData()[0][0];
		double[] g = { probe.getData()[0][1] - f0, probe.getData()[0][2] - f0 };
		double norm = g[0] * g[0] + g[1] * g[1];
		List<double[]> points = new ArrayList<double[]>();
		for (double level : postArgs.getDoubles("isolevels")) {
			// the line's point nearest to the origin and its direction, and the stretch [t0, t1] of it in the box
			double[] p0 = { g[0] * (level - f0) / norm, g[1] * (level - f0) / norm }, d = { g[1], -g[0] };
			double t0 = Double.NEGATIVE_INFINITY, t1 = Double.POSITIVE_INFINITY;
			for (int k = 0; k < 2; k++) {
				double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
				for (double x : vertices[k]) {
					lo = Math.min(lo, x);
					hi = Math.max(hi, x);
				}
				if (d[k] != 0) {
					t0 = Math.max(t0, Math.min((lo - p0[k]) / d[k], (hi - p0[k]) / d[k]));
					t1 = Math.min(t1, Math.max((lo - p0[k]) / d[k], (hi - p0[k]) / d[k]));
				} else if (p0[k] < lo || p0[k] > hi)
					t1 = Double.NEGATIVE_INFINITY;
			}
			for (int n = 0; norm > 0 && t0 < t1 && n <= segments; n++) {
				double t = t0 + (t1 - t0) * n / segments;
				points.add(new double[] { p0[0] + t * d[0], p0[1] + t * d[1] });
			}
		}
		double[][] coordinates = new double[2][points.size()];
		postData.setCoordinates(coordinates);
		if (points.isEmpty())
			return;
		int[][] elements = new int[2][points.size() - points.size() / (segments + 1)];
		for (int p = 0; p < points.size(); p++) {
			coordinates[0][p] = points.get(p)[0];
			coordinates[1][p] = points.get(p)[1];
			if (p % (segments + 1) < segments) {
				elements[0][p - p / (segments + 1)] = p;
				elements[1][p - p / (segments + 1)] = p + 1;
			}
		}
		postData.setElements(elements);
		new XmeshEvaluator(this, postArgs, coordinates).evaluate(strs, postArgs, postData, iUnitConverter);
	}

	/** The box of the points of each domain of the mesh of geometry i in mesh case i2: a row per domain, the least and the greatest of each coordinate. */
	double[][] getDomainBoxes(int i, int i2) {
		Mesh mesh = getMesh(i, i2);
		double[][] coordinates = mesh != null ? mesh.vertexCoord() : new double[0][];
		int sdim = coordinates.length;
		if (sdim == 0 || mesh.numEntities(sdim) == 0)
			return new double[0][];
		int[][] points = mesh.createGeomAdj(new int[][] { { sdim }, { 0 } }).adj(sdim, 0);
		double[][] boxes = new double[points.length - 1][2 * sdim];
		for (int domain = 1; domain < points.length; domain++)
			for (int k = 0; k < sdim; k++) {
				boxes[domain - 1][2 * k] = Double.POSITIVE_INFINITY;
				boxes[domain - 1][2 * k + 1] = Double.NEGATIVE_INFINITY;
				for (int p : points[domain]) {
					boxes[domain - 1][2 * k] = Math.min(boxes[domain - 1][2 * k], coordinates[k][p - 1]);
					boxes[domain - 1][2 * k + 1] = Math.max(boxes[domain - 1][2 * k + 1], coordinates[k][p - 1]);
				}
			}
		return boxes;
	}

	public Mesh extractMesh(int i, int i2) {
		return null;
	}

	public int getClosedFlag(int i) {
		return 0;
	}

	public int getDofCount(int i) {
		return 0;
	}

	public int getDofVersion() {
		return dofVersion;
	}

	public String[][] getFieldCompNames() {
		return fieldCompNames;
	}

	public String[][] getFieldCompNamesInternal() {
		return fieldCompNamesInternal;
	}

	/** The components of each field discretized: none. */
	public String[][] getFieldComponents() {
		return new String[0][];
	}

	public String[][] getFieldComps() {
		return fieldComps;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	public int getGeomIndex(String s) {
		return 0;
	}

	/** The number of the geometry of tag s; -1 for one the xmesh does not hold. */
	public int getGeomNum(String s) {
		return geomNums.getOrDefault(s, -1);
	}

	/** The numbers of the geometries, in the order of {@link #getGeomTags}. */
	public int[] getGeomNums() {
		return geomNums.values().stream().mapToInt(Integer::intValue).toArray();
	}

	public double getGeomScale(int i) {
		return geomScales.getOrDefault(i, 1.0);
	}

	public String[] getGeomTags() {
		return geomNums.keySet().toArray(new String[0]);
	}

	public AbstractGeom getGeometry(int i) {
		return null;
	}

	public int getId() {
		return id;
	}

	public long getIdentifyingTag() {
		return identifyingTag;
	}

	/**
	 * Answers the information request in (its "info") into out, from what the xmesh holds: no field is discretized, so
	 * there are no degrees of freedom ("ndofs" 0, "fieldndofs" 0 for each field component, "dofs.*" none); the element
	 * types of the mesh of geometry "geomnum" in mesh case "mcase" (of each geometry's where none is given), its nodes
	 * ("nodes" + geomnum: the mesh's points, with no degrees of freedom at them) and its elements of "meshtype"
	 * ("elements" + geomnum + "." + type: each element's nodes as the mesh gives them, and no degrees of freedom).
	 */
	public Object getInfo(AfterBuildData in, AfterBuildData out) {
		int mcase = in.hasKey("mcase") ? in.getInt("mcase") : 0, num = in.hasKey("geomnum") ? in.getInt("geomnum") : 0;
		Mesh mesh = getMesh(num, mcase);
		switch (in.getString("info")) {
		case "ndofs" -> out.setInt("ndofs", getNumDofs(mcase));
		case "fieldndofs" -> out.setIntArray("fieldndofs", new int[in.hasKey("fieldcomp") ? in.getStringMatrix("fieldcomp").length : 0]);
		case "meshtypes" -> out.setStrings("types", (in.hasKey("geomnum") ? java.util.stream.Stream.ofNullable(mesh)
				: meshes.values().stream().map(cases -> cases.get(mcase)).filter(java.util.Objects::nonNull))
				.flatMap(m -> java.util.Arrays.stream(m.getElementTypes())).distinct().toArray(String[]::new));
		case "elements" -> {
			String type = in.getString("meshtype"), key = "elements" + num + "." + type + ".";
			int n = mesh != null ? mesh.getNumElements(type) : 0;
			out.put(key + "nodes", mesh != null ? mesh.getElements(type, 0, n) : new int[0][]);
			out.put(key + "dofs", new int[n][0]);
			out.put(key + "lnodes", new double[0][]);
			out.put(key + "ldofs_name", new String[0]);
			out.put(key + "ldofs_coord", new double[0][]);
		}
		default -> {
			for (String field : in.getStrings("out")) {
				if (field.equals("nodes.coords"))
					out.put("nodes" + num + ".coords", mesh != null ? mesh.vertexCoord() : new double[0][]);
				else if (field.startsWith("nodes."))
					out.put("nodes" + num + "." + field.substring("nodes.".length()), field.equals("nodes.names") ? new String[0] : new int[0][]);
				else
					out.put(field, field.endsWith("coords") ? new double[0][] : field.equals("dofs.names") ? new String[0] : new int[0]);
			}
		}
		}
		return out;
	}

	public XMESH_DISTR_TYPE getInitializationData() {
		return initializationData;
	}

	/** The mesh of geometry i in mesh case i2. */
	public Mesh getMesh(int i, int i2) {
		return meshes.getOrDefault(i, Map.of()).get(i2);
	}

	public Mesh getMesh(int i) {
		return getMesh(i, 0);
	}

	public String[] getMeshCases() {
		return meshCases;
	}

	/** The indices of the mesh parts, one per mesh case. */
	public int[] getMeshParts() {
		int[] parts = new int[meshCases == null ? 0 : meshCases.length];
		for (int i = 0; i < parts.length; i++)
			parts[i] = i;
		return parts;
	}

	public FlStringList getMeshTags(int i) {
		return null;
	}

	public Object getNativeData() {
		return null;
	}

	public long getNativeId() {
		return nativeId;
	}

	public long getNativeInstanceId() {
		return nativeInstanceId;
	}

	public int getNumDofs(int i) {
		return 0;
	}

	public long getPointer() {
		return pointer;
	}

	public long getSizeInMemory() {
		return sizeInMemory;
	}

	/** The number of degrees of freedom of each mesh part: none, as no field is discretized here. */
	public int[] getSizes() {
		return new int[getMeshParts().length];
	}

	public String getTag(int i) {
		return null;
	}

	public boolean hasGeometry(int i) {
		return false;
	}

	public void init() {
	}

	public void initGeoms() {
	}

	public boolean isLocked() {
		return locked;
	}

	public static void m() {
	}

	public int newScope() {
		return 0;
	}

	public void prepare() {
	}

	public void query(ParamStruct paramStruct, ParamStruct paramStruct2) {
	}

	public void release() {
	}

	public void release(int i) {
	}

	public void releaseScope(int i) {
	}

	public void restore(NativeModelEntityProvider nativeModelEntityProvider, AfterBuildData afterBuildData) {
	}

	public void restore(int i) {
	}

	public void setAttachPoints(int i, int[] ints) {
	}

	/**
	 * Keeps the element syntax, and from it the model's constants and inline functions: an element
	 * is a record of keys and values, {elem, elconst, var, {name, expression, ...}} or
	 * {args, {argument, ...}, ..., elem, elinline, expr, expression, ..., name, name}.
	 */
	public void setElementSyntax(String[] strs) {
		this.elementSyntax = strs;
		probes.clear();
		for (String element : strs) {
			List<Element> fields;
			try {
				fields = children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(element)))
						.getDocumentElement());
			} catch (Exception e) {
				throw new IllegalArgumentException("Element syntax: " + element, e);
			}
			Map<String, Element> record = new HashMap<String, Element>();
			for (int k = 0; k + 1 < fields.size(); k += 2)
				record.put(fields.get(k).getTextContent(), fields.get(k + 1));
			String elem = record.containsKey("elem") ? record.get("elem").getTextContent() : null;
			if ("elconst".equals(elem) && record.containsKey("var")) {
				List<Element> vars = children(record.get("var"));
				for (int v = 0; v + 1 < vars.size(); v += 2)
					putScoped(constants, vars.get(v).getTextContent(), vars.get(v + 1).getTextContent());
			} else if ("elinline".equals(elem)) {
				List<String> definition = new ArrayList<String>();
				for (Element arg : children(record.get("args")))
					definition.add(arg.getTextContent());
				definition.add(record.get("expr").getTextContent());
				putScoped(functions, record.get("name").getTextContent(), definition.toArray(new String[0]));
			} else if ("elinterp".equals(elem) && record.containsKey("x") && children(record.get("x")).size() > 1) {
				List<String> x = texts(record.get("x")), y = texts(record.get("data")), pieces = new ArrayList<String>();
				for (int i = 0; i + 1 < x.size(); i++)
					pieces.add("(" + y.get(i) + ")+((" + y.get(i + 1) + ")-(" + y.get(i) + "))*(x-(" + x.get(i) + "))/((" + x.get(i + 1) + ")-(" + x.get(i) + "))");
				putScoped(functions, texts(record.get("name")).get(0), pieces(x, pieces, "x", !"linear".equals(texts(record.get("extmethod")).get(0))));
			} else if ("elprobe".equals(elem)) {
				// a probe's variable: its expression, at a point with the point's coordinates for the coordinates; over a
				// selection the expression itself (the mesh has no elements to average, integrate or search over)
				Map<String, String> probe = new HashMap<String, String>();
				for (String key : List.of("name", "probe", "type", "expr", "table", "window"))
					probe.put(key, record.get(key).getTextContent());
				String expr = probe.get("expr");
				for (int i = 0; record.containsKey("coords") && i < texts(record.get("coords")).size(); i++)
					expr = expr.replaceAll("\\b" + texts(record.get("coordnames")).get(i) + "\\b", "(" + texts(record.get("coords")).get(i) + ")");
				putScoped(constants, probe.get("name"), expr);
				probes.add(probe);
			} else if ("elpiecewise".equals(elem)) {
				String ext = record.get("extmethod").getTextContent();
				putScoped(functions, record.get("name").getTextContent(),
						pieces(texts(record.get("intervals")), texts(record.get("expr")), record.get("args").getTextContent(), !"interior".equals(ext)));
			}
		}
	}

	/** The texts of a field's entries (the field's own text where it has none). */
	private static List<String> texts(Element field) {
		List<String> texts = new ArrayList<String>();
		for (Element e : children(field))
			texts.add(e.getTextContent());
		if (texts.isEmpty())
			texts.add(field.getTextContent());
		return texts;
	}

	/**
	 * A function of the argument: each expression on its interval between the breaks (the last
	 * interval closed); outside them the end pieces, at the ends' argument where clamped.
	 */
	private static String[] pieces(List<String> breaks, List<String> expressions, String arg, boolean clamped) {
		int n = expressions.size();
		String first = "(" + breaks.get(0) + ")", last = "(" + breaks.get(n) + ")";
		String t = clamped ? "min(max(" + arg + "," + first + ")," + last + ")" : arg;
		StringBuilder sum = new StringBuilder("0");
		for (int i = 0; i < n; i++) {
			String above = i == 0 ? "1" : "(" + t + ">=(" + breaks.get(i) + "))";
			String below = i == n - 1 ? "1" : "(" + t + "<(" + breaks.get(i + 1) + "))";
			sum.append("+").append(above).append("*").append(below).append("*(").append(expressions.get(i).replaceAll("\\b" + arg + "\\b", "(" + t + ")")).append(")");
		}
		return new String[] { arg, sum.toString() };
	}

	/** Puts the value under its full name and, for a name in the root (root.L), under its short name too. */
	private static <V> void putScoped(Map<String, V> map, String name, V value) {
		map.put(name, value);
		if (name.startsWith("root."))
			map.put(name.substring("root.".length()), value);
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/** The same as setElementSyntax, in the form the EMF layer calls. */
	public void setElements(String[] strs) {
		setElementSyntax(strs);
	}

	public void setEntityProvider(NativeModelEntityProvider nativeModelEntityProvider) {
		this.entityProvider = nativeModelEntityProvider;
	}

	public void setExtraDimension(int i, boolean b) {
	}

	public void setFieldComps(String[][] stringss) {
		this.fieldComps = stringss;
	}

	public void setFieldNames(String[] strs) {
		this.fieldNames = strs;
	}

	public void setFieldVariables(String[][] stringss) {
		this.fieldVariables = stringss;
	}

	public void setFieldXmeshVariables(String[][] stringss) {
		this.fieldXmeshVariables = stringss;
	}

	public void setInitElementSyntax(String[] strs) {
		this.initElementSyntax = strs;
	}

	public void setInitElements(String[] strs) {
		this.initElements = strs;
	}

	public void setMeshCases(String[] strs) {
		this.meshCases = strs;
	}

	public void setMeshInterior(boolean b) {
		this.meshInterior = b;
	}

	/** The scope (root.comp1.) of the component of geometry i. */
	public void setModelScope(int i, String s) {
		modelScopes.put(i, s);
	}

	/** The scopes an evaluation on geometry i sees names in: its component's; on none (0, a global evaluation) each component's. */
	List<String> getModelScopes(int i) {
		return i == 0 ? new ArrayList<String>(modelScopes.values()) : modelScopes.containsKey(i) ? List.of(modelScopes.get(i)) : List.of();
	}

	public void setModelTag(String s) {
		this.modelTag = s;
	}

	public void setOption(boolean b) {
		this.option = b;
	}

	public void setProperty(String s, String s2) {
	}

	public void setReInitElementSyntax(String[] strs, int[] ints, int i) {
	}

	public void setScopeArg(int i, String s, String s2) {
	}

	public void setTimeNames(String s, String[] strs) {
	}

	public void setTimeVariables(String s, String[] strs) {
	}

	public void setTransient(boolean b) {
		this.transientValue = b;
	}

	public void setUndeformedGeom(int i, String s, long l) {
	}

	public void setUserParameters(AfterBuildData afterBuildData) {
		this.userParameters = afterBuildData;
	}

	public void writeElements(String s) throws IOException {
	}

	public static void writeLines(String s, String[] strs) throws IOException {
	}

	public static void writeSyntaxFile(String s, String[] strs) throws IOException {
	}

	public enum XMESH_DISTR_TYPE {
		UNSPECIFIED, DEFAULT, AUTO, ON, OFF, LOCAL, SAVE, SAVE_POINT;
	}
}

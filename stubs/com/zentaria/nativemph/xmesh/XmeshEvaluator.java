// Stand-in for the solver's native evaluator of expressions on an extended mesh. The solver is not
// part of this build: it computes no field. It evaluates what needs none, in Java: numbers with
// units, the arithmetic, comparison and logical operators, real, imag, min, max, abs, sqrt, exp, log,
// random and randomnormal (uniform in [0, 1) and normal numbers, the same for the same arguments) and the
// trigonometric functions of the point's coordinates (the xmesh's coordinate names), the model's
// constants (the xmesh's elconst), its inline functions of their arguments (elinline) and the
// evaluation's constants (the argument const), each name as the component of the evaluation's
// geometry sees it (its own, comp1.cv1, before the root's; a global evaluation as the solution's
// components do), and the solution's parameter (t, freq, lambda or a
// sweep's parameter) as its time, frequency, eigenvalue or value, and an eigenvalue's frequency
// (freq, the solution's transform), and at a mesh vertex its number (dom; on an edge the edge's, at
// another point the number of the first domain whose points' box holds it, else 0): a row per solution and
// expression, a column per point (a global evaluation, of no points, one column). Names that a
// caller binds to data (setData: a data set's parameters, a join's first values, an edge's s1) are evaluated as
// the coordinates are, their values at the points (where there are no points, the data's points).
// Any other name fails as undefined. The parameter database's stand-in evaluates its parameters' expressions
// by it too.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XmeshEvaluator {

	private final Xmesh xmesh;
	/** The coordinates of the points, a row per coordinate. */
	private double[][] points;

	public XmeshEvaluator(Xmesh xmesh, PostArgs args, double[][] points) {
		this.xmesh = xmesh;
		this.points = points;
	}

	public XmeshEvaluator(Xmesh xmesh, PostArgs args, double[][] points, int dim, int sdim) {
		this(xmesh, args, points);
	}

	/** The numbers of the mesh's entities (vertices, or edges) that the points are mesh vertices on, or none. */
	private int[] vertices;

	/** Evaluates at mesh vertices (their coordinates the points) on the entities of the numbers (their dom). */
	XmeshEvaluator(Xmesh xmesh, PostArgs args, double[][] points, int[] vertices) {
		this(xmesh, args, points);
		this.vertices = vertices;
	}

	/** The values bound to names (a data set's parameters, a join's first data), each a row per value over the points. */
	private final Map<String, double[][]> bound = new HashMap<String, double[][]>();
	/** The number of points of the bound values. */
	private int boundPoints;

	/**
	 * Binds the name to the data's values at its points (where it has none, its coordinates) for the
	 * next evaluation: the name's value at a point is its first value there, or its value of the solution.
	 */
	public void setData(String name, PostData data) {
		bound.put(name, data.getNumData() > 0 ? data.getData(0, data.getNodeCount()) : data.getCoordinates());
		boundPoints = data.getNodeCount();
	}

	/** The points to evaluate at are the data's (when it has any). */
	public void setPoints(PostData points) {
		if (points.getCoordinates().length > 0)
			this.points = points.getCoordinates();
	}

	/**
	 * Evaluates the expressions into out: a row per solution (the given solution numbers or times,
	 * else each of the solution u's) and expression, a column per point (with no points, over the
	 * bound data's points, else one).
	 */
	public void evaluate(String[] expressions, PostArgs args, PostData out, IUnitConverter converter) {
		Map<String, String> constants = new HashMap<String, String>(xmesh.getConstants());
		String[] given = (String[]) args.getObject("const");
		for (int i = 0; given != null && i + 1 < given.length; i += 2)
			constants.put(given[i], given[i + 1]);
		Solution u = (Solution) args.getObject("u");
		int solutions = args.has("solnum") ? args.getInts("solnum").length
				: args.has("t") ? args.getDoubles("t").length : u != null ? u.getNumSolutions() : 1;
		// the points, else as many as the bound values have (a global evaluation one)
		int count = points.length > 0 ? points[0].length : Math.max(boundPoints, 1);
		Map<String, double[][]> bound = new HashMap<String, double[][]>(this.bound);
		this.bound.clear();
		boundPoints = 0;
		// a solution's parameter (its time, frequency, eigenvalue or sweep value) under its name
		String parameter = u != null && u.getPNames().length > 0 ? u.getPNames()[0] : null;
		// an eigenvalue's transformed value (its frequency) under the solution's name for it
		String transformed = u != null && u.getTransform().length > 0 ? u.getVarName() : null;
		List<String> scopes = xmesh.getModelScopes(args.has("geomnum") ? args.getInt("geomnum") : 0);
		double[][] boxes = vertices == null ? xmesh.getDomainBoxes(args.has("geomnum") ? args.getInt("geomnum") : 0, args.has("mcase") ? args.getInt("mcase") : 0) : null;
		double[][] rows = new double[solutions * expressions.length][count];
		for (int p = 0; p < count; p++)
			for (int s = 0; s < solutions; s++) {
				Map<String, Double> values = new HashMap<String, Double>();
				for (String[] names : xmesh.getCoordinateNames())
					for (int k = 0; k < names.length && k < points.length; k++)
						values.put(names[k], points[k][p]);
				if (points.length > 0)
					values.put("dom", vertices != null ? (double) vertices[p] : domainAt(boxes, p));
				for (Map.Entry<String, double[][]> name : bound.entrySet())
					if (name.getValue().length > 0)
						values.put(name.getKey(), name.getValue()[Math.min(s, name.getValue().length - 1)][p]);
				// a sweep's solution has a value of each of its parameters (their tuples one after the other)
				if (parameter != null && args.has("t"))
					values.put(parameter, args.getDoubles("t")[s]);
				else if (parameter != null)
					for (int i = 0; i < u.getPNames().length; i++)
						values.put(u.getPNames()[i], u.getParamReal()[(args.has("solnum") ? args.getInts("solnum")[s] : s) * u.getPNames().length + i]);
				if (transformed != null)
					values.put(transformed, ParseUtil.parseComplex(u.getTransform()[args.has("solnum") ? args.getInts("solnum")[s] : s]).getReal());
				for (int e = 0; e < expressions.length; e++)
					rows[s * expressions.length + e][p] = new Scope(constants, xmesh.getFunctions(), values, converter, scopes)
							.value(expressions[e]);
			}
		out.setData(rows);
		out.setCoordinates(points);
	}

	/** The number of the first domain whose box holds point p, 0 where none does. */
	private double domainAt(double[][] boxes, int p) {
		for (int domain = 0; domain < boxes.length; domain++) {
			boolean inside = true;
			for (int k = 0; 2 * k < boxes[domain].length && k < points.length; k++) {
				// within a billionth of the box's size (a cut's end on its edge)
				double tolerance = 1e-9 * (boxes[domain][2 * k + 1] - boxes[domain][2 * k]);
				inside &= points[k][p] >= boxes[domain][2 * k] - tolerance && points[k][p] <= boxes[domain][2 * k + 1] + tolerance;
			}
			if (inside)
				return domain + 1;
		}
		return 0;
	}

	/**
	 * The value of an expression of no field: of numbers with units and the named constants'
	 * expressions (as a parameter database's expression of its parameters).
	 */
	public static double evaluate(String expression, Map<String, String> constants, IUnitConverter converter) {
		return new Scope(constants, new HashMap<String, String[]>(), new HashMap<String, Double>(), converter, List.of()).value(expression);
	}

	/**
	 * The names of one point: its coordinates, and the constants, evaluated when first asked for;
	 * the inline functions, evaluated in a scope of their arguments' values. A constant or function
	 * is looked up in the components' scopes (root.comp1.) first.
	 */
	private static final class Scope {
		private final Map<String, String> constants;
		private final Map<String, String[]> functions;
		private final Map<String, Double> values;
		private final IUnitConverter converter;
		private final List<String> scopes;
		private final Set<String> evaluating = new HashSet<String>();

		Scope(Map<String, String> constants, Map<String, String[]> functions, Map<String, Double> values, IUnitConverter converter, List<String> scopes) {
			this.constants = constants;
			this.functions = functions;
			this.values = values;
			this.converter = converter;
			this.scopes = scopes;
		}

		/** The name in the first of the scopes where the map has it so, else the name. */
		private String scoped(Map<String, ?> map, String name) {
			for (String scope : scopes)
				if (map.containsKey(scope + name))
					return scope + name;
			return name;
		}

		/** An inline function of the arguments' values (the last entry of its definition is its expression). */
		private double call(String[] definition, double[] a) {
			Map<String, Double> arguments = new HashMap<String, Double>();
			for (int i = 0; i < a.length; i++)
				arguments.put(definition[i], a[i]);
			return new Scope(constants, functions, arguments, converter, scopes).value(definition[a.length]);
		}

		double value(String expression) {
			return value(ExprParser.parse(expression, true).child(0));
		}

		private double name(String name) {
			Double v = values.get(name);
			String constant = scoped(constants, name);
			if (v == null && constants.containsKey(constant) && evaluating.add(constant)) {
				v = value(constants.get(constant));
				values.put(name, v);
			}
			if (v == null && "pi".equals(name))
				v = Math.PI;
			if (v == null)
				throw new FlException("Undefined_variable#" + name);
			return v;
		}

		private double value(ExprNode n) {
			switch (n.getKind()) {
			case NUMBER:
				return Double.parseDouble(n.text());
			case IDENT:
				return name(n.text());
			case UNIT:
				return value(n.child(0)) * (converter == null ? 1 : converter.getSIFactor(n.text()));
			case APPLY:
				double[] a = new double[n.childCount() - 1];
				for (int i = 0; i < a.length; i++)
					a[i] = value(n.child(i + 1));
				String[] definition = functions.get(scoped(functions, n.child(0).text()));
				return definition != null && definition.length == a.length + 1 ? call(definition, a) : apply(n.child(0).text(), a);
			default:
				throw new FlException("Cannot_evaluate_X#" + n.toExprString());
			}
		}

		private static double apply(String f, double[] a) {
			switch (f + "/" + a.length) {
			case "+/1":
			case "real/1":
				return a[0];
			case "-/1":
				return -a[0];
			case "!/1":
				return a[0] == 0 ? 1 : 0;
			case "imag/1":
				return 0;
			case "+/2":
				return a[0] + a[1];
			case "-/2":
				return a[0] - a[1];
			case "*/2":
				return a[0] * a[1];
			case "//2":
				return a[0] / a[1];
			case "^/2":
				return Math.pow(a[0], a[1]);
			case "</2":
				return a[0] < a[1] ? 1 : 0;
			case "<=/2":
				return a[0] <= a[1] ? 1 : 0;
			case ">/2":
				return a[0] > a[1] ? 1 : 0;
			case ">=/2":
				return a[0] >= a[1] ? 1 : 0;
			case "==/2":
				return a[0] == a[1] ? 1 : 0;
			case "!=/2":
				return a[0] != a[1] ? 1 : 0;
			case "&&/2":
				return a[0] != 0 && a[1] != 0 ? 1 : 0;
			case "||/2":
				return a[0] != 0 || a[1] != 0 ? 1 : 0;
			case "min/2":
				return Math.min(a[0], a[1]);
			case "max/2":
				return Math.max(a[0], a[1]);
			case "abs/1":
				return Math.abs(a[0]);
			case "sqrt/1":
				return Math.sqrt(a[0]);
			case "exp/1":
				return Math.exp(a[0]);
			case "log/1":
				return Math.log(a[0]);
			case "sin/1":
				return Math.sin(a[0]);
			case "cos/1":
				return Math.cos(a[0]);
			case "tan/1":
				return Math.tan(a[0]);
			default:
				// the kernel's random numbers of the arguments: the same arguments give the same number
				if (f.equals("random") || f.equals("randomnormal")) {
					java.util.Random random = new java.util.Random(java.util.Arrays.hashCode(a));
					return f.equals("random") ? random.nextDouble() : random.nextGaussian();
				}
				throw new FlException("Undefined_function#" + f);
			}
		}
	}
}

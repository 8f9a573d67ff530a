// Stand-in for the solver's writing of the probes' values while it solves. The kernel is not part of this build:
// as the kernel does, this asks each probe that the solving step selects (its probesel, all or the probes it names)
// for its results (genResult of the solver sequence) and hands each solution that the solve stores (each time,
// parameter value or eigenvalue, or the one stationary solution) to the probe's table as a row: the solution's time,
// parameter or eigenvalue, then the values of the table's probes, which the extended mesh's evaluator
// (XmeshEvaluator) gives for the probes' variables (elprobe). It calls the Java objects by their methods' names, as the
// kernel calls into Java: the model it was given (Solution.setModel), its probes and tables; a table's receiving side
// (setProbeRunning while the solve writes to it, then addRow; a table of the EMF layer has no probe state and takes
// the rows as they come).
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.PropertyMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SolutionProbes {

	private SolutionProbes() {
	}

	/** Writes the rows of the solution's solve (request: the step's settings, its xmesh and its sequence's tag, "sol"). */
	static void write(Solution solution, PropertyMap request, Object model) {
		Xmesh xmesh = (Xmesh) request.getObject("xmesh");
		String step = request.getObject("Parametric.plistarr") != null ? "Parametric" : (String) request.getObject("type");
		String selection = (String) request.getObject(step + ".probesel");
		List<String> chosen = Arrays.asList(String.valueOf(request.getObject(step + ".probes")).split(";"));
		Map<String, List<Integer>> tables = new LinkedHashMap<String, List<Integer>>();
		// with no compiled equations there are no probes' variables
		List<Map<String, String>> probes = xmesh != null ? xmesh.getProbes() : List.of();
		List<String> asked = new ArrayList<String>();
		for (int i = 0; i < probes.size(); i++) {
			String[] path = probes.get(i).get("probe").split("/");
			if (!"all".equals(selection) && !("manual".equals(selection) && chosen.contains(path[0])))
				continue;
			Object probe = call(model, "probe", path[0]);
			if (asked.add(path[0]))
				call(probe, "genResult", request.getObject("sol"));
			String table = (String) call(path.length > 1 ? call(probe, "feature", path[1]) : probe, "getString", "table");
			if (!"none".equals(table))
				tables.computeIfAbsent(table, t -> new ArrayList<Integer>()).add(i);
		}
		if (tables.isEmpty())
			return;
		PostArgs args = new PostArgs();
		args.set("u", solution);
		String[] parameter = solution.getPNames().length > 0 ? new String[] { "t".equals(solution.getPNames()[0]) ? "Time (s)" : solution.getPNames()[0] } : new String[0];
		for (Map.Entry<String, List<Integer>> t : tables.entrySet()) {
			String[] names = t.getValue().stream().map(i -> probes.get(i).get("name")).toArray(String[]::new);
			PostData values = new PostData(0, 0);
			new XmeshEvaluator(xmesh, args, new double[0][]).evaluate(names, args, values, null);
			Object table = call(call(model, "result"), "table", t.getKey());
			if ((Integer) call(table, "getNRows") == 0) {
				List<String> headers = new ArrayList<String>(Arrays.asList(parameter));
				for (String name : names)
					headers.add(name.substring(name.lastIndexOf('.') + 1));
				call(table, "setColumnHeaders", (Object) headers.toArray(new String[0]));
			}
			boolean probeState = has(table, "setProbeRunning");
			if (probeState)
				call(table, "setProbeRunning", true);
			for (int s = 0; s < solution.getNumSolutions(); s++) {
				double[] row = new double[parameter.length + names.length];
				if (parameter.length > 0)
					row[0] = solution.getParamReal()[s * solution.getPNames().length];
				for (int k = 0; k < names.length; k++)
					row[parameter.length + k] = values.getData()[s * names.length + k][0];
				call(table, "addRow", (Object) row);
			}
			if (probeState)
				call(table, "setProbeRunning", false);
		}
	}

	private static boolean has(Object target, String name) {
		return Arrays.stream(target.getClass().getMethods()).anyMatch(m -> m.getName().equals(name));
	}

	/** Calls the target's public method of the name whose parameters take the arguments; its errors are thrown on. */
	static Object call(Object target, String name, Object... args) {
		for (Method m : target.getClass().getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length)
				continue;
			Class<?>[] types = m.getParameterTypes();
			boolean fits = true;
			for (int i = 0; i < args.length; i++)
				fits &= types[i] == boolean.class ? args[i] instanceof Boolean : args[i] == null || types[i].isInstance(args[i]);
			if (!fits)
				continue;
			try {
				m.setAccessible(true);
				return m.invoke(target, args);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException)
					throw (RuntimeException) e.getCause();
				throw new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException(target.getClass().getName() + " has no method " + name);
	}
}

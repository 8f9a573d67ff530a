package com.zentaria.guimph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.util.application.ZentariaApplication;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * In the running desktop, a user builds a model from its start: the window's model gets a 2D geometry, whose menu (of
 * its GUI operation) offers the geometry features and Build All; a rectangle and a circle added from it and built make
 * the geometry's objects. With a material and a heat transfer (through the model API until the model wizard's actions
 * come), the interface's settings window shows its frequency section and its temperature's window a field whose typed
 * value reaches the feature. The mesh's menu adds a free triangular mesh and builds it, the study's menu computes the
 * stationary study and the solver sequence's menu runs it again; a 2D plot group's surface plots the solution, a
 * global evaluation of 2*L (L = 2 m) gives its table the value 4, and the model is saved; the functions' menu opens.
 * No step makes the display report an error.
 * The program's classes live in the framework's bundle, so the test reaches them by reflection, on the window's
 * display thread, a step at a time so that the tree shows what the step before added.
 */
class ModelBuildDesktopTest {

	private interface Step {
		void run() throws Exception;
	}

	private Bundle program;

	@Test
	void aModelIsBuiltAndComputedInTheDesktop(@TempDir Path workspace) throws Exception {
		System.setProperty("cs.workspace", workspace.toString());
		Thread desktop = new Thread(() -> {
			try {
				ZentariaApplication.doRun(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "desktop");
		desktop.start();
		Object window = null;
		for (int i = 0; i < 600 && window == null && desktop.isAlive(); i++) {
			Thread.sleep(100);
			window = desktopWindow();
		}
		assertTrue(window != null, "no desktop window");
		Object w = window;
		Object workbench = program.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null);
		Object display = call(workbench, "getDisplay");
		List<Object> seen = new ArrayList<>();
		List<Throwable> errors = new ArrayList<>();
		java.util.function.Consumer<Throwable> handler = errors::add;
		Path file = workspace.resolve("built.mph");
		Map<String, Object> m = new HashMap<>();
		List<Step> steps = List.of(() -> {
			call(display, "setRuntimeExceptionHandler", handler);
			m.put("tree", call(w, "getModelTreeView"));
			Object model = call(w, "getEMFModel");
			m.put("model", model);
			call(call(model, "param"), "set", "L", "2[m]", "Length");
			Object geom = call(call(model, "geom"), "create", "geom1", 2);
			seen.add(menu(m.get("tree"), geom, "geom1"));
			action(w, "geom_Rectangle");
			action(w, "geom_Circle");
			action(w, "geom_build_all");
			seen.add(Arrays.asList((String[]) call(call(geom, "feature"), "tags")));
			seen.add(Arrays.asList((String[]) call(geom, "objectNames")));
			Object mat = call(call(model, "material"), "create", "mat1");
			call(call(call(mat, "model", "mod1"), "selection"), "all");
			m.put("ht", call(call(model, "physics"), "create", "ht", "HeatTransfer", "geom1"));
			m.put("temp", call(call(m.get("ht"), "feature"), "create", "temp1", "cB", 1));
			call(call(m.get("temp"), "selection"), "all");
		}, () -> {
			select(w, m.get("ht"));
			seen.add(find(shell(w), program.loadClass("org.eclipse.swt.widgets.Text"), "g_edit0") != null);
		}, () -> {
			select(w, m.get("temp"));
			seen.add(enter(w, "T0_edit0", "350[K]"));
			seen.add(call(m.get("temp"), "getString", "T0"));
		}, () -> {
			Object model = m.get("model");
			Object mesh = call(call(model, "mesh"), "create", "mesh1", "geom1");
			seen.add(menu(m.get("tree"), mesh, "mesh1"));
			action(w, "mesh_FreeTri");
			action(w, "mesh_build_all");
			seen.add(Arrays.asList((String[]) call(call(mesh, "feature"), "tags")));
			Object study = call(call(model, "study"), "create", "std1");
			call(call(study, "feature"), "create", "stat", "Stationary");
			seen.add(menu(m.get("tree"), study, "std1"));
			action(w, "study_compute");
			Object sol = call(model, "sol", ((String[]) call(call(model, "sol"), "tags"))[0]);
			seen.add(menu(m.get("tree"), sol, "sol1"));
			action(w, "solver_compute");
			Object results = call(model, "result");
			seen.add(Arrays.asList((String[]) call(call(results, "dataset"), "tags")));
			call(m.get("tree"), "setContext", results, "results");
			action(w, "post_PlotGroup2D");
			Object pg = call(results, "get", "pg1");
			call(m.get("tree"), "setContext", pg, "pg1");
			action(w, "post_Surface");
			action(w, "post_execute");
			seen.add(Arrays.asList((String[]) call(call(pg, "feature"), "tags")));
			call(m.get("tree"), "setContext", call(results, "numerical"), "derived");
			action(w, "numerical_EvalGlobal");
			Object gev = call(results, "numerical", "gev1");
			gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "2*L");
			call(m.get("tree"), "setContext", gev, "gev1");
			action(w, "numerical_execute");
			seen.add(Arrays.deepToString((double[][]) call(call(results, "table", "tbl1"), "getReal")));
			call(model, "save", file.toString());
			seen.add(menu(m.get("tree"), call(model, "func"), "functions"));
		});
		for (Step step : steps) {
			Exception[] failure = new Exception[1];
			call(display, "syncExec", (Runnable) () -> {
				try {
					step.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			});
			if (failure[0] != null) {
				java.io.StringWriter sw = new java.io.StringWriter();
				(failure[0].getCause() != null ? failure[0].getCause() : failure[0]).printStackTrace(new java.io.PrintWriter(sw));
				seen.add(sw.toString().substring(0, Math.min(3000, sw.toString().length())));
				break;
			}
		}
		call(display, "syncExec", (Runnable) () -> {
			try {
				call(call(w, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e);
			}
		});
		desktop.join(60000);

		assertTrue(seen.get(0) instanceof List && ((List<?>) seen.get(0)).containsAll(Arrays.asList("geom_Rectangle", "geom_Circle", "geom_build_all")), String.valueOf(seen));
		assertEquals(Arrays.asList(Arrays.asList("r1", "c1", "fin"), Arrays.asList("r1", "c1"), true, Arrays.asList("293.15[K]", "350[K]"), "350[K]"),
				seen.subList(1, 6), String.valueOf(seen));
		assertTrue(((List<?>) seen.get(6)).containsAll(Arrays.asList("mesh_FreeTri", "mesh_build_all")), String.valueOf(seen));
		assertEquals(Arrays.asList("size", "ftri1"), seen.get(7), String.valueOf(seen));
		assertTrue(((List<?>) seen.get(8)).containsAll(Arrays.asList("study_Stationary", "study_compute")), String.valueOf(seen));
		assertTrue(((List<?>) seen.get(9)).contains("solver_compute"), String.valueOf(seen));
		assertEquals(Arrays.asList(Arrays.asList("dset1"), Arrays.asList("surf1"), "[[4.0]]"), seen.subList(10, 13), String.valueOf(seen));
		assertTrue(Files.size(file) > 0, String.valueOf(seen));
		// the functions' menu (of the FUNCTION GUI operation) is made: the functions the installed parts give and the base items
		assertTrue(((List<?>) seen.get(13)).contains("rename_entity"), String.valueOf(seen));
		StringBuilder traces = new StringBuilder();
		for (Throwable t : errors) {
			java.io.StringWriter sw = new java.io.StringWriter();
			t.printStackTrace(new java.io.PrintWriter(sw));
			traces.append(sw.toString(), 0, Math.min(2500, sw.toString().length()));
		}
		assertEquals(List.of(), errors, traces.toString() + seen);
		assertTrue(!desktop.isAlive(), "the desktop goes on after its window was closed");
	}

	/** Types the value into the settings window's field of the tag and enters it; the field's text before and after. */
	private List<String> enter(Object window, String field, String value) throws Exception {
		Object text = find(shell(window), program.loadClass("org.eclipse.swt.widgets.Text"), field);
		List<String> r = new ArrayList<>();
		r.add((String) call(text, "getText"));
		call(text, "setText", value);
		call(text, "notifyListeners", 14, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
		r.add((String) call(text, "getText"));
		return r;
	}

	private static Object shell(Object window) throws Exception {
		return call(call(window, "getNativeWindow"), "getNativeWindow");
	}

	/** Selects the tree's item of the model object, as a click does. */
	private Object select(Object window, Object node) throws Exception {
		Object tree = find(shell(window), program.loadClass("org.eclipse.swt.widgets.Tree"), null);
		Object item = item((Object[]) call(tree, "getItems"), node);
		Object event = program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
		event.getClass().getField("item").set(event, item);
		call(tree, "setSelection", item);
		call(tree, "notifyListeners", 13, event); // SWT.Selection
		return item;
	}

	/** The tree item that shows the model object. */
	private static Object item(Object[] items, Object node) throws Exception {
		for (Object item : items) {
			Object found = call(item, "getData") == node ? item : item((Object[]) call(item, "getItems"), node);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first control of the type under the composite, with the widget tag when one is given. */
	private Object find(Object composite, Class<?> type, String tag) throws Exception {
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (type.isInstance(child) && (tag == null || tag.equals(call(child, "getData", "tag"))))
				return child;
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object found = find(child, type, tag);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Selects the node in the model tree and gives the tags of its context menu's actions. */
	private List<String> menu(Object tree, Object node, String tag) throws Exception {
		call(tree, "setContext", node, tag);
		List<String> tags = new ArrayList<>();
		actionTags(call(call(tree, "createContextMenu", node), "getTopLevelMenus"), tags);
		return tags;
	}

	/** Triggers the window's action of the tag on the selected node. */
	private static void action(Object window, String tag) throws Exception {
		call(call(call(window, "getActionManager"), "getAction", tag), "triggerAction");
	}

	/** The model window of the running desktop, once its model tree and page are shown; null before. */
	private Object desktopWindow() throws Exception {
		if (EclipseStarter.getSystemBundleContext() == null)
			return null;
		for (Bundle b : EclipseStarter.getSystemBundleContext().getBundles())
			if ("com.zentaria".equals(b.getSymbolicName()) && b.getState() >= Bundle.RESOLVED)
				program = b;
		if (program == null)
			return null;
		Object app = program.loadClass("com.zentaria.gui.CsApplication").getMethod("getInstance").invoke(null);
		Object window = call(app, "getDesktopWindow", "desktop1");
		Class<?> platformUI = program.loadClass("org.eclipse.ui.PlatformUI");
		if (window == null || call(window, "getModelTreeView") == null || !(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null))
			return null;
		Object[] windows = (Object[]) call(platformUI.getMethod("getWorkbench").invoke(null), "getWorkbenchWindows");
		return windows.length == 0 || call(windows[0], "getActivePage") == null ? null : window;
	}

	/** The tags of the menus' actions, in their order. */
	private void actionTags(Object items, List<String> tags) throws Exception {
		for (Object item : items instanceof List ? ((List<?>) items).toArray() : (Object[]) items) {
			if (program.loadClass("com.zentaria.widgets.menus.CsMenuAction").isInstance(item))
				tags.add((String) call(call(item, "getActionInfo"), "getTag"));
			else if (program.loadClass("com.zentaria.widgets.menus.CsMenuItemContainer").isInstance(item))
				actionTags(call(item, "getMenuItems"), tags);
		}
	}

	/** Calls the public method of the name that takes the arguments. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length && fits(m.getParameterTypes(), args)) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name);
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++)
			if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
				return false;
		return true;
	}
}

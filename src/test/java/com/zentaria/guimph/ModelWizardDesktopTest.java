package com.zentaria.guimph;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * In the running desktop, the model tree's root menu opens the model wizard for a new component, whose 2D choice
 * adds a component with a 2D geometry (its 0D choice one of no geometry, whose global equations are added in it, its 2D axisymmetric one whose heat transfer interface's settings the wizard shows, with nothing in Messages); the component's menu opens the wizard's physics list (the navigator's
 * interfaces for 2D), whose coefficient form PDE is added on the geometry; the root's study entry lists the study
 * types of the component's interface, whose stationary one becomes a study with its step, and its menu adds a
 * parametric sweep, whose parameter name and unit are typed in its settings window. Global definitions' menu adds variables (typed into the settings window's table), an analytic
 * function (its expression typed in its settings, plotted into a plot group) and an interpolation (its table's rows typed in its settings), the component's explicit selection, boundary
 * probe (its variable named as it) and integration operator, its variables of its own, a boundary system and a material, and its menu a mesh; the component's properties view has the
 * sections of its property groups, whose shape order box shows the component's order, and an order chosen there
 * reaches the component. The results node's menu adds a plot group. The context menus of the model, the global and the
 * component's definitions, the component, its materials, interface and mesh, the study's steps and the results nodes
 * are then made of the window's actions (an action missing for a tag loses the whole menu).
 * The program's classes live in the framework's bundle, so the test reaches them by reflection, on the window's
 * display thread.
 */
class ModelWizardDesktopTest {

	/** The nodes whose menus are built: the model, a component, its materials and interface, the results' nodes. */
	private static final List<String> MENUS = List.of("ModelImpl", "ModelNodeImpl", "SubMaterialListItemProvider", "PhysicsImpl",
		"DefinitionsItemProvider", "SubDefinitionsItemProvider", "StudyFeatureImpl", "MeshSequenceImpl",
		"ResultsImpl", "ResultFeatureImpl", "DatasetFeatureListImpl", "NumericalFeatureListImpl", "TableFeatureListImpl",
		"ExportFeatureListImpl", "ReportFeatureListImpl");

	private Bundle program;

	@Test
	void theWizardAddsAComponentPhysicsAndAStudy(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = RunningDesktop.start(workspace);
		assertTrue(desktop != null, "no desktop window");
		program = desktop.program;
		Object w = desktop.window;
		List<Object> seen = new ArrayList<>();
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				Object actions = call(w, "getActionManager");
				Object model = call(w, "getEMFModel");
				call(tree, "setContext", model, "root");
				call(call(actions, "getAction", "modnav_submodel"), "triggerAction");
				finish(w, "modnav_sdim", "2");
				seen.add(call(call(model, "geom", "geom1"), "getSdim"));
				seen.add(call(call(tree, "getContext"), "tag"));
				call(call(actions, "getAction", "modnav_physics"), "triggerAction");
				List<String> physics = new ArrayList<>();
				for (Object a : (List<?>) call(call(call(w, "getViewManager"), "getView", "modnav_physics"), "getChoiceActions"))
					physics.add((String) call(a, "getTag"));
				seen.add(physics.contains("modnav_physics_CoefficientFormPDE"));
				finish(w, "modnav_physics", "CoefficientFormPDE");
				seen.add(call(call(model, "physics"), "tags"));
				call(tree, "setContext", model, "root");
				call(call(actions, "getAction", "modnav_study"), "triggerAction");
				finish(w, "modnav_analysis", "Stationary");
				seen.add(call(call(call(model, "study", "std1"), "feature"), "tags"));
				Object root = ((Object[]) call(field(tree, "tree"), "getItems"))[0];
				Object definitions = call(((Object[]) call(root, "getItems"))[0], "getData");
				call(tree, "setContext", definitions, "definitions");
				call(call(actions, "getAction", "add_global_expression"), "triggerAction");
				type(w, "exprmatrix", "a", "1", "b", "a+1");
				call(tree, "setContext", definitions, "definitions");
				call(call(actions, "getAction", "function_Analytic"), "triggerAction");
				Object an1 = call(call(model, "func"), "get", "an1");
				call(tree, "setContext", an1, "an1");
				desktop.enter("expr", "x^2");
				call(call(actions, "getAction", "function_plot"), "triggerAction");
				call(tree, "setContext", definitions, "definitions");
				call(call(actions, "getAction", "function_Interpolation"), "triggerAction");
				Object int1 = call(call(model, "func"), "get", "int1");
				call(tree, "setContext", int1, "int1");
				type(w, "table", "0", "0", "1", "10", "2", "40");
				Object compDefinitions = null;
				for (Object child : (java.util.Collection<?>) call(call(call(w, "getAdapterFactory"), "adapt", call(model, "modelNode", "comp1"),
					program.loadClass("org.eclipse.emf.edit.provider.ITreeItemContentProvider")), "getChildren", call(model, "modelNode", "comp1")))
					if (child.getClass().getSimpleName().equals("SubDefinitionsItemProvider"))
						compDefinitions = child;
				for (String add : List.of("selection_Explicit", "probe_Boundary", "cpl_Integration")) {
					call(tree, "setContext", compDefinitions, "definitions");
					call(call(actions, "getAction", add), "triggerAction");
				}
				seen.add(List.of(call(call(model, "selection"), "tags"), call(call(model, "probe"), "tags"), call(call(model, "cpl"), "tags"),
					call(call(call(model, "result"), "getFeature"), "tags"), call(call(model, "probe", "bnd1"), "getString", "probename")));
				call(tree, "setContext", call(model, "modelNode", "comp1"), "comp1");
				call(call(actions, "getAction", "add_local_expression"), "triggerAction");
				type(w, "exprmatrix", "c", "2");
				call(tree, "setContext", call(model, "modelNode", "comp1"), "comp1");
				call(call(actions, "getAction", "add_material"), "triggerAction");
				call(tree, "setContext", call(model, "modelNode", "comp1"), "comp1");
				call(call(actions, "getAction", "coordsys_Boundary"), "triggerAction");
				call(tree, "setContext", call(model, "study", "std1"), "std1");
				call(call(actions, "getAction", "study_Parametric"), "triggerAction");
				Object sweep = call(call(call(model, "study", "std1"), "feature"), "get", "param1");
				call(tree, "setContext", sweep, "param1");
				// the sweep's parameter a and its unit m, typed into a row of its Parameters table
				Object sweepTable = call(call(call(call(w, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "pname");
				int sweepRow = (Integer) call(sweepTable, "getRowCount") - 1;
				call(sweepTable, "setValueAt", "a", sweepRow, 0);
				call(sweepTable, "setValueAt", "m", sweepRow, 2);
				call(tree, "setContext", call(model, "modelNode", "comp1"), "comp1");
				call(call(actions, "getAction", "mesh_addmesh"), "triggerAction");
				seen.add(List.of(call(call(model, "variable"), "tags"), call(call(model, "material"), "tags"), call(call(model, "func"), "tags"),
					call(call(model, "coordSystem"), "tags"), call(call(model, "variable", "var1"), "varnames"), call(call(model, "variable", "var2"), "get", "c"),
					List.of(call(sweep, "getString", "pname"), call(sweep, "getString", "punit")), call(an1, "getString", "expr"),
					java.util.Arrays.deepToString((String[][]) call(int1, "getStringMatrix", "table"))));
				Object comp = call(model, "modelNode", "comp1");
				call(comp, "sorder", "cubic");
				call(tree, "setContext", comp, "comp1");
				call(call(actions, "getAction", "entity_properties"), "triggerAction");
				Object properties = call(call(w, "getViewManager"), "getView", "proponlyview");
				seen.add(((Object[]) call(properties, "getFeatures")).length);
				seen.add(properties.getClass().getSimpleName());
				Object order = propWidget(properties, "sorderprop");
				Object box = call(order, "getWidget");
				seen.add(call(box, "getSelectedValue"));
				call(box, "setValue", "quartic");
				call(order, "clearState");
				seen.add(call(comp, "sorder"));
				// a 0D component (no geometry) and its global equations, with nothing in Messages
				String messages = (String) call(w, "getVirtualMessageLogViewText", 10000, true, false);
				call(tree, "setContext", model, "root");
				call(call(actions, "getAction", "modnav_submodel"), "triggerAction");
				finish(w, "modnav_sdim", "0");
				call(call(actions, "getAction", "modnav_physics"), "triggerAction");
				finish(w, "modnav_physics", "GlobalEquations");
				// and a 2D axisymmetric component's heat transfer, whose interface's settings the wizard shows (its participating media settings exist in 2D and 3D only)
				call(tree, "setContext", model, "root");
				call(call(actions, "getAction", "modnav_submodel"), "triggerAction");
				finish(w, "modnav_sdim", "2axi");
				call(call(actions, "getAction", "modnav_physics"), "triggerAction");
				finish(w, "modnav_physics", "HeatTransfer");
				seen.add(List.of(String.valueOf(call(call(model, "modelNode", "comp2"), "getGeom")), call(call(model, "physics", "ge1"), "model"),
					call(call(model, "physics", "ht1"), "model"),
					((String) call(w, "getVirtualMessageLogViewText", 10000, true, false)).substring(messages.length())));
				call(tree, "setContext", call(model, "result"), "results");
				call(call(actions, "getAction", "post_PlotGroup2D"), "triggerAction");
				call(tree, "refresh");
				List<String> failed = new ArrayList<>();
				menus(w, tree, ((Object[]) call(field(tree, "tree"), "getItems"))[0], failed);
				seen.add(failed);
				call(call(w, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.thread.join(60000);

		assertEquals(13, seen.size(), String.valueOf(seen));
		assertEquals(2, seen.get(0), String.valueOf(seen));
		assertEquals("comp1", seen.get(1), String.valueOf(seen));
		assertEquals(true, seen.get(2), String.valueOf(seen));
		assertArrayEquals(new String[] { "c1" }, (String[]) seen.get(3), String.valueOf(seen));
		assertArrayEquals(new String[] { "stat" }, (String[]) seen.get(4), String.valueOf(seen));
		List<?> definitions = (List<?>) seen.get(5);
		assertArrayEquals(new String[] { "sel1" }, (String[]) definitions.get(0), String.valueOf(seen));
		assertArrayEquals(new String[] { "bnd1" }, (String[]) definitions.get(1), String.valueOf(seen));
		assertArrayEquals(new String[] { "intop1" }, (String[]) definitions.get(2), String.valueOf(seen));
		assertArrayEquals(new String[] { "pg1" }, (String[]) definitions.get(3), String.valueOf(seen));
		assertEquals("bnd1", definitions.get(4), String.valueOf(seen));
		List<?> added = (List<?>) seen.get(6);
		assertArrayEquals(new String[] { "var1", "var2" }, (String[]) added.get(0), String.valueOf(seen));
		assertArrayEquals(new String[] { "mat1" }, (String[]) added.get(1), String.valueOf(seen));
		assertArrayEquals(new String[] { "an1", "int1" }, (String[]) added.get(2), String.valueOf(seen));
		assertArrayEquals(new String[] { "sys1", "bnd1" }, (String[]) added.get(3), String.valueOf(seen));
		assertArrayEquals(new String[] { "a", "b" }, (String[]) added.get(4), String.valueOf(seen));
		assertEquals("2", added.get(5), String.valueOf(seen));
		assertEquals(List.of("a", "m"), added.get(6), String.valueOf(seen));
		assertEquals("x^2", added.get(7), String.valueOf(seen));
		assertEquals("[[0, 0], [1, 10], [2, 40]]", added.get(8), String.valueOf(seen));
		assertTrue((Integer) seen.get(7) > 0, String.valueOf(seen));
		assertEquals("ModelEntityViewInfo", seen.get(8), String.valueOf(seen));
		assertEquals("cubic", seen.get(9), String.valueOf(seen));
		assertEquals("quartic", seen.get(10), String.valueOf(seen));
		assertEquals(List.of("null", "comp2", "comp3", ""), seen.get(11), String.valueOf(seen));
		assertEquals(new ArrayList<>(), seen.get(12), String.valueOf(seen));
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
	}

	/** Chooses on the wizard's pane of the tag and finishes the wizard, which selects the new node and shows its settings. */
	private static void finish(Object window, String pane, String choice) throws Exception {
		Object view = call(call(window, "getViewManager"), "getView", pane);
		call(view, "choose", choice);
		call(call(call(view, "getWizard"), "getFinishAction"), "triggerAction");
	}

	/**
	 * Builds the SWT context menu of the tree item's node, where it is one of MENUS, and those of the nodes below
	 * it; the nodes whose menu fails, with the failure.
	 */
	private void menus(Object window, Object tree, Object item, List<String> failed) throws Exception {
		Object node = call(item, "getData");
		if (MENUS.contains(node.getClass().getSimpleName())) {
			try {
				Object menu = ((List<?>) call(call(tree, "createContextMenu", node), "getTopLevelMenus")).get(0);
				program.loadClass("com.zentaria.widgets.tk.swt.SWTMenuBuilder").getMethod("createMenu",
					program.loadClass("com.zentaria.widgets.menus.CsMenu"), program.loadClass("com.zentaria.widgets.actions.CsActionManager"))
					.invoke(null, menu, call(window, "getActionManager"));
			} catch (InvocationTargetException e) {
				failed.add(call(item, "getText") + ": " + e.getCause());
			}
		}
		for (Object child : (Object[]) call(item, "getItems"))
			menus(window, tree, child, failed);
	}

	/** Types the cells, pairwise, into new rows of the settings window's table of the property (variables' names and expressions). */
	private static void type(Object window, String property, String... cells) throws Exception {
		Object table = propWidget(call(call(window, "getFeatureViewManager"), "getActiveView"), property);
		for (int i = 0; i < cells.length; i += 2) {
			int row = (Integer) call(table, "getAddRow");
			call(call(table, "getWidget"), "setValueAt", cells[i], row, 0);
			call(call(table, "getWidget"), "setValueAt", cells[i + 1], row, 1);
		}
	}

	/** The property widget of the view's sections that shows the property of the name. */
	private static Object propWidget(Object view, String name) throws Exception {
		for (Object feature : (Object[]) call(view, "getFeatures"))
			for (Object widget : (java.util.Collection<?>) call(field(field(feature, "widget"), "delegate"), "getWidgets"))
				if (name.equals(call(widget, "getSelection")))
					return widget;
		return null;
	}

	/** The value of the object's field of the name. */
	private static Object field(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(d -> d.getName().equals(name)))
			type = type.getSuperclass();
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}

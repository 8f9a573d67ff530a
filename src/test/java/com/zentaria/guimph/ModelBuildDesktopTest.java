package com.zentaria.guimph;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the running desktop, a user builds a model from its start through the model tree's menus: the model wizard
 * adds a 2D component, whose geometry's menu (as a right-click shows it, twice, with an item of each operation name,
 * LiveLinkSolidWorks of the operation LiveLinkCAD too) adds a rectangle (a height typed in its settings window
 * reaches it) and a circle and builds them; the component's materials get a blank material, whose settings window
 * shows the row of a density set on its basic property group in its contents table, and the wizard adds heat transfer,
 * whose settings window shows its frequency field; the interface's menu adds a temperature, whose typed value
 * reaches the feature, and pastes a copy of it. The component's definitions add an explicit selection and a boundary
 * probe, which take boundaries 1 and 3. The component's menu adds a mesh, whose Build All makes its automatic sequence (a size and
 * a free triangular mesh); the wizard adds a stationary study, whose menu computes it, and the solver sequence's
 * menu runs it again; a Batch step added to the study makes its job, which its Compute runs in a batch process of its
 * own to Done. A 2D plot group's surface plots the solution, a global evaluation of 2*L (L = 2 m) gives its
 * table the value 4, the model is saved, and the functions' menu opens. No step makes the display report an error.
 * The program's classes live in the framework's bundle, so the test reaches them by reflection, on the window's
 * display thread.
 */
class ModelBuildDesktopTest {

	private RunningDesktop desktop;

	@Test
	void aModelIsBuiltAndComputedInTheDesktop(@TempDir Path workspace) throws Exception {
		desktop = RunningDesktop.start(workspace);
		assertTrue(desktop != null, "no desktop window");
		Object w = desktop.window;
		List<Object> seen = new ArrayList<>();
		List<Throwable> errors = new ArrayList<>();
		Path file = workspace.resolve("built.mph");
		desktop.onDisplay(() -> {
			try {
				call(call(shell(), "getDisplay"), "setRuntimeExceptionHandler", (java.util.function.Consumer<Throwable>) errors::add);
				Object model = call(w, "getEMFModel");
				call(call(model, "param"), "set", "L", "2[m]", "Length");
				action(model, "root", "modnav_submodel");
				finish("modnav_sdim", "2");
				Object comp = call(model, "modelNode", "comp1");
				Object geom = call(model, "geom", "geom1");
				seen.add(menuTags(geom, "geom1").containsAll(List.of("geom_Rectangle", "geom_Circle", "geom_build_all")));
				seen.add(swtMenu(geom, "geom1").containsAll(List.of("geom_Rectangle", "geom_LiveLinkSolidWorks", "geom_build_all")));
				action(geom, "geom1", "geom_Rectangle");
				Object r1 = call(call(geom, "feature"), "get", "r1");
				call(tree(), "setContext", r1, "r1");
				seen.add(desktop.enter("size_edit1", "4"));
				seen.add(Arrays.asList((String[]) call(r1, "getStringArray", "size")));
				action(geom, "geom1", "geom_Circle");
				action(geom, "geom1", "geom_build_all");
				seen.add(Arrays.asList((String[]) call(call(geom, "feature"), "tags")));
				seen.add(Arrays.asList((String[]) call(geom, "objectNames")));
				action(child(comp, "SubMaterialListItemProvider"), "materials", "add_material");
				Object mat1 = call(call(model, "material"), "get", "mat1");
				call(call(mat1, "selection"), "all");
				Object def = call(mat1, "propertyGroup", "def");
				def.getClass().getMethod("set", String.class, String.class).invoke(def, "density", "7850");
				call(tree(), "setContext", mat1, "mat1");
				seen.add(call(child(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "qNotDefMatrix")), "getItemCount"));
				action(comp, "comp1", "modnav_physics");
				finish("modnav_physics", "HeatTransfer");
				Object ht = call(model, "physics", "ht1");
				seen.add(desktop.find("g_edit0") != null);
				action(ht, "ht1", "applfeature_HeatTransfer_cB_1");
				Object temp = call(call(ht, "feature"), "get", "temp1");
				call(tree(), "setContext", temp, "temp1");
				seen.add(desktop.enter("T0_edit0", "350[K]"));
				seen.add(call(temp, "getString", "T0"));
				action(temp, "temp1", "copy_entity");
				action(ht, "ht1", "paste_entity");
				seen.add(Arrays.asList((String[]) call(call(ht, "feature"), "tags")));
				Object definitions = child(comp, "SubDefinitionsItemProvider");
				action(definitions, "definitions", "selection_Explicit");
				action(definitions, "definitions", "probe_Boundary");
				Object sel = call(call(model, "selection"), "get", "sel1");
				call(sel, "geom", "geom1", 1);
				call(sel, "set", (Object) new int[] { 1, 3 });
				Object probe = call(call(model, "probe"), "get", "bnd1");
				call(call(probe, "selection"), "set", (Object) new int[] { 1, 3 });
				seen.add(Arrays.toString((int[]) call(sel, "inputEntities")) + Arrays.toString((int[]) call(call(probe, "selection"), "inputEntities")));
				action(comp, "comp1", "mesh_addmesh");
				Object mesh = call(model, "mesh", "mesh1");
				action(mesh, "mesh1", "mesh_build_all");
				seen.add(Arrays.asList((String[]) call(call(mesh, "feature"), "tags")));
				action(model, "root", "modnav_study");
				finish("modnav_analysis", "Stationary");
				Object study = call(model, "study", "std1");
				action(study, "std1", "study_compute");
				Object sol = call(model, "sol", ((String[]) call(call(model, "sol"), "tags"))[0]);
				action(sol, "sol1", "solver_compute");
				action(study, "std1", "study_Batch");
				Object job = call(call(study, "feature"), "get", "batch1");
				job.getClass().getMethod("set", String.class, String.class).invoke(job, "batchdir", workspace.toString());
				action(study, "std1", "study_compute");
				seen.add(Files.readString(workspace.resolve("batchmodel.mph.status")).trim());
				Object results = call(model, "result");
				seen.add(Arrays.asList((String[]) call(call(results, "dataset"), "tags")));
				action(results, "results", "post_PlotGroup2D");
				Object pg = call(results, "get", "pg1");
				action(pg, "pg1", "post_Surface");
				action(pg, "pg1", "post_execute");
				seen.add(Arrays.asList((String[]) call(call(pg, "feature"), "tags")));
				action(call(results, "numerical"), "derived", "numerical_EvalGlobal");
				Object gev = call(results, "numerical", "gev1");
				gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "2*L");
				action(gev, "gev1", "numerical_execute");
				seen.add(Arrays.deepToString((double[][]) call(call(results, "table", "tbl1"), "getReal")));
				call(model, "save", file.toString());
				seen.add(menuTags(call(model, "func"), "functions").contains("rename_entity"));
				call(call(w, "getNativeWindow"), "close");
			} catch (Throwable e) {
				seen.add(trace(e));
			}
		});
		desktop.thread.join(60000);

		assertEquals(Arrays.asList(true, true, Arrays.asList("1", "4"), Arrays.asList("1", "4"), Arrays.asList("r1", "c1", "fin"), Arrays.asList("r1", "c1"),
			1, true, Arrays.asList("293.15[K]", "350[K]"), "350[K]", Arrays.asList("solid1", "ins1", "temp1", "temp2"), "[1, 3][1, 3]", Arrays.asList("size", "ftri1"), "Done", Arrays.asList("dset1"), Arrays.asList("surf1"),
			"[[4.0]]", true), seen);
		assertTrue(Files.size(file) > 0);
		StringBuilder traces = new StringBuilder();
		for (Throwable t : errors)
			traces.append(trace(t));
		assertEquals(List.of(), errors, traces.toString());
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
	}

	private Object tree() throws Exception {
		return call(desktop.window, "getModelTreeView");
	}

	/**
	 * Selects the node in the model tree and triggers the window's action of the tag: of its context menu's item,
	 * else of its settings window's tool bar.
	 */
	private void action(Object node, String nodeTag, String tag) throws Exception {
		Object info = tag;
		for (Object item : menu(node, nodeTag))
			if (tag.equals(call(item, "getTag")))
				info = item;
		call(call(call(desktop.window, "getActionManager"), "getAction", info), "triggerAction");
	}

	/** The model tree's node of the class (by its simple name) below the node. */
	private Object child(Object node, String type) throws Exception {
		Object content = call(call(desktop.window, "getAdapterFactory"), "adapt", node,
			desktop.program.loadClass("org.eclipse.emf.edit.provider.ITreeItemContentProvider"));
		for (Object child : (java.util.Collection<?>) call(content, "getChildren", node))
			if (child.getClass().getSimpleName().equals(type))
				return child;
		return null;
	}

	/** Chooses on the model wizard's pane of the tag and finishes the wizard. */
	private void finish(String pane, String choice) throws Exception {
		Object view = call(call(desktop.window, "getViewManager"), "getView", pane);
		call(view, "choose", choice);
		call(call(call(view, "getWizard"), "getFinishAction"), "triggerAction");
	}

	/** The control inside the table widget's composite: its native table. */
	private Object child(Object composite) throws Exception {
		Object[] children = (Object[]) call(composite, "getChildren");
		return desktop.program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(children[0])
			&& !desktop.program.loadClass("org.eclipse.swt.widgets.Table").isInstance(children[0]) ? child(children[0]) : children[0];
	}

	private Object shell() throws Exception {
		return call(call(desktop.window, "getNativeWindow"), "getNativeWindow");
	}

	/** Selects the node in the model tree and gives the action infos of its context menu's items. */
	private List<Object> menu(Object node, String nodeTag) throws Exception {
		call(tree(), "setContext", node, nodeTag);
		List<Object> infos = new ArrayList<>();
		actions(call(call(tree(), "createContextMenu", node), "getTopLevelMenus"), infos);
		return infos;
	}

	/** The ids of the items of the node's context menu as a right-click shows it (twice) through the SWT menu builder. */
	private List<Object> swtMenu(Object node, String nodeTag) throws Exception {
		List<Object> ids = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			call(tree(), "setContext", node, nodeTag);
			Object menu = ((List<?>) call(call(tree(), "createContextMenu", node), "getTopLevelMenus")).get(0);
			Object manager = desktop.program.loadClass("com.zentaria.widgets.tk.swt.SWTMenuBuilder").getMethod("createMenu",
				desktop.program.loadClass("com.zentaria.widgets.menus.CsMenu"), desktop.program.loadClass("com.zentaria.widgets.actions.CsActionManager"))
				.invoke(null, menu, call(desktop.window, "getActionManager"));
			ids.clear();
			for (Object item : (Object[]) call(manager, "getItems"))
				ids.add(call(item, "getId"));
		}
		return ids;
	}

	/** The tags of the items of the node's context menu. */
	private List<Object> menuTags(Object node, String nodeTag) throws Exception {
		List<Object> tags = new ArrayList<>();
		for (Object info : menu(node, nodeTag))
			tags.add(call(info, "getTag"));
		return tags;
	}

	/** The action infos of the menus' actions, in their order. */
	private void actions(Object items, List<Object> infos) throws Exception {
		for (Object item : items instanceof List ? ((List<?>) items).toArray() : (Object[]) items) {
			if (desktop.program.loadClass("com.zentaria.widgets.menus.CsMenuAction").isInstance(item))
				infos.add(call(item, "getActionInfo"));
			else if (desktop.program.loadClass("com.zentaria.widgets.menus.CsMenuItemContainer").isInstance(item))
				actions(call(item, "getMenuItems"), infos);
		}
	}

	private static String trace(Throwable e) {
		java.io.StringWriter sw = new java.io.StringWriter();
		(e.getCause() != null ? e.getCause() : e).printStackTrace(new java.io.PrintWriter(sw));
		return sw.toString().replaceAll("\n\tat (org.eclipse|java|jdk|com.zentaria.widgets)[^\n]*", "");
	}
}

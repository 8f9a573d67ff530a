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
 * In the running desktop, a user builds a model from its start through the model tree's menus: the model wizard adds
 * a 2D component, whose geometry's menu (as a right-click shows it, twice, with an item of each operation name,
 * LiveLinkSolidWorks of the operation LiveLinkCAD too, none of a 3D geometry only) adds a rectangle (a height typed in its settings window
 * reaches it when the field is left, a position typed is shown whole; the root's font size typed next reaches the model) and a circle and builds them; the component's materials get a blank material, which their settings'
 * overview table lists with its selection (and at once a copy made while it is shown), whose Basic properties tree's menu (a right-click on a node) adds a density
 * and, its Basic group's settings shown in between, a thermal conductivity,
 * which its contents table shows at once and whose values typed in it reach its basic group, whose own settings show
 * its output properties and model inputs, and the wizard adds heat transfer, whose settings window shows its frequency
 * field; a right-click on the interface's node, the component's selected, shows the interface's menu, whose item adds
 * a temperature, which the tree shows and selects at once, and whose typed value reaches the feature and whose
 * selection section puts it on the boundaries typed (1 3); the interface's menu pastes a copy of it. The component's
 * definitions add an explicit selection, whose settings take the boundary level and the boundaries typed (1 3), and a
 * boundary probe, whose selection section takes boundaries 1 and 3 typed. Global definitions add variables (v1, v2)
 * and an analytic and an interpolation function (typed in their settings; the interpolation's tool bar adds a row to its empty
 * table and its row menu another, which take the values typed), the component its own variable and an
 * integration operator, and the pasted temperature uses them. The component's menu
 * adds a mesh, whose Build All makes its automatic sequence (a size and a free triangular mesh); the wizard adds a
 * stationary study, whose menu computes it (with the probe's results: its data sets, table tbl1 and plot group pg1; and
 * the heat transfer's default plots, Temperature pg2),
 * and the solver sequence's menu runs it again; its stationary solver,
 * selected after the mesh's size, shows its own settings (a typed tolerance reaches it), and the component's
 * Properties take their place. A 2D plot group's surface plots the solution, a global evaluation of 2*L (L = 2 m)
 * gives its table the value 4, a point evaluation is put on point 2 through its selection section, parameters typed into the
 * Parameters table (one deleted by its tool bar, one moved up by its row menu), the model is
 * saved (its file, loaded through the model API, has the rectangle's height typed and the parameters in the table's order), and the functions' menu opens; a
 * second study's parametric sweep over L, typed in its settings, computes a solution per value through its job, and the
 * Table view then shows its probes' table (of the job's sequence: a row per value), and its table's Add row gives one row; a
 * 3D geometry's work plane at the height L builds there; the definitions add
 * an average operator, whose settings take its integration order, and a base vector system, whose settings take a
 * base vector's component; the integration operator's settings take the boundary level and the boundaries typed
 * (1 3); the interface's Properties show its comments, and
 * comments typed there reach it; the global evaluation gives the material's conductivity typed in its table (45) and
 * the definitions' values. The stationary step's settings list the heat transfer with its Solve for check box, checked, whose
 * unchecking switches it off in the step. An extrusion of the work plane's rectangle takes its work plane, distance (the field left) and input objects
 * typed in its settings; saved and opened, it keeps them, and the opened model computes, its step's check box showing the heat
 * transfer off, and checked, switching it on; a variable typed into a new variables' table
 * shows its unit; the materials' Material Browser opens its view, which lists the material libraries; the interpolation's table shows
 * the tool bar its table declares, whose Delete row deletes the chosen row; the parameters' rows all deleted, Add row gives
 * a row that takes a parameter, and two parameters' rows copied are pasted from the second row of three variables on. No
 * step makes the
 * display report an error. The program's classes live in the
 * framework's bundle, so the test reaches them by reflection, on the window's display thread.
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
				call(call(model, "param"), "set", "N", "1", "Count");
				action(model, "root", "modnav_submodel");
				finish("modnav_sdim", "2");
				Object comp = call(model, "modelNode", "comp1");
				Object geom = call(model, "geom", "geom1");
				List<Object> tags = menuTags(geom, "geom1");
				seen.add(tags.containsAll(List.of("geom_Rectangle", "geom_Circle", "geom_build_all")) && !tags.contains("geom_Block") && !tags.contains("geom_Extrude"));
				seen.add(swtMenu(geom, "geom1").containsAll(List.of("geom_Rectangle", "geom_LiveLinkSolidWorks", "geom_build_all")));
				action(geom, "geom1", "geom_Rectangle");
				Object r1 = call(call(geom, "feature"), "get", "r1");
				call(tree(), "setContext", r1, "r1");
				seen.add(desktop.leave("size_1", "4"));
				seen.add(Arrays.asList((String[]) call(r1, "getStringArray", "size")));
				// a width of a name not defined is marked in its field (red, its error the tooltip); one typed again is not
				desktop.enter("size_0", "foo");
				Object width = RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "size_0", true);
				seen.add(Arrays.asList(call(call(width, "getForeground"), "getRGB").toString(), call(width, "getToolTipText")));
				desktop.enter("size_0", "1");
				seen.add(Arrays.asList(call(call(width, "getForeground"), "getRGB").toString().equals("RGB {255, 180, 180}"), call(width, "getToolTipText")));
				// a typed position is shown whole after the settings were laid out: a field keeps its Width, not the width of its former text
				while ((Boolean) call(call(shell(), "getDisplay"), "readAndDispatch"))
					;
				desktop.leave("pos_1", "0.4");
				Object pos = RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "pos_1", true);
				seen.add(x(call(pos, "getSize")) >= x(call(pos, "computeSize", -1, -1)));
				// the root's font size typed after other nodes were shown reaches the model (its former settings let go of their fields)
				call(tree(), "setContext", model, "root");
				desktop.enter("fontsize", "12");
				seen.add(call(model, "getFontsize"));
				action(geom, "geom1", "geom_Circle");
				action(geom, "geom1", "geom_build_all");
				seen.add(Arrays.asList((String[]) call(call(geom, "feature"), "tags")));
				seen.add(Arrays.asList((String[]) call(geom, "objectNames")));
				Object materials = child(comp, "SubMaterialListItemProvider");
				action(materials, "materials", "add_material");
				Object mat1 = call(call(model, "material"), "get", "mat1");
				call(tree(), "setContext", materials, "materials");
				Object overview = call(((Object[]) call(child(find("StatMatrix")), "getItems"))[0], "getData");
				seen.add(Arrays.asList(call(call(overview, "getCell", 1), "getValue"), call(call(overview, "getCell", 2), "getValue")));
				// a copy of the material on its geometry, made while the overview is shown, is listed in it at once
				Object copy = call(call(model, "material"), "add", mat1, "geom1");
				seen.add(overviewMaterials());
				call(call(model, "material"), "remove", call(copy, "tag"));
				call(call(mat1, "selection"), "all");
				call(tree(), "setContext", mat1, "mat1");
				// its Basic properties tree's menu adds density, and (the Basic group's settings shown in between) thermal
				// conductivity, whose values are typed in its contents table
				addQuantity("density");
				call(tree(), "setContext", call(mat1, "propertyGroup", "def"), "def");
				call(tree(), "setContext", mat1, "mat1");
				int bound = ((List<?>) call(mat1, "getClientEventAdapters")).size();
				addQuantity("thermalconductivity");
				Object contents = widget("qNotDefMatrix");
				call(contents, "setCellValue", "7850", 0, 3);
				call(contents, "setCellValue", "45", 1, 3);
				Object def = call(mat1, "propertyGroup", "def");
				seen.add(Arrays.asList(call(def, "getString", "density"), call(def, "getString", "thermalconductivity"), call(contents, "getValueAt", 0, 4)));
				// the Basic group's own settings lay out its two tables, whose outputs list the quantities
				call(tree(), "setContext", def, "def");
				seen.add(call(widget("minputmatrix"), "getRowCount") + " " + call(widget("mquantitymatrix"), "getRowCount"));
				// the material's settings shown again bind their widgets to it once: its client handlers are as many
				call(tree(), "setContext", mat1, "mat1");
				seen.add(((List<?>) call(mat1, "getClientEventAdapters")).size() - bound);
				action(comp, "comp1", "modnav_physics");
				finish("modnav_physics", "HeatTransfer");
				Object ht = call(model, "physics", "ht1");
				seen.add(desktop.find("g_edit0") != null);
				call(tree(), "setContext", comp, "comp1");
				// select all (Ctrl+A) in the model tree tells of no item
				call(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), null), "notifyListeners", 13, event());
				rightClick(ht, "applfeature_HeatTransfer_cB_1");
				Object temp = call(call(ht, "feature"), "get", "temp1");
				seen.add(call(tree(), "getContext") == temp && item(temp) != null);
				seen.add(desktop.enter("T0_edit0", "350[K]"));
				seen.add(call(temp, "getString", "T0"));
				seen.add(desktop.enter("appldomains_entities", "1 3"));
				seen.add(Arrays.toString((int[]) call(call(temp, "selection"), "inputEntities")));
				action(temp, "temp1", "copy_entity");
				action(ht, "ht1", "paste_entity");
				seen.add(Arrays.asList((String[]) call(call(ht, "feature"), "tags")));
				Object definitions = child(comp, "SubDefinitionsItemProvider");
				action(definitions, "definitions", "selection_Explicit");
				action(definitions, "definitions", "probe_Boundary");
				Object sel = call(call(model, "selection"), "get", "sel1");
				call(tree(), "setContext", sel, "sel1");
				boundaries("1 3");
				Object probe = call(call(model, "probe"), "get", "bnd1");
				call(tree(), "setContext", probe, "bnd1");
				desktop.enter("selection_entities", "1 3");
				seen.add(Arrays.toString((int[]) call(sel, "inputEntities")) + Arrays.toString((int[]) call(call(probe, "selection"), "inputEntities")));
				// global variables, a component variable, an analytic and an interpolation function, which the pasted
				// temperature uses, and an integration operator
				Object global = child(model, "DefinitionsItemProvider");
				action(global, "definitions", "add_global_expression");
				type("exprmatrix", "v1", "300[K]", "v2", "2*v1");
				action(comp, "comp1", "add_local_expression");
				type("exprmatrix", "v3", "v1/2");
				action(global, "definitions", "function_Analytic");
				call(tree(), "setContext", call(model, "func", "an1"), "an1");
				// an analytic function of two arguments, typed as rows of its Arguments table, and a piecewise function,
				// its intervals typed as rows of its table
				desktop.enter("expr", "x*y");
				rows("args", new String[] { "x" }, new String[] { "y" });
				action(global, "definitions", "function_Piecewise");
				call(tree(), "setContext", call(model, "func", "pw1"), "pw1");
				rows("pieces", new String[] { "0", "1", "x^2" }, new String[] { "1", "2", "2*x-1" });
				action(global, "definitions", "function_Interpolation");
				call(tree(), "setContext", call(model, "func", "int1"), "int1");
				// its tool bar's Add row on its empty table gives a row of its two columns, which takes (0, 0); (1, 10) typed below
				tableAction("table", true, "add");
				call(call(table("table"), "getWidget"), "setValueAt", "0", 0, 0);
				call(call(table("table"), "getWidget"), "setValueAt", "0", 0, 1);
				type("table", "1", "10");
				// its row menu's Add row gives an empty row, to be filled: it takes (3, 7), and the study computes with it
				tableAction("table", false, "add");
				call(call(table("table"), "getWidget"), "setValueAt", "3", 2, 0);
				call(call(table("table"), "getWidget"), "setValueAt", "7", 2, 1);
				seen.add(Arrays.deepToString((String[][]) call(call(model, "func", "int1"), "getStringMatrix", "table")));
				action(definitions, "definitions", "cpl_Integration");
				call(tree(), "setContext", call(call(ht, "feature"), "get", "temp2"), "temp2");
				desktop.enter("T0_edit0", "v1+an1(x,x)+int1(y)");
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
				Object s1 = call(call(sol, "feature"), "get", "s1");
				call(tree(), "setContext", call(call(mesh, "feature"), "get", "size"), "size");
				call(tree(), "setContext", s1, "s1");
				desktop.enter("stol", "1e-4");
				// the computed study's Solver configurations node has its menu (Compute and the study's steps)
				seen.add(menuTags(child(study, "SubStudySolverSequenceItemProvider"), "std1").contains("study_compute"));
				seen.add(call(s1, "getString", "stol"));
				action(comp, "comp1", "entity_properties");
				seen.add(desktop.find("stol") == null);
				action(study, "std1", "study_Batch");
				Object job = call(call(study, "feature"), "get", "batch1");
				job.getClass().getMethod("set", String.class, String.class).invoke(job, "batchdir", workspace.toString());
				action(study, "std1", "study_compute");
				seen.add(Files.readString(workspace.resolve("batchmodel.mph.status")).trim());
				Object results = call(model, "result");
				seen.add(Arrays.asList((String[]) call(call(results, "dataset"), "tags")));
				// the boundary probe's plot group is pg1, the study's default plots (heat transfer's temperature) pg2 and pg3
				seen.add(call(call(results, "get", "pg2"), "name"));
				action(results, "results", "post_PlotGroup2D");
				Object pg = call(results, "get", "pg4");
				action(pg, "pg4", "post_Surface");
				action(pg, "pg4", "post_execute");
				// the surface's default expression is the physics' temperature (its post info's scalar default)
				seen.add(((String) call(call(pg, "feature", "surf1"), "getString", "expr")).matches("(ht1\\.)?T"));
				seen.add(Arrays.asList((String[]) call(call(pg, "feature"), "tags")));
				action(call(results, "numerical"), "derived", "numerical_EvalGlobal");
				Object gev = call(results, "numerical", "gev1");
				gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "2*L");
				action(gev, "gev1", "numerical_execute");
				seen.add(Arrays.deepToString((double[][]) call(call(results, "table", "tbl2"), "getReal")));
				action(call(results, "numerical"), "derived", "numerical_EvalPoint");
				Object pev = call(results, "numerical", "pev1");
				call(tree(), "setContext", pev, "pev1");
				desktop.enter("selection_entities", "2");
				seen.add(Arrays.toString((int[]) call(call(pev, "selection"), "inputEntities")));
				// the parameters' table: pa, pb and pc typed after L and N, pb deleted by the table's tool bar, pc moved up by its row menu
				call(tree(), "setContext", call(model, "param"), "param");
				type("exprmatrix", "pa", "1", "pb", "2", "pc", "3");
				call(call(table("exprmatrix"), "getWidget"), "selectCell", 3, 0);
				tableAction("exprmatrix", true, "delete");
				call(call(table("exprmatrix"), "getWidget"), "selectCell", 3, 0);
				tableAction("exprmatrix", false, "moveup");
				call(model, "save", file.toString());
				// the file loaded through the model API has the height typed in the rectangle's settings (their history replayed)
				// and the parameters in the table's order
				Object loaded = desktop.program.loadClass("com.zentaria.model.util.ModelUtil").getMethod("load", String.class, String.class).invoke(null, "Loaded", file.toString());
				seen.add(Arrays.asList((String[]) call(call(call(loaded, "geom", "geom1"), "feature", "r1"), "getStringArray", "size")));
				seen.add(Arrays.asList((String[]) call(call(loaded, "param"), "varnames")));
				seen.add(menuTags(call(model, "func"), "functions").contains("rename_entity"));
				// a second study's parametric sweep over L and N, a row each of its Parameters table (name and values
				// typed), not reduced into the solver, computes through its job: a solution per pair of values
				action(model, "root", "modnav_study");
				finish("modnav_analysis", "Stationary");
				Object std2 = call(model, "study", "std2");
				action(std2, "std2", "study_Parametric");
				Object sweep = call(call(std2, "feature"), "get", "param1");
				call(tree(), "setContext", sweep, "param1");
				rows("pname", new String[] { "L", "1 2 3" }, new String[] { "N", "4 5 6" });
				desktop.enter("paramselect", "off");
				action(std2, "std2", "study_compute");
				seen.add(Arrays.asList((String[]) call(call(call(model, "batch", "p1"), "feature", "so1"), "getStringArray", "param")));
				// the Table view shows the probes' table of the study's solver sequence (the job's), whose rows begin with L's values
				Object probeTable = call(call(w, "getGuiModel"), "getCurrentTable");
				seen.add(call(probeTable, "getString", "probetag") + Arrays.toString(Arrays.stream((double[][]) call(probeTable, "getReal")).mapToDouble(row -> row[0]).toArray()));
				// N's row deleted again by the sweep table's tool bar
				call(tree(), "setContext", sweep, "param1");
				call(widget("pname"), "selectCell", 1, 0);
				tableAction("pname", true, "delete");
				seen.add(Arrays.asList((String[]) call(sweep, "getStringArray", "pname")));
				// its tool bar's Add row gives one row, of the next parameter (N), whose value list is typed into it
				tableAction("pname", true, "add");
				call(widget("pname"), "setValueAt", "4 5 6", 1, 1);
				seen.add(Arrays.asList(Arrays.asList((String[]) call(sweep, "getStringArray", "pname")), ((String[]) call(sweep, "getStringArray", "punit")).length,
					call(widget("pname"), "getRowCount")));
				call(ht, "comments", "Heated plate");
				action(ht, "ht1", "entity_properties");
				seen.add(Arrays.asList(desktop.enter("nodeproperties_comments", "Cooled plate"), call(ht, "comments")));
				// a 3D geometry's work plane at the height L builds, its origin at z = 2 (m)
				Object geom3 = call(call(model, "geom"), "create", "geom3", 3);
				Object wp = call(call(geom3, "feature"), "create", "wp1", "WorkPlane");
				wp.getClass().getMethod("set", String.class, String.class).invoke(wp, "quickz", "L");
				call(call(call(wp, "getSequence2D"), "feature"), "create", "r1", "Rectangle");
				call(geom3, "run");
				seen.add(((double[][]) call(call(wp, "getOperation"), "getWorkPlaneMatrix"))[2][0]);
				// an extrusion of the work plane's rectangle by L, its work plane, distance and input typed in its settings
				action(geom3, "geom3", "geom_Extrude");
				Object ext = call(call(geom3, "feature"), "get", "ext1");
				call(tree(), "setContext", ext, "ext1");
				desktop.enter("workplane", "wp1");
				desktop.leave("distance_0", "L");
				desktop.enter("input", "wp1");
				call(geom3, "run");
				// the definitions add an average operator, whose settings take its integration order
				action(definitions, "definitions", "cpl_Average");
				Object aveop = call(call(model, "cpl"), "get", "aveop1");
				call(tree(), "setContext", aveop, "aveop1");
				desktop.enter("intorder", "2");
				seen.add(call(aveop, "getString", "intorder"));
				call(call(aveop, "selection"), "all");
				Object intop = call(call(model, "cpl"), "get", "intop1");
				call(tree(), "setContext", intop, "intop1");
				boundaries("1 3");
				action(definitions, "definitions", "coordsys_VectorBase");
				Object base = call(call(model, "coordSystem"), "get", "base1");
				call(tree(), "setContext", base, "base1");
				desktop.enter("base_0_1", "1");
				seen.add(Arrays.toString((int[]) call(call(intop, "selection"), "inputEntities")) + ((String[][]) call(base, "getStringMatrix", "base"))[0][1]);
				// the material's conductivity typed in its table is a variable of the computed model (the table's next column)
				gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "comp1.mat1.def.thermalconductivity");
				action(gev, "gev1", "numerical_execute");
				seen.add(Arrays.deepToString((double[][]) call(call(results, "table", "tbl2"), "getReal")));
				// the definitions' values: v2 = 600, the component's v3 = 150, an1(3,3) = 9, int1(0.5) = 5, pw1(1.5) = 2
				gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "v2+comp1.v3+an1(3,3)+int1(0.5)+pw1(1.5)");
				action(gev, "gev1", "numerical_execute");
				seen.add(((double[][]) call(call(results, "table", "tbl2"), "getReal"))[0][2]);
				// the stationary step's settings list the heat transfer in a table with its Solve for check box, checked; unchecked,
				// it switches the interface off in the step
				Object stat = call(call(study, "feature"), "get", "stat");
				call(tree(), "setContext", stat, "stat");
				List<Object> solveFor = new ArrayList<>(Arrays.asList(call(widget("activate"), "getValueAt", 0, 0),
					call(call(widget("activate"), "getColumn", 1), "getDataType").toString(), call(widget("activate"), "getValueAt", 0, 1)));
				call(widget("activate"), "setValueAt", "off", 0, 1);
				solveFor.add(call(stat, "activate", "ht1"));
				// saved and opened, the extrusion keeps its input, which its settings show, and the model's solver sequence computes
				call(model, "save", file.toString());
				call(call(w, "getNativeWindow"), "openModel", file.toString());
				Object opened = call(w, "getEMFModel");
				ext = call(call(call(opened, "geom", "geom3"), "feature"), "get", "ext1");
				call(tree(), "setContext", ext, "ext1");
				java.util.Vector<String> input = new java.util.Vector<>();
				call(call(ext, "selection", "input"), "getNamesAndEntities", input, new java.util.Vector<>());
				seen.add(Arrays.asList(input, desktop.enter("input", "wp1").get(0), Arrays.asList((String[]) call(ext, "getStringArray", "distance"))));
				// and the step's check box shows the heat transfer off; checked, it switches it on
				stat = call(call(call(opened, "study", "std1"), "feature"), "get", "stat");
				call(tree(), "setContext", stat, "stat");
				solveFor.add(call(widget("activate"), "getValueAt", 0, 1));
				call(widget("activate"), "setValueAt", "on", 0, 1);
				solveFor.add(call(stat, "activate", "ht1"));
				seen.add(solveFor);
				action(call(opened, "sol", "sol1"), "sol1", "solver_compute");
				// the materials' Material Browser opens its view, whose tree lists the material libraries: the recent materials and the user's library, made in the user's folder
				action(child(call(opened, "modelNode", "comp1"), "SubMaterialListItemProvider"), "materials", "show_material_browser");
				List<Object> shown = new ArrayList<>();
				for (Object item : (Object[]) call(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), "materialbrowser_tree"), "getItems"))
					shown.add(call(call(item, "getData"), "getTag"));
				seen.add(shown);
				// a variable typed into a new variables' table shows its unit where its unit goes (not its value)
				action(child(opened, "DefinitionsItemProvider"), "definitions", "add_global_expression");
				type("exprmatrix", "v9", "1[K]");
				seen.add(shownUnits());
				// the interpolation's settings show below its table the tool bar that the table declares (move, add,
				// delete and clear rows), which the settings view finds as its property's tool bar (table_toolbar); its
				// Delete row takes the row chosen in the table out of the function's table
				call(tree(), "setContext", call(opened, "func", "int1"), "int1");
				Object views = call(w, "getViewManager");
				Object bar = call(call(views, "getView", call(views, "getCurrentView", "settings")), "getToolBar", "table_toolbar");
				List<Object> buttons = new ArrayList<>();
				for (Object item : (Object[]) call(call(call(bar, "getToolBarManager2"), "getToolBar", "bar"), "getMenuItems"))
					buttons.add(call(call(item, "getActionInfo"), "getTag"));
				call(widget("table"), "selectCell", 0, 0);
				call(call(call(bar, "getActionManager"), "getAction", "delete"), "triggerAction");
				seen.add(Arrays.asList(buttons, Arrays.deepToString((String[][]) call(call(opened, "func", "int1"), "getStringMatrix", "table"))));
				// the opened model's parameters' rows all deleted by their table's tool bar, its Add row gives a row that takes a parameter
				call(tree(), "setContext", call(opened, "param"), "param");
				for (int i = (Integer) call(widget("exprmatrix"), "getRowCount"); i > 1; i--) {
					call(widget("exprmatrix"), "selectCell", 0, 0);
					tableAction("exprmatrix", true, "delete");
				}
				tableAction("exprmatrix", true, "add");
				call(widget("exprmatrix"), "setValueAt", "pz", 0, 0);
				call(widget("exprmatrix"), "setValueAt", "5", 0, 1);
				seen.add(Arrays.asList((String[]) call(call(opened, "param"), "varnames")));
				// its rows pz and py copied by the row menu are pasted at the second row of the variables v9, v8, v7: v9 stays
				type("exprmatrix", "py", "6");
				while ((Boolean) call(call(shell(), "getDisplay"), "readAndDispatch"))
					;
				call(widget("exprmatrix"), "selectRows", new int[] { 0, 1 }, 0);
				tableAction("exprmatrix", false, "menu_copy");
				String[] variables = (String[]) call(call(opened, "variable"), "tags");
				Object variable = call(opened, "variable", variables[variables.length - 1]);
				call(tree(), "setContext", variable, variables[variables.length - 1]);
				type("exprmatrix", "v8", "2", "v7", "3");
				call(widget("exprmatrix"), "selectCell", 1, 0);
				tableAction("exprmatrix", false, "menu_paste");
				seen.add(Arrays.asList((String[]) call(variable, "varnames")));
				call(call(w, "getNativeWindow"), "close");
			} catch (Throwable e) {
				seen.add(trace(e));
			}
		});
		desktop.thread.join(60000);

		assertEquals(Arrays.asList(true, true, Arrays.asList("1", "4"), Arrays.asList("1", "4"), Arrays.asList("RGB {255, 180, 180}", "Undefined variable foo"), Arrays.asList(false, null), true, 12, Arrays.asList("r1", "c1", "fin"), Arrays.asList("r1", "c1"),
			Arrays.asList("Material 1", "Domains 1-2"), Arrays.asList("Material 1", "Material 1.1"), Arrays.asList("7850", "45", "kg*m^-3"), "1 3", 0, true, true, Arrays.asList("293.15[K]", "350[K]"), "350[K]", Arrays.asList("", "1 3"), "[1, 3]",
			Arrays.asList("solid1", "ins1", "temp1", "temp2"), "[1, 3][1, 3]", "[[0, 0], [1, 10], [3, 7]]", Arrays.asList("size", "ftri1"), true, "1e-4", true, "Done", Arrays.asList("dset1", "dset2", "probe1"), "Temperature (ht1)", true,
			Arrays.asList("surf1"), "[[4.0]]", "[2]", Arrays.asList("1", "4"), Arrays.asList("L", "N", "pc", "pa"), true, Arrays.asList("[L=1, N=4]", "[L=2, N=5]", "[L=3, N=6]"), "sol2[1.0, 2.0, 3.0]", Arrays.asList("L"), Arrays.asList(Arrays.asList("L", "N"), 2, 3), Arrays.asList(Arrays.asList("Heated plate", "Cooled plate"), "Cooled plate"), 2.0, "2", "[1, 3]1", "[[4.0, 45.0]]", 766.0,
			Arrays.asList(Arrays.asList("wp1"), "wp1", Arrays.asList("L")), Arrays.asList("Heat transfer in solids 1", "BOOLEAN", "on", false, "off", true),
			Arrays.asList("recent_materials", "user_defined_library"), Arrays.asList("K", ""),
			Arrays.asList(Arrays.asList("moveup", "movedown", "add", "delete", "clear"), "[[1, 10], [3, 7]]"), Arrays.asList("pz"), Arrays.asList("v9", "pz", "py")), seen);
		assertTrue(Files.size(file) > 0);
		StringBuilder traces = new StringBuilder();
		for (Throwable t : errors)
			traces.append(trace(t));
		assertEquals(List.of(), errors, traces.toString());
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
	}

	/** Chooses the boundary level in the shown settings' selection section and types the boundaries' numbers into it. */
	private void boundaries(String numbers) throws Exception {
		Object level = RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Combo"), "selection_level", true);
		call(level, "select", 1);
		call(level, "notifyListeners", 13, event());
		desktop.enter("selection_entities", numbers);
	}

	/** Types the rows' cells, two a row, into the table of the property in the shown settings. */
	private void type(String property, String... cells) throws Exception {
		Object table = table(property);
		for (int i = 0; i < cells.length; i += 2) {
			int row = (Integer) call(table, "getAddRow");
			call(call(table, "getWidget"), "setValueAt", cells[i], row, 0);
			call(call(table, "getWidget"), "setValueAt", cells[i + 1], row, 1);
		}
	}

	/** The table of the property in the shown settings. */
	private Object table(String property) throws Exception {
		Object table = null;
		for (Object feature : (Object[]) call(call(call(desktop.window, "getFeatureViewManager"), "getActiveView"), "getFeatures"))
			for (Object widget : (java.util.Collection<?>) call(field(field(feature, "widget"), "delegate"), "getWidgets"))
				table = table == null && property.equals(call(widget, "getSelection")) ? widget : table; // the table, not its tool bar after it
		return table;
	}

	/** Triggers the action of the tag of the shown settings' table of the property: of its tool bar, else of its row menu. */
	private void tableAction(String property, boolean toolBar, String tag) throws Exception {
		Object views = call(desktop.window, "getViewManager");
		Object actions = toolBar ? call(call(call(views, "getView", call(views, "getCurrentView", "settings")), "getToolBar", property + "_toolbar"), "getActionManager")
			: call(call(table(property), "getWidget"), "getActionManager");
		call(call(actions, "getAction", tag), "triggerAction");
	}

	/** Types the rows, a cell a column, each into the append row of the table of the property in the shown settings. */
	private void rows(String property, String[]... rows) throws Exception {
		Object table = widget(property);
		for (String[] cells : rows) {
			// the append row, the table's last
			int row = (Integer) call(table, "getRowCount") - 1;
			for (int i = 0; i < cells.length; i++)
				call(table, "setValueAt", cells[i], row, i);
		}
	}

	/** The Unit column of the shown variables' table (the cells it draws), row by row. */
	private List<Object> shownUnits() throws Exception {
		Object table = child(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "exprmatrix", true));
		List<Object> units = new ArrayList<>();
		for (Object item : (Object[]) call(table, "getItems"))
			units.add(call(call(call(item, "getData"), "getCell", 2), "getValue"));
		return units;
	}

	/** The Material column of the shown materials' overview table (the cells it draws). */
	private List<Object> overviewMaterials() throws Exception {
		while ((Boolean) call(call(shell(), "getDisplay"), "readAndDispatch"));
		List<Object> names = new ArrayList<>();
		for (Object item : (Object[]) call(child(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "StatMatrix", true)), "getItems"))
			names.add(call(call(call(item, "getData"), "getCell", 1), "getValue"));
		return names;
	}

	/** The value of the object's field of the name. */
	private static Object field(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		while (!Arrays.stream(type.getDeclaredFields()).anyMatch(d -> d.getName().equals(name)))
			type = type.getSuperclass();
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Right-clicks the quantity's node in the shown Basic properties tree, which selects it as GTK does (before the menu
	 * is asked for), and chooses Add to material in its menu.
	 */
	private void addQuantity(String quantity) throws Exception {
		Object quantities = widget("quantitytree");
		call(quantities, "setExpanded", "_root/quantitiesNode", true);
		while ((Boolean) call(call(shell(), "getDisplay"), "readAndDispatch"));
		Object item = treeItem(shell(), call(quantities, "getNode", "_root/quantitiesNode/" + quantity));
		Object tree = call(item, "getParent");
		call(tree, "setSelection", item);
		call(tree, "notifyListeners", 35, event());
		choose(call(tree, "getMenu"), "add_selection");
	}

	/** The item of the node in a tree below the control, or null. */
	private Object treeItem(Object control, Object node) throws Exception {
		boolean items = desktop.program.loadClass("org.eclipse.swt.widgets.Tree").isInstance(control)
			|| desktop.program.loadClass("org.eclipse.swt.widgets.TreeItem").isInstance(control);
		if (!items && !desktop.program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(control))
			return null;
		for (Object child : (Object[]) call(control, items ? "getItems" : "getChildren")) {
			Object found = items && call(child, "getData") == node ? child : treeItem(child, node);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The widget of the tag in the shown settings. */
	private Object widget(String tag) throws Exception {
		return call(call(call(call(desktop.window, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", tag);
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

	/**
	 * Right-clicks the node's item in the model tree, whose menu is made then, and chooses the menu's item (or a
	 * submenu's) of the tag as SWT shows it.
	 */
	private void rightClick(Object node, String tag) throws Exception {
		Object tree = RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), null);
		while ((Boolean) call(call(tree, "getDisplay"), "readAndDispatch"));
		Object item = item(node);
		call(tree, "showItem", item);
		while ((Boolean) call(call(tree, "getDisplay"), "readAndDispatch"));
		Object bounds = call(item, "getBounds");
		Object point = call(tree, "toDisplay", bounds.getClass().getField("x").getInt(bounds) + 2, bounds.getClass().getField("y").getInt(bounds) + 2);
		Object event = event();
		event.getClass().getField("x").setInt(event, point.getClass().getField("x").getInt(point));
		event.getClass().getField("y").setInt(event, point.getClass().getField("y").getInt(point));
		call(tree, "notifyListeners", 35, event);
		choose(call(tree, "getMenu"), tag);
	}

	private boolean choose(Object menu, String tag) throws Exception {
		call(menu, "notifyListeners", 22, event());
		for (Object item : (Object[]) call(menu, "getItems")) {
			Object data = call(item, "getData");
			if (call(item, "getMenu") != null && choose(call(item, "getMenu"), tag))
				return true;
			if (data != null && tag.equals(call(data, "getId"))) {
				call(item, "notifyListeners", 13, event());
				return true;
			}
		}
		return false;
	}

	private Object event() throws Exception {
		return desktop.program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
	}

	/** The model tree's item of the node, or null. */
	private Object item(Object node) throws Exception {
		return item((Object[]) call(RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), null), "getItems"), node);
	}

	private Object item(Object[] items, Object node) throws Exception {
		for (Object item : items) {
			Object found = call(item, "getData") == node ? item : item((Object[]) call(item, "getItems"), node);
			if (found != null)
				return found;
		}
		return null;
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

	/** The composite of the settings' table of the property. */
	private Object find(String property) throws Exception {
		return RunningDesktop.find(desktop.program, shell(), desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), property);
	}

	/** The x of an SWT point. */
	private static int x(Object point) throws Exception {
		return point.getClass().getField("x").getInt(point);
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


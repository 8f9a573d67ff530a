package com.zentaria.guipost;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * In the running desktop, the new action's model (of the EMF layer) gets a geometry with a rectangle, whose length
 * unit becomes mm (from the built-in base system), a material on all its domains, valid, and a stationary study, whose
 * run gives the solution's data set.
 * The results node of the model tree gets its menu from its item provider, of the actions that the results GUI's
 * contributor gives the window; its 2D plot group entry adds a plot group to the
 * window's model, and the plot group's surface entry a plot with its default expression; on the solution's data
 * set (a new result feature's default), the plot group's Plot entry plots it in the graphics window, whose axes
 * then show the plot group's view. A global evaluation added from the derived values' menu, whose expression cv1 (a
 * variable of the component, 2*L, by its short name) is
 * typed into its settings window, and evaluated makes its table, whose row is the value (4, with L = 2 m); the model saved and opened again shows the evaluation's expression in
 * its settings, and File > New then leaves the Table view empty. A point evaluation of 2+y on the point 2 (typed into its selection; a vertex of the meshed rectangle, at y = 1)
 * shows its row, 3, in the Table view (each evaluation when the display is free again, as a user's next one). A global evaluation
 * of freq on an eigenfrequency study's data set gives a row per eigenvalue (evaluated again, a column more; its study solved again
 * for fewer eigenvalues, a row per new one), and of 2*hw on the Parametric data set of a sweep
 * over hw = 1 2 3 run as a job a row per value, which the Table view shows (two of its rows chosen and copied, the clipboard holds them;
 * a cell of its third row chosen, it shows the one row of a new table that another evaluation makes; the sweep's table then chosen in
 * the model tree, its rows, and that evaluation chosen, its table's again). A report with a geometry node, written by its Write entry, writes the file
 * named in its settings, and beside it the files folder with the geometry's image, which the file shows.
 * The export node's menu adds a data export, whose expressions are the rows typed into the table of its settings, and which
 * writes the file named in its settings (its table's tool bar deletes a row and its row menu moves one, their units along; a
 * bad expression typed into a new row is refused, expressions, units and descriptions of one length without it, and the
 * export selected again shows its rows), and a player, whose settings' frame slider moved shows that frame; the global
 * evaluation's expression then changed and evaluated again, its Unit field shows the new expression's unit. The player's
 * Play returns at once and shows its frames one by one while the display reads its events, with Repeat on from the first
 * again after the last; its Stop ends a play. A global evaluation's data set switched in its settings (to one on no solution,
 * to one of eigenvalues chosen From list, and back) says nothing and shows the data set's values.
 * A 1D plot group's line graph refuses a name typed as its data set that is no data set, and plots when the data set
 * typed is a cut line; a point evaluation on a
 * cut point (data set typed into its settings, its x typed L/2, not marked as invalid) gives the value at the point. An image export whose PNG file is typed
 * into its settings writes that file (the menu labels the export 2D image); a brief report is written through to its
 * last section, with a function's image, and leaves the model tree as it was; an analytic function's settings tool bar Plot plots it into a new plot group.
 * With a complete report, the first study computed again keeps its solver sequence, data sets and evaluations; its Solver node's Children table follows the
 * sequence's nodes made again, moved and removed; a domain point probe added, a complete report has the same sections, its
 * probe's node names the probe, and it is written with its images. A Grid 1D data set of an analytic function 3*s of s, a line graph of the
 * function on it: its plot data exported are the rows s, 3*s.
 * The program's classes live in the framework's bundle, so the test reaches them by reflection, on the window's
 * display thread.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ResultsMenuDesktopTest {

	/** The desktop, started once (a process runs one): the tests share it, theResultsNodesMenuAddsAPlotGroup last, which closes it. */
	private static RunningDesktop running;

	private Bundle program;

	@Test
	void theResultsNodesMenuAddsAPlotGroup(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = desktop(workspace);
		assertTrue(desktop != null, "no desktop window");
		program = desktop.program;
		Object w = desktop.window;
		List<Object> seen = new ArrayList<>();
		List<Object> jobs = new ArrayList<>();
		List<Object> bars = new ArrayList<>();
		List<Object> played = new ArrayList<>();
		List<Object> complete = new ArrayList<>();
		// Messages since this test's start (a test before may have written a report)
		String start = desktop.onDisplay(() -> (String) call(w, "getVirtualMessageLogViewText", 10000, true, false));
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				call(call(call(w, "getActionManager"), "getAction", "new"), "triggerAction");
				Object model = call(w, "getEMFModel");
				Object results = call(model, "result");
				call(call(model, "param"), "set", "L", "2[m]", "Length");
				Object geom = call(call(model, "geom"), "create", "geom1", 2);
				call(call(geom, "feature"), "create", "r1", "Rectangle");
				call(geom, "run");
				seen.add(call(call(geom, "lengthUnit", "mm"), "lengthUnit"));
				Object mat = call(call(model, "material"), "create", "mat1");
				call(call(call(mat, "model", "mod1"), "selection"), "all");
				seen.add(call(call(model, "material"), "isValid", "mod1"));
				call(call(call(call(model, "mesh"), "create", "mesh1", "geom1"), "feature"), "create", "ftri1", "FreeTri");
				call(call(model, "mesh", "mesh1"), "run");
				call(call(call(model, "variable"), "create", "var1"), "model", "mod1");
				call(call(model, "variable", "var1"), "set", "cv1", "2*L");
				call(call(model, "study"), "create", "std1");
				call(call(call(model, "study", "std1"), "feature"), "create", "stat", "Stationary");
				call(call(model, "study", "std1"), "run");
				seen.add(call(call(results, "dataset"), "tags"));
				call(tree, "setContext", results, "results");
				List<String> tags = new ArrayList<>();
				actionTags(call(call(tree, "createContextMenu", results), "getTopLevelMenus"), tags);
				seen.add(tags);
				call(call(call(w, "getActionManager"), "getAction", "post_PlotGroup2D"), "triggerAction");
				seen.add(call(results, "tags"));
				Object pg = call(results, "get", "pg1");
				call(tree, "setContext", pg, "pg1");
				// the 2D plot group's results tool bar shows beside the main tool bar, until another node is selected
				Object shell = call(call(w, "getNativeWindow"), "getNativeWindow");
				bars.add(Arrays.asList(toolTips(toolItem(shell, "Select first point for cut line")), toolItem(shell, "New") != null));
				call(call(call(w, "getActionManager"), "getAction", "post_Surface"), "triggerAction");
				seen.add(call(call(pg, "feature"), "tags"));
				Object views = call(call(w, "getMainGuiAxisView"), "getConnectedAxisViewManager");
				seen.add(activeView(views));
				call(call(call(w, "getActionManager"), "getAction", "post_execute"), "triggerAction");
				seen.add(activeView(views));
				// selected again, its settings show its plotted title and leave it automatic
				call(tree, "setContext", pg, "pg1");
				bars.add(call(pg, "getString", "titletype"));
				call(tree, "setContext", call(results, "numerical"), "derived");
				bars.add(Arrays.asList(toolItem(shell, "Select first point for cut line"), toolItem(shell, "New") != null));
				List<String> derived = new ArrayList<>();
				actionTags(call(call(tree, "createContextMenu", call(results, "numerical")), "getTopLevelMenus"), derived);
				seen.add(derived.contains("numerical_EvalGlobal"));
				call(call(call(w, "getActionManager"), "getAction", "numerical_EvalGlobal"), "triggerAction");
				Object gev = call(results, "numerical", "gev1");
				call(tree, "setContext", gev, "gev1");
				seen.add(desktop.enter("expr", "cv1"));
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				seen.add(call(call(results, "table"), "tags"));
				seen.add(call(call(results, "table", "tbl1"), "getReal"));
				// Export > Player: its settings show its frame slider, no error reaches Messages (nor on the next
				// evaluation), and the slider moved shows its frame
				call(tree, "setContext", call(results, "export"), "export");
				call(call(call(w, "getActionManager"), "getAction", "export_Player"), "triggerAction");
				Object player = call(call(results, "export"), "get", "play1");
				call(tree, "setContext", player, "play1");
				choose(shell, "sweeptype", "Dynamic data extension");
				Object scale = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Scale"), "showframe_slider", true);
				call(scale, "setSelection", 5);
				call(scale, "notifyListeners", 13, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
				// the global evaluation's expression changed to L/1[s] and evaluated: its Unit field shows the new unit
				call(tree, "setContext", gev, "gev1");
				desktop.enter("expr", "L/1[s]");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				String messages = (String) call(w, "getVirtualMessageLogViewText", 10000, true, false);
				played.addAll(Arrays.asList(call(player, "getInt", "showframe"), Double.parseDouble((String) call(player, "getString", "shownparameter")), messages.substring(start.length()),
					call(RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Text"), "unit", true), "getText")));
			} catch (Exception e) {
				seen.add(e);
			}
		});
		// Play returns on the frame it shows; the next frames follow while the display reads its events, each on the
		// slider, to the last (25), then with Repeat on from the first again; a Play stopped at once shows no more frames
		// and plays no more
		List<Object> play = new ArrayList<>();
		Callable<Object> frame = () -> call(RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"),
			program.loadClass("org.eclipse.swt.widgets.Scale"), "showframe_slider", true), "getSelection");
		Object player = desktop.onDisplay(() -> call(call(call(call(w, "getEMFModel"), "result"), "export"), "get", "play1"));
		desktop.onDisplay(() -> call(call(w, "getModelTreeView"), "setContext", call(player, "set", "repeat", "on"), "play1"));
		play.add(desktop.onDisplay(() -> {
			for (String action : new String[] { "player_first_frame", "player_play" })
				call(call(call(w, "getActionManager"), "getAction", action), "triggerAction");
			return frame.call();
		}));
		List<Object> frames = new ArrayList<>();
		for (int i = 0; i < 600 && !frames.contains(25); i++) {
			Thread.sleep(50);
			frames.add(desktop.onDisplay(frame));
		}
		play.addAll(Arrays.asList(frames.stream().anyMatch(f -> (Integer) f > 1 && (Integer) f < 25), frames.get(frames.size() - 1)));
		for (int i = 0; i < 100 && frames.get(frames.size() - 1).equals(25); i++) {
			Thread.sleep(50);
			frames.add(desktop.onDisplay(frame));
		}
		play.add((Integer) frames.get(frames.size() - 1) < 25);
		play.add(desktop.onDisplay(() -> {
			for (String action : new String[] { "player_first_frame", "player_play", "player_stop" })
				call(call(call(w, "getActionManager"), "getAction", action), "triggerAction");
			return frame.call();
		}));
		Thread.sleep(1000);
		play.add(desktop.onDisplay(() -> Arrays.asList(frame.call(), call(player, "getBoolean", "playeraction"))));
		// the next evaluation once the display is free, as a user's next action is
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				Object model = call(w, "getEMFModel");
				Object results = call(model, "result");
				Object views = call(call(w, "getMainGuiAxisView"), "getConnectedAxisViewManager");
				Object exports = call(results, "export");
				call(tree, "setContext", exports, "export");
				List<String> exportTags = new ArrayList<>();
				actionTags(call(call(tree, "createContextMenu", exports), "getTopLevelMenus"), exportTags);
				call(call(call(w, "getActionManager"), "getAction", "export_Data"), "triggerAction");
				Object data = call(exports, "get", "data1");
				call(tree, "setContext", data, "data1");
				// its expressions are the rows typed into the table of its settings
				Object expressions = table(call(w, "getFeatureViewManager"), "expr");
				for (String expr : new String[] { "x*y", "y", "2*x" })
					call(call(expressions, "getWidget"), "setValueAt", expr, call(expressions, "getAddRow"), 0);
				call(data, "set", "filename", workspace.resolve("data.txt").toString());
				call(call(call(w, "getActionManager"), "getAction", "export_execute"), "triggerAction");
				List<String> typed = Arrays.asList((String[]) call(data, "getStringArray", "expr"));
				// the second row deleted by the table's tool bar, the first moved down by its row menu: the expressions and their
				// units in the table's order
				Object settings = call(w, "getViewManager");
				call(call(expressions, "getWidget"), "selectCell", 1, 0);
				call(call(call(call(call(settings, "getView", call(settings, "getCurrentView", "settings")), "getToolBar", "expr_toolbar"), "getActionManager"), "getAction", "delete"), "triggerAction");
				call(call(expressions, "getWidget"), "selectCell", 0, 0);
				call(call(call(call(expressions, "getWidget"), "getActionManager"), "getAction", "movedown"), "triggerAction");
				List<String> moved = Arrays.asList((String[]) call(data, "getStringArray", "unit"));
				// a bad expression typed into a new row is refused: the export's columns stay of one length without it, and the data
				// export selected again shows its rows
				String refused = null;
				try {
					call(call(expressions, "getWidget"), "setValueAt", "sin(", call(expressions, "getAddRow"), 0);
				} catch (java.lang.reflect.InvocationTargetException e) {
					refused = e.getCause().getMessage();
				}
				String kept = Arrays.asList((String[]) call(data, "getStringArray", "expr")) + "" + Arrays.asList((String[]) call(data, "getStringArray", "unit"))
					+ Arrays.asList((String[]) call(data, "getStringArray", "descr"));
				call(tree, "setContext", exports, "export");
				call(tree, "setContext", data, "data1");
				seen.add(Arrays.asList(exportTags.containsAll(Arrays.asList("export_Data", "export_Image2D")), workspace.resolve("data.txt").toFile().isFile(),
					typed, moved, refused, kept, Arrays.asList((String[]) call(data, "getStringArray", "expr")) + "" + Arrays.asList((String[]) call(data, "getStringArray", "unit"))
						+ Arrays.asList((String[]) call(data, "getStringArray", "descr")),
					Arrays.deepToString((String[][]) call(call(table(call(w, "getFeatureViewManager"), "expr"), "getWidget"), "getAllValues"))));
				// a cut line's line graph, its data set typed into its settings, plots; a point evaluation on a cut point
				call(tree, "setContext", call(results, "dataset"), "datasets");
				call(call(call(w, "getActionManager"), "getAction", "dataset_CutLine2D"), "triggerAction");
				call(tree, "setContext", results, "results");
				call(call(call(w, "getActionManager"), "getAction", "post_PlotGroup1D"), "triggerAction");
				Object pg2 = call(results, "get", "pg2");
				call(tree, "setContext", pg2, "pg2");
				call(call(call(w, "getActionManager"), "getAction", "post_LineGraph"), "triggerAction");
				call(tree, "setContext", call(call(pg2, "feature"), "get", "lngr1"), "lngr1");
				// its data set chosen by its name in the settings' choice list
				Object shell = call(call(w, "getNativeWindow"), "getNativeWindow");
				choose(shell, "data", "Cut line 2D 1");
				call(tree, "setContext", pg2, "pg2");
				call(call(call(w, "getActionManager"), "getAction", "post_execute"), "triggerAction");
				jobs.add(Arrays.asList(call(call(call(pg2, "feature"), "get", "lngr1"), "getString", "data"), activeView(views)));
				// a point graph, an animation and a particle tracing with mass made from their menus, with their labels and settings
				call(call(call(w, "getActionManager"), "getAction", "post_PointGraph"), "triggerAction");
				call(tree, "setContext", exports, "export");
				call(call(call(w, "getActionManager"), "getAction", "export_Animation"), "triggerAction");
				call(tree, "setContext", call(results, "get", "pg1"), "pg1");
				call(call(call(w, "getActionManager"), "getAction", "post_ParticleMass"), "triggerAction");
				call(tree, "setContext", call(call(call(results, "get", "pg1"), "feature"), "get", "ptr1"), "ptr1");
				jobs.add(Arrays.asList(call(call(call(pg2, "feature"), "get", "ptgr1"), "name"), call(call(exports, "get", "anim1"), "name"), desktop.find("fx") != null));
				call(tree, "setContext", call(results, "dataset"), "datasets");
				call(call(call(w, "getActionManager"), "getAction", "dataset_CutPoint2D"), "triggerAction");
				// its x typed as an expression of a parameter (L/2, 1), whose number the setting takes, is not marked (not red, no tooltip)
				call(tree, "setContext", call(call(results, "dataset"), "get", "cpt1"), "cpt1");
				desktop.enter("pointx_0", "L/2");
				Object x = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Text"), "pointx_0", true);
				jobs.add(Arrays.asList(call(call(x, "getForeground"), "getRGB").toString().equals("RGB {255, 180, 180}"), call(x, "getToolTipText")));
				call(call(call(results, "dataset"), "get", "cpt1"), "set", "pointy", "0.5");
				call(tree, "setContext", call(results, "numerical"), "derived");
				call(call(call(w, "getActionManager"), "getAction", "numerical_EvalPoint"), "triggerAction");
				call(tree, "setContext", call(results, "numerical", "pev1"), "pev1");
				choose(shell, "data", "Cut point 2D 1");
				desktop.enter("expr", "x+2*y");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				jobs.add(call(call(results, "table", "tbl2"), "getReal"));
				call(tree, "setContext", call(results, "numerical"), "derived");
				call(call(call(w, "getActionManager"), "getAction", "numerical_EvalPoint"), "triggerAction");
				Object pev = call(results, "numerical", "pev2");
				call(tree, "setContext", pev, "pev1");
				desktop.enter("selection_entities", "2");
				desktop.enter("expr", "2+y");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				Object rpt = call(call(results, "report"), "create", "rpt1", "Report");
				call(rpt, "set", "reportfile", "custom");
				call(rpt, "set", "filename", workspace.resolve("out/my.html").toString());
				Object sec = call(call(rpt, "feature"), "create", "sec1", "Section");
				call(call(sec, "feature"), "create", "geom1", "Geometry");
				call(tree, "setContext", rpt, "rpt1");
				call(call(call(w, "getActionManager"), "getAction", "report_write"), "triggerAction");
				String[] images = workspace.resolve("out/my_files").toFile().list();
				seen.add(Arrays.asList(Arrays.toString(images), Files.readString(workspace.resolve("out/my.html")).contains("<img src=\"my_files/" + images[0] + "\"/>")));
				// an image export, its file typed into its settings (the field of its format, PNG), writes that file; the
				// brief report is written through to its end; a function's settings tool bar plots it
				call(tree, "setContext", exports, "export");
				call(call(call(w, "getActionManager"), "getAction", "export_Image2D"), "triggerAction");
				call(tree, "setContext", call(exports, "get", "img1"), "img1");
				desktop.enter("pngfilename", workspace.resolve("plate.png").toString());
				call(call(call(w, "getActionManager"), "getAction", "export_execute"), "triggerAction");
				jobs.add(Arrays.asList(call(call(call(w, "getActionManager"), "getAction", "export_Image2D"), "getText"),
					ImageIO.read(workspace.resolve("plate.png").toFile()) != null, Arrays.asList(workspace.toFile().list()).contains("plate.png.bmp")));
				Object an1 = call(call(model, "func"), "create", "an1", "Analytic");
				call(an1, "set", "expr", "x^2");
				call(tree, "setContext", call(results, "report"), "reports");
				call(call(call(w, "getActionManager"), "getAction", "report_add_brief"), "triggerAction");
				Object brief = call(call(results, "report"), "get", "rpt2");
				call(brief, "set", "reportfile", "custom");
				call(brief, "set", "filename", workspace.resolve("brief.html").toString());
				call(tree, "setContext", brief, "rpt2");
				String nodes = Arrays.toString((String[]) call(results, "tags")) + Arrays.toString((String[]) call(call(results, "dataset"), "tags"));
				call(call(call(w, "getActionManager"), "getAction", "report_write"), "triggerAction");
				String html = Files.readString(workspace.resolve("brief.html"));
				jobs.add(Arrays.asList(html.contains("Material 1 (mat1)"), html.contains("Results</h2>"), html.contains("Solution 1 (dset1)"),
					html.contains("function" + "an1"), nodes.equals(Arrays.toString((String[]) call(results, "tags")) + Arrays.toString((String[]) call(call(results, "dataset"), "tags")))));
				call(tree, "setContext", an1, "an1");
				List<String> before = Arrays.asList((String[]) call(results, "tags"));
				call(toolItem(call(call(w, "getNativeWindow"), "getNativeWindow"), "Plot"), "notifyListeners", 13, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
				List<String> after = new ArrayList<>(Arrays.asList((String[]) call(results, "tags")));
				after.removeAll(before);
				jobs.add(after.size() == 1 ? call(call(results, "get", after.get(0)), "getSDim") : after);
			} catch (Exception e) {
				seen.add(e);
			}
		});
		// the image export's Include Off shows no Title, its Size Current no Width, once the display is free; On and Manual
		// show them again
		List<Object> layout = new ArrayList<>();
		desktop.onDisplay(() -> call(call(w, "getModelTreeView"), "setContext", call(call(call(call(w, "getEMFModel"), "result"), "export"), "get", "img1"), "img1"));
		for (String[] choice : new String[][] { { "options", "Off" }, { "size", "Current" }, { "options", "On" }, { "size", "Manual" } }) {
			desktop.onDisplay(() -> {
				choose(call(call(w, "getNativeWindow"), "getNativeWindow"), choice[0], choice[1]);
				return null;
			});
			layout.add(desktop.onDisplay(() -> Arrays.asList(
				RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Button"), "title", true) != null,
				RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), "width", true) != null)));
		}
		// the Table view, laid out once the display is free; the model saved and opened again
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				Object shell = call(w, "getNativeWindow");
				Object view = RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Composite"), "results_table");
				Object column = ((Object[]) call(RunningDesktop.find(program, view, program.loadClass("org.eclipse.swt.widgets.Table"), null), "getColumns"))[0];
				seen.add(Arrays.asList(call(column, "getText"), (Integer) call(column, "getWidth") > 0));
				seen.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
				// a global evaluation on an eigenfrequency solution and on a sweep's, their data sets chosen
				Object model = call(w, "getEMFModel");
				Object results = call(model, "result");
				call(call(model, "param"), "set", "hw", "1", "Width");
				call(call(model, "study"), "create", "std2");
				call(call(call(call(model, "study", "std2"), "feature"), "create", "eig", "Eigenfrequency"), "set", "neigs", "3");
				call(call(call(model, "study", "std2"), "feature", "eig"), "set", "neigsactive", "on");
				call(call(model, "study", "std2"), "run");
				call(call(model, "study"), "create", "std3");
				Object param = call(call(call(model, "study", "std3"), "feature"), "create", "param", "Parametric");
				call(param, "set", "pname", new String[] { "hw" });
				call(param, "set", "plistarr", new String[] { "1 2 3" });
				param.getClass().getMethod("set", String.class, String.class).invoke(param, "paramselect", "off");
				call(call(call(model, "study", "std3"), "feature"), "create", "stat", "Stationary");
				call(call(model, "study", "std3"), "run");
				for (String[] ev : new String[][] { { "gev2", "dset2", "freq" }, { "gev3", "dset4", "2*hw" } }) {
					call(tree, "setContext", call(results, "numerical"), "derived");
					call(call(call(w, "getActionManager"), "getAction", "numerical_EvalGlobal"), "triggerAction");
					Object gev = call(results, "numerical", ev[0]);
					call(gev, "set", "data", ev[1]);
					call(gev, "set", "expr", new String[] { ev[2] });
					call(tree, "setContext", gev, ev[0]);
					call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				}
				seen.add(((double[][]) call(call(results, "table", call(call(results, "numerical", "gev2"), "getString", "table")), "getReal")).length);
				// a player on a time-dependent study's plot group, chosen as its Subject: the times chosen in its Solution
				// number list are its frames, the slider moved to the second shows it
				call(call(model, "study"), "create", "std4");
				call(call(call(call(model, "study", "std4"), "feature"), "create", "time", "Transient"), "set", "tlist", "0 1 2");
				call(call(model, "study", "std4"), "run");
				String[] sets = (String[]) call(call(results, "dataset"), "tags");
				call(call(call(call(results, "create", "pg9", 2), "set", "data", sets[sets.length - 1]), "feature"), "create", "surf1", "Surface");
				Object transientPlayer = call(call(call(results, "export"), "create", "play2", "Player"), "set", "plotgroup", "pg1");
				call(tree, "setContext", transientPlayer, "play2");
			} catch (Exception e) {
				seen.add(e);
			}
		});
		// the Table view of the third evaluation
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				Object shell = call(w, "getNativeWindow");
				Object view = RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Composite"), "results_table");
				Object table = RunningDesktop.find(program, view, program.loadClass("org.eclipse.swt.widgets.Table"), null);
				List<Object> widths = new ArrayList<>();
				for (Object column : (Object[]) call(table, "getColumns"))
					widths.add((Integer) call(column, "getWidth") > 0);
				seen.add(widths);
				seen.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
				// its first two rows chosen (a click, a shift-click) and copied (Ctrl+C): the clipboard holds them
				Class<?> swt = program.loadClass("org.eclipse.swt.SWT");
				for (int[] key : new int[][] { { 3, 0, 0 }, { 3, 1, swt.getField("SHIFT").getInt(null) }, { 1, 'c', swt.getField("CTRL").getInt(null) }, { 3, 2, 0 } }) {
					Object event = program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
					event.getClass().getField("stateMask").setInt(event, key[2]);
					if (key[0] == 1) {
						event.getClass().getField("keyCode").setInt(event, key[1]);
					} else {
						Object bounds = call(call(table, "getItem", key[1]), "getBounds", 1);
						event.getClass().getField("button").setInt(event, 1);
						event.getClass().getField("x").setInt(event, bounds.getClass().getField("x").getInt(bounds) + 2);
						event.getClass().getField("y").setInt(event, bounds.getClass().getField("y").getInt(bounds) + 2);
					}
					call(table, "notifyListeners", key[0], event);
				}
				seen.add(call(program.loadClass("com.zentaria.widgets.CsClipBoard").getMethod("getInstance").invoke(null), "readText"));
			} catch (Exception e) {
				seen.add(e);
			}
		});
		// a cell of its third row then clicked, another evaluation's Evaluate > New table of one row: the view shows it; the sweep's
		// table chosen in the tree (Results > Tables): the view shows its rows, and the evaluation chosen, its table's again;
		// nothing in Messages (play2 is then selected again)
		List<Object> chosen = desktop.onDisplay(() -> {
			Object tree = call(w, "getModelTreeView");
			Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
			Object results = call(call(w, "getEMFModel"), "result");
			call(tree, "setContext", call(results, "numerical"), "derived");
			call(call(call(w, "getActionManager"), "getAction", "numerical_EvalGlobal"), "triggerAction");
			call(tree, "setContext", call(call(call(results, "numerical", "gev4"), "set", "data", "dset1"), "set", "expr", new String[] { "2*L" }), "gev4");
			call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
			Object view = RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Composite"), "results_table");
			List<Object> shown = new ArrayList<>(Arrays.asList(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")),
				call(RunningDesktop.find(program, view, program.loadClass("org.eclipse.swt.widgets.Table"), null), "getItemCount")));
			String sweep = (String) call(call(results, "numerical", "gev3"), "getString", "table");
			call(tree, "setContext", call(results, "table", sweep), sweep);
			shown.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
			call(tree, "setContext", call(results, "numerical", "gev4"), "gev4");
			shown.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
			shown.add(messages.equals(call(w, "getVirtualMessageLogViewText", 10000, true, false)));
			call(tree, "setContext", call(call(results, "export"), "get", "play2"), "play2");
			return shown;
		});
		// players on the transient plot group: play4 (Number of frames 2, no time chosen) selected right after play3, whose
		// slider is on the third of its three times, keeps its frame, says nothing and takes the frame time typed; play5's
		// first Play after its three times are chosen (Repeat off) ends on the third
		Object exports = desktop.onDisplay(() -> call(call(call(w, "getEMFModel"), "result"), "export"));
		List<Object> players = desktop.onDisplay(() -> {
			Object tree = call(w, "getModelTreeView");
			Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
			Object play3 = call(call(call(exports, "create", "play3", "Player"), "set", "plotgroup", "pg9"), "set", "solnum", new int[] { 1, 2, 3 });
			call(tree, "setContext", play3, "play3");
			Object scale = RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Scale"), "showframe_slider", true);
			call(scale, "setSelection", 3);
			call(scale, "notifyListeners", 13, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
			Object play4 = call(call(call(exports, "create", "play4", "Player"), "set", "plotgroup", "pg9"), "set", "maxframes", 2);
			call(tree, "setContext", play4, "play4");
			desktop.enter("frametime", "0.6");
			Object play5 = call(call(call(exports, "create", "play5", "Player"), "set", "plotgroup", "pg9"), "set", "solnum", new int[] { 1, 2, 3 });
			call(tree, "setContext", play5, "play5");
			call(call(call(w, "getActionManager"), "getAction", "player_play"), "triggerAction");
			return new ArrayList<>(Arrays.asList(call(play3, "getInt", "showframe"), call(play4, "getInt", "showframe"), call(play4, "getDouble", "frametime"), call(play3, "getDouble", "frametime"),
				messages.equals(call(w, "getVirtualMessageLogViewText", 10000, true, false))));
		});
		Object play5 = desktop.onDisplay(() -> call(exports, "get", "play5"));
		for (int i = 0; i < 100 && desktop.onDisplay(() -> (Boolean) call(play5, "getBoolean", "playeraction")); i++)
			Thread.sleep(50);
		players.add(desktop.onDisplay(() -> call(play5, "getInt", "showframe")));
		// play6 (its second time chosen) selected right after play5 (its three times) shows its own time only in its list
		Object shown = desktop.onDisplay(() -> {
			Object play6 = call(call(call(exports, "create", "play6", "Player"), "set", "plotgroup", "pg9"), "set", "solnum", new int[] { 2 });
			call(call(w, "getModelTreeView"), "setContext", play6, "play6");
			return Arrays.toString((int[]) call(RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Table"), "solnum", true), "getSelectionIndices"));
		});
		// play7's Frames section shows its Frame selection; its three times chosen and its Number of frames (2) typed there as
		// 3, its Play ends on the third frame
		Object play7 = desktop.onDisplay(() -> call(call(call(call(exports, "create", "play7", "Player"), "set", "plotgroup", "pg9"), "set", "solnum", new int[] { 1, 2, 3 }), "set", "maxframes", 2));
		List<Object> frames7 = new ArrayList<>(Arrays.asList(desktop.onDisplay(() -> {
			call(call(w, "getModelTreeView"), "setContext", play7, "play7");
			desktop.enter("maxframes", "3");
			call(call(call(w, "getActionManager"), "getAction", "player_play"), "triggerAction");
			return RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Combo"), "framesel", true) != null;
		})));
		for (int i = 0; i < 100 && desktop.onDisplay(() -> (Boolean) call(play7, "getBoolean", "playeraction")); i++)
			Thread.sleep(50);
		frames7.add(desktop.onDisplay(() -> call(play7, "getInt", "showframe")));
		// gev3 (the sweep's third value chosen) switched in its settings to a data set on no solution, the first study's,
		// the eigenfrequencies' (its Solution selection From list, which a data set of outer solutions does not offer)
		// and the sweep's again: nothing in Messages, its settings show the sweep's values
		Object post = desktop.onDisplay(() -> call(call(w, "getEMFModel"), "result"));
		Object none = desktop.onDisplay(() -> call(call(post, "dataset"), "create", "dset9", "Solution"));
		desktop.onDisplay(() -> call(call(w, "getModelTreeView"), "setContext", call(call(post, "numerical", "gev3"), "set", "outersolnum", new int[] { 3 }), "gev3"));
		List<Object> switched = desktop.onDisplay(() -> {
			Object shell = call(call(w, "getNativeWindow"), "getNativeWindow");
			Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
			for (Object data : new Object[] { none, call(post, "dataset", "dset1"), call(post, "dataset", "dset2"), call(post, "dataset", "dset4") }) {
				choose(shell, "data", (String) call(data, "name"));
				if ("dset2".equals(call(data, "tag")))
					choose(shell, "innerinput", "From list");
			}
			return Arrays.asList(messages.equals(call(w, "getVirtualMessageLogViewText", 10000, true, false)),
				call(RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Table"), "outersolnum", true), "getItemCount"));
		});
		// a complete report; Study 1 computed again keeps the solver sequences, data sets and evaluations, and the report's
		// Solver node lists the nodes that Study 1's sequence made again, once, and follows their removal
		desktop.onDisplay(() -> {
			try {
				Object model = call(w, "getEMFModel");
				Object results = call(model, "result");
				call(call(w, "getModelTreeView"), "setContext", call(results, "report"), "reports");
				call(call(call(w, "getActionManager"), "getAction", "report_add_complete"), "triggerAction");
				String nodes = Arrays.toString((String[]) call(call(model, "sol"), "tags")) + Arrays.toString((String[]) call(call(results, "dataset"), "tags"))
					+ Arrays.toString((String[]) call(call(results, "numerical"), "tags"));
				call(call(model, "study", "std1"), "run");
				complete.add(nodes.equals(Arrays.toString((String[]) call(call(model, "sol"), "tags")) + Arrays.toString((String[]) call(call(results, "dataset"), "tags"))
					+ Arrays.toString((String[]) call(call(results, "numerical"), "tags"))));
				Object solver = reportNode(call(call(results, "report"), "get", "rpt3"), "Solver");
				Object sequence = call(call(model, "sol", "sol1"), "feature");
				complete.add(Arrays.toString((String[]) call(sequence, "tags")) + Arrays.deepToString((String[][]) call(solver, "getStringMatrix", "children")));
				// s1's row set off, s1 moved first and st1 removed: s1's row moves along and stays off, st1's goes; the sequence's
				// nodes all removed: no row
				String[][] rows = (String[][]) call(solver, "getStringMatrix", "children");
				rows[2][1] = "off";
				call(solver, "set", "children", rows);
				call(sequence, "move", "s1", 0);
				call(sequence, "remove", "st1");
				complete.add(Arrays.deepToString((String[][]) call(solver, "getStringMatrix", "children")));
				call(sequence, "clear");
				complete.add(Arrays.deepToString((String[][]) call(solver, "getStringMatrix", "children")));
			} catch (Exception e) {
				complete.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		// a domain point probe added, a complete report has the sections that the complete report of the model had without it,
		// its probe's node names the probe (its point expression has none), and its Write writes it with its images, Messages
		// then holding the report's own line alone
		List<Object> probed = desktop.onDisplay(() -> {
			Object model = call(w, "getEMFModel");
			Object results = call(model, "result");
			Object pdom = call(call(model, "probe"), "create", "pdom1", "DomainPoint");
			call(pdom, "model", "mod1");
			call(call(w, "getModelTreeView"), "setContext", call(results, "report"), "reports");
			call(call(call(w, "getActionManager"), "getAction", "report_add_complete"), "triggerAction");
			String[] tags = (String[]) call(call(results, "report"), "tags");
			Object report = call(call(results, "report"), "get", tags[tags.length - 1]);
			call(report, "set", "reportfile", "custom");
			call(report, "set", "filename", workspace.resolve("complete.html").toString());
			call(call(w, "getModelTreeView"), "setContext", report, tags[tags.length - 1]);
			String messages = (String) call(w, "getVirtualMessageLogViewText", 10000, true, false);
			call(call(call(w, "getActionManager"), "getAction", "report_write"), "triggerAction");
			return Arrays.asList(sections(call(call(results, "report"), "get", "rpt3")).equals(sections(report)), call(reportNode(report, "Probe"), "getString", "noderef"),
				Files.readString(workspace.resolve("complete.html")).contains("<img src=\"complete_files/geom_geom1"), workspace.resolve("complete_files/meshmesh1.png").toFile().exists(),
				((String) call(w, "getVirtualMessageLogViewText", 10000, true, false)).substring(messages.length()).trim());
		});
		assertEquals(Arrays.asList(true, "pdom1", true, true, "Wrote report " + workspace.resolve("complete.html")), probed);
		// a Grid 1D data set of an analytic function an9 (3*s, its argument s) and a line graph of an9(s) on it: the graph's
		// plot data exported (Export entry) are the rows s, 3*s over the grid, or Messages says why not
		List<Object> grid = desktop.onDisplay(() -> {
			Object model = call(w, "getEMFModel");
			Object results = call(model, "result");
			call(call(call(call(model, "func"), "create", "an9", "Analytic"), "set", "expr", "3*s"), "set", "args", new String[] { "s" });
			call(call(call(results, "dataset"), "create", "grid9", "Grid1D"), "set", "function", "an9");
			Object pg = call(call(results, "create", "pg19", 1), "set", "data", "grid9");
			call(call(call(pg, "feature"), "create", "lngr9", "LineGraph"), "set", "expr", "an9(s)");
			Object export = call(call(call(results, "export"), "create", "plot9", "pg19", "lngr9", "Plot"), "set", "filename", workspace.resolve("grid9.txt").toString());
			Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
			call(call(w, "getModelTreeView"), "setContext", export, "plot9");
			call(call(call(w, "getActionManager"), "getAction", "export_execute"), "triggerAction");
			if (!Files.exists(workspace.resolve("grid9.txt")))
				return Arrays.asList(messages, call(w, "getVirtualMessageLogViewText", 10000, true, false));
			List<Object> rows = new ArrayList<>();
			for (String line : Files.readAllLines(workspace.resolve("grid9.txt")))
				if (!line.startsWith("%") && Math.abs(3 * Double.parseDouble(line.trim().split("\\s+")[0]) - Double.parseDouble(line.trim().split("\\s+")[1])) < 1e-12)
					rows.add(line.trim().split("\\s+")[0]);
			return Arrays.asList(rows.size(), rows.get(0), rows.get(rows.size() - 1));
		});
		desktop.onDisplay(() -> call(call(w, "getModelTreeView"), "setContext", call(exports, "get", "play2"), "play2"));
		// play2 again; the model saved and opened again
		desktop.onDisplay(() -> {
			try {
				Object tree = call(w, "getModelTreeView");
				Object shell = call(w, "getNativeWindow");
				// the player's times chosen in its list
				Object results = call(call(w, "getEMFModel"), "result");
				Object transientPlayer = call(call(results, "export"), "get", "play2");
				Object event = program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
				Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
				// its Subject chosen, the transient plot group, its Solution number list offers that plot group's times at once
				choose(call(shell, "getNativeWindow"), "plotgroup", (String) call(call(results, "get", "pg9"), "name"));
				Object list = RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Table"), "solnum", true);
				call(list, "select", new int[] { 0, 2 });
				call(list, "notifyListeners", 13, event);
				Object scale = RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Scale"), "showframe_slider", true);
				call(scale, "setSelection", 2);
				call(scale, "notifyListeners", 13, event);
				List<Object> transientPlay = new ArrayList<>(Arrays.asList(Arrays.asList((String[]) call(transientPlayer, "getStringArray", "solnum")),
					call(scale, "getMaximum"), call(transientPlayer, "getInt", "showframe"), messages.equals(call(w, "getVirtualMessageLogViewText", 10000, true, false))));
				// its Sweep type chosen, Dynamic data extension, shows its Cycle type at once
				choose(call(shell, "getNativeWindow"), "sweeptype", "Dynamic data extension");
				transientPlay.add(RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Combo"), "cycletype", true) != null);
				jobs.add(transientPlay);
				// the eigenfrequency evaluation evaluated again appends a column to its table; its study solved again for
				// fewer eigenvalues, evaluated again it gives a row per new eigenvalue
				Object gev2 = call(results, "numerical", "gev2");
				Object tbl = call(results, "table", call(gev2, "getString", "table"));
				call(tree, "setContext", gev2, "gev2");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				double[][] appended = (double[][]) call(tbl, "getReal");
				call(call(call(call(w, "getEMFModel"), "study", "std2"), "feature", "eig"), "set", "neigs", "2");
				call(call(call(w, "getEMFModel"), "study", "std2"), "run");
				call(tree, "setContext", gev2, "gev2");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				jobs.add(Arrays.asList(appended.length, appended[0].length, ((double[][]) call(tbl, "getReal")).length));
				String file = workspace.resolve("results.mph").toString();
				call(call(w, "getEMFModel"), "save", file);
				call(shell, "openModel", file);
				call(tree, "setContext", call(call(call(w, "getEMFModel"), "result"), "numerical", "gev1"), "gev1");
				seen.add(call(RunningDesktop.find(program, call(shell, "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), "expr", true), "getText"));
				call(call(call(w, "getActionManager"), "getAction", "new"), "triggerAction");
				seen.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
				call(shell, "close");
			} catch (Exception e) {
				seen.add(e);
			}
		});
		desktop.thread.join(60000);
		assertEquals(Arrays.asList(true, "[st1, v1, s1][[st1, on], [v1, on], [s1, on]]", "[[s1, off], [v1, on]]", "[]"), complete);

		assertEquals(Arrays.asList("mm", true), Arrays.asList(seen.remove(0), seen.remove(0)), String.valueOf(seen));
		assertArrayEquals(new String[] { "dset1" }, (String[]) seen.get(0), String.valueOf(seen));
		assertTrue(seen.get(1) instanceof List && ((List<?>) seen.get(1)).contains("post_PlotGroup2D"), String.valueOf(seen));
		assertArrayEquals(new String[] { "pg1" }, (String[]) seen.get(2));
		assertArrayEquals(new String[] { "surf1" }, (String[]) seen.get(3), String.valueOf(seen));
		assertEquals(Arrays.asList(null, "view1"), seen.subList(4, 6), String.valueOf(seen));
		assertEquals(true, seen.get(6), String.valueOf(seen));
		assertEquals(Arrays.asList("", "cv1"), seen.get(7), String.valueOf(seen));
		assertArrayEquals(new String[] { "tbl1" }, (String[]) seen.get(8), String.valueOf(seen));
		assertArrayEquals(new double[][] { { 4 } }, (double[][]) seen.get(9), String.valueOf(seen));
		assertEquals(Arrays.asList(true, true, Arrays.asList("x*y", "y", "2*x"), Arrays.asList("m", "m^2"), "Invalid_expression", "[2*x, x*y][m, m^2][, ]",
			"[2*x, x*y][m, m^2][, ]", "[[2*x, m, ], [x*y, m^2, ], [, , ]]"), seen.get(10), String.valueOf(seen));
		assertEquals(Arrays.asList("[geom_geom1.png]", true), seen.get(11), String.valueOf(seen));
		seen.remove(11);
		assertEquals(Arrays.asList("2+y, Point: 2", true), seen.get(11), String.valueOf(seen));
		assertEquals("[[3]]", seen.get(12), String.valueOf(seen));
		assertEquals(3, seen.get(13), "a row per eigenvalue " + seen);
		assertEquals(Arrays.asList(true, true), seen.get(14), String.valueOf(seen));
		assertEquals("[[1, 2], [2, 4], [3, 6]]", seen.get(15), String.valueOf(seen));
		assertEquals("1\t2\n2\t4\n", seen.remove(16), String.valueOf(seen));
		assertEquals(Arrays.asList("[[4]]", 1, "[[1, 2], [2, 4], [3, 6]]", "[[4]]", true), chosen, String.valueOf(seen));
		assertEquals(Arrays.asList("L/1[s]", "[]"), seen.subList(16, 18), String.valueOf(seen));
		assertEquals(Arrays.asList(Arrays.asList("cln1", "pg2"),
			Arrays.asList("Point graph 1", "Animation 1", true), Arrays.asList(false, null), "[[2.0]]", Arrays.asList("2D image", true, false), Arrays.asList(true, true, true, true, true), 1),
			Arrays.asList(jobs.get(0), jobs.get(1), jobs.get(2), Arrays.deepToString((double[][]) jobs.get(3)), jobs.get(4), jobs.get(5), jobs.get(6)), String.valueOf(jobs));
		// the player's frames the two times chosen, its second shown, nothing more in Messages; then its Cycle type shown
		assertEquals(Arrays.asList(Arrays.asList("1", "3"), 2, 2, true, true), jobs.get(7), String.valueOf(jobs));
		assertEquals(Arrays.asList(3, 3, 2), jobs.get(8), "3 rows, then a column more; 2 rows once solved again " + jobs);
		assertEquals(Arrays.asList(Arrays.asList(Arrays.asList("Evaluate", "Select first point for cut line", "Select second point for cut line", "Surface",
			"Surface with height", "Contour", "Arrow surface", "Streamline", "Line", "Player"), true), "auto", Arrays.asList(null, true)), bars, String.valueOf(bars));
		// frame 5 of the player's 25 frames of a full harmonic cycle (its sweep type Dynamic data extension)
		assertEquals(Arrays.asList(5, 2 * Math.PI * 4 / 25, "", "m*s^-1"), played, String.valueOf(seen));
		assertEquals(Arrays.asList(1, true, 25, true, 1, Arrays.asList(1, false)), play, String.valueOf(seen));
		assertEquals(Arrays.asList(3, 1, 0.6, 0.1, true, 3), players, String.valueOf(seen));
		assertEquals("[1]", shown, "play6's list after play5's");
		assertEquals(Arrays.asList(true, 3), frames7, String.valueOf(seen));
		assertEquals(Arrays.asList(Arrays.asList(false, true), Arrays.asList(false, false), Arrays.asList(true, false), Arrays.asList(true, true)), layout, String.valueOf(seen));
		assertEquals(Arrays.asList(true, 3), switched, String.valueOf(seen));
		assertEquals(Arrays.asList(1000, "0", "1"), grid, "rows s, 3*s of the grid's 1000 points " + grid);
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
	}

	/** The names of the report's nodes and of their nodes, a list a node. */
	private static List<Object> sections(Object report) throws Exception {
		List<Object> sections = new ArrayList<>();
		for (String tag : (String[]) call(call(report, "feature"), "tags")) {
			Object section = call(call(report, "feature"), "get", tag);
			List<Object> names = new ArrayList<>(List.of(call(section, "name")));
			for (String sub : (String[]) call(call(section, "feature"), "tags"))
				names.add(call(call(call(section, "feature"), "get", sub), "name"));
			sections.add(names);
		}
		return sections;
	}

	/** The first node of the operation under the report node, depth first, or null. */
	private static Object reportNode(Object node, String operation) throws Exception {
		for (String tag : (String[]) call(call(node, "feature"), "tags")) {
			Object child = call(call(node, "feature"), "get", tag);
			Object found = operation.equals(call(child, "getOperationID")) ? child : reportNode(child, operation);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The tool tips of the items of the tool item's tool bar (null for none). */
	private static List<Object> toolTips(Object item) throws Exception {
		if (item == null)
			return null;
		List<Object> tips = new ArrayList<>();
		for (Object i : (Object[]) call(call(item, "getParent"), "getItems"))
			if (call(i, "getToolTipText") != null)
				tips.add(call(i, "getToolTipText"));
		return tips;
	}

	/** The table of the property in the settings the view manager shows (in a panel of a section's panel). */
	private Object table(Object views, String property) throws Exception {
		List<Object> widgets = new ArrayList<>();
		for (Object feature : (Object[]) call(call(views, "getActiveView"), "getFeatures"))
			widgets.add(call(feature, "getContentPanel"));
		for (int i = 0; i < widgets.size(); i++) {
			Object widget = widgets.get(i);
			if (program.loadClass("com.zentaria.propwidgets.PropGridPanel").isInstance(widget))
				for (Object w : (java.util.Collection<?>) call(widget, "getChildWidgets2"))
					if (property.equals(call(w, "getSelection")) && program.loadClass("com.zentaria.propwidgets.PropTableWidget").isInstance(w))
						return w;
			if (program.loadClass("com.zentaria.widgets.CsContainer").isInstance(widget))
				widgets.addAll((java.util.Collection<?>) call(widget, "getChildWidgets"));
		}
		return null;
	}

	/** Chooses the item of the name in the shown settings' choice list of the tag, as a click does. */
	private void choose(Object shell, String tag, String name) throws Exception {
		Object combo = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Combo"), tag, true);
		List<String> items = Arrays.asList((String[]) call(combo, "getItems"));
		if (!items.contains(name))
			throw new IllegalStateException(tag + ": " + items);
		call(combo, "select", items.indexOf(name));
		call(combo, "notifyListeners", 13, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
	}

	/** The tag of the view that the graphics window's axes show. */
	private static Object activeView(Object views) throws Exception {
		for (Class<?> c = views.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals("getActiveTag")) {
					m.setAccessible(true);
					return m.invoke(views);
				}
		throw new NoSuchMethodException("getActiveTag");
	}

	/** The tool bar item of the text (or tool tip) under the composite, or null. */
	private Object toolItem(Object composite, String text) throws Exception {
		if (program.loadClass("org.eclipse.swt.widgets.ToolBar").isInstance(composite))
			for (Object item : (Object[]) call(composite, "getItems"))
				if (text.equals(call(item, "getText")) || text.equals(call(item, "getToolTipText")))
					return item;
		if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(composite))
			for (Object child : (Object[]) call(composite, "getChildren"))
				if (toolItem(child, text) != null)
					return toolItem(child, text);
		return null;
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

	/**
	 * A Maximum data set's Geometry level chosen in its settings, Point, and the points 1 and 3 (at y = 0) typed into its
	 * selection: a global evaluation of y on it gives y's maximum over those two points, 0 (over all points 1), and
	 * Messages stays as it was.
	 */
	@Test
	void aMaximumDataSetTakesThePointsTypedAtItsGeometryLevel(@TempDir Path workspace) throws Exception {
		assertEquals(Arrays.asList("[[0.0]]", true), inNewModel(workspace, (desktop, tree, results) -> {
			Object w = desktop.window;
			String max = dataset(w, results, "Maximum");
			call(tree, "setContext", call(call(results, "dataset"), "get", max), max);
			choose(call(call(w, "getNativeWindow"), "getNativeWindow"), "level", "Point");
			desktop.enter("selection_entities", "1 3");
			Object gev = call(call(results, "numerical"), "create", "gev1", "EvalGlobal");
			call(call(gev, "set", "data", max), "set", "expr", new String[] { "y" });
			call(tree, "setContext", gev, "gev1");
			call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
			return Arrays.asList(Arrays.deepToString((double[][]) call(call(results, "table", call(gev, "getString", "table")), "getReal")));
		}));
	}

	/**
	 * A Mesh data set (of the study's mesh) chosen as a 2D plot group's data in its settings, and the group's Mesh plot
	 * plotted: the graphics show the group's view, and Messages stays as it was.
	 */
	@Test
	void aPlotGroupOnAMeshDataSetPlotsItsMesh(@TempDir Path workspace) throws Exception {
		assertEquals(Arrays.asList(true, "view1", true), inNewModel(workspace, (desktop, tree, results) -> {
			Object w = desktop.window;
			Object mesh = call(call(call(results, "dataset"), "get", dataset(w, results, "Mesh")), "set", "mesh", "mesh1");
			Object pg = plotGroup(w, results);
			choose(call(call(w, "getNativeWindow"), "getNativeWindow"), "data", (String) call(mesh, "name"));
			call(call(call(w, "getActionManager"), "getAction", "post_Mesh"), "triggerAction");
			call(tree, "setContext", pg, "pg1");
			call(call(call(w, "getActionManager"), "getAction", "post_execute"), "triggerAction");
			return Arrays.asList(call(pg, "getString", "data").equals(call(mesh, "tag")), activeView(call(call(w, "getMainGuiAxisView"), "getConnectedAxisViewManager")));
		}));
	}

	/**
	 * An Arrow surface of x and y plotted, then chosen in the model tree: its settings show its scale factor, the one the
	 * plot computed, in their field, and Messages stays as it was.
	 */
	@Test
	void anArrowSurfacesSettingsShowItsScaleFactor(@TempDir Path workspace) throws Exception {
		List<Object> seen = inNewModel(workspace, (desktop, tree, results) -> {
			Object w = desktop.window;
			Object pg = plotGroup(w, results);
			call(call(call(w, "getActionManager"), "getAction", "post_ArrowSurface"), "triggerAction");
			Object arrows = call(call(pg, "feature"), "get", ((String[]) call(call(pg, "feature"), "tags"))[0]);
			call(arrows, "set", "expr", new String[] { "x", "y" });
			call(tree, "setContext", pg, "pg1");
			call(call(call(w, "getActionManager"), "getAction", "post_execute"), "triggerAction");
			call(tree, "setContext", arrows, "arws1");
			Object scale = RunningDesktop.find(program, call(call(w, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), "scale", true);
			return Arrays.asList(scale == null ? null : Double.parseDouble((String) call(scale, "getText")), call(arrows, "getDouble", "scale"));
		});
		assertEquals(Arrays.asList(seen.get(1), seen.get(1), true), seen);
	}

	/**
	 * A heat transfer added and the study computed again: the Arrow surface of its default Isothermal contours, chosen in
	 * the model tree, shows a field per component of the temperature gradient, and Messages stays as it was.
	 */
	@Test
	void theDefaultArrowSurfaceOfAHeatTransferShowsTheTemperatureGradientsComponents(@TempDir Path workspace) throws Exception {
		List<Object> seen = inNewModel(workspace, (desktop, tree, results) -> {
			Object model = call(desktop.window, "getEMFModel");
			call(call(model, "physics"), "create", "ht", "HeatTransfer", "geom1");
			call(call(model, "study", "std1"), "run");
			call(tree, "setContext", call(call(call(results, "get", "pg2"), "feature"), "get", "arro1"), "arro1");
			Object window = call(call(desktop.window, "getNativeWindow"), "getNativeWindow");
			List<Object> fields = new ArrayList<>();
			for (String tag : new String[] { "expr_0", "expr_1", "expr_2" }) {
				Object text = RunningDesktop.find(program, window, program.loadClass("org.eclipse.swt.widgets.Text"), tag, true);
				fields.add(text == null ? null : call(text, "getText"));
			}
			return fields;
		});
		assertEquals(Arrays.asList("gradTx", "gradTy", null, true), seen);
	}

	/**
	 * A domain point probe of x+y at (0.5, 0.25), the study computed from its menu, then a parametric sweep over L (1 2)
	 * added and the study computed again: the probes' table holds the second run's rows under its headers (L | ppb1), and
	 * so does the Table view; a second study of a stationary and an eigenfrequency step computed, its probes' table holds
	 * both steps' rows, which the Table view shows under its headers, the cells that a row lacks empty; Messages stays as
	 * it was.
	 */
	@Test
	void aProbesTableComputedAgainHoldsThatRunsRowsAndTheTableViewShowsIt(@TempDir Path workspace) throws Exception {
		assertEquals(Arrays.asList("[L, ppb1]", "[[1.0, 0.75], [2.0, 0.75]]", "[[1, 0.75], [2, 0.75]]", "[[0.75, ], [0, 0.75], [0, 0.75]]", true),
				inNewModel(workspace, (desktop, tree, results) -> {
			Object w = desktop.window;
			Object model = call(w, "getEMFModel");
			Object pdom = call(call(model, "probe"), "create", "pdom1", "DomainPoint");
			call(pdom, "model", "mod1");
			call(pdom, "set", "coords2", new String[] { "0.5", "0.25" });
			call(call(call(pdom, "feature"), "get", "ppb1"), "set", "expr", "x+y");
			Object std1 = call(model, "study", "std1");
			compute(w, tree, std1, "std1");
			Object param = call(call(std1, "feature"), "create", "param", "Parametric");
			call(param, "set", "pname", new String[] { "L" });
			call(param, "set", "plistarr", new String[] { "1 2" });
			compute(w, tree, std1, "std1");
			Object table = call(results, "table", call(call(call(pdom, "feature"), "get", "ppb1"), "getString", "table"));
			List<Object> seen = new ArrayList<>(Arrays.asList(Arrays.toString((String[]) call(table, "getColumnHeaders")), Arrays.deepToString((double[][]) call(table, "getReal"))));
			call(tree, "setContext", table, (String) call(table, "tag"));
			seen.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
			call(call(model, "study"), "create", "std2");
			call(call(call(model, "study", "std2"), "feature"), "create", "stat", "Stationary");
			call(call(call(call(model, "study", "std2"), "feature"), "create", "eig", "Eigenfrequency"), "set", "neigs", "2");
			call(call(call(model, "study", "std2"), "feature", "eig"), "set", "neigsactive", "on");
			compute(w, tree, call(model, "study", "std2"), "std2");
			Object two = call(results, "table", call(call(call(pdom, "feature"), "get", "ppb1"), "getString", "table"));
			call(tree, "setContext", two, (String) call(two, "tag"));
			seen.add(Arrays.deepToString((Object[]) call(call(call(w, "getViewManager"), "getView", "results_table"), "getRows")));
			return seen;
		}));
	}

	/**
	 * A new model holding a function alone, its complete report written with its images (Write, no view shown by an image
	 * before): the report's file holds the function's image, written beside it, and Messages the report's line alone.
	 */
	@Test
	void aCompleteReportOfAFunctionAloneIsWrittenWithItsImage(@TempDir Path workspace) throws Exception {
		Object w = desktop(workspace).window;
		assertEquals(Arrays.asList(true, true, "Wrote report " + workspace.resolve("function.html")), running.onDisplay(() -> {
			call(call(call(w, "getActionManager"), "getAction", "new"), "triggerAction");
			Object model = call(w, "getEMFModel");
			call(call(call(model, "func"), "create", "an1", "Analytic"), "set", "expr", "x^2");
			Object reports = call(call(model, "result"), "report");
			call(call(w, "getModelTreeView"), "setContext", reports, "reports");
			call(call(call(w, "getActionManager"), "getAction", "report_add_complete"), "triggerAction");
			Object report = call(call(reports, "get", "rpt1"), "set", "reportfile", "custom");
			call(report, "set", "filename", workspace.resolve("function.html").toString());
			call(call(w, "getModelTreeView"), "setContext", report, "rpt1");
			String messages = (String) call(w, "getVirtualMessageLogViewText", 10000, true, false);
			call(call(call(w, "getActionManager"), "getAction", "report_write"), "triggerAction");
			String[] images = workspace.resolve("function_files").toFile().list();
			return Arrays.asList(Arrays.toString(images).contains("an1"), Files.readString(workspace.resolve("function.html")).contains("<img src=\"function_files/" + images[0]),
				((String) call(w, "getVirtualMessageLogViewText", 10000, true, false)).substring(messages.length()).trim());
		}));
	}

	/** The study computed by its menu's Compute. */
	private static void compute(Object w, Object tree, Object study, String tag) throws Exception {
		call(tree, "setContext", study, tag);
		call(tree, "createContextMenu", study);
		call(call(call(w, "getActionManager"), "getAction", "study_compute"), "triggerAction");
	}

	/** The running desktop, started with the workspace if none runs. */
	private static RunningDesktop desktop(Path workspace) throws Exception {
		if (running == null)
			running = RunningDesktop.start(workspace);
		return running;
	}

	/** Steps taken in the window of the running desktop, given its model tree and results; what they give. */
	private interface Steps {
		List<Object> take(RunningDesktop desktop, Object tree, Object results) throws Exception;
	}

	/**
	 * What the steps give on the running desktop (started with the workspace if none runs) with a new model (a rectangle, L = 2
	 * m, meshed, mesh1, and a stationary study, run), and whether Messages stayed as it was; the graphics then show no view
	 * again, as a new window's for the next test.
	 */
	private List<Object> inNewModel(Path workspace, Steps steps) throws Exception {
		RunningDesktop desktop = desktop(workspace);
		assertTrue(desktop != null, "no desktop window");
		program = desktop.program;
		Object w = desktop.window;
		return desktop.onDisplay(() -> {
			Object results = newModel(w);
			Object messages = call(w, "getVirtualMessageLogViewText", 10000, true, false);
			List<Object> seen = new ArrayList<>(steps.take(desktop, call(w, "getModelTreeView"), results));
			seen.add(messages.equals(call(w, "getVirtualMessageLogViewText", 10000, true, false)));
			call(call(call(w, "getMainGuiAxisView"), "getConnectedAxisViewManager"), "setActiveView", null, false);
			return seen;
		});
	}

	/** The tag of a data set of the type added from the data sets' menu. */
	private static String dataset(Object w, Object results, String type) throws Exception {
		call(call(w, "getModelTreeView"), "setContext", call(results, "dataset"), "datasets");
		call(call(call(w, "getActionManager"), "getAction", "dataset_" + type), "triggerAction");
		String[] sets = (String[]) call(call(results, "dataset"), "tags");
		return sets[sets.length - 1];
	}

	/** A 2D plot group (pg1) added from the results' menu, chosen in the model tree. */
	private static Object plotGroup(Object w, Object results) throws Exception {
		call(call(w, "getModelTreeView"), "setContext", results, "results");
		call(call(call(w, "getActionManager"), "getAction", "post_PlotGroup2D"), "triggerAction");
		Object pg = call(results, "get", "pg1");
		call(call(w, "getModelTreeView"), "setContext", pg, "pg1");
		return pg;
	}

	/** The window's new model: a rectangle (L = 2 m), meshed (mesh1), and a stationary study, run; its results. */
	private static Object newModel(Object w) throws Exception {
		call(call(call(w, "getActionManager"), "getAction", "new"), "triggerAction");
		Object model = call(w, "getEMFModel");
		call(call(model, "param"), "set", "L", "2[m]", "Length");
		Object geom = call(call(model, "geom"), "create", "geom1", 2);
		call(call(geom, "feature"), "create", "r1", "Rectangle");
		call(geom, "run");
		call(call(call(call(model, "mesh"), "create", "mesh1", "geom1"), "feature"), "create", "ftri1", "FreeTri");
		call(call(model, "mesh", "mesh1"), "run");
		call(call(model, "study"), "create", "std1");
		call(call(call(model, "study", "std1"), "feature"), "create", "stat", "Stationary");
		call(call(model, "study", "std1"), "run");
		return call(model, "result");
	}
}

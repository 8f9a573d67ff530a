package com.zentaria.guimph;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static com.zentaria.guimph.ApplicationBuilderDesktopTest.item;
import static com.zentaria.guimph.ApplicationBuilderDesktopTest.menu;
import static com.zentaria.guimph.ApplicationBuilderDesktopTest.nativeWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Test application of a form with the objects a running application binds to nodes of the model (a desktop of its own: one a JVM). */
class ApplicationFormObjectsDesktopTest {

	/**
	 * A form holding a radio button (of a parameter, its buttons a choice list's), a results table (of a table), an
	 * array input (of a rectangle's size), a table (of two array declarations, of two values and one, the second double-clicked in its Sources tree; its tool bar an Item, whose commands tree offers the application's methods, that runs a method setting b to {u,v}, Move up and Delete), a file import (of a file declaration), a selection input (of a selection, in
	 * the graphics), a graphics (of the geometry), an input field (of the size's second value), a log (its tool bar on) and a
	 * button (Study 1's Compute, then global evaluations of 3*p into the table and of p+1 into a second, then a method setting a to {7,8}), a second graphics (no source), a text label
	 * and a second results table (of the second table), log and message log, each put in by the Form menu, and a second array input, which Delete pressed in the builder's tree removes; the application's model (a rectangle, heat transfer with a
	 * temperature condition on boundary 1, a study, run once, its save point in the model's recovery folder) is built through the model API of the builder's model, the one that
	 * Test application copies. Test application opens its window with each object, with nothing in its messages (the text label shows its text, the table its
	 * columns and, once its Item's method makes its sources even, their values, a column each; its settings and its Selected source list list
	 * its sources, and the form editor's table is as wide as its columns), and
	 * the radio button's second button sets the parameter of the copy, the array input shows the size and its first field
	 * sets the size's first value, the input field the second; the selection input
	 * lists its selection; a press of the button, the window laid out, shows each evaluation's row in its results table (the first at its automatic size) and the table a's values;
	 * a message log (its tool bar on) shows too; the main window's font size changed as the application runs (as a method's
	 * app.mainWindow().set does) leaves the file import and the array input enabled; the window closes.
	 */
	@Test
	void aTestRunBindsEachFormObject(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = RunningDesktop.start(workspace);
		assertTrue(desktop != null, "no desktop window");
		Object w = desktop.window;
		Class<?> event = desktop.program.loadClass("org.eclipse.swt.widgets.Event");
		Class<?> windowType = desktop.program.loadClass("com.zentaria.gui.WindowType");
		List<Object> seen = new ArrayList<>();
		List<Throwable> errors = new ArrayList<>();
		Object[] results = new Object[1];
		desktop.onDisplay(() -> {
			try {
				@SuppressWarnings("unchecked")
				java.util.function.Consumer<Throwable> report = (java.util.function.Consumer<Throwable>) call(desktop.display(), "getRuntimeExceptionHandler");
				call(desktop.display(), "setRuntimeExceptionHandler", (java.util.function.Consumer<Throwable>) e -> {
					errors.add(e);
					report.accept(e);
				});
				Object entry = item(call(call(w, "getMenuManager"), "getMenu", "developer_tab"), "open_application_editor");
				call(call(call(w, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object model = call(b, "getModel");
				Object m = desktop.program.loadClass("com.zentaria.model.util.ExternalUtil").getMethod("returnObject", Object.class, boolean.class).invoke(null, model, false);
				call(call(m, "param"), "set", "p", "1");
				call(call(m, "modelNode"), "create", "comp1");
				Object geom = call(call(m, "geom"), "create", "geom1", 2);
				call(call(geom, "feature"), "create", "r1", "Rectangle");
				call(geom, "run");
				// a temperature condition on boundary 1, which the test run's copy of the model keeps on boundary 1
				call(call(call(call(call(m, "physics"), "create", "ht", "HeatTransfer", "geom1"), "create", "temp1", "cB", 1), "selection"), "set", new int[] { 1 });
				call(call(call(call(m, "mesh"), "create", "mesh1", "geom1"), "feature"), "create", "ftri1", "FreeTri");
				call(call(m, "study"), "create", "std1");
				call(call(call(m, "study", "std1"), "feature"), "create", "stat", "Stationary");
				call(call(m, "study", "std1"), "run");
				call(call(call(m, "result"), "table"), "create", "tbl1", "Table");
				call(call(call(call(call(m, "result"), "numerical"), "create", "gev1", "EvalGlobal"), "set", "expr", new String[] { "3*p" }), "set", "table", "tbl1");
				call(call(call(m, "result"), "table"), "create", "tbl2", "Table");
				call(call(call(call(call(m, "result"), "numerical"), "create", "gev2", "EvalGlobal"), "set", "expr", new String[] { "p+1" }), "set", "table", "tbl2");
				call(call(call(call(m, "component", "comp1"), "selection"), "create", "sel1", "Explicit"), "geom", "geom1", 2);
				call(call(call(m, "component", "comp1"), "selection", "sel1"), "set", new int[] { 1 });
				Object groups = desktop.program.loadClass("com.zentaria.model.featuredata.NonEntityProviderFactory").getMethod("instance").invoke(null);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), call(groups, "createApplicationFormsFeatureData", call(b, "getDesktopDataModel"), model)), "new_editor_form"), "getActionInfo")), "triggerAction");
				call(call(call(call(call(b, "getViewManager"), "getView", "create_form_form"), "getWizard"), "getFinishAction"), "triggerAction");
				Object list = call(model, "appBuilderFeature");
				call(call(list, "create", "choicelist1", "ValidValues"), "set", "validValues", new String[][] { { "1", "One" }, { "2", "Two" } });
				call(list, "create", "file1", "File");
				for (String[] d : new String[][] { { "field1", "a", "{1,2}" }, { "field2", "b", "{x}" } }) {
					Object field = call(list, "create", d[0], "StringArrayDataField");
					call(field, "set", "name", new String[] { d[1] });
					call(field, "set", "default", new String[] { d[2] });
				}
				for (String type : new String[] { "RadioButton", "ResultsTable", "VectorInput", "FileBrowser", "SelectionForm", "Graphics", "TextFieldWidget", "Log", "Table", "Button", "MessageLog", "Graphics", "Label", "VectorInput", "ResultsTable", "Log", "MessageLog" })
					call(call(call(b, "getActionManager"), "getAction", "application_" + type + "_formtab"), "triggerAction");
				java.lang.reflect.Method path = desktop.program.loadClass("com.zentaria.model.util.ModelEntityUtil").getMethod("getEntityPath", desktop.program.loadClass("com.zentaria.model.dbimodel.PrimitiveModelEntity"));
				Object objects = call(call(list, "get", "form1"), "getFeature");
				Object comp = call(model, "modelNode", "comp1");
				// Delete pressed in the builder's tree on an object (a second array input) runs its menu's Delete: the form has it no more
				call(call(b, "getModelTreeView"), "selectTree", call(objects, "get", "arrayinput2"));
				java.lang.reflect.Field tree = desktop.program.loadClass("com.zentaria.guimph.views.ModelTreeView").getDeclaredField("tree");
				tree.setAccessible(true);
				Object delete = event.getConstructor().newInstance();
				event.getField("keyCode").setInt(delete, 127);
				call(tree.get(call(b, "getModelTreeView")), "notifyListeners", 1, delete);
				seen.add(Arrays.asList((String[]) call(objects, "tags")).contains("arrayinput2"));
				String[][] settings = { { "radiobutton1", "source", path.invoke(null, call(model, "param")) + ":p" },
						{ "resultstable1", "source", (String) path.invoke(null, call(call(model, "result"), "table", "tbl1")) },
						{ "resultstable2", "source", (String) path.invoke(null, call(call(model, "result"), "table", "tbl2")) },
						{ "arrayinput1", "source", path.invoke(null, call(call(call(comp, "getGeom"), "feature"), "get", "r1")) + ":size" },
						{ "fileimport1", "source", path.invoke(null, call(list, "get", "file1")) + ":file1" },
						{ "selectioninput1", "source", (String) path.invoke(null, call(call(comp, "selection"), "get", "sel1")) },
						{ "selectioninput1", "graphics", (String) path.invoke(null, call(objects, "get", "graphics1")) },
						{ "graphics1", "source", (String) path.invoke(null, call(comp, "getGeom")) },
						{ "inputfield1", "source", path.invoke(null, call(call(call(comp, "getGeom"), "feature"), "get", "r1")) + ":size:2" } };
				call(call(objects, "get", "table1"), "set", "entityReferences", new String[] { "/AppBuilderFeatureList/field1:a" });
				// the table's tool bar items: an Item that runs a method, and Add table actions' Move up and Delete
				Object tableItems = call(call(objects, "get", "table1"), "getFeature");
				Object reload = call(tableItems, "create", "item1", "ToolbarItem");
				call(reload, "set", "text", "ReloadU");
				call(call(list, "create", "setb", "CodeEditor"), "set", "code", "app.declaration(\"b\").set(new String[] { \"u\", \"v\" });");
				call(reload, "set", "entityReferences", new String[] { "/AppBuilderFeatureList/setb" });
				call(reload, "set", "entityOperations", new String[] { "run" });
				call(reload, "set", "entityArguments", new String[] { "" });
				for (String action : new String[] { "moveup", "delete" })
					call(call(tableItems, "create", action, "ToolbarTableCommand"), "set", "action", action);
				// the Item's Choose commands to run tree offers the application's methods
				call(call(b, "getModelTreeView"), "selectTree", reload);
				Object commandTree = call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "action_operations_tree");
				call(commandTree, "setExpanded", "/AppBuilderFeatureList", true);
				seen.add(call(commandTree, "hasNode", "/AppBuilderFeatureList/setb"));
				// b double-clicked in the table's Sources tree: its settings list its two sources, a row each
				call(call(b, "getModelTreeView"), "selectTree", call(objects, "get", "table1"));
				Object sourceTree = call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "table_data_nodes_tree");
				call(sourceTree, "setExpanded", "/AppBuilderFeatureList/field2", true);
				call(sourceTree, "selectTags", (Object) new String[] { "/AppBuilderFeatureList/field2:b" });
				call(sourceTree, "handleMouseDoubleClicked", desktop.program.loadClass("com.zentaria.widgets.events.CsMouseEvent").getConstructors()[0].newInstance(null, 1, 0));
				seen.add(Arrays.deepToString((String[][]) call(call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "entityReferences"), "getAllValues")));
				// and its Selected source list shows b
				Object selected = call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "table_data_nodes_selected_node_tree");
				seen.add(Arrays.stream((Object[]) call(call(selected, "getRootNode"), "getChildren")).map(n -> { try { return call(n, "getTag"); } catch (Exception e) { return e; } }).toList());
				for (String[] setting : settings)
					call(call(objects, "get", setting[0]), "set", setting[1], setting[2]);
				call(call(objects, "get", "textlabel1"), "set", "text", "Hello");
				call(call(objects, "get", "radiobutton1"), "set", "allowedValues", new String[] { (String) path.invoke(null, call(list, "get", "choicelist1")) });
				call(call(objects, "get", "arrayinput1"), "set", "length", 2);
				call(call(list, "create", "seta", "CodeEditor"), "set", "code", "app.declaration(\"a\").set(new String[] { \"7\", \"8\" });");
				call(call(objects, "get", "button1"), "set", "entityReferences", new String[] { (String) path.invoke(null, call(model, "study", "std1")),
						(String) path.invoke(null, call(call(call(model, "result"), "numerical"), "get", "gev1")), (String) path.invoke(null, call(call(call(model, "result"), "numerical"), "get", "gev2")), "/AppBuilderFeatureList/seta" });
				call(call(objects, "get", "button1"), "set", "entityOperations", new String[] { "run", "run", "run", "run" });
				call(call(objects, "get", "button1"), "set", "entityArguments", new String[] { "", "", "", "" });
				Object prefs = desktop.program.loadClass("com.zentaria.nativeutil.preferences.Preferences").getMethod("getInstance").invoke(null);
				call(prefs, "setBooleanPreference", "security.zentaria.allowapplications", true);
				call(call(call(b, "getActionManager"), "getAction", "application_run_application"), "triggerAction");
				Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
				Object shell = nativeWindow(run);
				List<String> shown = new ArrayList<>();
				for (String tag : new String[] { "form1/radiobutton12", "form1/resultstable1", "form1/arrayinput1input_1", "form1/fileimport1", "form1/selectioninput1_select", "form1/graphics1", "form1/log1",
						"application_window_mainwindow$form1/log1_tb", "form1/messages1", "application_window_mainwindow$form1/messages1_tb" })
					shown.add(tag + " " + call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Control"), tag), "isVisible"));
				seen.add(shown);
				// the table opens with its sources' lengths uneven (b one value): no row
				seen.add(cells(desktop, shell));
				// the table's tool bar: its Item and its two table actions, in their order; the Item pressed runs its method, which sets b:
				// a row each of its two sources' values, a column each
				Object bar = RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.ToolBar"), "form1/table1%0_toolbar");
				List<Object> items = new ArrayList<>();
				for (Object item : (Object[]) call(bar, "getItems"))
					items.add("".equals(call(item, "getText")) ? call(item, "getToolTipText") : call(item, "getText"));
				seen.add(items);
				call(((Object[]) call(bar, "getItems"))[0], "notifyListeners", 13, event.getConstructor().newInstance());
				seen.add(cells(desktop, shell));
				// the text label shows its text; the graphics with no source shows (empty)
				seen.add(call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Control"), "form1/textlabel1_cnt"), "getText") + " "
					+ call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Control"), "form1/graphics2"), "isVisible"));
				Object two = RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/radiobutton12");
				call(two, "setSelection", true);
				call(two, "notifyListeners", 13, event.getConstructor().newInstance());
				seen.add(call(call(call(run, "getModel"), "param"), "get", "p"));
				// the array input's fields show r1's size, and a value typed in the first sets it in the copy
				Class<?> text = desktop.program.loadClass("org.eclipse.swt.widgets.Text");
				List<Object> array = new ArrayList<>();
				for (String tag : new String[] { "form1/arrayinput1input_0", "form1/arrayinput1input_1" })
					array.add(call(RunningDesktop.find(desktop.program, shell, text, tag), "getText"));
				Object first = RunningDesktop.find(desktop.program, shell, text, "form1/arrayinput1input_0");
				call(first, "setText", "2");
				call(first, "notifyListeners", 16, event.getConstructor().newInstance());
				array.add(Arrays.asList((String[]) call(call(call(call(run, "getModel"), "geom", "geom1"), "feature", "r1"), "getStringArray", "size")));
				seen.add(array);
				// an input field bound to the second value of r1's size (as Data access names it) sets that value
				Object field = RunningDesktop.find(desktop.program, shell, text, "form1/inputfield1");
				call(field, "setText", "3");
				call(field, "notifyListeners", 16, event.getConstructor().newInstance());
				seen.add(Arrays.asList((String[]) call(call(call(call(run, "getModel"), "geom", "geom1"), "feature", "r1"), "getStringArray", "size")));
				// the selection input lists its selection's boundary
				seen.add(call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Control"), "form1/selectioninput1_list"), "getItemCount"));
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// the window laid out (its results tables empty), a press computes the study and evaluates 3*p into tbl1 and p+1 into tbl2, whose rows their results tables show
				Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
				Object shell = nativeWindow(run);
				call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1"), "notifyListeners", 13, event.getConstructor().newInstance());
				for (String tag : new String[] { "form1/resultstable2", "form1/resultstable1" }) {
					Object table = results[0] = RunningDesktop.find(desktop.program, RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), tag), desktop.program.loadClass("org.eclipse.swt.widgets.Table"), null);
					seen.add(call(((Object[]) call(table, "getColumns"))[0], "getText") + " " + call(table, "getItemCount") + " " + call(call(call(call(table, "getItem", 0), "getData"), "getCell", 0), "getValue"));
				}
				// the button's method set a: the table shows its values, its tool bar below it (as wide as its items)
				seen.add(cells(desktop, shell));
				Object size = call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.ToolBar"), "form1/table1%0_toolbar"), "getSize");
				seen.add(size.getClass().getField("x").getInt(size) > 0);
				seen.add(call(run, "getVirtualMessageLogViewText", 10000, true, false));
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// laid out at its automatic size (as the Form menu makes it), the table is as wide as its column: its row shows
				seen.add(call(call(results[0], "getClientArea"), "intersects", call(call(results[0], "getItem", 0), "getBounds")));
				// the form editor's table is as wide as its columns
				Object editor = RunningDesktop.find(desktop.program, RunningDesktop.find(desktop.program, nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null))),
						desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "form1/table1"), desktop.program.loadClass("org.eclipse.swt.widgets.Table"), null);
				int right = (Integer) call(call(editor, "getColumn", 0), "getWidth") + (Integer) call(call(editor, "getColumn", 1), "getWidth");
				Object area = call(editor, "getClientArea");
				seen.add(right > 0 && right <= area.getClass().getField("width").getInt(area));
				// the main window's font size changed: the form's objects stay enabled
				Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
				call(desktop.program.loadClass("com.zentaria.model.util.ApplicationUtil").getMethod("getMainWindow", desktop.program.loadClass("com.zentaria.model.dbimodel.Model"))
					.invoke(null, call(run, "getModel")), "set", "fontsize", "14");
				List<String> enabled = new ArrayList<>();
				for (String tag : new String[] { "form1/fileimport1%text", "form1/arrayinput1input_0" })
					enabled.add(tag + " " + call(RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), tag), "isEnabled"));
				seen.add(enabled);
				call(call(run, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		List<Object> tables = builderTables(desktop, errors);
		desktop.onDisplay(() -> call(call(w, "getNativeWindow"), "close"));
		desktop.thread.join(60000);
		assertEquals(Arrays.asList(List.of("x", "y"), List.of("1", "2"), List.of("2"), "/AppBuilderFeatureList/double1:x", List.of("a", "b"), List.of("real", "real"),
				"[/AppBuilderFeatureList/method1] m3();\nm1();\n", List.of("", "4"), List.of("", "5"), "[onClick] [/AppBuilderFeatureList/form1/AppBuilderFeatureList/button3/AppBuilderFeatureList/onClick] ",
				"[[low, Low], [high, High]]", "[custom1, custom2] [custom1, custom2] [, ] [Custom, Custom] [black, black]",
				"0311 3.0 5 [Low, High] 5 ", "application_CodeEditor Error: Invalid source /AppBuilderFeatureList/double1\n", "[card1, card2, card3] [value1, value2, value3]",
				"[custom1, custom2, SOLUTION_NOT_COMPUTED, SOLUTION_OUTDATED, SOLUTION_COMPUTED] [custom1, custom2, nosolution, outdated, solution] "
				+ "[, , app_info_no_solution.png, app_info_solution_outdated.png, app_info_solution_available.png] [Custom, Custom, No solution, Solution outdated, Solution available] "
				+ "[black, black, red, yellow, green]", "pressed", "nosolution No solution RGB {255, 0, 0}", "card1 true true Title of form3 true false true form3", "solution Solution available RGB {0, 255, 0}", "card2 true true Title of form3 false true true form3",
				"solution Solution available RGB {0, 255, 0}", "card2 true true Title of form3 true false true form3", "true value1 typed", "true form3"), tables);
		assertEquals(List.of(), errors);
		assertEquals(Arrays.asList(false, true, "[[/AppBuilderFeatureList/field1:a], [/AppBuilderFeatureList/field2:b]]",
				List.of("/AppBuilderFeatureList/field1:a", "/AppBuilderFeatureList/field2:b"), List.of("form1/radiobutton12 true", "form1/resultstable1 true", "form1/arrayinput1input_1 true", "form1/fileimport1 true",
				"form1/selectioninput1_select true", "form1/graphics1 true", "form1/log1 true", "application_window_mainwindow$form1/log1_tb true", "form1/messages1 true",
				"application_window_mainwindow$form1/messages1_tb true"), List.of(), List.of("ReloadU", "Move up", "Delete"), List.of("1", "u", "2", "v"), "Hello true", "2", Arrays.asList("1", "1", List.of("2", "1")),
				List.of("2", "3"), 1, "p+1 1 3", "3*p 1 6", List.of("7", "u", "8", "v"), true, "", true, true,
				List.of("form1/fileimport1%text true", "form1/arrayinput1input_0 true")), seen);
		// the study's save point is in the model's recovery folder, not in the process's working folder
		assertEquals(false, new java.io.File("savepoint1").exists());
	}

	/** The cells of Test application's table, row by row. */
	private static List<Object> cells(RunningDesktop desktop, Object shell) throws Exception {
		Object table = RunningDesktop.find(desktop.program, RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "form1/table1%0"),
				desktop.program.loadClass("org.eclipse.swt.widgets.Table"), null);
		List<Object> cells = new ArrayList<>();
		for (int r = 0; r < (Integer) call(table, "getItemCount"); r++)
			for (int c = 0; c < 2; c++)
				cells.add(call(call(call(call(table, "getItem", r), "getData"), "getCell", c), "getValue"));
		return cells;
	}

	/**
	 * The builder's tables, each in the settings of its node, with the tool bar of the actions that work on its rows: a
	 * Double declaration's variables x = 1 and y = 2 typed into its rows (a matrix declaration's m, its Columns 2 as the row comes), a data display's source x chosen under the
	 * declaration's node of its source tree, a method's two inputs into its rows; of a
	 * button's three commands (methods appending 1, 2, 3 to the parameter s) the second deleted, the third moved up and
	 * the two converted to a method (Convert to method), which the button runs; a Set value command's argument given twice
	 * by Edit argument (its dialog, shown again); a button's Create local method (its tree menu) makes its own method of its command;
	 * Add new choice list of a combo box makes a choice list of the two values and display names typed into its dialog's
	 * rows; Add row of an information card stack twice, two custom cards. Test application then runs the buttons (s 0311,
	 * x+y 3 before x is set to 5), its combo box offers the display names, its data display shows x, and nothing is in
	 * the builder's messages; a data display's source that names no value tells of it there as a tree click shows the
	 * node clicked. The stack's Add information card then adds the three states of the solution, a row each (their icons
	 * put in the application's images); with a declaration as its selector, Test application shows the card of its value,
	 * and the card of the model's state once a button's method sets it from the model's solutions, each text drawn in
	 * its card's color. A card stack of the Form menu, two cards added by its Cards table's Add card (a third by its tree menu's Duplicate, of a value of its own), each edited in its
	 * own form editor (a text label and a button put in by the Form menu): Test application shows the card of its
	 * selector's value, then the card that the first card's button sets; a form collection of two forms shows both as
	 * tabs, titled with the forms' titles, and one tiled or tabbed as a Boolean declaration says shows them tiled (each tile as large as its form's objects; form3's button pressed in its tile runs its Set value, which form3's data display there shows), then, a button setting it off, as tabs, and a second setting it true, tiled again;
	 * a section collection shows its form's input field, also where a collection shows that form, a form object its form's text label.
	 */
	private static List<Object> builderTables(RunningDesktop desktop, List<Throwable> errors) throws Exception {
		Object w = desktop.window;
		Class<?> windowType = desktop.program.loadClass("com.zentaria.gui.WindowType");
		Class<?> event = desktop.program.loadClass("org.eclipse.swt.widgets.Event");
		List<Object> seen = new ArrayList<>();
		java.util.function.Function<String, Object> table = tag -> {
			try {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				return call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", tag);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		// the node selected in the builder's tree, its settings shown; an action of its table's tool bar run later, as a
		// press of it does (a dialog it opens waits for its answer)
		Object[] node = new Object[1];
		Runnable select = () -> {
			try {
				call(call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)), "getModelTreeView"), "selectTree", node[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		java.util.function.BiConsumer<String, String> press = (toolBar, action) -> {
			try {
				Object a = call(call(table.apply(toolBar), "getActionManager"), "getAction", action);
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(a, "triggerAction");
					} catch (Exception e) {
						errors.add(e.getCause());
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		Object[] b = new Object[4];
		desktop.onDisplay(() -> {
			try {
				b[0] = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object model = call(b[0], "getModel");
				b[1] = call(model, "appBuilderFeature");
				// the form's objects, pressed above, removed: the Form menu fills it anew (a file import's source, a file
				// declaration's file, is read as a declaration's variable as the editor lays the form out again)
				b[2] = call(call(b[1], "get", "form1"), "getFeature");
				for (String tag : (String[]) call(b[2], "tags"))
					call(b[2], "remove", tag);
				call(call(desktop.program.loadClass("com.zentaria.model.util.ExternalUtil").getMethod("returnObject", Object.class, boolean.class).invoke(null, model, false), "param"), "set", "s", "0");
				for (int i = 1; i <= 3; i++)
					call(call(b[1], "create", "m" + i, "CodeEditor"), "set", "code", "model.param().set(\"s\", model.param().get(\"s\") + \"" + i + "\");");
				call(call(b[1], "create", "xy", "CodeEditor"), "set", "code",
					"model.param().set(\"t\", String.valueOf(app.declaration(\"x\").getDouble() + app.declaration(\"y\").getDouble()));");
				Object declaration = call(b[1], "create", "double1", "DoubleDataField");
				b[3] = call(b[1], "create", "matrix1", "DoubleMatrixDataField");
				for (String type : new String[] { "Button", "Button", "Button", "ComboBoxWidget", "InformationCards", "DataDisplayWidget" })
					call(call(call(b[0], "getActionManager"), "getAction", "application_" + type + "_formtab"), "triggerAction");
				String[][] commands = { { "button1", "m1", "m2", "m3" }, { "button2", "xy", "double1:x" }, { "button3", "m1" } };
				for (String[] c : commands) {
					String[] refs = new String[c.length - 1];
					for (int i = 1; i < c.length; i++)
						refs[i - 1] = "/AppBuilderFeatureList/" + c[i];
					call(call(b[2], "get", c[0]), "set", "entityReferences", refs);
					call(call(b[2], "get", c[0]), "set", "entityOperations", c[0].equals("button2") ? new String[] { "run", "set" } : java.util.Collections.nCopies(refs.length, "run").toArray(new String[0]));
					call(call(b[2], "get", c[0]), "set", "entityArguments", java.util.Collections.nCopies(refs.length, "").toArray(new String[0]));
				}
				node[0] = declaration;
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// x = 1 and y = 2 typed into the declaration's rows (each into the row below them, which adds one)
				Object names = table.apply("name");
				for (String[] cell : new String[][] { { "x", "0", "0" }, { "1", "0", "1" }, { "y", "1", "0" }, { "2", "1", "1" } })
					call(names, "setCellValue", cell[0], Integer.parseInt(cell[1]), Integer.parseInt(cell[2]));
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "name")));
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "default")));
				// a matrix declaration's row of m typed: its Columns, left as the row comes, is a number of columns
				node[0] = b[3];
				select.run();
				call(table.apply("name"), "setCellValue", "m", 0, 0);
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "columns")));
				node[0] = call(b[2], "get", "datadisplay1");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// the data display's source: x, a node under the declaration's in its source tree, double-clicked
				Object sources = table.apply("reference_nodes_tree");
				call(sources, "setExpanded", "/AppBuilderFeatureList/double1", true);
				call(sources, "selectTags", (Object) new String[] { "/AppBuilderFeatureList/double1:x" });
				call(sources, "handleMouseDoubleClicked", desktop.program.loadClass("com.zentaria.widgets.events.CsMouseEvent").getConstructors()[0].newInstance(null, 1, 0));
				seen.add(call(node[0], "getString", "source"));
				node[0] = call(b[1], "get", "xy");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				Object inputs = table.apply("inputNames");
				for (String[] cell : new String[][] { { "a", "0", "0" }, { "real", "0", "1" }, { "b", "1", "0" }, { "real", "1", "1" } })
					call(inputs, "setCellValue", cell[0], Integer.parseInt(cell[1]), Integer.parseInt(cell[2]));
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "inputNames")));
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "inputTypes")));
				node[0] = call(b[2], "get", "button1");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// the second command deleted, the third moved up, the two converted to a method
				Object commands = table.apply("entityReferences");
				Object actions = call(table.apply("entityReferences_toolbar"), "getActionManager");
				for (String action : new String[] { "delete", "moveup", "application_extract_to_method" }) {
					call(commands, "selectCell", 1, 0);
					call(call(actions, "getAction", action), "triggerAction");
				}
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "entityReferences")) + " " + call(call(b[1], "get", "method1"), "getString", "code"));
				node[0] = call(b[2], "get", "button2");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		// Edit argument twice on the Set value command's row (a click on another row first), its dialog's window shown
		// again the second time: 4, then 5
		for (String argument : new String[] { "4", "5" }) {
			desktop.onDisplay(() -> {
				try {
					call(table.apply("entityReferences"), "selectCell", 0, 0);
					call(table.apply("entityReferences"), "selectCell", 1, 0);
					press.accept("entityReferences_toolbar", "application_edit_argument");
				} catch (Throwable e) {
					e.printStackTrace(System.out);
					seen.add(e.getCause() != null ? e.getCause() : e);
				}
			});
			desktop.onDisplay(() -> {
				try {
					Object dialog = nativeWindow(call(call(call(call(b[0], "getViewManager"), "getView", "edit_argument_dialog_value"), "getContentPanel"), "getWindow"));
					Object value = RunningDesktop.find(desktop.program, dialog, desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "DOUBLE");
					call(value, "setText", argument);
					call(value, "notifyListeners", 16, event.getConstructor().newInstance());
					call(RunningDesktop.find(desktop.program, dialog, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok"), "notifyListeners", 13, event.getConstructor().newInstance());
					seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "entityArguments")));
				} catch (Throwable e) {
					e.printStackTrace(System.out);
					seen.add(e.getCause() != null ? e.getCause() : e);
				}
			});
		}
		desktop.onDisplay(() -> {
			try {
				// the button's Create local method in its tree menu
				node[0] = call(b[2], "get", "button3");
				select.run();
				Object tree = call(b[0], "getModelTreeView");
				call(call(call(b[0], "getActionManager"), "getAction", call(item(menu(tree, node[0]), "app_context_create_local_method"), "getActionInfo")), "triggerAction");
				seen.add(Arrays.asList((String[]) call(call(node[0], "getFeature"), "tags")) + " " + Arrays.asList((String[]) call(node[0], "getStringArray", "entityReferences"))
					+ " " + call(b[0], "getVirtualMessageLogViewText", 10000, true, false));
				node[0] = call(b[2], "get", "combobox1");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> press.accept("allowedValues_toolbar", "application_add_new_choice_list"));
		desktop.onDisplay(() -> {
			try {
				// the new choice list's values and display names typed into its dialog's rows
				Object content = call(call(b[0], "getViewManager"), "getView", "edit_argument_dialog_choice_list_2");
				Object rows = call(call(content, "getContentPanel"), "findWidget", "STRING_MATRIX");
				for (String[] cell : new String[][] { { "low", "0", "0" }, { "Low", "0", "1" }, { "high", "1", "0" }, { "High", "1", "1" } })
					call(rows, "setCellValue", cell[0], Integer.parseInt(cell[1]), Integer.parseInt(cell[2]));
				call(RunningDesktop.find(desktop.program, nativeWindow(call(call(content, "getContentPanel"), "getWindow")), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok"),
					"notifyListeners", 13, event.getConstructor().newInstance());
				String[] lists = (String[]) call(node[0], "getStringArray", "allowedValues");
				seen.add(Arrays.deepToString((String[][]) call(call(b[1], "get", lists[0].substring(lists[0].lastIndexOf('/') + 1)), "getStringMatrix", "validValues")));
				node[0] = call(b[2], "get", "infocard1");
				select.run();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// two cards, a row each, by Add row; the tree's nodes clicked after, as the form editor lays them out
				Object actions = call(table.apply("tags_toolbar"), "getActionManager");
				for (int i = 0; i < 2; i++)
					call(call(actions, "getAction", "add"), "triggerAction");
				StringBuilder cards = new StringBuilder();
				for (String name : new String[] { "tags", "values", "icons", "texts", "colors" })
					cards.append(cards.length() > 0 ? " " : "").append(Arrays.asList((String[]) call(node[0], "getStringArray", name)));
				seen.add(cards.toString());
				for (Object n : new Object[] { call(b[1], "get", "form1"), call(b[1], "get", "xy"), node[0] }) {
					node[0] = n;
					select.run();
				}
				call(call(call(b[0], "getActionManager"), "getAction", "application_run_application"), "triggerAction");
				Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
				for (String button : new String[] { "form1/button1", "form1/button3", "form1/button2" })
					call(RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), button), "notifyListeners", 13, event.getConstructor().newInstance());
				Object param = call(call(run, "getModel"), "param");
				Object combo = RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Control"), "form1/combobox1");
				Object display = RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Label"), "form1/datadisplay1_symbol");
				seen.add(call(param, "get", "s") + " " + call(param, "get", "t") + " " + call(call(call(run, "getModel"), "modelData"), "getString", "x")
					+ " " + Arrays.asList((String[]) call(combo, "getItems")) + " " + call(display, "getText") + " " + call(b[0], "getVirtualMessageLogViewText", 10000, true, false));
				call(call(run, "getNativeWindow"), "close");
				// a source that names no value (the declaration's node): a tree click shows the node's settings, and Messages why
				// the form editor cannot lay the form out
				call(call(b[2], "get", "datadisplay1"), "set", "source", "/AppBuilderFeatureList/double1");
				node[0] = call(b[1], "get", "m1");
				select.run();
				seen.add(call(call(call(b[0], "getFeatureViewManager"), "getActiveView"), "getTag") + " " + call(b[0], "getVirtualMessageLogViewText", 10000, true, false));
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		// the Form menu's Card stack, its selector a String declaration's card (value1), two cards by its Cards table's Add
		// card (its dialog's OK), each opened in its form editor (the stack's Edit card), where the Form menu puts a text
		// label and a button into it; the first card's button sets card to value2 (Test application below)
		desktop.onDisplay(() -> {
			try {
				call(call(b[2], "get", "datadisplay1"), "set", "source", "/AppBuilderFeatureList/double1:x");
				Object tree = call(b[0], "getModelTreeView");
				node[0] = call(b[1], "get", "form1");
				select.run();
				call(call(call(b[0], "getActionManager"), "getAction", call(item(menu(tree, node[0]), "open_feature_form_editor"), "getActionInfo")), "triggerAction");
				// two form collections of form2 and form3 (a text label each, form2 an input field), the second tiled or tabbed as a Boolean declaration
				// says (on), which a button sets off
				for (String f : new String[] { "form2", "form3" }) {
					Object form = call(b[1], "create", f, "Form");
					call(form, "set", "title", "Title of " + f);
					call(call(call(form, "getFeature"), "create", "textlabel1", "Label"), "set", "text", f);
					if (f.equals("form2")) call(call(form, "getFeature"), "create", "inputfield1", "TextFieldWidget");
				}
				// form3's button sets a String declaration (start), which form3's data display shows
				Object note = call(b[1], "create", "note", "StringDataField");
				call(note, "set", "name", new String[] { "note" });
				call(note, "set", "default", new String[] { "start" });
				Object press3 = call(call(call(call(b[1], "get", "form3"), "getFeature"), "create", "button1", "Button"), "set", "row", 1);
				call(press3, "set", "entityReferences", new String[] { "/AppBuilderFeatureList/note:note" });
				call(press3, "set", "entityOperations", new String[] { "set" });
				call(press3, "set", "entityArguments", new String[] { "pressed" });
				call(call(call(call(call(b[1], "get", "form3"), "getFeature"), "create", "datadisplay1", "DataDisplayWidget"), "set", "source", "/AppBuilderFeatureList/note:note"), "set", "row", 2);
				Object tiled = call(b[1], "create", "tiled", "BooleanDataField");
				call(tiled, "set", "name", new String[] { "tiled" });
				call(tiled, "set", "default", new String[] { "on" });
				for (String c : new String[] { "collection1", "collection2" }) {
					call(call(call(b[0], "getActionManager"), "getAction", "application_TabbedPane_formtab"), "triggerAction");
					call(call(b[2], "get", c), "set", "panes", new String[] { "/AppBuilderFeatureList/form2", "/AppBuilderFeatureList/form3" });
				}
				call(call(b[2], "get", "collection2"), "set", "type", "tiled_or_tabbed");
				call(call(b[2], "get", "collection2"), "set", "tiledTabbedReference", "/AppBuilderFeatureList/tiled:tiled");
				// a section collection of form2 (an input field too, so shown twice) and a form object showing form3
				for (String t : new String[] { "SectionFrame", "FormReference" })
					call(call(call(b[0], "getActionManager"), "getAction", "application_" + t + "_formtab"), "triggerAction");
				call(call(b[2], "get", "frame1"), "set", "sections", new String[] { "/AppBuilderFeatureList/form2" });
				call(call(b[2], "get", "subform1"), "set", "form", "form3");
				for (String[] toggle : new String[][] { { "button5", "off" }, { "button6", "true" } }) {
					Object button = call(b[2], "create", toggle[0], "Button");
					call(button, "set", "entityReferences", new String[] { "/AppBuilderFeatureList/tiled:tiled" });
					call(button, "set", "entityOperations", new String[] { "set" });
					call(button, "set", "entityArguments", new String[] { toggle[1] });
				}
				call(call(call(b[0], "getActionManager"), "getAction", call(item(call(call(b[0], "getMenuManager"), "getMenu", "form"), "application_CardStack_formtab"), "getActionInfo")), "triggerAction");
				Object selector = call(b[1], "create", "sel", "StringDataField");
				call(selector, "set", "name", new String[] { "card" });
				call(selector, "set", "default", new String[] { "value1" });
				for (String[] o : new String[][] { { "inputfield9", "TextFieldWidget", "40" }, { "datadisplay9", "DataDisplayWidget", "41" } })
					call(call(call(b[2], "create", o[0], o[1]), "set", "source", "/AppBuilderFeatureList/sel:card"), "set", "row", Integer.parseInt(o[2]));
				node[0] = call(b[2], "get", "cardstack1");
				call(node[0], "set", "source", "/AppBuilderFeatureList/sel:card");
				select.run();
				press.accept("tags_toolbar", "application_add_card_action");
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		for (int i = 0; i < 2; i++) {
			boolean again = i == 0;
			desktop.onDisplay(() -> {
				try {
					Object dialog = nativeWindow(call(call(call(call(b[0], "getViewManager"), "getView", "new_card_view"), "getContentPanel"), "getWindow"));
					call(RunningDesktop.find(desktop.program, dialog, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok"), "notifyListeners", 13, event.getConstructor().newInstance());
					if (again)
						press.accept("tags_toolbar", "application_add_card_action");
				} catch (Throwable e) {
					e.printStackTrace(System.out);
					seen.add(e.getCause() != null ? e.getCause() : e);
				}
			});
		}
		desktop.onDisplay(() -> {
			try {
				java.lang.reflect.Method path = desktop.program.loadClass("com.zentaria.model.util.ModelEntityUtil").getMethod("getEntityPath", desktop.program.loadClass("com.zentaria.model.dbimodel.PrimitiveModelEntity"));
				// the stack's tree menu's Duplicate card2: a third card, of a value no card has
				call(call(call(b[0], "getActionManager"), "getAction", call(item(menu(call(b[0], "getModelTreeView"), node[0]), "duplicate_card_" + path.invoke(null, call(call(node[0], "getFeature"), "get", "card2"))), "getActionInfo")), "triggerAction");
				seen.add(Arrays.asList((String[]) call(node[0], "getStringArray", "tags")) + " " + Arrays.asList((String[]) call(node[0], "getStringArray", "values")));
				for (String card : new String[] { "card1", "card2" }) {
					Object c = call(call(node[0], "getFeature"), "get", card);
					call(call(call(b[0], "getActionManager"), "getAction", call(item(menu(call(b[0], "getModelTreeView"), node[0]), "open_child_form_" + path.invoke(null, c)), "getActionInfo")), "triggerAction");
					for (String type : new String[] { "Label", "Button" })
						call(call(call(b[0], "getActionManager"), "getAction", "application_" + type + "_formtab"), "triggerAction");
					call(call(call(c, "getFeature"), "get", "textlabel1"), "set", "text", card);
				}
				Object button = call(call(call(call(node[0], "getFeature"), "get", "card1"), "getFeature"), "get", "button1");
				call(button, "set", "entityReferences", new String[] { "/AppBuilderFeatureList/sel:card" });
				call(button, "set", "entityOperations", new String[] { "set" });
				call(button, "set", "entityArguments", new String[] { "value2" });
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				node[0] = call(b[2], "get", "infocard1");
				select.run();
				press.accept("tags_toolbar", "application_add_information_card_action");
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.onDisplay(() -> {
			try {
				// Add information card: the dialog's three states of the solution, Add>> and OK, a card (a row) each
				Object content = call(call(call(b[0], "getViewManager"), "getView", "application_add_information_card_view"), "getContentPanel");
				call(call(content, "findWidget", "application_add_information_card_view_available_tree"), "selectTags", (Object) new String[] { "SOLUTION_NOT_COMPUTED", "SOLUTION_OUTDATED", "SOLUTION_COMPUTED" });
				for (String button : new String[] { "move_right", "ok" })
					call(RunningDesktop.find(desktop.program, nativeWindow(call(content, "getWindow")), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), button), "notifyListeners", 13, event.getConstructor().newInstance());
				StringBuilder cards = new StringBuilder();
				for (String name : new String[] { "tags", "values", "icons", "texts", "colors" })
					cards.append(cards.length() > 0 ? " " : "").append(Arrays.asList((String[]) call(node[0], "getStringArray", name)));
				seen.add(cards.toString());
				// the stack's selector a declaration state (nosolution), which a button's method sets from the model's solutions:
				// Test application shows the card of its value, then, the button pressed, the card of the model's state
				Object state = call(b[1], "create", "string1", "StringDataField");
				call(state, "set", "name", new String[] { "state" });
				call(state, "set", "default", new String[] { "nosolution" });
				call(node[0], "set", "source", "/AppBuilderFeatureList/string1:state");
				call(call(b[1], "create", "mstate", "CodeEditor"), "set", "code", "app.declaration(\"state\").set(model.sol().tags().length > 0 ? \"solution\" : \"nosolution\");");
				Object button = call(b[2], "create", "button4", "Button");
				call(button, "set", "entityReferences", new String[] { "/AppBuilderFeatureList/mstate" });
				call(button, "set", "entityOperations", new String[] { "run" });
				call(button, "set", "entityArguments", new String[] { "" });
				call(call(call(b[0], "getActionManager"), "getAction", "application_run_application"), "triggerAction");
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		// form3's button pressed in its tile of the tiled collection runs its Set value: the tile's data display shows the value
		desktop.onDisplay(() -> {
			Object run = nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null)));
			call(RunningDesktop.find(desktop.program, run, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/collection2->tiled->form3/button1"), "notifyListeners", 13, event.getConstructor().newInstance());
			return seen.add(call(RunningDesktop.find(desktop.program, run, desktop.program.loadClass("org.eclipse.swt.widgets.Label"), "form1/collection2->tiled->form3/datadisplay1_symbol"), "getText"));
		});
		for (int i = 0; i < 3; i++) {
			String toggle = i == 0 ? "form1/button5" : "form1/button6";
			desktop.onDisplay(() -> {
				try {
					// the card shown (laid out), its text; then the button pressed
					Object run = nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null)));
					for (String value : new String[] { "nosolution", "outdated", "solution" })
						if ((Boolean) call(RunningDesktop.find(desktop.program, run, desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "form1/infocard1%panelwrapper%" + value), "isVisible")) {
							// the color its text is drawn in: a style range's own color over the text area's foreground
							Object text = RunningDesktop.find(desktop.program, run, desktop.program.loadClass("org.eclipse.swt.custom.StyledText"), "form1/infocard1%" + value);
							Object range = call(text, "getStyleRangeAtOffset", 0);
							Object color = range != null && range.getClass().getField("foreground").get(range) != null ? range.getClass().getField("foreground").get(range) : call(text, "getForeground");
							seen.add(value + " " + call(text, "getText") + " " + call(color, "getRGB"));
						}
					// the card stack's card of its selector's value (its text label), the first collection's tabs and the second's
					// mode, the section's input field and the form object's label; then the stack's first card's button and the
					// button that sets tabs (after, the one that sets tiled) pressed
					Class<?> control = desktop.program.loadClass("org.eclipse.swt.widgets.Control");
					// each tile of the tiled collection at least as large as its form's objects
					StringBuilder tiles = new StringBuilder();
					for (Object tile : (Object[]) call(RunningDesktop.find(desktop.program, run, control, "form1/collection2tiled%panel"), "getChildren")) {
						Object size = call(tile, "getSize"), content = call(((Object[]) call(tile, "getChildren"))[0], "computeSize", -1, -1);
						tiles.append(size.getClass().getField("x").getInt(size) >= content.getClass().getField("x").getInt(content)
							&& size.getClass().getField("y").getInt(size) >= content.getClass().getField("y").getInt(content)).append(' ');
					}
					for (String card : new String[] { "card1", "card2" })
						if ((Boolean) call(RunningDesktop.find(desktop.program, run, control, "form1/cardstack1/" + card + "/textlabel1_cnt"), "isVisible"))
							seen.add(card + " " + tiles + call(call(RunningDesktop.find(desktop.program, run, control, "form1/collection1_internal_tab_widget"), "getItem", 1), "getText") + " "
								+ call(RunningDesktop.find(desktop.program, run, control, "form1/collection2tiled%panel"), "isVisible") + " "
								+ call(RunningDesktop.find(desktop.program, run, control, "form1/collection2%tabbed"), "isVisible") + " "
								+ call(RunningDesktop.find(desktop.program, run, control, "form1/frame1->form2/inputfield1"), "isVisible") + " "
								+ call(RunningDesktop.find(desktop.program, run, control, "form1/subform1->form3/textlabel1_cnt"), "getText"));
					for (String button : new String[] { "form1/button4", "form1/cardstack1/card1/button1", toggle })
						call(RunningDesktop.find(desktop.program, run, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), button), "notifyListeners", 13, event.getConstructor().newInstance());
				} catch (Throwable e) {
					e.printStackTrace(System.out);
					seen.add(e.getCause() != null ? e.getCause() : e);
				}
			});
		}
		// a value typed into a field of the stack's selector switches the stack and shows in a data display of it; one typed
		// into the section's copy of form2's field shows in the collection's copy
		desktop.onDisplay(() -> {
			Object run = nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null)));
			Class<?> text = desktop.program.loadClass("org.eclipse.swt.widgets.Text"), control = desktop.program.loadClass("org.eclipse.swt.widgets.Control");
			for (String[] typed : new String[][] { { "form1/inputfield9", "value1", "14" }, { "form1/frame1->form2/inputfield1", "typed", "16" } }) {
				Object field = RunningDesktop.find(desktop.program, run, text, typed[0]);
				call(field, "setText", typed[1]);
				call(field, "notifyListeners", Integer.parseInt(typed[2]), event.getConstructor().newInstance());
			}
			return seen.add(call(RunningDesktop.find(desktop.program, run, control, "form1/cardstack1/card1/textlabel1_cnt"), "isVisible") + " "
				+ call(RunningDesktop.find(desktop.program, run, control, "form1/datadisplay9_symbol"), "getText") + " " + call(RunningDesktop.find(desktop.program, run, text, "form2/inputfield1"), "getText"));
		});
		// Preview form (form1's tree menu) shows the section's input field and the form object's text label too
		desktop.onDisplay(() -> {
			node[0] = call(b[1], "get", "form1");
			select.run();
			Object preview = call(call(b[0], "getActionManager"), "getAction", call(item(menu(call(b[0], "getModelTreeView"), node[0]), "application_dialog_preview_action"), "getActionInfo"));
			return call(desktop.display(), "asyncExec", (Runnable) () -> {
				try {
					call(preview, "triggerAction");
				} catch (Exception e) {
					errors.add(e.getCause());
				}
			});
		});
		Thread.sleep(2000);
		desktop.onDisplay(() -> {
			Class<?> control = desktop.program.loadClass("org.eclipse.swt.widgets.Control");
			for (Object view : ((java.util.Collection<?>) call(call(b[0], "getViewManager"), "getViews")).toArray())
				if (desktop.program.loadClass("com.zentaria.guiapplication.view.ApplicationDialogViewInfo").isInstance(view)) {
					Object shell = nativeWindow(call(call(view, "getContentPanel"), "getWindow"));
					seen.add((RunningDesktop.find(desktop.program, shell, control, "form1/frame1->form2/inputfield1") != null)
						+ " " + call(RunningDesktop.find(desktop.program, shell, control, "form1/subform1->form3/textlabel1_cnt"), "getText"));
					call(call(b[0], "getViewManager"), "hideDialog", view);
				}
			return null;
		});
		return seen;
	}
}

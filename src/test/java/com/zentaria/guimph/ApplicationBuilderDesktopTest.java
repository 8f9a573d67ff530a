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
 * In the running desktop, Developer > Application builder opens the builder's window beside the model's, on the same
 * models, with its own Application tab and the tree of the model's application; the tree's Forms node adds a form
 * through the wizard's New form pane (a second after the first's title is typed and its Resizable checked, which its
 * menu's Delete removes, the tree then choosing the Forms node, and whose form editor closes with it), its Methods
 * node a method through the New method dialog (a name that is no
 * identifier refused, the name typed taken as OK is pressed), which opens in its
 * code view, where the code typed reaches the method and a syntax error is marked on its line; its Run sets a parameter,
 * which the model window's Parameters, shown, then show. The form, chosen in the
 * tree and opened (its Edit item), shows in its form editor, where the Form menu's Input field, Button and Data display
 * place those objects at the insertion cell, one below the other, and the editor lays them out in those rows (the data
 * display with its source's value). With the input field bound to a parameter, the
 * data display to a second one and the button running the method and computing the model's study (all chosen in the
 * settings shown as the object is selected in the tree, whose Label field shows the object's label whole: a parameter
 * double-clicked in the object's source tree, the method and Study 1 chosen in the button's command tree and run),
 * Test application opens the application's window on a copy of the model: a value typed into the field and the button
 * pressed (its commands run once a press) set the second parameter of the copy, whose first is the model tree's, the data display shows the second's
 * value, and the copy's study is solved. Preview form shows the form,
 * its button among its objects, in a dialog of the builder's window. The model saved, its file loaded through the model API has the form and the method; a parameter typed into the model
 * window's Parameters table while the method is recorded goes into its code; the model's window closes the others
 * first, so its layout is the one the workbench keeps. Developer > Data access shows a rectangle's check boxes (one a
 * field of its size, which makes that value accessible), and
 * Refresh add-ins runs and Clear add-ins removes an add-in import. The builder's window closed, the model's study is
 * solved by the tree's Compute (once: the builder's model, which follows the tree's, solves nothing); Developer >
 * Record method then puts two changes typed into the Parameters table into its new method's code, in order, and a
 * Compute again, a global evaluation and the close tell of no error. The program's classes live in the
 * framework's bundle, so the test reaches them by reflection, on the window's display thread.
 */
class ApplicationBuilderDesktopTest {

	@Test
	void theBuilderMakesAnApplicationThatItsTestRunRuns(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = RunningDesktop.start(workspace);
		assertTrue(desktop != null, "no desktop window");
		Object w = desktop.window;
		Class<?> windowType = desktop.program.loadClass("com.zentaria.gui.WindowType");
		Class<?> event = desktop.program.loadClass("org.eclipse.swt.widgets.Event");
		List<Object> seen = new ArrayList<>();
		// the errors that SWT events and runnables (a click, a window's disposal) throw, which the desktop then reports
		List<String> errors = new ArrayList<>();
		desktop.onDisplay(() -> {
			try {
				@SuppressWarnings("unchecked")
				java.util.function.Consumer<Throwable> report = (java.util.function.Consumer<Throwable>) call(desktop.display(), "getRuntimeExceptionHandler");
				call(desktop.display(), "setRuntimeExceptionHandler", (java.util.function.Consumer<Throwable>) e -> {
					errors.add(e.getClass().getSimpleName());
					report.accept(e);
				});
				Object entry = item(call(call(w, "getMenuManager"), "getMenu", "developer_tab"), "open_application_editor");
				call(call(call(w, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object model = call(b, "getModel");
				seen.add(call(b, "getEMFModel") == call(w, "getEMFModel") && model == call(w, "getModel"));
				seen.add(item(call(call(b, "getMenuManager"), "getMenu", "application"), "new_editor_form") != null);
				Object tree = call(b, "getModelTreeView");
				Object groups = desktop.program.loadClass("com.zentaria.model.featuredata.NonEntityProviderFactory").getMethod("instance").invoke(null);
				call(call(call(w, "getEMFModel"), "param"), "set", "p", "3");
				// Developer > Data access with a rectangle selected shows the check box of its type, a property an
				// application can access
				Object access = call(call(w, "getActionManager"), "getAction", "application_edit_source_action");
				call(call(call(w, "getEMFModel"), "modelNode"), "create", "comp1");
				Object geom = call(call(call(w, "getEMFModel"), "geom"), "create", "geom1", 2);
				call(call(w, "getModelTreeView"), "setContext", call(call(geom, "feature"), "create", "r1", "Rectangle"), "r1");
				call(access, "triggerActionAndUpdateSelect");
				seen.add(call(RunningDesktop.find(desktop.program, nativeWindow(w), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "type_extra_selector_check_box", true), "isVisible"));
				// and one of each field of its size (an array): checked, the size's second value is accessible
				Object size = RunningDesktop.find(desktop.program, nativeWindow(w), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "size_1_extra_selector_check_box", true);
				call(size, "setSelection", true);
				call(size, "notifyListeners", 13, event.getConstructor().newInstance());
				String[] accessible = (String[]) call(model, "getAccessibleAttributes");
				seen.add(accessible.length + " " + accessible[0]);
				// in the window's db model, which follows the tree's, the path finds r1
				seen.add(call(call(desktop.program.loadClass("com.zentaria.model.util.ModelPath").getConstructor(String.class).newInstance(accessible[0]), "findEntity", model), "tag"));
				call(access, "triggerActionAndUpdateSelect");
				// the model gets a study (heat transfer on r1, a mesh)
				call(call(call(w, "getEMFModel"), "physics"), "create", "ht1", "HeatTransfer", "geom1");
				call(call(call(w, "getEMFModel"), "mesh"), "create", "mesh1", "geom1");
				call(call(call(call(call(w, "getEMFModel"), "study"), "create", "std1"), "feature"), "create", "stat", "Stationary");
				// Developer > Refresh add-ins and Clear add-ins: the application's add-in import is gone
				call(call(model, "appBuilderFeature"), "create", "addinimport1", "AddinImport");
				for (String tag : new String[] { "refresh_addins", "clear_addins" })
					call(call(call(w, "getActionManager"), "getAction", tag), "triggerAction");
				seen.add(Arrays.asList((String[]) call(call(model, "appBuilderFeature"), "tags")));
				call(call(call(w, "getEMFModel"), "param"), "set", "q", "0");
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(tree, call(groups, "createApplicationFormsFeatureData", call(b, "getDesktopDataModel"), model)), "new_editor_form"), "getActionInfo")), "triggerAction");
				call(call(call(call(call(b, "getViewManager"), "getView", "create_form_form"), "getWizard"), "getFinishAction"), "triggerAction");
				// its title typed and Resizable checked (a text and an on, no expressions), New form > Done makes a second form
				call(call(call(call(model, "appBuilderFeature"), "get", "form1"), "set", "title", "First form"), "set", "formResizable", "on");
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(tree, call(groups, "createApplicationFormsFeatureData", call(b, "getDesktopDataModel"), model)), "new_editor_form"), "getActionInfo")), "triggerAction");
				call(call(call(call(call(b, "getViewManager"), "getView", "create_form_form"), "getWizard"), "getFinishAction"), "triggerAction");
				seen.add(Arrays.asList((String[]) call(call(model, "appBuilderFeature"), "tags")));
				// form2 chosen in the tree and deleted by its menu's Delete: the tree chooses its Forms node, whose settings show
				Object form2 = call(call(model, "appBuilderFeature"), "get", "form2");
				call(tree, "selectTree", form2);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(tree, form2), "delete_entity"), "getActionInfo")), "triggerAction");
				seen.add(call(tree, "getContext").equals(call(groups, "createApplicationFormsFeatureData", call(b, "getDesktopDataModel"), model)) + " "
					+ call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getDescription"));
				// its form editor, which Done opened, closes with it
				seen.add(call(call(b, "getViewManager"), "getView", "form_editor_form2") + " " + call(b, "getCurrentEditorViewTag"));
				Object newMethod = call(call(b, "getActionManager"), "getAction", call(item(menu(tree, call(groups, "createApplicationMethodsFeatureData", call(b, "getDesktopDataModel"), model)), "new_editor_method"), "getActionInfo"));
				// the New method dialog waits for its answer: the action runs later, the dialog is answered below
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(newMethod, "triggerAction");
					} catch (Exception e) {
						seen.add(e.getCause());
					}
				});
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		Thread.sleep(3000);
		desktop.onDisplay(() -> {
			try {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object model = call(b, "getModel");
				Object dialog = call(call(b, "getViewManager"), "getView", "new_editor_method");
				Object ok = RunningDesktop.find(desktop.program, nativeWindow(call(call(dialog, "getContentPanel"), "getWindow")), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok");
				// a name typed and OK pressed at once (as Enter does, before the field takes it): 9 bad is refused by the
				// name's check, the dialog staying open; method1 is taken
				Object name = RunningDesktop.find(desktop.program, nativeWindow(call(call(dialog, "getContentPanel"), "getWindow")), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "name");
				call(name, "setText", "9 bad");
				call(ok, "notifyListeners", 13, event.getConstructor().newInstance());
				seen.add(call(ok, "isVisible") + " " + call(b, "getVirtualMessageLogViewText", 10000, true, false));
				call(name, "setText", "method1");
				call(ok, "notifyListeners", 13, event.getConstructor().newInstance());
				assertTrue(!(Boolean) call(ok, "isVisible"), "the New method dialog stays open after OK");
				seen.add(Arrays.asList((String[]) call(call(model, "appBuilderFeature"), "tags")));
				// the method's code view is the current editor: the Form menu's items, which fill a form editor's form, are disabled
				seen.add(call(call(call(b, "getActionManager"), "getAction", "application_Button_formtab"), "isEnabled"));
				// code with a syntax error, left: its code view marks the error on its line; Test application, run from the
				// builder's window, tells of it in its messages
				Object code = codeArea(desktop, b);
				call(code, "setText", "model.param().set(");
				call(code, "notifyListeners", 16, event.getConstructor().newInstance());
				Object codeArea = call(call(call(b, "getViewManager"), "getView", "method_editor_method1"), "getMethodCodeArea", "code");
				String[] error = ((String[][]) call(codeArea, "getCompileErrors"))[0];
				seen.add(error[0] + " " + error[3]);
				Object prefs = desktop.program.loadClass("com.zentaria.nativeutil.preferences.Preferences").getMethod("getInstance").invoke(null);
				call(prefs, "setBooleanPreference", "security.zentaria.allowapplications", true);
				call(b, "activate");
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(call(call(b, "getActionManager"), "getAction", "application_run_application"), "triggerAction");
					} catch (Exception e) {
						throw (RuntimeException) e.getCause();
					}
				});
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		String messages = "";
		for (int i = 0; i < 300 && !messages.contains("Cannot test application because of syntax errors in method"); i++) {
			Thread.sleep(100);
			messages = desktop.onDisplay(() -> (String) call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)),
				"getVirtualMessageLogViewText", 10000, true, false));
		}
		seen.add(messages);
		desktop.onDisplay(() -> {
			try {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object model = call(b, "getModel");
				Object list = call(model, "appBuilderFeature");
				Object method = call(list, "get", "method1");
				Object code = codeArea(desktop, b);
				// code set through the method's settings (its Code field) shows in its code view; code typed there (a key,
				// the view not left) is the method's code at once
				call(method, "set", "code", "model.param().set(\"q\", \"1\");");
				seen.add(call(code, "getText"));
				call(code, "setText", "model.param().set(\"q\", \"2*\" + model.param().get(\"p\"));");
				call(code, "notifyListeners", 1, event.getConstructor().newInstance());
				seen.add(call(method, "getString", "code"));
				// Run in the method's menu in the builder's tree sets q of the model the tree shows, whose Parameters, shown in
				// the model window, show it
				call(call(w, "getModelTreeView"), "selectTree", call(call(w, "getEMFModel"), "param"));
				call(call(b, "getModelTreeView"), "selectTree", method);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), method), "context_run_method"), "getActionInfo")), "triggerAction");
				seen.add(call(call(call(w, "getEMFModel"), "param"), "get", "q"));
				Object parameters = call(call(call(call(w, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "exprmatrix");
				seen.add(Arrays.asList((String[]) call(parameters, "getRow", 1)).subList(0, 2));
				// a method's selectNode, run so, selects r1 in the model tree, and its getCurrentNode then answers r1
				call(code, "setText", "ModelMethod.selectNode(model.geom(\"geom1\").feature(\"r1\"));\nmodel.geom(\"geom1\").label(peekContext().getCurrentNode().tag());");
				call(code, "notifyListeners", 16, event.getConstructor().newInstance());
				call(call(w, "getModelTreeView"), "selectTree", call(w, "getEMFModel"));
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), method), "context_run_method"), "getActionInfo")), "triggerAction");
				seen.add(call(call(model, "geom", "geom1"), "label") + " " + call(call(call(w, "getModelTreeView"), "getContext"), "tag"));
				// the method doubles p into q, then raises p: a press of the button that runs it sets q to 2*7, not 2*7+1
				call(code, "setText", "model.param().set(\"q\", \"2*\" + model.param().get(\"p\")); model.param().set(\"p\", model.param().get(\"p\") + \"+1\");");
				call(code, "notifyListeners", 16, event.getConstructor().newInstance());
				Object form = call(list, "get", "form1");
				Class<?> util = desktop.program.loadClass("com.zentaria.model.util.ModelEntityUtil");
				java.lang.reflect.Method path = util.getMethod("getEntityPath", desktop.program.loadClass("com.zentaria.model.dbimodel.PrimitiveModelEntity"));
				// the form chosen in the tree opens in its form editor again, where Form > Insert places an input field
				// and a button at the insertion cell
				call(call(b, "getModelTreeView"), "selectTree", form);
				for (Object entry : new Object[] { item(menu(call(b, "getModelTreeView"), form), "open_feature_form_editor"),
						item(call(call(b, "getMenuManager"), "getMenu", "form"), "application_TextFieldWidget_formtab"),
						item(call(call(b, "getMenuManager"), "getMenu", "form"), "application_Button_formtab"),
						item(call(call(b, "getMenuManager"), "getMenu", "form"), "application_DataDisplayWidget_formtab") })
					call(call(call(b, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				for (Object o : (Iterable<?>) call(form, "getFeature"))
					seen.add(call(o, "tag") + " " + call(o, "getInt", "row") + " " + call(o, "getInt", "column"));
				seen.add(RunningDesktop.find(desktop.program, nativeWindow(b), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1") != null);
				Object input = call(call(form, "getFeature"), "get", "inputfield1");
				Object button = call(call(form, "getFeature"), "get", "button1");
				// a text set in the button's settings shows in the form editor at once
				call(button, "set", "text", "Go");
				while ((Boolean) call(desktop.display(), "readAndDispatch"));
				seen.add(call(RunningDesktop.find(desktop.program, nativeWindow(b), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1"), "getText"));
				// the field's source: p double-clicked in its settings' source tree; the button's command: method1 run
				Object sources = settingsSection(b, input, "reference_nodes");
				Object sourceTree = call(call(sources, "getContentPanel"), "getTree", "reference_nodes_tree");
				call(sourceTree, "selectTags", (Object) new String[] { path.invoke(null, call(model, "param")) + ":p" });
				call(sourceTree, "handleMouseDoubleClicked", desktop.program.loadClass("com.zentaria.widgets.events.CsMouseEvent").getConstructors()[0].newInstance(null, 1, 0));
				// the data display's source: q double-clicked in its settings' source tree at its start (by its icon), as SWT
				// tells it (mouse down, up, down, double click, up)
				Object displaySources = call(call(settingsSection(b, call(call(form, "getFeature"), "get", "datadisplay1"), "reference_nodes"), "getContentPanel"), "getTree", "reference_nodes_tree");
				call(displaySources, "selectTags", (Object) new String[] { path.invoke(null, call(model, "param")) + ":q" });
				Object displayTree = RunningDesktop.find(desktop.program, nativeWindow(b), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), "reference_nodes_tree", true);
				while ((Boolean) call(desktop.display(), "readAndDispatch"));
				Object at = call(treeItem((Object[]) call(displayTree, "getItems"), call(displaySources, "getNode", path.invoke(null, call(model, "param")) + ":q")), "getBounds");
				for (int type : new int[] { 3, 4, 3, 8, 4 }) {
					Object click = event.getConstructor().newInstance();
					click.getClass().getField("button").setInt(click, 1);
					click.getClass().getField("x").setInt(click, bound(at, "x") + 1);
					click.getClass().getField("y").setInt(click, bound(at, "y") + 1);
					call(displayTree, "notifyListeners", type, click);
				}
				// its settings' Label field shows its label whole: a field is as wide as its Width, not as its text when laid out
				for (Object section : (Object[]) call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getFeatures"))
					if (section.getClass().getSimpleName().equals("EntityIdentifierFeatureGroup")) {
						Object label = RunningDesktop.find(desktop.program, nativeWindow(b), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), call(section, "getTag") + "_label", true);
						seen.add(call(label, "getText") + " " + (bound(call(label, "getSize"), "x") >= bound(call(label, "computeSize", -1, -1), "x")));
					}
				// and Study 1's Compute (run)
				Object commands = settingsSection(b, button, "action_operations");
				for (Object node : new Object[] { method, call(model, "study", "std1") }) {
					call(call(call(commands, "getContentPanel"), "getTree", "action_operations_tree"), "selectTags", (Object) new String[] { (String) path.invoke(null, node) });
					call(call(call(commands, "getActionManager"), "getAction", "run"), "triggerAction");
				}
				// Form > Form toolbar, and an Item of its menu in the tree running method1
				call(call(call(b, "getActionManager"), "getAction", "application_ToolbarMenu_formtab"), "triggerAction");
				Object bar = call(call(form, "getFeature"), "get", "toolbar1");
				call(call(b, "getModelTreeView"), "selectTree", bar);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), bar), "application_MenuItem"), "getActionInfo")), "triggerAction");
				for (String[] setting : new String[][] { { "entityReferences", (String) path.invoke(null, method) }, { "entityOperations", "run" }, { "entityArguments", "" } })
					call(call(call(bar, "getFeature"), "get", "item1"), "set", setting[0], new String[] { setting[1] });
				desktop.program.loadClass("com.zentaria.model.util.ApplicationUtil").getMethod("setMainWindowTitle", desktop.program.loadClass("com.zentaria.model.dbimodel.Model"), String.class).invoke(null, model, "Doubler");
				call(call(call(b, "getActionManager"), "getAction", "application_run_application"), "triggerAction");
				Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
				Object field = RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "form1/inputfield1");
				seen.add(call(field, "getText"));
				call(field, "setText", "7");
				// Enter (SWT.DefaultSelection) commits the value typed
				call(field, "notifyListeners", 14, event.getConstructor().newInstance());
				Object press = RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1");
				call(press, "notifyListeners", 13, event.getConstructor().newInstance());
				seen.add(call(call(call(run, "getModel"), "param"), "get", "q"));
				seen.add(call(RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Label"), "form1/datadisplay1_symbol"), "getText"));
				seen.add(Arrays.asList((String[]) call(call(call(run, "getModel"), "sol"), "tags")) + " " + call(call(call(run, "getModel"), "sol", "sol1"), "isEmpty"));
				// the window's tool bar holds the Form toolbar's item, which runs method1 (q twice p, p raised)
				Object view = call(call(run, "getViewManager"), "getView", "application_window_mainwindow");
				for (Object entry : (Object[]) call(call(call(view, "getToolBarManager"), "getToolBar", "settingstoolbar"), "getMenuItems"))
					call(call(call(view, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				seen.add(call(call(call(run, "getModel"), "param"), "get", "q"));
				// the run window is titled as the application's main window says, and its page shows the main window's view alone,
				// untitled, with its tool bar (the item's) shown
				List<Object> shown = new ArrayList<>(List.of(call(nativeWindow(run), "getText")));
				for (Object ww : (Object[]) call(desktop.program.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null), "getWorkbenchWindows"))
					for (Object ref : call(ww, "getShell") == nativeWindow(run) ? (Object[]) call(call(ww, "getActivePage"), "getViewReferences") : new Object[0]) {
						shown.add(call(ref, "getSecondaryId"));
						Object tools = call(call(call(call(call(ref, "getView", true), "getViewSite"), "getActionBars"), "getToolBarManager"), "getControl");
						shown.add(tools != null && !(Boolean) call(tools, "isDisposed") && (Boolean) call(tools, "isVisible") && bound(call(tools, "getSize"), "y") > 0);
					}
				assertEquals(List.of("Doubler", "application_window_mainwindow", true), shown);
				// the item's command a Show of another form (of the run's model): the main window's view is made anew, on it
				Object runForms = call(call(run, "getModel"), "appBuilderFeature");
				call(runForms, "create", "form2", "Form");
				Object runItem = call(call(call(call(call(runForms, "get", "form1"), "getFeature"), "get", "toolbar1"), "getFeature"), "get", "item1");
				for (String[] setting : new String[][] { { "entityReferences", "/AppBuilderFeatureList/form2" }, { "entityOperations", "show" }, { "entityArguments", "" } })
					call(runItem, "set", setting[0], new String[] { setting[1] });
				for (Object entry : (Object[]) call(call(call(view, "getToolBarManager"), "getToolBar", "settingstoolbar"), "getMenuItems"))
					call(call(call(view, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				seen.add(call(call(call(call(run, "getViewManager"), "getView", "application_window_mainwindow"), "getWindowFeature"), "tag"));
				seen.add(Arrays.asList((String[]) call(call(call(w, "getEMFModel"), "param"), "varnames")));
				String mph = workspace.resolve("app.mph").toString();
				call(call(w, "getEMFModel"), "save", mph);
				desktop.program.loadClass("com.zentaria.model.util.ModelUtil").getMethod("load", String.class, String.class).invoke(null, "Saved", mph);
				Object saved = desktop.program.loadClass("com.zentaria.model.util.ModelInternalUtil").getMethod("model", String.class).invoke(null, "Saved");
				seen.add(Arrays.asList((String[]) call(call(saved, "appBuilderFeature"), "tags")));
				seen.add(call(call(call(saved, "appBuilderFeature"), "get", "method1"), "getString", "code"));
				seen.add(call(call(saved, "param"), "get", "p"));
				// the saved file's model has the feature of the accessible attribute at its path
				Object access = desktop.program.loadClass("com.zentaria.model.util.ModelPath").getConstructor(String.class).newInstance(((String[]) call(model, "getAccessibleAttributes"))[0]);
				seen.add(call(call(access, "findEntity", saved), "tag"));
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		// the item's command a Show as dialog of form1: a dialog shows form1's objects, and its button runs its commands (method1)
		List<Object> shownDialog = new ArrayList<>();
		desktop.onDisplay(() -> {
			Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
			Object item = call(call(call(call(call(call(call(run, "getModel"), "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "toolbar1"), "getFeature"), "get", "item1");
			for (String[] setting : new String[][] { { "entityReferences", "/AppBuilderFeatureList/form1" }, { "entityOperations", "showDialog" } })
				call(item, "set", setting[0], new String[] { setting[1] });
			later(desktop, call(call(run, "getActionManager"), "getAction", "application_model_form1/toolbar1/item1"));
			return null;
		});
		Thread.sleep(1500);
		desktop.onDisplay(() -> {
			Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
			Object view = call(call(run, "getViewManager"), "getView", "application_dialog_form1");
			press(desktop, nativeWindow(call(call(view, "getContentPanel"), "getWindow")), "form1/button1");
			shownDialog.add(call(call(call(run, "getModel"), "param"), "get", "q"));
			return call(call(run, "getViewManager"), "hideDialog", view);
		});
		// Run of a method with inputs shows the dialog of its inputs, made anew each time, and runs the method with the
		// values typed; its transient call is then gone
		Object[] prod = new Object[1];
		List<Object> runs = new ArrayList<>();
		for (String[] values : new String[][] { { "2", "5" }, { "3", "4" } }) {
			desktop.onDisplay(() -> {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				if (prod[0] == null) {
					prod[0] = call(call(call(b, "getModel"), "appBuilderFeature"), "create", "prodAB", "CodeEditor");
					call(prod[0], "set", "code", "model.param().set(\"ab\", String.valueOf(a*b));");
					call(call(b, "getModelTreeView"), "selectTree", prod[0]);
					// the inputs a and b, real, typed into the method's Inputs table
					Object inputs = call(call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "inputNames");
					for (String[] cell : new String[][] { { "a", "0", "0" }, { "real", "0", "1" }, { "b", "1", "0" }, { "real", "1", "1" } })
						call(inputs, "setCellValue", cell[0], Integer.parseInt(cell[1]), Integer.parseInt(cell[2]));
				}
				call(call(b, "getModelTreeView"), "selectTree", prod[0]);
				Object run = call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), prod[0]), "context_run_method"), "getActionInfo"));
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(run, "triggerAction");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				return null;
			});
			Thread.sleep(1000);
			runs.add(desktop.onDisplay(() -> {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object shell = nativeWindow(call(call(call(call(b, "getViewManager"), "getView", "methodcall_dialog"), "getContentPanel"), "getWindow"));
				for (int i = 0; i < 2; i++) {
					Object field = RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Text"), i == 0 ? "a" : "b");
					call(field, "setText", values[i]);
					// the first field left for the second (its focus lost); the second is not left: OK is pressed (a selection
					// sent to the button) while it holds what was typed
					if (i == 0)
						call(field, "notifyListeners", 16, event.getConstructor().newInstance());
				}
				call(RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok"), "notifyListeners", 13, event.getConstructor().newInstance());
				return call(call(call(w, "getEMFModel"), "param"), "get", "ab") + " " + Arrays.asList((String[]) call(call(call(b, "getModel"), "methodCall"), "tags"));
			}));
		}
		assertEquals(List.of("10.0 []", "12.0 []"), runs);
		assertEquals(List.of("2*7+1+1"), shownDialog);
		// Preview form (in the form's menu of the builder's tree) shows the form in a dialog of the builder's window, its
		// button made with its action from the window's actions
		desktop.onDisplay(() -> {
			try {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object form = call(call(call(b, "getModel"), "appBuilderFeature"), "get", "form1");
				call(call(b, "getModelTreeView"), "selectTree", form);
				Object preview = call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), form), "application_dialog_preview_action"), "getActionInfo"));
				// the dialog waits for its close: the action runs later, the dialog is closed below
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(preview, "triggerAction");
					} catch (Exception e) {
						seen.add(e.getCause());
					}
				});
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		Thread.sleep(2000);
		desktop.onDisplay(() -> {
			try {
				Object views = call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)), "getViewManager");
				for (Object view : ((java.util.Collection<?>) call(views, "getViews")).toArray())
					if (desktop.program.loadClass("com.zentaria.guiapplication.view.ApplicationDialogViewInfo").isInstance(view)) {
						seen.add(RunningDesktop.find(desktop.program, nativeWindow(call(call(view, "getContentPanel"), "getWindow")),
							desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1") != null);
						call(views, "hideDialog", view);
					}
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		Thread.sleep(1000);
		desktop.onDisplay(() -> {
			try {
				// the form editor has laid the field out in the first row of its grid and the button below it
				Object b = nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)));
				Object field = call(RunningDesktop.find(desktop.program, b, desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "form1/inputfield1"), "getBounds");
				Object button = call(RunningDesktop.find(desktop.program, b, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button1"), "getBounds");
				seen.add(bound(button, "y") >= bound(field, "y") + bound(field, "height") && bound(button, "height") > 0);
				// and the data display with the value of its source, q as the method's run in the tree set it
				seen.add(call(RunningDesktop.find(desktop.program, b, desktop.program.loadClass("org.eclipse.swt.widgets.Label"), "form1/datadisplay1"), "getText"));
				// Form > Table puts a table into the form below the data display, which the editor lays out (checked below)
				Object builder = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				call(call(call(builder, "getActionManager"), "getAction", "application_Table_formtab"), "triggerAction");
				Object table1 = call(call(call(call(call(builder, "getModel"), "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "table1");
				seen.add(call(table1, "getInt", "row") + " " + call(table1, "getInt", "column"));
				// Record method: a parameter typed into the model window's Parameters table (its row to add) goes into
				// method1's code at its selection (none placed: its end)
				call(desktop.program.loadClass("com.zentaria.guiapplication.MacroRecordingManager").getMethod("getInstance").invoke(null), "attach",
					call(call(call(w, "getModel"), "appBuilderFeature"), "get", "method1"), w);
				call(call(w, "getModelTreeView"), "setContext", call(call(w, "getEMFModel"), "param"), "param");
				Object table = call(call(call(call(w, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "exprmatrix");
				int add = ((String[]) call(call(call(w, "getEMFModel"), "param"), "varnames")).length;
				call(table, "setCellValue", "r", add, 0);
				call(table, "setCellValue", "5", add, 1);
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		desktop.onDisplay(() -> {
			try {
				seen.add(RunningDesktop.find(desktop.program, nativeWindow(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null))),
					desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "form1/table1") != null);
				call(desktop.program.loadClass("com.zentaria.guiapplication.MacroRecordingManager").getMethod("getInstance").invoke(null), "detach");
				seen.add(call(call(call(call(w, "getModel"), "appBuilderFeature"), "get", "method1"), "getString", "code"));
				// its toggle shows Editor templates: the tool bar of its templates over a tree of the model's nodes
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				call(call(call(b, "getActionManager"), "getAction", "toggle_editor_templates"), "triggerActionFromXFile");
				Object templates = call(call(call(b, "getViewManager"), "getView", "editor_templates"), "getContentPanel");
				seen.add(call(templates, "isCreated") + " " + call(call(templates, "findWidget", "action_operations_tree"), "hasNode", "/GeomList"));
				// the Declarations node's String adds a declaration, which the tree then selects, showing its settings
				Object model = call(b, "getModel");
				Object declarations = desktop.program.loadClass("com.zentaria.model.featuredata.NonEntityProviderFactory").getMethod("instance").invoke(null);
				declarations = call(declarations, "createApplicationFieldsFeatureData", call(b, "getDesktopDataModel"), model);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), declarations), "application_StringDataField"), "getActionInfo")), "triggerAction");
				String[] tags = (String[]) call(call(model, "appBuilderFeature"), "tags");
				Object declaration = call(call(model, "appBuilderFeature"), "get", tags[tags.length - 1]);
				seen.add(tags[tags.length - 1] + " " + (call(call(b, "getModelTreeView"), "getContext") == declaration) + " "
					+ call(call(call(b, "getFeatureViewManager"), "getActiveView"), "getTag"));
				// its variable tt double-clicked in a button's command tree (its first command, Set value), then its Set value (the
				// tree's tool bar): two commands, nothing in Messages
				call(declaration, "set", "name", new String[] { "tt" });
				int told = ((String) call(b, "getVirtualMessageLogViewText", 10000, true, false)).length();
				Object commands = settingsSection(b, call(call(call(call(model, "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "button1"), "action_operations");
				Object tree = call(call(commands, "getContentPanel"), "getTree", "action_operations_tree");
				call(tree, "setExpanded", "/AppBuilderFeatureList/" + tags[tags.length - 1], true);
				call(tree, "selectTags", (Object) new String[] { "/AppBuilderFeatureList/" + tags[tags.length - 1] + ":tt" });
				call(tree, "handleMouseDoubleClicked", desktop.program.loadClass("com.zentaria.widgets.events.CsMouseEvent").getConstructors()[0].newInstance(null, 1, 0));
				call(call(call(commands, "getActionManager"), "getAction", "set"), "triggerAction");
				seen.add(Arrays.asList((String[]) call(call(call(call(call(model, "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "button1"), "getStringArray", "entityOperations"))
					+ ((String) call(b, "getVirtualMessageLogViewText", 10000, true, false)).substring(told));
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		// an information card stack's Add information card (its Cards tool bar) > Custom card...: the card's dialog shows its
		// settings, and the text typed and OK add a card of it (the stack's dialog's OK); Edit information card on that row
		// shows them again, Discard keeps the card, OK the text typed, each shown at once in the stack's Cards table (its
		// color by its name); a
		// table's Toolbar items section, its tool bar's Item shows the new item's settings, and OK adds it with the text
		// typed, a row of the section's table, and a divider (its Divider, a row at once) moved up there (Move up) moves up
		// in the builder's tree (a dialog shown is answered in the next step)
		List<Object> dialogs = new ArrayList<>();
		// the builder, the form and the stack
		Object[] held = new Object[3];
		desktop.onDisplay(() -> {
			Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
			held[0] = b;
			held[1] = call(call(call(b, "getModel"), "appBuilderFeature"), "create", "form2", "Form");
			held[2] = call(call(held[1], "getFeature"), "create", "infocard1", "InformationCards");
			call(call(b, "getModelTreeView"), "selectTree", held[2]);
			later(desktop, call(call(settingsWidget(b, "tags_toolbar"), "getActionManager"), "getAction", "application_add_information_card_action"));
			return null;
		});
		Thread.sleep(1500);
		desktop.onDisplay(() -> {
			later(desktop, RunningDesktop.find(desktop.program, dialog(held[0], "application_add_information_card_view"), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "custom_card"));
			return null;
		});
		Thread.sleep(1500);
		for (String[] answer : new String[][] { { "Mine", "ok" }, { "Not kept", "discard" }, { "Kept", "ok" } }) {
			desktop.onDisplay(() -> {
				answer(desktop, held[0], "edit_information_card_view", answer[0], answer[1]);
				if (dialogs.isEmpty())
					press(desktop, dialog(held[0], "application_add_information_card_view"), "ok");
				dialogs.add(Arrays.asList((String[]) call(held[2], "getStringArray", "texts")) + " " + call(settingsWidget(held[0], "tags"), "getValueAt", 0, 3)
					+ " " + call(settingsWidget(held[0], "tags"), "getValueAt", 0, 4));
				call(call(held[0], "getModelTreeView"), "selectTree", held[1]);
				if (dialogs.size() < 3) {
					// its row chosen (another cell first, as a click does)
					call(call(held[0], "getModelTreeView"), "selectTree", held[2]);
					call(settingsWidget(held[0], "tags"), "selectCell", 0, 1);
					call(settingsWidget(held[0], "tags"), "selectCell", 0, 0);
					later(desktop, call(call(settingsWidget(held[0], "tags_toolbar"), "getActionManager"), "getAction", "application_edit_argument"));
				} else {
					call(call(held[0], "getModelTreeView"), "selectTree", call(call(held[1], "getFeature"), "create", "table1", "Table"));
					later(desktop, call(call(settingsWidget(held[0], "toolbar_names_toolbar"), "getActionManager"), "getAction",
						"application_ToolbarItem_toolbar_edit"));
				}
				return null;
			});
			Thread.sleep(1500);
		}
		desktop.onDisplay(() -> {
			answer(desktop, held[0], "edit_custom_toolbar_button_view", "Run", "ok");
			Object items = call(call(call(held[1], "getFeature"), "get", "table1"), "getFeature");
			Object row = settingsWidget(held[0], "toolbar_names");
			dialogs.add(Arrays.asList((String[]) call(items, "tags")) + " " + call(call(items, "get", "item1"), "getString", "text") + ", row "
				+ call(row, "getValueAt", 0, 0) + " " + call(row, "getValueAt", 0, 2));
			call(call(call(settingsWidget(held[0], "toolbar_names_toolbar"), "getActionManager"), "getAction", "application_ToolbarDivider_toolbar_edit"), "triggerAction");
			return dialogs.add(call(row, "getValueAt", 1, 0));
		});
		desktop.onDisplay(() -> {
			call(settingsWidget(held[0], "toolbar_names"), "selectCell", 1, 0);
			return call(call(call(settingsWidget(held[0], "toolbar_names_toolbar"), "getActionManager"), "getAction", "moveup"), "triggerAction");
		});
		desktop.onDisplay(() -> {
			Object table = call(call(held[1], "getFeature"), "get", "table1");
			Object tree = RunningDesktop.find(desktop.program, nativeWindow(held[0]), desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), null);
			List<Object> shown = new ArrayList<>();
			for (Object item : (Object[]) call(treeItem((Object[]) call(tree, "getItems"), table), "getItems"))
				shown.add(call(call(item, "getData"), "tag"));
			dialogs.add(shown);
			// (the form, its table with no source, would stop the test run below)
			return call(call(call(held[0], "getModel"), "appBuilderFeature"), "remove", "form2");
		});
		assertEquals(Arrays.asList("[Mine] Mine black", "[Mine] Mine black", "[Kept] Kept black", "[item1] Run, row item1 Run", "separator1", List.of("separator1", "item1")), dialogs);
		// the builder's window closed, the model's study (heat transfer on r1, a mesh) is solved by the tree's Compute;
		// then Developer > Record method (its dialog answered below) records what is typed into the Parameters table
		List<String> messages0 = new ArrayList<>();
		desktop.onDisplay(() -> {
			try {
				call(call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)), "getNativeWindow"), "close");
				Object model = call(w, "getEMFModel");
				call(call(model, "param"), "set", "Tin", "300[K]");
				compute(w);
				messages0.add((String) call(w, "getVirtualMessageLogViewText", 10000, true, false));
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		// the builder opened again, a new button's command tree expands Geometry 1 (its unit system's three unit lists each
		// a node), and lists the plot groups of the model window, which the builder's model holds: Study 1's default plots
		// and a 2D plot group added in the model window; the button given Study 1's Compute and that one's Plot computes
		// the test run's copy and, with no argument, plots the plot group in its window (no error); with its argument typed
		// into the Arguments cell of its row in the table of the button's commands (the graphics' tag in the form, as the
		// builder's templates give it), in the graphics (its window)
		List<Object> plots = new ArrayList<>();
		desktop.onDisplay(() -> {
			try {
				call(call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null)), "getNativeWindow"), "close");
				call(call(w, "getModelTreeView"), "setContext", call(call(w, "getEMFModel"), "result"), "results");
				call(call(call(w, "getActionManager"), "getAction", "post_PlotGroup2D"), "triggerAction");
				call(call(call(w, "getActionManager"), "getAction", call(item(call(call(w, "getMenuManager"), "getMenu", "developer_tab"), "open_application_editor"), "getActionInfo")), "triggerAction");
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object form = call(call(call(b, "getModel"), "appBuilderFeature"), "get", "form1");
				// (the table, set up with no table, would stop the test run)
				call(call(form, "getFeature"), "remove", "table1");
				call(call(b, "getModelTreeView"), "selectTree", form);
				call(call(call(b, "getActionManager"), "getAction", call(item(menu(call(b, "getModelTreeView"), form), "open_feature_form_editor"), "getActionInfo")), "triggerAction");
				for (String type : new String[] { "Graphics", "Button" })
					call(call(call(b, "getActionManager"), "getAction", "application_" + type + "_formtab"), "triggerAction");
				call(call(call(form, "getFeature"), "get", "graphics1"), "set", "source", "/GeomList/geom1");
				Object button = call(call(form, "getFeature"), "get", "button2");
				Object commands = settingsSection(b, button, "action_operations");
				Object tree = call(call(commands, "getContentPanel"), "getTree", "action_operations_tree");
				call(tree, "setExpanded", "/GeomList/geom1", true);
				plots.add(call(tree, "hasNode", "/GeomList/geom1/baseUnitSystem/derivedUnit"));
				plots.add(Arrays.asList((String[]) call(call(call(b, "getModel"), "result"), "tags")));
				for (String node : new String[] { "/StudyList/std1", "/Results/ResultFeatureList/pg3" }) {
					call(tree, "selectTags", (Object) new String[] { node });
					call(call(call(commands, "getActionManager"), "getAction", node.startsWith("/Results") ? "plot" : "run"), "triggerAction");
				}
				call(call(call(b, "getActionManager"), "getAction", "application_run_application"), "triggerAction");
			} catch (Exception e) {
				plots.add(e.getCause());
			}
		});
		for (String argument : new String[] { "", "graphics1" })
			desktop.onDisplay(() -> {
				try {
					Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
					if (!argument.isEmpty()) {
						call(call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null)), "getNativeWindow"), "close");
						Object button = call(call(call(call(call(b, "getModel"), "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "button2");
						call(call(call(settingsSection(b, button, "action_operations"), "getContentPanel"), "getTable", "entityReferences"), "setValueAt", argument, 1, 2);
						call(call(call(b, "getActionManager"), "getAction", "application_run_application"), "triggerAction");
					}
					Object run = call(w, "getSecondaryWindow", windowType.getField("APPLICATION").get(null));
					call(RunningDesktop.find(desktop.program, nativeWindow(run), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "form1/button2"),
						"notifyListeners", 13, event.getConstructor().newInstance());
					plots.add(call(call(call(run, "getModel"), "sol", "sol1"), "isEmpty") + " " + call(call(call(call(run, "getModel"), "result"), "get", "pg3"), "getString", "window")
						+ " " + call(run, "getVirtualMessageLogViewText", 10000, true, false));
				} catch (Exception e) {
					plots.add(e.getCause());
				}
			});
		// Delete row of the commands table's tool bar on a cell of its last row: the row goes, and nothing reaches Messages
		desktop.onDisplay(() -> {
			try {
				Object b = call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null));
				Object button = call(call(call(call(call(b, "getModel"), "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "button2");
				call(call(call(settingsSection(b, button, "action_operations"), "getContentPanel"), "getTable", "entityReferences"), "selectCell", 1, 2);
				call(call(call(settingsWidget(b, "entityReferences_toolbar"), "getActionManager"), "getAction", "delete"), "triggerAction");
				plots.add(Arrays.asList((String[]) call(button, "getStringArray", "entityReferences")) + "" + call(b, "getVirtualMessageLogViewText", 10000, true, false));
			} catch (Exception e) {
				plots.add(e.getCause());
			}
		});
		desktop.onDisplay(() -> call(call(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)), "getNativeWindow"), "close"));
		assertEquals(Arrays.asList(true, List.of("pg1", "pg2", "pg3"), "false graphics ", "false application_window_mainwindow$form1/graphics1 ", "[/StudyList/std1]"), plots);
		desktop.onDisplay(() -> {
			try {
				seen.add(call(w, "getSecondaryWindow", windowType.getField("APPLICATION_BUILDER").get(null)) == null);
				call(desktop.display(), "asyncExec", (Runnable) () -> {
					try {
						call(call(call(w, "getActionManager"), "getAction", "MethodEditorRecordMethodAction"), "triggerAction");
					} catch (Exception e) {
						seen.add(e.getCause());
					}
				});
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		Thread.sleep(3000);
		desktop.onDisplay(() -> {
			try {
				Object dialog = call(call(w, "getViewManager"), "getView", "new_editor_method_record");
				call(RunningDesktop.find(desktop.program, nativeWindow(call(call(dialog, "getContentPanel"), "getWindow")), desktop.program.loadClass("org.eclipse.swt.widgets.Button"), "ok"),
					"notifyListeners", 13, event.getConstructor().newInstance());
				Object model = call(w, "getEMFModel");
				call(call(w, "getModelTreeView"), "setContext", call(model, "param"), "param");
				Object table = call(call(call(call(w, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", "exprmatrix");
				int tin = Arrays.asList((String[]) call(call(model, "param"), "varnames")).indexOf("Tin");
				call(table, "setCellValue", "333[K]", tin, 1);
				call(table, "setCellValue", "Wr", tin + 1, 0);
				call(table, "setCellValue", "0.25[m]", tin + 1, 1);
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		desktop.onDisplay(() -> {
			try {
				// Stop recording: the new method's code holds the two changes, in order
				call(call(call(w, "getActionManager"), "getAction", "MethodEditorRecordMethodAction"), "triggerAction");
				Object db = call(w, "getModel");
				seen.add(call(call(call(db, "appBuilderFeature"), "get", "method2"), "getString", "code"));
				// a Compute again and a global evaluation of the typed parameter tell of no error
				Object model = call(w, "getEMFModel");
				compute(w);
				Object gev = call(call(call(model, "result"), "numerical"), "create", "gev1", "EvalGlobal");
				gev.getClass().getMethod("set", String.class, String.class).invoke(gev, "expr", "2*Tin");
				call(call(w, "getModelTreeView"), "setContext", gev, "gev1");
				call(call(call(w, "getActionManager"), "getAction", "numerical_execute"), "triggerAction");
				seen.add(Arrays.deepToString((double[][]) call(call(call(model, "result"), "table", "tbl1"), "getReal")));
				// the builder's model has taken the study and its solver sequence, and solved nothing: a Compute solves once
				seen.add(Arrays.asList((String[]) call(call(db, "study"), "tags")) + " " + Arrays.asList((String[]) call(call(db, "sol"), "tags")) + " "
					+ call(call(db, "sol", "sol1"), "isEmpty"));
				seen.add(((String) call(w, "getVirtualMessageLogViewText", 10000, true, false)).substring(messages0.get(0).length()));
				call(call(w, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e.getCause());
			}
		});
		desktop.thread.join(60000);
		// nor does File > Exit (the model window's close)
		seen.add(((String) call(w, "getVirtualMessageLogViewText", 10000, true, false)).substring(messages0.get(0).length()));
		// the model's window, whose closing closed the builder's and the test run's windows first, is the one whose layout
		// the workbench keeps for the next start
		String kept = Files.readString(workspace.resolve(".metadata/.plugins/org.eclipse.e4.workbench/workbench.xmi"));
		assertTrue(kept.contains("perspective3") && !kept.contains("applicationperspective"), "the next start shows another window's layout");
		// none but the refused method name and the test run's syntax error
		assertEquals(List.of("FlException", "FlException"), errors);

		assertEquals(Arrays.asList(true, true, true, "1 /GeomList/geom1/GeomFeatureList/r1:size:2", "r1", List.of(), List.of("form1", "mainwindow", "form2"), "true Forms", "null null", "true Error: A valid identifier\n", List.of("form1", "mainwindow", "method1"), false, "1 ERROR",
				"Error: A valid identifier\nError: Cannot test application because of syntax errors in method /method1\n", "model.param().set(\"q\", \"1\");", "model.param().set(\"q\", \"2*\" + model.param().get(\"p\"));",
				"2*3", List.of("q", "2*3"), "r1 r1", "inputfield1 0 0", "button1 1 0", "datadisplay1 2 0", true, "Go", "Data display 1 true", "3",
				"2*7", "2*7", "[sol1] false", "2*7+1", "form2", List.of("p", "q"), List.of("form1", "mainwindow", "method1"), "model.param().set(\"q\", \"2*\" + model.param().get(\"p\")); model.param().set(\"p\", model.param().get(\"p\") + \"+1\");", "3", "r1", true, true, "2*3", "3 0", true,
				"model.param().set(\"q\", \"2*\" + model.param().get(\"p\")); model.param().set(\"p\", model.param().get(\"p\") + \"+1\");model.param().set(\"r\", \"5\");\n", "true true", "field1 true application_StringDataField", "[run, run, set, set]", true,
				"model.param().set(\"Tin\", \"333[K]\");\nmodel.param().set(\"Wr\", \"0.25[m]\");\n", "[[666.0]]", "[std1] [sol1] true", "", ""), seen);
		assertTrue(!desktop.thread.isAlive(), "the builder's window stays open after the model's window was closed");
	}

	/** The model tree's Compute of the window's study std1. */
	private static void compute(Object window) throws Exception {
		Object study = call(call(window, "getEMFModel"), "study", "std1");
		Object tree = call(window, "getModelTreeView");
		call(tree, "setContext", study, "std1");
		call(call(call(window, "getActionManager"), "getAction", call(item(menu(tree, study), "study_compute"), "getActionInfo")), "triggerAction");
	}

	/** The control of the code area (of the method's code, in its code view) in the builder's window. */
	private static Object codeArea(RunningDesktop desktop, Object builder) throws Exception {
		Object view = RunningDesktop.find(desktop.program, nativeWindow(builder), desktop.program.loadClass("org.eclipse.swt.widgets.Composite"), "method_editor_method1_panel");
		return RunningDesktop.find(desktop.program, view, desktop.program.loadClass("org.eclipse.swt.widgets.Control"), "code");
	}

	/** The widget of the tag in the builder's settings window. */
	private static Object settingsWidget(Object builder, String tag) throws Exception {
		return call(call(call(call(builder, "getFeatureViewManager"), "getActiveView"), "getContentPanel"), "findWidget", tag);
	}

	/** The window of the builder's dialog of the view tag. */
	private static Object dialog(Object builder, String view) throws Exception {
		return nativeWindow(call(call(call(call(builder, "getViewManager"), "getView", view), "getContentPanel"), "getWindow"));
	}

	/** Presses the button of the window. */
	private static void press(RunningDesktop desktop, Object window, String button) throws Exception {
		call(RunningDesktop.find(desktop.program, window, desktop.program.loadClass("org.eclipse.swt.widgets.Button"), button), "notifyListeners", 13,
			desktop.program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
	}

	/** Types the text into the Text field of the dialog of the view tag, leaves it and presses the button. */
	private static void answer(RunningDesktop desktop, Object builder, String view, String text, String button) throws Exception {
		Object field = RunningDesktop.find(desktop.program, dialog(builder, view), desktop.program.loadClass("org.eclipse.swt.widgets.Text"), "text");
		call(field, "setText", text);
		call(field, "notifyListeners", 16, desktop.program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
		press(desktop, dialog(builder, view), button);
	}

	/** Runs the action, or presses the button, later on the display thread: a dialog it shows waits for its answer. */
	private static void later(RunningDesktop desktop, Object target) throws Exception {
		Object event = desktop.program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
		boolean button = desktop.program.loadClass("org.eclipse.swt.widgets.Button").isInstance(target);
		call(desktop.display(), "asyncExec", (Runnable) () -> {
			try {
				if (button)
					call(target, "notifyListeners", 13, event);
				else
					call(target, "triggerAction");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The item of the node among the tree's items or below them, or null. */
	private static Object treeItem(Object[] items, Object node) throws Exception {
		for (Object item : items) {
			Object found = call(item, "getData") == node ? item : treeItem((Object[]) call(item, "getItems"), node);
			if (found != null)
				return found;
		}
		return null;
	}

	private static int bound(Object rectangle, String name) throws Exception {
		return rectangle.getClass().getField(name).getInt(rectangle);
	}

	static Object nativeWindow(Object window) throws Exception {
		return call(call(window, "getNativeWindow"), "getNativeWindow");
	}

	/** Selects the node in the builder's tree: the section of its settings of the tag. */
	private static Object settingsSection(Object builder, Object node, String tag) throws Exception {
		call(call(builder, "getModelTreeView"), "selectTree", node);
		for (Object section : (Object[]) call(call(call(builder, "getFeatureViewManager"), "getActiveView"), "getFeatures"))
			if (tag.equals(call(section, "getTag")))
				return section;
		return null;
	}

	/** The context menu of the node in the builder's tree. */
	static Object menu(Object tree, Object node) throws Exception {
		return ((List<?>) call(call(tree, "createContextMenu", node), "getTopLevelMenus")).get(0);
	}

	/** The menu's item (in it or in a menu below it) that runs the action of the tag, or null. */
	static Object item(Object menu, String tag) throws Exception {
		for (Object item : (Object[]) call(menu, "getMenuItems")) {
			boolean action = item.getClass().getSimpleName().equals("CsMenuAction");
			if (action && tag.equals(call(call(item, "getActionInfo"), "getTag")))
				return item;
			Object found = action || Arrays.stream(item.getClass().getMethods()).noneMatch(m -> m.getName().equals("getMenuItems")) ? null : item(item, tag);
			if (found != null)
				return found;
		}
		return null;
	}
}

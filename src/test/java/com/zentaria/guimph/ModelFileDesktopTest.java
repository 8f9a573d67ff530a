package com.zentaria.guimph;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * The desktop shows its File menu and tabs; its File menu saves its model, with parameters given in the desktop, to
 * the file chosen in the file dialog (Save as to the name typed over the one it offers); two rows of its parameters' table chosen (a click, a
 * shift-click), Down, Ctrl and Delete hand the desktop's handler (Messages) nothing, and the rows copied (Ctrl+C) are pasted (Ctrl+V) into the
 * new model's Parameters table, whose parameters they become; after a new model it opens the file in its place: the window's model, tree and
 * the parameters' settings table show the parameters, a row each with its value (in the unit of its expression's
 * dimension: a quotient's is its terms'; a number's is the number); a parametric sweep's table writes its rows to a file of the user's
 * (Save to file) and another sweep's table reads that file into its rows (Load from file); the window's model of the db layer (the application builder's) is the
 * live one of its tag, empty after New (whose root is selected and shows its settings, as after Open, where the former model's parameters were selected) and with the file's form, its button's commands and their arguments, and method (its code's lines as typed) after Open; a file that is no model is refused,
 * and the window's messages tell why; a file with a feature whose licence is refused too, and the window keeps its model, whose
 * application builder opens; the builder's File > Open closes its editor of the former model's form, and the opened model's
 * form, opened in its editor, takes a text label, whose settings field, focused, reads nothing after the builder's File > New, and an
 * input field, whose settings, shown before the label's, a method's Run then reads no more; a change to
 * the former model after Open reaches no removed model. The file dialog is the toolkit's own, answered by keys typed into it. The program's classes live in the
 * framework's bundle, so the test reaches them by reflection, on the window's display thread (SWT cannot be loaded
 * twice in one process, so the desktop is not started a second time here).
 */
class ModelFileDesktopTest {

	private RunningDesktop desktop;
	private Bundle program;

	@Test
	void aModelSavedFromTheFileMenuOpensAgainInPlaceOfANewOne(@TempDir Path workspace) throws Exception {
		String file = new File(workspace.toFile(), "param.mph").getPath();

		desktop = new RunningDesktop(workspace);
		Object window = desktop.window;
		assertTrue(window != null, "no desktop window: " + desktop.outcome);
		program = desktop.program;
		List<Object> menu = desktop.onDisplay(() -> {
			List<Object> r = new ArrayList<>();
			for (Object m : (List<?>) call(call(window, "getMenuManager"), "getTopLevelMenus"))
				if ((Boolean) call(m, "isVisible"))
					r.add(call(m, "getTag"));
			r.add(actionTags(call(call(window, "getMenuManager"), "getMenu", "mainfilemenu")));
			Object model = call(window, "getEMFModel");
			call(call(model, "param"), "set", "L", "2[m]", "Length");
			call(call(model, "param"), "set", "W", "3[cm]", "Width");
			call(call(model, "param"), "set", "H", "W/2", "Height");
			call(call(model, "param"), "set", "p1", "1.5", "");
			Object application = call(call(window, "getModel"), "appBuilderFeature");
			// a button's commands: Study 1's Compute, with no argument, and a plot group's Plot into the form's graphics
			Object button = call(call(call(application, "create", "form1", "Form"), "getFeature"), "create", "button1", "Button");
			call(button, "set", "entityReferences", new String[] { "/StudyList/std1", "/Results/ResultFeatureList/pg1" });
			call(button, "set", "entityOperations", new String[] { "run", "plot" });
			call(button, "set", "entityArguments", new String[] { "", "graphics1" });
			call(call(application, "create", "method1", "CodeEditor"), "set", "code", "model.param().set(\"Tq\", \"377[K]\"); // its lines kept\n\tSystem.out.println(model.param().get(\"Tq\"));");
			// the parameters' node is selected, with its settings shown, when the model is replaced
			call(call(window, "getModelTreeView"), "selectTree", call(model, "param"));
			return r;
		});
		assertEquals(Arrays.asList("mainfilemenu", "home_tab", "developer_tab",
				Arrays.asList("new", "open", "save", "saveas", "exit")), menu);
		trigger(window, "save");
		answerFileDialog(false, file);
		for (int i = 0; i < 300 && !new File(file).isFile(); i++)
			Thread.sleep(100);
		assertTrue(new File(file).isFile(), "no file saved");
		String title = desktop.onDisplay(() -> (String) call(call(call(window, "getNativeWindow"), "getNativeWindow"), "getText"));
		assertEquals("param - Zentaria Multiphysics", title);
		// Save as: a name with its extension typed over the one the dialog offers (in the file's folder) is the file's name
		File desk = new File(workspace.toFile(), "desk.mph");
		trigger(window, "saveas");
		answerFileDialog(false, desk.getName());
		for (int i = 0; i < 300 && !desk.isFile(); i++)
			Thread.sleep(100);
		assertEquals(Arrays.asList("desk.mph", "param.mph"), Arrays.stream(workspace.toFile().list()).filter(n -> n.contains(".mph")).sorted().toList());
		// Parameters L and W chosen in their table (a click, a shift-click): Down, Ctrl and Delete hand the desktop's
		// handler (Messages) nothing; Ctrl+C copies the two rows, which Ctrl+V pastes into the new model's Parameters below
		Class<?> swt = program.loadClass("org.eclipse.swt.SWT");
		int ctrl = swt.getField("CTRL").getInt(null);
		List<Object> keyed = withErrors(() -> {
			Object params = parameterTable(call(call(window, "getNativeWindow"), "getNativeWindow"), "L");
			send(params, 3, 0, 1, 0);
			send(params, 3, 1, 1, swt.getField("SHIFT").getInt(null));
			for (int key : new int[] { swt.getField("ARROW_DOWN").getInt(null), ctrl, swt.getField("DEL").getInt(null) })
				send(params, 1, -1, key, 0);
			return send(params, 1, -1, 'c', ctrl);
		});
		Object saved = desktop.onDisplay(() -> call(window, "getEMFModel"));
		trigger(window, "new");
		List<Object> renewed = new ArrayList<>();
		for (int i = 0; i < 300 && renewed.isEmpty(); i++) {
			Thread.sleep(100);
			desktop.onDisplay(() -> {
				Object model = call(window, "getEMFModel");
				if (model == saved)
					return null;
				// the new model's root is selected and shows its settings (its font family, from the preferences), not
				// the former model's parameters
				renewed.addAll(Arrays.asList(Arrays.asList((String[]) call(call(call(window, "getModel"), "appBuilderFeature"), "tags")),
						call(call(window, "getModelTreeView"), "getContext") == model, call(call(window, "getGuiModel"), "getCurrentNode"),
						call(desktop.find("fontfamily"), "getText")));
				// the new model's parameters are selected when Open replaces it
				return call(call(window, "getModelTreeView"), "selectTree", call(model, "param"));
			});
		}
		// the new model's Parameters (Global definitions' menu entry): its table's first row clicked, Ctrl+V gives the
		// model the rows copied
		trigger(window, "add_parameters");
		Object emptyTable = null;
		for (int i = 0; i < 100 && emptyTable == null; i++) {
			Thread.sleep(100);
			emptyTable = desktop.onDisplay(() -> parameterTable(call(call(window, "getNativeWindow"), "getNativeWindow"), ""));
		}
		Object target = emptyTable;
		keyed.addAll(withErrors(() -> {
			send(target, 3, 0, 1, 0);
			return send(target, 1, -1, 'v', ctrl);
		}));
		List<Object> pasted = new ArrayList<>();
		for (int i = 0; i < 100 && pasted.isEmpty(); i++) {
			Thread.sleep(100);
			desktop.onDisplay(() -> {
				Object param = call(call(window, "getEMFModel"), "param");
				List<String> names = Arrays.asList((String[]) call(param, "varnames"));
				if (names.size() > 1)
					pasted.addAll(Arrays.asList(names, call(param, "get", "L"), call(param, "get", "W")));
				return null;
			});
		}
		trigger(window, "open");
		answerFileDialog(true, file);
		List<Object> seen = new ArrayList<>();
		for (int i = 0; i < 300 && seen.isEmpty(); i++) {
			Thread.sleep(100);
			desktop.onDisplay(() -> {
				Object model = call(window, "getEMFModel");
				if (model == saved || !file.equals(call(model, "getFilePath")))
					return null;
				Object param = call(model, "param");
				seen.add(call(param, "get", "L"));
				seen.add(call(param, "descr", "L"));
				Object root = rootItem(call(call(window, "getNativeWindow"), "getNativeWindow"), model);
				seen.add(call(root, "getText"));
				List<String> global = new ArrayList<>();
				for (Object item : (Object[]) call(((Object[]) call(root, "getItems"))[0], "getItems"))
					global.add((String) call(item, "getText"));
				seen.add(global);
				Object treeView = call(window, "getModelTreeView");
				// the opened model's root is selected, not the former model's node
				seen.add(call(treeView, "getContext") == model);
				call(treeView, "selectTree", param);
				seen.add(call(call(window, "getGuiModel"), "getCurrentNode"));
				// the window's model of the db layer is the live one of the tag, with the file's application
				Object application = call(window, "getModel");
				seen.add(application == program.loadClass("com.zentaria.model.util.ModelInternalUtil").getMethod("model", String.class)
						.invoke(null, call(model, "tag")));
				seen.add(Arrays.asList((String[]) call(call(application, "appBuilderFeature"), "tags")));
				seen.add(call(call(call(application, "appBuilderFeature"), "get", "method1"), "getString", "code"));
				Object button = call(call(call(call(application, "appBuilderFeature"), "get", "form1"), "getFeature"), "get", "button1");
				for (String commands : new String[] { "entityReferences", "entityOperations", "entityArguments" })
					seen.add(Arrays.asList((String[]) call(button, "getStringArray", commands)));
				return null;
			});
		}
		// The parameters' settings show their table, with the opened model's parameters and their values.
		List<Object> table = new ArrayList<>();
		for (int i = 0; i < 100 && table.size() < 4; i++) {
			table.clear();
			Thread.sleep(100);
			for (Object shell : (Object[]) desktop.onDisplay(() -> call(desktop.display(), "getShells")))
				table.addAll(desktop.onDisplay(() -> tableRows(shell)));
		}
		// Two studies' parametric sweeps: the first's rows q (1 2 3) and r (4 5) written to a file of the user's by its table's
		// Save to file (tool bar); that file read into the second's table by its Load from file gives it its rows
		File sweepFile = new File(workspace.toFile(), "sweep.txt");
		Object[] sweeps = desktop.onDisplay(() -> {
			Object[] s = new Object[2];
			for (int i = 0; i < 2; i++) {
				Object study = call(call(call(window, "getEMFModel"), "study"), "create", "std" + (i + 1));
				call(call(study, "feature"), "create", "stat", "Stationary");
				s[i] = call(call(study, "feature"), "create", "param", "Parametric");
			}
			for (String[] values : new String[][] { { "pname", "q", "r" }, { "plistarr", "1 2 3", "4 5" }, { "punit", "", "" } })
				call(s[0], "set", values[0], Arrays.copyOfRange(values, 1, 3));
			return s;
		});
		List<Object> sweepRows = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Object sweep = sweeps[i];
			withErrors(() -> call(call(window, "getModelTreeView"), "setContext", sweep, "param"));
			Object action = desktop.onDisplay(() -> {
				Object views = call(window, "getViewManager");
				return call(call(call(call(views, "getView", call(views, "getCurrentView", "settings")), "getToolBar", "pname_toolbar"), "getActionManager"),
						"getAction", sweep == sweeps[0] ? "save" : "load");
			});
			call(desktop.display(), "asyncExec", (Runnable) () -> {
				try {
					call(action, "triggerAction");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			answerFileDialog(i == 1, sweepFile.getPath());
			for (int k = 0; k < 300 && !sweepFile.isFile(); k++)
				Thread.sleep(100);
		}
		for (int i = 0; i < 100 && sweepRows.isEmpty(); i++) {
			Thread.sleep(100);
			desktop.onDisplay(() -> {
				if (((String[]) call(sweeps[1], "getStringArray", "pname")).length == 2 && sweepFile.isFile())
					for (String property : new String[] { "pname", "plistarr", "punit" })
						sweepRows.add(Arrays.asList((String[]) call(sweeps[1], "getStringArray", property)));
				return null;
			});
		}
		sweepRows.add(sweepFile.isFile() && Files.readString(sweepFile.toPath()).contains("q \"1 2 3\"") && Files.readString(sweepFile.toPath()).contains("r \"4 5\""));
		// A file that is no model: the failure to open it is shown in the window's messages.
		File broken = new File(workspace.toFile(), "broken.mph");
		Files.writeString(broken.toPath(), "no model");
		trigger(window, "open");
		answerFileDialog(true, broken.getPath());
		String messages = messages(window, "Error");
		// A file whose heat transfer has out-of-plane heat transfer on, which the licence stand-in refuses: the window's
		// messages tell of the licence error, and the window keeps its model, whose Developer > Application builder opens
		File licensed = new File(workspace.toFile(), "ooph.mph");
		Object kept = desktop.onDisplay(() -> {
			Object model = call(window, "getEMFModel");
			call(call(model, "geom"), "create", "geom1", 2);
			call(call(call(call(model, "physics"), "create", "ht", "HeatTransfer", "geom1"), "prop", "by"), "set", "by", "1");
			call(model, "save", licensed.getPath());
			return model;
		});
		trigger(window, "open");
		answerFileDialog(true, licensed.getPath());
		String refused = messages(window, "License");
		List<Object> builder = desktop.onDisplay(() -> {
			Object entry = ApplicationBuilderDesktopTest.item(call(call(window, "getMenuManager"), "getMenu", "developer_tab"), "open_application_editor");
			call(call(call(window, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
			Object b = call(window, "getSecondaryWindow", program.loadClass("com.zentaria.gui.WindowType").getField("APPLICATION_BUILDER").get(null));
			return Arrays.asList(call(window, "getEMFModel") == kept, call(b, "getModel") == call(window, "getModel"),
					Arrays.asList((String[]) call(call(call(b, "getModel"), "appBuilderFeature"), "tags")));
		});
		// with form1 in the builder's form editor, the builder's File > Open of the file: the editor of the former model's
		// form closes (the Form menu's items are greyed); the opened model's form1, opened in its editor, takes a text label
		// beside its button
		List<Object> opened = desktop.onDisplay(() -> {
			Object b = call(window, "getSecondaryWindow", program.loadClass("com.zentaria.gui.WindowType").getField("APPLICATION_BUILDER").get(null));
			formEditor(b);
			call(call(b, "getNativeWindow"), "openModel", file);
			Object label = call(call(b, "getActionManager"), "getAction", "application_Label_formtab");
			boolean enabled = (Boolean) call(label, "isEnabled");
			Object form = formEditor(b);
			call(label, "triggerAction");
			return Arrays.asList(enabled, Arrays.asList((String[]) call(call(form, "getFeature"), "tags")), call(b, "getVirtualMessageLogViewText", 10000, true, false));
		});
		Object b = desktop.onDisplay(() -> call(window, "getSecondaryWindow", program.loadClass("com.zentaria.gui.WindowType").getField("APPLICATION_BUILDER").get(null)));
		// Form > Input field (its settings shown, its source tree among them), then the text label chosen again in the tree
		desktop.onDisplay(() -> {
			call(call(call(b, "getActionManager"), "getAction", "application_TextFieldWidget_formtab"), "triggerAction");
			Object form = call(call(call(b, "getModel"), "appBuilderFeature"), "get", "form1");
			return call(call(b, "getModelTreeView"), "selectTree", call(call(form, "getFeature"), "get", "textlabel1"));
		});
		// the new text label's Multiline text field focused, the builder's File > New: the field, hidden as the new
		// model's settings show, reads nothing of the former model's label (the builder's messages stay empty)
		desktop.onDisplay(() -> {
			call(ApplicationBuilderDesktopTest.nativeWindow(b), "forceActive");
			return call(RunningDesktop.find(program, ApplicationBuilderDesktopTest.nativeWindow(b), program.loadClass("org.eclipse.swt.widgets.Text"), "multilinetext", true), "forceFocus");
		});
		desktop.onDisplay(() -> call(call(call(b, "getActionManager"), "getAction", "new"), "triggerAction"));
		Thread.sleep(2000);
		// a method of the new model run by its menu's Run in the builder's tree: no settings of the former model's nodes
		// (the input field's, shown before the label's) read the removed nodes
		desktop.onDisplay(() -> {
			Object method = call(call(call(b, "getModel"), "appBuilderFeature"), "create", "wnine", "CodeEditor");
			call(method, "set", "code", "model.param().set(\"w9\", \"9\");");
			call(call(b, "getModelTreeView"), "selectTree", method);
			Object run = ApplicationBuilderDesktopTest.item(ApplicationBuilderDesktopTest.menu(call(b, "getModelTreeView"), method), "context_run_method");
			return call(call(call(b, "getActionManager"), "getAction", call(run, "getActionInfo")), "triggerAction");
		});
		String renewedBuilder = desktop.onDisplay(() -> (String) call(b, "getVirtualMessageLogViewText", 10000, true, false));
		List<Object> former = formerModelAfterOpen(window, file);
		desktop.onDisplay(() -> call(window, "close"));
		desktop.thread.join(60000);
		assertEquals(Arrays.asList(null, true), former);
		assertEquals(Arrays.asList(), keyed);
		assertEquals(Arrays.asList(Arrays.asList("q", "r"), Arrays.asList("1 2 3", "4 5"), Arrays.asList("", ""), true), sweepRows);
		assertEquals(Arrays.asList(Arrays.asList("L", "W"), "2[m]", "3[cm]"), pasted);
		assertEquals("", renewedBuilder);
		assertEquals(Arrays.asList(Arrays.asList(), true, "Untitled.mph", "default"), renewed);
		assertEquals(Arrays.asList("2[m]", "Length", "param.mph", Arrays.asList("Parameters"), true, "Parameters", true,
				Arrays.asList("form1", "method1"), "model.param().set(\"Tq\", \"377[K]\"); // its lines kept\n\tSystem.out.println(model.param().get(\"Tq\"));",
				Arrays.asList("/StudyList/std1", "/Results/ResultFeatureList/pg1"), Arrays.asList("run", "plot"), Arrays.asList("", "graphics1")), seen);
		assertEquals(Arrays.asList(Arrays.asList("L", "2[m]", "2 m", "Length"), Arrays.asList("W", "3[cm]", "0.03 m", "Width"),
				Arrays.asList("H", "W/2", "0.015 m", "Height"), Arrays.asList("p1", "1.5", "1.5", "")), table);
		assertTrue(messages.contains("Error") && messages.contains("damaged or not valid"), messages);
		assertTrue(refused.contains("License error for Heat Transfer"), refused);
		assertEquals(Arrays.asList(true, true, Arrays.asList("form1", "method1")), builder);
		assertEquals(Arrays.asList(false, Arrays.asList("button1", "textlabel1"), ""), opened);
	}

	/**
	 * File > Open of the file in place of the window's model, then a change to the former model, as a settings field of it
	 * left after the Open sets it: it reaches no removed model (nothing thrown, nothing in Messages), the model that the
	 * window's db model followed being removed by the Open.
	 */
	private List<Object> formerModelAfterOpen(Object window, String file) throws Exception {
		return desktop.onDisplay(() -> {
			Object former = call(window, "getEMFModel");
			call(call(window, "getNativeWindow"), "openModel", file);
			Object messages = call(window, "getVirtualMessageLogViewText", 10000, true, false);
			String thrown = null;
			try {
				call(call(former, "param"), "set", "L", "5[m]");
			} catch (java.lang.reflect.InvocationTargetException e) {
				thrown = e.getCause().getMessage();
			}
			return Arrays.asList(thrown, messages.equals(call(window, "getVirtualMessageLogViewText", 10000, true, false)));
		});
	}

	/** Opens form1 of the builder's model in its form editor (its Edit item in the builder's tree); the form. */
	private static Object formEditor(Object builder) throws Exception {
		Object form = call(call(call(builder, "getModel"), "appBuilderFeature"), "get", "form1");
		call(call(builder, "getModelTreeView"), "selectTree", form);
		Object entry = ApplicationBuilderDesktopTest.item(ApplicationBuilderDesktopTest.menu(call(builder, "getModelTreeView"), form), "open_feature_form_editor");
		call(call(call(builder, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
		return form;
	}

	/** The window's messages once they hold the text (or after 30 s). */
	private String messages(Object window, String text) throws Exception {
		String messages = "";
		for (int i = 0; i < 300 && !messages.contains(text); i++) {
			Thread.sleep(100);
			messages = desktop.onDisplay(() -> (String) call(window, "getVirtualMessageLogViewText", 10000, true, false));
		}
		return messages;
	}

	/** Runs the window's action as its menu item does: from the display's event loop. */
	private void trigger(Object window, String tag) throws Exception {
		Object action = call(call(window, "getActionManager"), "getAction", tag);
		call(desktop.display(), "asyncExec", (Runnable) () -> {
			try {
				call(action, "triggerAction");
			} catch (java.lang.reflect.InvocationTargetException e) {
				// what the action throws reaches the desktop's handler, as from its menu item
				throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Types the file's path into the toolkit's open or save dialog, once it is shown, and confirms it; a name alone is
	 * typed over the name that the save dialog offers selected.
	 */
	private void answerFileDialog(boolean open, String file) throws Exception {
		Thread.sleep(5000);
		Class<?> swt = program.loadClass("org.eclipse.swt.SWT");
		int ctrl = swt.getField("CTRL").getInt(null);
		if (open || file.contains(File.separator))
			press(ctrl, open ? 'l' : 'a');
		Thread.sleep(500);
		for (char c : file.toCharArray())
			press(0, c);
		Thread.sleep(500);
		press(0, '\r');
		Thread.sleep(500);
		Class<?> eventClass = program.loadClass("org.eclipse.swt.widgets.Event");
		post(eventClass, 1, swt.getField("CR").getInt(null), '\r');
		post(eventClass, 2, swt.getField("CR").getInt(null), '\r');
	}

	private void press(int modifier, char c) throws Exception {
		Class<?> eventClass = program.loadClass("org.eclipse.swt.widgets.Event");
		if (modifier != 0)
			post(eventClass, 1, modifier, '\0');
		post(eventClass, 1, 0, c);
		post(eventClass, 2, 0, c);
		if (modifier != 0)
			post(eventClass, 2, modifier, '\0');
		Thread.sleep(20);
	}

	private void post(Class<?> eventClass, int type, int keyCode, char c) throws Exception {
		Object event = eventClass.getConstructor().newInstance();
		eventClass.getField("type").setInt(event, type);
		eventClass.getField("keyCode").setInt(event, keyCode);
		eventClass.getField("character").setChar(event, c);
		Object display = desktop.display();
		call(display, "asyncExec", (Runnable) () -> {
			try {
				call(display, "post", event);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** A job on the display thread; what SWT hands the desktop's handler (Messages) meanwhile, which it then gets again. */
	private List<Object> withErrors(Callable<Object> job) throws Exception {
		return desktop.onDisplay(() -> {
			List<Object> errors = new ArrayList<>();
			Object display = desktop.display();
			Object handler = call(display, "getRuntimeExceptionHandler");
			call(display, "setRuntimeExceptionHandler", (Consumer<Throwable>) errors::add);
			try {
				job.call();
			} finally {
				call(display, "setRuntimeExceptionHandler", handler);
			}
			return errors;
		});
	}

	/** Hands the table an event of the type, as SWT does: a left click into the row's Value cell, or (row -1) a key, with the modifiers. */
	private Object send(Object table, int type, int row, int key, int modifiers) throws Exception {
		Object event = program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
		event.getClass().getField("stateMask").setInt(event, modifiers);
		if (row < 0) {
			event.getClass().getField("keyCode").setInt(event, key);
		} else {
			Object bounds = call(call(table, "getItem", row), "getBounds", 2);
			event.getClass().getField("button").setInt(event, key);
			event.getClass().getField("x").setInt(event, bounds.getClass().getField("x").getInt(bounds) + 2);
			event.getClass().getField("y").setInt(event, bounds.getClass().getField("y").getInt(bounds) + 2);
		}
		return call(table, "notifyListeners", type, event);
	}

	/** The shown Parameters table (Name, Expression, Value, Description) under the composite whose first name is the one given; null when none. */
	private Object parameterTable(Object composite, String first) throws Exception {
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (!(Boolean) call(child, "isVisible"))
				continue;
			if (program.loadClass("org.eclipse.swt.widgets.Table").isInstance(child)) {
				List<Object> headers = new ArrayList<>();
				for (Object column : (Object[]) call(child, "getColumns"))
					headers.add(call(column, "getText"));
				Object[] items = (Object[]) call(child, "getItems");
				if (headers.equals(Arrays.asList("Name", "Expression", "Value", "Description")) && items.length > 0
						&& first.equals(Objects.toString(cell(call(items[0], "getData"), 0), "")))
					return child;
			}
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object found = parameterTable(child, first);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The item of the model tree that shows the model: its root. */
	private Object rootItem(Object composite, Object model) throws Exception {
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (program.loadClass("org.eclipse.swt.widgets.Tree").isInstance(child))
				for (Object item : (Object[]) call(child, "getItems"))
					if (call(item, "getData") == model)
						return item;
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object root = rootItem(child, model);
				if (root != null)
					return root;
			}
		}
		return null;
	}

	/**
	 * The rows of the tables in the composite and below it whose first cell is L, W, H or p1: name, expression, value,
	 * description (as the table's rows hold them, which it draws itself).
	 */
	private List<Object> tableRows(Object composite) throws Exception {
		List<Object> rows = new ArrayList<>();
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (program.loadClass("org.eclipse.swt.widgets.Table").isInstance(child))
				for (Object item : (Object[]) call(child, "getItems")) {
					Object row = call(item, "getData");
					if (Arrays.asList("L", "W", "H", "p1").contains(cell(row, 0)))
						rows.add(Arrays.asList(cell(row, 0), cell(row, 1), cell(row, 2), cell(row, 3)));
				}
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child))
				rows.addAll(tableRows(child));
		}
		return rows;
	}

	private static Object cell(Object row, int column) throws Exception {
		return call(call(row, "getCell", column), "getValue");
	}

	/** The tags of the menu's actions, in their order. */
	private List<String> actionTags(Object menu) throws Exception {
		List<String> tags = new ArrayList<>();
		for (Object item : (Object[]) call(menu, "getMenuItems"))
			if (program.loadClass("com.zentaria.widgets.menus.CsMenuAction").isInstance(item))
				tags.add((String) call(call(item, "getActionInfo"), "getTag"));
		return tags;
	}
}

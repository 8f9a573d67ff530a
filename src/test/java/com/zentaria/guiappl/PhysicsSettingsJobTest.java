package com.zentaria.guiappl;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * In the desktop, a coefficient form PDE on a 2D geometry of the window's model: selecting the interface in the model
 * tree opens its settings window with its frequency's source; selecting its feature opens the feature's settings
 * window (com.zentaria.guiappl's view info provider) with its equation and a field per coefficient, and a coefficient typed into its
 * field and entered reaches the model; a heat transfer interface's sections are titled by their parameters'
 * descriptions, and an option's combo box writes its choice; its context menu opens, and its duplicate adds a feature that the tree shows;
 * the interface's dependent variable keeps its name when the window closes with the focus in its field.
 * The desktop runs in the OSGi framework, so the test reaches its classes through the program's bundle, on the
 * window's display thread.
 */
class PhysicsSettingsJobTest {

	private Bundle program;

	@Test
	void aFeaturesSettingsWindowShowsItsEquationAndFieldsAndWritesAChangedField(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = new RunningDesktop(workspace);
		Object window = desktop.workbenchWindow();
		assertNotNull(window, "no workbench window: " + desktop.outcome);
		program = desktop.program;
		Object shell = call(window, "getShell");
		Object display = call(shell, "getDisplay");
		List<Throwable> errors = new ArrayList<>();
		java.util.function.Consumer<Throwable> handler = errors::add;
		Object desktopWindow = desktop.onDisplay(() -> {
			call(display, "setRuntimeExceptionHandler", handler);
			return call(program.loadClass("com.zentaria.gui.CsApplication").getMethod("getInstance").invoke(null),
					"getDesktopWindow", "desktop1");
		});
		Object model = desktop.onDisplay(() -> call(desktopWindow, "getEMFModel"));
		// The tree reads the model again when it changes.
		Object physics = desktop.onDisplay(() -> {
			call(call(model, "geom"), "create", "geom1", 2);
			return call(call(model, "physics"), "create", "c", "CoefficientFormPDE", "geom1");
		});
		Object ht = desktop.onDisplay(() -> call(call(model, "physics"), "create", "ht", "HeatTransfer", "geom1"));
		Object feature = desktop.onDisplay(() -> call(physics, "feature", "cpde1"));
		List<String> seen = desktop.onDisplay(() -> {
			Object tree = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Tree"), null);
			List<String> r = new ArrayList<>();
			// The interface's own window: its frequency's source, the frequency by default.
			select(tree, item((Object[]) call(tree, "getItems"), physics));
			r.add((String) call(RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Combo"), "j_combobox0"), "getText"));
			// its label shows at once; its label and its dependent variable's name are set when their fields are left
			r.add(String.valueOf(call(text(shell, "identifier_group_label"), "getText").equals(call(physics, "name"))));
			leave(text(shell, "field_panel_field0"), "w");
			leave(text(shell, "identifier_group_label"), "Equation");
			r.add((String) call(physics, "name"));
			r.add((String) call(((Iterable<?>) call(physics, "field")).iterator().next(), "field"));

			// an automatic section: its title is its parameter's description, an option's combo box writes its choice
			select(tree, item((Object[]) call(tree, "getItems"), ht));
			List<String> texts = new ArrayList<>();
			texts(shell, texts);
			r.add(texts.contains("Heat transfer domain model") + " " + texts.contains("B"));
			Object combo = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Combo"), "B_combobox0", true);
			call(combo, "select", 1);
			call(combo, "notifyListeners", 13, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
			r.add((String) call(call(ht, "prop", "A"), "getString", "B"));

			Object item = item((Object[]) call(tree, "getItems"), feature);
			select(tree, item);
			r.add((String) call(item, "getText"));
			Object equation = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Control"), "EquEquation_L1_row_0");
			r.add(String.valueOf(equation != null));
			Object field = RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Text"), "c_edit0");
			r.add((String) call(field, "getText"));
			call(field, "setText", "3.5");
			call(field, "notifyListeners", 14, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
			r.add((String) call(feature, "getString", "c"));
			// leaving a field (Tab, a click elsewhere) writes it as Enter does, the selection's too
			leave(text(shell, "a_edit0"), "2");
			r.add((String) call(feature, "getString", "a"));
			leave(text(shell, "appldomains_entities"), "");
			r.add(String.valueOf(((int[]) call(call(feature, "selection"), "inputEntities")).length));
			// The node's context menu, of the window's actions: its duplicate adds a feature that the tree shows.
			call(tree, "notifyListeners", 35, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
			r.add(String.valueOf(call(tree, "getMenu") != null));
			call(call(call(desktopWindow, "getActionManager"), "getAction", "duplicate_entity"), "triggerAction");
			Object copy = call(call(feature, "getContainer"), "get", "cpde2");
			r.add(String.valueOf(item((Object[]) call(tree, "getItems"), copy) != null));
			// the window closed with the focus in the interface's dependent variable's field: the field keeps its name
			select(tree, item((Object[]) call(tree, "getItems"), physics));
			call(text(shell, "field_panel_field0"), "forceFocus");
			call(window, "close");
			return r;
		});
		desktop.thread.join(60000);

		assertEquals(List.of(), errors);
		assertEquals("w", call(((Iterable<?>) call(physics, "field")).iterator().next(), "field"));
		assertEquals(List.of("Frequency", "true", "Equation", "w", "true false", "X", "Coefficient form PDE 1", "true", "1", "3.5", "2", "0", "true", "true"), seen);
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
	}

	/** The texts of the shown controls and section headers within the composite. */
	private void texts(Object composite, List<String> texts) throws Exception {
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (!(Boolean) call(child, "isVisible"))
				continue;
			try {
				texts.add(String.valueOf(call(child, "getText")));
			} catch (NoSuchMethodException e) {
			}
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child))
				texts(child, texts);
		}
	}

	private Object text(Object shell, String tag) throws Exception {
		return RunningDesktop.find(program, shell, program.loadClass("org.eclipse.swt.widgets.Text"), tag, true);
	}

	/** Types the text into the field and leaves it (SWT.FocusOut). */
	private void leave(Object field, String text) throws Exception {
		call(field, "setText", text);
		call(field, "notifyListeners", 16, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
	}

	/** Selects the tree's item as a click does, which opens its settings window. */
	private void select(Object tree, Object item) throws Exception {
		Object event = program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
		event.getClass().getField("item").set(event, item);
		call(tree, "setSelection", item);
		call(tree, "notifyListeners", 13, event); // SWT.Selection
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
}

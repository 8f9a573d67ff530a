package com.zentaria.guimph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.util.application.ZentariaApplication;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

/**
 * In the running desktop, a user builds a model from its start: the new action's model gets a 2D
 * component, whose geometry's menu (of its GUI operation) offers the geometry features and Build All;
 * a rectangle and a circle added from it and built make the geometry's objects.
 * The program's classes live in the framework's bundle, so the test reaches them by reflection, on
 * the window's display thread.
 */
class ModelBuildDesktopTest {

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
		call(display, "syncExec", (Runnable) () -> {
			try {
				Object tree = call(w, "getModelTreeView");
				action(w, "new");
				Object model = call(w, "getEMFModel");
				Object geom = call(call(model, "geom"), "create", "geom1", 2);
				seen.add(menu(tree, geom, "geom1"));
				action(w, "geom_Rectangle");
				action(w, "geom_Circle");
				action(w, "geom_build_all");
				seen.add(Arrays.asList((String[]) call(call(geom, "feature"), "tags")));
				seen.add(Arrays.asList((String[]) call(geom, "objectNames")));
				call(call(w, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e);
			}
		});
		desktop.join(60000);

		assertTrue(seen.get(0) instanceof List && ((List<?>) seen.get(0)).containsAll(Arrays.asList("geom_Rectangle", "geom_Circle", "geom_build_all")), String.valueOf(seen));
		assertEquals(Arrays.asList("r1", "c1", "fin"), seen.get(1), String.valueOf(seen));
		assertEquals(Arrays.asList("r1", "c1"), seen.get(2), String.valueOf(seen));
		assertTrue(!desktop.isAlive(), "the desktop goes on after its window was closed");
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

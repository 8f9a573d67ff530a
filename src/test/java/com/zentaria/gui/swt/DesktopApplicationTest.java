package com.zentaria.gui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.util.application.ZentariaApplication;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The launcher without an application name starts the desktop in the OSGi framework that the build assembles: the
 * main window opens with a new model in the model builder perspective, its model tree shows the model, and closing
 * the window ends the application. The workbench's classes live in the framework's bundles, so the test reaches
 * them through the program's bundle, on the window's display thread.
 */
class DesktopApplicationTest {

	private Bundle program;

	@Test
	void opensTheMainWindowWithANewModelAndEndsWhenItIsClosed(@TempDir Path workspace) throws Exception {
		System.setProperty("cs.workspace", workspace.toString());
		Object[] outcome = new Object[1];
		Thread desktop = new Thread(() -> {
			try {
				outcome[0] = ZentariaApplication.doRun(new String[0]);
			} catch (Throwable e) {
				outcome[0] = e;
			}
		}, "desktop");
		desktop.start();

		Object window = null;
		for (int i = 0; i < 600 && window == null && desktop.isAlive(); i++) {
			Thread.sleep(100);
			window = activeWindow();
		}
		assertTrue(window != null, "no workbench window: " + outcome[0]);
		Object shell = call(window, "org.eclipse.ui.IWorkbenchWindow", "getShell");
		Object display = call(shell, "org.eclipse.swt.widgets.Widget", "getDisplay");
		Object finalWindow = window;
		List<String> seen = onDisplay(display, () -> {
			List<String> r = new ArrayList<>();
			r.add((String) call(shell, "org.eclipse.swt.widgets.Shell", "getText"));
			Object page = call(finalWindow, "org.eclipse.ui.IWorkbenchWindow", "getActivePage");
			Object perspective = call(page, "org.eclipse.ui.IWorkbenchPage", "getPerspective");
			r.add((String) call(perspective, "org.eclipse.ui.IPerspectiveDescriptor", "getId"));
			Object tree = findTree(shell);
			Object root = ((Object[]) call(tree, "org.eclipse.swt.widgets.Tree", "getItems"))[0];
			r.add((String) call(root, "org.eclipse.swt.widgets.Item", "getText"));
			r.add(String.valueOf(call(root, "org.eclipse.swt.widgets.TreeItem", "getItemCount")));
			call(finalWindow, "org.eclipse.ui.IWorkbenchWindow", "close");
			return r;
		});
		desktop.join(60000);

		assertEquals("Untitled.mph - Zentaria Multiphysics", seen.get(0));
		assertEquals("com.zentaria.gui.swt.perspective3", seen.get(1));
		assertEquals("Untitled.mph", seen.get(2));
		assertTrue(Integer.parseInt(seen.get(3)) > 0, "the model's nodes under the root");
		assertTrue(!desktop.isAlive(), "the desktop goes on after its window was closed");
		assertFalse(outcome[0] instanceof Throwable, String.valueOf(outcome[0]));
	}

	/** The workbench's active window, once the workbench runs; null before. */
	private Object activeWindow() throws Exception {
		BundleContext context = EclipseStarter.getSystemBundleContext();
		if (context == null)
			return null;
		for (Bundle b : context.getBundles())
			if ("com.zentaria".equals(b.getSymbolicName()))
				program = b;
		if (program == null || program.getState() != Bundle.ACTIVE && program.getState() != Bundle.RESOLVED)
			return null;
		Class<?> platformUI = program.loadClass("org.eclipse.ui.PlatformUI");
		if (!(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null))
			return null;
		Object workbench = platformUI.getMethod("getWorkbench").invoke(null);
		Object[] windows = (Object[]) call(workbench, "org.eclipse.ui.IWorkbench", "getWorkbenchWindows");
		return windows.length == 0 || call(windows[0], "org.eclipse.ui.IWorkbenchWindow", "getActivePage") == null
				? null : windows[0];
	}

	private Object call(Object target, String type, String method) throws Exception {
		Method m = program.loadClass(type).getMethod(method);
		return m.invoke(target);
	}

	private Object findTree(Object composite) throws Exception {
		for (Object child : (Object[]) call(composite, "org.eclipse.swt.widgets.Composite", "getChildren")) {
			if (program.loadClass("org.eclipse.swt.widgets.Tree").isInstance(child))
				return child;
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object tree = findTree(child);
				if (tree != null)
					return tree;
			}
		}
		return null;
	}

	private <T> T onDisplay(Object display, Callable<T> work) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		program.loadClass("org.eclipse.swt.widgets.Display").getMethod("syncExec", Runnable.class).invoke(display,
				(Runnable) () -> {
					try {
						result[0] = work.call();
					} catch (Exception e) {
						failure[0] = e;
					}
				});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}

package com.zentaria.gui.swt;

import com.zentaria.util.application.ZentariaApplication;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;

/**
 * The desktop as the launcher starts it without an application name, for the desktop tests: its model window, once
 * its model tree and page are shown, and the program's bundle in the framework, whose classes the tests reach by
 * reflection (call), on the window's display thread (onDisplay), and type into its settings window's fields (enter).
 */
public final class RunningDesktop {

	public final Thread thread;
	public final Bundle program;
	public final Object window;

	private RunningDesktop(Thread thread, Bundle program, Object window) {
		this.thread = thread;
		this.program = program;
		this.window = window;
	}

	/** Starts the desktop with the workspace and waits for its model window; null when none is shown in a minute. */
	public static RunningDesktop start(Path workspace) throws Exception {
		System.setProperty("cs.workspace", workspace.toString());
		Thread desktop = new Thread(() -> {
			try {
				ZentariaApplication.doRun(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "desktop");
		desktop.start();
		for (int i = 0; i < 600 && desktop.isAlive(); i++) {
			Thread.sleep(100);
			Bundle program = program();
			Object window = program == null ? null : desktopWindow(program);
			if (window != null)
				return new RunningDesktop(desktop, program, window);
		}
		return null;
	}

	/** Runs the job on the window's display thread and waits for it. */
	public void onDisplay(Runnable job) throws Exception {
		call(call(program.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null), "getDisplay"), "syncExec", job);
	}

	private static Bundle program() {
		if (EclipseStarter.getSystemBundleContext() == null)
			return null;
		for (Bundle b : EclipseStarter.getSystemBundleContext().getBundles())
			if ("com.zentaria".equals(b.getSymbolicName()) && b.getState() >= Bundle.RESOLVED)
				return b;
		return null;
	}

	/** The model window of the running desktop, once its model tree and page are shown; null before. */
	private static Object desktopWindow(Bundle program) throws Exception {
		Object app = program.loadClass("com.zentaria.gui.CsApplication").getMethod("getInstance").invoke(null);
		Object window = call(app, "getDesktopWindow", "desktop1");
		Class<?> platformUI = program.loadClass("org.eclipse.ui.PlatformUI");
		if (window == null || call(window, "getModelTreeView") == null || !(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null))
			return null;
		Object[] windows = (Object[]) call(platformUI.getMethod("getWorkbench").invoke(null), "getWorkbenchWindows");
		return windows.length == 0 || call(windows[0], "getActivePage") == null ? null : window;
	}

	/** Types the value into the settings window's field of the tag and enters it; the field's text before and after. */
	public List<String> enter(String field, String value) throws Exception {
		Object text = find(field);
		List<String> r = new ArrayList<>();
		r.add((String) call(text, "getText"));
		call(text, "setText", value);
		call(text, "notifyListeners", 14, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
		r.add((String) call(text, "getText"));
		return r;
	}

	/** The window's text field of the widget tag, or null. */
	public Object find(String tag) throws Exception {
		return find(program, call(call(window, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), tag);
	}

	/** The first control of the type under the composite, with the widget tag when one is given; null when none. */
	public static Object find(Bundle program, Object composite, Class<?> type, String tag) throws Exception {
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (type.isInstance(child) && (tag == null || tag.equals(call(child, "getData", "tag"))))
				return child;
			if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object found = find(program, child, type, tag);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Calls the public method of the name that takes the arguments. */
	public static Object call(Object target, String name, Object... args) throws Exception {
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

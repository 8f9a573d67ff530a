package com.zentaria.gui.swt;

import com.zentaria.util.application.ZentariaApplication;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;

/**
 * The desktop as the launcher starts it without an application name, for the desktop tests: its model window, once
 * its model tree and page are shown, the workbench's window around it, what its run handed back, and the program's
 * bundle in the framework, whose classes the tests reach by reflection (call), on the window's display thread
 * (onDisplay), and type into its settings window's fields (enter).
 */
public final class RunningDesktop {

	public final Thread thread;
	public final Bundle program;
	public final Object window;
	/** What the desktop's run handed back, or what it threw; null while it runs. */
	public volatile Object outcome;

	/** Starts the desktop with the workspace and waits for its model window, which stays null when none is shown in three minutes (a machine under load starts slowly). */
	public RunningDesktop(Path workspace) throws Exception {
		System.setProperty("cs.workspace", workspace.toString());
		thread = new Thread(() -> {
			try {
				outcome = ZentariaApplication.doRun(new String[0]);
			} catch (Throwable e) {
				outcome = e;
			}
		}, "desktop");
		thread.start();
		Bundle program = null;
		Object window = null;
		for (int i = 0; i < 1800 && window == null && thread.isAlive(); i++) {
			Thread.sleep(100);
			program = program();
			window = program == null ? null : desktopWindow(program);
		}
		this.program = program;
		this.window = window;
	}

	/** Starts the desktop with the workspace and waits for its model window; null when none is shown in three minutes (a machine under load starts slowly). */
	public static RunningDesktop start(Path workspace) throws Exception {
		RunningDesktop desktop = new RunningDesktop(workspace);
		return desktop.window == null ? null : desktop;
	}

	/** Runs the job on the window's display thread and waits for it. */
	public void onDisplay(Runnable job) throws Exception {
		call(display(), "syncExec", job);
	}

	/** Runs the work on the window's display thread and hands back its result, or throws what it threw. */
	public <T> T onDisplay(Callable<T> work) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		onDisplay((Runnable) () -> {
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

	/** The workbench's display, the window's. */
	public Object display() throws Exception {
		return call(program.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null), "getDisplay");
	}

	/** The workbench's window that shows the model window, once it has its page; null when no model window was shown. */
	public Object workbenchWindow() throws Exception {
		return window == null ? null : workbenchWindow(program);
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
		return window == null || call(window, "getModelTreeView") == null || workbenchWindow(program) == null ? null : window;
	}

	private static Object workbenchWindow(Bundle program) throws Exception {
		Class<?> platformUI = program.loadClass("org.eclipse.ui.PlatformUI");
		if (!(Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null))
			return null;
		Object[] windows = (Object[]) call(platformUI.getMethod("getWorkbench").invoke(null), "getWorkbenchWindows");
		return windows.length == 0 || call(windows[0], "getActivePage") == null ? null : windows[0];
	}

	/** Types the value into the shown settings window's field of the tag and enters it; the field's text before and after. */
	public List<String> enter(String field, String value) throws Exception {
		return type(field, value, 14);
	}

	/** As enter, but the field is left (Tab, a click elsewhere: it loses the focus) where enter presses Enter. */
	public List<String> leave(String field, String value) throws Exception {
		return type(field, value, 16);
	}

	private List<String> type(String field, String value, int event) throws Exception {
		Object text = find(program, call(call(window, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), field, true);
		List<String> r = new ArrayList<>();
		r.add((String) call(text, "getText"));
		call(text, "setText", value);
		call(text, "notifyListeners", event, program.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance());
		r.add((String) call(text, "getText"));
		return r;
	}

	/** The window's text field of the widget tag, or null. */
	public Object find(String tag) throws Exception {
		return find(program, call(call(window, "getNativeWindow"), "getNativeWindow"), program.loadClass("org.eclipse.swt.widgets.Text"), tag);
	}

	/** The first control of the type under the composite, with the widget tag when one is given; null when none. */
	public static Object find(Bundle program, Object composite, Class<?> type, String tag) throws Exception {
		return find(program, composite, type, tag, false);
	}

	/**
	 * As find; when shown is true, the last of the controls shown (in the settings window opened last, not in one that
	 * is not shown).
	 */
	public static Object find(Bundle program, Object composite, Class<?> type, String tag, boolean shown) throws Exception {
		Object last = null;
		for (Object child : (Object[]) call(composite, "getChildren")) {
			if (shown && !(Boolean) call(child, "isVisible"))
				continue;
			if (type.isInstance(child) && (tag == null || tag.equals(call(child, "getData", "tag"))))
				last = child;
			else if (program.loadClass("org.eclipse.swt.widgets.Composite").isInstance(child)) {
				Object found = find(program, child, type, tag, shown);
				last = found != null ? found : last;
			}
			if (last != null && !shown)
				return last;
		}
		return last;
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
			if (types[i] == boolean.class ? !(args[i] instanceof Boolean) : types[i] == char.class ? !(args[i] instanceof Character)
					: types[i].isPrimitive() ? !(args[i] instanceof Number) : args[i] != null && !types[i].isInstance(args[i]))
				return false;
		return true;
	}
}

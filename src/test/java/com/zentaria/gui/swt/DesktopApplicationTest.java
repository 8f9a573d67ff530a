package com.zentaria.gui.swt;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher without an application name starts the desktop in the OSGi framework that the build assembles: the
 * main window opens with a new model in the model builder perspective, its model tree shows the model, and closing
 * the window ends the application. The workbench's classes live in the framework's bundles, so the test reaches
 * them through the program's bundle, on the window's display thread.
 */
class DesktopApplicationTest {

	@Test
	void opensTheMainWindowWithANewModelAndEndsWhenItIsClosed(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = new RunningDesktop(workspace);
		Object window = desktop.workbenchWindow();
		assertTrue(window != null, "no workbench window: " + desktop.outcome);
		Object shell = call(window, "getShell");
		List<String> seen = desktop.onDisplay(() -> {
			List<String> r = new ArrayList<>();
			r.add((String) call(shell, "getText"));
			Object page = call(window, "getActivePage");
			Object perspective = call(page, "getPerspective");
			r.add((String) call(perspective, "getId"));
			Object tree = RunningDesktop.find(desktop.program, shell, desktop.program.loadClass("org.eclipse.swt.widgets.Tree"), null);
			Object root = ((Object[]) call(tree, "getItems"))[0];
			r.add((String) call(root, "getText"));
			r.add(String.valueOf(call(root, "getItemCount")));
			call(window, "close");
			return r;
		});
		desktop.thread.join(60000);

		assertEquals("Untitled.mph - Zentaria Multiphysics", seen.get(0));
		assertEquals("com.zentaria.gui.swt.perspective3", seen.get(1));
		assertEquals("Untitled.mph", seen.get(2));
		assertTrue(Integer.parseInt(seen.get(3)) > 0, "the model's nodes under the root");
		assertTrue(!desktop.thread.isAlive(), "the desktop goes on after its window was closed");
		assertFalse(desktop.outcome instanceof Throwable, String.valueOf(desktop.outcome));
	}
}

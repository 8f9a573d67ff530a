package com.zentaria.guimph;

import static com.zentaria.gui.swt.RunningDesktop.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.gui.swt.RunningDesktop;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In the running desktop, the Developer tab's application builder entry opens the builder's window beside the model's
 * window, on the same models; its new-form action leaves a form of the application and opens the wizard's create-form
 * pane, whose finish makes the form valid; the builder's window closes with the model's. The program's classes live in the framework's bundle, so the test reaches
 * them by reflection, on the window's display thread.
 */
class ApplicationBuilderDesktopTest {

	@Test
	void theBuilderWindowOpensFromTheDeveloperTabAndAddsAForm(@TempDir Path workspace) throws Exception {
		RunningDesktop desktop = RunningDesktop.start(workspace);
		assertTrue(desktop != null, "no desktop window");
		Object w = desktop.window;
		Object builderType = desktop.program.loadClass("com.zentaria.gui.WindowType").getField("APPLICATION_BUILDER").get(null);
		List<Object> seen = new ArrayList<>();
		desktop.onDisplay(() -> {
			try {
				Object entry = item(call(call(w, "getMenuManager"), "getMenu", "developer_tab"), "open_application_editor");
				seen.add(entry != null);
				call(call(call(w, "getActionManager"), "getAction", call(entry, "getActionInfo")), "triggerAction");
				Object builder = call(w, "getSecondaryWindow", builderType);
				seen.add(builder.getClass().getSimpleName());
				seen.add(call(builder, "getModel") == call(w, "getModel") && call(builder, "getEMFModel") == call(w, "getEMFModel"));
				seen.add(call(builder, "getModelTreeView") != null);
				call(call(call(builder, "getActionManager"), "getAction", "new_editor_form"), "triggerAction");
				Object pane = call(call(builder, "getViewManager"), "getView", "create_form_form");
				call(call(call(pane, "getWizard"), "getFinishAction"), "triggerAction");
				Object forms = call(call(w, "getModel"), "appBuilderFeature");
				seen.add(Arrays.asList((String[]) call(forms, "tags")));
				seen.add(call(call(forms, "get", call(forms, "index", "form1")), "isValid"));
				call(call(w, "getNativeWindow"), "close");
			} catch (Exception e) {
				seen.add(e.getCause() != null ? e.getCause() : e);
			}
		});
		desktop.thread.join(60000);

		assertEquals(Arrays.asList(true, "EditorDesktopWindow", true, true, List.of("form1"), true), seen);
		assertTrue(!desktop.thread.isAlive(), "the builder's window stays open after the model's window was closed");
	}

	/** The menu's item (in it or in a menu below it) that runs the action of the tag, or null. */
	private static Object item(Object menu, String tag) throws Exception {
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

package com.zentaria.widgets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.propwidgets.PropTextArea;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Widgets: their settings and their place in a tree as built, and their state once shown.
 */
class CsWidgetsTest {

	/** The style given to a text area names its style class; it does not become the area's label. */
	@Test
	void aTextAreaStyleIsNotItsLabel() {
		PropTextArea prop = new PropTextArea("note", IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT,
				false, true, true, false, null, "MultiLineTextLabel", null);
		assertNull(((CsTextArea) prop.getWidget()).getLabel2());
	}

	/** A node moved to another parent of the same tree stays in the tree under its new parent. */
	@Test
	void aNodeMovedWithinATreeStaysInIt() {
		CsTree tree = new CsTree("tree", CsTree.Size.DEFAULT, CsTree.Size.DEFAULT);
		CsTreeNode<String> a = new CsTreeNode<>("a", "A");
		CsTreeNode<String> b = new CsTreeNode<>("b", "B");
		CsTreeNode<String> c = new CsTreeNode<>("c", "C");
		tree.getRootNode().addChildren(new CsTreeNode<?>[] { a, b });
		a.addChild(c);

		b.addChild(c);

		assertSame(c, tree.getNode("c"));
		assertSame(b, c.getParent());
		assertArrayEquals(new CsTreeNode<?>[0], a.getChildren());
	}

	/** A node's own menu shows while it is selected; another node selected after it, with no menu of its own, has none. */
	@Test
	void aSelectedNodesMenuDoesNotPassToTheNextSelection() {
		CsTree tree = new CsTree("tree", CsTree.Size.DEFAULT, CsTree.Size.DEFAULT);
		CsTreeNode<String> a = new CsTreeNode<>("a", "A");
		CsTreeNode<String> b = new CsTreeNode<>("b", "B");
		tree.getRootNode().addChildren(new CsTreeNode<?>[] { a, b });
		a.setMenuManager(new CsMenuManager());

		tree.selectTags("a");
		tree.selectTags("b");

		assertNull(tree.getMenuManager());
		assertNull(b.getMenuManager());
	}

	/** A code area asked for disabled is not enabled. */
	@Test
	void aCodeAreaMadeDisabledIsNotEnabled() {
		CsCodeArea area = new CsCodeArea("code", 10, false, null, true, true, true, 0);
		assertFalse(area.isEffectivelyEnabled());
	}

	/** A shown text field made read-only and then enabled is enabled (read-only), not disabled. */
	@Test
	void aReadOnlyTextFieldEnabledIsEnabled() {
		CsStandaloneUI.INSTANCE.startGuiThread();
		CsTextField field = new CsTextField("length", CsTextField.Width.MEDIUM, "2.5");
		CsWindow window = new CsWindow("beam", "Beam") {
			@Override
			public void createContents(CsGridPanel panel) {
				panel.addWidget(field, 0, 0);
			}
		};
		window.show();
		List<String> texts = new ArrayList<>();
		CsToolkitDisplay.getInstance().removeRunnable(() -> {
			field.setEditable(false);
			field.setEnabled(true);
			for (Shell shell : Display.getCurrent().getShells()) {
				collectTexts(shell, texts);
			}
			window.dispose();
		});
		assertEquals(List.of("2.5 enabled, editable false"), texts);
	}

	private static void collectTexts(Composite parent, List<String> texts) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				texts.add(((Text) c).getText() + (c.isEnabled() ? " enabled" : " disabled") + ", editable " + ((Text) c).getEditable());
			} else if (c instanceof Composite) {
				collectTexts((Composite) c, texts);
			}
		}
	}
}

package com.zentaria.widgets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.propwidgets.PropTextArea;

import org.junit.jupiter.api.Test;

/**
 * Widgets as built before they are shown: their settings and their place in a tree.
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
}

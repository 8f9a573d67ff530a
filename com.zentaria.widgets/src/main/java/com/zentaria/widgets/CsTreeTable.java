/*
 * Single-selection tree widget that turns on auto-expand when constructed; adding a node just
 * passes through to the base tree.
 */
package com.zentaria.widgets;

public class CsTreeTable extends CsTree
{
	public CsTreeTable(String tag, Size minimumSize, Size preferredSize)
	{
		super(tag, minimumSize, preferredSize, SelectionMode.SINGLE);
		
		// always expand tree table items
		setAutoExpand(true);
	}

	@Override
	void addNode(CsTreeNode<?> node, CsTreeNode<?> parent)
	{
		super.addNode(node, parent);
	}
}

package com.zentaria.widgets.events;

/**
 * The interface class for listening to expand events in tree widgets.
 */
public interface ICsTreeExpandListener {

	/**
	 * A method invoked when a node in a tree is expanded.
	 * @param evt A CsTreeExpandCollapseEvent object describing the event source
    *            and the expanded node.
    */
   public void treeExpanded(CsTreeExpandCollapseEvent evt);

   /**
    * A method invoked when a node in a tree is collapsed.
    * @param evt A CsTreeExpandCollapseEvent object describing the event source
    *            and the collapsed node.
    */
   public void treeCollapsed(CsTreeExpandCollapseEvent evt);
}

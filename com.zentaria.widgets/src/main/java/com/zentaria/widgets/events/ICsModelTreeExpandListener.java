package com.zentaria.widgets.events;

/**
 * Tree expand listener for model trees, taking the model tree event type instead of the plain tree
 * event.
 */
public interface ICsModelTreeExpandListener {

	/**
	 * A method invoked when a node in a model tree is expanded.
	 * @param evt A CsModelTreeExpandCollapseEvent object describing the event.
    */
   public void treeNodeExpanded(CsModelTreeExpandCollapseEvent evt);

   /**
    * A method invoked when a node in a model tree is collapsed.
    * @param evt A CsModelTreeExpandCollapseEvent object describing the event.
    */
   public void treeNodeCollapsed(CsModelTreeExpandCollapseEvent evt);
}

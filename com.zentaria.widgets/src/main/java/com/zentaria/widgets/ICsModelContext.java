/*
 * Interface for a selection context. It exposes a current context object and selection, plus a
 * separate tree context and tree selection, the latter also as a string-keyed map. It lets callers
 * set the context in several ways, check whether a context can be set, register context listeners
 * and build context menus.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.events.ICsModelContextListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.List;
import java.util.Map;

public interface ICsModelContext {
   Object getContext();

   List<Object> getSelection();

   Object getTreeContext();

   List<Object> getTreeSelection();

   Map<String, Object> getTreeSelectionMap();

   void setContext(Object context);

   void setContext(List<Object> contexts);

   void setContextAndSetFocus(Object context);

   void setPassiveContext(Object context);

   boolean canSetContext(Object context);

   void setTreeSelection(List<Object> selection);

   CsMenuManager createAndEnsureThatActionManagerCanGetContextMenuActions();

   CsMenuManager createContextMenuForCurrentSelection();

   void addContextListener(ICsModelContextListener listener);

   void removeContextListener(ICsModelContextListener listener);

   String getDocMarker();
}

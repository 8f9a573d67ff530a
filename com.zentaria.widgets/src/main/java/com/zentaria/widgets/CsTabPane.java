/*
 * Manages tabs identified by string tags, keeping each tab's widget, title, closable and visible
 * flags, plus the selected tag. Programmatic changes and toolkit tab events both pass through
 * updateSelection, which sets selectedTag, records state and notifies tab listeners. With deferred
 * selection, toolkit changes are turned back to the current tab unless suppressNextSelection lets
 * one through.
 */
package com.zentaria.widgets;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.events.CsTabEvent;
import com.zentaria.widgets.events.ICsTabListener;
import com.zentaria.widgets.interfaces.ICsTabEventSource;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.ITabHandler;
import com.zentaria.widgets.tk.interfaces.ITkTabbedPane;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CsTabPane extends CsContainer implements ICsTabEventSource {

  /**
   * Order matches the child widgets and the toolkit tab indices, so an index found by tag is used
   * directly with getChild; the maps below use the same tags as keys.
   */
  private ArrayList<String> tabTags = new ArrayList<String>();
  private Map<String, String> tabTitles = new HashMap<String, String>();
  private Map<String, Boolean> tabClosable = new HashMap<String, Boolean>();
  private Map<String, Boolean> tabVisible = new HashMap<String, Boolean>();

  private String selectedTag = null;
  private ArrayList<ICsTabListener> tabListeners = new ArrayList<ICsTabListener>();

  /**
   * deferSelection makes updateSelection undo selection changes; inSelectionUpdate blocks re-entry
   * while it resets the toolkit index; skipNextSelection exempts one call and is cleared after
   * each.
   */
  private boolean deferSelection = false;
  private boolean inSelectionUpdate = false;
  private boolean skipNextSelection = false;

  CsTabPane(final String tag) {
    super(tag);
  }

  @Override
  protected ITkWidget createTkWidget() {
    return this.widgetFactory.createTabbedPane();
  }
  
  @Override
  protected void applyProperties() {
    super.applyProperties();

    // A selection made before initialization is pushed to the toolkit here.
    if (selectedTag != null) {
      getTkTabbedPane().setSelectedIndex(indexOfTag(selectedTag));
    }
  }
  
  @Override
  protected void registerHandlers() {
    super.registerHandlers();
    
    getTkTabbedPane().setTabHandler(new ITabHandler(){
      @Override
      public void tabSelected() {
        dispatching = true;
        updateSelection(getTkTabbedPane().getSelectedIndex());
        dispatching = false;        
      }
    });
  }
  
  @Override
  protected void clearHandlers(){
    super.clearHandlers();
    
    getTkTabbedPane().setTabHandler((ITabHandler)null);
    // Listeners are dropped along with the handler and must be added again afterwards.
    tabListeners.clear();
  }

  protected ITkTabbedPane getTkTabbedPane() {
    return (ITkTabbedPane) getTkWidget();
  }

  protected void updateSelection(int selectIndex) {
    try {
      // Resetting the toolkit index may fire tabSelected again; inSelectionUpdate makes such a
      // nested call do nothing.
      if (deferSelection && !skipNextSelection) {
        // Selection is deferred; restore the tab pane to the selected tab.
        if (!inSelectionUpdate) {
          inSelectionUpdate = true;
          try {
            getTkTabbedPane().setSelectedIndex(indexOfTag(selectedTag));
          } finally {
            inSelectionUpdate = false;
          }
        }
      } else {
        String oldTag = selectedTag;
        String tag;
  
        // A negative index means no tab is selected. Example: tags [a, b], selectedTag a, index 1
        // gives tag b and an event (a, b).
        if (selectIndex >= 0) {
          // Look up the tag by the tabbed pane index.
          tag = tabTags.get(selectIndex);
        } else {
          tag = null;
        }
  
        // Any change fires, including to or from null; the same tag again does nothing.
        if ((tag != null && !tag.equals(oldTag)) || (tag == null && oldTag != null)) {
          selectedTag = tag;
          recordState();
          fireTabSelectionChanged(oldTag, tag);
        }
      }
    } finally {
      // Runs on every path, so suppressNextSelection covers only the next call.
      skipNextSelection = false;
    }
  }

  @Override
  public void addTabListener(ICsTabListener l) {
    tabListeners.add(l);
  }

  @Override
  public void removeTabListener(ICsTabListener l) {
    tabListeners.remove(l);
  }

  protected void fireTabSelectionChanged(String oldTabTag, String newTabTag) {
    if (!areEventsSuspended()) {
      for (ICsTabListener listener : tabListeners) {
        CsTabEvent e = new CsTabEvent(this, oldTabTag, newTabTag);
        listener.tabSelectionChanged(e);
      }
    }
  }

  private int indexOfTag(String tag) {
    int i = tabTags.indexOf(tag);
    // Unknown tags, null included, end in FlException, so callers need no check of their own.
    if (i == -1) {
      // The tag of this tab pane is used in the message.
      throw new FlException("There_is_no_tab_with_name_X_in_tabbed_pane_Y#" + tag + "#"
          + getTag());
    }
    return i;
  }

  /**
   * Adds a tab with the specified tag, widget and title to this pane.
   * 
   * @param tag
   *          tag of the tab
   * @param w
   *          widget to place in the tab
   * @param title
   *          tab label
   * @param closable
   *          closable flag of the tab
   * @param visible
   *          visibility flag of the tab
   */
  public void addTab(String tag, CsWidget w, String title, boolean closable, boolean visible) {
    if (tag == null) {
      throw new IllegalArgumentException("The tag of the tab must not be null.");
    }
    if (title == null) {
      throw new IllegalArgumentException("The title of the tab  must not be null.");
    }

    // Duplicates are rejected before any state changes.
    if (tabTags.contains(tag)) {
      throw new IllegalArgumentException("Tab with tag '" + tag + "' already exists in tabbed pane "
          + getTag());
    }

    tabTags.add(tag);
    
    // The stored title is localized but not escaped; only the layout hint gets its ampersands
    // doubled.
    title = localize(title);
    tabTitles.put(tag, title);
    
    tabClosable.put(tag, closable);
    tabVisible.put(tag, visible);

    if(title != null)
      title = title.replace("&", "&&");
    w.setLayoutHints(title);
    addChild(w);
    registerTag(w);

    // A tab added after initialization is initialized at once.
    if(isInitialized()){
      w.initialize();
    }

    // The first tab added becomes the selected one.
    if (selectedTag == null) {
      selectTab(tag);
    }
  }

  /**
   * Sets the title of the tab with the specified tag.
   *
   * @param tag
   *          tag of the tab
   * @param title
   *          tab label
   */
  public void setTabTitle(String tag, String title) {
    if (!tabTitles.containsKey(tag)) {
      throw new IllegalArgumentException("Tab with tag '" + tag + "' does not exist in tabbed pane "
          + getTag());
    }

    title = localize(title);
    tabTitles.put(tag, title);
    CsWidget w = getTabWidget(tag);
    
    title = title.replace("&", "&&");
    w.setLayoutHints(title);
    
    // Once initialized, the toolkit child gets the new hint and the pane is asked to update it.
    if (isInitialized()) {
      w.getTkWidget().setLayoutHints(title);
      getTkWidget().updateChild(w.getTkWidget());
    }
  }

  /**
   * Removes the tab with the specified tag.
   *
   * @param tag
   *          tag of the tab
   */
  public void removeTab(String tag) {
    if (tag == null) {
      throw new IllegalArgumentException("The tag of the tab must not be null.");
    }

    int i = indexOfTag(tag);

    // Fetched before the tag is removed, while the index still matches the child list.
    CsWidget w = getChild(i);

    tabTags.remove(tag);
    tabTitles.remove(tag);
    tabClosable.remove(tag);
    tabVisible.remove(tag);

    w.dispose();
    removeChild(w);
    unregisterTag(w);

    // Once initialized, the toolkit's current index is read back to set the selection.
    if (isInitialized()) {
      updateSelection(getTkTabbedPane().getSelectedIndex());

    } else {
      // Select a different tab if this was selected.
      if (tag.equals(selectedTag)) {
        // This runs only if the removed tab was selected: with none left the selection clears,
        // otherwise the previous tab is chosen. Example: removing selected b (i = 1) from [a, b,
        // c] selects index 0, a; removing a (i = 0) selects the new index 0, b.
        if (tabTags.size() == 0) {
          // There are no tabs left
          updateSelection(-1);
        } else {
          // Choose a closer tab
          updateSelection(Math.max(i - 1, 0));
        }
      }
    }
  }

  public String getSelectedTag() {
    return selectedTag;
  }

  public void selectTab(String tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Tab tag must not be null.");
    }

    if (tag.equals(selectedTag)) {
      // This tab is already selected
      return;
    }

    // The toolkit index is set before updateSelection; with deferSelection on, updateSelection
    // restores the old tab unless suppressNextSelection was called first.
    int i = indexOfTag(tag);
    if(isInitialized())
      getTkTabbedPane().setSelectedIndex(i);
    
    updateSelection(i);
  }

  public boolean isTabEnabled(String tag) {
    CsWidget tabWidget = getTabWidget(tag);
    return tabWidget.isEffectivelyEnabled();
  }

  public void setTabEnabled(String tag, boolean enabled) {
    CsWidget tabWidget = getTabWidget(tag);
    tabWidget.setEnabled(enabled);
  }

  public String getTabTitle(String tag) {
    return tabTitles.get(tag);
  }

  public boolean isTabClosable(String tag) {
    // An unknown tag gives a null Boolean, so unboxing throws NullPointerException; isTabVisible
    // behaves the same.
    return tabClosable.get(tag).booleanValue();
  }

  public boolean isTabVisible(String tag) {
    return tabVisible.get(tag).booleanValue();
  }

  CsWidget getTabWidget(String tag) {
    int i = indexOfTag(tag);
    return getChild(i);
  }

  @Override
  protected RecorderCommand createCommand() {
    // Records the selected tag, which may be null.
    return new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
        RecorderStringCommand.RecordingType.TAB, getSelectedTag());
  }

  public void setDeferSelection(boolean value) {
    deferSelection = value;
  }
  
  public void suppressNextSelection() {
    skipNextSelection = true;
  }
  

}

/*
 * A boolean-choice widget that carries state from the widgets of the previously selected choice to
 * the matching widgets of the newly selected one. When a choice widget is added, its widget tree
 * is walked and each widget whose exact class has a registered SyncHandler is stored in a
 * SyncGroup, keyed by the handler class name plus the handler's key, under that choice key. On
 * refresh the selected key before and after the superclass refresh are compared, and each group
 * passes its new widget, the old widget or null, and the model to its handler. Handlers exist for
 * toolbar axis panels, message log widgets and nested AxisSyncPropWidgets.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropWidget;
import com.zentaria.propwidgets.PropWidgetContainer;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the widgets shown for the different choices of this widget in sync. Widgets are grouped by their type and key,
 * and when the selected choice changes, each group hands the state from the widget of the old choice over to the
 * widget of the new choice.
 * 
 */

public class AxisSyncPropWidget extends BooleanChoicePropWidget {

  /**
   * getType must return the exact runtime class to match, getKey decides which widgets of
   * different choices belong together, and copy must return a fresh instance because each group
   * works with its own copy.
   */
  public static interface SyncHandler<T> {
    abstract void apply(T value, T oldValue, Model model);

    Class<T> getType();

    String getKey(T value);

    SyncHandler<T> copy();
  }

  private static class AxisViewSyncHandler implements SyncHandler<ToolbarAxisPanel> {

    /**
     * Target axes already set up once by this handler instance; as each group gets its own copy,
     * this set is per group.
     */
    private Set<String> initializedAxes = new HashSet<String>();

    public AxisViewSyncHandler() {
    }

    @Override
    public void apply(ToolbarAxisPanel axisWidget, ToolbarAxisPanel oldAxisWidget, Model model) {

      ApplicationMainAxisView axisView = axisWidget.getAxis(); 
      ApplicationMainAxisView oldAxisView = oldAxisWidget != null ? oldAxisWidget.getAxis() : null; 

      // An axis that was set up before is skipped while its view is not initialized.
      if(initializedAxes.contains(axisView.getTargetAxis()) &&
          !axisView.isInitialized() ){
        return;
      }

      AppFeature rootFeature = model.modelData(); 

      axisView.getGraphicsData().setCurrentTarget(axisView.getTargetAxis());  

      String plotgroupNodePath = rootFeature.getString(axisView.getPropName()); 
      // When switching from another axis, the new axis moves to the view the old one was showing,
      // found by the tag of that view's original.
      if(oldAxisView != null){
        ViewBase oldView = oldAxisView.getCurrentView(); 
        if(oldView != null && oldView instanceof AppView){
          axisView.goToView(oldView.getOriginal().getTag(), false); 
        }
      }

      ModelEntity plotgroupNode = ModelEntityUtil.findEntity(null, model, plotgroupNodePath.split("/"), 1);  

      if(plotgroupNode instanceof ResultFeature ){
        ResultFeature plotgroupFeature = (ResultFeature) plotgroupNode; 

        plotgroupFeature.set("window", axisView.getTargetAxis() ); 

        // Holds the plot group's axislimits value; if it was false it is switched to true only for
        // the run and put back in the finally block, so the stored setting is restored even if run
        // throws. Without the property the value stays true and nothing is changed.
        boolean usesTransparentVolumes = true;

        if(plotgroupFeature.hasProperty("axislimits")){
          usesTransparentVolumes = plotgroupFeature.getBoolean("axislimits");
          if(!usesTransparentVolumes){
            plotgroupFeature.set("axislimits", true); 
          }
        }

        try {
          plotgroupFeature.run();
        } finally {
          if(!usesTransparentVolumes){
            plotgroupFeature.set("axislimits", usesTransparentVolumes);
          }
        }

        // The toolbar's legends toggle is set from showlegends only when both that property and
        // the showplotgrouplegends action exist.
        if(plotgroupFeature.hasProperty("showlegends") &&
            axisView.getActionManager().hasAction(new CsActionInfo("showplotgrouplegends"))){
          axisView.getActionManager().getAction("showplotgrouplegends")
          .setSelected(plotgroupFeature.getBoolean("showlegends"));  
        }          
      }

      axisView.refreshToolbar();
      axisView.renderCanvas();

      // Recording the axis here makes a later apply skip it while its view is not initialized.
      initializedAxes.add(axisView.getTargetAxis());
    }

    @Override
    public Class<ToolbarAxisPanel> getType() {
      return ToolbarAxisPanel.class;
    }

    @Override
    public String getKey(ToolbarAxisPanel value) {
      ApplicationMainAxisView axisView = value.getAxis();
      return axisView.getBaseTargetAxis();
    }

    @Override
    public SyncHandler<ToolbarAxisPanel> copy() {
      return new AxisViewSyncHandler();
    }

  }

  private static class WidgetSyncHandler implements SyncHandler<MessageLogViewWidget> {

    @Override
    public Class<MessageLogViewWidget> getType() {
      return MessageLogViewWidget.class;
    }

    @Override
    public void apply(MessageLogViewWidget newLog, MessageLogViewWidget oldLog, Model model) {
      if (oldLog != null) {
        newLog.copyLogFrom(oldLog);
      }
    }

    @Override
    public String getKey(MessageLogViewWidget value) {
      return value.getTag();
    }

    @Override
    public SyncHandler<MessageLogViewWidget> copy() {
      return new WidgetSyncHandler();
    }

  }

  private static class NestedSyncHandler implements SyncHandler<AxisSyncPropWidget> {

    @Override
    public Class<AxisSyncPropWidget> getType() {
      return AxisSyncPropWidget.class;
    }

    @Override
    public void apply(AxisSyncPropWidget newAxis, AxisSyncPropWidget oldAxis, Model model) {
      if (oldAxis != null) {
        // The outgoing nested widget stops syncing on its own refresh, and the incoming one is
        // re-enabled and synced to its own selected key at once.
        oldAxis.ignoreSync = true;
      }

      newAxis.ignoreSync = false;
      newAxis.syncAllGroups(newAxis.getSelectedKey());
    }

    @Override
    public String getKey(AxisSyncPropWidget value) {
      return value.getTag();
    }

    @Override
    public SyncHandler<AxisSyncPropWidget> copy() {
      return new NestedSyncHandler();
    }
  }

  /**
   * Lookups use the exact runtime class, so a subclass of a handled type is not synced unless it
   * is registered itself.
   */
  private static Map<Class<?>, SyncHandler<?>> handlersByClass = new HashMap<>();

  private static void registerHandler(SyncHandler<?> handler) {
    handlersByClass.put(handler.getType(), handler);
  }

  static {
    registerHandler(new AxisViewSyncHandler());
    registerHandler(new NestedSyncHandler());
    registerHandler(new WidgetSyncHandler());
  }

  private static class SyncGroup<T> {
    private final Map<String, T> valuesByKey = new HashMap<>();

    private final SyncHandler<T> handler;

    public SyncGroup(SyncHandler<T> handler) {
      this.handler = handler;
    }

    /**
     * A second widget with the same choice key replaces the first, so only the last one seen under
     * a choice is synced.
     */
    public void put(String key, T value) {
      valuesByKey.put(key, value);
    }

    public void applyChange(String newKey, String oldKey, Model model) {
      T oldValue = oldKey != null ?  valuesByKey.get(oldKey) : null;
      T newValue = newKey != null ?  valuesByKey.get(newKey) : null;

      // Nothing happens when the new choice has no widget in this group; the old value may be
      // null, which each handler checks for.
      if (newValue != null) {
        handler.apply(newValue, oldValue, model);
      }
    }

  }

  private HashMap<String, SyncGroup<?>> syncGroups = new HashMap<>();
  /**
   * Selected key captured at the start of refresh, before the superclass refresh changes it;
   * syncAllGroups compares the new key against it.
   */
  private String currentTarget = null;
  /**
   * Set on a nested widget whose parent choice is not shown, so its refresh neither updates
   * currentTarget nor syncs its groups.
   */
  private boolean ignoreSync = false;
  private boolean syncing = false;

  private Model model;
  
  public AxisSyncPropWidget(String key, String encoding, int options, boolean horizontal, Model model) {
    super(key, encoding, options, horizontal);
    this.model = model;
  }

  @Override
  public void refresh() {
    if(!ignoreSync){
      currentTarget = getSelectedKey();
    }
    super.refresh();

    if(!ignoreSync){
      syncAllGroups(getSelectedKey());
    }
  }

  @Override
  public void addChoiceWidget(final String key, CsWidget widget) {
    super.addChoiceWidget(key, widget);

    widget.applyOperation(new CsWidget.CsWidgetRecursiveOperation() {
      public void apply(CsWidget child) {
        syncValue(key, child);
      }

      public boolean shouldRecurse(CsWidget child) {
        return true;
      }

      /**
       * The child widgets of a property panel are synced. A nested AxisSyncPropWidget is not entered:
       * it is synced as a whole by its own handler (as a child of the panel holding it).
       */
      public boolean applyToPropPanel(IWidgetNode node) {
        if (node instanceof AxisSyncPropWidget) {
          return false;
        }
        if (node instanceof PropWidgetContainer) {
          for (PropWidget pw : (Collection<PropWidget>) (Collection) ((PropWidgetContainer) node).getChildWidgets()) {
            syncValue(key, pw);
          }
        }
        return true;
      }
    });
  }

  public void syncValue(String key, Object parent) {
    @SuppressWarnings("rawtypes")
    SyncHandler handler = handlersByClass.get(parent.getClass());

    if (handler != null) {
      syncTyped(key, handler, parent);
    }
  }

  public <S> void syncWithHandler(SyncHandler<S> handler, String key, S value) {
    String handlerKey = handler.getKey(value);

    String typeName = handler.getClass().getName();
    // Example: a message log tagged log1 gives
    // com.zentaria.guiapplication.view.AxisSyncPropWidget$WidgetSyncHandler->log1, so equal keys
    // from different handler types never share a group.
    String uniqueKey = typeName + "->" + handlerKey;

    SyncGroup<?> group = syncGroups.get(uniqueKey);

    if (group == null) {
      // The group gets a copy, not the registered handler, so per-group state such as
      // initializedAxes is not shared between groups.
      group = new SyncGroup<S>(handler.copy());

      syncGroups.put(uniqueKey, group);
    }

    applyToGroup(group, key, value);
  }

  private <S> void syncTyped(String key, SyncHandler<S> handler, Object parent) {
    syncWithHandler(handler, key, handler.getType().cast(parent));
  }

  private static <S> void applyToGroup(SyncGroup<S> group, String key, Object parent) {
    group.put(key, group.handler.getType().cast(parent));
  }

  private void syncAllGroups(String newTarget) {
    if (syncing)
      return;

    try {
      syncing = true; // prevent recursive calls of this method.

      if (!FlStringUtil.equals(newTarget, currentTarget)) {
        for (SyncGroup<?> syncGroup : syncGroups.values()) {
          syncGroup.applyChange(newTarget, currentTarget, model);
        }
      }
    } finally {
      syncing = false;
    }
  }

}

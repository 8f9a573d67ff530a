/*
 * Shows a settings window built from a window feature and hosts its graphics views, grouped by
 * base target axis. getGroups has the feature's WindowOperation build the form into an
 * AppFeatureWidgetFactory, then hands that factory's view states to every ApplicationViewManager.
 * Runtime errors from building and from showing are collected and thrown together as one
 * FlException at the end of preShow; only a clean preShow registers, initialises and resumes the
 * managers and marks the window shown. onHide and onKill clear that flag and unregister the
 * graphics, and dispose empties the map. Lookups by target axis scan the managers for one that
 * holds a view on that axis.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.operations.WindowOperation;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.runtime.ApplicationMenuProvider;
import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplicationSettingsWindowView extends FeatureViewInfo implements AppWindowView {
  /**
   * getGroups and createToolBars skip their feature work when this is null.
   */
  private final PropFeature feature;
  /**
   * Errors gathered in getGroups and preShow wait here until preShow reports them; the list is
   * cleared when they are thrown.
   */
  private List<Exception> errors = new ArrayList();
  /**
   * Keyed by base target axis; one manager holds every view added for that base axis.
   */
  private Map<String, ApplicationViewManager> graphicsByAxis = new HashMap();
  /**
   * Set only after a preShow that had no errors, and cleared by onHide and onKill; readValues uses
   * it to decide whether to suspend and resume the graphics.
   */
  private boolean shown;
  private boolean preview;

  public ApplicationSettingsWindowView(String tag, PropFeature feature) {
    super(tag, "Preview");
    this.feature = feature;
  }

  public PropFeature getWindowFeature() {
    return this.feature;
  }

  public void setDesktop(DesktopWindow desktopWindow) {
    super.setDesktop(desktopWindow);
    // setDesktop and setProperties both call bindDesktop because either may come first; the
    // binding takes effect once both are set.
    this.bindDesktop();
  }

  public void readValues() {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager viewManager;
    // The graphics stop following the views while the values are read (a shown window's only:
    // a hidden one's are suspended already) and follow them again after.
    while(iterator.hasNext()) {
      viewManager = (ApplicationViewManager)iterator.next();
      if (this.shown) {
        viewManager.getGuiViewHelper().onSuspend();
      }
    }

    super.readValues();
    iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      viewManager = (ApplicationViewManager)iterator.next();
      if (this.shown) {
        viewManager.getGuiViewHelper().onResume();
      }
    }

  }

  public void setProperties(IPropertyContext properties) {
    super.setProperties(properties);
    this.bindDesktop();
  }

  private void bindDesktop() {
    // The desktop is handed over only when the properties are a PropertyWidgetCache and the
    // desktop is an MphDesktopWindow.
    if(this.desktop != null && this.properties != null && this.properties instanceof PropertyWidgetCache && this.desktop instanceof MphDesktopWindow) {
      ((PropertyWidgetCache)this.properties).setDesktop((MphDesktopWindow)this.desktop);
    }

  }

  protected CsContentPanel createContentPanel() {
    CsContentPanel contentPanel = super.createContentPanel();
    Iterator iterator = this.graphicsByAxis.values().iterator();

    // Create the content panels of all graphics views up front
    while(iterator.hasNext()) {
      for (ApplicationMainAxisView v : ((ApplicationViewManager)iterator.next()).getViews()) {
        // Called for its effect of creating each view's content panel; the result is not used.
        v.getContentPanel();
      }
    }
    return contentPanel;
  }

  protected final FeatureGroup[] getGroups() {
    AppFeatureWidgetFactory pf;
    // The desktop's action manager is adopted if none has been set yet.
    if(this.getDesktop() != null && this.getActionManager() == null) {
      this.setActionManager(this.getDesktop().getActionManager());
    }

    pf = new AppFeatureWidgetFactory(new CsForm(this.getTag(), null), this,(MphDesktopWindow) this.getDesktop(), null);
    if(this.feature != null) {
      try {
        ((WindowOperation)this.feature.getOperation()).buildWindow(pf, this.feature);
        Iterator iterator = this.graphicsByAxis.values().iterator();

        while(iterator.hasNext()) {
          ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
          // Every manager receives all of the factory's view states, not only those for its own
          // axis.
          graphicsData.getGuiViewHelper().applyViewStates(pf.getViews().toArray(new ViewState[0]));
        }
      } catch (RuntimeException e) {
        this.errors.add(e);
      }
    }

    this.setUseFormHeader(pf.isUseFormHeader());
    return pf.getFeatureGroups().toArray(new FeatureGroup[0]);
  }

  /**
   * The window form's own form has no header of its own (the view's form holds it): where the
   * window form uses a header, the view's form shows its title.
   */
  public void setUseFormHeader(boolean useFormHeader) {
    if (useFormHeader) {
      this.getForm().setTitle(DialogTitles.translate(this.feature, this.feature.getString("title")));
    }
  }

  public String getSecondRowWindowDescription(){
    return "";
  }
  public void createToolBars(CsToolBarManager toolBarManager) {
    super.createToolBars(toolBarManager);
    if(this.feature != null) {
      PropFeature pfToolbar = PropFeatureUtil.findChild(this.feature, new IOperationID[]{AppOperationID.TOOLBAR_MENU});
      if(pfToolbar != null) {
        // Toolbar items come from the feature's TOOLBAR_MENU child, added under "settingstoolbar".
        ApplicationMenuProvider.addMenuItems(toolBarManager, null, pfToolbar.getFeature(), "settingstoolbar", false);
      }
    }

  }

  public boolean isShown() {
    return this.shown;
  }

  public void registerOnLoadEventHandler(Object eventHandler, Runnable runnable) {
    // The load handler runs at once; close handlers are not kept, so registering or removing one
    // has no effect.
    runnable.run();
  }

  public void registerOnCloseEventHandler(Object eventHandler, Runnable runnable) {
  }

  public void removeOnCloseEventHandler(Object eventHandler) {
  }

  public void doPreInit() {
    MainAxisView[] views = this.getMainAxisViews();
    int length = views.length;

    for(int i = 0; i < length; ++i) {
      MainAxisView av = views[i];
      // preInit reaches every view of every manager.
      av.preInit();
    }

  }

  public final void preShow() {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
      Iterator axisIterator = graphicsData.getViewTargets().iterator();

      while(axisIterator.hasNext()) {
        String axis = (String)axisIterator.next();

        try {
          // A failing axis is recorded and the loop moves on, so every other axis is still
          // prepared and updated.
          graphicsData.getView(axis).preShow();
          graphicsData.getAxisUpdater(axis).updateScene();
        } catch (RuntimeException e) {
          this.errors.add(e);
        }
      }
    }

    try {
      super.preShow();
    } catch (RuntimeException e) {
      this.errors.add(e);
    }

    if(this.errors.size() > 0) {
      // The first error becomes the cause and the others add their messages. For three errors, the
      // exception wraps the first and appends the second's and third's messages. Clearing the list
      // first means the next preShow starts empty.
      FlException exception = new FlException((Exception)this.errors.get(0));

      for(int i = 1; i < this.errors.size(); ++i) {
        exception.appendMessage(this.errors.get(i).getMessage());
      }

      this.errors.clear();
      throw exception;
    } else {
      iterator = this.graphicsByAxis.values().iterator();

      while(iterator.hasNext()) {
        ApplicationViewManager viewManager = (ApplicationViewManager)iterator.next();
        // Managers are registered here and unregistered in disposeGraphics, which onHide and
        // onKill call.
        viewManager.register();
        // The views are readied and the current one shown (again, after a hide suspended them).
        viewManager.getGuiViewHelper().init();
        viewManager.getGuiViewHelper().finishInit();
        viewManager.getGuiViewHelper().onResume();
      }

      // After a failed preShow this flag keeps its earlier value.
      this.shown = true;
    }
  }

  public void onFocus() {
    super.onFocus();
    MainAxisView[] views = this.getMainAxisViews();
    int length = views.length;

    for(int i = 0; i < length; ++i) {
      MainAxisView av = views[i];
      av.onFocus();
    }

  }

  public void onHide() {
    // The flag is cleared first, so a readValues during hiding neither suspends nor resumes the
    // graphics.
    this.shown = false;
    this.disposeGraphics();
    // Each step below runs in its own try, so one failure does not stop the rest; only the first
    // failure is rethrown, after all steps have run.
    RuntimeException failure = null;

    try {
      Iterator iterator = this.graphicsByAxis.values().iterator();

      while(iterator.hasNext()) {
        ApplicationViewManager viewManager = (ApplicationViewManager)iterator.next();
        viewManager.getGuiViewHelper().onSuspend();
      }
    } catch (RuntimeException e) {
      failure = e;
    }

    try {
      MainAxisView[] views = this.getMainAxisViews();
      int length = views.length;

      for(int i = 0; i < length; ++i) {
        MainAxisView av = views[i];
        av.onHide();
      }
    } catch (RuntimeException e) {
      if(failure == null) {
        failure = e;
      }
    }

    try {
      super.onHide();
    } catch (RuntimeException e) {
      if(failure == null) {
        failure = e;
      }
    }

    try {
      Iterator iterator = this.graphicsByAxis.values().iterator();

      while(iterator.hasNext()) {
        ApplicationViewManager viewManager = (ApplicationViewManager)iterator.next();
        // The current view of each manager is hidden last, after the superclass has handled the
        // hide.
        viewManager.getGuiViewHelper().hideCurrentView();
      }
    } catch (RuntimeException e) {
      if(failure == null) {
        failure = e;
      }
    }

    if(failure != null) {
      throw failure;
    }
  }

  private void disposeGraphics() {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
      graphicsData.unregister();
    }

  }

  public void onKill() {
    this.shown = false;
    this.disposeGraphics();
    // Unlike onHide, a failure in any of these steps stops the ones after it.
    super.onKill();
    MainAxisView[] views = this.getMainAxisViews();
    int length = views.length;

    for(int i = 0; i < length; ++i) {
      MainAxisView av = views[i];
      av.onKill();
    }

  }

  public void dispose() {
    super.dispose();
    Iterator iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
      graphicsData.dispose();
    }

    // After clearing, lookups by axis throw and hasTargetAxis returns false.
    this.graphicsByAxis.clear();
  }

  public boolean hasTargetAxis(String axisTag) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    // Stops at the first manager that has a view on the axis and returns false when none does.
    do {
      if(!iterator.hasNext()) {
        return false;
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(axisTag));

    return true;
  }

  public MainAxisView getMainAxisView(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        // Every lookup by target axis does this same scan and throws IllegalArgumentException when
        // no manager holds the axis.
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    return graphicsData.getView(targetAxis);
  }

  public MainAxisView[] getMainAxisViews() {
    ArrayList axisViews = new ArrayList();
    Iterator iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
      axisViews.addAll(graphicsData.getViews());
    }

    return (MainAxisView[])axisViews.toArray(new MainAxisView[axisViews.size()]);
  }

  public void addMainAxisView(String name, ApplicationMainAxisView v) {
    ApplicationViewManager graphicsData = this.graphicsByAxis.get(v.getBaseTargetAxis());
    if(graphicsData == null) {
      // The first view on a base axis creates the manager with the given name; later views only
      // join it, and their name is ignored.
      graphicsData = new ApplicationViewManager(v.getBaseTargetAxis(), this, (MphDesktopWindow)this.getDesktop(), name);
      this.graphicsByAxis.put(v.getBaseTargetAxis(), graphicsData);
    }

    graphicsData.addView(v);
  }

  public String getNextTargetAxisSuffix(String baseTargetAxis) {
    ApplicationViewManager graphicsData = this.graphicsByAxis.get(baseTargetAxis);
    // Returns "" for a base axis with no manager yet; otherwise "%$" plus the current view count,
    // e.g. two views give "%$2".
    return graphicsData == null?"":"%$" + graphicsData.getViews().size();
  }

  public GuiModelInfo getGuiModelInfo(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    // The axis updater's update state serves as the GUI model info.
    return graphicsData.getAxisUpdater(targetAxis).getUpdateState();
  }

  public SelectionManager getSelectionManager(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    return graphicsData.getSelectionManager();
  }

  public SelectionManager[] getSelectionManagers() {
    ArrayList selectionManagers = new ArrayList();
    Iterator iterator = this.graphicsByAxis.values().iterator();

    while(iterator.hasNext()) {
      ApplicationViewManager graphicsData = (ApplicationViewManager)iterator.next();
      // One selection manager per manager, in the map's iteration order.
      selectionManagers.add(graphicsData.getSelectionManager());
    }

    return (SelectionManager[])selectionManagers.toArray(new SelectionManager[selectionManagers.size()]);
  }

  public ApplicationViewManager getGraphicsData(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    return graphicsData;
  }

  public GuiEventManager getGuiEventManager(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    return graphicsData.getGuiEventManager();
  }

  public SceneUpdateHandler getGraphicsUpdateManager(String targetAxis) {
    Iterator iterator = this.graphicsByAxis.values().iterator();

    ApplicationViewManager graphicsData;
    do {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException("No graphics with the target axis \' " + targetAxis + "\'.");
      }

      graphicsData = (ApplicationViewManager)iterator.next();
    } while(!graphicsData.hasView(targetAxis));

    return graphicsData.getAxisUpdater(targetAxis);
  }

  public Property getRealProperty(String propName) {
    IPropertyContext properties = this.getProperties();
    // Returns null when there are no properties or no property of that name.
    return properties != null?properties.getPropertyGroup().getFromAllProperty(propName):null;
  }

  public void setRealProperty(String propName, String value) {
    IPropertyContext properties = this.getProperties();
    if(properties != null) {
      Property prop = properties.getPropertyGroup().getFromAllProperty(propName);
      if(prop != null) {
        // A missing property or property context makes this a no-op.
        prop.set(value);
      }
    }

  }

  public void addCacheHandler(PropAnnotationInfo.CacheAnnotation.CacheHandler handler) {
  }

  public void setPreview(boolean preview) {
    this.preview = preview;
  }

  public boolean isPreview() {
    return this.preview;
  }

  public boolean isGraphicsSupported() {
    // Always false for this window view.
    return false;
  }

  public AppFeature getAppFeature() {
    return this.feature.getModel().modelData();
  }

  public boolean isSectionGroups() {
    return true;
  }

  public LifeCycleEventManager getLifeCycleEventManager() {
    // This view has no life-cycle event manager; any call throws.
    throw new UnsupportedOperationException();
  }
}

/*
 * Declares what an application window view offers on top of a graphics host: graphics data and
 * update managers looked up by a dependency tag, the window and application features, tag-keyed
 * load and close handlers, read and write access to properties by name, and main axis views keyed
 * by a tag hash. It also carries a lifecycle event manager with its listener type. The one default
 * method with real logic, createPropPanel, picks the panel widget from the window feature's layout
 * mode.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guigraphics.GraphicsHost;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsWidget;

public interface AppWindowView extends GraphicsHost {
  ApplicationViewManager getGraphicsData(String depTag);

  SceneUpdateHandler getGraphicsUpdateManager(String depTag);

  PropFeature getWindowFeature();

  DesktopWindow getDesktop();

  AppFeature getAppFeature();

  boolean isShown();

  void registerOnLoadEventHandler(Object tag, Runnable eventHandler);

  /**
   * Handlers are keyed by tag, and removeOnCloseEventHandler takes only the tag, so the tag alone
   * identifies a close handler when it is removed.
   */
  void registerOnCloseEventHandler(Object tag, Runnable eventHandler);

  void removeOnCloseEventHandler(Object tag);

  Property getRealProperty(String propName);

  void setRealProperty(String propName, String val);

  void addCacheHandler(PropAnnotationInfo.CacheAnnotation.CacheHandler handler);

  boolean isGraphicsSupported();

  boolean isSectionGroups();

  IPropertyContext getProperties();

  /**
   * Views count as visible by default unless an implementation overrides this.
   */
  default boolean isDefaultVisible() {
    return true;
  }

  boolean isPreview();

  void addMainAxisView(String tagPyHash, ApplicationMainAxisView axisView);

  String getNextTargetAxisSuffix(String tagPyHash);

  interface LifeCycleEventManager {
    void addListener(LifeCycleListener lifelec);

    void removeListener(LifeCycleListener lifelec);

    void setSuspended(boolean suspended);
  }

  LifeCycleEventManager getLifeCycleEventManager();
  
  /**
   * Both branches name the widget after the window feature's "%form" property and give it the same
   * tag and style settings; only the widget class differs. For example, a tag of "main" gives the
   * widget tag "main_proppanel".
   */
  default CsWidget createPropPanel(String tag) {
    final var contingencyTag = tag + "_proppanel";
    // In "sketch" layout the label widget is used as is; any other layout mode gets an icon widget
    // (a size grid around it, which needs a form builder's preview mode, was built and thrown away:
    // it is left out).
    final boolean wrapWithGrid = "sketch".equals(this.getWindowFeature().getString("layoutMode"));
    CsContainer propLabelWidget;
    if (wrapWithGrid) {
      final var widget = new PropLabelWidget2(ApplicationUtil.getPropName(this.getWindowFeature(), "%form"), contingencyTag, null);
      widget.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(319));
      propLabelWidget = widget;
    } else {
      final var widget = new PropIconWidget(ApplicationUtil.getPropName(this.getWindowFeature(), "%form"), contingencyTag, null);
      widget.setStyleAspects(new PropAnnotationInfo.StyleAspects.Settings(319));
      propLabelWidget = widget;
    }
    return propLabelWidget;
  }

  /**
   * Callbacks for window lifecycle events. Most of them receive the event manager that delivered
   * them, but onVisibilityChange receives only the new visibility.
   */
  interface LifeCycleListener {
    void onOpen(LifeCycleEventManager evman);

    void onStateChange(LifeCycleEventManager evman, boolean shown, boolean focus);

    void onVisibilityChange(boolean visible);

    void onClose(LifeCycleEventManager evman);

    void onLoad(LifeCycleEventManager evman);

    void onShow(LifeCycleEventManager evman);

    void onHide(LifeCycleEventManager evman);
  }
}

package com.zentaria.gui.views.viewfeatures;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.WidgetSection;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.ICsSectionVisibilityListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of settings shown as one section of a feature's settings view; the operations of the
 * model's features hand them out through getFeatureGroups. While the view shows a feature, the
 * group's widgets are bound to the feature's properties (setProperties to clearProperties).
 */
public class FeatureGroup implements Feature
{
  private final String tag;
  private String title;
  private int positionWeight;
  private CsWidget widget;
  private boolean visible = true;
  private final boolean expandable;
  private boolean expanded;
  private boolean expanderHidden;
  private boolean useSharedSizeGroup;
  private PropPanel contentPanel;
  private CsMenuManager sectionToolBarManager = new CsMenuManager();
  private CsActionManager sectionActionManager;
  private DesktopWindow desktop;
  private final List<ICsSectionVisibilityListener> visibilityListeners = new ArrayList<ICsSectionVisibilityListener>();

  /**
   * @param widget the group's content
   * @param expandable whether the section can be closed and opened
   * @param expanded whether the section is open at first
   */
  public FeatureGroup(String tag, String title, CsWidget widget, boolean expandable, boolean expanded)
  {
    this.tag = tag;
    this.title = title;
    this.widget = widget;
    this.expandable = expandable;
    this.expanded = expanded;
    this.sectionActionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.SECTION, tag + "_section"));
  }

  /** A section whose content is set afterwards (setContentPanel). */
  public FeatureGroup(String tag, String title, boolean expandable, boolean expanded)
  {
    this(tag, title, null, expandable, expanded);
  }

  /** An open section that can be closed. */
  public FeatureGroup(String tag, String title, CsWidget widget)
  {
    this(tag, title, widget, true, true);
  }

  public String getTag()
  {
    return tag;
  }

  public String getTitle()
  {
    return title;
  }

  /** The section's title, shown in its header. */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /** Where the section stands among the view's sections; lower weights first. */
  public int getPositionWeight()
  {
    return positionWeight;
  }

  public void setPositionWeight(int positionWeight)
  {
    this.positionWeight = positionWeight;
  }

  public boolean isExpanded()
  {
    return expanded;
  }

  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }

  /** Whether the section can be closed and opened; false when its expander is hidden. */
  public boolean isExpandable()
  {
    return expandable && !expanderHidden;
  }

  /** Hides the section's expander: the section stays as it is. */
  public void hideExpander(boolean hide)
  {
    this.expanderHidden = hide;
  }

  /** Whether the section's columns share their widths with the other sections of the view. */
  public boolean isUseSharedSizeGroup()
  {
    return useSharedSizeGroup;
  }

  public void setUseSharedSizeGroupInWPF(boolean useSharedSizeGroup)
  {
    this.useSharedSizeGroup = useSharedSizeGroup;
  }

  public boolean isVisible()
  {
    return visible;
  }

  /** Shows or hides the section; the visibility listeners are told. */
  public void setVisible(boolean visible)
  {
    this.visible = visible;
    for (ICsSectionVisibilityListener l : new ArrayList<ICsSectionVisibilityListener>(visibilityListeners))
      l.sectionVisibilityChanged(visible);
  }

  /**
   * Reads the values the section shows from the model again: the property widgets of its sections show their
   * properties' values (an evaluation's unit, a player's frame), but for the text field that has the focus, whose text
   * being typed Enter or leaving it sets; sections that show other values override it.
   */
  public void readValues()
  {
    for (WidgetSection section : getContentPanel().getSections())
      for (PropertyWidget w : section.getWidgets())
        if (!(w.getWidget() instanceof CsTextField && w.getWidget().isInitialized() && w.getWidget().hasFocus()))
          w.asContainer().refresh();
  }

  public void addVisibilityListener(ICsSectionVisibilityListener listener)
  {
    visibilityListeners.add(listener);
  }

  /** The section's tool bar and its actions. */
  public void setSectionToolBar(CsMenuManager menuManager, CsActionManager actionManager)
  {
    this.sectionToolBarManager = menuManager;
    this.sectionActionManager = actionManager;
  }

  /** The section's tool bar; its first top-level menu is shown above the content. */
  public CsMenuManager getSectionToolBarManager()
  {
    return sectionToolBarManager;
  }

  public CsActionManager getSectionActionManager()
  {
    return sectionActionManager;
  }

  /**
   * The panel holding the group's widget, made on first request; its tag (the section's in the view) is the group's
   * with "_section", as a property of the group may have the group's name (a plot group's window). A widget that is a
   * panel of property widgets is its first section, which setProperties binds, registered or not (a player's).
   */
  public PropPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new PropPanel(tag + "_section");
      // the content takes the section's width, which a table in it fills
      contentPanel.setGrowColumns(new int[] { 0 });
      contentPanel.addWidget(widget, 0, 0);
      if (widget instanceof PropPanel)
        contentPanel.addSection(new WidgetSection((PropPanel) widget));
    }
    return contentPanel;
  }

  /** Sets the group's content. */
  protected void setContentPanel(CsWidget widget)
  {
    this.widget = widget;
    this.contentPanel = null;
  }

  /** The desktop window whose settings view shows the group, or null before it is shown. */
  public DesktopWindow getDesktop()
  {
    return desktop;
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  /** Binds the group's widgets to the properties (of the feature the view shows). */
  public void setProperties(PropertyProvider properties)
  {
    for (WidgetSection section : getContentPanel().getSections())
      section.setProperties(properties);
  }

  /** Unbinds the group's widgets. */
  public void clearProperties(PropertyProvider properties)
  {
    for (WidgetSection section : getContentPanel().getSections())
      section.clearProperties();
  }

  /** Binds the group's form widgets to the property list of the view that shows the group; they show its values. */
  public void setProperties(IPropertyContext properties)
  {
    bind(widget, properties, true);
  }

  public void clearProperties(IPropertyContext properties)
  {
    bind(widget, properties, false);
  }

  /** Binds (or lets go of) the widget and the widgets in it to the property list, as a group's form widgets. */
  public static void bind(CsWidget widget, IPropertyContext properties, boolean bind)
  {
    if (widget instanceof IWidgetNode)
    {
      if (bind)
      {
        ((IWidgetNode) widget).bindContext(properties);
        ((IWidgetNode) widget).refreshValue();
      }
      else
        ((IWidgetNode) widget).unbindContext(properties);
    }
    if (widget instanceof CsContainer)
      for (CsWidget child : ((CsContainer) widget).getChildWidgets())
        bind(child, properties, bind);
  }

  /** Called when the view shows the group. */
  public void onShow()
  {
  }

  /** Called when the view no longer shows the group. */
  public void onHide()
  {
  }
}

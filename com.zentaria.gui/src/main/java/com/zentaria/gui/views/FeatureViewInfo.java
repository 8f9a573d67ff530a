package com.zentaria.gui.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A settings view of a model feature: its content panel holds a form, one per view id that shows it.
 */
public class FeatureViewInfo extends ViewDescriptor
{
  /** Which part of the documentation the view's help opens. */
  public enum HelpMode
  {
    WINDOW, TOOLS, STATISTICS
  }

  /** Null for the help of the feature itself. */
  private HelpMode helpMode;

  private Map<String, CsForm> forms = new HashMap<String, CsForm>();
  private final List<FeatureGroup> features = new ArrayList<FeatureGroup>();
  /** The groups whose visibility the view's current form follows. */
  private final Set<FeatureGroup> visibilityFollowed = new HashSet<FeatureGroup>();
  private CsActionManager formActionManager;
  private final CsMenuManager formToolBarManager = new CsMenuManager();
  private boolean toolBarsCreated;
  /** The tool bar of a settings view. */
  public static final String SETTINGS_TOOL_BAR = "settingstoolbar";

  public FeatureViewInfo(String tag, String description)
  {
    super(tag, "settings", description);
  }

  public FeatureViewInfo(String tag)
  {
    this(tag, tag);
  }

  /** The sections of the view, in the order they are shown. */
  public FeatureGroup[] getFeatures()
  {
    return features.toArray(new FeatureGroup[0]);
  }

  /** Adds the section after the sections of the same or a lower position weight. */
  public void addFeature(FeatureGroup feature)
  {
    int i = features.size();
    while (i > 0 && features.get(i - 1).getPositionWeight() > feature.getPositionWeight())
      i--;
    features.add(i, feature);
  }

  /** The sections bind their widgets to the property list. */
  @Override
  public void setProperties(IPropertyContext properties)
  {
    super.setProperties(properties);
    for (FeatureGroup feature : features)
      feature.setProperties(properties);
  }

  @Override
  public void clearProperties(IPropertyContext properties)
  {
    for (FeatureGroup feature : features)
      feature.clearProperties(properties);
    super.clearProperties(properties);
  }

  /** The actions of the form's tool bar, or null when the form has no tool bar. */
  public CsActionManager getFormActionManager()
  {
    return formActionManager;
  }

  public void setFormActionManager(CsActionManager formActionManager)
  {
    this.formActionManager = formActionManager;
  }

  /** The form's tool bar menus; the "settingstoolbar" menu is shown above the form. */
  public CsMenuManager getFormToolBarManager()
  {
    return formToolBarManager;
  }

  public HelpMode getHelpMode()
  {
    return helpMode;
  }

  public void setHelpMode(HelpMode helpMode)
  {
    this.helpMode = helpMode;
  }

  /** The form shown for the given view id; made on first request, titled with the window description. */
  public CsForm getForm(String viewID)
  {
    CsForm form = forms.get(viewID);
    if (form == null)
    {
      form = viewID.equals(getTag()) ? createForm() : new CsForm(viewID, getWindowDescription());
      forms.put(viewID, form);
    }
    return form;
  }

  /** The form of this view's own tag, the one its content panel shows. */
  public CsForm getForm()
  {
    return getForm(getTag());
  }

  /** Makes the form of this view's own tag; a view that shows another kind of form makes it here. */
  protected CsForm createForm()
  {
    return new CsForm(getTag(), getWindowDescription());
  }

  /** The panel of the view, made once (createContentPanel). */
  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
      contentPanel = createContentPanel();
    return contentPanel;
  }

  /**
   * Makes the panel holding the form of this view's own tag; the panel's own tag differs from the form's. The form
   * gets a section for each of the view's groups (getGroups), which become the view's sections.
   */
  protected CsContentPanel createContentPanel()
  {
    CsContentPanel panel = new CsContentPanel(tag + "_panel");
    final CsForm form = getForm(tag);
    // The form fills the view, and scrolls what it holds beyond the view's height.
    panel.setAlignment(CsGridPanel.FILL_BOTH);
    panel.addWidget(form, 0, 0);
    panel.fillBoth();
    for (final FeatureGroup group : getGroups())
    {
      group.setDesktop(desktop);
      // a group made with the panel binds to the properties set before it was made (a physics window's label)
      if (!features.contains(group) && features.add(group) && properties != null)
        group.setProperties(properties);
      // A section without tool bar menus gets no tool bar.
      boolean toolBar = !group.getSectionToolBarManager().getTopLevelMenus().isEmpty();
      addGroup(group, toolBar ? group.getSectionToolBarManager() : null);
      String section = group.getContentPanel().getTag();
      if (group.isExpandable() && !group.isExpanded())
        form.setSectionExpanded(section, false);
      if (!group.isVisible())
        form.setSectionVisible(section, false);
      if (visibilityFollowed.add(group))
        group.addVisibilityListener(visible -> {
          CsForm current = forms.get(tag);
          if (current != null)
            current.setSectionVisible(group.getContentPanel().getTag(), visible);
        });
    }
    return panel;
  }

  /**
   * Releases the view's widgets: each section lets go of its widgets' bindings to the view's properties, and the
   * view's panel and forms are made anew when it is next shown. Every section is released; the first
   * RuntimeException that one throws is returned, null when none does.
   */
  public RuntimeException releaseWidgets()
  {
    RuntimeException error = null;
    for (FeatureGroup feature : features)
    {
      try
      {
        if (properties != null)
          feature.clearProperties(properties);
      }
      catch (RuntimeException e)
      {
        if (error == null)
          error = e;
      }
    }
    contentPanel = null;
    forms.clear();
    return error;
  }

  /** The groups the view shows as its sections, in order: the sections added so far. */
  protected FeatureGroup[] getGroups()
  {
    return getFeatures();
  }

  /** Adds the group to the view's form as a section, with the menus of its tool bar (null for none). */
  protected void addGroup(FeatureGroup group, CsMenuManager menuManager)
  {
    getForm().addSection(group.getContentPanel(), group.getTitle() == null ? "" : group.getTitle(), group.isExpandable(),
      menuManager, menuManager != null ? group.getSectionActionManager() : null);
  }

  /** Whether each section of the view's form is expanded, by the section's tag. */
  public Map<String, Boolean> getSectionExpandedStates()
  {
    Map<String, Boolean> states = new HashMap<String, Boolean>();
    for (String section : getForm().getSectionTags())
      states.put(section, getForm().isSectionExpanded(section));
    return states;
  }

  /** Expands or collapses the sections of the view's form that the states name. */
  public void setSectionsExpandedStates(Map<String, Boolean> states)
  {
    for (String section : getForm().getSectionTags())
      if (states.containsKey(section))
        getForm().setSectionExpanded(section, states.get(section));
  }

  /** Called before the view's panel is made and shown. */
  public void doPreInit()
  {
  }

  /** Called when the view is no longer shown. */
  public void doOnHide()
  {
  }

  @Override
  public void preInit()
  {
    if (!toolBarsCreated)
    {
      toolBarsCreated = true;
      createToolBars(getToolBarManager());
    }
    doPreInit();
  }

  /** Adds the view's tool bars to the manager (once, before the view is first shown): the settings tool bar, which views fill. */
  public void createToolBars(CsToolBarManager toolBarManager)
  {
    if (toolBarManager.getToolBar(SETTINGS_TOOL_BAR) == null)
      toolBarManager.addToolBar(SETTINGS_TOOL_BAR);
  }

  /**
   * The view reads the values it shows before it is shown; the desktop's view part shows its settings tool bar (the
   * one shown before cleared first, so that the part's tool bar drops its items before it gets the new ones).
   */
  @Override
  public void preShow()
  {
    if (viewToolBarUpdater != null)
    {
      viewToolBarUpdater.updateToolBar(null);
      viewToolBarUpdater.updateToolBar(SETTINGS_TOOL_BAR);
    }
    readValues();
  }

  @Override
  public void onHide()
  {
    doOnHide();
  }

  /** Each section reads its values again. */
  @Override
  public void readValues()
  {
    for (FeatureGroup feature : features)
      feature.readValues();
  }

  /** Releases the view's widgets (their bindings to the view's properties go with them), then its panel and managers. */
  @Override
  public void dispose()
  {
    RuntimeException error = releaseWidgets();
    super.dispose();
    if (error != null)
      throw error;
  }
}

package com.zentaria.gui.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
  private boolean sectionsAdded;
  private final List<FeatureGroup> features = new ArrayList<FeatureGroup>();
  private CsActionManager formActionManager;
  private final CsMenuManager formToolBarManager = new CsMenuManager();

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

  public void addFeature(FeatureGroup feature)
  {
    features.add(feature);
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

  /** The panel holding the form of this view's own tag; the panel's own tag differs from the form's. */
  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(tag + "_panel");
      contentPanel.addWidget(getForm(tag), 0, 0);
    }
    return contentPanel;
  }

  /** The sections the view shows, in order: its features; a view that makes its own sections gives them here. */
  protected FeatureGroup[] getGroups()
  {
    return getFeatures();
  }

  /** Adds the group to the view's form as a section with the menu of its tool bar. */
  protected void addGroup(FeatureGroup group, CsMenuManager menuManager)
  {
    getForm().addSection(group.getContentPanel(), group.getTitle(), group.isExpandable(), menuManager,
        group.getSectionActionManager());
  }

  /** The view's form gets a section of each of its groups the first time the view is shown. */
  @Override
  public void preInit()
  {
    super.preInit();
    if (!sectionsAdded)
    {
      sectionsAdded = true;
      for (FeatureGroup group : getGroups())
        addGroup(group, group.getSectionToolBarManager());
    }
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

  /** Each section reads its values again. */
  @Override
  public void readValues()
  {
    for (FeatureGroup feature : features)
      feature.readValues();
  }

  @Override
  public void dispose()
  {
    forms.clear();
    super.dispose();
  }
}

package com.zentaria.guimph.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.internal.Selection;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.widgets.CsLabel;

/**
 * A settings section for the domains (geometry entities) a feature is active on: it shows the
 * selected entities, which the graphics selection sets.
 */
public class DomainFeatureGroup extends FeatureGroup
{
  private final DomainGroupInfo info;
  private final CsLabel entitiesLabel;

  public DomainFeatureGroup(DomainGroupInfo info)
  {
    this(info, new PropPanel(info.getName() + "_panel"));
  }

  private DomainFeatureGroup(DomainGroupInfo info, PropPanel panel)
  {
    super(info.getName(), info.getTitle(), panel, true, !info.isCollapsed());
    this.info = info;
    this.entitiesLabel = new CsLabel(info.getName() + "_entities", "");
    panel.addWidget(entitiesLabel, 0, 0);
  }

  public DomainGroupInfo getInfo()
  {
    return info;
  }

  /** The selection the section shows, or null. */
  protected Selection getSelection()
  {
    return null;
  }

  /** Shows the selection's entities again. */
  @Override
  public void readValues()
  {
    Selection selection = getSelection();
    int[] entities = selection == null ? new int[0] : selection.inputEntities();
    StringBuilder text = new StringBuilder();
    for (int e : entities)
      text.append(text.length() == 0 ? "" : " ").append(e);
    entitiesLabel.localizeIfNeeded("#" + text);
  }
}

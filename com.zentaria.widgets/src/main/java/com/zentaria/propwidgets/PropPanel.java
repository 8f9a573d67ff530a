package com.zentaria.propwidgets;

import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of property widgets in a grid. The span, indent and fill set last apply to the widgets
 * added after them; a settings section's panel also holds the sections whose widgets it binds.
 */
public class PropPanel extends CsContentPanel
{
  private final List<PropertyWidget> propertyWidgets = new ArrayList<PropertyWidget>();
  private final List<WidgetSection> sections = new ArrayList<WidgetSection>();
  private int columnSpan = 1;
  private int indent;
  private static int anonymousCount;

  /** A panel of the tag; one of an empty tag (a nested panel, found by no tag) gets an anonymous one. */
  public PropPanel(String tag)
  {
    super(tag.isEmpty() ? "anonymous_prop_panel_" + anonymousCount++ : tag);
  }

  /** A panel inside another: it adds no margins of its own. */
  public void makeNested()
  {
    clearMargins();
  }

  /** The columns that take the panel's extra width. */
  public void setGrowColumns(int[] columns)
  {
    stretchColumns(columns);
  }

  /** The number of columns the widgets added next span. */
  public void setColumnSpan(int columnSpan)
  {
    this.columnSpan = columnSpan;
  }

  /** The number of empty columns before the widgets added next. */
  public void setIndent(int indent)
  {
    this.indent = indent;
  }

  /** The fill or alignment (CsGridPanel's FILL_ and ALIGN_ values) of the widgets added next. */
  public void setFill(int fill)
  {
    setAlignment(fill);
  }

  public void addAt(CsWidget widget, int row, int column)
  {
    addSpanningWidget(widget, row, column + indent, 1, columnSpan);
  }

  public void addAt(PropWidget widget, int row, int column)
  {
    addAt(widget.getWidget(), row, column);
  }

  /** Adds the widget; the panel binds it to its properties. */
  public void addAt(PropertyWidget widget, int row, int column)
  {
    propertyWidgets.add(widget);
    addAt(widget.getWidget(), row, column);
  }

  /** The property widgets added to the panel. */
  public List<PropertyWidget> getBoundWidgets()
  {
    return propertyWidgets;
  }

  /** Adds the section of a panel that is none of its sections yet (a group's own panel is one from the start). */
  public void addSection(WidgetSection section)
  {
    if (sections.stream().noneMatch(s -> s.getPanel() == section.getPanel()))
      sections.add(section);
  }

  /** The sections whose widgets the panel binds to its properties. */
  public List<WidgetSection> getSections()
  {
    return sections;
  }

  /** The slider of the tag in the panel's sections, or null. */
  public CsSlider getSlider(String tag)
  {
    for (WidgetSection section : sections)
      for (PropertyWidget w : section.getWidgets())
        if (w.getTag().equals(tag))
          return (CsSlider) w.getWidget();
    return null;
  }
}

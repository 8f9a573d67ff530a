package com.zentaria.propwidgets;

import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

/**
 * A part of a form that shows a widget of its own in place of a placeholder: initWidget installs
 * the content once the component has a parent, refresh builds it again.
 */
public abstract class PropComponent extends PropWidgetBase implements PropNode
{
  private CsWidget content;
  private CsWidget parentWidget;

  protected PropComponent(String tag)
  {
    super(tag);
  }

  /** The widget shown; the placeholder until initWidget ran. */
  public CsWidget getWidget()
  {
    return content;
  }

  protected CsWidget getContent()
  {
    return content;
  }

  protected void setContent(CsWidget content)
  {
    this.content = content;
  }

  /** An empty label that stands for the content until it is made. */
  protected CsWidget createPlaceholder()
  {
    return new CsLabel(getTag() + "_placeholder", "");
  }

  /** The widget the component is placed in, or null before it is placed. */
  public CsWidget getParentWidget()
  {
    return parentWidget;
  }

  /** Registered in a panel (a widget, as a form's grid registers its property widgets), the component is placed in it. */
  @Override
  public void setParent(IWidgetNode parent)
  {
    super.setParent(parent);
    if (parent instanceof CsWidget)
      attach((CsWidget) parent);
  }

  /** Places the component in the widget and installs its content. */
  public void attach(CsWidget parent)
  {
    this.parentWidget = parent;
    initWidget();
    onPostInit();
  }

  /** Makes the widget the content of the component's place. */
  protected void attachContent(CsWidget widget)
  {
    setContent(widget);
  }

  /** Installs the real content. */
  public abstract void initWidget();

  /** Called after the content was installed. */
  protected void onPostInit()
  {
  }

  /** The content shows no value of the property: nothing to show or write back. */
  @Override
  protected void applyToWidget()
  {
  }

  @Override
  protected void applyUpdate()
  {
  }

  /** Builds the content again. */
  protected void refresh()
  {
    initWidget();
  }
}

package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.propwidgets.PropListBox;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsWidget;

/**
 * A property's list box in a panel of its own (the main widget), with margins round the list box.
 */
public class PropListBoxWidget extends PropListBox implements DialogListBox
{
  /** The panel that holds the list box. */
  protected CsGridPanel mainWidget;
  private int horizontalMargin;
  private int verticalMargin;

  public PropListBoxWidget(String tag, IAnnotation.WidgetSize width, IAnnotation.WidgetSize height)
  {
    super(tag, width, height);
  }

  /** Sets up the list box once it is made, before it goes into its panel. */
  protected void initWidget()
  {
  }

  @Override
  public CsWidget getWidget()
  {
    if (mainWidget == null)
    {
      super.getWidget();
      initWidget();
      mainWidget = new CsGridPanel();
      mainWidget.setHorizontalMargin(horizontalMargin);
      mainWidget.setVerticalMargin(verticalMargin);
      mainWidget.add(listBox, 0, 0);
    }
    return mainWidget;
  }

  public void setHorizontalMargin(int margin)
  {
    horizontalMargin = margin;
    if (mainWidget != null)
      mainWidget.setHorizontalMargin(margin);
  }

  public void setVerticalMargin(int margin)
  {
    verticalMargin = margin;
    if (mainWidget != null)
      mainWidget.setVerticalMargin(margin);
  }
}

package com.zentaria.propwidgets;

import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

/**
 * A label that shows the value of a property as text, or as an equation when the encoding is
 * LaTeX; the arguments are filled into the value's placeholders {0}, {1}, ...
 */
public class PropSymbolLabel extends PropElement
{
  private final PropSymbol.Encoding encoding;
  private final String[] args;
  protected CsWidget widget;

  public PropSymbolLabel(String tag, PropSymbol.Encoding encoding, String[] args)
  {
    super(tag);
    this.encoding = encoding;
    this.args = args;
  }

  public CsWidget getWidget()
  {
    if (widget == null)
      widget = encoding == PropSymbol.Encoding.LATEX ? new CsEquationLabel(getTag(), "") : new CsLabel(getTag(), "");
    return widget;
  }

  public void updateWidget()
  {
    String text = property.getString();
    for (int i = 0; args != null && i < args.length; i++)
      text = text.replace("{" + i + "}", args[i]);
    updateLabelText(text);
    updateAppearance(widget);
  }

  protected void updateLabelText(String text)
  {
    CsWidget w = getWidget();
    if (w instanceof CsEquationLabel)
      ((CsEquationLabel) w).localizeIfNeeded(text);
    else
      ((CsLabel) w).localizeIfNeeded(text);
  }

  /** Shows the label as the property's annotations say. */
  protected void updateAppearance(CsWidget w)
  {
    updateStyle(w);
  }
}

package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * A choice among the allowed values of a property, shown as a card panel: each choice may carry a
 * widget of its own (the settings of the chosen value), the card the property's value selects.
 */
public class PropChoiceWidget extends PropElement
{
  private final String display;
  private final int action;
  protected CsCardPanel cardPanel;
  /** Told the bound property each time its value selects a card. */
  private Consumer<PropertyBinding> changeHandler;

  /**
   * @param display the text shown beside the choice
   * @param action what choosing does beyond setting the value (0 for nothing)
   */
  public PropChoiceWidget(String tag, String display, int action)
  {
    super(tag);
    this.display = display;
    this.action = action;
  }

  public String getDisplay()
  {
    return display;
  }

  public int getAction()
  {
    return action;
  }

  /**
   * The card panel, a node of the form's widgets as the choice is (placed as its widget, in a grid or not): bound, it
   * binds the choice, which shows the card of its property's value, and again when the value changes.
   */
  public CsWidget getWidget()
  {
    if (cardPanel == null)
      cardPanel = new ChoicePanel();
    return cardPanel;
  }

  /** Adds the widget shown with the choice of the key, as the card of the key. */
  public void addChoiceWidget(String key, CsWidget widget)
  {
    getWidget();
    cardPanel.addCardWithoutSelect(key, widget);
  }

  public void setChangeHandler(Consumer<PropertyBinding> changeHandler)
  {
    this.changeHandler = changeHandler;
  }

  /** The values to choose from: the keys of the choices' widgets (the cards), as the property's value selects one. */
  public List<String> getChoices()
  {
    getWidget();
    return cardPanel.getCardTags();
  }

  public boolean isValidValue(String value)
  {
    return getChoices().contains(value);
  }

  /** The key of the choice shown (its card's), or null when none is. */
  public String getSelectedKey()
  {
    return cardPanel == null ? null : cardPanel.getSelectedTag();
  }

  /** Shows the card of the value (none for null or a value without a card). */
  public void selectValue(String value)
  {
    getWidget();
    if (value != null && cardPanel.hasCard(value))
      cardPanel.selectCard(value);
    else
      cardPanel.selectCard((String) null);
  }

  public void updateWidget()
  {
    getWidget();
    selectValue(property.getString());
    updateStyle(cardPanel);
    if (changeHandler != null)
      changeHandler.accept(property);
  }

  private class ChoicePanel extends CsCardPanel implements IWidgetNode
  {
    // SELECT_LAST, as the form builder's card panels of a card stack and of tiled or tabbed panes: the panel as large
    // as its largest card (no dynamic sizing to the card shown), so a tiled card's tiles get room.
    ChoicePanel()
    {
      super(PropChoiceWidget.this.getTag(), SELECT_LAST);
    }

    public void bindContext(IPropertyContext context)
    {
      addActionListener(context.getProperty(getSelection()));
      setPropertyList(context);
    }

    public void unbindContext(IPropertyContext context)
    {
      removeActionListener(context.getProperty(getSelection()));
      removePropertyList(context);
    }

    public void refreshValue()
    {
      PropChoiceWidget.this.refreshValue();
    }

    public void applyToProperty()
    {
    }

    public Collection<PropWidget> getChildWidgets2()
    {
      return new ArrayList<PropWidget>();
    }

    public void complete()
    {
    }
  }
}

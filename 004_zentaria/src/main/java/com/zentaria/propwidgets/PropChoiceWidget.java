package com.zentaria.propwidgets;

import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A choice among the allowed values of a property, shown in a combo box; choices may carry widgets
 * of their own (the settings of the chosen value).
 */
public class PropChoiceWidget extends PropElement implements ICsTriggerListener
{
  private final String display;
  private final int action;
  private final Map<String, CsWidget> choiceWidgets = new LinkedHashMap<String, CsWidget>();
  protected CsComboBox comboBox;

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

  public CsWidget getWidget()
  {
    if (comboBox == null)
    {
      comboBox = new CsComboBox(getTag());
      comboBox.addTriggerListener(this);
    }
    return comboBox;
  }

  /** Adds the widget shown with the choice of the key. */
  public void addChoiceWidget(String key, CsWidget widget)
  {
    choiceWidgets.put(key, widget);
  }

  /** The values to choose from: the allowed values of the property. */
  public List<String> getChoices()
  {
    if (property == null || property.getCheck() == null || property.getCheck().getAllowedValues() == null)
      return new ArrayList<String>();
    return new ArrayList<String>(Arrays.asList(property.getCheck().getAllowedValues()));
  }

  public boolean isValidValue(String value)
  {
    return getChoices().contains(value);
  }

  /** Shows the value as chosen (null for no choice) and only the widgets of that choice. */
  public void selectValue(String value)
  {
    getWidget();
    if (value != null)
      comboBox.setValue(value);
    for (Map.Entry<String, CsWidget> e : choiceWidgets.entrySet())
      e.getValue().setVisible(e.getKey().equals(value));
  }

  public void updateWidget()
  {
    getWidget();
    List<String> choices = getChoices();
    comboBox.setItems(choices.toArray(new String[0]), property.getCheck().getDescriptions());
    selectValue(property.getString());
    updateStyle(comboBox);
  }

  /** The chosen value is written to the property. */
  public void triggerActivated(CsTriggerEvent e)
  {
    if (property != null)
      property.set(comboBox.getValue());
  }
}

package com.zentaria.propwidgets;

/**
 * An action of a property widget's tool bar that works on the widget (a table's rows, for example):
 * the widget hands itself to the action while it shows it.
 */
public interface PropWidgetAware
{
  public void setTableWidget(PropWidget tableWidget);

  public void releaseTableWidget();
}

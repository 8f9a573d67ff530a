package com.zentaria.guimph.actions;

import com.zentaria.model.internal.PropFeature;

/**
 * The function that the function plot action ("function_plot") plots when no function node is
 * selected, for example for a report's image of it.
 */
public class FunctionPlot
{
  private static PropFeature function;

  /** The function set to plot, or null. */
  public static PropFeature getFunction()
  {
    return function;
  }

  /** Null to plot the selected function again. */
  public static void setFunction(PropFeature function)
  {
    FunctionPlot.function = function;
  }
}

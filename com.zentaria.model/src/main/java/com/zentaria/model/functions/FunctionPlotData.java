/*
 * Holds the settings for plotting a function: the function names, argument names and per-argument
 * lower and upper bounds fixed at construction, plus mutable display options. These options are an
 * optional marker position, dependent and extrapolated flags, title suffix, x-axis label,
 * resolution, height mode and argument and result units. The object computes nothing; producers
 * set the fields and a plotter reads them back. Arrays are stored and returned as given, so the
 * caller and this object share them.
 */
package com.zentaria.model.functions;

public class FunctionPlotData
{
  private final String[] name;
  private final String[] args;
  private final double[] lower;
  private final double[] upper;
  /**
   * Null means no marker.
   */
  private double[] markerPos = null;
  private boolean dependent = false;
  private boolean extrapolated = false;
  private String titleSuffix = null;
  private String xLabel = null;
  /**
   * Zero unless set; the code puts no range on it.
   */
  private int resolution = 0;
  private boolean displayArguments = false;
  /**
   * The only flag that starts true.
   */
  private boolean height = true;
  private String[] argUnits;
  private String funUnit;

  /**
   * Wraps a single function name in a one-element name array.
   */
  public FunctionPlotData(String name, String[] args, double[] lower, double[] upper)
  {
    this(new String[]{name}, args, lower, upper);
  }

  public FunctionPlotData(String[] name, String[] args, double[] lower, double[] upper)
  {
    this.name = name;
    this.args = args;
    this.lower = lower;
    this.upper = upper;
    // One unit slot per argument, each null until set, so args must not be null here.
    this.argUnits = new String[args.length];
  }

  public String[] getName()
  {
    return name;
  }

  public String[] getArgs()
  {
    return args;
  }

  public double[] getLower()
  {
    return lower;
  }

  public double[] getUpper()
  {
    return upper;
  }

  public void setDependent(boolean dependent)
  {
    this.dependent = dependent;
  }

  public boolean isDependent()
  {
    return dependent;
  }

  public void setMarkerPos(double[] markerPos)
  {
    this.markerPos = markerPos;
  }

  public double[] getMarkerPos()
  {
    return markerPos;
  }

  public void setExtrapolated(boolean extrapolated)
  {
    this.extrapolated = extrapolated;
  }

  public boolean isExtrapolated()
  {
    return extrapolated;
  }

  public void setTitleSuffix(String titleSuffix)
  {
    this.titleSuffix = titleSuffix;
  }

  public String getTitleSuffix()
  {
    return titleSuffix;
  }

  public void setXLabel(String xLabel)
  {
    this.xLabel = xLabel;
  }

  public String getXLabel()
  {
    return xLabel;
  }

  public void setResolution(int res)
  {
    this.resolution = res;
  }

  public int getResolution()
  {
    return resolution;
  }

  public void setHeight(boolean height)
  {
    this.height = height;
  }

  public boolean isHeight()
  {
    return height;
  }

  public String[] getArgUnits()
  {
    return argUnits;
  }

  /**
   * Replaces the whole array with no length check against args.
   */
  public void setArgUnits(String[] argUnits)
  {
    this.argUnits = argUnits;
  }

  public String getFunUnit()
  {
    return funUnit;
  }

  public void setFunUnit(String funUnit)
  {
    this.funUnit = funUnit;
  }

  public void setDisplayArguments(boolean dispArgs)
  {
    this.displayArguments = dispArgs;
  }

  public boolean isDisplayArguments()
  {
    return displayArguments;
  }
}

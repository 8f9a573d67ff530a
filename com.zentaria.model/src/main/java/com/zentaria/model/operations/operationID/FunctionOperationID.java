/*
 * Enumerates the function kinds, each with an ID string, a description key and a short name, and
 * exposes them as string arrays for listing, switching and menus. The ID string is the common
 * currency: toString, getID and id all return it, and isOfType compares against it. A static map
 * built once from every constant turns an ID back into a constant through fromID. ALL checks the
 * license on each call, so its result can differ between calls, while the other lists are fixed.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum FunctionOperationID
    implements IOperationID
{
  ANALYTIC("Analytic", "Analytic", "an"), 
  ELEVATION("Elevation", "Elevation_(DEM)", "elev"), 
  EXTERNAL("External", "External", "ext"), 
  GAUSSIANPULSE("GaussianPulse", "Gaussian_pulse", "gp"), 
  IMAGE("Image", "Image", "im"), 
  INTERPOLATION("Interpolation", "Interpolation", "int"), 
  MATLAB("MATLAB", "MATLAB", "extm"), 
  PIECEWISE("Piecewise", "Piecewise", "pw"), 
  RAMP("Ramp", "Ramp", "rm"), 
  RANDOM("Random", "Random", "rn"), 
  RECTANGLE("Rectangle", "Rectangle[function]", "rect"), 
  STEP("Step", "Step[function]", "step"), 
  TRIANGLE("Triangle", "Triangle[waveform]", "tri"), 
  WAVE("Wave", "Waveform", "wv"), 
  FUNCTIONSWITCH("FunctionSwitch", "Switch[function]", "sw");
  
  private final String idString;
  private final String descr;
  private final String shortName;
  public static final String[] NONE = new String[0];
  
  private FunctionOperationID(String idString, String descr, String shortName)
  {
    this.idString = idString;
    this.descr = descr;
    this.shortName = shortName;
  }
  
  @Override
  public String toString()
  {
    return this.idString;
  }
  
  public String getID()
  {
    return this.idString;
  }
  
  /**
   * Prefixes the ID as it stands, so RAMP yields "function_Ramp"; unlike the generated icon names,
   * the ID keeps its capitals here.
   */
  public String getMenuActionTag()
  {
    return "function_" + getID();
  }
  
  /**
   * Lists every constant's ID in declaration order, including MATLAB whether or not it is
   * licensed.
   */
  public static final String[] ALL_REGARDLESS_OF_LICENSE()
  {
    FlStringList list = new FlStringList();
    for (FunctionOperationID id : values()) {
      list.add(id.toString());
    }
    return list.toArray();
  }
  
  public static final String[] ALL()
  {
    FlStringList list = new FlStringList();
    for (FunctionOperationID id : values()) {
      // Every constant except MATLAB passes; MATLAB is kept only while the LLMATLAB license check
      // succeeds, so an unlicensed call returns 14 of the 15 IDs.
      if ((!MATLAB.equals(id)) || (LicenseCheck.hasLicense(LicenseType.LLMATLAB))) {
        list.add(id.toString());
      }
    }
    return list.toArray();
  }
  
  /**
   * Ten IDs; EXTERNAL, MATLAB, ELEVATION, IMAGE and FUNCTIONSWITCH are left out.
   */
  public static final String[] SWITCHABLE()
  {
    return new String[] { ANALYTIC.toString(), INTERPOLATION.toString(), PIECEWISE.toString(), GAUSSIANPULSE.toString(), RAMP.toString(), RECTANGLE.toString(), STEP.toString(), TRIANGLE.toString(), WAVE.toString(), RANDOM.toString() };
  }
  
  /**
   * The same 15 IDs as declared but reordered, and MATLAB appears here regardless of license.
   */
  public static String[] getMenuOrder()
  {
    return new String[] { ANALYTIC.toString(), INTERPOLATION.toString(), PIECEWISE.toString(), GAUSSIANPULSE.toString(), RAMP.toString(), RECTANGLE.toString(), STEP.toString(), TRIANGLE.toString(), WAVE.toString(), RANDOM.toString(), EXTERNAL.toString(), MATLAB.toString(), ELEVATION.toString(), IMAGE.toString(), FUNCTIONSWITCH.toString() };
  }
  
  @Override
  public String descr()
  {
    return this.descr;
  }
  
  @Override
  public String id()
  {
    return getID();
  }
  
  @Override
  public String shortName()
  {
    return this.shortName;
  }
  
  @Override
  public String getIcon()
  {
    switch (this)
    {
    case IMAGE: 
      return "function_image.png";
    case RECTANGLE: 
      return "function_tophat.png";
    case TRIANGLE: 
    case WAVE: 
    case STEP: 
    case RANDOM: 
    case RAMP: 
    case PIECEWISE: 
    case INTERPOLATION: 
    case GAUSSIANPULSE: 
    case ANALYTIC: 
      return "function_" + toString().toLowerCase(Locale.ENGLISH) + ".png";
    case MATLAB: 
      return "function_matlab.png";
    case EXTERNAL: 
      return "function_external.png";
    case ELEVATION: 
      return "function_elevation.png";
    case FUNCTIONSWITCH: 
      return "function_switch.png";
    }
    // Every constant has a case above, so this line runs only for a constant added without one; it
    // also gives the method the return after the switch that the compiler requires.
    return "function.png";
  }
  
  @Override
  public boolean isOfType(PropFeature feature)
  {
    // instanceof is false for null, so a null or non-function feature never matches, even if its
    // operation ID equals this ID.
    if ((feature instanceof FunctionFeature)) {
      if (getID().equals(feature.getOperationID())) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean isOfType(String id)
  {
    return getID().equals(id);
  }
  
  /**
   * The static block runs after all constants exist, so values() returns every one of them; the 15
   * IDs are distinct, so no put replaces another.
   */
  private static final Map<String, FunctionOperationID> idMap = new HashMap<>();
  static
  {
    for (FunctionOperationID id : values()) {
      idMap.put(id.getID(), id);
    }
  }
  
  /**
   * Returns null for an unknown or null ID.
   */
  public static FunctionOperationID fromID(String id)
  {
    return idMap.get(id);
  }
}

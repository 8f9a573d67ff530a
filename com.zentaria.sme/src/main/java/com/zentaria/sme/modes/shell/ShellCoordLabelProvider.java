/*
 * Supplies coordinate labels for shell physics features. With fixed labels it returns "t1","t2".
 * When the feature's coordinate system is set to local coordinates, it builds the labels from the
 * frame's coordinate names and "l". Every other case uses the base provider.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.util.CoordLabelProvider;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.methods.StringArrays;

public class ShellCoordLabelProvider
  extends CoordLabelProvider
{
  /**
   * Set only by the two-argument constructor; false leaves labels to the coordinate system
   * property.
   */
  private boolean useFixedLabels = false;
  
  public ShellCoordLabelProvider(FrameType frame) {
    super(frame);
  }
  
  public ShellCoordLabelProvider(FrameType frame, boolean useFixedLabels) {
    super(frame);
    this.useFixedLabels = useFixedLabels;
  }
  
  @Override
  public String[] getCoordLabels(ParameterContainer comp)
  {
    // Fixed labels win over the coordinate-system check, whatever that property holds.
    if (((comp instanceof PhysicsFeature)) && (useFixedLabels))
      return new String[] { "t1", "t2" };
    if ((comp instanceof PhysicsFeature))
    {
      PhysicsFeature rf = (PhysicsFeature)comp;
      // The final true is passed through to the property lookup; the result is compared with
      // LOCAL_COORDINATES by name.
      String formulation = ApplModeUtil.getPropertyValue(VariableDB.ApiRes.COORDINATE_SYSTEM.name(), rf, true);
      if (SolidDB.Res.LOCAL_COORDINATES.name().equals(formulation))
      {
        ApplMode appl = (ApplMode)rf.getApplmode().getApp();
        // Uses the space dimension of the frame given to the constructor, not the feature's own
        // frame.
        return StringArrays.appendToEach("l", appl.getSDim(frameType).getCoordNames());
      }
    }
    return super.getCoordLabels(comp);
  }
}

/*
 * Supplies default drawing settings for a symbol tied to one PhysicsFeature; subclasses can
 * override them. The defaults are: visible only if enabled, coordinate system shown,
 * centroid-of-source joint, and null for connector position and plane data. The reported selection
 * is the feature's selection, split by dimension.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;

import java.util.Arrays;

public abstract class PhysicsSymbol
  implements IPhysicsSymbol
{
  protected final PhysicsFeature feature;
  
  protected PhysicsSymbol(PhysicsFeature feature)
  {
    this.feature = feature;
  }
  

  public IPhysicsSymbol.SymbolType getType()
  {
    return IPhysicsSymbol.SymbolType.DEFAULT;
  }
  

  public IPhysicsSymbol.BoundaryPosition getBoundaryPosition()
  {
    return IPhysicsSymbol.BoundaryPosition.DEFAULT;
  }
  

  public IPhysicsSymbol.SymbolVisibility getVisibility()
  {
    return IPhysicsSymbol.SymbolVisibility.IF_ENABLED;
  }
  

  public boolean showCoordSyst()
  {
    return true;
  }
  

  public double[] getConnectorPosition()
  {
    return null;
  }
  

  /**
   * The axes argument is ignored; the result depends only on the feature's selection.
   */
  public int[][] getSelection(int axes)
  {
    return getSelectedDomains(this.feature);
  }
  



  /**
   * Indexes the result by dimension. For a selection in dimensions {0, 2}, the length is 3: slot 0
   * holds entities(0), slot 1 stays empty, and slot 2 holds entities(2). With no selected
   * dimension the result is a zero-length array.
   */
  public static int[][] getSelectedDomains(PhysicsFeature feature)
  {
    Selection selection = feature.selection();
    int[][] selectedDomains = new int[0][];
    int[] selectionDim = selection.dimension();
    if (selectionDim.length > 0) {
      // one entry per dimension up to the highest selected one
      selectedDomains = new int[ArrayUtil.max(selectionDim) + 1][];
      // Unselected slots share one empty array, which cannot be altered because it has no
      // elements.
      Arrays.fill(selectedDomains, new int[0]);
      for (int i : selectionDim) {
        selectedDomains[i] = selection.entities(i);
      }
      return selectedDomains;
    }
    return selectedDomains;
  }
  

  public IPhysicsSymbol.JointType getJointType()
  {
    return IPhysicsSymbol.JointType.CENTROID_OF_SOURCE;
  }
  

  public double[][] getPlanesPoints()
  {
    return null;
  }
  

  public CsColor[] getPlanesColors()
  {
    return null;
  }
}

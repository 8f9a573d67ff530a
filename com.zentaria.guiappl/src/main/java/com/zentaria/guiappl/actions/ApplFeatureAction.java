/*
 * Adds a new feature with a fixed feature ID and entity dimension under the physics or feature it
 * targets. The constructor copies the ID, dimension and short name from the info object and asks
 * the interface's GUI creator for the icon. doAction picks a unique tag from the short name and
 * creates the feature in the target's feature list. The change is recorded as a model change for
 * undo.
 */
package com.zentaria.guiappl.actions;

import com.zentaria.guimph.actions.PhysicsNodeAction;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;

public class ApplFeatureAction extends PhysicsNodeAction
{
  private String featureID;
  private int edim;
  private String shortName;

  public ApplFeatureAction(ApplFeatureActionInfo info)
  {
    super(info.getTag(), info.getText(), 
      createIcon(info.getApplModeID(), info.getFeatureID(), info.getNSDims(), 
      info.getEdim(), info.isPairFeature(), info.getFeatureType()));

    this.featureID = info.getFeatureID();
    this.edim = info.getEdim();
    this.shortName = info.getShortName();
  }

  /**
   * Asks the interface's GUI creator for an icon file that matches the feature ID, the space and
   * entity dimensions and the pair flag, then swaps in the exclusive variant for level icons.
   */
  private static CsIcon createIcon(String applModeID, String featureID, int nsdim, int edim, boolean pairFeature, IApplFeature.Type type)
  {
    String iconFile = GuiApplModeCreatorManager.create(
      ApplModeCreatorManager.getApplID(applModeID)).getIcon(
      featureID, nsdim, edim, pairFeature);

    // Exclusive features use a separate variant of the level icons.
    if (((iconFile.startsWith("domainlevel")) || 
      (iconFile.startsWith("boundarylevel")) || 
      (iconFile.startsWith("edgelevel")) || 
      (iconFile.startsWith("pointlevel")) || 
      (iconFile.startsWith("boundarylevel_pair"))) && 
      (type.equals(IApplFeature.Type.EXCLUSIVE)))
    {
      // Keeps the text before the last dot and appends the suffix, so "domainlevel.png" becomes
      // "domainlevel_exclusive.png".
      iconFile = FlStringUtil.subStringBeforeLast(iconFile, ".") + "_exclusive.png";
    }

    return new CsIcon(iconFile);
  }

  protected void doAction()
  {
    Object source = getTarget();

    // Any target that is not a Physics is cast to PhysicsFeature, so features can be added under
    // features; another target type fails with a ClassCastException.
    PhysicsFeatureList collection = 
      source instanceof Physics ? 
      ((Physics)source).feature() : 
      ((PhysicsFeature)source).feature();

    String tag = null;
    try {
      tag = collection.uniquetag(this.shortName);
      collection.create(tag, this.featureID, this.edim);
    }
    catch (FlException e) {
      // Removes whatever is registered under the tag before rethrowing. If uniquetag itself
      // throws, tag is still null at this point.
      collection.remove(tag);
      throw e;
    }
  }

  public int getEdim()
  {
    return this.edim;
  }

  public boolean createsNode()
  {
    return true;
  }

  public boolean cacheAction()
  {
    return false;
  }

  protected UndoType getUndoType()
  {
    return UndoType.MODEL;
  }
}

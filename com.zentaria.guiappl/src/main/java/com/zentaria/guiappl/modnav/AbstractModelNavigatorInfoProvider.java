/*
 * Turns the subclass's PhysicsInfo entries into navigator entries for one space-dimension setting.
 * For each entry it looks up the interface creator and skips interfaces that support neither the
 * requested dimension type nor 0D. For every remaining interface it builds a NavigatorPhysicsInfo
 * whose icon comes from the GUI creator when there is one. The order, description, licenses and
 * always-listed flag are carried over from the PhysicsInfo.
 */
package com.zentaria.guiappl.modnav;

import com.zentaria.applapi.ApplMode;
import com.zentaria.guiappl.PhysicsGuiBase;
import com.zentaria.guimph.modnav.ModelNavigatorInfoProvider;
import com.zentaria.guimph.modnav.NavigatorPhysicsInfo;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractModelNavigatorInfoProvider
  implements ModelNavigatorInfoProvider
{
  public final Collection<NavigatorPhysicsInfo> getPhysics(int nsdim, boolean hasAxialSymmetry)
  {
    Collection infos = new ArrayList();
    for (PhysicsInfo info : getPhysics()) {
      ApplMode creator_ = (ApplMode)ApplModeCreatorManager.create(info.getApplModeID().getID());

      // Turns the dimension count and the axial-symmetry flag into the dimension type that
      // supportedSDim is checked against.
      SDimType type = SDimType.settingsToType(nsdim, hasAxialSymmetry);

      // Skip physics that support neither the requested space dimension nor 0D.
      if ((!ArrayUtil.contains(creator_.supportedSDim(), type)) && (!ArrayUtil.contains(creator_.supportedSDim(), SDimType.ZEROD)))
      {
        continue;
      }

      PhysicsGuiBase creator = 
        (PhysicsGuiBase)GuiApplModeCreatorManager.create(info.getApplModeID());

      // The label is the localized description followed by the default variable-name suffix. For
      // example, description "X" and suffix "s" give "#X (s)".
      NavigatorPhysicsInfo physicsInfo = 
        new NavigatorPhysicsInfo(info.getApplModeID().getID(), 
        "#" + FlLocale.getString(info.getApplModeID()
        .getDescr(), true) + " (" + 
        creator_.getDefaultVarNameSuffix() + ")", 
        creator != null ? new CsIcon(creator.getIcon()) : null, 
        info.getOrder(), info.getDescr(), info.getLicenses());
      if (info.isAlwaysListed()) {
        physicsInfo.setAlwaysListed();
      }
      infos.add(physicsInfo);
    }

    return infos;
  }

  /**
   * Subclasses supply the entries; the result keeps the order of this collection.
   */
  protected abstract Collection<PhysicsInfo> getPhysics();

  public void update()
  {
  }
}

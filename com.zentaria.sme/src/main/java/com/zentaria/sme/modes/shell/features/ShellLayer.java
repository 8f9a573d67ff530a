package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.solid.features.sme.SmeDomainFeature;
import com.zentaria.solid.util.SolidModeUtil;

/**
 * Shell layer feature that only changes selection filtering and the domain-type list of its
 * parent.
 */
public class ShellLayer extends SmeDomainFeature
{
  public ShellLayer(ApplMode env, int i)
  {
    super(env, i);
  }

  public ISelectionFilter getSelectionFilter(Physics phys, PhysicsFeature feat)
  {
    // The same filter rule as the other shell features here: DimensionSelectionFilter at edim equal to SolidModeUtil.shellDim(), otherwise
    // g.
    if (feat.getEdim() == SolidModeUtil.shellDim()) {
      return new DimensionSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), feat.getEdim());
    }
    return new com.zentaria.applapi.util.AdjacentSelectionFilter(phys, feat, SolidModeUtil.shellDimensions(), false, feat.getEdim(), SolidModeUtil.shellDim());
  }

  @Override
  public DomainType[] getDomainTypes(int pantype, ApplMode env)
  {
    DomainType[] items = super.getDomainTypes(pantype, env);
    // The parent's list is filtered through SolidModeUtil.shellDomainTypes(items) whenever SDimMax minus one equals SolidModeUtil.shellDim(),
    // the same rule as in the displacement and symmetry features.
    if (env.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
      return SolidModeUtil.shellDomainTypes(items);
    }
    return items;
  }
}

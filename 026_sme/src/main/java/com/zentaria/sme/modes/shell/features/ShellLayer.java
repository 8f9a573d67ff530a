package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.util.ak;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.solid.features.sme.ai;

/**
 * Shell layer feature that only changes selection filtering and the domain-type list of its
 * parent.
 */
public class ShellLayer extends ai
{
  public ShellLayer(ApplMode env, int i)
  {
    super(env, i);
  }

  public ISelectionFilter getSelectionFilter(Physics phys, PhysicsFeature feat)
  {
    // The same filter rule as the other shell features here: ak at edim equal to n.a(), otherwise
    // g.
    if (feat.getEdim() == com.zentaria.solid.util.n.a()) {
      return new ak(phys, feat, com.zentaria.solid.util.n.b(), feat.getEdim());
    }
    return new com.zentaria.applapi.util.g(phys, feat, com.zentaria.solid.util.n.b(), false, feat.getEdim(), com.zentaria.solid.util.n.a());
  }

  @Override
  public DomainType[] a(int pantype, ApplMode env)
  {
    DomainType[] items = super.a(pantype, env);
    // The parent's list is filtered through n.a(items) whenever SDimMax minus one equals n.a(),
    // the same rule as in the displacement and symmetry features.
    if (env.getSDimMax() - 1 == com.zentaria.solid.util.n.a()) {
      return com.zentaria.solid.util.n.a(items);
    }
    return items;
  }
}

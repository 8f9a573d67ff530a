/*
 * Marks which domains of a geometry a physics may still claim, for either the internal or the
 * db-layer form of physics. It works only at the app's highest space dimension, where every domain
 * starts VALID. Each domain selected by a later active physics in the same parent model and frame
 * is then switched to NOTAPPLICABLE. At any other dimension every entity is NOTAPPLICABLE. Each
 * constructor fills only its own field, and getDomainStatus dispatches on which field is set.
 */
package com.zentaria.mph.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;

public class PhysicsDomainFilter extends GeometrySelectionFilter
{
  /**
   * Set only by the internal-physics constructor; it stays null when the filter was made from a
   * db-layer physics.
   */
  private Physics physics;
  /** The model API's (db layer's) form of the physics, when it made the filter. */
  private com.zentaria.model.dbimodel.physics.Physics dbPhysics;

  public PhysicsDomainFilter(Physics phys)
  {
    // The base filter gets the geometry and a one-element array holding the app's maximum space
    // dimension.
    super(phys.getGeom(), new int[] { phys.getApp().getSDimMax() });

    this.physics = phys;
  }

  public PhysicsDomainFilter(com.zentaria.model.dbimodel.physics.Physics phys)
  {
    super(phys.getGeom(), new int[] { phys.getApp().getSDimMax() });

    this.dbPhysics = phys;
  }

  public boolean noDomainFiltering()
  {
    return false;
  }

  /**
   * mustNotAlready is not read, and the status is rebuilt on every call from the current physics
   * list.
   */
  public ISelectionFilter.DomainStatusInfo getDomainStatus(int dim, boolean mustNotAlready)
  {
    if (this.dbPhysics != null)
      return getDbDomainStatus(dim);
    int sdim = this.physics.getApp().getSDimMax();
    if (dim != sdim)
    {
      // The entity count at dim sizes the info, so every entity of any dimension other than sdim
      // comes back NOTAPPLICABLE.
      return new ISelectionFilter.DomainStatusInfo(this.physics.getGeom().getNEntities()[dim], 
        ISelectionFilter.DomainStatus.NOTAPPLICABLE);
    }

    ISelectionFilter.DomainStatusInfo info = new ISelectionFilter.DomainStatusInfo(this.physics.getGeom().getNEntities()[sdim], 
      ISelectionFilter.DomainStatus.VALID);

    PhysicsList physicslist = (PhysicsList)this.physics.getContainer();
    EMap physList = physicslist.getList();
    // Only physics after this one in the list are scanned, so earlier physics never take domains
    // from it. For example, with the list [a, b, c], a's filter checks b and c, while c's checks
    // none.
    int index = physicslist.index(this.physics.tag());

    ApplMode thisapp = (ApplMode)this.physics.getApp();
    // Domains claimed by later active physics in the same frame are not applicable
    for (int i = index + 1; i < physList.size(); i++)
    {
      Physics tempPhysics = 
        (Physics)((Map.Entry)physList.get(i)).getValue();

      ApplMode tapp = (ApplMode)tempPhysics.getApp();

      // A later physics is skipped if it is inactive or belongs to another parent model. It is
      // also skipped if either app lacks a frame util, or if the two frames are not the same
      // object.
      if ((!tempPhysics.isActive()) || 
        (tempPhysics.getParentModel() != this.physics.getParentModel()) || 
        (tapp.getFrameUtil() == null) || 
        (thisapp.getFrameUtil() == null) || 
        (tapp.getFrameUtil().frameOf(tapp) != thisapp.getFrameUtil().frameOf(thisapp)))
        continue;

      int[] tdoms = tempPhysics.selection().entities(sdim);

      for (int t : tdoms)
      {
        info.setStatus(t, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
      }

    }

    return info;
  }

  /** The same status for the db layer's physics. */
  private ISelectionFilter.DomainStatusInfo getDbDomainStatus(int dim)
  {
    int sdim = this.dbPhysics.getApp().getSDimMax();
    if (dim != sdim)
    {
      return new ISelectionFilter.DomainStatusInfo(this.dbPhysics.getGeom().getNEntities()[dim], 
        ISelectionFilter.DomainStatus.NOTAPPLICABLE);
    }

    ISelectionFilter.DomainStatusInfo info = new ISelectionFilter.DomainStatusInfo(this.dbPhysics.getGeom().getNEntities()[sdim], 
      ISelectionFilter.DomainStatus.VALID);

    List<? extends com.zentaria.model.dbimodel.physics.Physics> physList = this.dbPhysics.getModel().physics().getListView();
    ApplMode thisapp = (ApplMode)this.dbPhysics.getApp();
    for (int i = physList.indexOf(this.dbPhysics) + 1; i < physList.size(); i++)
    {
      com.zentaria.model.dbimodel.physics.Physics tempPhysics = physList.get(i);
      ApplMode tapp = (ApplMode)tempPhysics.getApp();
      if ((!tempPhysics.isActive()) || 
        (tempPhysics.getParentModel() != this.dbPhysics.getParentModel()) || 
        (tapp.getFrameUtil() == null) || 
        (thisapp.getFrameUtil() == null) || 
        (tapp.getFrameUtil().frameOf(tapp) != thisapp.getFrameUtil().frameOf(thisapp)))
        continue;

      for (int t : tempPhysics.selection().entities(sdim))
      {
        info.setStatus(t, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
      }
    }

    return info;
  }
}

/*
 * Holds FeatureInfo entries keyed by tag and passes reset and duplication down to them.
 * createReset pairs each entry with the creator's entry of the same tag, creating that entry when
 * it is absent. duplicateInfos copies the list through the base class, then forwards each
 * requested tag to its entry.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.impl.GenericModelEntityListImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.util.methods.StringUtil;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class FeatureInfoListImpl extends GenericModelEntityListImpl<FeatureInfo> implements FeatureInfoList
{
  // Construction //////////////////////////////////////////////////////////////

  /**
   * Constructor.
   */
  protected FeatureInfoListImpl() {
    super();
  }

  /**
   * Static EClass.
   */
  @Override
  protected EClass eStaticClass() {
    return PhysicsPackage.Literals.FEATURE_INFO_LIST;
  }
  
  // Public methods ////////////////////////////////////////////////////////////

  @SuppressWarnings("unchecked")
  @Override
  public EMap<String, FeatureInfo> getObjects() {
    return (EMap<String, FeatureInfo>) eGet(PhysicsPackage.Literals.FEATURE_INFO_LIST__OBJECTS, true);
  }
    
  public void createReset(FeatureInfoList creator, boolean ignoreErrors) {
    for (FeatureInfo fi : this) {
      // If creator has no entry for the tag, one is made with create(tag), so each entry here
      // always gets a reset target.
      FeatureInfo featInfo = null;
      String tag = fi.tag();
      if (creator.hasTag(tag))
        featInfo = creator.get(tag);
      if (featInfo == null)
        featInfo = creator.create(tag);
      fi.createReset(featInfo, ignoreErrors);
    }
  }
  
  // Protected methods /////////////////////////////////////////////////////////
  
  @Override
  public EClass getListType() {
    return PhysicsPackage.eINSTANCE.getFeatureInfo();
  }

  @Override
  protected String getOwnModel() {
    return "FeatureInfoList";
  }
  
  protected void duplicateInfos(PhysicsFeatureImpl dupTo, ModelEntityImpl other, String ... tags) {
    super.doCreateDuplicate(other);
    // Requested tags that this list lacks are skipped. For each tag it has, the entry's locks are
    // written into dupTo's info of the same tag, with tags rewritten to dupTo's tag.
    for (String tag2 : tags) {
      if (StringUtil.contains(tags(), tag2))
        ((FeatureInfoImpl) get(tag2)).doCreateDuplicate(dupTo.featureInfo(tag2), dupTo);
    }
  }
}

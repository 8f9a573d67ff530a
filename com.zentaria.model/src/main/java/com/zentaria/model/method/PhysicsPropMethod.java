/*
 * Method object for a physics property attached to a physics interface. Scope, migration context,
 * activity and visibility queries, and parent feature IDs are taken from that owning interface and
 * the property's IApplProp definition. Without an owning interface, scope falls back to super, the
 * parent feature ID to "*", the migration index to -1 and the axisymmetric flag to false. License
 * requirements come from parameter values whose specs declare them; multiphysics first lets the
 * definition apply settings, then collects them. The inner PhysicsPropSetGet lets API access reach
 * sibling features and properties of the same interface.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.param.ActiveSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class PhysicsPropMethod extends ParameterEntityMethod
{
  
  public PhysicsPropMethod(PrimitiveModelEntity pme)
  {
    super(pme);
  }
  
  @Override
  public PhysicsProp getMe()
  {
    return (PhysicsProp) getEntity();
  }
  
  @Override
  boolean isDisabled2()
  {
    return true;
  }
  
  @Override
  public String scope()
  {
    Physics ie = getMe().getApplmode();
    if (ie != null)
    {
      // The property reports the scope of its owning interface.
      return ((SelectionEntity) ie).method().scope();
    }
    return super.scope();
  }
  
  @Override
  public String toString()
  {
    StringBuilder str = new StringBuilder();
    str.append(super.toString()).append("\n");
    
    // Name
    str.append("Name: ").append(getEntityTag()).append("\n");
    
    return str.toString();
  }
  
  @Override
  protected IApiMigrator.ModelFeature getPrimaryFeatureType()
  {
    return IApiMigrator.ModelFeature.PHYSICS_PROPERTY;
  }
  
  @Override
  protected IApiMigrator.ModelFeature getSecondaryFeatureType()
  {
    return IApiMigrator.ModelFeature.SECONDARY_PHYSICS_PROPERTY;
  }
  
  public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL level)
  {
    // Inactive properties need no licenses and get no multiphysics settings applied.
    if (!isActive())
    {
      return new LicenseRequirement[0]; // No licenses required.
    }
    
    // Set settings from parameters.
    getMe().getProp().multiphysics(getModel(), sf, getMe().getApplmode(), getMe(), level);
    
    return getRequiredLicenses(false);
  }
  
  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean ignoreInactive)
  {
    
    // With ignoreInactive true, requirements are collected even for an inactive property.
    if (!ignoreInactive && !isActive())
    {
      return new LicenseRequirement[0]; // No licenses required.
    }
    
    IApplProp prop = getMe().getProp();
    Physics ie = getMe().getApplmode();
    
    List<LicenseRequirement> rq = new ArrayList<LicenseRequirement>();
    
    // Check arrays.
    // Get array elements.
    for (ParamValue pv : getMe().getParamValues())
    {
      // Get parameter specification.
      ParamSpec spec = prop.getSpec(pv.getTag());
      if (spec.hasLicenseRequirements(getMe()))
      {
        String name = spec.getDescr(getMe(), 0);
        for (String[] asa : pv.getValue())
        {
          for (String f : asa)
          {
            LicenseType[][] rs = spec.getLicenseRequirement(getMe(), f);
            if (rs != null)
            {
              for (LicenseType[] r : rs)
              {
                rq.add(new LicenseRequirement(r, ie, name));
              }
            }
            
          }
        }
      }
    }
    
    LicenseRequirement[] rt = new LicenseRequirement[rq.size()];
    return rq.toArray(rt);
  }
  
  public boolean isActive(String tag, int sdim)
  {
    // A tag with no ActiveSpec counts as inactive; isDataActive and isVisible below treat it the
    // same way.
    ActiveSpec am = getMe().getProp().getActiveSpec(tag);
    if (am != null && am.isActive(getMe().getApplmode(), getMe(), sdim))
    {
      return true;
    }
    return false;
  }
  
  public boolean isDataActive(String tag, int sdim)
  {
    ActiveSpec am = getMe().getProp().getActiveSpec(tag);
    if (am != null && am.isDataActive(getMe().getApplmode(), getMe(), sdim))
    {
      return true;
    }
    return false;
  }
  
  public boolean isVisible(String tag, int sdim)
  {
    ActiveSpec am = getMe().getProp().getActiveSpec(tag);
    if (am == null)
    {
      return false;
    }
    return am.isVisible(getMe().getApplmode(), getMe(), sdim);
  }
  
  @Override
  public String getParentFeatureId()
  {
    Physics apm = getMe().getApplmode();
    return apm != null ? apm.getApplmodeID() : "*";
  }
  
  @Override
  public ApiSetGet getApiSetGet(int sdim, int primaryApiVersion)
  {
    return new PhysicsPropSetGet(sdim, primaryApiVersion);
  }
  
  public void createReset(PhysicsProp ie, ModelInternalUtil.ResetPass pass)
  {
    // All three passes copy parameters from ie; any other pass does nothing.
    switch (pass)
    {
      case OnlyCreate:
      case DoReset:
      case PostReset:
        ModelInternalUtil.copyParameters(getMe(), ie, pass);
        break;
    }
  }
  
  @Override
  public String[] getAllowedPropertyValues(String tag)
  {
    // Returns null for tags that are not properties of this entity.
    if (getMe().hasProperty(tag))
    {
      return getSpec(tag).getValidValues(getMe());
    }
    return null;
  }
  
  @Override
  protected int getMigrationIndex()
  {
    // The index is the interface geometry's space dimension, -1 when there is no interface or no
    // geometry.
    int sdim = -1;
    Physics apm = getMe().getApplmode();
    if (apm == null)
    {
      return sdim;
    }
    
    GeomSequence geom = apm.getGeom();
    if (geom != null)
    {
      sdim = geom.getSDim();
    }
    
    return sdim;
  }
  
  @Override
  protected boolean isMigrationFlagged()
  {
    // Flagged means the owning interface's geometry is axisymmetric.
    boolean axi = false;
    Physics apm = getMe().getApplmode();
    if (apm == null)
    {
      return axi;
    }
    GeomSequence geom = apm.getGeom();
    if (geom != null)
    {
      axi = geom.isAxisymmetric();
    }
    
    return axi;
  }
  
  @Override
  protected String[] getParentFeatureIds()
  {
    Physics apm = getMe().getApplmode();
    if (apm != null)
    {
      // The interface's own ID comes first, followed by its other IDs.
      return ArrayUtil.concat(new String[][] {
          new String[] { apm.getApplmodeID() },
          apm.getApplmodeIDs()
          });
    }
    return new String[] { "*" };
  }
  
  @Override
  public String getFeatureId()
  {
    return getMe().tag();
  }
  
  @Override
  protected boolean compareAttributes2(ModelEntity other, AttributesImpl atts1, AttributesImpl atts2, AttributesImpl atts3)
  {
    boolean modified = false;
    
    PhysicsProp me = getMe();
    
    // Retrieve the descriptions for each property object.
    Physics apm = me.getApplmode();
    // Without an interface this is -1, because getMigrationIndex returns -1 then.
    int sdim = apm != null ? apm.getApp().getSDimMax() : getMigrationIndex();
    String descr1 = FlLocale.getString(me.getProp().getDescr(sdim));
    
    // Only the tag and the class decide modification; displayString is written to atts1 for output
    // only.
    modified |= compareStringAttribute("tag", me.tag(), other.tag(), atts1, atts2, atts3);
    
    atts1.addAttribute("", "", "displayString", "CDATA", descr1);
    
    if (me.getClass() != other.getClass())
    {
      atts1.addAttribute("", "", "class", "CDATA", me.getClass().getCanonicalName());
      atts2.addAttribute("", "", "class", "CDATA", other.getClass().getCanonicalName());
      modified = true;
    }
    
    return modified;
  }
  
  public boolean muteMultiphysics()
  {
    Physics ie = getMe().getApplmode();
    if (ie != null)
    {
      if (ie.muteMultiphysics())
      {
        return true;
      }
    }
    return false;
  }
  
  private class PhysicsPropSetGet extends ParamSetGet
  {
    public PhysicsPropSetGet(int sdim, int primaryApiVersion)
    {
      super(sdim, primaryApiVersion);
    }
    
    @Override
    public String[] getFieldId()
    {
      return ((PhysicsProp) container).getApplmode().getApp().getFieldIDs();
    }
    
    @Override
    public ApiSetGet createOtherFeature(String applfeatureID, String tag)
    {
      Physics physics = PhysicsPropMethod.this.getMe().getApplmode();
      // A tag already used by a feature is replaced with a unique one, so creation cannot clash.
      if (physics.feature().index(tag) >= 0)
      {
        tag = physics.feature().uniquetag(tag);
      }
      
      SelectionEntity newObject = (SelectionEntity) physics.create(tag, applfeatureID);
      
      ApiSetGet ps = ((PhysicsFeatureMethod) newObject.method()).getApiSetGet(firstIndex, secondIndex);
      
      return ps;
    }
    
    @Override
    public ApiSetGet getOtherFeature(String applfeatureID, String tag)
    {
      Physics physics = ((PhysicsProp)container).getApplmode();
      
      // A "../" prefix addresses the interface's own properties, e.g. "../Foo" finds the property
      // tagged "Foo"; with a non-null tag nothing matches and null is returned.
      if (applfeatureID.startsWith("../")) // Property of the physics interface
      {
        String clazz = applfeatureID.substring(3);
                
        for (Object o : physics.getProp())
        {
          PhysicsProp physicsProp = (PhysicsProp) o;
          if (!physicsProp.tag().equals(clazz))
          {
            continue;
          }
          
          if (tag != null)
          {
            continue;
          }
          
          return ((PhysicsPropMethod)physicsProp.method()).getApiSetGet(firstIndex, secondIndex);
        }
        
        return null;
      }
      
      for (PhysicsFeature physicsFeature : physics.getFeature())
      {
        if (!physicsFeature.getApplfeatureID().equals(applfeatureID))
        {
          continue;
        }
        
        // The tag acts as a prefix; the first feature with the given ID whose tag starts with it
        // wins.
        if (tag != null && !physicsFeature.tag().startsWith(tag))
        {
          continue;
        }
        
        return ((PhysicsFeatureMethod)((SelectionEntity)physicsFeature).method()).getApiSetGet(firstIndex, secondIndex);
      }
      return null;
    }
  }
  
}

/*
 * Wraps a feature as a link target whose type and localized description come from that feature.
 * Source and target links are built by AbstractLinkFactory on first request and then cached.
 * Required links are fetched anew on each call. Valid space dimensions and study types are either
 * inherited from the base class or read from the feature as enum constant names.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.LinkTarget;
import com.zentaria.applapi.RequiredLink;
import com.zentaria.applapi.SourceLink;
import com.zentaria.applapi.TargetLink;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicsProp;

import java.util.ArrayList;
import java.util.List;

public class DesignPhysicsMode
  extends LinkTarget
{
  /**
   * The single feature that every link, dimension and study-type answer below is read from.
   */
  private PropFeature sourceFeature;
  private SourceLink[] sourceLinks;
  private TargetLink[] targetLinks;
  
  public DesignPhysicsMode(PropFeature sourceFeature, ApplMode mode)
  {
    super(sourceFeature.getString(PropertyID.TYPE.getName()), PropFeatureUtil.getLocalizedString(sourceFeature, PropertyID.DESCRIPTION.getName()), mode);
    
    this.sourceFeature = sourceFeature;
  }
  
  public SourceLink[] getSourceLinks(PhysicsProp prop, ApplMode mode)
  {
    // Built on the first call only, so later calls return the same array whatever prop and mode
    // are passed.
    if (this.sourceLinks == null) this.sourceLinks = AbstractLinkFactory.getFeatureLinks(this.sourceFeature, mode);
    return this.sourceLinks;
  }
  
  public TargetLink[] getTargetLinks(PhysicsProp prop, ApplMode mode) {
    // Cached in the same way as the source links, with the first call's mode deciding the
    // contents.
    if (this.targetLinks == null) this.targetLinks = AbstractLinkFactory.getComponentLinks(this.sourceFeature, mode);
    return this.targetLinks;
  }
  
  protected RequiredLink[] getRequiredLinks() {
    // Not cached, unlike the two getters above, so every call goes back to the factory.
    return AbstractLinkFactory.getAllLinks(this.sourceFeature);
  }
  
  @Override
  public SDimType[] getValidSpaceDimensions()
  {
    // When the source property is Inherit, the base class decides. Otherwise each listed string
    // must be an SDimType constant name, or valueOf throws IllegalArgumentException.
    if (this.sourceFeature.getString(PropertyID.SPACE_DIMENSION_SRC.getName()).equals(PropValues.InheritCustomValue.Inherit.getValue())) {
      return super.getValidSpaceDimensions();
    }
    
    List spaceDims = new ArrayList();
    for (String spaceDim : this.sourceFeature.getStringArray(PropertyID.SPACE_DIMENSION.getName())) {
      spaceDims.add(SDimType.valueOf(spaceDim));
    }
    return (SDimType[])spaceDims.toArray(new SDimType[spaceDims.size()]);
  }
  
  @Override
  public AnalysisID[] getValidAnalysisTypes(IApplMode mode) {
    // Uses the same inherit-or-list rule as the space dimensions, converting each entry through
    // ComAnalysisID.valueOf.
    if (this.sourceFeature.getString(PropertyID.STUDY_TYPE_SRC.getName()).equals(PropValues.InheritCustomValue.Inherit.getValue())) {
      return super.getValidAnalysisTypes(mode);
    }
    
    List analysisTypes = new ArrayList();
    for (String studyType : this.sourceFeature.getStringArray(PropertyID.STUDY_TYPE.getName())) {
      analysisTypes.add(ComAnalysisID.valueOf(studyType));
    }
    return (AnalysisID[])analysisTypes.toArray(new AnalysisID[analysisTypes.size()]);
  }
  

  public boolean useCustomizedGui(IApplMode mode)
  {
    // Returns false for every mode.
    return false;
  }
}

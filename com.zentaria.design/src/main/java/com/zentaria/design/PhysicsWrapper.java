/*
 * Physics feature group that builds an inner ContributingPhysics from the same property feature,
 * with the same type, description and short name, and hands most questions to it.
 * Sub-contributions, field definitions and space dimensions combine the group's own results with
 * the inner ones. The event methods let the inner feature act first and then the group. Caches
 * kept by the inner feature, such as links and port links, last as long as this wrapper.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.physics.features.FeatureGroup;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

/** PhysicsWrapper is the physics feature that contains a ContributingPhysics 
 * property feature and delegates several methods to it, which can be seen as a sub feature.
 * 
 * @see ContributingPhysics
 */
public class PhysicsWrapper extends FeatureGroup {

  private ContributingPhysics contribution;

  public PhysicsWrapper(PropFeature contributionFeature, ApplMode app) {
    super(contributionFeature.getString(PropertyID.TYPE.getName()),
            PropFeatureUtil.getLocalizedString(contributionFeature, PropertyID.DESCRIPTION.getName()), 
            contributionFeature.getString(PropertyID.SHORT_NAME.getName()), app);
    contribution = new ContributingPhysics(contributionFeature, app);
  }
 
  /** @see ContributingPhysics */
  @Override
  public ApplFeature[]  getSubContributions(ApplMode app) {
    // The superclass contributions come first, then the inner definition's sub-contributions.
    ApplFeature[] defaults = super.getSubContributions(app);
    // Group contributions come first, then those the inner feature builds from its active physics
    // feature, device model feature and feature link operations.
    return ArrayUtil.concat(new ApplFeature[][] {
        defaults,
        contribution.getSubContributions(app)
        });
  }

  /** @see ContributingPhysics */
  public FeatureMaker[] getLinks(PhysicsFeature physFeature, ApplMode app) {
    // The inner feature computes the links on the first call and caches them, so later calls
    // return that array whatever physFeature or app they pass.
    return contribution.getLinks(physFeature, app);
  }

  /** @see ContributingPhysics */
  public VariableMaker[] getPortLinks(PhysicsFeature physFeature, ApplMode app) {
    return contribution.getPortLinks(physFeature, app);
  }

  /** @see ContributingPhysics */
  public LicenseType[] licenseRequirements() {
    // Only the first active license operation of the property feature counts, and blank entries in
    // it are skipped.
    return contribution.licenseRequirements();
  }
  
  /** @see ContributingPhysics */
  protected ResourceRegistrar[] getFieldDefinitions() {
    // Inner field definitions come first, followed by one group-level variables registrar.
    return ArrayUtil.concat(new ResourceRegistrar[][] {
        contribution.getFieldDefinitions(),    // from contribution
        {new FeatureGroup.FeatureVariables(this)}      // from superclass
        });
  }
  
  /** @see ContributingPhysics  */
  @Override
  public SDimType[] getSpaceDimensions() {
    return ArrayUtil.merge(
        super.getSpaceDimensions(),
        contribution.getSpaceDimensions());
  }

  /** @see ContributingPhysics  */
  public AnalysisID[] getValidAnalysisTypes(IApplMode mode) {
    // Taken wholly from the inner feature, which falls back to its own base class, not to this
    // group, when the study type source is Inherit.
    return contribution.getValidAnalysisTypes(mode);
  }
  
  /** @see ContributingPhysics  */
  public boolean includeCoordinateSystemSetting() {
    return contribution.includeCoordinateSystemSetting();
  }
  
  /** @see ContributingPhysics  */
  public boolean useModelInputs() {
    return contribution.useModelInputs();
  }
  
  /** @see ContributingPhysics  */
  public boolean isSingletonFeature() {
    return contribution.isSingletonFeature();
  }

  /** @see ContributingPhysics  */
  public boolean isSelectableMaterial() {
    return contribution.isSelectableMaterial();
  }
  
  /** @see ContributingPhysics  */
  public SpaceDim[] getFrames(PhysicsFeature phys) {
    // The inner feature picks the frame from the material type parameter and falls back to the
    // application's selected frame. It then applies the base vector setting to each frame.
    return contribution.getFrames(phys);
  }

  /** @see ContributingPhysics  */
  public SpaceDim applyInputBaseVector(PhysicsFeature phys, SpaceDim frame) {
    return contribution.applyInputBaseVector(phys, frame);
  }
  
  /** @see ContributingPhysics  */
  @Override
  protected void setupEventHooks(ModelEventManager manager, 
                              ApplMode app, 
                              PhysicsFeature phyfeat) {
    // The inner setup first runs its own base setup. It then adds a parameter hook for each active
    // single-level scalar free user input with unique defaults, and the group's setup runs after
    // that.
    contribution.setupEventHooks(manager, app, phyfeat);
    super.setupEventHooks(manager, app, phyfeat);
  }

  /** @see ContributingPhysics  */
  @Override
  protected void onEntityEvent(ModelEntityEvent event, 
                              PhysicsFeature phyfeat, 
                              ApplMode app) {
    // Inner handling runs first, then the group's; the inner version only passes the event on to
    // its own base class.
    contribution.onEntityEvent(event, phyfeat, app);
    super.onEntityEvent(event, phyfeat, app);
  }

  /** @see ContributingPhysics  */
  @Override
  protected void onEntityListEvent(ModelEntityListEvent event, 
                              PhysicsFeature phyfeat, 
                              ApplMode app) {
    contribution.onEntityListEvent(event, phyfeat, app);
    super.onEntityListEvent(event, phyfeat, app);
  }
  
  /**
   * Parts and the count setter only defer to FeatureGroup.
   */
  @Override
  protected com.zentaria.applapi.parts.FeaturePart[] getParts(ApplMode app, PhysicsFeature phyfeat)
  {
	  return super.getParts(app, phyfeat);
  }
	
  @Override
  protected void setCount(int count) {
	super.setCount(count);
  }
}

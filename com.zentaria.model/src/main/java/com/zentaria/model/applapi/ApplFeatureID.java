/*
 * Describes an application feature: its names and descriptions, the space dimension types, edge
 * dimensions and domain types it applies to, its license requirements, visibility constraint, icon
 * and owning mode. It also says whether the feature is a pair, fallback or singleton feature, and
 * it can create further feature IDs for a mode or a fallback feature.
 */
package com.zentaria.model.applapi;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.license.LicenseType;

public interface ApplFeatureID extends IFeatureContainer {
	@Override
	public String getName();

	public boolean isPairFeature();

	public boolean isFallbackFeature();

	public <T extends IApplFeature> T getFeature();

	public void initFeature(IApplMode creator, IFeatureContainer container, SDimType fdim, String descr);

	/**
	 * The result depends only on the runtime class passed to ApplAPIUtil.getReference, not on the
	 * instance's state.
	 */
	default public String getReference() {
		return ApplAPIUtil.getReference(this.getClass());
	}

	public SDimType[] appliesToSDim();

	public int[] getAllowedEDims(IApplMode creator, int srcDim);

	public DomainType[] appliesToDomainTypes(int dim, IApplMode mode);

	public IAnnotation.AdvancedType getVisibilityConstraint();

	public String getHideReason();

	public ApplModeID getApplModeID();

	public boolean isInitialized();

	public String getDescr();

	public String getDescr(int number);

	public String getShortName();

	public LicenseType[][] getLicenseRequirements();

	/**
	 * The feature should be added into model as a singleton.
	 */
	public boolean isSingletonFeature();

	public ApplFeatureID[] createFeatureIDs(IApplMode creator);

	public ApplFeatureID createFallbackFeature();

	public String getIcon();

	public boolean hasPropDependency();
}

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

	default public String getReference() {
		// Canonical name is null for anonymous and local classes; then the enclosing class name is
		// combined with the suffix from the last '$' onward and the superclass simple name, e.g.
		// "a.B$1(C)". It stays null if the type name has no '$' past position 0.
		Class cl = this.getClass();
		String ref = cl.getCanonicalName();
		if (ref == null) {
			String type = cl.getTypeName();
			int pos = type.lastIndexOf('$');
			if (pos > 0) {
				// Assumes such a class has an enclosing class; a local class declared in a static
				// context could make this throw.
				ref = cl.getEnclosingClass().getCanonicalName() + type.substring(pos) + "("+cl.getSuperclass().getSimpleName() + ")";
			}
		}
		return ref;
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

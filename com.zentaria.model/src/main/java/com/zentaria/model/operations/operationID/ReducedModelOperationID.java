/*
 * Lists reduced-order-model operation kinds, each with a description key, icon file and short
 * name, and implements IOperationID using the enum constant name as the id. get maps a name back
 * to a constant. canAppearInMenu combines the fixed Legacy exclusion, hasSufficientLicenses and
 * isDevelopPreview with the SystemUtil build flags to decide menu visibility.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;

public enum ReducedModelOperationID implements IOperationID {
	ModalFrequency("Frequency_domain_modal_reduced_order_model", "modal_frequency_reduced_model.png", "rom"), 
	ModalTransient("Time_dependent_modal_reduced_order_model", "modal_transient_reduced_model.png", "rom"),
	AWE("Frequency_domain_AWE_reduced_order_model", "awe.png", "rom"), 
	RandomVibration("Random_vibration", "random_vibration.png", "rvib"), 
	Legacy("Reduced_model", "reduced_model.png", "rom");
	
	private String descr;
	private String icon;
	private String shortName;
	ReducedModelOperationID(String descr, String icon, String shortName) {
		this.descr = descr;
		this.icon = icon;
		this.shortName = shortName;
	}
	@Override
	public String descr() {
		return descr;
	}
	@Override
	public String id() {
		return name();
	}
	@Override
	public String shortName() {
		return shortName;
	}
	@Override
	public String getIcon() {
		return icon;
	}
	
	public String addAction() {
		return "add_" + name();
	}
	@Override
	public boolean isOfType(PropFeature feature) {
		// True only for ReducedModel features whose stored operation id equals this constant's
		// name.
		if (feature instanceof ReducedModel && this.name().equals(feature.getOperationID()))
			return true;
		return false;
	}
	@Override
	public boolean isOfType(String opId) {
		return this.name().equals(opId);
	}
	
	/**
	 * Null or empty names return null at once. Otherwise it looks for an exact, case-sensitive
	 * match on id().
	 */
	public static ReducedModelOperationID get(String name) {
		if (name == null || name.length() == 0)
			return null;
		for (ReducedModelOperationID id : values())
			if (id.id().equals(name))
				return id;
		return null;
	}
	
	/**
	 * Every kind except RandomVibration counts as a preview.
	 */
	public boolean isDevelopPreview() {
		switch (this) {
			case RandomVibration:
				return false;
			default:
				return true;
		}
	}
	
	/**
	 * Checks run in order: Legacy is rejected, then kinds with missing licenses, and preview kinds
	 * show only when the build is both develop and technology preview. AWE passes the license
	 * check but is a preview, so it appears only with both flags set. RandomVibration appears
	 * whenever its licenses are present.
	 */
	public boolean canAppearInMenu() {
		if (this == Legacy)
			return false; // Legacy is never in any menu.
		if (!this.hasSufficientLicenses())
			return false;
		if (this.isDevelopPreview())
			if (SystemUtil.isDevelop() && SystemUtil.isTechnologyPreview())
				return true;
			else
				return false;
		return true;
	}
	
	/**
	 * Only RandomVibration asks LicenseCheck about the structural mechanics and MEMS license
	 * types, and every other kind passes.
	 */
	public boolean hasSufficientLicenses() {
		switch (this) {
			case RandomVibration:
				return LicenseCheck.hasLicenses(new LicenseType[]{LicenseType.STRUCTURALMECHANICS, LicenseType.MEMS});
			default:
				return true;
		}
	}
}

/*
 * Represents one feature of an add-in as a leaf entry in a library tree. It reports no children,
 * no file size, no locale and no tooltip, and it is never activateable. Its description, icon and
 * owning add-in info are all read through the wrapped add-in feature. The only state that can
 * change is the import flag, set through imported(boolean).
 */
package com.zentaria.model.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.util.methods.FlLocale;

import java.util.List;

/**
 * The library node for an add-in feature.
 */
public class AddinFeatureLibraryDataNode implements ILibraryDataNode.IAddinLibraryDataNode {
	private String tag;
	private boolean imported;
	private AddinInfo.AddinFeature addinFeature;
	
	/**
	 * Construct an add-in feature library node.
	 * 
	 * @param tag the tag for this node.
	 * @param addinFeature the add-in feature referenced by this node.
	 */
	public AddinFeatureLibraryDataNode(String tag, AddinInfo.AddinFeature addinFeature) {
		this.tag = tag;
		this.addinFeature = addinFeature;
	}
	
	@Override
	public String getDescription() {
		String description = addinFeature.getDescription();
		// The feature's description is treated as a localization key only when the owning add-in
		// has localize set; otherwise the raw text is returned unchanged.
		if(addinFeature.getAddin().localize) {
			description = FlLocale.getString(description);
		}
		
		return description;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public String getIcon() {
		return addinFeature.getAddinType().getIcon();
	}

	@Override
	public boolean hasChildren(String locale) {
		return false;
	}

	@Override
	public boolean supportsChildren() {
		return false;
	}

	@Override
	public String[] getChildTags() {
		// A leaf node returns null rather than an empty array, so code that iterates the result
		// needs a null check.
		return null;
	}

	@Override
	public ILibraryDataNode getChild(String tag) {
		return null;
	}

	@Override
	public long getFileSize() {
		// -1 marks that a feature node has no file size of its own.
		return -1;
	}

	@Override
	public LibraryNodeType getType() {
		return LibraryNodeType.ADDINFEATURE;
	}

	@Override
	public String getLocale() {
		return "";
	}

	public AddinInfo.AddinFeature getAddinFeature() {
		return addinFeature;
	}
	
	@Override
	public AddinInfo getAddinInfo() {
		return getAddinFeature().getAddin();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	
	@Override
	public boolean isImported() {
		return imported;
	}

	@Override
	public void imported(boolean imported) {
		this.imported = imported;
	}

	@Override
	public List<ILibraryDataNode.IAddinLibraryDataNode> getChildNodes() {
		return null;
	}

	@Override
	public boolean isActivateable() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public String getToolTip() {
		return ""; // No tooltip needed
	}
	
	@Override
	public String getPdfLocation() {
		return null;
	}
}

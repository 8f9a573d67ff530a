/*
 * Represents an add-in file in a library tree by adding the add-in's info, an import flag and a
 * child list, filled through addChild, to the plain file node. Child tags and lookups by tag are
 * served from that list in insertion order. hasChildren is answered from the add-in's forms and
 * methods rather than from the list. The description and tooltip both check the duplicate state
 * first and the import flag second.
 */
package com.zentaria.model.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * The library node for an add-in (which is contained within the library node for the file)
 */
public class AddinLibraryFileDataNode extends LibraryFileDataNode implements ILibraryDataNode.IAddinLibraryDataNode {

	private AddinInfo addinInfo;
	private boolean imported;
	/**
	 * Children are kept in insertion order and duplicate tags are not rejected, so getChild
	 * returns the first match.
	 */
	private List<ILibraryDataNode.IAddinLibraryDataNode> children2 = new ArrayList<ILibraryDataNode.IAddinLibraryDataNode>();
	
	/**
	 * Construct an add-in library node.
	 * 
	 * @param tag the tag for this node.
	 * @param icon the icon for this node.
	 * @param filename The filename of the add-in with translations.
	 * @param info the add-in info for this node.
	 */
	public AddinLibraryFileDataNode(String tag, String icon, String filename, AddinInfo info) {
		// The filename passed here becomes the superclass description, which getFilename returns
		// unchanged and getDescription extends with a suffix.
		super(tag, false, icon, filename);
		this.addinInfo = info;
	}	
	
	public void addChild(ILibraryDataNode.IAddinLibraryDataNode child) {
		this.children2.add(child);
	}

	@Override
	public String[] getChildTags() {
		String[] childTags = new String[this.children2.size()];
		for (int i = 0; i < this.children2.size(); i++) {
			childTags[i] = this.children2.get(i).getTag();
		}
		return childTags;
	}

	@Override
	public ILibraryDataNode getChild(String tag) {
		for (ILibraryDataNode.IAddinLibraryDataNode child : this.children2) {
			if (child.getTag().equals(tag)) {
				return child;
			}
		}
		return null;
	}
	

	@Override
	public boolean supportsChildren() {
		return true;
	}
	
	@Override
	public boolean hasChildren(String locale) {
		// Because this reads the add-in info, it can be true before any child has been added
		// through addChild.
		return !addinInfo.getForms().isEmpty() || !addinInfo.getMethods().isEmpty();
	}
	
	@Override
	public LibraryNodeType getType() {
		return LibraryNodeType.ADDIN;
	}
	
	@Override
	public AddinInfo getAddinInfo() {
		return addinInfo;
	}

	@Override
	public String getDescription() {
		String sExtra = "";
		// A duplicate add-in gets only the duplicate suffix, even when it is also imported.
		if(addinInfo.isDuplicate()) {
			sExtra = " (" + FlLocale.getString("Duplicate_add-in[tooltip]") + ")";
		} else if(isImported()) {
			sExtra = " (" + FlLocale.getString("Imported_add-in") + ")";
		}
		
		return super.getDescription() + sExtra;
	}
		
	public String getFilename() {
		return super.getDescription();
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
		return children2;
	}

	@Override
	public boolean isActivateable() {
		return true;
	}

	@Override
	public boolean isActive() {
		return addinInfo.isActive();
	}

	@Override
	public String getToolTip() {
		if(addinInfo.isDuplicate()) {
			// The overriding add-in's file path is appended after '#' as the X argument of the
			// localized message.
			return FlLocale.getString("This_add-in_has_the_same_unique_identifier_as_X#" + addinInfo.getOverride().filePath);
		} else {		
			if(isImported()) {
				return FlLocale.getString("This_add-in_is_already_imported_Access_it_from_the_add-ins_menu_in_the_model_builder");
			} else {
				return FlLocale.getString("Check_this_item_to_show_this_add-in_in_the_add-ins_menu_in_the_model_builder");
			}
		}
	}
}

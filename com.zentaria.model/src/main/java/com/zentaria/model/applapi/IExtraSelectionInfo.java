package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.nativeutil.properties.IAnnotation;

import java.util.function.Supplier;

/**
 * 
 * Information on an extra selection of a physics feature
 *
 */
public interface IExtraSelectionInfo {	
	/**
	 * Set a default selection to the given SD selection. The supplier can compute on demand a default selection
	 * 
	 * @param sdSel
	 * @param defaultSelSup
	 */
	public void setDefaultSelection(Selection sdSel, Supplier<Selection> defaultSelSup);
	/**
	 * 
	 * @return a usable description of the selection
	 */
	public String getDescr();
		
	/**
	 * Return the visibility constraint to display the selection or not in Gui
	 * */
	public IAnnotation.AdvancedType getVisibilityConstr();
	
	/** 
	 * Always render this selection in GUI even if the visibility constraint evaluates to not displayed
	 * 
	 * @return true if this is an important selection to display
	 */
	public boolean renderWhenHidden();
	
	/**
	 * 
	 * @return true if this selection will be immediately expanded in the GUI tree
	 */
	public boolean isExpanded();
	
	/**
	 * 
	 * @return the type of variable considered
	 */
	public String getOverrideType();
	
	/**
	 * Does this selection exclude certain type of overrides
	 * 
	 * @return true if this selection denies some filters to be applied
	 */
	public boolean hasNoOverrideFilter();
	
	/**
	 * @return true if exactly one object can be selected in this selection
	 */
	public boolean isSingleSelection();	
	
	/**
	 * check if the selection is an limitation on other selection
	 */
	public PropFeature getThisSelectionInput();
	
	
	/**
	 * if the geometric entity is put as empty.
	 * @return true if we should make an warning
	 */
	public boolean warnIfEmpty();

	/**
	 * Marks this selection info as describing an exclusion rather than an inclusion.
	 */
	public boolean isExcludeSelectionInfo();
	
	
}

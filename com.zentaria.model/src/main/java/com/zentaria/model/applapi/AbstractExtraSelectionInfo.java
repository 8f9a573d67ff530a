/*
 * Gives IExtraSelectionInfo defaults so that subclasses need only add what differs, with getDescr
 * left abstract. The defaults build no selection, apply no visibility constraint, show expanded,
 * allow multiple entities, set no override type or filter, point to no input feature, and never
 * warn on an empty selection.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.nativeutil.properties.IAnnotation;

import java.util.function.Supplier;

/**
 *  Abstract class defaulting all methods in the {@link IExtraSelectionInfo} interface.
 */
public abstract class AbstractExtraSelectionInfo implements IExtraSelectionInfo {
  
  @Override
  public void setDefaultSelection(Selection sel, Supplier<Selection> bounds) { /* No automatic defaults */ }

  @Override
  public abstract String getDescr();

  @Override
  public IAnnotation.AdvancedType getVisibilityConstr() {
    return IAnnotation.AdvancedType.NONE;
  }
  
  @Override
  public boolean renderWhenHidden() {
    return false;
  }

  @Override
  public boolean isExpanded() {
    return true;
  }
  
  @Override
  public String getOverrideType() {
    return null;
  }
  
  @Override
  public boolean hasNoOverrideFilter() {
    return true;
  }
  
  @Override
  public boolean isSingleSelection() {
    return false;
  }

	@Override
	public PropFeature getThisSelectionInput() {
		return null;
	}
  
  @Override
  public boolean warnIfEmpty() {
    return false;
  }
  
  @Override
  public boolean isExcludeSelectionInfo() {
  	return false;
  }
  
}

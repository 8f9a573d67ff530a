/*
 * Handles view features as ordinary property features, except that Duplicate is never offered in
 * the menu.
 */
package com.zentaria.model.dnd;

import org.eclipse.emf.common.notify.AdapterFactory;

public class ViewFeatureCopyPasteDnDInfo extends PropFeatureCopyPasteDnDInfo
{
  public ViewFeatureCopyPasteDnDInfo(AdapterFactory factory) {
    super(factory);
  }

  @Override
  public boolean addDuplicateMenuItem(Object node) {
    return false;
  }
}

/*
 * Holds saved and default arrays of item tags, lets the saved tags be replaced, and reports
 * customization.
 */
package com.zentaria.widgets.menus;

public interface IQuickAccessSettingStorage {
	public String[] getSavedTags();

	public String[] getDefaultTags();

	public void setSavedTags(String[] itemTags);

	public boolean isCustomized();
}

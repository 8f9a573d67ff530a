/*
 * A titled container with an icon, whose sections are addressed by a string id for their text,
 * title, expansion, visibility and focus. The tool bars of the form, of its settings and of each
 * section are built from a CsMenu together with the CsActionManager that supplies its actions.
 * Form events go to the IFormEventHandler given to setEventHandler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.tk.actionhandlers.IFormEventHandler;

/**
 * A form: a titled container of sections that can be expanded and hidden.
 */
public interface ITkForm extends ITkContainer {
	void updateLayout();
	String getTitle();
	void setTitle(String title);
	void setIcon(CsIcon icon);
	/**
	 * Every section method takes the section's string id; a section's text and its title are set
	 * and read separately.
	 */
	String getSectionText(String section);
	void setSectionText(String section, String text);
	void setEnabled(boolean enabled);
	void setVisible(boolean visible);
	boolean hasFocusIn(String section);
	boolean isSectionExpanded(String section);
	void setSectionExpanded(String section, boolean on);
	boolean isSectionVisible(String section);
	void setSectionVisible(String section, boolean show);
	ItkContributionManager getToolBarManager2();
	void setToolBarMenu(CsMenu menu, CsActionManager actionManager);
	void setSectionToolBarMenu(String sectionId, CsMenu menuManager, CsActionManager actionManager);
	void setEventHandler(IFormEventHandler eventHandler);
	void close();
	ItkContributionManager getToolBar();
	void setSettingsToolBar(CsMenu settingsToolBar, CsActionManager actionManager);
	void setSectionTitle(String tag2, String escapedTitle);
	boolean isSectionFocused(String sectionTag);
	String getSectionTitle(String tag);
	void setSectionToolBar(String sectionTag, CsMenu menu, CsActionManager actionManager);
}

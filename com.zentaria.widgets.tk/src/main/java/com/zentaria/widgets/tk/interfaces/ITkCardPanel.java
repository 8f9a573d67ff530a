package com.zentaria.widgets.tk.interfaces;

import java.util.Set;

/**
 * A container that shows one of its children, the card, at a time.
 */
public interface ITkCardPanel extends ITkContainer {
	void showCard(String name);
	void setCustomTags(Set<String> customTags);
	void setDynamicSize(boolean dynamicSize);
	void clear();
}

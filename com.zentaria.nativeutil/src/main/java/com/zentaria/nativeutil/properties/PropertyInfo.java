package com.zentaria.nativeutil.properties;

/**
 * What a model tree knows of a property that it shows a node for: its browse annotation (how a file
 * is chosen for it), or null.
 */
public interface PropertyInfo {
	PropAnnotationInfo.BrowseInfo getAnnotationInfo();
}

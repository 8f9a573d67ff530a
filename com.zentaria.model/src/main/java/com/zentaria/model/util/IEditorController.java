/*
 * Editor contract: text area access, title, plugin names, package name and class bytes.
 */
package com.zentaria.model.util;

public interface IEditorController {
	void setTextArea(final String text);
	String getTextArea();
	String getTitle();
	String[] getPlugins();
	String getPackage();
	void setClassData(byte[] classData);
}

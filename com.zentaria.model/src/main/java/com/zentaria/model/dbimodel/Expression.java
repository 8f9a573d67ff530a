/*
 * Describes one variable entry through its tag, group tag, description and expression text.
 */
package com.zentaria.model.dbimodel;

public interface Expression extends EncryptAttributes{
	String getTag();
	String getExpression(boolean allNum);
	void variableMapUpdate(String parent);
	String getDescription();
	String getGroupTag();
}

/*
 * Declares a persisted expression carrying an expression string and a description, plus encryption
 * attributes.
 */
package com.zentaria.model.internal;

public interface Expression extends EncryptAttributes, PrimitiveModelEntity {
	String getExpression();
	void setExpression(String expression);
	String getDescription();
	void setDescription(String description);

}

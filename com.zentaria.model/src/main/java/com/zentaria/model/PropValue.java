/*
 * Combines EncryptAttributes, PrimitiveModelEntity and SelectionContainer into one type without
 * adding members.
 */
package com.zentaria.model;

public interface PropValue extends EncryptAttributes, PrimitiveModelEntity, SelectionContainer {

}

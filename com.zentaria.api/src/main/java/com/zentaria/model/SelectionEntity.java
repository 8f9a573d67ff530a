/*
 * A ModelEntity and SelectionContainer that exposes one LocalSelection through selection().
 */
package com.zentaria.model;

public interface SelectionEntity extends SelectionContainer, ModelEntity
{
    LocalSelection selection();
}

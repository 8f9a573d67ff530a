/*
 * Joins ExpressionBase with SelectionEntity and StudyContainer, and narrows the String-valued
 * chained setters so they return ExpressionEntity.
 */
package com.zentaria.model;

public interface ExpressionEntity extends ExpressionBase, SelectionEntity, StudyContainer
{
    @Override
    ExpressionEntity descr(String name, String descr);

    @Override
    ExpressionEntity remove(String name);

    @Override
    ExpressionEntity remove(String[] name);

    /**
     * The double-valued set overloads are not narrowed here and still return ExpressionBase.
     */
    @Override
    ExpressionEntity set(String name, String value);

    @Override
    ExpressionEntity set(String name, String value, String description);
}

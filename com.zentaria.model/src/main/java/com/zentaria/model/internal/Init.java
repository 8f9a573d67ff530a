/*
 * ExpressionEntity subtype declaring no members of its own.
 */
package com.zentaria.model.internal;

public abstract interface Init extends ExpressionEntity
{
}

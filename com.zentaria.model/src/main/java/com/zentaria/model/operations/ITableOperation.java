/*
 * Adds no members of its own to IPostBaseOperation.
 */
package com.zentaria.model.operations;

public abstract interface ITableOperation extends IPostBaseOperation
{
}

/*
 * View combines ViewBase and ViewFeature without adding members.
 */
package com.zentaria.model;

public abstract interface View extends ViewBase, ViewFeature
{
}

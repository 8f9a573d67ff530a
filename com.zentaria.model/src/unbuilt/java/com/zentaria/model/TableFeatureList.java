package com.zentaria.model;

/**
 * Table feature list that supports moving entries.
 */
public abstract interface TableFeatureList extends IListMove, PropFeatureList
{
}

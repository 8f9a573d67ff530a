package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalGeomList;

/**
 * Adds nothing to ExternalGeomList.
 */
public class SimpleGeomList extends ExternalGeomList
{
}

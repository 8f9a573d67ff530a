package com.zentaria.api.database.param;

/**
 * Input parameter for Database API's update label tag item method.
 *
 * @see UpdateTagItemParamGenerator
 */
public interface UpdateTagItemParam extends UpdateItemParam {
}

/*
 * Holds model parameters and their groups, creating and looking up groups by tag and moving one or
 * many to a target.
 */
package com.zentaria.model;

public interface ModelParam extends ParamBase {

    ModelParamGroup create(String tag);

    ModelParamGroupList group();

    ModelParamGroup group(String tag);

    ModelParamGroup move(String tag, String target);

    ModelParamGroup move(String[] tags, String target);
}

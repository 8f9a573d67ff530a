/*
 * Lists property groups and creates them from a tag, a type and an optional third string.
 */
package com.zentaria.model;

public interface MaterialModelList extends ModelEntityList<MaterialModel> {

    MaterialModel create(String tag, String type);

    MaterialModel create(String tag, String type, String by);

}

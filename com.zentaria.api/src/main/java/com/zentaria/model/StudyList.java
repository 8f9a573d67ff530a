package com.zentaria.model;

/**
 * StudyList
 *
 */
public interface StudyList extends GenericModelEntityList<Study>, IListMove {

    /** 
     * <p>Create and return a new study of the specified tag.</p>
     *
     * @param tag   the tag of the study to create.
     */
    public Study create(String tag);

}

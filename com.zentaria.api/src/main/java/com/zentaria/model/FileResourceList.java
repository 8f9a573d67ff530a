package com.zentaria.model;

/** A list of file resources. */
public interface FileResourceList extends GenericModelEntityList<FileResource> {
}

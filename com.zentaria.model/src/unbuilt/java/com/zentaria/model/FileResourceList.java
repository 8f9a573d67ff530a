package com.zentaria.model;

/** 
 * Represents a collection of resource files.  
 */
public interface FileResourceList extends GenericModelEntityList<FileResource,com.zentaria.model.internal.FileResource>  {
}

/*
 * Declares a resource file node whose resource and archive file names are set and read separately.
 */
package com.zentaria.model;

/** 
 * Represents a resource file.  
 */
public interface FileResource extends ModelEntity  {
    public String resource();
    public void resource(String fileName);
    public String archive();
    public void archive(String fileName);
}

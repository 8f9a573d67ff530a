/*
 * Model entity for a file resource: archive name, resource path with an external flag, xmesh
 * resource, original and client paths, and a copy-to-client flag.
 */
package com.zentaria.model.savepoint.interfaces;

public interface IFileResource extends IModelEntity {

    void archive(String s);
    String archive();
    void resource(String s, boolean external);
    String resource();
    boolean isExternal();
    public String getXmeshResource();
    public void setXmeshResource(String xmeshResource);    
    public String getOriginalPath();
    public void setOriginalPath(String originalPath);
    boolean isCopyToClient();
    String getClientPath();
    void setClientPath(String clientPath);

}

/*
 * Typed list wrapper for FileResource that adds nothing to GenericModelEntityListImpl beyond
 * keeping the dbimodel FileResourceList reference.
 */
package com.zentaria.model.impl;

import com.zentaria.model.FileResource;
import com.zentaria.model.FileResourceList;

public class FileResourceListImpl extends GenericModelEntityListImpl<FileResource, com.zentaria.model.dbimodel.FileResource>  implements FileResourceList {
    
    private com.zentaria.model.dbimodel.FileResourceList internal;
    
    protected FileResourceListImpl(com.zentaria.model.dbimodel.FileResourceList internal) {     
        super(internal);
        this.internal = internal;    
    }
    
    

}

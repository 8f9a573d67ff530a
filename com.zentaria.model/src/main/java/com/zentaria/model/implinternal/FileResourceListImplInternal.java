/*
 * Binds a dbimodel file resource list to the FileResourceList interface. It adds no methods of its
 * own; list behaviour comes from GenericModelEntityListImplInternal, typed to FileResource.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FileResource;
import com.zentaria.model.FileResourceList;

public class FileResourceListImplInternal extends GenericModelEntityListImplInternal<FileResource, com.zentaria.model.dbimodel.FileResource> implements FileResourceList {

  private com.zentaria.model.dbimodel.FileResourceList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FileResourceListImplInternal(com.zentaria.model.dbimodel.FileResourceList internal) {
    // The superclass constructor receives the same list object that is stored below.
    super(internal);
    this.internal = internal;
  }

}

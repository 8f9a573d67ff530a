/*
 * Wraps a dbimodel file resource and forwards reads and writes of its archive and resource strings
 * to it. Its setters return nothing, unlike most wrappers in this package, so they cannot be
 * chained.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FileResource;

public class FileResourceImplInternal extends ModelEntityImplInternal implements FileResource {

  private com.zentaria.model.dbimodel.FileResource internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FileResourceImplInternal(com.zentaria.model.dbimodel.FileResource internal) {
    super(internal);
    this.internal = internal;
  }

  public String archive() {
		return this.internal.archive();
	}

	/**
	 * The value goes straight to the internal object. This wrapper keeps no copy of its own, so a
	 * later archive() call reads what the internal object holds.
	 */
	public void archive(java.lang.String archive) {
		this.internal.archive(archive);
	}

	public String resource() {
		return this.internal.resource();
	}

	public void resource(java.lang.String resource) {
		this.internal.resource(resource);
	}

}

package com.zentaria.model.matlib;

/**
 * Listeners are called synchronously on the thread that changes the library set.
 */
public interface MaterialLibraryManagerListener {

  /**
   * Callback to be notified when a new library have been added.
   *
   * @param library
   *    The library that have been added.
   */
  public void libraryAdded(MaterialLibrary library);

  /**
   * Callback to be notified when a library has been removed. Does
   * not delete the file.
   *
   * @param library
   *    The library that have been removed.
   */
  public void libraryRemoved(MaterialLibrary library);

  /**
   * Callback when the library was reloaded.
   *
   * @param library
   *    The library that have been reloaded.
   */
  public void libraryReloaded(MaterialLibrary library);

}

/*
 * Base IValidValueProvider whose clone is a shallow Object.clone copy.
 */
package com.zentaria.model.applapi;

public abstract class AbstractValidValueProvider implements IValidValueProvider {

  @Override
  public IValidValueProvider clone() {
    try {
      return (IValidValueProvider) super.clone();
    } catch (CloneNotSupportedException e) {
      // CloneNotSupportedException is rethrown unchecked, so callers need no catch.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * The default implementation returns false.
   */
  @Override
  public boolean internalStatesMayChange() {
    return false;
  }
  
}

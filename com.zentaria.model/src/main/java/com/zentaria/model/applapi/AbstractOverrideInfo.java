package com.zentaria.model.applapi;

/**
 * Abstract override info class with default implementations.
 */
public abstract class AbstractOverrideInfo implements OverrideInfo {
  
  /**
   * Subclasses must supply both override directions; the coupling-related methods below default to
   * no override.
   */
  @Override
  public abstract String[] overrides(String overshadowingFeatureID);

  @Override
  public abstract String[] overriddenBy(String overshadowingFeatureID);

  /**
   * This method should be associated with the method {@link #overriddenBy(String)}.
   * The default implementation returns false.
   */
  @Override
  public boolean canCplOverrideSubFeatures() {
    return false;
  }

  /**
   * This method should be associated with the method {@link #overrides(String)}.
   * The default implementation returns false.
   * @param subfeatureID The subfeature id.
   */
  @Override
  public boolean isCplOverrideSubfeatures(String subfeatureID) {
    return false;
  }
  
}

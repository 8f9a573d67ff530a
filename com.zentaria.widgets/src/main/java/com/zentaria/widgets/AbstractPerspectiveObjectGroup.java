package com.zentaria.widgets;

import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * Abstract base class for perspective objects holding primary and secondary values, one
 * value per GUI system.
 */
public abstract class AbstractPerspectiveObjectGroup extends PerspectiveObject {

  /** Enumeration for the type of GUI system. */
  public enum GUI { DOTNET, JAVA }

  // All primary values
  private double[] primaryValues;
  // All secondary values
  private double[] secondaryValues;

  /**
   * Constructor which copies the primary values. The secondary values always get the size
   * of the enum GUI and are initialized to zero.
   *
   * @param primaryTag - tag of the perspective object
   * @param primarySize - the primary values
   */
  public AbstractPerspectiveObjectGroup( String primaryTag, double[] primarySize ) {
    super(primaryTag);

    // Copied, so the caller's array is not shared.
    primaryValues   = ArrayUtil.copy( primarySize );
    secondaryValues = ArrayUtil.filled( GUI.values().length, 0.0 );
  }

  /**
   * Gets the double of the primary value for a specific system.
   *
   * @param gui
   * @return primary value
   */
  public double getPrimary( final GUI gui ) {
    return primaryValues[ gui.ordinal() ];
  }

  /**
   * Sets a new primary value into the array primary values.
   *
   * @param primaryValue
   * @param gui
   */
  public void setPrimary( final double primaryValue, final GUI gui ) {
    primaryValues[ gui.ordinal() ] = primaryValue;
  }

  /**
   * Sets the array with secondary values.
   *
   * @param values
   */
  public void setSecondaryValues( double[] values) {
    // The new array replaces the old one; a shorter array is padded with zeros up to the number of GUI systems.
    secondaryValues = Arrays.copyOf( values, Math.max( values.length, GUI.values().length ) );
  }

  /**
   * Sets the secondary values which can be direct.
   *
   * @param value
   * @param gui
   */
  public void setSecondary( final double value, final GUI gui ) {
    secondaryValues[ gui.ordinal() ] = value;
  }

  /**
   * Gets the double of the secondary value for a specific system.
   *
   * @param gui
   * @return secondary value
   */
  public double getSecondary( final GUI gui ) {
    return secondaryValues[ gui.ordinal() ];
  }

  /**
   * Refreshes the values; does nothing by default.
   */
  public void refresh() {};

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    // Consistent with equals, which compares both arrays element by element.
    return super.hashCode() + Arrays.hashCode( primaryValues ) + Arrays.hashCode( secondaryValues );
  }
  
  /** {@inheritDoc} */
  @Override
  public boolean equals( Object manyItems ) {

    if ( manyItems instanceof AbstractPerspectiveObjectGroup ) {
      final AbstractPerspectiveObjectGroup obj = (AbstractPerspectiveObjectGroup) manyItems;
      return (super.equals(manyItems)
          && Arrays.equals(obj.primaryValues, primaryValues)
          && Arrays.equals(obj.secondaryValues, secondaryValues));
    }

    return false;
  }
}

/*
 * Valid-value provider that is also a dynamic default provider; clone narrows its return type to
 * this class.
 */
package com.zentaria.model.applapi;

public abstract class AbstractValidValueDefaultProvider
  extends AbstractValidValueProvider
  implements IDynamicDefaultProvider
{

  @Override
  public AbstractValidValueDefaultProvider clone() {
    return (AbstractValidValueDefaultProvider) super.clone();
  }
}

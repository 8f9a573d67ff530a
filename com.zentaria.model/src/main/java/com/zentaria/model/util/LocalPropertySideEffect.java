/*
 * Adapts an ILocalPropSideEffect into a PropertyActivationListener bound to one view feature. On
 * activation the side effect runs at once when the feature allows it; otherwise it is queued on
 * the feature as a pending task. Equality and hashing use both the feature and the side effect, so
 * two wrappers of the same pair compare equal.
 */
package com.zentaria.model.util;

import com.zentaria.model.method.internal.IViewFeatureInternal;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;

import java.util.Objects;

public class LocalPropertySideEffect implements PropertyActivationListener {
  private final IViewFeatureInternal viewFeature;
  private final ILocalPropSideEffect sideEffect;

  public LocalPropertySideEffect(ILocalPropSideEffect sideEffect, IViewFeatureInternal viewFeature) {
    this.sideEffect = sideEffect;
    this.viewFeature = viewFeature;
  }

  @Override
  public void activate(Property property) {
    if (viewFeature.canRunLocalPropSideEffect()) {
      sideEffect.activate(property, viewFeature);
    } else {
      // The lambda captures the activated property, so the deferred run receives that same
      // property object.
      viewFeature.addPendingSideEffect(() -> sideEffect.activate(property, viewFeature));
    }
  }

  @Override
  public boolean equals(Object o) {

    if (! (o instanceof LocalPropertySideEffect)) {
      return false;
    }

    LocalPropertySideEffect other = (LocalPropertySideEffect) o;

    if (Objects.equals(viewFeature, other.viewFeature) &&
        Objects.equals(sideEffect, other.sideEffect)) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(viewFeature) + Objects.hashCode(sideEffect);
  }

  @FunctionalInterface
  public interface PendingLocalPropertySideEffect extends Runnable {}

}

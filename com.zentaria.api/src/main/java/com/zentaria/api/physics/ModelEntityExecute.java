/*
 * Defines a single-method callback that acts on a model entity.
 */
package com.zentaria.api.physics;

import com.zentaria.model.ModelEntity;

public interface ModelEntityExecute {
  /**
   * Arguments and result are untyped, so callers and implementers must agree on them.
   */
  Object execute(ModelEntity entity, Object... args);
}

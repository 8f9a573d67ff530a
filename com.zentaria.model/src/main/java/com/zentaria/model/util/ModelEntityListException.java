/*
 * FlException subtype built from a plain message or, through a protected constructor, from nested
 * message parts.
 */
package com.zentaria.model.util;

import com.zentaria.util.exceptions.FlException;

public class ModelEntityListException extends FlException {
  public ModelEntityListException(String message) {
    super(message);
  }

  protected ModelEntityListException(String[][][][] messageParts) {
    super(messageParts);
  }
}

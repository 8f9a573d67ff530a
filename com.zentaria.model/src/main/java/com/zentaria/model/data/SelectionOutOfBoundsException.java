/*
 * An IllegalArgumentException subtype that only carries a message.
 */
package com.zentaria.model.data;

public class SelectionOutOfBoundsException extends IllegalArgumentException {
   public SelectionOutOfBoundsException(String message) {
      super(message);
   }
}

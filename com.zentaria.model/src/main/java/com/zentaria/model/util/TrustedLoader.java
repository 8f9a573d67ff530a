/*
 * Annotation kept at runtime that carries one required string value.
 */
package com.zentaria.model.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TrustedLoader {
  String value();
}

/*
 * Holds a set of compiler license strings and an expiration date string, each of which can be read
 * out exactly once. The private constructor, reached only through create, rejects null for either
 * value. Each getter hands its value over and clears the field, so a second read of the same value
 * throws IllegalAccessError.
 */
package com.zentaria.model.data;

import java.util.Objects;

public final class RuntimeInfo {
   public static final String MI_COMPILERLICENSES = "licenses";
   public static final String MI_EXPIRATIONDATE = "expiration";
   public static final String MI_COMPILED = "compiled";
   private String[] compilerLicenses;
   private String expirationDate;

   /**
    * Nulls are rejected here so that a null field can later mean only one thing: the value was
    * already taken.
    */
   private RuntimeInfo(String[] compilerLicenses, String expirationDate) {
      if (Objects.isNull(compilerLicenses)) {
         throw new IllegalArgumentException("CompilerLicenses cannot be null");
      } else if (Objects.isNull(expirationDate)) {
         throw new IllegalArgumentException("ExpirationDate cannot be null");
      } else {
         this.compilerLicenses = compilerLicenses;
         this.expirationDate = expirationDate;
      }
   }

   public static RuntimeInfo create(String[] m, String s) {
      return new RuntimeInfo(m, s);
   }

   /**
    * Returns the compiler licenses once; a second access is an error.
    */
   public String[] getAndResetCompilerLicenses() {
      if (this.compilerLicenses == null) {
         throw new IllegalAccessError("Internal error: Object was accessed multiple times");
      } else {
         String[] licenses = this.compilerLicenses;
         this.compilerLicenses = null;
         return licenses;
      }
   }

   /**
    * Returns the expiration date once; a second access is an error.
    */
   public String getAndResetExpirationDate() {
      if (this.expirationDate == null) {
         throw new IllegalAccessError("Internal error: Object was accessed multiple times");
      } else {
         String date = this.expirationDate;
         this.expirationDate = null;
         return date;
      }
   }
}

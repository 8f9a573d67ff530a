/*
 * Declares match tags that are read back per key as string arrays, set whole or added one value at
 * a time, and compared against another container or a key and value pair.
 */
package com.zentaria.model.dbimodel;

public abstract interface MatchTagContainer
{
  public abstract String[] matchtags();

  public abstract ModelEntity setmatchtag(String key, String[] values);

  public abstract String[] getmatchtag(String key);

  public abstract ModelEntity addmatchtag(String key, String value);

  public abstract boolean match(MatchTagContainer other);

  public abstract boolean match(String key, String value);
}

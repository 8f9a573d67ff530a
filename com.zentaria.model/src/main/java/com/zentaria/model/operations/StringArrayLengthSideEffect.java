/*
 * Side effect that grows companion string-array properties on a feature to match the length of the
 * property that triggered it. The constructor requires at least one companion name.
 */
package com.zentaria.model.operations;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropSideEffect;
import com.zentaria.nativeutil.properties.Property;

public class StringArrayLengthSideEffect implements PropSideEffect {
  private String[] propNames = null;
  
  private PropFeature feature;
  
  private String indexName;
  
  public StringArrayLengthSideEffect(PropFeature feature, String[] compositePropNames, String indexName) {
    if (compositePropNames == null || compositePropNames.length < 1)
      throw new IllegalArgumentException("Specify at least one property"); 
    this.propNames = compositePropNames;
    this.feature = feature;
    this.indexName = indexName;
  }
  
  public void activate(Property p) {
    String[] values = p.getStringArray();
    for (String name : this.propNames) {
      String[] associatedProps = this.feature.getStringArray(name);
      int arraySize = associatedProps.length;
      // Arrays are only extended, never shortened: with three values and a one-entry companion,
      // setIndex runs for indices 1 and 2.
      if (arraySize < values.length)
        for (int i = arraySize; i < values.length; i++)
          this.feature.setIndex(name, this.indexName, i);  
    } 
  }
}

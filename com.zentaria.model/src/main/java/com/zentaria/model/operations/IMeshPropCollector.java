/*
 * Marker interface without members, typed on itself through SelfTypedMarker.
 */
package com.zentaria.model.operations;

import com.zentaria.util.interfaces.SelfTypedMarker;

public interface IMeshPropCollector extends SelfTypedMarker<IMeshPropCollector> {
  
  
}

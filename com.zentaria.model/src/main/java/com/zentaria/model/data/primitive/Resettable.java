/*
 * Contract for contained primitives that can be reset by value: an internal set, a clone,
 * set-event filtering, value comparison and copying under a new parent.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.ReferenceCopier;

public interface Resettable<T> extends ContainedPrimitive {
   T internalSet(T value, boolean physicsChanged);

   Resettable<T> clone();

   boolean filterSetEvent(Resettable<?> other);

   boolean equalsValue(Object otherObj, boolean physicsHasChanged);

   T copy(PrimitiveParent parent, ReferenceCopier rc);
}

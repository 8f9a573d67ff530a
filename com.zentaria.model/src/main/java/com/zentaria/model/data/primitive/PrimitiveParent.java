/*
 * Contract for objects that hold primitives: flagged get and set, lookup of the enclosing Node,
 * reference checks, and the limbo, resurrect and final-dispose lifecycle.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.PrimitiveParentExternal;

public interface PrimitiveParent extends PrimitiveParentExternal {
   void dSet(int flags, Object newValue);

   Object dGet(int flags);

   String getModelPath();

   Node getNodeParent() throws ComplexPrimitive.ParentNotFoundException;

   boolean hasReference(DReference dref);

   boolean isRemoved();

   void toLimbo();

   void resurrect();

   void finalDispose();
}

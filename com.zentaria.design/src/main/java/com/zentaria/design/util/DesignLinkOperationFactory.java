/*
 * Maps a property feature to the link targets it yields, choosing by the feature's operation ID. A
 * physics property wraps itself in a physics mode. A physics property link wraps the feature it
 * points to: it is read from a local reference, looked up as an imported feature, or built as a
 * built-in link by the inherited factory. Any other operation yields an empty list.
 */
package com.zentaria.design.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.LinkTarget;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.DesignPhysicsMode;
import com.zentaria.design.util.link.AbstractLinkFactory;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public class DesignLinkOperationFactory extends AbstractLinkFactory<LinkTarget> {
   @Override
   public List<LinkTarget> buildLinks(final PropFeature operation, final ApplMode context) {
      // Each call builds a fresh list, and every path adds at most one target.
      final List<LinkTarget> avatars = new ArrayList<LinkTarget>();
      final OperationID avID = OperationID.idOf(operation);
      switch (avID) {
         case PHYSICS_PROPERTY: {
            avatars.add(new DesignPhysicsMode(operation, context));
            break;
         }
         case PHYSICS_PROPERTY_LINK: {
            switch (DesignLinkUtil.LINK_FROM.fromFeature(operation)) {
               case LOCAL: {
                  // The local-link reference is cast to PropFeature and passed on as is.
                  final PropFeature linked = (PropFeature) operation.getReference(PropertyID.LOCAL_LINK.getName());
                  avatars.add(new DesignPhysicsMode(linked, context));
                  break;
               }
               case IMPORTED: {
                  final PropFeature linked = DesignLinkUtil.findLinkedFeature(operation);
                  // If an imported link's feature cannot be found, nothing is added and the list
                  // comes back empty.
                  if (linked != null) {
                     avatars.add(new DesignPhysicsMode(linked, context));
                  }
                  break;
               }
               case BUILT_IN: {
                  avatars.add(createLink(LnkConstrPropContainer.LINK_TYPE.BUILT_IN, operation, context));
                  break;
               }
               // Any link source other than local, imported or built-in raises an unchecked
               // exception instead of returning a list.
               default: {
                  throw new RuntimeException("Internal design error.");
               }
            }
            break;
         }
         // Other operation IDs leave the list empty.
         default: {
            break;
         }
      }
      return avatars;
   }
}

/*
 * Pairs a shape order type with an integer rule, where the higher rule takes precedence, and
 * merges two such pairs into one. A non-negative rule is allowed only with an order of at least 1,
 * and every merge result is checked against the same bound. Substitutions are logged only when the
 * static logSubstitutions flag is set.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.util.logger.FlLogger;

public class GeomShapeOrderRule {
   private static boolean logSubstitutions = false;
   public final SORDERS_TYPES sOrder;
   public final int rule;

   public GeomShapeOrderRule(SORDERS_TYPES sOrder, int rule) {
      this.sOrder = sOrder;
      if (sOrder.getOrder() < 1 && rule >= 0) {
         throw new IllegalArgumentException("Geometry shape order rules cannot be applied unless the order is strictly positive.");
      } else {
         this.rule = rule;
      }
   }

   public GeomShapeOrderRule merge(GeomShapeOrderRule geomRule) {
      GeomShapeOrderRule merged = this;
      // A null argument, or one with a lower rule, leaves this rule in place. A higher rule
      // replaces it.
      if (geomRule != null && geomRule.rule >= this.rule) {
         if (geomRule.rule > this.rule) {
            merged = geomRule;
            this.logRuleChange(geomRule, this);
         } else if (this.sOrder == geomRule.sOrder) {
            return geomRule;
         } else {
            boolean isGeomRuleHigherOrder = this.sOrder.getOrder() < geomRule.sOrder.getOrder();
            int defaultOrderIndex = Math.max(geomRule.sOrder.ordinal(), this.sOrder.ordinal());
            int lowestOrder = Math.min(this.sOrder.getOrder(), geomRule.sOrder.getOrder());
            int highestOrder = Math.max(this.sOrder.getOrder(), geomRule.sOrder.getOrder());
            SORDERS_TYPES defaultOrder = SORDERS_TYPES.VALUES.get(defaultOrderIndex);
            // When the higher order is 4, the lower one is 1 or 2, and the type at the larger
            // ordinal has order 4, the lower-order rule is kept as it is. For orders 2 and 4, the
            // order-2 rule is chosen.
            if (highestOrder == 4 && lowestOrder <= 2 && defaultOrder.getOrder() == highestOrder) {
               merged = isGeomRuleHigherOrder ? this : geomRule;
               this.logRuleChange(merged, isGeomRuleHigherOrder ? geomRule : this);
            } else {
               // step down to the first order type not above the lowest order
               while(defaultOrder.getOrder() > lowestOrder && defaultOrderIndex > 1) {
                  defaultOrder = SORDERS_TYPES.VALUES.get(--defaultOrderIndex);
               }

               // The loop above never goes below index 1. The new rule takes this.rule, which on
               // this branch equals the argument's rule.
               merged = new GeomShapeOrderRule(defaultOrder, this.rule);
               this.logRuleChange(merged, geomRule);
            }
         }
      } else {
         this.logRuleChange(this, geomRule);
      }

      if (merged.sOrder.getOrder() >= 1 && merged.rule >= 0) {
         return merged;
      } else {
         throw new IllegalStateException("Used geometry shape orders must be strictly positive and the rule non-negative.");
      }
   }

   protected void logRuleChange(GeomShapeOrderRule selectedRule, GeomShapeOrderRule geomRule) {
      if (geomRule != null) {
         if (logSubstitutions && selectedRule.sOrder != geomRule.sOrder) {
            FlLogger.log("Used rule '" + selectedRule.toString() + "' instead of '" + geomRule.toString() + "'");
         }

      }
   }

   @Override
   public String toString() {
      return this.sOrder.getDisplayName() + " (" + this.sOrder.getLiteral() + "), rule = " + this.rule;
   }
}

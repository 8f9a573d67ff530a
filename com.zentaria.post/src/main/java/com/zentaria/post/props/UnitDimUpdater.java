/*
 * Recomputes unitdim on each activation from whether the current expression uses integration.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;
import com.zentaria.post.numerical.NumericalBuilder;

/**
 * Update the "unitdim" property based on "expr" and the "axisymshift" setting.
 */
public class UnitDimUpdater implements SideEffectHandler {
		private final PropFeature feature;
		private final int baseUnitDim;

		public UnitDimUpdater(PropFeature feat, int base) {
				this.feature = feat;
				this.baseUnitDim = base;
		}
		
		@Override
		public void activate(final Property changed) {
				String expr = this.feature.getString("expr");
				// Without integration the dimension is 0; with it, the base plus axisymshift, so
				// base 2 and shift 1 give 3.
				int base = NumericalBuilder.IntegrationBlock.usesIntegration(this.feature, expr) ? this.baseUnitDim : 0;
				if (base > 0) {
						base += this.feature.getInt("axisymshift");
				}
				this.feature.set("unitdim", base);
				// When a property other than expr triggered the update, expr is set again to its
				// current value.
				if (!"expr".equals(changed.getName())) {
						this.feature.set("expr", expr);
				}
		}
}

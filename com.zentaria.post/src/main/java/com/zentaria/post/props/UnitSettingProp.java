/*
 * Unit property that reads its unit from the feature's unit setting and declares unit as the
 * property its allowed values depend on. It uses the feature's converter and the table builder's
 * scope, and accepts any unit string as valid.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.UnitProp;
import com.zentaria.post.NumericalTableBuilder;

/*
 * Provide the unit of the property indirectly by referencing the "unit" property.
 */
public class UnitSettingProp extends UnitProp {
		private final PropFeature feature;
		public UnitSettingProp(PropFeature pf) {
				super(pf.getConverter(), pf);
				this.feature = pf;
		}
		
		@Override
		protected String getScope() {
				return NumericalTableBuilder.scopeOf(this.feature);
		}

		@Override
		public String getUnitSetting() {
				return this.feature.getString("unit");
		}
		
		@Override
		public String[] allowedValuesDependProps() {
				return new String[] {"unit"};
		}
		
		@Override
		public boolean isValid(String unit) {
				return true;
		}
}

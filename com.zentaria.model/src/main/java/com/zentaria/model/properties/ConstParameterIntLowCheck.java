/*
 * Validates a constant parameter that must be a dimensionless whole number at or above a lower
 * bound, combining an integer check with a unit check bound to the feature's converter.
 */
package com.zentaria.model.properties;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.CompositeCheck;
import com.zentaria.nativeutil.properties.DoubleValue;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.methods.FlStringUtil;

public class ConstParameterIntLowCheck extends CompositeCheck {

    private static class IntegerValueCheck extends DoubleValue {
        public IntegerValueCheck(int intLowerBound) {
            super(intLowerBound);
        }
      
        @Override
        public boolean isValid(double value) {
            // Any fractional part fails. For 2.5 the floor is 2 and the gap of 0.5 exceeds
            // Double.MIN_VALUE, so it is rejected; 3.0 goes on to the lower-bound check.
            if (Math.abs(Math.floor(value) - value) > Double.MIN_VALUE) {
                return false;
            }
            return super.isValid(value);
        }
      
        /**
         * A bound of 0 gets its own message key; any other bound is appended to a generic key.
         */
        public String tooltipValid() {
            if (this.lowerBound == 0.0) {
                return "Expected_a_nonnegative_integer";
            }
            return "Expected_an_integer_greater_than_or_equal_to_X#".concat(FlStringUtil.valueOf(lowerBound));
        }
    }

    public ConstParameterIntLowCheck(PropFeature feat, int intLowerBound) {
        super(new PropCheck[] {
            new IntegerValueCheck(intLowerBound),             
            new UnitCheck(PhysicalQuantityID.DIMENSIONLESS.dimension(), feat.getConverter(), feat)
        });
    }
    
}

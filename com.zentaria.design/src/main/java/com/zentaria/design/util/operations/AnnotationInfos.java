/*
 * Supplies the conditions and the pattern source that property annotations consult. Each condition
 * class keeps the PropFeature it was built with and, on every evaluate(), reads that feature's
 * current properties, so results follow later edits without being rebuilt. DependentVariableInfo
 * extends the global-selection test, reusing its result through super.evaluate() and adding a
 * check on the definition type. RegexExpressionInfo wraps an expression in literal brackets and
 * reports it as a regular expression.
 */
package com.zentaria.design.util.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

public class AnnotationInfos {
    

    /**
     * <p>Returns <code>true</code> when this feature selection is marked
     * for global use.
     *
     */
    static class GlobalSelectionInfo implements PropAnnotationInfo.Condition {
        protected PropFeature feature;
        
        public GlobalSelectionInfo(PropFeature feature) {
            this.feature = feature;
        }

        public boolean evaluate() {
            // A feature without a SELECTION property counts as not global, and the property is
            // never read.
            if (feature.hasProperty(PropertyID.SELECTION.getName())) {
                return feature.getString(PropertyID.SELECTION.getName()).equals(PropValues.SelectionDeclarations.Global.getValue());
            }
            return false;
        }
    }
    
    static class RegexExpressionInfo implements PropAnnotationInfo.PatternInfo.Source {
        
        String expression;
        
        public RegexExpressionInfo(String expression) {
            this.expression = expression;
        }
        
        public String getPattern() {
            // Only the brackets are escaped, so the expression sits between a literal [ and ]
            // while its own characters keep their regex meaning; e.g. abc gives \[abc\], which
            // matches the text [abc].
            return "\\[" + expression + "\\]";
        }

        public boolean isRegex() {
            return true;
        }
        
    }
    
    /**
     * <p>For dependent variable definitions, returns <code>true</code> when the
     * feature selection is marked for global use. Otherwise returns <code>true</code>
     * when the selection is global or the definition type is not shape.
     *
     */
    static class DependentVariableInfo extends GlobalSelectionInfo {

        public DependentVariableInfo(PropFeature feature) {
            super(feature);
        }
        
        @Override
        public boolean evaluate() {
            // Dependent variable definitions rely on the selection test alone.
            if (OperationID.DEPENDENT_VARIABLE_DEFINITION.matches(feature)) {
                return super.evaluate();
            } else if (feature.hasProperty(PropertyID.DEFINITION_TYPE.getName())) {
                // Other features must carry a DEFINITION_TYPE. Any type other than Shape passes,
                // and Shape passes only with a global selection. Without the property the result
                // is false.
                if (super.evaluate() || 
                        !feature.getString(PropertyID.DEFINITION_TYPE.getName()).equals(PropValues.ExprShape.Shape.getValue())) {
                    // selection is global or the definition type is not shape
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }
    
    /**
     * Returns <code>true</code> unless this parameter is a single-level,
     * free scalar.
     *
     */
    static class ParameterLevelInfo implements PropAnnotationInfo.Condition {
        protected PropFeature feature;

        public ParameterLevelInfo(PropFeature feature) {
            this.feature = feature;
        }
        
        public boolean evaluate() {
            // All three conditions must hold for a false result. E.g. single levels and scalar
            // size with a scalar type other than Free still give true.
            if (feature.getString(PropertyID.PARAMETER_LEVELS.getName()).equals(PropValues.ParameterLevel.SINGLE.getValue()) && 
                    feature.getString(PropertyID.SIZE.getName()).equals(PropValues.VariableSize.SCALAR.getValue()) && 
                    feature.getString(PropertyID.SCALAR_TYPE.getName()).equals(PropValues.ScalarValueType.Free.getValue())) {
                return false;
            } else {
                return true;
            }
        }

    }

}

/*
 * Holds the side effects that run when a design property changes. Each class implements
 * PropertySideEffect and keeps the feature or entity it was built for. In activate() it reads that
 * target's current properties and writes derived values back to the target, to its descendants, or
 * to its active subfeatures of one operation type. Some actions read the triggering Property's
 * string, boolean or containing set, and others ignore it. Several actions write only when a value
 * actually changes or still holds a placeholder, so values the user entered are kept.
 */
package com.zentaria.design.util.operations;

import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.variables.VariableDims;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.FlLocale;

import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Class grouping the property actions.
 *
 */
public class DesignPropertyActions {
    
	/**
	 * Property action that switches the data of all the children
	 * of the feature holding the property from local coordinates
	 * to global ones.
	 *
	 */
	static class LocalToGlobalBaseVector implements PropertySideEffect {
		private PropFeature feature;
		
		public LocalToGlobalBaseVector(PropFeature feature){
			this.feature = feature;
		}
	
		public void activate(Property property) {
			// Calling equals on the constant means a null from getString counts as not local
			// instead of throwing.
			boolean local = (PropValues.BaseVectorSystems.Local.getValue().equals(feature.getString(PropertyID.BASE_VECTOR.getName())) ||
							 PropValues.BaseVectorSystems.Local.getValue().equals(feature.getString(PropertyID.INPUT_BASE_VECTOR.getName()))); 
			// The children are converted only when neither the base vector nor the input base
			// vector of this feature is Local. A Local setting on either one leaves the whole
			// subtree untouched.
			if (!local)
				switchLocalToGlobal(feature.getFeature());
		}

		/**
		 * Walks the subtree depth first. Each child's BASE_VECTOR and INPUT_BASE_VECTOR become
		 * Global only where the property exists and currently reads Local, so other values are
		 * kept. Then the child's own children are visited.
		 */
		private void switchLocalToGlobal(PropFeatureList children){
			Iterator childIter = children.iterator();
			while(childIter.hasNext()){
				PropFeature propFeature = (PropFeature)childIter.next();

				if (propFeature.hasProperty(PropertyID.BASE_VECTOR.getName()) && 
						PropValues.BaseVectorSystems.Local.getValue().equals(propFeature.getString(PropertyID.BASE_VECTOR.getName())))
					propFeature.set(PropertyID.BASE_VECTOR.getName(), PropValues.BaseVectorSystems.Global.getValue());

				if (propFeature.hasProperty(PropertyID.INPUT_BASE_VECTOR.getName()) && 
						PropValues.BaseVectorSystems.Local.getValue().equals(propFeature.getString(PropertyID.INPUT_BASE_VECTOR.getName())))
					propFeature.set(PropertyID.INPUT_BASE_VECTOR.getName(), PropValues.BaseVectorSystems.Global.getValue());
				
				switchLocalToGlobal(propFeature.getFeature());
			}
		}
	}
    
    /**
     * A property action that updates the base vector types of the feature, or of
     * its input subdefinitions, from the number of three-dimensional indices of its size.
     *
     */
    static class BaseVectorTypeActivator implements PropertySideEffect {
        PropFeature feature;
        
        public BaseVectorTypeActivator(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property prop) {
            if (!feature.hasProperty(PropertyID.SIZE.getName())) return;
            // Counts the size dimensions equal to 3, treating 1 as neutral; any other size resets
            // the count to zero and stops. E.g. dims {3,1,3} give 2 indices, {3,2} give 0, and
            // {1,1} give 0.
            int[] dims2 = DesignParameterUtil.getDims2(feature);
            int indices = 0;
            for (int dim: dims2) {
                if (dim == 3) indices++;
                else if (dim != 1) {
                    indices = 0;
                    break;
                }
            }
            
            // An NDim base vector system turns base vector types off, whatever the size.
            if (feature.hasProperty(PropertyID.BASE_VECTOR.getName()) && 
                    PropValues.BaseVectorSystems.NDim.getValue().equals(feature.getString(PropertyID.BASE_VECTOR.getName())) ) {
                indices = 0;
            }
            
            Iterable<PropFeature> activeFeatures;
            // A feature that carries its own BASE_VECTOR_TYPE is updated directly. Otherwise the
            // update goes to its active input subdefinitions.
            if (feature.hasProperty(PropertyID.BASE_VECTOR_TYPE.getName())) {
                activeFeatures = Arrays.asList(new PropFeature[]{feature});
            } else {
                activeFeatures = PropFeatureUtil.getActiveFeaturesOfType(feature, OperationID.INPUT_SUBDEFINITION);
            }
            
            // With no usable index the types are switched off, but the stored type arrays are left
            // as they are.
            if (indices == 0) {
                for (PropFeature f: activeFeatures)
                    f.set(PropertyID.USE_BASE_VECTOR_TYPE.getName(), PropValues.OnOff.Off.getValue());
                return;
            }
            for (PropFeature f: activeFeatures) {
                if (!f.hasProperty(PropertyID.BASE_VECTOR_TYPE.getName())) continue;
                String[] oldTypes = f.getStringArray(PropertyID.BASE_VECTOR_TYPE.getName());
                // Resizes the type array to the index count, keeping existing entries by position
                // and padding new ones with contravariant. E.g. old {covariant} with 2 indices
                // gives {covariant, contravariant}, and old {a, b, c} with 1 index gives {a}.
                String[] newTypes = new String[indices];
                Arrays.fill(newTypes, "contravariant");
                System.arraycopy(oldTypes, 0, newTypes, 0, Math.min(oldTypes.length, indices));
                String[] labels = new String[newTypes.length];
                for (int i = 0; i < newTypes.length; i++) {
                    // Labels come from ordinalLabels while it has entries and fall back to a
                    // numeric th suffix beyond it. E.g. index 4, when the table holds four labels,
                    // gives 5th.
                    if (i < DesignPropertyFactory.ordinalLabels.length) {
                        labels[i] = DesignPropertyFactory.ordinalLabels[i];
                    } else {
                        labels[i] = ((i + 1) + "th");
                    }
                }
                f.set(PropertyID.BASE_VECTOR_TYPE.getName(), newTypes);
                // A read-only label array of the same length is written with the types, and only
                // then is the type use switched on.
                f.set("labelsReadOnly", labels);
                f.set(PropertyID.USE_BASE_VECTOR_TYPE.getName(), PropValues.OnOff.On.getValue());
            }
        }
    }
    
    /**
     * A property action that sets the value of an expression based property given
     * a property that can hold values 'Automatic' and 'Custom'.
     *
     */
    static class ConstraintForceExpr implements PropertySideEffect {
        private PropFeature feature;
        
        public ConstraintForceExpr(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property prop) {
            String autoProp = feature.getString(PropertyID.CONSTRAINT_FORCE.getName());
            // Only the Automatic mode rewrites the expression, wrapping the triggering property's
            // value in test(...); e.g. a value of u gives test(u). Under any other mode the stored
            // expression is kept.
            if (autoProp.equals(PropValues.AutoCustomValue.Automatic.getValue())) {
                feature.set(PropertyID.CONSTRAINT_FORCE_EXPR.getName(), "test(" + prop.getString() + ")");
            }
        }
    }
    
    public static class DependentVariableLevels implements PropertySideEffect {
        
        private PropFeature feature;
        
        public DependentVariableLevels(PropFeature feature) {
            this.feature = feature;
        }
        
        /**
         * Copies the level descriptions and lower levels unchanged to every active dependent
         * variable declaration. Then it brings each declaration's LEVEL and SHAPE_ORDER in line
         * with the feature, handling one added or removed level per call.
         */
        public void activate(Property prop) {
            Iterable<PropFeature> activeFeatures;
            
            activeFeatures = PropFeatureUtil.getActiveFeaturesOfType(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION);
            for (PropFeature sub : activeFeatures) {
                sub.set(PropertyID.LEVEL_DESCRIPTION.getName(), feature.getStringArray(PropertyID.LEVEL_DESCRIPTION.getName()));
                sub.set(PropertyID.LOWER_LEVEL.getName(), feature.getStringArray(PropertyID.LOWER_LEVEL.getName()));
                String[] f_levels = feature.getStringArray(PropertyID.LEVEL.getName());
                String[] levels = sub.getStringArray(PropertyID.LEVEL.getName());
                String[] f_shape_order = feature.getStringArray(PropertyID.SHAPE_ORDER.getName());
                String[] shape_order = sub.getStringArray(PropertyID.SHAPE_ORDER.getName());
                // Equal lengths mean the levels were renamed or reordered, so only the level names
                // are copied and the shape order stays.
                if (f_levels.length == levels.length) {
                    sub.set(PropertyID.LEVEL.getName(), feature.getStringArray(PropertyID.LEVEL.getName()));
                } else if (f_levels.length < levels.length) {
                    // A level was removed. The first declaration level missing from the feature's
                    // list marks the shape order entry to drop. E.g. levels {a, b, c} against {a,
                    // c} give index 1, so shape order {s0, s1, s2} becomes {s0, s2}.
                    int removedIndex = -1;
                    for(int i = 0; i < levels.length; i++){
                        if(!ArrayMethods.contains(f_levels, levels[i])){
                            removedIndex = i;
                            break;
                        }
                    }
                    String[] shape_order_new = ArrayUtil.removeIndices(shape_order, new int[] { removedIndex } );
                    sub.set(PropertyID.LEVEL.getName(), feature.getStringArray(PropertyID.LEVEL.getName()));
                    sub.set(PropertyID.SHAPE_ORDER.getName(), shape_order_new);
                } else {
                    // A level was added. The feature's last shape order entry is appended to the
                    // declaration's, so the feature's shape order must be non-empty here.
                    String[] shape_order_new = ArrayUtil.insert(shape_order, f_shape_order[f_shape_order.length - 1], shape_order.length);
                    sub.set(PropertyID.LEVEL.getName(), feature.getStringArray(PropertyID.LEVEL.getName()));
                    sub.set(PropertyID.SHAPE_ORDER.getName(), shape_order_new);
                }
            }
        }
    }
    
    /**
     * A property action that filters the domain type values by the feature domain level.
     *
     */
    static class DomainTypeFilter implements PropertySideEffect {
        private PropFeature feature;
        
        public DomainTypeFilter(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property prop) {
            /* filter all domain type based on feature domain level. */
            DomainType[] atypes = FeatureOptions.toDomainTypes(feature.getStringArray(PropertyID.FEATURE_DOMAIN_LEVEL.getName()));
            String[] types = new String[atypes.length];
            for (int i = 0; i < atypes.length; ++i)
                types[i] = atypes[i].getTag();
            String[] oldTypes = feature.getStringArray(PropertyID.DOMAIN_TYPE.getName());
            String[] newTypes = ArrayUtil.intersection(oldTypes, types);
            
            // The property is written only when the count differs, so an unchanged selection is
            // not set again.
            if (newTypes.length != oldTypes.length)
                feature.set(PropertyID.DOMAIN_TYPE.getName(), newTypes);
        }
    }
    
    /**
     * A property action that adds (or removes) a prefix based on the value
     * of a boolean property.
     *
     */
    static class NamePrefixer implements PropertySideEffect {
        private PropFeature feature;
        
        public NamePrefixer(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property prop) {
            // The name is always rebuilt from the parent feature's name, not from this feature's
            // current name, so switching the flag on and off never stacks prefixes.
            String oldName = PropFeatureUtil.getParentFeature(feature).getString(PropertyID.NAME.getName());
            if (prop.getBoolean())
                feature.set(PropertyID.NAME.getName(), VariableProvider.Prefix.NAME_PREFIX.getPrefix() + oldName); 
            else feature.set(PropertyID.NAME.getName(), oldName); 
        }
    }
    
    public static final class InitExpressionDefaults implements PropertySideEffect {

        /**
         * The character class holds every character except braces, commas and zero. When find()
         * fails, the expression consists only of those characters or is empty. E.g. {0,0} and an
         * empty value are replaced, while {1,0} is kept.
         */
        private static Pattern invalidCharPattern = Pattern.compile("[^{,0}]");
        
        private final PropFeature feature;
        
        public InitExpressionDefaults(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property property) {
            for (PropFeature f : PropFeatureUtil.getActiveFeaturesOfType(feature, OperationID.INIT_FEATURE)) {
                // Init features without a defined default expression are left alone.
                if (!PropFeatureUtil.hasPropertyDefined(f, PropertyID.INIT_DEFAUTLT_EXPR.getName())) continue;
                // The default is sized from the outer feature's dimensions, not from the init
                // feature's, with every entry 0.
                int[] dims = DesignParameterUtil.getDims2(feature);
                String defExpr = DesignPropertyFactory.formatIndexLabels(dims, "0");
                
                // expressions made only of zeros, braces and commas are replaced by the default
                String expr = f.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName());
                if (!invalidCharPattern.matcher(expr).find()) {
                    f.set(PropertyID.INIT_DEFAUTLT_EXPR.getName(), defExpr);
                }
                
                // The companion property named with a _time suffix gets the same test and the same
                // default.
                expr = f.getString(PropertyID.INIT_DEFAUTLT_EXPR.getName() + "_time");
                if (!invalidCharPattern.matcher(expr).find()) {
                    f.set(PropertyID.INIT_DEFAUTLT_EXPR.getName() + "_time", defExpr);
                }
            }
        }
    }
    
    /**
     * A property action that parses the value of a given property
     * into the parsedUnit property in the given feature.
     *
     */
    static class UnitParser implements PropertySideEffect {
        PropFeature feature;
        
        public UnitParser(PropFeature feature) {
            this.feature = feature;
        }
        
        public void activate(Property prop) {
            String unit = prop.getString();
            int[] intUnit;
            try {
                // The unit string is parsed as an expression, and its dimension is deduced into an
                // integer array that is stored as PARSED_UNIT. Any parse or deduction failure
                // becomes an FlException with a fixed message, and PARSED_UNIT then stays
                // unchanged.
                intUnit = ExprParser.parse(unit, true).deduceDim(null, UnitUtil.getUnitConverter(), 0, true);
            } catch (FlException e) {
                throw new FlException("Incorrect unit string.");
            }
            feature.set(PropertyID.PARSED_UNIT.getName(), intUnit);
        }
    }
    
    /**
     * A property action that fills a feature property set with its
     * description, name, and size, based on a physical quantity.
     *
     */
    static class PhysicalQuantityFiller implements PropertySideEffect {
        
        /**
         * The feature is not kept. The action works on the property set that contains the
         * triggering property.
         */
        public PhysicalQuantityFiller(PropFeature feature) {
        }
        
        public void activate(Property prop) {
            String physicalQuantityId = prop.getString();
            PropertySet psg = prop.getContainingPropSet();
            // A string that is not a known quantity id changes nothing.
            if (com.zentaria.model.internal.physics.PhysicalQuantityManager.isID(physicalQuantityId)) {
                IPhysicalQuantity pq = com.zentaria.model.internal.physics.PhysicalQuantityManager.getID(physicalQuantityId);
                Property descrProperty = psg.getFromAllProperty(PropertyID.DESCRIPTION.getName());
                String descr = descrProperty.getString();
                // The description, and with it the size, is filled only while the description is
                // empty or still the placeholder Description, so text the user entered is not
                // overwritten.
                if ("Description".equals(descr) || descr.length() == 0) {
                    descrProperty.set(FlLocale.getString(pq.descr()));
                    
                    int[] dims = pq.spec().getDims(1);
                    Property sizeProperty = psg.getFromAllProperty(PropertyID.SIZE.getName());
                    // Vector or matrix dimensions set the matching size; any other dimensions
                    // leave the size unchanged.
                    if (Arrays.equals(VariableDims.VECTOR_DIMS, dims)) {
                        sizeProperty.set(PropValues.VariableSize.VECTOR.getValue());
                    } else if (Arrays.equals(VariableDims.MATRIX_DIMS, dims)) {
                        sizeProperty.set(PropValues.VariableSize.MATRIX.getValue());
                    }
                }
                
                Property nameProperty = psg.getFromAllProperty(PropertyID.NAME.getName());
                String name = nameProperty.getString();
                // The name is filled separately from the description, and only while it is empty
                // or still the placeholder name.
                if (name.equals("name") || name.length() == 0) {
                    nameProperty.set(pq.varName());
                }
            }
        }
    }
    
    /**
     * Clears the unit of the feature when its physical quantity changes, so that the unit is given
     * anew for the quantity chosen.
     */
    static class UnitActivator implements PropertySideEffect {
        private final PropFeature feature;

        public UnitActivator(PropFeature feature) {
            this.feature = feature;
        }

        public void activate(Property prop) {
            feature.set(PropertyID.UNIT.getName(), "");
        }
    }

    public static class TouchToggler implements PropertySideEffect {
        private final DesignEntity entity;

        public TouchToggler(DesignEntity entity) {
            this.entity = entity;
        }

        public void activate(Property prop) {
            // Each activation flips the touch flag, so two activations restore it.
            entity.setTouch(!entity.isTouch());
        }
    }
    
    /**
     * A property action that ensures that the value held
     * in a set of properties is an allowed value.
     *
     */
    static class AllowedValuesValidator implements PropertySideEffect {
        private PropFeature feature;
        private Property[] properties;
        private boolean setDefaultWhenEmpty;
        
        /**
         * The properties to check are fixed here; activate does not read the property that
         * triggered it.
         */
        public AllowedValuesValidator(PropFeature feature, boolean setDefaultWhenEmpty, Property ... properties) {
            this.feature = feature;
            this.properties = properties;
            this.setDefaultWhenEmpty = setDefaultWhenEmpty;
        }
        
        public void activate(Property prop) {
            for (Property p: properties) {
                // Each property's allowed values are taken from its own check at activation time,
                // so they follow the current options.
                String[] okValues = p.getCheck().getAllowedValues();
                String propName = p.getName();
                String[] emptyStringArray = new String[0];
                boolean processArray = p.getType().equals(Property.PropertyType.STRING_ARRAY);
                String[] oldValues;
                // A plain string property is wrapped in a one-element array, so both kinds go
                // through the same intersection.
                if (processArray) oldValues = feature.getStringArray(propName);
                else oldValues = new String[] {feature.getString(propName)};
                String[] retainedValues = ArrayUtil.intersection(oldValues, okValues);
                // With the default flag on, a value that keeps nothing allowed is replaced by the
                // first allowed value. E.g. old {x} against allowed {a, b} becomes a.
                if (setDefaultWhenEmpty && retainedValues.length == 0 && okValues.length > 0) {
                    feature.set(propName, okValues[0]);
                } else {
                    // Otherwise an array property loses only its disallowed entries and is written
                    // only when something was dropped. E.g. {a, x} against allowed {a, b} becomes
                    // {a}.
                    if (retainedValues.length != oldValues.length) {
                        if (processArray) feature.set(propName, retainedValues);
                        else if (retainedValues.length > 0) feature.set(propName, retainedValues[0]);
                    }
                }
            }
        }
    }
}

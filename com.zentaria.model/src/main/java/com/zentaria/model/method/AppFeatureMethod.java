/*
 * Keeps an application feature's property values in line with a second property set, and rejects
 * values that fail evaluation. doSynchronizeUpdateValues walks this feature's own property
 * definitions, pairs each with the same-named property of the given set, and replaces a value only
 * while it still equals that set's default. Values edited away from both defaults are reported as
 * conflicts. The other overrides fix the display text, add nothing to the batch key, and keep
 * duplication as the parent does it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.IllegalEvaluationException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.List;

public class AppFeatureMethod extends PropFeatureMethod
{

    public AppFeatureMethod(final PrimitiveModelEntity primitiveModelEntity) {
		super(primitiveModelEntity);
	}

    @Override
    public AppFeature getMe() {
        return (AppFeature) this.getEntity();
    }

    @Override
    public void createDuplicate(final ModelEntity modelEntity) {
        super.createDuplicate(modelEntity);
    }

    /**
     * Returns true only when no property conflicted and no FlException was raised. Every problem
     * is appended to the list rather than thrown, so a single call reports all conflicts at once.
     * Example for a scalar whose default in the given set is "1" and own default is "2": a current
     * value of "1" becomes "2"; a value of "2" is left alone; a value of "3" adds a
     * Conflicting_property_X entry and makes the result false.
     */
    public final boolean doSynchronizeUpdateValues(final PropertySet propertySet, final List<Exception> list) {
		final Property[] allProperties = this.getMe().getPropSet().getAllProperties();
        final int length = allProperties.length;
        boolean b = true;
        for (int i = 0; i < length; i++) {
            final Property property = allProperties[i];
            try {
                final String getName;
                final Property property2 = propertySet.getProperty(getName = property.getName());
                // A property that is absent from the given set, or that is declared with another
                // type there, is skipped silently, so it is never synced and never counted as a
                // conflict.
                if (property2 == null || property2.getType() != property.getType()) {
                    continue;
                }
                switch (property.getType()) {
                    case STRING:
                    case INT:
                    case DOUBLE:
                    case BOOLEAN:
                    case LONG:
                    case FLOAT:
                    case CHAR: {
                        // Nothing happens when both sets carry the same default. The current value
                        // is read through getMigratedString so that it can be compared with the
                        // default strings.
                        if (!FlStringUtil.equals(property2.getDefault(), property.getDefault())) {
                            if (FlStringUtil.equals(this.getMigratedString(getName), property2.getDefault())) {
                                this.getMe().set(getName, property.getDefault());
                            }
                            else if (!FlStringUtil.equals(this.getMigratedString(getName), property.getDefault())) {
                                b = false;
                                list.add(new FlException("Conflicting_property_X#" + property.getName()));
                            }
                        }
                        break;
                    }
                    case STRING_ARRAY:
                    case INT_ARRAY:
                    case DOUBLE_ARRAY:
                    case BOOLEAN_ARRAY: {
                        // Array values are stored as a one-row matrix
                        if (property.getDefaultMatrix() != null && property.getDefaultMatrix().length != 0
                                && !FlStringUtil.equals(property2.getDefaultMatrix(), property.getDefaultMatrix())) {
                            if (FlStringUtil.equals(this.getMe().getStringMatrix(getName), property2.getDefaultMatrix())) {
                                // Only the first row is written back, because the array is held as
                                // row 0 of the matrix.
                                this.getMe().set(getName, property.getDefaultMatrix()[0]);
                            }
                            else if (!FlStringUtil.equals(this.getMe().getStringMatrix(getName), property.getDefaultMatrix())) {
                                b = false;
                                list.add(new FlException("Conflicting_property_X#" + property.getName()));
                            }
                        }
                        break;
                    }
                    case STRING_MATRIX:
                    case INT_MATRIX:
                    case DOUBLE_MATRIX: {
                        if (property.getDefaultMatrix() != null && property.getDefaultMatrix().length != 0
                                && !FlStringUtil.equals(property2.getDefaultMatrix(), property.getDefaultMatrix())) {
                            if (FlStringUtil.equals(this.getMe().getStringMatrix(getName), property2.getDefaultMatrix())) {
                                // Matrix types write the whole default matrix back, not only its
                                // first row.
                                this.getMe().set(getName, property.getDefaultMatrix());
                            }
                            else if (!FlStringUtil.equals(this.getMe().getStringMatrix(getName), property.getDefaultMatrix())) {
                                b = false;
                                list.add(new FlException("Conflicting_property_X#" + property.getName()));
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            catch (FlException ex) {
                b = false;
                list.add(ex);
            }
        }
        return b;
    }

    @Override
    public void batchKeySeed(final StringBuilder sb) {
    }

    public void notifyPropertyChanged(final PropValueUtil.PropValueNotification propValueNotification) {
        // Only an invalid new value whose cause is an IllegalEvaluationException is rethrown.
        // Invalid values with any other cause, and all valid values, pass through with no effect.
        if (!propValueNotification.newValid && (Object) propValueNotification.ex instanceof IllegalEvaluationException) {
            throw propValueNotification.ex;
        }
    }

    @Override
    protected String getDisplayText() {
        return FlLocale.getString("Application_feature");
    }
}

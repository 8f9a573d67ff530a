/*
 * Reevaluates property values and reports whether their validity or value changed, builds string
 * keys describing a property's value, and sets values from strings or string arrays.
 * propValueReevaluate snapshots the old value by property type, evaluates, and packs the result
 * into a PropValueNotification. The key builders take an IPropValueUtilWrapper, which
 * PropValueWrapper implements over a PropValue. propertySet resolves reference strings through the
 * property's check and falls back to storing raw text; the static mutedProperties set is shared
 * state that marks a property while that fallback stores its text.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.operations.AbstractReferencePropCheck;
import com.zentaria.model.operations.AbstractReferenceProperty;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.operations.ReferenceArrayProperty;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.nativeutil.properties.ComplexProperty;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.Property.ResetType;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class PropValueUtil {
    private PropValueUtil() {
    }

    /**
     * For each supported type the old value is read before evaluating, so changed compares old
     * with new; an FlException from evaluate is kept in the notification and marks the result
     * invalid instead of propagating.
     */
    public static PropValueNotification propValueReevaluate(PropValue value, IParamDatabase database) {
        boolean oldValid = value.isValid();
        Property property = value.getProperty();
        // The database is attached before evaluation so that evaluate resolves against it.
        property.setParamDatabase(database);
        boolean newValid = true;
        boolean changed = false;
        FlException error = null;
        PropertyType type = property.getType();
        double[] oldArray;
        if (type == PropertyType.DOUBLE) {
            double oldDouble = property.getDouble();

            try {
                property.evaluate(value);
            } catch (FlException e) {
                error = e;
                newValid = false;
            }

            newValid = newValid && property.isValid();
            changed = property.getDouble() != oldDouble;
        } else if (type == PropertyType.DOUBLE_ARRAY) {
            oldArray = property.getDoubleArray();

            try {
                property.evaluate(value);
            } catch (FlException e) {
                error = e;
                newValid = false;
            }

            newValid = newValid && property.isValid();
            changed = !Arrays.equals(property.getDoubleArray(), oldArray);
        } else if (type != PropertyType.DOUBLE_MATRIX && type != PropertyType.DOUBLE_JAGGED_MATRIX) {
            if (type == PropertyType.COMPLEX) {
                ComplexNumber oldComplex = ((ComplexProperty) property).getComplexValue();

                try {
                    property.evaluate(value);
                } catch (FlException e) {
                    error = e;
                    newValid = false;
                }

                newValid = newValid && property.isValid();
                changed = !((ComplexProperty) property).getComplexValue().equals(oldComplex);
            } else if (type == PropertyType.INT || type == PropertyType.BOOLEAN || type == PropertyType.STRING) {
                try {
                    property.evaluate(value);
                } catch (FlException e) {
                    error = e;
                    newValid = false;
                }

                newValid = newValid && property.isValid();
            }
        } else {
            double[][] oldMatrix = property.getDoubleMatrix();

            try {
                property.evaluate(value);
            } catch (FlException e) {
                error = e;
                newValid = false;
            }

            newValid = newValid && property.isValid();
            double[][] newMatrix = property.getDoubleMatrix();
            // A null old matrix counts as changed when the new one is not null. Otherwise rows are
            // compared until the first difference.
            if (oldMatrix != null) {
                // Different row counts count as a change; for example, a 2-row old matrix and a
                // 3-row new one.
                if (newMatrix.length != oldMatrix.length) {
                    changed = true;
                } else {
                    for (int i = 0; i < newMatrix.length && !changed; ++i) {
                        changed = !Arrays.equals(newMatrix[i], oldMatrix[i]);
                    }
                }
            } else {
                changed = newMatrix != null;
            }
        }

        PropValueNotification notification = new PropValueNotification(value, newValid, oldValid, changed);
        notification.ex = error;
        return notification;
    }

    /**
     * Object selections yield their object names, and reference arrays yield each referenced
     * entity's reference tag; every other case falls back to the property's own string array.
     */
    public static String[] getPropertyStringArray(PropValue value) {
        Property property = value.getProperty();
        if (property.getType().equals(PropertyType.SELECTION) && (value.getSelection().getSelType() == SEL_TYPES.OBJECT || value.getSelection().getSelType() == SEL_TYPES.OBJECTDIM)) {
            return ((GeomObjectSelection) value.getSelection()).objects();
        } else if (property.getType().equals(PropertyType.REFERENCE_ARRAY)) {
            ArrayList tags = new ArrayList();
            ModelEntity[] references = value.getReferenceArray().toArray(new ModelEntity[0]);
            int length = references.length;

            for (int i = 0; i < length; ++i) {
                ModelEntity entity = references[i];
                tags.add(entity.method().getReferenceTag());
            }

            return (String[]) tags.toArray(new String[tags.size()]);
        } else {
            return property.getStringArray();
        }
    }

    /**
     * Externally held values are keyed by their reference text, bracketed tag list or selection
     * key. Any other external type adds nothing, so its key is empty.
     */
    public static String getPropertyStringKey(IPropValueUtilWrapper wrapper) {
        StringBuilder builder = new StringBuilder();
        Property property = wrapper.getProperty();
        if (property.hasExternalValue()) {
            if (property.getType().equals(PropertyType.REFERENCE)) {
                builder.append(wrapper.getString());
            } else if (property.getType().equals(PropertyType.REFERENCE_ARRAY)) {
                builder.append(Arrays.toString(wrapper.getStringArray()));
            } else if (property.getType().equals(PropertyType.SELECTION)) {
                AbstractSelection selection = wrapper.getSelection();
                if (selection == null) {
                    builder.append("null");
                } else {
                    builder.append(selection.getSelectionStringKey());
                }
            }
        } else {
            String[] array;
            int length;
            int i;
            String entry;
            String[] stringArray;
            // the string array and matrix properties keyed as the array and matrix ones, by all their entries
            if (property.getResetType() != ResetType.MATRIX && property.getResetType() != ResetType.MATRIX_ROWS && property.getResetType() != ResetType.MATRIX_COLUMNS && property.getResetType() != ResetType.STRING_MATRIX) {
                if (property.getResetType() == ResetType.ARRAY || property.getResetType() == ResetType.STRING_ARRAY) {
                    stringArray = wrapper.getStringArray();
                    builder.append("{");
                    if (stringArray != null) {
                        array = stringArray;
                        length = stringArray.length;

                        for (i = 0; i < length; ++i) {
                            entry = array[i];
                            builder.append(entry).append('\ufffd');
                        }
                    } else {
                        builder.append("null");
                    }

                    builder.append("}");
                } else {
                    builder.append(wrapper.getString());
                }
            } else {
                String[][] stringMatrix = wrapper.getStringMatrix();
                if (stringMatrix != null) {
                    String[][] rows = stringMatrix;
                    length = stringMatrix.length;

                    for (i = 0; i < length; ++i) {
                        String[] row = rows[i];
                        builder.append("{");
                        if (row != null) {
                            String[] cells = row;
                            int rowLength = row.length;

                            for (int j = 0; j < rowLength; ++j) {
                                entry = cells[j];
                                builder.append(entry).append('\ufffd');
                            }
                        } else {
                            builder.append("null");
                        }

                        builder.append("}");
                    }
                } else {
                    builder.append("null");
                }
            }
        }

        return builder.toString();
    }

    /**
     * An invalid value is keyed by its name plus the property's invalid key alone; a valid one is
     * keyed by name, then any external value part, then the property's own key.
     */
    public static String getPropertyKey(IPropValueUtilWrapper wrapper) {
        StringBuilder builder = new StringBuilder();
        Property property = wrapper.getProperty();
        builder.append(property.getName());
        if (!wrapper.isValid()) {
            builder.append(property.getInvalidKey());
            return builder.toString();
        } else {
            if (property.hasExternalValue()) {
                if (property.getType().equals(PropertyType.REFERENCE)) {
                    builder.append(wrapper.getString());
                } else if (property.getType().equals(PropertyType.REFERENCE_ARRAY)) {
                    builder.append(Arrays.toString(wrapper.getStringArray()));
                } else if (property.getType().equals(PropertyType.SELECTION)) {
                    AbstractSelection selection = wrapper.getSelection();
                    if (selection == null) {
                        builder.append("null");
                    } else {
                        builder.append(selection.getSelectionStringKey());
                    }
                }
            }

            builder.append(property.getKey());
            return builder.toString();
        }
    }

    /**
     * Reads and writes mutedProperties, which is touched only from the synchronized string
     * overload of propertySet.
     */
    private static boolean isMuted(Property property) {
        return mutedProperties.contains(property);
    }

    private static void setMuted(Property property, boolean muted) {
        if (muted) {
            mutedProperties.add(property);
        } else {
            mutedProperties.remove(property);
        }

    }

    /**
     * Only a reference property that is not muted resolves s as an entity; the muted state lets
     * the fallback below store raw text through the non-reference branches.
     */
    public static synchronized void propertySet(PropValue value, String s) {
        Property property = value.getProperty();
        PropertyType type = property.getType();
        if (isMuted(property) || !type.equals(PropertyType.REFERENCE)) {
            // A single string for a reference array becomes a one-element array, and null becomes
            // an empty one, before delegating to the array overload.
            if (type.equals(PropertyType.REFERENCE_ARRAY)) {
                if (s == null) {
                    propertySet(value, new String[0]);
                } else {
                    propertySet(value, new String[]{s});
                }
            } else if (s == null && property.isMatrixType()) {
                if (property.getResetType() == ResetType.MATRIX) {
                    value.getProperty().set(new String[0][]);
                } else {
                    propertySet(value, new String[0]);
                }
            } else {
                value.getProperty().set(s);
            }
        } else {
            try {
                Object check;
                // Composite properties resolve through their external check, plain ones through
                // their own check.
                if (property.isComposite()) {
                    check = (AbstractReferencePropCheck) ((CompositeProperty) property).getExternalCheck();
                } else {
                    check = (AbstractReferencePropCheck) property.getCheck();
                }

                value.setReference((ModelEntity) ((AbstractReferencePropCheck) check).resolve(s));
                // Side effects are skipped while the containing feature is initializing.
                if (!((PropFeature) value.getContainer()).isInitializing()) {
                    if (property.isComposite()) {
                        ((CompositeProperty) property).activateSideEffects();
                    } else {
                        ((AbstractReferenceProperty) property).activateSideEffects();
                    }
                }
            } catch (UnknownEntityException e) {
                // An unresolved name is an invalid value for a plain reference property, but a
                // composite property keeps the text and a null reference.
                if (!property.isComposite()) {
                    throw new InvalidPropertyValueException(e);
                }

                // Store the unresolved text while the property is muted so the recursive set is not treated as a reference.
                setMuted(property, true);

                try {
                    property.mute();
                    property.set(s);
                } catch (FlException e1) {
                    // If storing the raw text fails, the original unresolved-entity exception is
                    // rethrown rather than the storing error.
                    throw e;
                } finally {
                    // The finally block clears the muted state even when storing fails, so later
                    // calls resolve references again.
                    setMuted(property, false);
                    property.unmute();
                }

                value.setReference(null);
                ((CompositeProperty) property).activateSideEffects();
            }
        }

        // Every path that does not throw ends by re-evaluating the value.
        value.internalReEvaluate();
    }

    public static void propertySet(PropValue value, String[] ss) {
        Property property = value.getProperty();
        PropertyType type = property.getType();
        if (type == PropertyType.REFERENCE_ARRAY) {
            ReferenceArrayPropCheck check = (ReferenceArrayPropCheck) property.getCheck();
            // Resolved entities are de-duplicated, so ["a","a"] stores one reference when both
            // resolve to the same entity.
            value.setReferenceArray(check.resolveEntities(ss).stream().distinct().collect(Collectors.toList()));
            ReferenceArrayProperty referenceProperty = (ReferenceArrayProperty) property;
            if (!((PropFeature) value.getContainer()).isInitializing()) {
                referenceProperty.activateSideEffects();
            }
        } else {
            // A null array for numeric array or matrix types is stored as an empty array or matrix
            // instead of null.
            if (ss == null && type == PropertyType.DOUBLE_ARRAY) {
                property.set(new double[0]);
            } else if (ss == null && type == PropertyType.DOUBLE_MATRIX) {
                property.set(new double[0][]);
            } else if (ss == null && type == PropertyType.INT_ARRAY) {
                property.set(new int[0]);
            } else if (ss == null && type == PropertyType.INT_MATRIX) {
                property.set(new int[0][]);
            } else {
                property.set(ss);
            }

            value.internalReEvaluate();
        }

    }

    /**
     * Properties currently storing unresolved reference text; membership makes propertySet treat a
     * reference property as plain text.
     */
    private static final HashSet<Property> mutedProperties = new HashSet();

    /**
     * Result of propValueReevaluate: the value, validity before and after, whether the value
     * changed, and any evaluation error in ex.
     */
    public static class PropValueNotification {
        public final PropValue pv;
        public FlException ex = null;
        public final boolean oldValid;
        public final boolean newValid;
        public final boolean changed;

        PropValueNotification(PropValue pv, boolean newValid, boolean oldValid, boolean changed) {
            this.pv = pv;
            this.newValid = newValid;
            this.oldValid = oldValid;
            this.changed = changed;
        }
    }

    /**
     * Adapts a PropValue to IPropValueUtilWrapper by delegating each call, so the key builders can
     * read a PropValue directly.
     */
    public static class PropValueWrapper implements IPropValueUtilWrapper {
        private final PropValue value;

        public PropValueWrapper(PropValue value) {
            this.value = value;
        }

        @Override
        public Property getProperty() {
            return this.value.getProperty();
        }

        @Override
        public AbstractSelection getSelection() {
            return this.value.getSelection();
        }

        @Override
        public String[] getStringArray() {
            return this.value.getStringArray();
        }

        @Override
        public String getString() {
            return this.value.getString();
        }

        @Override
        public String[][] getValueArray() {
            return this.value.getValueArray();
        }

        @Override
        public String[][] getStringMatrix() {
            return this.value.getStringMatrix();
        }

        @Override
        public boolean isValid() {
            return this.value.isValid();
        }
    }

    /**
     * Read-only view of a property value that the key builders use: the property, its string
     * forms, its selection and its validity.
     */
    public interface IPropValueUtilWrapper {
        Property getProperty();

        String[][] getValueArray();

        String[][] getStringMatrix();

        AbstractSelection getSelection();

        String[] getStringArray();

        String getString();

        boolean isValid();
    }
}

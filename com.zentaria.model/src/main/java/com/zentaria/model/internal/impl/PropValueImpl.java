/*
 * Stores the value of one operation property in an EMF object: a raw string, string and numeric
 * arrays and matrices, single and array references, a selection, error texts and a validity flag.
 * The Property object that interprets these slots is looked up from the owning feature by tag on
 * first use, wired to this value and cached. Each typed set method passes the value to that
 * Property, or resolves reference text through the property's check, and then calls
 * internalReEvaluate. internalReEvaluate re-evaluates numeric properties in the feature's
 * parameter database and tells the parent feature when the value or validity changed. The raw
 * string is encrypted on write when a positive key is stored, and decrypted on read only when the
 * model allows it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.EncryptAttributes;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.AbstractReferencePropCheck;
import com.zentaria.model.operations.AbstractReferenceProperty;
import com.zentaria.model.operations.AttributeReferencePropCheck;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.operations.ReferenceArrayProperty;
import com.zentaria.model.operations.ReferenceGroupProp;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.param.ParamDatabase;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.DependentValue;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.Property.ResetType;
import com.zentaria.nativeutil.properties.PropertyValueHolder;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.EncryptionUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * An implementation of static and dynamic properties.
 *
 *
 */
public class PropValueImpl extends PrimitiveModelEntityImpl implements PropValue, DependentValue {

    // Parameter database used for the last evaluation:
    private ParamDatabase paramDatabase;
    
    /**
     * The default constructor, not intended for client use.
     *
     */
    protected PropValueImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.PROP_VALUE;
    }

    /**
     * The stored text is decrypted only when this value has a positive key and the model's
     * decryptAttributes flag is on; with a key but the flag off, the ciphertext is returned as
     * stored.
     */
    @Override
    public String getValue_2() {
        if(isEncrypted() && getModel().decryptAttributes())
            return EncryptionUtil.decrypt(getValueGen(), getEncryptionKey());
        else
            return getValueGen();
    }

    @Override
    public String getValue() {
        return getValue_2();
    }

    /**
     * Raw access with no decryption; getValue_2 and setValue sit on top of it.
     */
    public String getValueGen() {
        return (String)eGet(ModelPackage.Literals.PROP_VALUE__VALUE, true);
    }

    /**
     * Encryption depends only on the key, not on decryptAttributes, so a keyed value is always
     * stored encrypted. The key must be set before the value, because text written while the key
     * is zero or negative is stored as plain text.
     */
    @Override
    public void setValue(final String newValue) {
        if(isEncrypted()) {
            String value = EncryptionUtil.encrypt(newValue, getEncryptionKey());
            setValueGen(value);      
        }
        else 
            setValueGen(newValue);
    }

    public void setValueGen(String newValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__VALUE, newValue);
    }

    @Override
    public String[][] getValueArray() {
        return (String[][])eGet(ModelPackage.Literals.PROP_VALUE__VALUE_ARRAY, true);
    }

    /**
     * The expressions of an array that a work plane draws by (its operation's properties affecting the drawn work plane:
     * an extrusion's distances) are kept with their numbers, in SI, as the model's parameters evaluate them.
     */
    @Override
    public void setValueArray(String[][] newValueArray) {
        eSet(ModelPackage.Literals.PROP_VALUE__VALUE_ARRAY, newValueArray);
        // getOwnModel is null unless this value sits in a property entry; then only the string
        // array is stored and no numbers are cached.
        final PropFeatureImpl feature = (PropFeatureImpl)getOwnModel();
        // Only the first row is evaluated, so the array must have at least one row. A first row of
        // two expressions gives a two-element double array, and any later rows are ignored. Tags
        // that are not in the operation's work-plane list leave the double array untouched.
        if (newValueArray != null && feature != null && feature.getOperation() instanceof IGeomOperation
                && Arrays.asList(((IGeomOperation)feature.getOperation()).getPropsAffectingRenderWorkPlane()).contains(getTag())) {
            final double[] numbers = new double[newValueArray[0].length];
            for (int i = 0; i < numbers.length; i++)
                numbers[i] = ModelInternalUtil.evaluateSI(feature, newValueArray[0][i]);
            setDoubleArrayValue(numbers);
        }
    }

    @Override
    public AbstractSelection getSelection() {
        // Non-selection properties are rejected with an exception carrying the tag, instead of
        // returning an unrelated slot.
        if (!getProperty().getType().equals(PropertyType.SELECTION)) {
            final FlException ex = new FlException("Not_a_selection_property");
            ex.addParameterPair("Property", getTag());
            throw ex;
        }
        
        // The selection held by the SelectionProperty takes precedence; the stored selection is
        // used only when the view of it yields null.
        final AbstractSelection s = EmfView.view(((SelectionProperty)getProperty()).getExternalSelection(), AbstractSelection.class);

        if (s != null) {
            return s;
        }
        return getSelectionGen();
    }
    
    public AbstractSelection getSelectionGen() {
        return (AbstractSelection)eGet(ModelPackage.Literals.PROP_VALUE__SELECTION, true);
    }

    public void setSelection(AbstractSelection newSelection) {
        eSet(ModelPackage.Literals.PROP_VALUE__SELECTION, newSelection);
    }

    @Override
    public EObject getAttributeReference() {
        // Only the getter checks the type; setAttributeReference stores into the slot whatever the
        // property type.
        if (!getProperty().getType().equals(PropertyType.ATTRIBUTE_REFERENCE)) {
            final FlException ex = new FlException("Not_a_reference_property");
            ex.addParameterPair("Property", getTag());
            throw ex;
        }
        return getAttributeReferenceGen();
    }
    
    public EObject getAttributeReferenceGen() {
        return (EObject)eGet(ModelPackage.Literals.PROP_VALUE__ATTRIBUTE_REFERENCE, true);
    }
    
    @Override
    public void setAttributeReference(EObject newReference) {
        eSet(ModelPackage.Literals.PROP_VALUE__ATTRIBUTE_REFERENCE, newReference);
    }
    
    @Override
    public ModelEntity getReference() {
        // Both plain and entity references share the one REFERENCE slot.
        if (!getProperty().getType().equals(PropertyType.REFERENCE)
            && !getProperty().getType().equals(PropertyType.ENTITY_REFERENCE)) {
            final FlException ex = new FlException("Not_a_reference_property");
            ex.addParameterPair("Property", getTag());
            throw ex;
        }
        return getReferenceGen();
    }

    @Override
    public void setReference(ModelEntity newReference) {
        eSet(ModelPackage.Literals.PROP_VALUE__REFERENCE, newReference);
    }

    @Override
    public EList<ModelEntity> getReferenceArray() {
        // The cast means this works only for reference-array properties, whose check carries the
        // allowed entities.
        final ReferenceArrayPropCheck check = (ReferenceArrayPropCheck)getProperty().getCheck();
        EList<ModelEntity> fileReferences = getReferenceArrayGen();
        final List<ModelEntity> restrictedReferences = check.getAllowedEMFEntities();
        // A null list means every stored entity is allowed and nothing is rewritten.
        if (restrictedReferences == null) {
            // No restrictions on values to check...
            return fileReferences;
        }
        final HashSet<ModelEntity> restriction = new HashSet<ModelEntity>();
        restriction.addAll(restrictedReferences);
        final FlStringList newValues = new FlStringList();
        // The entities that are kept are collected by tag, in stored order. For example, stored
        // [a, b, c] with allowed {a, c} gives [a, c].
        for (final Iterator<ModelEntity> i = fileReferences.iterator(); i.hasNext();) {
            final ModelEntity item = i.next();
            if (restriction.contains(item)) {
                newValues.add(item.tag());
            }
        }
        // Only the count is compared. When any entity was dropped (3 stored, 2 kept in the
        // example), set(String[]) resolves the kept tags and rewrites the stored list, so a plain
        // read can change the model. The list returned is the one fetched before that rewrite.
        if (newValues.size() != fileReferences.size()) {
            // Something changed - assign a (valid) new value.
            set(newValues.toArray());
        }
        return fileReferences;
    }

    public EList<ModelEntity> getReferenceArrayGen() {
        // The cast is unchecked; the stored list is assumed to hold model entities only.
        return (EList<ModelEntity>)eGet(ModelPackage.Literals.PROP_VALUE__REFERENCE_ARRAY, true);
    }

    @Override
    public ModelEntityList<?> getReferenceContainerList() {
        return (ModelEntityList<?>)eGet(ModelPackage.Literals.PROP_VALUE__REFERENCE_CONTAINER_LIST, true);
    }

    @Override
    public void setReferenceContainerList(ModelEntityList<?> newReferenceContainerList) {
        eSet(ModelPackage.Literals.PROP_VALUE__REFERENCE_CONTAINER_LIST, newReferenceContainerList);
    }

    @Override
    public boolean isValid() {
        // Unboxes the stored flag; internalReEvaluate writes it only when validity changes outside
        // initialization.
        return (Boolean)eGet(ModelPackage.Literals.PROP_VALUE__VALID, true);
    }

    public void setValid(boolean newValid) {
        eSet(ModelPackage.Literals.PROP_VALUE__VALID, newValid);
    }

    @Override
    public ModelEntity getAttributeRefContainer() {
        return (ModelEntity)eGet(ModelPackage.Literals.PROP_VALUE__ATTRIBUTE_REF_CONTAINER, true);
    }

    @Override
    public void setAttributeRefContainer(ModelEntity newAttributeRefContainer) {
        eSet(ModelPackage.Literals.PROP_VALUE__ATTRIBUTE_REF_CONTAINER, newAttributeRefContainer);
    }
    
    @Override
    public int getIntValue() {
        // The int, double, array and matrix slots below are raw storage; the getInt and getDouble
        // family further down reads through the Property instead.
        return (Integer)eGet(ModelPackage.Literals.PROP_VALUE__INT_VALUE, true);
    }

    @Override
    public void setIntValue(int newIntValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__INT_VALUE, newIntValue);
    }

    @Override
    public double getDoubleValue() {
        return (Double)eGet(ModelPackage.Literals.PROP_VALUE__DOUBLE_VALUE, true);
    }

    @Override
    public void setDoubleValue(double newDoubleValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__DOUBLE_VALUE, newDoubleValue);
    }

    @Override
    public double[] getDoubleArrayValue() {
        return (double[])eGet(ModelPackage.Literals.PROP_VALUE__DOUBLE_ARRAY_VALUE, true);
    }

    @Override
    public void setDoubleArrayValue(double[] newDoubleArrayValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__DOUBLE_ARRAY_VALUE, newDoubleArrayValue);
    }

    @Override
    public int[] getIntArrayValue() {
        return (int[])eGet(ModelPackage.Literals.PROP_VALUE__INT_ARRAY_VALUE, true);
    }

    @Override
    public void setIntArrayValue(int[] newIntArrayValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__INT_ARRAY_VALUE, newIntArrayValue);
    }
    
    @Override
    public double[][] getDoubleMatrixValue() {
        return (double[][])eGet(ModelPackage.Literals.PROP_VALUE__DOUBLE_MATRIX_VALUE, true);
    }

    @Override
    public void setDoubleMatrixValue(double[][] newDoubleMatrixValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__DOUBLE_MATRIX_VALUE, newDoubleMatrixValue);
    }

    @Override
    public int getCompositeIndex() {
        return (Integer)eGet(ModelPackage.Literals.PROP_VALUE__COMPOSITE_INDEX, true);
    }

    @Override
    public void setCompositeIndex(int newCompositeIndex) {
        eSet(ModelPackage.Literals.PROP_VALUE__COMPOSITE_INDEX, newCompositeIndex);
    }

    @Override
    public String[] getArrayErrorValue() {
        return (String[])eGet(ModelPackage.Literals.PROP_VALUE__ARRAY_ERROR_VALUE, true);
    }

    @Override
    public void setArrayErrorValue(String[] newArrayErrorValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__ARRAY_ERROR_VALUE, newArrayErrorValue);
    }

    @Override
    public String[][] getMatrixErrorValue() {
        return (String[][])eGet(ModelPackage.Literals.PROP_VALUE__MATRIX_ERROR_VALUE, true);
    }

    @Override
    public void setMatrixErrorValue(String[][] newMatrixErrorValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__MATRIX_ERROR_VALUE, newMatrixErrorValue);
    }

    @Override
    public String[][] getUnitErrorValue() {
        return (String[][])eGet(ModelPackage.Literals.PROP_VALUE__UNIT_ERROR_VALUE, true);
    }

    @Override
    public void setUnitErrorValue(String[][] newUnitErrorValue) {
        eSet(ModelPackage.Literals.PROP_VALUE__UNIT_ERROR_VALUE, newUnitErrorValue);
    }
    
    @Override
    public int getEncryptionKey() {
        // The key is held in the EncryptAttributes feature, which the feature-ID mappings at the
        // end of the class tie to this class.
        return (Integer)eGet(ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY, true);
    }
    
    @Override
    public void setEncryptionKey(int key) {
        eSet(ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY, key);        
    }
    
    @Override
    public boolean isEncrypted() {
        // Any key greater than zero counts as encrypted; zero or a negative key means plain text.
        return this.findContainingModel();
    }
    
    private boolean findContainingModel() {
        if (getEncryptionKey() > 0)
           return true;
        return false;
     }
    
    public ModelEntity getReferenceGen() {
        // Unguarded raw read; getReference adds the type check on top.
        return (ModelEntity)eGet(ModelPackage.Literals.PROP_VALUE__REFERENCE, true);
    }
    
    // Propagates setting the property to the value fields:
    
    public void set(boolean b) {
        // Each of these setters stores into the Property first and then re-evaluates, because
        // internalReEvaluate reads the new value back from the Property to decide validity and
        // notifications.
        getProperty().set(b);
        internalReEvaluate();
    }

    public void set(int i) {
        getProperty().set(i);
        internalReEvaluate();
    }

    public void set(double d) {
        getProperty().set(d);
        internalReEvaluate();
    }

    public void set(double d[]) {
        getProperty().set(d);
        internalReEvaluate();
    }

    public void set(double[][] m) {
        getProperty().set(m);
        internalReEvaluate();
    }

    public void set(int[] ia) {
        getProperty().set(ia);
        internalReEvaluate();
    }

    public void set(String[] s) {
        final Property prop = getProperty();
        // Reference arrays skip Property.set: the text tags are resolved to entities and replace
        // the stored list in place.
        if (prop.getType().equals(Property.PropertyType.REFERENCE_ARRAY)) {
            // Special handling more like a selection
            final List<?> checked = ((ReferenceArrayPropCheck)prop.getCheck()).resolveEMFEntities(s);
            final List<ModelEntity> dest = getReferenceArrayGen();
            dest.clear();
            // An empty resolution leaves the list empty, which is how a null or empty input clears
            // the references.
            if (checked.size() == 0) {
                dest.clear();
            } else {
                dest.addAll((Collection<ModelEntity>)checked);
            }
            final ReferenceArrayProperty rp = (ReferenceArrayProperty)prop;
            // The container must be a PropFeatureImpl. While it is initializing, side effects are
            // held back so that loading values does not trigger them. Unlike the other branch,
            // this one does not re-evaluate, which only acts on numeric types anyway.
            final PropFeatureImpl feature = (PropFeatureImpl)getContainer();
            if (!feature.isInitializing())
                rp.activateSideEffects();
        } else {
            prop.set(s);
            internalReEvaluate();
        }
    }
    
    public void set(String[][] s) {
        getProperty().set(s);
        internalReEvaluate();        
    }
    
    // Indicates that muting mode is active:
    private boolean muting = false;

    public void set(String value2)
    {
        final Property prop = getProperty();
        final PropertyType type = prop.getType();
        // Single references take this branch only while muting is false, so a call back into this
        // method during the muted fallback below goes through the plain Property path instead.
        if (!muting && (type.equals(PropertyType.REFERENCE) || type.equals(PropertyType.ENTITY_REFERENCE) || type.equals(PropertyType.ATTRIBUTE_REFERENCE))) {
            try {
                // Run the check - but extract the external check if present.
                final AbstractReferencePropCheck check;
                // Composite properties carry the reference check as their external check; others
                // use their own check.
                if (prop.isComposite()) {
                    check = (AbstractReferencePropCheck)((CompositeProperty)prop).getExternalCheck();
                } else {
                    check = (AbstractReferencePropCheck)prop.getCheck();
                }
                if (type.equals(PropertyType.ATTRIBUTE_REFERENCE)) {
                    setAttributeReference((EObject)check.resolve(value2));
                } else {
                    setReference((ModelEntity)check.resolveEMF(value2));
                }
                // Side effects fire only after a successful resolution and never while the feature
                // is initializing.
                final PropFeatureImpl feature = (PropFeatureImpl)getContainer();
                if (!feature.isInitializing()) {
                    if (prop.isComposite()) {
                        ((CompositeProperty)prop).activateSideEffects();
                    } else {
                        ((AbstractReferenceProperty)prop).activateSideEffects();
                    }
                }
            } catch (FlException ex) {
                // When resolution fails, a composite property falls back to storing the raw text.
                // The property is muted for that set, and muting is cleared and the property
                // unmuted in finally, even on failure. If that set also fails, the first
                // resolution error is thrown, not the second.
                if (prop.isComposite()) {
                    // Try and set in "muted" mode.
                    muting = true;
                    try {
                        prop.mute();
                        prop.set(value2);
                    } catch (FlException exxx) {
                        throw ex; // Rethrow the original exception.
                    } finally {
                        muting = false;
                        prop.unmute();
                    }
                    // Clear the null reference.
                    if (type.equals(PropertyType.ATTRIBUTE_REFERENCE)) {
                        setAttributeReference(null);
                    } else {
                        setReference(null);
                    }
                    // Set up the reference array etc.
                    ((CompositeProperty)prop).activateSideEffects();
                } else {
                    throw ex;
                }
                // Pass any exception on to the caller.
            }
        } else {
            // A single tag on a reference array becomes a one-element array, and null becomes an
            // empty array, both through set(String[]).
            if (type.equals(PropertyType.REFERENCE_ARRAY)) {
                if (value2 == null) {
                    set(new String[]{});
                } else {
                    set(new String[]{value2});
                }
            } else {
                // Null on a matrix-type property becomes an empty array rather than passing null
                // to the Property.
                if (value2 == null && prop.isMatrixType()) {
                    set(new String[]{});
                } else {
                    prop.set(value2);
                }
            }
        }
        // Evaluate
        internalReEvaluate();
    }

    /**
     * Sets one element, or with the second form one cell, and re-evaluates the same way as the
     * whole-value setters.
     */
    public void setIndex(String value, int i) {
        getProperty().setIndex(value,i);
        internalReEvaluate();
    }

    public void setIndex(String value, int i, int j) {
        getProperty().setIndex(value, i, j);
        internalReEvaluate();
    }

    public boolean getBoolean() {
        return getProperty().getBoolean();
    }

    /**
     * These getters return the Property's valid values, not the raw double and int slots stored
     * above.
     */
    public double getDouble() {
        return getProperty().getValidDouble();
    }
    
    public double[] getDoubleArray() {
        return getProperty().getValidDoubleArray();
    }

    public double[][] getDoubleMatrix() {
        return getProperty().getValidDoubleMatrix();
    }

    public int getInt() {
        return getProperty().getValidInt();
    }

    public int[] getIntArray() {
        return getProperty().getValidIntArray();
    }

    /**
     * The key is the tag, then a value text when the property has an external value, then the
     * Property's own key. Reference arrays, and references that belong to a reference group, add
     * their tag list. For example, tag "x" with refs a and b adds "x[a, b]". Selections add their
     * selection key or "null". Plain, entity and attribute references add getString(). Other
     * external types add no value text here.
     */
    public String getKey_2() {
        StringBuffer key = new StringBuffer();
        final Property prop = getProperty();

        key.append(getTag());
        if (prop.hasExternalValue()) {
            if ((prop.getAnnotations().isReferenceGroup() || !prop.getType().equals(PropertyType.REFERENCE)) && !prop.getType().equals(PropertyType.ENTITY_REFERENCE)&& !prop.getType().equals(PropertyType.ATTRIBUTE_REFERENCE)) {
                if(prop.getType().equals(PropertyType.REFERENCE_ARRAY) || ( prop.getAnnotations().isReferenceGroup() && prop.getType().equals(PropertyType.REFERENCE))) {
                    final String[] value = getStringArray();
                    key.append(Arrays.toString(value));
                } else if (prop.getType().equals(PropertyType.SELECTION)) {
                    final AbstractSelectionImpl sel = (AbstractSelectionImpl)getSelection();
                    if (sel == null) {
                        key.append("null");
                    } else {
                        key.append(sel.getSelectionKey());
                    }
                }
            } else {
                key.append(getString());
            }
        }
        key.append(prop.getKey());
        return key.toString();
    }
    
    /**
     * The value part of getKey_2 without the tag or the property key. When there is no external
     * value, matrix, array and table reset types list each row in braces, with a separator
     * character after each element. For example, rows {"1","2"} and null give "{1?2?}{null}",
     * where ? is the separator. A null matrix gives "null", and any other type uses getString().
     */
    public String getStringKey() {
        StringBuffer key = new StringBuffer();
        final Property prop = getProperty();
        if (prop.hasExternalValue()) {
            if ((prop.getAnnotations().isReferenceGroup() || !prop.getType().equals(PropertyType.REFERENCE)) && !prop.getType().equals(PropertyType.ENTITY_REFERENCE)&& !prop.getType().equals(PropertyType.ATTRIBUTE_REFERENCE)) {
                if(prop.getType().equals(PropertyType.REFERENCE_ARRAY) || ( prop.getAnnotations().isReferenceGroup() && prop.getType().equals(PropertyType.REFERENCE))) {
                    final String[] value = getStringArray();
                    key.append(Arrays.toString(value));
                } else if (prop.getType().equals(PropertyType.SELECTION)) {
                    final AbstractSelectionImpl sel = (AbstractSelectionImpl)getSelection();
                    if (sel == null) {
                        key.append("null");
                    } else {
                        key.append(sel.getSelectionKey());
                    }
                }
            } else {
                key.append(getString());
            }
        } else {
            if(prop.getResetType()==ResetType.MATRIX || prop.getResetType()==ResetType.ARRAY || prop.getResetType()==ResetType.TABLE){
                String[][] values = getStringMatrix();
                if(values != null) {
                    for (String[] array : values) {
                        key.append("{");
                        if(array != null) {
                            for(String value : array) {
                                key.append(value).append('\uFFFD');
                            }
                        } else {
                            key.append("null");
                        }
                        key.append("}");
                    }
                } else {
                    key.append("null");
                }
            }
            else
                key.append(getString());
        }
        return key.toString();
    }

    /**
     * A resolved reference gives the entity's reference tag. An unresolved composite reference
     * gives the raw text kept by the muted fallback in set(String); an unresolved plain reference
     * gives null. Attribute references are formatted by the same check that resolves them, the
     * external check for composites.
     */
    public String getString() {
        final Property prop = getProperty();
        if (prop.getType().equals(PropertyType.REFERENCE) || prop.getType().equals(PropertyType.ENTITY_REFERENCE)) {
            final ModelEntityImpl ent = (ModelEntityImpl)getReference();
            if (ent == null) {
                if (prop.isComposite()) {
                    return getValue_2();
                } else {
                    return null;
                }
            } else {
                return ent.getReferenceTag();
            }
        } else if (prop.getType().equals(PropertyType.ATTRIBUTE_REFERENCE)) {
            final EObject obj = getAttributeReference();
            if (obj == null) {
                if(prop.isComposite()) {
                    return getValue_2();
                }else{
                    return null;
                }
            } else {
                final AttributeReferencePropCheck check;
                if (prop.isComposite()) {
                    check = (AttributeReferencePropCheck)((CompositeProperty)prop).getExternalCheck();
                } else {
                    check = (AttributeReferencePropCheck)prop.getCheck();
                }
                
                return check.getString(obj);
            }
        } else {
            return getProperty().getString();
        }
    }

    public String getString(int i) {
        return getProperty().getString(i);
    }
    
    public String getString(int i, int j) {
        return getProperty().getString(i,j);
    }

    public String[] getStringArray() {
        final Property prop = getProperty();
        // For object-type selections the selection's object list is returned directly, before the
        // reference-array and Property cases.
        if(prop.getType().equals(PropertyType.SELECTION) && ( ((AbstractSelectionImpl)getSelection()).getSelType() ==SEL_TYPES.OBJECT
                || ((AbstractSelectionImpl)getSelection()).getSelType() ==SEL_TYPES.OBJECTDIM))
            return getSelection().object();
        if (prop.getType().equals(PropertyType.REFERENCE_ARRAY)) {
            // Build string array of refs.
            final List<String> refs = new ArrayList<String>();
            // Tags come from getReferenceArray, so reading them applies the allowed-entity filter
            // and may rewrite the stored list.
            for (final ModelEntity ent : getReferenceArray())
                refs.add(ent.tag());
            return refs.toArray(new String[refs.size()]);
        } else {
            return prop.getStringArray();
        }
    }

    public String[][] getStringMatrix() {
        return getProperty().getStringMatrix();
    }

    public String getPropertyDisplayString() {
        return getProperty().getDisplayString();
    }

    public String getPropertyDisplayString(int i) {
        return getProperty().getDisplayString(i);
    }

    public String getPropertyDisplayString(int i, int j) {
        return getProperty().getDisplayString(i,j);
    }

    /**
     * Removing or moving entries changes the Property's value, so these re-evaluate just as the
     * setters do.
     */
    @Override
    public void remove(int i) {
        getProperty().remove(i);
        internalReEvaluate();
    }
    
    @Override
    public void move(int sourcePos, int targetPos, int numColumns) {
        getProperty().move(sourcePos, targetPos, numColumns);
        internalReEvaluate();        
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection parentSel) {
        final Property prop = getProperty();
        // Only selection properties have a filter; it comes from the SelectionProperty, not from
        // the argument.
        if (!prop.getType().equals(PropertyType.SELECTION)) {
            final FlException ex = new FlException("Not_a_selection_property.");
            ex.addParameterPair("Property", getTag());
            throw ex;
        }
        
        return ((SelectionProperty) prop).getSelectionFilter();
    }
    
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        // Maps this class's feature IDs to those of its mixed-in interfaces: SelectionContainer
        // has no matching features (-1), and EncryptAttributes feature 0, the encryption key, is
        // this class's feature 4. Keep this and the inverse method below in step.
        if(baseClass==SelectionContainer.class) {
            return -1;
        }
        if(baseClass==EncryptAttributes.class) {
            switch (derivedFeatureID) {
            case 4: return 0;
            default: return -1;
            }            
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }
    
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        // The inverse of eBaseStructuralFeatureID: EncryptAttributes feature 0 maps back to 4, and
        // every other base ID maps to -1.
        if(baseClass==SelectionContainer.class) {
            return -1;
        }
        if(baseClass==EncryptAttributes.class) {
            switch (baseFeatureID) {
            case 0: return 4;
            default: return -1;
            }            
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }
    
    /**
     * The Property is cached in the PROPERTY feature. It is null only when nothing is cached and
     * this value has no owning feature.
     */
    public Property getProperty() {
        Property prop = getPropertyGen();
        if (prop == null) {
            // Extract the property from the model.
            final PropFeature pf = getOwnModel();
            if( pf != null ) {
                // The property is looked up by this value's tag among all the operation's
                // properties. A reference-group member is replaced by a real property built
                // against the container.
                prop = pf.getOperation().getPropSet().getFromAllProperty(getTag());
                if( prop.getAnnotations().isReferenceGroup() ) {
                    final ReferenceGroupProp grp = (ReferenceGroupProp)prop.getAnnotations().getReferenceGroup();
                    prop = grp.createRealProp(prop, (PropFeature)getContainer());
                }
                // Caching first means any call back into getProperty while the property is wired
                // below gets this instance instead of another lookup.
                setProperty(prop);
                // a value read from a file: its property takes it, and the parameter database its expressions are evaluated in
                prop.setParamDatabase(pf.getParamDatabaseForEval());
                prop.setPropValue(this);
                prop.recreateTransientData();
            }
        }
        return prop;
    }


    public Property getPropertyGen() {
        return (Property)eGet(ModelPackage.Literals.PROP_VALUE__PROPERTY, true);
    }

    public void setProperty(Property newProperty) {
        eSet(ModelPackage.Literals.PROP_VALUE__PROPERTY, newProperty);
    }

    @Override
    public void internalReEvaluate() {
        // Values outside a PropFeature are never evaluated and never notify.
        if(!(getContainer() instanceof PropFeature))
            return;

        // The database is recorded on each evaluation so that disposeThis can detach this value
        // from the one used last; getOwnModel must be non-null here.
        paramDatabase = getOwnModel().getParamDatabaseForEval();
        final Property prop = getProperty();
        boolean valid = true;
        final boolean wasValid = isValid();

        boolean update = false;
        
        final PropFeatureImpl parent = (PropFeatureImpl) getContainer();
        
        // Only double, double-array and double-matrix properties are evaluated. For any other type
        // valid stays true and update stays false, so a value flagged invalid is marked valid
        // again.
        if (prop.getType() == PropertyType.DOUBLE) {
            final double a = prop.getDouble();
            // A failed evaluation marks the value invalid but is not rethrown. The value read
            // before and after evaluation decides whether anything changed, for example 2.0 before
            // and 3.0 after sets update.
            try {
                prop.evaluate(this);
            } catch (FlException ex) {
                valid = false;
            }
            valid = valid && prop.isValid();
            final double b = prop.getDouble();
            update = (b != a);
        } else if (prop.getType() == PropertyType.DOUBLE_ARRAY) {
            final double[] a = prop.getDoubleArray();
            try {
                prop.evaluate(this);
            } catch (FlException ex) {
                valid = false;
            }
            valid = valid && prop.isValid();
            final double[] b = prop.getDoubleArray();
            update = !Arrays.equals(b, a);
        } else if (prop.getType() == PropertyType.DOUBLE_MATRIX) {
            final double[][] a = prop.getDoubleMatrix();
            try {
                prop.evaluate(this);
            } catch (FlException ex) {
                valid = false;
            }
            valid = valid && prop.isValid();
            final double[][] b = prop.getDoubleMatrix();
            // Rows are compared one by one until the first difference. For example, {{1,2}}
            // against {{1,3}} sets update at row 0. With no previous matrix, update stays false.
            if (a != null) {
                if (b.length != a.length) {
                    update = true;
                } else {
                    for (int i = 0; i < b.length && !update; i++) {
                        update = !Arrays.equals(b[i], a[i]);
                    }
                }
            }
        }
        // Nothing is stored or reported on the CDO change-subscription thread or while the parent
        // initializes, so the valid flag may stay out of date until the next evaluation. Otherwise
        // validity is pushed to the parent only when it flips, and afterSetup runs when the value
        // or validity changed.
        if( !ClientServerUtil.getClientServerManager().isCDOChangeSubsciptionThread() && !parent.isInitializing() ) {
            if (wasValid != valid) {
                setValid(valid);
                parent.updateValidity();
            }
            if (update || wasValid != valid)
                parent.afterSetup();
        }
    }

    @Override
    public final void disposeThis(boolean hard) {
        // Only the database from the last evaluation is detached; the hard flag makes no
        // difference here.
        if (paramDatabase != null)
            paramDatabase.removeListener(this);
    }

    // Returns the feature owning this value, if any:
    /** The feature whose value this is: its entry's feature, else the feature that holds the entry. */
    /** The units of the feature that holds the value, by which its expressions are evaluated. */
    @Override
    public IUnitConverter getUnitConverter() {
        // Null when this value has no owning feature.
        return getOwnModel() == null ? null : getOwnModel().getConverter();
    }

    /**
     * The entry's own feature is preferred; when that is null and the entry sits in a feature,
     * that feature is used. A value that is not inside a PropValueEntryImpl has no owning feature,
     * even when its container is a feature.
     */
    PropFeature getOwnModel() {
        final EObject parent = eContainer();
        if (parent instanceof PropValueEntryImpl) {
            final PropFeature feature = ((PropValueEntryImpl)parent).getFeature();
            return feature == null && parent.eContainer() instanceof PropFeature ? (PropFeature)parent.eContainer() : feature;
        }
        return null;
    }

}

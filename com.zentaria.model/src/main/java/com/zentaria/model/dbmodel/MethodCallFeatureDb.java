/*
 * Method-call entity that ties an application-builder method to a set of argument values held as
 * PropValuePrim entries. Argument properties come from the method() helper; addArgument,
 * updateArgument and updateArgumentName create a fresh entry, and the update methods remove the
 * old one and copy its value when the property types match. An optional transient method replaces
 * the stored app builder feature for the method name, the input property set and file loading, and
 * changes the history log type. loadFile reads a "Method_input" file and sets each input by name,
 * converting boolean-typed strings first.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.MethodCallFeatureMethod;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.properties.MethodCallGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.inputfile.InputFileReader;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MethodCallFeatureDb extends AppBuilderFeatureInstanceDb implements MethodCallFeature {
    /**
     * Null for ordinary calls; when set, getAppBuilderFeature returns it instead of the superclass
     * feature.
     */
    private AppBuilderFeature transientMethod;

    public MethodCallFeatureDb(Node node) {
        super(node);
    }

    @Override
    public void adaptMethodCall(MethodCall call) {
        super.adaptMethodCall(call);
        // Calls without a transient method are logged as MODEL_BUILDER_MODIFIABLE; calls with one
        // are logged as APPLICATION_BUILDER_OTHER.
        if (this.transientMethod == null) {
            call.setMethodLogType(MethodCall.MethodLogType.MODEL_BUILDER_MODIFIABLE);
        } else {
            call.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
        }

    }

    @Override
    public MethodCallFeatureMethod method() {
        return (MethodCallFeatureMethod) super.method();
    }

    @Override
    protected IOperation createOperation() {
        // The operation is stored on this entity with setOperation before initialize is called
        // with this entity and a null argument.
        IApplicationOperation operation = (IApplicationOperation) OperationManager.create(OperationType.APPLICATION_METHOD_CALL, this.getOperationID());
        this.setOperation(operation);
        operation.initialize(this, null);
        return operation;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Fetches the "feature" child, creating it as a MethodCallFeatureList if it does not
        // exist.
        return (PropFeatureListDb) this.getOrCreateChild("feature", "MethodCallFeatureList");
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType() {
        return ModelEntity.IdentifierType.METHOD_CALL;
    }

    @Override
    protected String docMarkerText() {
        // Includes the operation ID, so entities with different operation IDs get different
        // markers.
        return "methodCall_" + this.getOperationID();
    }

    @Override
    public String methodName() {
        return this.getAppBuilderFeature().getTag();
    }

    @Override
    protected ModelEntityPropSet createEntityPropSet() {
        // Assumes the active feature is a PropFeature. Each name in its "inputNames" array becomes
        // an input property bound through "dynbinding" with a MethodCallGetSetHandler.
        PropFeature feature = (PropFeature) this.getAppBuilderFeature();
        String[] inputNames = feature.getStringArray("inputNames");
        ModelEntityPropSet propSet = new ModelEntityPropSet(this, "inputs", "Inputs");
        propSet.setCurrentGroupDescription("Inputs");

        for (int i = 0; i < inputNames.length; ++i) {
            Property property = this.getProperty2(inputNames[i]);
            property.annotate().markAsInput();
            propSet.registerEntityProp(property, "dynbinding", new MethodCallGetSetHandler(this, property));
        }

        return propSet;
    }

    @Override
    public void readDynamicProperties() {
        // Each call stores the opposite of the current "dynbinding" value, toggling it.
        boolean dynamicBinding = (Boolean) this.node.dGet("dynbinding");
        this.node.dSet("dynbinding", Boolean.valueOf(!dynamicBinding));
    }

    @Override
    protected void reinitPropValue(PropValuePrim prim) {
        super.reinitPropValue(prim);
        String propertyName = prim.getPropertyName();
        // The argument name is the prim's property name without its first two characters; a name
        // of "abxyz" gives "xyz".
        Property property = this.method().createArgumentProperty(propertyName.substring(2));
        prim.setProperty(property);
    }

    @Override
    public void run() {
        this.method().run();
    }

    @Override
    public String[] inputNames() {
        // Comes from the dynamic property names, not from the feature's "inputNames" array.
        return this.getDynamicPropNames();
    }

    @Override
    public void addArgument(int index) {
        this.initializePropValue(this.method().createArgumentProperty(index));
    }

    private PropValuePrim initializePropValue(Property property) {
        // The prim and the property are linked in both directions: createPropValue builds the prim
        // from the property, and setPropValue attaches it back.
        PropValuePrim prim = this.createPropValue(property);
        property.setPropValue(prim);
        return prim;
    }

    @Override
    public void removeArgument(String name) {
        this.removeArgumentPropValue(name);
    }

    private void removeArgumentPropValue(String name) {
        // Changes the list returned by getExtraPropValues directly. Only the first prim with a
        // matching name is removed, and a missing name changes nothing.
        List propValues = this.getExtraPropValues();

        for (int i = 0; i < propValues.size(); ++i) {
            PropValuePrim prim = (PropValuePrim) propValues.get(i);
            if (prim.getName().equals(name)) {
                propValues.remove(i);
                break;
            }
        }

    }

    @Override
    public void updateArgument(int index, boolean keepValue) {
        Property property = this.method().createArgumentProperty(index);
        // The old prim is looked up under the new property's name, so an argument with that name
        // must already exist.
        PropValuePrim oldPrim = this.getPropValue(property.getName());
        // Removed before the new prim is created, so the list never holds two entries with the
        // same name.
        this.removeArgumentPropValue(oldPrim.getName());
        PropValuePrim newPrim = this.initializePropValue(property);
        if (keepValue) {
            this.copyPropValue(oldPrim, newPrim);
        }

    }

    @Override
    public void updateArgumentName(String oldName, String newName) {
        // The new property is built from newName, while the old value is found under oldName. The
        // value is always copied, subject to copyPropValue's type check.
        Property property = this.method().createArgumentProperty(newName);
        PropValuePrim oldPrim = this.getPropValue(oldName);
        this.removeArgumentPropValue(oldPrim.getName());
        PropValuePrim newPrim = this.initializePropValue(property);
        this.copyPropValue(oldPrim, newPrim);
    }

    @Override
    public UnitCheck getUnit(String name) {
        return this.getProperty2(name).getCheck().getUnit();
    }

    @Override
    public boolean supportClipBoardCopy() {
        // Add-in method calls cannot be copied to the clipboard; all other method calls can.
        return !AppOperationID.ADDIN_METHOD_CALL.isOfType(this);
    }

    @Override
    public boolean allowPasteConflictMessages(CopyPasteInfo info) {
        return this.getOperation().allowPasteConflictMessages(info);
    }

    private void copyPropValue(PropValuePrim source, PropValuePrim target) {
        Property sourceProperty = source.getProperty();
        Property targetProperty = target.getProperty();
        // Values are copied only when both properties have the same type; otherwise the target
        // keeps the value it was created with. The array is set before the scalar.
        if (sourceProperty.getType() == targetProperty.getType()) {
            target.setValueArray(source.getValueArray());
            target.setValue(source.getValue());
        }

    }

    @Override
    public void loadFile(String fileName) {
        // Throws if the file does not exist. The returned map is keyed by input name.
        Map data = InputFileReader.read(ModelInternalUtil.getExistingFileOrThrow(fileName, this.getModel()), fileName, "Method_input");
        AppBuilderFeature feature = this.getAppBuilderFeature();
        String[] inputNames = feature.getStringArray("inputNames");
        String[] inputTypes = feature.getStringArray("inputTypes");
        Iterator iterator = data.entrySet().iterator();

        // The outer loop runs once: the inner loop drains the iterator and the return follows.
        while (true) {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                int index = FlStringUtil.indexOf(inputNames, key);
                // An unknown key aborts the load with an FlException, and inputs already set from
                // earlier entries stay set.
                if (index < 0) {
                    throw new FlException("Unknown_method_input_X#" + key);
                }

                // inputTypes is read in parallel with inputNames, at the same index.
                String type = inputTypes[index];
                int i;
                if (value instanceof String) {
                    // Strings for a "bool" input are unquoted and converted with
                    // convertBooleanData; strings for any other type are set unchanged.
                    if ("bool".equals(type)) {
                        value = ApplicationUtil.convertBooleanData(FlStringUtil.stripSingleQuotes((String) value), key, false);
                    }

                    this.set(key, (String) value);
                } else if (value instanceof String[]) {
                    if ("boolarray".equals(type) || "boolmatrix".equals(type)) {
                        // Array elements are converted in place before the whole array is set.
                        for (i = 0; i < ((String[]) value).length; ++i) {
                            ((String[]) value)[i] = ApplicationUtil.convertBooleanData(FlStringUtil.stripSingleQuotes(((String[]) value)[i]), key, false);
                        }
                    }

                    this.set(key, (String[]) value);
                } else {
                    // Any value that is neither a String nor a String array is handled as a String
                    // matrix.
                    if ("boolarray".equals(type) || "boolmatrix".equals(type)) {
                        for (i = 0; i < ((String[][]) value).length; ++i) {
                            for (int j = 0; j < ((String[][]) value)[i].length; ++j) {
                                ((String[][]) value)[i][j] = ApplicationUtil.convertBooleanData(FlStringUtil.stripSingleQuotes(((String[][]) value)[i][j]), key, false);
                            }
                        }
                    }

                    this.set(key, (String[][]) value);
                }
            }

            return;
        }
    }

    @Override
    public AppBuilderFeature getAppBuilderFeature() {
        // The transient method takes precedence over the stored feature whenever one is set.
        return this.transientMethod != null ? this.transientMethod : super.getAppBuilderFeature();
    }

    @Override
    public AppBuilderFeature getTransientMethod() {
        return this.transientMethod;
    }

    @Override
    public void setTransientMethod(AppBuilderFeature transientMethod) {
        this.transientMethod = transientMethod;
    }

    @Override
    public Object[] getArguments() {
        return this.method().getArguments();
    }
}

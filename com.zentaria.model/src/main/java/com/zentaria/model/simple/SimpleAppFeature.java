/*
 * Adapts an IOperation into an AppFeature by building a property feature from a tag and type and
 * copying the operation's properties into its own property set at construction. The constructor
 * stores the model and operation, then reads every property name from the operation's set and
 * copies each value according to its type. Apart from getModel and what SimplePropFeature
 * supplies, every AppFeature method here throws UnsupportedOperationException, so callers can use
 * this class only for its copied properties and model.
 */
package com.zentaria.model.simple;

import com.zentaria.api.AppModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.dbimodel.application.AppViewList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

public class SimpleAppFeature extends SimplePropFeature implements AppFeature {

    /**
     * Returned unchanged by getModel; being final, it is never reassigned after construction.
     */
    private final Model model;

    public SimpleAppFeature(String tag, String type, IOperation operation, Model model) {
        super(tag, type);
        this.model = model;
        // The operation field is inherited; it is set before copyProperties, and operation must be
        // non-null because its property set is read on the next line.
        this.operation = operation;
        copyProperties(operation.getPropSet());
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * Reads names from the source set and writes each value into this feature's own set; names
     * whose type falls outside the cases below are skipped without error.
     */
    private void copyProperties(PropertySet propertySet) {
        SimplePropSet simplePropSet = getSimplePropSet();
        String[] names = propertySet.getNames();
        for (String name : names) {
            Property property = propertySet.getFromAllProperty(name);
            switch (property.getType()) {
            // Three string-like kinds collapse into one plain string value, so the copy does not
            // keep the distinction between them.
            case STRING:
            case STRING_VALUE:
            case TEXT_VALUE:
                simplePropSet.set(name, property.getString());
                break;
            case DOUBLE:
                simplePropSet.set(name, property.getDouble());
                break;
            case INT:
                simplePropSet.set(name, property.getInt());
                break;
            case STRING_ARRAY:
                simplePropSet.set(name, property.getStringArray());
                break;
            // Matrix and grid kinds are both stored as a string matrix.
            case STRING_MATRIX:
            case STRING_GRID:
                simplePropSet.set(name, property.getStringMatrix());
                break;
            case INT_ARRAY:
                simplePropSet.set(name, property.getIntArray());
                break;
            case DOUBLE_ARRAY:
                simplePropSet.set(name, property.getDoubleArray());
                break;
            case DOUBLE_MATRIX:
                simplePropSet.set(name, property.getDoubleMatrix());
                break;
            case BOOLEAN:
                simplePropSet.set(name, property.getBoolean());
                break;
            // Unhandled types are dropped, so the copied set can hold fewer names than the source.
            default:
                break;
            }
        }
    }

    @Override
    public AppFeatureList feature() {
        // Each AppFeature method from here down is unsupported and throws on any call, including
        // the setters and the localisation methods.
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature feature(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void run(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCaller() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCaller(String caller) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAppModelChange() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void appModelChange(boolean onOff) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppFeature create(String featureName, String propertySetName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppViewList<? extends View> view() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppView view(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppBuilderFeatureList<? extends PropFeature> appBuilderFeature() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppModel app() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setApp(AppModel appModel) { throw new UnsupportedOperationException(); }

    @Override
    public boolean isLocalized() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void localized(boolean onOff) {
        throw new UnsupportedOperationException();
    }

}

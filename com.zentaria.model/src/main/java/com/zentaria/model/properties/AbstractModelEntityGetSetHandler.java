/*
 * Base handler for reading and writing one property of a model entity through
 * PropertyGetSetHandler. Subclasses override only the accessors their property supports. Every
 * other getter, setter, remove, move and action method here throws a RuntimeException, so calling
 * an unsupported one fails at once. Which constructor ran decides whether an instance is bound to
 * a database-layer ModelEntity, to an EMF-layer entity, or to neither; at most one of the two
 * fields is non-null. Display strings fall back to the plain string getters unless a subclass
 * overrides them.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;

public abstract class AbstractModelEntityGetSetHandler implements PropertyGetSetHandler{

    /**
     * Null when the handler was built for the EMF layer or for no entity.
     */
    protected final ModelEntity entity;
    /** The entity when it belongs to the EMF layer; then entity is null. */
    protected final com.zentaria.model.internal.PrimitiveModelEntity emfEntity;
    public AbstractModelEntityGetSetHandler(ModelEntity entity){
        this.entity=entity;
        this.emfEntity=null;
    }
    /** A handler that serves no entity, as some handlers of the EMF layer are. */
    protected AbstractModelEntityGetSetHandler(){
        this.entity=null;
        this.emfEntity=null;
    }
    public AbstractModelEntityGetSetHandler(com.zentaria.model.internal.PrimitiveModelEntity emfEntity){
        this.entity=null;
        this.emfEntity=emfEntity;
    }
    /**
     * Validity follows whether the bound entity is still in its model. A handler bound to no
     * entity at all counts as valid.
     */
    public boolean isDataValid() {
        if (entity != null)
            return entity.isInModel();
        // Without an entity nothing can leave a model.
        return emfEntity == null || emfEntity.isInModel();
    }

    /**
     * Each default below throws. A subclass that supports a given type overrides the matching
     * method.
     */
    public boolean getBoolean() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public double getDouble() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public int getInt() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public int[] getIntArray() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public double[] getDoubleArray() {
        throw new RuntimeException("Internal error in property handling.");
    }

    @Override
    public String getString() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public String getString(int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public String getString(int index, int subIndex) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public double getDouble(int index) {
        throw new RuntimeException("Internal error in property handling.");
    }
    
    /**
     * False by default, while the getDisplayString methods still work by delegating to the
     * getString methods.
     */
    public boolean supportsDisplayString(){
        return false;
    }
    /**
     * Delegates, so a subclass without its own getString makes this throw too.
     */
    public String getDisplayString() {
        return getString();
    }

    /**
     * The index forms delegate the same way to the matching getString overloads.
     */
    public String getDisplayString(int index) {
        return getString(index);
    }

    public String getDisplayString(int index, int subIndex) {
        return getString(index, subIndex);
    }

    public String[] getStringArray() {
        throw new RuntimeException("Internal error in property handling.");
    }

    @Override
    public String[][] getStringMatrix() {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(boolean b) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(double newValue) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(String newValue) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(int newValue) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(int[] values) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(double[] values) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(String[] values) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void set(String[][] values) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void setIndex(String newValue, int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void setIndex(String newValue, int index, int subIndex) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void setIndex(String[] values, int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void setIndex(int newValue, int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    /**
     * List editing by position (remove, move) and performAction are not supported in the base and
     * throw unless overridden.
     */
    public void remove(int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void remove(int[] indexes) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void performAction(String action, int index) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void move(int fromIndex, int toIndex, int numberToMove) {
        throw new RuntimeException("Internal error in property handling.");
    }

    public void move(int[] indexes, int toIndex) {
        throw new RuntimeException("Internal error in property handling.");
    }
    
    /**
     * Evaluates the expression as a scalar through the database-layer entity's parameter database.
     * The handler must therefore have been built with the ModelEntity constructor.
     */
    public NativeConstants.EvalValue evaluate(String expression){
        return entity.paramDatabase().evaluateScalar(entity, expression);
    }

}

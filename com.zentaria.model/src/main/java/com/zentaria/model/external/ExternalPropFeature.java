/*
 * Gives a body to every PropFeature-style member it declares, and each body throws
 * UnsupportedOperationException without reading its arguments or touching any state. A class
 * implementing this interface therefore compiles while writing only the members it supports, and
 * every member it leaves alone fails when called rather than at compile time. No default calls
 * another, so there is no shared state and no required call order. Each override stands alone:
 * overriding one member never makes a neighbouring getter, setter or overload work.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.SelectionEntityMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;

import java.util.List;

/**
 * Because these defaults sit in a subinterface, they are the bodies an implementer inherits for
 * these signatures ahead of any abstract declaration or default from PropFeature or
 * ExternalModelEntity, since the more specific interface wins. The exception is unchecked, so a
 * caller holding only a PropFeature reference gets no compile-time warning.
 */
public interface ExternalPropFeature extends PropFeature, ExternalModelEntity {
    /**
     * The override, overridden and contributes flag members each throw on their own, so overriding
     * isOverrides alone still leaves setOverrides failing; a set-then-get round trip needs both
     * overridden.
     */
    default boolean implementsOverrideContribute() {
        throw new UnsupportedOperationException();
    }
    default boolean isOverrides() {
        throw new UnsupportedOperationException();
    }

    default void setOverrides(boolean on) {
        throw new UnsupportedOperationException();
    }

    default boolean isOverridden() {
        throw new UnsupportedOperationException();
    }

    default void setOverridden(boolean on) {
        throw new UnsupportedOperationException();
    }

    default boolean isContributes() {
        throw new UnsupportedOperationException();
    }

    default void setContributes(boolean on) {
        throw new UnsupportedOperationException();
    }

    /**
     * selection() returns LocalSelection while selection(String) further down returns
     * AbstractSelection; these are distinct members, as are getSelection, getSelectionGen and
     * getSelectionGen(String), so each one an implementer needs must be overridden separately.
     */
    default LocalSelection selection() {
        throw new UnsupportedOperationException();
    }

    default void createResetSel(SelectionEntity selEnt, boolean reset) {
        throw new UnsupportedOperationException();
    }

    default String getOperationID() {
        throw new UnsupportedOperationException();
    }

    /**
     * getOperation and getOperationNoCreate, declared near the end, are separate members, so
     * supporting one leaves the other throwing.
     */
    default IOperation getOperation() {
        throw new UnsupportedOperationException();
    }

    /**
     * getFeature declares the raw PropFeatureList type, so callers get unchecked element types,
     * whereas getFeatureGen declares a wildcard-typed list.
     */
    default PropFeatureList getFeature() {
        throw new UnsupportedOperationException();
    }

    /**
     * getKey() and getKey(String) are separate overloads chosen by arity, and getStringKey is a
     * third, unrelated member.
     */
    default String getKey() {
        throw new UnsupportedOperationException();
    }

    default void setKey(String key) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overloads are picked at compile time from the static type of the second argument: set(name,
     * 3) binds to the int form, set(name, 3.0) to the double form, set(name, 5L) widens to the
     * double form, and set(name, new int[]{1, 2}) to the int[] form. A bare null second argument
     * matches every String and array form with none more specific, so it does not compile without
     * a cast such as (String) null.
     */
    default PropFeature set(String name, String val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, String[] val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, String[][] val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, double val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, double[] val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, double[][] val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, boolean val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, int val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, int[] val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, int[][] val) {
        throw new UnsupportedOperationException();
    }

    /**
     * setEntry resolves the same way: setEntry(name, key, 1) binds to the int form, setEntry(name,
     * key, 1.5) to the double form, a char value widens to the int form, and true selects the
     * boolean form.
     */
    default PropFeature setEntry(String name, String key, String val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setEntry(String name, String key, double val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setEntry(String name, String key, int val) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setEntry(String name, String key, boolean on) {
        throw new UnsupportedOperationException();
    }

    /**
     * Scalar and vector forms are told apart by the second argument's type and by arity:
     * setIndex(name, 2.0, 0) picks the double row form, setIndex(name, 2.0, 0, 1) the
     * row-and-column form, and setIndex(name, new double[]{2.0}, 1) the vector form.
     * setIndex(name, 2, 0) binds to the int row form declared below rather than the double one,
     * because int is the more specific match.
     */
    default PropFeature setIndex(String name, String val, int row) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, double val, int row) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, String val, int row, int col) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, double val, int row, int col) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, int val, int rowIdx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, int val, int rowIdx, int columnIdx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, double[] vec, int colIdx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, String[] vec, int colIdx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, int[] vec, int colIdx) {
        throw new UnsupportedOperationException();
    }

    /**
     * The typed getters throw independently of the setters above, so a value passed to an
     * overridden setter can only be read back through a getter that is also overridden.
     */
    default String[] getActiveProperties(boolean checkProps) {
        throw new UnsupportedOperationException();
    }

    default IParamDatabase getParamDatabaseForEval() {
        throw new UnsupportedOperationException();
    }

    default ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        throw new UnsupportedOperationException();
    }

    default String[] getAllowedPropertyValues(String key) {
        throw new UnsupportedOperationException();
    }

    default double[] getDoubleArray(String key) {
        throw new UnsupportedOperationException();
    }

    default double[][] getDoubleMatrix(String key) {
        throw new UnsupportedOperationException();
    }

    default int[] getIntArray(String key) {
        throw new UnsupportedOperationException();
    }

    default int[][] getIntMatrix(String key) {
        throw new UnsupportedOperationException();
    }

    default String[] getStringArray(String key) {
        throw new UnsupportedOperationException();
    }

    default String[][] getStringMatrix(String key) {
        throw new UnsupportedOperationException();
    }

    default boolean getBoolean(String key) {
        throw new UnsupportedOperationException();
    }

    /**
     * getBoolean, getDouble, getInt and getString each have a one-key form plus an int and a
     * String second-argument form; getDouble(key, 0) binds to the int form and getDouble(key, "a")
     * to the String form.
     */
    default boolean getBoolean(String key, int expr) {
        throw new UnsupportedOperationException();
    }

    default boolean getBoolean(String key, String exprKey) {
        throw new UnsupportedOperationException();
    }

    default double getDouble(String key) {
        throw new UnsupportedOperationException();
    }

    default double getDouble(String key, int expr) {
        throw new UnsupportedOperationException();
    }

    default double getDouble(String key, String exprKey) {
        throw new UnsupportedOperationException();
    }

    default String getKey(String key) {
        throw new UnsupportedOperationException();
    }

    default int getEntryKeyIndex(String key, String ekey) {
        throw new UnsupportedOperationException();
    }

    default String[] getEntryKeys(String key) {
        throw new UnsupportedOperationException();
    }

    default SelectionEntityMethod method() {
        throw new UnsupportedOperationException();
    }

    default String getString(String key) {
        throw new UnsupportedOperationException();
    }

    default String getString(String key, int exprIdx) {
        throw new UnsupportedOperationException();
    }

    default String getString(String key, String exprKey) {
        throw new UnsupportedOperationException();
    }

    default String getString(String key, int row, int col) {
        throw new UnsupportedOperationException();
    }

    default int getInt(String key) {
        throw new UnsupportedOperationException();
    }

    default int getInt(String key, int expr) {
        throw new UnsupportedOperationException();
    }

    default int getInt(String key, String exprKey) {
        throw new UnsupportedOperationException();
    }

    default String getValueType(String key) {
        throw new UnsupportedOperationException();
    }

    default String getType() {
        throw new UnsupportedOperationException();
    }

    default String[] properties() {
        throw new UnsupportedOperationException();
    }

    default ModelEntityList<?> getReferenceContainerList(String key) {
        throw new UnsupportedOperationException();
    }

    default void setReferenceContainerList(String key, ModelEntityList<?> containerList) {
        throw new UnsupportedOperationException();
    }

    default boolean saveStateKey() {
        throw new UnsupportedOperationException();
    }

    default boolean isStateKeyChanged() {
        throw new UnsupportedOperationException();
    }

    default LocalSelection getSelection() {
        throw new UnsupportedOperationException();
    }

    default LocalSelection getSelectionGen() {
        throw new UnsupportedOperationException();
    }

    default AbstractSelection selection(String prop) {
        throw new UnsupportedOperationException();
    }

    default AbstractSelection getSelectionGen(String selPropName) {
        throw new UnsupportedOperationException();
    }

    default boolean hasSelection() {
        throw new UnsupportedOperationException();
    }

    /**
     * hasSelection, hasProperty and hasPropValue throw rather than answering false, so they cannot
     * guard calls to the other accessors on an implementer that leaves them alone.
     */
    default boolean hasProperty(String key) {
        throw new UnsupportedOperationException();
    }

    default boolean hasPropValue(String name) {
        throw new UnsupportedOperationException();
    }

    default List<? extends ModelEntity> getReferenceArray(String key) {
        throw new UnsupportedOperationException();
    }

    default String[] getSelPropNames() {
        throw new UnsupportedOperationException();
    }

    default String[] getActiveSelPropNames() {
        throw new UnsupportedOperationException();
    }

    default PropFeatureList<? extends PropFeature> getFeatureGen() {
        throw new UnsupportedOperationException();
    }

    default ApiSetGet getApiSetGet() {
        throw new UnsupportedOperationException();
    }

    default IApiMigrator.ModelFeature getFeatureType() {
        throw new UnsupportedOperationException();
    }

    default PropValue getPropValueInternal(String propName) {
        throw new UnsupportedOperationException();
    }

    default List<? extends PropValue> getPropValues() {
        throw new UnsupportedOperationException();
    }

    default String generateKey() {
        throw new UnsupportedOperationException();
    }

    /**
     * remove(name, 0) binds to the single-index form and remove(name, new int[]{0, 2}) to the
     * array form; remove(name, null) compiles and binds to the array form, the only one accepting
     * a reference.
     */
    default PropFeature remove(String propName, int idx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature remove(String propName, int[] idx) {
        throw new UnsupportedOperationException();
    }

    default PropFeature move(String name, int source, int dest, int count) {
        throw new UnsupportedOperationException();
    }

    default PropFeature move(String name, int[] indices, int dest) {
        throw new UnsupportedOperationException();
    }

    default boolean isStatusFeature() {
        throw new UnsupportedOperationException();
    }

    default boolean isValid() {
        throw new UnsupportedOperationException();
    }

    default void setValid(boolean on) {
        throw new UnsupportedOperationException();
    }

    default void createReset(PropFeature peModelEnt, boolean previousFlag) {
        throw new UnsupportedOperationException();
    }

    default void notifyPropertyChanged(PropValueUtil.PropValueNotification notify) {
        throw new UnsupportedOperationException();
    }

    default String getDisplayString(String key) {
        throw new UnsupportedOperationException();
    }

    default String getDisplayString(String key, int exprKey) {
        throw new UnsupportedOperationException();
    }

    default String getDisplayString(String key, int exprKey, int subKey) {
        throw new UnsupportedOperationException();
    }

    default String generateKey(String[] args) {
        throw new UnsupportedOperationException();
    }

    default boolean isInitializing() {
        throw new UnsupportedOperationException();
    }

    default IPropBlock.IOperationInformation getOperationInformation() {
        throw new UnsupportedOperationException();
    }

    default void addEventHook(PostInitEventHook hook) {
        throw new UnsupportedOperationException();
    }

    default ModelEntity getPropertyReference(String propValName) {
        throw new UnsupportedOperationException();
    }

    default String getReferenceBasedName() {
        throw new UnsupportedOperationException();
    }

    /**
     * These boolean array forms join the same set overload family as the forms above, so set(name,
     * true) still binds to the scalar boolean form and set(name, new boolean[]{true}) binds here.
     */
    default PropFeature set(String name, boolean[] vals) {
        throw new UnsupportedOperationException();
    }

    default PropFeature set(String name, boolean[][] vals) {
        throw new UnsupportedOperationException();
    }

    default boolean[] getBooleanArray(String key) {
        throw new UnsupportedOperationException();
    }

    default boolean[][] getBooleanMatrix(String key) {
        throw new UnsupportedOperationException();
    }

    /**
     * setIndex(name, true, 0) binds to this row form, setIndex(name, true, 0, 1) to the
     * row-and-column form, and a boolean[] with one index to the vector form.
     */
    default PropFeature setIndex(String name, boolean val, int row) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, boolean val, int row, int col) {
        throw new UnsupportedOperationException();
    }

    default PropFeature setIndex(String name, boolean[] vals, int col) {
        throw new UnsupportedOperationException();
    }
    
	/**
	 * setWithoutLogging has boolean, String, String[], String[][] and int forms only:
	 * setWithoutLogging(name, 1.5) does not compile because double cannot narrow to int, a char
	 * argument widens to the int form, and a bare null is ambiguous among the three String forms.
	 */
	default PropFeature setWithoutLogging(String name, boolean val) {
		throw new UnsupportedOperationException();
    }
    
	default PropFeature setWithoutLogging(String name, String val) {
		throw new UnsupportedOperationException();
    }

    default PropFeature setWithoutLogging(String name, String[] val) {
		throw new UnsupportedOperationException();
    }
    
    /**
     * supportsDisplayString is separate from the getDisplayString overloads, so an implementer
     * that overrides those still throws here unless this member is overridden too.
     */
    default boolean supportsDisplayString(String key) {
		throw new UnsupportedOperationException();
    }
	
	default PropFeature setWithoutLogging(String name, String[][] val) {
		throw new UnsupportedOperationException();
	}

	default String getStringKey(String key) {
		throw new UnsupportedOperationException();
	}

	default IOperation getOperationNoCreate() {
		throw new UnsupportedOperationException();
	}

	default PropFeature setWithoutLogging(String name, int val) {
		throw new UnsupportedOperationException();
	}
}

/*
 * Turns an entity that holds named expressions into several forms: element syntax for its selected
 * domains, a four-column editable property table, Java creation code, and a comparison report
 * against another entity. ExprGetSetHandler keeps the table matrix, stored on the ExpressionBase
 * through setExprProp, in step with the variables actually stored on that base. It does this with
 * a parallel boolean array read through getExprSaved and written through setExprSaved, where each
 * entry marks whether its row is backed by a stored variable. Bulk edits and removals pass through
 * runAndDisableIfMany, which suspends model updates when many rows change at once.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElVar;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.JavaBackend;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ReservedVariableNameCheck;
import com.zentaria.model.savepoint.interfaces.IExpressionBase;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.ExprEntityExpressionInfo;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.TextAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.xml.sax.helpers.AttributesImpl;

public class ExpressionEntityMethod extends SelectionEntityMethod {
    /**
     * Change counts strictly greater than this make runAndDisableIfMany suspend model updates; for
     * example, appending 101 rows locks updates and appending 100 does not.
     */
    private static int batchThreshold = 100;
    /**
     * Maps the attribute keys written by compareVariables to localized labels; it is filled once
     * in the static block and handed to PhysicsCompareUtil for each changed variable.
     */
    private static final Map<String, String> attributeLabels = new HashMap<String, String>();
    
    static {
        attributeLabels.put("value", FlLocale.getString("Expression"));
        attributeLabels.put("descr", FlLocale.getString("Description"));
    }

    public ExpressionEntityMethod(PrimitiveModelEntity entity) {
        super( entity );
    }

    @Override
    public ExpressionEntity getMe() {
        // The cast holds only when the constructor was given an ExpressionEntity; any other entity
        // makes this throw ClassCastException.
        return (ExpressionEntity)getEntity();
    }

    /**
    * Runs expensive action, and maybe disable updates.
    * @param changeCount The changeCount value to test for disabling updates.
    */
    public static void runAndDisableIfMany(Model model, int changeCount, Runnable action) {
        // changeLock records whether this call locked the model, so the finally block restores
        // state only when it actually changed it.
        boolean changeLock = false;
        boolean wasLocked = false;
        if(changeCount > batchThreshold) {
            // The value returned by disableUpdates(true) is kept and passed back in the finally
            // block, so the model returns to the state that call reported instead of being forced
            // unlocked.
            wasLocked = model.disableUpdates(true);
            changeLock = true;
        } 
        try {
            action.run();
        } finally {
            // Running the restore in finally puts the update state back even when the action
            // throws.
            if(changeLock)
                model.disableUpdates(wasLocked);
        }
    }

    @Override
    public List<String> toElementSyntax() {
        // Inactive entities and entities under a mesh part produce no syntax; global selections
        // use the elconst form with no extra names.
        ExpressionEntity me = getMe();
        if(!me.isActive()) {
            return Collections.emptyList();
        }

        if(me.getParentModel() != null && me.getParentModel().getModelType() == MODEL_NODE_TYPES.MESH_PART) {
            //ignore this entity
            return Collections.emptyList();
        }

        if(me.selection().isGlobal()) {
            return ModelExpressionUtil.elconstSyntax(me, me.getExpressionValues(), new String[]{}, new HashSet<String>());
        }

        // A fresh, empty accumulator means no expression here matches a previous pair, so every
        // expression goes into this entity's own key and value lists.
        HashMap<String, StringPair<List<String>, List<DomainInfo>>> acc = new HashMap<String, StringPair<List<String>, List<DomainInfo>>>();
        return toElementSyntaxImpl(me.getExpressionValues(), acc);
    }

    /**
     * Builds var syntax for the given expressions over this entity's output domains. The acc map
     * goes from full variable names to value and domain lists built up by a caller. An expression
     * whose full name is already in acc adds its converted value once per output domain to that
     * entry and emits nothing of its own. The result holds at most two strings: the plain
     * variables first, then the encrypted ones under a protected tag.
     */
    public List<String> toElementSyntaxImpl(Collection<? extends Expression> expressions, Map<String, StringPair<List<String>, List<DomainInfo>>> acc) {
        if(!isActive()) {
            return Collections.emptyList();
        }

        ExpressionEntity me = getMe();
        if(me.getParentModel() != null && me.getParentModel().getModelType() == MODEL_NODE_TYPES.MESH_PART) {
            //ignore this entity
            return Collections.emptyList();
        }

        if(me.selection().isGlobal()) {
            // Global selections throw here; toElementSyntax handles them before delegating, so
            // other callers must filter them out.
            throw new RuntimeException("Not yet implemented.");
        }

        DomainInfo[] outdoms = getSelectionDomInfos(OUTDOMS.BOTH);
        // An empty expression collection yields an empty list, even though the domains were
        // already computed.
        if(expressions.size() == 0) return new ArrayList<String>(0);

        IUnitConverter conv = getConverter();
        // The full scope builds the accumulator lookup name, while the short scope is used when
        // completing names inside expression text.
        final String thisScopeDot = me.scopeDot();
        final String scopeDot = me.shortScopeDot();
        List<String> keyss = new ArrayList<String>(expressions.size());
        List<String> valuess = new ArrayList<String>(expressions.size());

        List<String> pkeyss = new ArrayList<String>();
        List<String> pvaluess = new ArrayList<String>();

        IVariableData vd = getModel().physics().getVarData();
        boolean decryptAttributes = getModel().decryptAttributes();
        for(Expression f : expressions) {
            String fullName = vd.getFullScalarVariableName(f.getTag(), thisScopeDot);

            StringPair<List<String>, List<DomainInfo>> prevPair;
            prevPair = acc.get(fullName);

            // The key written into the syntax comes from the full name, so the same tag in
            // different scopes produces different keys.
            String key = FlStringUtil.getXmeshVarName(fullName);
            // The expression text is decrypted only if the model asks for it. Names are then
            // completed against the short scope, the root prefix is removed, and units are
            // converted with the entity's converter.
            String k = f.getExpression(decryptAttributes);
            k = vd.checkRemoveRoot(vd.replaceWithCompleteNames(k, scopeDot));
            String value = ExpressionUtil.convertUnits(k, conv, new boolean[0]);

            // The value and domain lists of a pair grow together, one entry per domain, so they
            // stay index-aligned; with three output domains, three values and three domains are
            // appended.
            if(prevPair != null) {
                for(int domInd = 0; domInd < outdoms.length; domInd++) {
                    DomainInfo di = outdoms[domInd];
                    prevPair.first.add(value);
                    prevPair.second.add(di);
                }
            } else {
                // Encrypted expressions are kept in their own lists so appendSyntax can write them
                // under a separate tag marked protected.
                if(f.isEncrypted()) {
                    pkeyss.add(key);
                    pvaluess.add(value);
                } else {
                    keyss.add(key);
                    valuess.add(value);
                }
            }
        }

        List<String> ret;
        if(keyss.size() > 0) {
            // Room for two entries is reserved when both lists are filled. When only encrypted
            // variables exist, the else branch's list receives the single protected entry.
            ret = new ArrayList<String>(pkeyss.size() > 0 ? 2 : 1);
            this.appendSyntax(outdoms, keyss, valuess, ret, false);
        } else {
            ret = new ArrayList<String>(1);;
        }
        if(pkeyss.size() > 0) {
            this.appendSyntax(outdoms, pkeyss, pvaluess, ret, true);
        }
        return ret;
    }

    /**
    * Appends syntax for either protected or non protected variables.
    */
    protected void appendSyntax(DomainInfo[] outdoms, List<String> keyss, List<String> valuess, List<String> ret, boolean isprotected) {
        // Writes one ElVar holding every key/value pair, repeated for each output domain plus any
        // extra-dimension domains, and appends its serialized text to ret as a single string.
        ElVar varTag = new ElVar();
        if(isprotected) {
            varTag.set("protected", new ElemStringField("true"));
        }
        
        for(DomainInfo di : outdoms) {
            // keyss and valuess must have the same length and order: the i-th key is paired with
            // the i-th value.
            varTag.addVar(keyss.toArray(new String[0]), valuess.toArray(new String[0]), di);
        }
        
        for(DomainInfo di : getExtraDimDomInfos(OUTDOMS.BOTH, getSelectionEntity().getSelection())) {
            varTag.addExtraDimension(di);
        }

        ElementWriter writer = new ElementWriter();
        varTag.toElemSyntax(writer);
        ret.add(writer.toString());
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        // This column order fixes the matrix layout used everywhere below: 0 name, 1 expression, 2
        // unit, 3 description.
        String[] columns = new String[4];
        columns[0] = "Name";
        columns[1] = "Expression";
        columns[2] = "Unit";
        columns[3] = "Description";
        // This uses the "Variables" header and the exprProp event, with no group column and no
        // parent name list. The description is auto-filled, and useEncrColumn is false, so column
        // 2 is not hidden.
        ModelEntityPropSet mepg = createPropSet(getMe(), "Variables", false, true, columns, "exprProp", null, false);
        return mepg;
    }

    public static ModelEntityPropSet createPropSet(ExpressionBase base,
        String headerText,
        boolean groupColumn,
        boolean fillDescription,
        String[] columnNames,
        String eventName,
        ExpressionBase parent,
        boolean useEncrColumn)
    {
        // The property set is keyed "expr"; addProperties then registers the table property and
        // the hidden sort-column property on it.
        ModelEntityPropSet mepg = new ModelEntityPropSet(base, "expr", headerText);
        addProperties(mepg, base, headerText, groupColumn, fillDescription, columnNames, eventName, parent, useEncrColumn);
        return mepg;
    }
    
    public static void addProperties(ModelEntityPropSet mepg,
        final ExpressionBase base,
        String headerText,
        boolean groupColumn,
        boolean fillDescription,
        String[] columnNames,
        String eventName,
        final ExpressionBase parent,
        boolean useEncrColumn) {

        mepg.setUnitConverter(base.getConverter());

        // The matrix is built from the base's current expressions and stored back on the base
        // before the handler exists. This order matters because the handler constructor sizes its
        // flag list from this matrix.
        String [][] s = getExprMatrix(base);

        //set matrix to get row count
        base.setExprProp(s);
                
        //set valid property values
        ReservedVariableNameCheck nameCheck = new ReservedVariableNameCheck(base) {
            @Override
            public boolean isValid(String name) {
                return true;
            }
            
            @Override
            protected String[][] getStringMatrix(Property p) {
                return base.getExprProp();
            }
        };
        
        Property exprprop = new StringMatrixProperty("exprmatrix", headerText, s, nameCheck);
        // Column 0 is the key column and column 1 the expression column with autocomplete. Column
        // 2 can't be edited or copied and is left out of the saved columns 0, 1 and 3. Only column
        // 3 is localized.
        PropAnnotationInfo.TableInfo tInfo = new PropAnnotationInfo.TableInfo(columnNames)
                .setPreferredWidth(350)
                .setColumnWidths(new int[] {70, 130, 60, 150})
                .setEditableColumns(new boolean[] {true, true, false, true})
                .setCopyableColumns(new boolean[] {true, true, false, true})
                .setRowsMovable()
                .setKeyColumns(new int[] {0})
                .setSavedColumns(new int[] {0, 1, 3})
                .setLocalizedColumns(new boolean[] {false, false, false, true})
                .setSortable()
                .setUnitColumns(new int[] {2}, new int[]{1})
                .expressionColumns(new int[]{1})
                .setAutoCompleteColumns(new boolean[] {false, true, false, false}).bind(exprprop, mepg).addStandardButtons();
        // With useEncrColumn set, column index 2 is hidden.
        if(useEncrColumn) {
            tInfo.setHiddenColumns(new boolean[]{false, false, true, false});
        }
        
        // A name list for column 0 is offered only when a parent is given. For a ModelParamGroup
        // base, the names come from every other group of the parent, which must then be a
        // ModelParam for the cast to succeed. Otherwise they are the parent's own variable names.
        if(parent != null) {
            tInfo.setNameListProvider(0, new PropAnnotationInfo.NameListProvider() {
                @Override
                public String[] getNames() {
                    FlStringList varnames = new FlStringList();
                    if(base instanceof ModelParamGroup) {
                        for(ModelParamGroup mpg : ((ModelParam)parent).group()) {
                            if(base != mpg) {
                                varnames.add(mpg.varnames());
                            }
                        }
                    } else {
                        varnames.add(parent.varnames());
                    }
                    return varnames.toArray();
                }
            });
        }
        
        // Adding the group column also swaps in a different set of four column widths.
        if(groupColumn) {
            tInfo.addGroupColumn()
                    .setColumnWidths(new int[]{70, 100, 90, 150});
        }

        // A hidden integer property, starting at 0, stores the sorted column on the base through
        // getSortedColumn and setSortedColumn. The table annotation refers to it by name.
        Property s_exprsorted = new IntProperty("sortedcolumn", "Sorted_column", 0);
        s_exprsorted.annotate().setHidden();
        mepg.registerEntityProp(s_exprsorted, (NAMED_EVENT)null, new ModelEntityGetSetHandler(base, s_exprsorted, "getSortedColumn", "setSortedColumn"));
        tInfo.setSortedColumnProperty(s_exprsorted.getName());
        exprprop.annotate().setTableInfo(tInfo);
        ExprEntityExpressionInfo expressionInfo = new ExprEntityExpressionInfo(base.getExprSource());
        exprprop.annotate().setExpressionInfo(expressionInfo);

        exprprop.annotate().setCellReferenceProvider(new PropAnnotationInfo.CellReferenceProvider() {
                // The scope is read once, when the provider is created, and then reused for every
                // reference lookup.
                String scope = base.scopeDot();

                @Override
                public String getReference(int row, int col) {
                    // Only name cells of rows that have a stored expression give a reference,
                    // formed as "#" plus the full name. Tags that toFullName rejects with a
                    // RuntimeException give null.
                    if(col == 0) {
                        Expression f = base.getExpression(row);
                        if(f != null) {
                            try {
                                String longName = f.getTag();
                                return "#" + ParseUtil.toFullName(longName, scope);
                            } catch(RuntimeException iae) {
                                return null;
                            }
                        }
                    }
                    return null;
                }
            });
            
        // An annotation with empty text is attached to the table property.
        TextAnnotation descrAnnotation = new TextAnnotation();
        descrAnnotation.setText("");
        exprprop.annotate().setTextAnnotation(descrAnnotation);
        // All table edits go through ExprGetSetHandler, which receives the group and description
        // flags that govern unit-variable resets and description auto-fill.
        mepg.registerEntityProp(exprprop, eventName, new ExprGetSetHandler(base, exprprop, mepg, groupColumn, fillDescription));
        String[] groups = new String[1];
        groups[0] = "exprmatrix";
        mepg.registerPropertyGroup("exprmatrix", headerText, groups, true);
    }

    /**
     * Produces one row per expression, in the base's order. Column 2 is always an empty unit
     * string and column 3 is the localized description; with no expressions the result is an empty
     * matrix.
     */
    private static String[][] getExprMatrix(ExpressionBase base) {
        List<? extends Expression> vars = base.getExpressionValues();
        int nVars = vars.size();
        String [][] s = new String[nVars][4];
        int i = 0;
        boolean decryptAttributes = base.getModel().decryptAttributes();
        for(Expression var : vars) {
            s[i][0] = var.getTag();
            s[i][1] = var.getExpression(decryptAttributes);
            s[i][2] = ""; //unit string
            s[i][3] = FlLocale.localizeAfterPercent(var.getDescription());
            i++;
        }
        return s;
    }

    // String[][] with fixed column count (4)
    protected static class ExprGetSetHandler extends AbstractModelEntityGetSetHandler {
        /**
         * Invariant: the flag list has one entry per matrix row. A true entry means the row
         * matches a stored variable on expressionBase; false means the row is only shown, for
         * example because its name or expression is empty, its name already exists, or set failed.
         * Stored variables follow the order of their true rows, which the activeIndex calculation
         * in setIndex depends on.
         */
        private final ExpressionBase expressionBase;
        private final Property property;
        private final ModelEntityPropSet propSet;
        private final boolean groupCol, fillDescription;

        private ExprGetSetHandler(ExpressionBase exprb, Property property, ModelEntityPropSet propSet, boolean groupCol, boolean fillDescription) {
            super(exprb);
            this.expressionBase = exprb;
            this.property = property;
            this.propSet = propSet;
            this.groupCol = groupCol;
            this.fillDescription = fillDescription;

            // Every row starts as true because the matrix was just built from the existing
            // variables.
            List<Boolean> initialFlags = new ArrayList<Boolean>();
            for(int i = 0; i < property.getStringMatrix().length; i++) {
                initialFlags.add(true);
            }

            saveFlags(initialFlags);
        }

        @Override
        public String[][] getStringMatrix() {
            return expressionBase.getExprProp();
        }

        @Override
        public void set(String[][] value) {
            int oldCount = getFlags().size();
            int newCount = value != null ? value.length : 0;
            // Only the change in row count is measured; replacing 5 rows with a 205-row matrix
            // gives 200 and locks updates, while edits inside existing rows count as 0.
            int changeCount = Math.abs(newCount - oldCount);
            ExpressionEntityMethod.runAndDisableIfMany(expressionBase.getModel(), changeCount, () -> applyMatrix(value));
        }
        
        private void applyMatrix(String[][] value) {
             // A null or empty matrix clears everything, but only when there is something to
             // clear.
             if(value == null || value.length == 0) {
                if(getStringMatrix().length > 0) {
                    clearAll();
                }
                return;
            }

            // With a group column, the unit converter's expression variables are reset before any
            // change.
            if(groupCol) {
                propSet.getUnitConverter().resetExpressionVars();
            }

            String[][] oldMatrix = getStringMatrix();
            int oldCount = oldMatrix.length;
            // The new matrix may only edit existing rows or append new ones; it must never be
            // shorter or rename a row.
            if(value.length < oldCount) {
                throw new IllegalArgumentException("Setting a smaller matrix is not supported");
            }
            
            for(int i = 0; i < oldCount; i++) {
                if(!Arrays.equals(value[i], oldMatrix[i])) {
                    if(!value[i][0].equals(oldMatrix[i][0])) {
                        throw new IllegalArgumentException("Only a value which appends to the current one is supported");
                    }
                    // A failed expression change puts the old expression back into the incoming
                    // matrix, so the stored table matches the variable.
                    if(!value[i][1].equals(oldMatrix[i][1])) {
                        try {
                            setIndex(value[i][1], i, 1);
                        } catch(FlException ignored) {
                            value[i][1] = oldMatrix[i][1];
                        }
                    }
                    if(!value[i][3].equals(oldMatrix[i][3])) {
                        try {
                            setIndex(value[i][3], i, 3);
                        } catch(RuntimeException ignored) {}
                    }
                }
            }
            
            List<Boolean> flags = getFlags();
            // Appended rows whose name already exists on the base, or on the parent param for a
            // group, are kept as inactive rows. The rest are created with their description when
            // it is non-empty and marked active, or marked inactive if set throws FlException.
            for(int i = oldCount; i < value.length; i++) {
                String name = value[i][0];
                ExpressionBase eb = expressionBase instanceof ModelParamGroup ? ((ModelParamGroup)expressionBase).param() : expressionBase;

                if(eb.hasVariable(name)) {
                    flags.add(false);
                } else {
                    try {
                        String description = value[i][3];
                        if(!"".equals(description)) {
                            expressionBase.set(value[i][0], value[i][1], value[i][3]);
                        } else {
                            expressionBase.set(value[i][0], value[i][1]);
                        }
                        flags.add(true);
                    } catch(FlException ignored) {
                        flags.add(false);
                    }
                }
            }

            // The whole matrix, including reverted cells, replaces both the property value and the
            // base's matrix, and the grown flag list is saved last.
            property.set(value);
            expressionBase.setExprProp(value);
            saveFlags(flags);
        }

        // setIndex on param with fixed column count (4)
        @Override
        public void setIndex(String value, int row, int col) {

            // Edits one cell and then applies the matching change to the stored variables.
            // Exceptions from the base are held until the updated flags have been saved.
            if(groupCol) {
                propSet.getUnitConverter().resetExpressionVars();
            }

            // The property is refreshed from the base first so the edit applies to the current
            // matrix rather than an outdated copy.
            property.set(getStringMatrix()); //set List on property

            List<Boolean> flags = getFlags();
            String oldName = null;
            // The old name is captured before the cell is overwritten, and only for name edits on
            // active rows, since only those rename or remove a variable.
            if(col == 0 && row < flags.size() && flags.get(row)) {
                oldName = property.getStringMatrix()[row][col];
            }

            // Read Matrix after flags
            if(row >= flags.size()) {
                property.setIndex("", row, 3); //add empty row to matrix
            }
            property.setIndex(value, row, col);
            String[][] newMatrix = property.getStringMatrix();
            expressionBase.setExprProp(newMatrix);

            // Save requested index in the table ignoring non-active variables 
            int activeIndex = 0;
            // activeIndex counts active rows above this one, which is this row's position among
            // stored variables; flags [true, false, true] with row 2 give activeIndex 1.
            for(int i=0; i<row; i++) {
                if(flags.get(i)) {
                    activeIndex++;
                }
            }
            // fill flags vector if matrix contains more lines
            for(int i = flags.size(); i <= row; i++) {
                flags.add(false);
            }
            // Declare any exception raised
            RuntimeException exc = null;
            boolean active = flags.get(row);
            switch(col) {
                case 0: {
                    // On an active row, clearing the name removes the variable and deactivates the
                    // row, while any other new name renames the variable.
                    if(active && !oldName.equals(value)) {
                        try {
                            if("".equals(value)) {
                                flags.set(row, false);
                                expressionBase.remove(oldName);
                            } else {
                                expressionBase.rename(oldName, value);
                            }
                        } catch(RuntimeException err) {
                            exc = err;
                        }
                    } else {
                        // An inactive row becomes active only once both its name and its
                        // expression are non-empty; an empty name always deactivates it.
                        if("".equals(value)) {
                            flags.set(row, false);
                        } else if(!"".equals(newMatrix[row][1])) {
                            flags.set(row, true);
                        }
                        if(flags.get(row)) {
                            String description = newMatrix[row][3];
                            int nVarsOld = expressionBase.getExpressionValues().size();
                            try {
                                if(!"".equals(description)) {
                                    expressionBase.set(newMatrix[row][0], newMatrix[row][1], description);
                                } else {
                                    expressionBase.set(newMatrix[row][0], newMatrix[row][1]);
                                }
                            } catch(RuntimeException err) {
                                exc = err;
                            }
                            // A newly created variable is appended at the end, so it is moved to
                            // activeIndex to match the table order; with flags [true, false,
                            // true], activating row 1 creates index 2 and moves it to 1.
                            if(!active && expressionBase.getExpressionValues().size() > nVarsOld) { // active flag has changed, move index from row to last
                                int lastIndex = expressionBase.getExpressionValues().size() - 1;
                                moveVariables(new int[] {activeIndex}, new int[] {lastIndex});
                            }
                        }
                    }

                    // is the description already set ?
                    if(fillDescription && property.getString(row, 3).equals("")) {
                        // When the description cell is empty, it is filled from the first active
                        // sibling in the same container list that defines a variable with this
                        // name, and the base's matrix is updated with it.
                        String newDescription = "";
                        Expression f = null;

                        if(expressionBase.getContainer() instanceof ModelEntityList) {
                            for(ExpressionBase exprb : (List<ExpressionBase>)((ModelEntityList)expressionBase.getContainer()).getActiveList()) {
                                f = exprb.getExpression(value);
                                if(f != null) {
                                    break;
                                }
                            }

                            if(f != null) {
                                // copy the description and update matrix
                                newDescription = f.getDescription();
                                property.setIndex(newDescription, row, 3);
                                expressionBase.setExprProp(property.getStringMatrix()); 
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    // Expression edits do nothing while the row has no name.
                    if(!"".equals(newMatrix[row][0])) {
                        // Clearing the expression removes the variable if the row was active and
                        // always deactivates the row.
                        if ("".equals(newMatrix[row][1])) {
                            if(active) {
                                expressionBase.remove(newMatrix[row][0]);
                            }
                            flags.set(row, false);
                        } else {
                            int nVarsOld = expressionBase.getExpressionValues().size();
                            try {
                                // The description is passed only when the row becomes active; an
                                // already active variable gets only its new value.
                                if(!active) { // active flag changed to true ?
                                    String description = newMatrix[row][3];
                                    if(!"".equals(description)) {
                                        expressionBase.set(newMatrix[row][0], newMatrix[row][1], description);
                                    } else {
                                        expressionBase.set(newMatrix[row][0], newMatrix[row][1]);
                                    }
                                } else {
                                    expressionBase.set(newMatrix[row][0], newMatrix[row][1]);
                                }
                            } catch(RuntimeException err) {
                                exc = err;
                            }
                            // The row is marked active even if set threw; that exception is
                            // rethrown after the flags are saved.
                            flags.set(row, true);

                            if(!active) { // active flag has changed, move index from row to last
                                int nVarsNew = expressionBase.getExpressionValues().size();
                                if(nVarsNew > nVarsOld) { // active flag has changed to true
                                    int lastIndex = nVarsNew - 1;
                                    moveVariables(new int[] {activeIndex}, new int[] {lastIndex});
                                }
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // Description edits reach the base only for active rows; inactive rows keep
                    // the text in the matrix alone.
                    if(active) {
                        expressionBase.descr(newMatrix[row][0], newMatrix[row][3]);
                    }
                    break;
                }
            }
            
            saveFlags(flags);
            //throw possible exception
            if(exc != null) {
                throw exc;
            }
        }

        @Override
        public void remove(int index) {
            // Indexes at or beyond the flag count are ignored, so removing a row that was never
            // saved does nothing.
            List<Boolean> flags = getFlags();

            if(index >= flags.size())
                return;

            property.set(getStringMatrix()); //set List on property

            // The name is read before the row is removed; the variable is removed only if the row
            // was active.
            String name = property.getStringMatrix()[index][0];
            property.remove(index);
            expressionBase.setExprProp(property.getStringMatrix());

            if(flags.get(index)) {
                expressionBase.remove(name);
            }
            flags.remove(index);

            saveFlags(flags);
        }

        @Override
        public void remove(int[] rowIndexes) {
            // The number of rows requested for removal decides whether model updates are
            // suspended.
            ExpressionEntityMethod.runAndDisableIfMany(expressionBase.getModel(), rowIndexes.length, () -> removeIndexes(rowIndexes));
        }

        private void removeIndexes(int[] rowIndexes) {
            List<Boolean> flags = getFlags();

            // Out-of-range indexes are dropped first; if none remain, nothing changes.
            CgKey usefulIndexes = new CgKey();
            for(int ind : rowIndexes) {
                if(ind < flags.size()) {
                    usefulIndexes.add(ind);
                }
            }

            if(usefulIndexes.size() == 0) {
                return;
            }
            int[] indexes = usefulIndexes.toArray();
            property.set(getStringMatrix()); //set List on property

            FlStringList namesToRemove = new FlStringList();
            // Names of active rows are collected before the rows are removed, because removal
            // shifts the indexes.
            for(int ind : indexes) {
                if(flags.get(ind)) {
                    namesToRemove.add(property.getStringMatrix()[ind][0]);
                }
            }
            property.remove(indexes);
            expressionBase.setExprProp(property.getStringMatrix());

            if(namesToRemove.size() > 0) {
                expressionBase.remove(namesToRemove.toArray());
            }
            // Flags are removed from the highest index down so earlier removals don't shift later
            // ones; indexes [1, 3] remove 3 and then 1.
            for(int rowIndex : ArrayUtil.sortDescending(indexes)) {
                flags.remove(rowIndex);
            }

            saveFlags(flags);
        }

        private void clearAll() {
            List<Boolean> flags = getFlags();
            
            // The matrix, the variables and the flags are all emptied together, keeping the
            // one-flag-per-row invariant.
            property.set(new String[0][0]);
            expressionBase.setExprProp(property.getStringMatrix());
            expressionBase.clear();
            flags.clear();
            
            saveFlags(flags);
        }

        @Override
        public void move(int fromIndex, int toIndex, int newIndex) {
            // The three-index form is turned into an array of rows plus an offset of newIndex -
            // fromIndex; fromIndex 2 with newIndex 5 gives an offset of 3.
            move(ArrayUtil.range(fromIndex, 1, toIndex - 1), newIndex - fromIndex);
        }

        @Override
        public void move(int[] rowIndexes, int offset) {
            //move row in property
            property.set(getStringMatrix()); //set List on property
            property.move(rowIndexes, offset);
            expressionBase.setExprProp(property.getStringMatrix());

            //move flags
            List<Boolean> oldFlags = getFlags();
            List<Boolean> newFlags = new ArrayList<Boolean>();

            CgKey oldIndexes = new CgKey();
            CgKey newIndexes = new CgKey();

            // moveSaved computes the new flag order and the old and new index pairs, and the
            // stored variables are then moved to follow the table order.
            ModelEntityUtil.moveSaved(rowIndexes, offset, oldIndexes, newIndexes, oldFlags, newFlags);

            moveVariables(newIndexes.toArray(), oldIndexes.toArray());
            saveFlags(newFlags);
        }

        /**
         * The target and source index arrays are passed to the base in the order given.
         */
        private void moveVariables(int[] to, int[] from) {
            expressionBase.move(to, from);
        }

        @Override
        public com.zentaria.nativeutil.constants.Evaluation.ScalarResult evaluate(String expr) {
            // Evaluates the expression as a scalar in the base's parameter database, with the base
            // as context.
            return expressionBase.paramDatabase().evaluateScalar(expressionBase, expr);
        }

        private List<Boolean> getFlags() {
            // A null saved array gives an empty list, which setIndex then pads with false entries
            // as rows are added.
            boolean[] flags = expressionBase.getExprSaved();
            if(flags == null) {
                return new ArrayList<Boolean>();
            }
            
            List<Boolean> boolFlags = new ArrayList<Boolean>();
            for(boolean flag : flags) {
                boolFlags.add(flag);
            }

            return boolFlags;
        }

        private void saveFlags(List<Boolean> flags) {
            boolean[] boolFlags = new boolean[flags.size()];
            for(int i = 0; i < flags.size(); i++) {
                boolFlags[i] = flags.get(i);
            }

            expressionBase.setExprSaved(boolFlags);
        }
    }

    /**
     * Returns each variable name resolved to its full name in the entity's scope; a null or empty
     * name array is returned unchanged.
     */
    public static String[] getFullVarnames(IExpressionBase eb) {
        String[] varnames = eb.varnames();
        if(varnames == null || varnames.length == 0) return varnames;
        String[] fullnms = new String[varnames.length];
        String scopeDot = eb.scopeDot();
        for(int i = 0; i < varnames.length; i++) {
            String varname = varnames[i];
            fullnms[i] = ParseUtil.toFullName(varname, scopeDot);
        }
        return fullnms;
    }

    /**
     * A dotted key not found as it is gets shortened against the scope; if it still starts with
     * the scope and is not a variable, the scope prefix is removed. With scope "m.", a shortened
     * "m.x" that is not a variable is looked up as "x". The stored value is then returned with
     * names completed against the short scope.
     */
    public static String getExpanded(IExpressionBase eb, String key) {
        if(!eb.hasVariable(key) && key.contains(".")) {
            String scopeDotShort = eb.scopeDot();
            key = eb.getModel().physics().getVarData().getShortVariableName(key, scopeDotShort);
            if(key.startsWith(scopeDotShort) && !eb.hasVariable(key)) {
                key = key.substring(scopeDotShort.length());
            }
        }
        String val = eb.get(key);
        String varScope = eb.shortScopeDot();
        String eval = eb.getModel().physics().getVarData().replaceWithCompleteNames(val, varScope);
        return eval;
    }

    /**
     * Entities inside a GeomSubsequence are skipped, and only non-derived multiphysics
     * contributors trigger a variable update. An entity not yet in the model is treated as
     * loading, and the tree is not updated.
     */
    public static void updateVariables(ExpressionBase exprb) {
        Object container = exprb.getContainer();
        if(container instanceof GeomSubsequence) return;
        if((exprb.getDerivedFrom() == null) && (exprb instanceof MultiphysicsContributor)) {
            boolean isLoading = !exprb.isInModel();
            boolean isLoaded = true;
            boolean updateTree = false;
            exprb.getModel().physics().getVarData().updateVariables(null, exprb, null, isLoading, true, updateTree, isLoaded);
        }

    }

    /**
     * Runs the common reset, copies this entity's expressions into the target, and then copies the
     * selection.
     */
    public void createReset(ExpressionEntity entity, boolean isPartialCopy) {
        this.createResetCommon(entity, isPartialCopy);
        copyExpressions(getMe(), entity, isPartialCopy);
        getMe().createResetSel(entity, isPartialCopy);
    }

    /**
     * Copies only when hasDescription is true; with false nothing is copied. Expressions are read
     * without decryption, and empty or null descriptions use the two-argument set.
     */
    static void copyExpressions(ExpressionBase exprFrom, ExpressionBase exprTo, boolean hasDescription) {
        if(hasDescription) {
            for(Expression f : exprFrom.getExpressionValues()) {
                String key = f.getTag();
                String value = f.getExpression(false);
                String descr = f.getDescription();
                if((descr != null) && !"".equals(descr)) {
                    exprTo.set(key, value, descr);
                } else {
                    exprTo.set(key, value);
                }
            }
        }
    }

    @Override
    protected String postProcessJavaCode(String javaCode, String shortClassName) {
        ExpressionEntity me = getMe();
        String tag = me.tag();        
        // The base code is completed with a create call that takes the entity's tag.
        javaCode += ".create(\"" + tag + "\");";

        String modelTag = me.model();
        if((modelTag != null) && (modelTag.length() > 0)) {
            // With component syntax enabled, the code starting with model.variable() and a
            // component found, the code is rewritten to the component form, e.g.
            // model.component("comp1").variable().create("var1"). Otherwise a second statement
            // assigns the model tag.
            if(ComponentSyntaxUtil.isEnabled() 
                    && javaCode.startsWith("model.variable()")
                    && ComponentSyntaxUtil.getComponent(me, ComponentSyntaxUtil.Context.CREATE) != null)
            {
                javaCode = "model.component(\"" + modelTag + "\").variable().create(\"" + tag + "\");";
            } else {
                ModelEntityRef ref = new ModelEntityRef(me, false);
                JavaBackend backend = new JavaBackend();
                javaCode += "\n" + Export.toString(ref, "model", backend) + ".model(\"" + modelTag + "\");";
            }
        }
        return javaCode;
    }

    /**
     * Copies every expression from the synchronizer into this entity and overwrites matching tags;
     * variables found only here are left in place.
     */
    public void synchronizeParameters(ExpressionEntity synchronizer) {
        ExpressionEntity synchronizeTo = getMe();
        for(Expression synchronizerExpr : synchronizer.getExpressionValues()) {
            String key = synchronizerExpr.getTag();
            String value = synchronizerExpr.getExpression(false);
            String descr = synchronizerExpr.getDescription();
            // params have descr
            if(descr != null && !descr.isEmpty()) {
                synchronizeTo.set(key, value, descr);
            } else {
                synchronizeTo.set(key, value);
            }
        }

    }

    @Override
    public void search(IModelSearch search) {
        super.search(search);
        ModelSearchUtil.searchExpressionBase(getMe(), search);
    }
    
    protected boolean supportsComparison() {
        // Comparison support is reported as off for this entity type.
        return false;
    }

    @Override
    protected boolean compareChildren(ModelEntity localEntity, ComparisonResult comp) {
        // Children are compared first; if the interfaces differ, the variables are not compared
        // and only that earlier result is returned.
        boolean changed = super.compareChildren(localEntity, comp);
        ExpressionEntity me = getMe();
        if (hasDifferentInterface(localEntity)) { 
            return changed;
        }
        ExpressionEntity local = (ExpressionEntity)localEntity;
        // The non-short-circuit | makes the variable comparison run even when children already
        // differ. Groups are null on both sides, so they never count as changed.
        return changed | compareVariables(comp, 
                me.varnames(), local.varnames(), 
                varName -> me.get(varName), 
                varName -> me.descr(varName), 
                varName -> local.get(varName), 
                varName -> local.descr(varName), 
                varName -> null, 
                varName -> null);
    }
    
    /**
     * Compares two variable sets by name: shared names with a different value, description or
     * group go into one Difference section, then names on only one side go into sections of their
     * own. It returns true when any difference was written.
     */
    static boolean compareVariables(
            ComparisonResult comp, 
            String[] localVarNames, 
            String[] remoteVarNames,
            Function<String, String> localVal, 
            Function<String, String> localDescr,
            Function<String, String> remoteVal, 
            Function<String, String> remoteDescr,
            Function<String, String> localGroup, 
            Function<String, String> remoteGroup) 
    {
        boolean changed = false;
        String[] commonVars = ArrayUtil.intersection(remoteVarNames, localVarNames);
        String[] onlyLocal = ArrayUtil.difference(localVarNames, commonVars);
        String[] onlyRemote = ArrayUtil.difference(remoteVarNames, commonVars);
        StringWriter sw = new StringWriter();
        // Sections for changed shared variables are first written to a string buffer, because the
        // enclosing Difference section is opened only if at least one variable changed.
        CsXMLWriter writer = new CsXMLWriter(new BufferedWriter(sw), 2);

        for (String name : commonVars) {
            var lval = localVal.apply(name);
            var ldescr = localDescr.apply(name);
            var lgroup = localGroup.apply(name);
            var rval = remoteVal.apply(name);
            var rdescr = remoteDescr.apply(name);
            var rgroup = remoteGroup.apply(name);
            boolean valueChanged = !FlStringUtil.equals(lval, rval);
            boolean descrChanged = !FlStringUtil.equals(ldescr, rdescr);
            boolean groupChanged = !FlStringUtil.equals(lgroup, rgroup);

            if (valueChanged || descrChanged || groupChanged) {
                // The Variable section shows the local side's values, and its Difference child
                // lists only the remote values that differ.
                AttributesImpl attributes = new AttributesImpl();
                attributes.addAttribute("", "", "name", "CDATA", name);
                attributes.addAttribute("", "", "value", "CDATA", lval);
                attributes.addAttribute("", "", "descr", "CDATA", ldescr);
                Optional.ofNullable(lgroup).ifPresent(g -> attributes.addAttribute("", "", "group", "CDATA", g));
                PhysicsCompareUtil.addOrAppendStringMap(attributes, attributeLabels);

                writer.startSection("Variable", attributes, false, false);

                AttributesImpl localChanges = new AttributesImpl();
                if (valueChanged) {
                    localChanges.addAttribute("", "", "value", "CDATA", rval);
                }
                if (descrChanged) {
                    localChanges.addAttribute("", "", "descr", "CDATA", rdescr);
                }
                if (groupChanged) {
                    localChanges.addAttribute("", "", "group", "CDATA", rgroup);
                }
                localChanges.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));
                localChanges.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");

                writer.startSection("Difference", localChanges, true, false);
                writer.endSection();

                changed = true;
            }
        }
        
        // At this point changed reflects only the shared variables; the one-sided sections below
        // set it on their own.
        if (changed) {
            comp.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Variables_differ"),
                "icon", "$icon_conflict$"
            });
            writer.flush();
            String xml = sw.toString();
            if (xml.trim().length() > 0) {
                comp.writeRawData(xml);
            }
            comp.endSection();
        }
        
        // Each local-only variable is written with its description, value and, when present, its
        // group.
        if (onlyLocal.length > 0) {
            comp.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Variables_that_only_exist_in_local_file"),
                 "icon", "$icon_outgoing$"
            });
            for (String name : onlyLocal) {
                AttributesImpl attributes = new AttributesImpl();
                attributes.addAttribute("", "", "name", "CDATA", name);
                attributes.addAttribute("", "", "descr", "CDATA", localDescr.apply(name));
                attributes.addAttribute("", "", "value", "CDATA", localVal.apply(name));
                Optional.ofNullable(localGroup.apply(name)).ifPresent(g -> attributes.addAttribute("", "", "group", "CDATA", g));
                comp.startSection("Variable", attributes, true, true);
            }
            comp.endSection();
            changed = true;
        }
        // Remote-only variables are written the same way, taking their values from the remote
        // functions.
        if (onlyRemote.length > 0) {
            comp.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Variables_that_only_exist_in_remote_file"),
                 "icon", "$icon_incoming$"
            });
            for (String name : onlyRemote) {
                AttributesImpl attributes = new AttributesImpl();
                attributes.addAttribute("", "", "name", "CDATA", name);
                attributes.addAttribute("", "", "descr", "CDATA", remoteDescr.apply(name));
                attributes.addAttribute("", "", "value", "CDATA", remoteVal.apply(name));
                Optional.ofNullable(remoteGroup.apply(name)).ifPresent(g -> attributes.addAttribute("", "", "group", "CDATA", g));
                comp.startSection("Variable", attributes, true, true);
            }
            comp.endSection();
            changed = true;
        }
        // True if any shared variable differed or either side had variables the other lacks.
        return changed;
    }
    
}

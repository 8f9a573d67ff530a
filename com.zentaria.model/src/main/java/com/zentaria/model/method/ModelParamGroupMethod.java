/*
 * Holds the editing behavior for one named group of parameter expressions that belongs to a
 * parameter node two containers up. Reset and duplicate carry over its display flag, its
 * expressions and its parameter cases. Paste, tag change, search and Java code generation work on
 * the group's expression list. Table load and save go through TableFileUtil in three columns
 * (name, expression, description). Bulk edits mute parameter-case updates around their loop and
 * run one update at the end. A toolbar action provider offers one action per parameter case that
 * sets the selected parameters from that case.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class ModelParamGroupMethod extends ModelEntityMethod {
    public ModelParamGroupMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public ModelParamGroup getMe() {
        return (ModelParamGroup)this.getEntity();
    }

    /**
     * When wholeModel is false, the display flag is written to old only if it differs, so an equal
     * value leaves old untouched. Expressions and then the case list are reset after the common
     * state.
     */
    public void createReset(ModelParamGroup old, boolean wholeModel) {
        super.createResetCommon(old, wholeModel);
        if (!wholeModel && this.getMe().showInParamSel() != old.showInParamSel()) {
            old.setShowInParamSel(this.getMe().showInParamSel());
        }

        ExpressionEntityMethod.copyExpressions(this.getMe(), old, wholeModel);
        this.getMe().paramCase().createReset(old.paramCase(), wholeModel);
    }

    @Override
    public void createDuplicate(ModelEntity entity) {
        // The common duplicate runs first; the display flag and every parameter case are then
        // carried into the duplicate.
        super.createDuplicate(entity);
        ModelParamGroup duplicate = (ModelParamGroup)entity;
        duplicate.setShowInParamSel(this.getMe().showInParamSel());
        this.getMe().paramCase().createDuplicate(duplicate.paramCase());
    }

    @Override
    public void handleReferencesInPaste(ModelEntity entity, List<ModelEntity> entities, CopyPasteInfo info) {
        super.handleReferencesInPaste(entity, entities, info);
        // A group with no variables asks the object at its copied path to remove itself. If info
        // has no copied path for entity, or the path resolves to null, the Optional chain stays
        // empty and nothing is removed.
        if (this.getMe().varnames().length == 0) {
            Optional.ofNullable(info.getCopiedPath(entity)).map((path) -> {
                return info.getReferencedObject(path);
            }).ifPresent((object) -> {
                object.requestRemoval();
            });
        }

    }

    @Override
    public void changeTag(String oldTag, String newTag) {
        super.changeTag(oldTag, newTag);
        // Each expression is cloned with only the tag argument set, to newTag. The clone replaces
        // the original in the owning parameter node's expression list, at the index where that
        // node's list holds the original.
        Iterator iterator = this.getMe().getExpressionValues().iterator();

        while(iterator.hasNext()) {
            Expression expression = (Expression)iterator.next();
            ExpressionPrim prim = ExpressionPrim.clone((ExpressionPrim)expression, (String)null, (String)null, (String)null, newTag);
            this.getMe().param().setExpression(this.getMe().param().getExpressionValues().indexOf(expression), prim);
        }

    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        ModelParamGroup group = this.getMe();
        // The parameter node that owns this group is two containers up, and it is passed to the
        // property-set builder.
        ModelParam param = (ModelParam)group.getContainer().getContainer();
        ModelEntityPropSet propSet = ExpressionEntityMethod.createPropSet(group, "Parameters", true, false, new String[]{"Name", "Expression", "Value", "Description"}, "exprProp", param, true);
        // The expression table gets two toolbar and menu sources: the shared group expression menu
        // and the set-from-case provider defined below.
        propSet.getFromAllProperty("exprmatrix").getAnnotations().tableInfo().addActionProvider(new ExpressionActionMenuProvider.ModelParamGroupActionMenuProvider()).addActionProvider(new ModelParamGroupMethod.SetFromCaseProvider());
        // The entity info text is set to empty.
        propSet.annotate().entityInfo().setText("");
        return propSet;
    }

    /**
     * Emits one set call per expression, adding the description argument only when it is non-null
     * and non-empty. For example, with prefix "model", tag "default", useWith false and a = 2
     * described as "len", the output is model.param().set("a", "2", "len");. With useWith the same
     * call is written indented between with(model.param()); and endwith();. An empty list returns
     * an empty string in both modes.
     */
    @Override
    public String getSetJavaCode(String prefix, boolean useWith) {
        StringBuilder builder = new StringBuilder();
        List expressions = this.getMe().getExpressionValues();
        if (useWith && expressions.size() > 0) {
            builder.append("with(").append(this.paramPrefix(prefix)).append(");\n");
        }

        Iterator iterator = expressions.iterator();

        while(iterator.hasNext()) {
            Expression expression = (Expression)iterator.next();
            String tag = expression.getTag();
            String value = expression.getExpression(false);
            String description = expression.getDescription();
            if (!useWith) {
                builder.append(this.paramPrefix(prefix)).append(".");
            } else {
                builder.append("  ");
            }

            builder.append("set(\"");
            FlStringUtil.appendJavaStringValue(builder, tag);
            builder.append("\", \"");
            FlStringUtil.appendJavaStringValue(builder, value);
            if (description != null && !description.isEmpty()) {
                builder.append("\", \"");
                FlStringUtil.appendJavaStringValue(builder, description);
            }

            builder.append("\");\n");
        }

        if (useWith && expressions.size() > 0) {
            builder.append("endwith();\n");
        }

        return builder.toString();
    }

    /**
     * The group tagged "default" is addressed as prefix.param(). Any other tag is quoted, so a
     * group tagged "pg1" becomes model.param("pg1").
     */
    protected String paramPrefix(String prefix) {
        return "default".equals(this.getEntityTag()) ? prefix + ".param()" : prefix + ".param(\"" + this.getEntityTag() + "\")";
    }

    /**
     * Removing the group also removes each of its variables from the owning parameter node.
     */
    public void handleRemove() {
        this.clear();
    }

    public void clear() {
        // unmute is the negation of what muteUpdateParameterCases returns. When that is true,
        // neither the unmute nor the final updateParameterCases runs here, so only one case update
        // follows all the removals.
        boolean unmute = !this.getMe().muteUpdateParameterCases();

        try {
            String[] names = this.getMe().varnames();
            int count = names.length;

            for(int index = 0; index < count; ++index) {
                String name = names[index];
                this.getMe().param().remove(name);
            }
        } finally {
            if (unmute) {
                this.getMe().unmuteUpdateParameterCases();
                this.getMe().updateParameterCases();
            }

        }

    }

    public void loadFile(String fileName) {
        // The column count comes from the first header row, which has three entries.
        this.setTable(TableFileUtil.loadFile(fileName, this.getModel().getTag(), this.tableHeaders()[0].length));
    }

    public void loadFile(String fileName, char separator) {
        this.loadFile(fileName, separator, false);
    }

    public void loadFile(String fileName, char separator, boolean useFlags) {
        // With useFlags, only the expression column is flagged (see columnFlags); otherwise null
        // is passed.
        boolean[] flags = useFlags ? this.columnFlags() : null;
        int columns = this.tableHeaders()[0].length;
        this.setTable(TableFileUtil.loadFile(fileName, new char[]{separator}, this.getModel().getTag(), columns, flags, null));
    }

    public void loadFile(String fileName, String separator, String quote) {
        this.loadFile(fileName, separator, quote, false);
    }

    public void loadFile(String fileName, String separator, String quote, boolean useFlags) {
        boolean[] flags = useFlags ? this.columnFlags() : null;
        // This variant takes string separator and quote arguments and derives no column count from
        // the headers.
        this.setTable(TableFileUtil.loadFile(fileName, separator, quote, this.getModel().getTag(), flags));
    }

    public void saveFile(String fileName) {
        // Writes the rows from tableData, one per non-empty variable name.
        TableFileUtil.saveFile(fileName, this.tableData(), this.getModel().getTag());
    }

    public void saveFile(String fileName, char separator) {
        this.saveFile(fileName, separator, false);
    }

    public void saveFile(String fileName, char separator, boolean useFlags) {
        boolean[] flags = useFlags ? this.columnFlags() : null;
        TableFileUtil.saveFile(fileName, separator, this.tableData(), null, this.getModel().getTag(), flags, null);
    }

    public void saveFile(String fileName, String separator, String quote, boolean withHeaders, boolean append) {
        this.saveFile(fileName, separator, quote, withHeaders, append, false);
    }

    public void saveFile(String fileName, String separator, String quote, boolean withHeaders, boolean append, boolean useFlags) {
        boolean[] flags = useFlags ? this.columnFlags() : null;
        // Headers are written only when withHeaders is true. The append argument is passed
        // straight through to TableFileUtil.
        TableFileUtil.saveFile(fileName, separator, quote, append, this.tableData(), withHeaders ? this.tableHeaders() : null, null, this.getModel().getTag(), flags);
    }

    // only the expression column is flagged
    protected boolean[] columnFlags() {
        // The length 3 matches the three header columns.
        boolean[] flags = new boolean[3];
        flags[1] = true;
        return flags;
    }

    protected String[][] tableHeaders() {
        // A single localized header row. Its length sets the column count in loadFile.
        return new String[][]{{FlLocale.getString("Name"), FlLocale.getString("Expression"), FlLocale.getString("Description")}};
    }

    /**
     * Builds one row per variable: the name, the expression text from get and the description.
     * Names of length zero are skipped, so the result can be shorter than varnames.
     */
    protected String[][] tableData() {
        ArrayList rows = new ArrayList();
        String[] names = this.getMe().varnames();
        int count = names.length;

        for(int index = 0; index < count; ++index) {
            String name = names[index];
            if (name.length() > 0) {
                rows.add(new String[]{name, this.getMe().get(name), this.getMe().descr(name)});
            }
        }

        return ((String[][])rows.toArray(new String[rows.size()][]));
    }

    /**
     * Rows with no cells or an empty first cell are skipped. Three or more cells give name,
     * expression and description, and extra cells are ignored. Two cells give name and expression,
     * and one cell gives the name with an empty expression. For example,
     * {{"a","1"},{"b"},{"","x"}} sets a to 1, sets b to "" and skips the last row.
     */
    protected void setTable(String[][] rows) {
        FlException firstError = null;
        boolean unmute = !this.getMe().muteUpdateParameterCases();

        try {
            String[][] table = rows;
            int count = rows.length;

            for(int index = 0; index < count; ++index) {
                String[] row = table[index];

                try {
                    if (row.length >= 1 && row[0].length() > 0) {
                        if (row.length >= 3) {
                            this.getMe().set(row[0], row[1], row[2]);
                        } else if (row.length == 2) {
                            this.getMe().set(row[0], row[1]);
                        } else {
                            this.getMe().set(row[0], "");
                        }
                    }
                } catch (FlException e) {
                    // Only the first FlException is kept and later ones are dropped. The loop goes
                    // on, so every valid row is still applied.
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
        } finally {
            // The case update runs before the stored error is thrown. Any exception other than
            // FlException leaves the loop at once, but this block still runs.
            if (unmute) {
                this.getMe().unmuteUpdateParameterCases();
                this.getMe().updateParameterCases();
            }

        }

        if (firstError != null) {
            throw firstError;
        }
    }

    @Override
    public IUnitConverter getConverter() {
        // The group uses the owning parameter node's unit converter.
        return this.getMe().param().getConverter();
    }

    protected boolean isApplicable() {
        return false;
    }

    @Override
    public void search(IModelSearch search) {
        super.search(search);
        // Adds an expression search over the group's own expressions to the common entity search.
        ModelSearchUtil.searchExpressionBase(this.getMe(), search);
    }

    public boolean isMyParameter(String name) {
        // Checks membership among the group's current variable names.
        return FlStringUtil.contains(this.getMe().varnames(), name);
    }

    /**
     * Supplies one toolbar action per parameter case of the group given by setContext. The group
     * is null until setContext receives a ModelParamGroup, and activate needs it set.
     */
    private static class SetFromCaseProvider implements PropAnnotationInfo.TableInfo.ActionProvider {
        private ModelParamGroup group;

        private SetFromCaseProvider() {
            this.group = null;
        }

        /**
         * Keeps the first cell of each row that names a variable of the group, then builds one
         * action per case, each carrying the same name array. For example, rows starting with "a"
         * and "zz", a group holding only a, and cases c1 and c2 give two actions, each for ["a"].
         */
        @Override
        public Collection<ActionContextMenuInfo.MenuItem> activate(String[][] rows) {
            FlStringList names = new FlStringList();
            String[][] table = rows;
            int count = rows.length;

            for(int index = 0; index < count; ++index) {
                String[] row = table[index];
                if (this.group.hasVariable(row[0])) {
                    names.add(row[0]);
                }
            }

            ArrayList actions = new ArrayList();
            Iterator iterator = this.group.paramCase().iterator();

            while(iterator.hasNext()) {
                ModelParamGroupCase paramCase = (ModelParamGroupCase)iterator.next();
                actions.add(new ModelParamGroupMethod.SetFromCaseProvider.SetFromCaseAction(paramCase.getTag(), names.toArray()));
            }

            return actions;
        }

        public int getContextMenuIndex() {
            return -1;
        }

        public int getToolbarIndex() {
            return 6;
        }

        public String getTag() {
            return "setfrom";
        }

        public String getText() {
            return "Set_from";
        }

        public String getIcon() {
            return "set_group_from_case.png";
        }

        /**
         * Any context that is not a group clears the stored group, which makes isEnabled and
         * isVisible return false.
         */
        public void setContext(Object context) {
            if (context instanceof ModelParamGroup) {
                this.group = (ModelParamGroup)context;
            } else {
                this.group = null;
            }

        }

        /**
         * Holds the case tag and the parameter names captured when activate ran. Later table edits
         * do not change the names.
         */
        private class SetFromCaseAction implements ActionContextMenuInfo.IAction {
            private String tag;
            private String[] paramNames;

            private SetFromCaseAction(String tag, String[] paramNames) {
                this.tag = tag;
                this.paramNames = paramNames;
            }

            public String getTag() {
                // The fixed prefix plus the case tag gives each case its own action tag.
                return "modelparamgroupsetfrom" + this.tag;
            }

            public String getText() {
                // The case is looked up by tag each time the label is built, so the label follows
                // the case's current display string, encoded before localization.
                return "#" + FlLocale.getString("Set_from_X#" + FlLocale.encode(SetFromCaseProvider.this.group.paramCase(this.tag).getDisplayString()), true, false);
            }

            public void performAction(int... indices) {
                // The indices are ignored. The action applies the names captured at activation to
                // the group's setFromCase with this case's tag.
                SetFromCaseProvider.this.group.setFromCase(this.paramNames, this.tag);
            }

            public UndoType getUndoType() {
                return UndoType.STANDARD;
            }

            public ActionContextMenuInfo.IAction.ResponseType getResponseType() {
                return ActionContextMenuInfo.IAction.ResponseType.REFRESH;
            }

            public String[] questionBeforeRunning() {
                return null;
            }
        }

        public boolean isEnabled(boolean selected) {
            // Enabling needs a group, a selection and at least one case. isVisible below drops
            // only the selection condition.
            if (this.group != null && selected && this.group.paramCase().size() > 0) {
                return true;
            }
            return false;
        }

        public boolean isVisible(boolean selected) {
            if (this.group != null && this.group.paramCase().size() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * For each name, the value the named case returns for it is written into the group with set.
     * The case is looked up by caseTag again for every name. The loop runs through
     * runAndDisableIfMany, which is given the number of names.
     */
    public void doSetFromCase(final String caseTag, String[] names) {
        ExpressionEntityMethod.runAndDisableIfMany(this.getModel(), names.length, () -> {
            String[] paramNames = names;
            int count = names.length;

            for(int index = 0; index < count; ++index) {
                String name = paramNames[index];
                this.getMe().set(name, this.getMe().paramCase(caseTag).get(name));
            }

        });
    }
}

/*
 * Holds the parameters of a model or of a geometry sequence as expression values, each belonging
 * to a parameter group. setParam is the central path: it updates the parameter sweep, stores the
 * expression, sends a change event and copies the value to save point models. If evaluation fails,
 * it restores the old value and rethrows; if evaluation succeeds, it registers the value in the
 * parameter database and refreshes the group cases and dependent sweeps. Groups are created on
 * demand with a protected "default" group, and moving parameters between groups refreshes the
 * cases of every group involved. The entity tagged "localParam" has no groups at all.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupList;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.ModelParamMethod;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.savepoint.SpModelParam;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ValuePair;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.IllegalEvaluationException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ModelParamDb extends ParamBaseDb implements ModelParam, IMultiphysicsContributorSetter {
    /**
     * True only while setParam puts back a previous expression after an evaluation error. It sends
     * the nested call to the success branch, so the restore runs once and does not rethrow.
     */
    private boolean restoringValue = false;
    /**
     * Set only through setContributionInternal and returned unchanged; null until then.
     */
    private IContributionList contributionList;

    public ModelParamDb(Node n) {
        super(n);
    }

    @Override
    public ModelParamMethod method() {
        return (ModelParamMethod)this.resolveMethod();
    }

    @Override
    public void doInitialize() {
        super.doInitialize();
        // The "inputParam" and "localParam" entities get NODEACTIVATE and cannot be removed; only
        // inputParam stays visible.
        boolean inputParam = this.tag().equals("inputParam");
        if (inputParam || this.localParameters()) {
            this.addFlag(ModelEntity.Flags.NODEACTIVATE);
            this.addFlag(ModelEntity.Flags.NOREMOVE);
            this.setVisible(inputParam);
        }

    }

    @Override
    public void setOptimParam(String[] v) {
        // Both optimization arrays are stored on the backing node under fixed keys, and the
        // getters cast what dGet returns back to String[].
        this.node.dSet("optimParam", v);
    }

    @Override
    public void setOptimVar(String[] v) {
        this.node.dSet("optimVar", v);
    }

    @Override
    public String[] getOptimVar() {
        return (String[])this.node.dGet("optimVar");
    }

    @Override
    public String[] getOptimParam() {
        return (String[])this.node.dGet("optimParam");
    }

    @Override
    public void createReset(ModelParam other, boolean forceReset) {
        this.method().createReset(other, forceReset);
    }

    /**
     * Adds or replaces parameter name with expr, using prop as the description. A null grpTag
     * means "default" for a new parameter and the current group for an existing one. Naming a
     * different group for an existing parameter throws.
     */
    protected ModelParam setParam(String name, String expr, String prop, String grpTag) {
        boolean cluster = false;
        // The sweep sees the new expression before the value is stored, but not while model
        // updates are disabled.
        if (!this.getModel().disableUpdates()) {
            this.updateParamSweep2(name, expr);
        }

        this.setVisible(true);
        String currentValue = null;
        // An index of -1 marks a new parameter, which is appended; otherwise the value at that
        // index is replaced in place.
        int paramIndex = this.indexOfTag(name);
        boolean doUpdateParameterCases = true;
        IllegalEvaluationException l_ee = null;
        this.updateUnitConverters();

        try {
            if (paramIndex == -1) {
                grpTag = grpTag == null ? "default" : grpTag;
                ExpressionPrim exprValue = ExpressionEntityDb.set(this, name, expr, prop, grpTag);
                this.getExpressionValues().add(exprValue);
            } else {
                ExpressionPrim current = this.getExpressionValues().get(paramIndex);
                if (grpTag == null) {
                    grpTag = current.getGroupTag();
                } else if (!FlStringUtil.equals(grpTag, current.getGroupTag())) {
                    throw new RuntimeException("Wrong parameter group. This should not happen. If so there is some implementation issue.");
                }

                currentValue = current.getExpression(false);
                // For an existing parameter, group cases are refreshed only when the description
                // changes; a new parameter always triggers a refresh.
                doUpdateParameterCases = !FlStringUtil.equals(current.getDescription(), prop);
                ExpressionPrim exprValue = ExpressionEntityDb.set(this, name, expr, prop, grpTag);
                this.getExpressionValues().set(paramIndex, exprValue);
            }
        } catch (IllegalEvaluationException ex) {
            // The evaluation error is held back so that the change event and the save point step
            // still run before the error is handled below.
            l_ee = ex;
        }

        // For a new parameter currentValue is null, so the EXPR_CHANGED event always fires,
        // provided the entity is in a model.
        if (!expr.equals(currentValue) && this.isInModel()) {
            this.getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.EXPR_CHANGED, currentValue, expr, name);
        }

        // Parameters of a geometry subsequence are not copied to save point models. An expression
        // that fails to parse reaches none of them, because the ExprParserException is ignored.
        // cluster records that at least one save point model received the value.
        if (!(this.getContainer() instanceof GeomSubsequence)) {
            try {
                // Save point models that do not define the parameter themselves get the new value.
                ExprParser.parseExpression(expr, true, false);
                Iterator iterator = this.getModel().getSavePointModels().iterator();

                while(iterator.hasNext()) {
                    IModel m = (IModel)iterator.next();
                    if (!m.param().hasVariable(name)) {
                        ((SpModelParam)m.param()).spSet(name, expr);
                        cluster = true;
                    }
                }
            } catch (ExprParserException ex) {
            }
        }

        // Example: if "L" was "2[m]" and the new text fails to evaluate, setParam("L", "2[m]",
        // ...) runs with restoringValue set and returns normally, and the original error is then
        // thrown. The inner call does not restore again even if it also fails.
        if (l_ee != null && !this.restoringValue) {
            if (currentValue != null) {
                // Put the previous value back before reporting the error.
                try {
                    this.restoringValue = true;
                    this.setParam(name, currentValue, prop, grpTag);
                } finally {
                    this.restoringValue = false;
                }

                l_ee.addParameterPair("", FlLocale.getErrorString("An_error_occurred_while_changing_a_global_parameter_and_its_value_was_restored"));
            } else {
                // For a new parameter there is no previous value, so only the failure is reported.
                l_ee.addParameterPair("", FlLocale.getErrorString("An_error_occurred_while_changing_a_global_parameter"));
            }

            l_ee.addParameterPair("Parameter", name);
            l_ee.addParameterPair("Expression", expr);
            throw l_ee;
        } else {
            ExpressionEntityMethod.updateVariables(this);
            // the parameter database evaluates the parameter from now on
            this.method().paramDatabase().setParameter(name, expr, false, false);
            // Local parameters have no groups, so they never refresh parameter cases.
            if (doUpdateParameterCases && !this.localParameters()) {
                this.group(grpTag).updateParameterCases();
            }

            this.notifyTouched();
            if (!this.getModel().disableUpdates()) {
                // name is removed from its own dependents, and only dependents listed in varnames
                // get their sweep updated with their current expression.
                HashSet<String> closedXorressions = new HashSet();
                Set<String> modifiedVariables = this.method().paramDatabase().collectDependents(name, closedXorressions);
                modifiedVariables.remove(name);
                if (!modifiedVariables.isEmpty()) {
                    String[] names = this.varnames();
                    Iterator iterator = modifiedVariables.iterator();

                    while(iterator.hasNext()) {
                        String var = (String)iterator.next();
                        if (FlStringUtil.contains(names, var)) {
                            this.updateParamSweep2(var, this.get(var));
                        }
                    }
                }
            }

            // Cluster forwarding happens only when some save point model was updated here and the
            // cluster file mode is active.
            if (cluster && SystemUtil.isCluster() && ClusterFileUtil.isActive()) {
                this.doSetCluster(name, expr, prop, grpTag);
            }

            return this;
        }
    }

    @Override
    public void doSetCluster(String name, String expr, String prop, String grpTag) {
        // When the cluster operation says the change also applies locally, setParam runs again
        // with model history disabled; finally turns history back on even when setParam throws.
        if (ModelDbUtil.runClusterOperation(this, name, expr, prop, grpTag).shouldApplyLocally()) {
            try {
                this.getModel().hist().disable();
                this.setParam(name, expr, prop, grpTag);
            } finally {
                this.getModel().hist().enable();
            }

        }
    }

    protected void updateParamSweep2(String name, String value) {
        this.method().updateParamSweep(name, value);
    }

    @Override
    protected boolean removeExpression(Expression expr) {
        // The group is found from the removed expression's group tag, so group cases are refreshed
        // for that group only; local parameters skip this step.
        if (super.removeExpression(expr)) {
            if (!this.localParameters()) {
                this.group(expr.getGroupTag()).updateParameterCases();
            }

            ExpressionEntityMethod.updateVariables(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean localParameters() {
        return "localParam".equals(this.tag());
    }

    @Override
    protected ExpressionBase renameExpressionTag(String oldtag, String newtag) {
        // The base rename must come first, because the group is looked up through the expression
        // under its new tag.
        ExpressionBase ubase = super.renameExpressionTag(oldtag, newtag);
        if (!this.localParameters()) {
            String gtag = this.getExpression(newtag).getGroupTag();
            this.group(gtag).postRename(oldtag, newtag);
        }

        return ubase;
    }

    @Override
    public void addParametersToDatabase(IParamDatabase db) {
        // Each parameter is registered under its tag with its unevaluated expression text.
        Iterator iterator = this.getExpressionValues().iterator();

        while(iterator.hasNext()) {
            Expression exprValue = (Expression)iterator.next();
            db.addParameter(exprValue.getTag(), exprValue.getExpression(false), false, false);
        }

    }

    @Override
    public boolean isArguments() {
        return this.method().isArguments();
    }

    @Override
    protected String doGetDefaultName() {
        // The model's own parameter entity is named "Parameters"; any other is named by whether it
        // holds arguments.
        if (this == this.getModel().param()) {
            return "Parameters";
        } else {
            return this.isArguments() ? "Input_parameters" : "Local_parameters";
        }
    }

    @Override
    protected String docMarkerText() {
        if (this == this.getModel().param()) {
            return "ModelParam";
        } else {
            return this.isArguments() ? "geom_InputParam" : "geom_LocalParam";
        }
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL eval) {
        return this.method().multiphysics(sf, eval);
    }

    @Override
    public boolean muteMultiphysics() {
        // Muted when either the interface default or the method object says so.
        return IMultiphysicsContributorSetter.super.muteMultiphysics() || this.method().muteMultiphysics();
    }

    @Override
    public void setContributionInternal(IContributionList list) {
        this.contributionList = list;
    }

    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }

    @Override
    public ModelParamGroupList<? extends ModelParamGroup> group() {
        return this.getGroups();
    }

    @Override
    public ModelParamGroup group(String tag) {
        // Goes through getGroups, so for local parameters this throws instead of returning null.
        return (ModelParamGroup)this.getGroups().get(tag);
    }

    @Override
    public ModelParamGroup create(String tag) {
        return this.getGroups().create(tag);
    }

    @Override
    public ModelParamGroup move(String tag, String newTag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, newTag);
        Throwable primaryError = null;

        ModelParamGroup e;
        try {
            // The target group is fetched before anything moves. Groups the parameter left are
            // refreshed first, then the target group.
            ModelParamGroup newGroup = (ModelParamGroup)this.getGroups().get(newTag);
            Set<String> reorderingsJavascriptForTarget = new HashSet();
            this.moveToGroup(tag, newTag, reorderingsJavascriptForTarget);
            Iterator iterator = reorderingsJavascriptForTarget.iterator();

            while(iterator.hasNext()) {
                String s = (String)iterator.next();
                this.group(s).updateParameterCases();
            }

            newGroup.updateParameterCases();
            e = handle.completeLog(newGroup);
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return e;
    }

    @Override
    public ModelParamGroup move(String[] tags, String newTag) {
        ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tags, newTag);
        Throwable primaryError = null;

        ModelParamGroup e;
        try {
            ModelParamGroup newGroup = (ModelParamGroup)this.getGroups().get(newTag);
            Set<String> toUpdate = new HashSet();
            String[] tagArray = tags;
            int count = tags.length;

            // Tags move in order. An unknown tag throws partway through, leaving the earlier tags
            // moved and their old groups not refreshed, while the handle is still closed.
            for(int i = 0; i < count; ++i) {
                String tag = tagArray[i];
                this.moveToGroup(tag, newTag, toUpdate);
            }

            Iterator iterator = toUpdate.iterator();

            while(iterator.hasNext()) {
                String t = (String)iterator.next();
                this.group(t).updateParameterCases();
            }

            newGroup.updateParameterCases();
            e = handle.completeLog(newGroup);
        } catch (Throwable t) {
            primaryError = t;
            throw t;
        } finally {
            if (handle != null) {
                if (primaryError != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    handle.close();
                }
            }

        }

        return e;
    }

    /**
     * Gives the parameter a clone of its value carrying the new group tag and adds the old group
     * to toUpdate. A parameter that is already in newTag is left unchanged and sends no event; an
     * unknown tag throws.
     */
    protected void moveToGroup(String tag, String newTag, Set<String> toUpdate) {
        int index = this.indexOfTag(tag);
        if (index > -1) {
            ExpressionPrim value = this.getExpressionValues().get(index);
            if (!FlStringUtil.equals(newTag, value.getGroupTag())) {
                toUpdate.add(value.getGroupTag());
                ExpressionPrim newValue = ExpressionPrim.clone(value, (String)null, (String)null, (String)null, newTag);
                this.getExpressionValues().set(index, newValue);
                this.getExpressionValues().move(this.getExpressionValues().size() - 1, index);
                this.getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.EXPR_MOVED, value, newValue, newValue.getTag());
                this.notifyTouched();
            }
        } else {
            throw new FlException("Unknown_parameter_X#" + tag);
        }
    }

    @Override
    public ModelParamGroupList<? extends ModelParamGroup> getGroups() {
        // Local parameters cannot have groups; for other entities a missing group list is created
        // on first access.
        if (this.localParameters()) {
            throw new FlException("Parameter_groups_are_not_allowed_in_local_parameters");
        } else {
            ModelParamGroupList<? extends ModelParamGroup> list = this.getGroupsGen();
            if (list == null) {
                list = this.createDefaultGroupList();
            }

            return list;
        }
    }

    /**
     * The group tagged "default" matches setParam's fallback for new parameters. It is labelled
     * with the localized "Parameters" plus " 1" and cannot be removed or retagged.
     */
    protected ModelParamGroupList createDefaultGroupList() {
        ModelParamGroupListDb groups2 = (ModelParamGroupListDb)this.getOrCreateChild("group", "ModelParamGroupList");
        ModelEntity defaultGroup = groups2.doCreate("default");
        String s = FlLocale.getString("Parameters");
        defaultGroup.method().label(s + " " + 1);
        defaultGroup.addFlag(ModelEntity.Flags.NOREMOVE);
        defaultGroup.addFlag(ModelEntity.Flags.NORETAG);
        return groups2;
    }

    @Override
    public ModelParamGroupList<? extends ModelParamGroup> getGroupsGen() {
        return (ModelParamGroupList)this.getChildEntity("group");
    }

    /**
     * For the UI, values are collected group by group from the groups shown in the parameter
     * selection; otherwise the entity's own list is used. When sorting is requested, the stored
     * sort column and order are used only if exactly one group is involved; otherwise the values
     * are sorted by column 0 in ascending order.
     */
    @Override
    public List<ExpressionPrim> getExpressionValues(boolean forUI, boolean sorted) {
        int theColumn = 0;
        TableUtil.TableSortingOrder theOrder = TableUtil.TableSortingOrder.NONE;
        List res;
        if (forUI) {
            res = new ArrayList();
            ValuePair pair = null;
            int groupCnt = 0;
            Iterator groupIterator = this.group().iterator();

            while(groupIterator.hasNext()) {
                ModelParamGroup group = (ModelParamGroup)groupIterator.next();
                if (group.showInParamSel()) {
                    Iterator exprIterator = group.getExpressionValues().iterator();

                    while(exprIterator.hasNext()) {
                        Expression expression = (Expression)exprIterator.next();
                        res.add((ExpressionPrim)expression);
                    }

                    // Only the first shown group's sort settings are kept, since they are used
                    // only when that group turns out to be the only one shown.
                    if (groupCnt == 0) {
                        pair = TableUtil.TableSortingOrder.fromSortedColumn(group.getSortedColumn());
                    }

                    ++groupCnt;
                }
            }

            // A group's own sorting is used only when exactly one group is shown.
            if (sorted) {
                if (groupCnt == 1) {
                    theColumn = (Integer)pair.getFirst();
                    theOrder = (TableUtil.TableSortingOrder)pair.getSecond();
                } else {
                    theColumn = 0;
                    theOrder = TableUtil.TableSortingOrder.ASCENDING;
                }
            }
        } else {
            res = this.getExpressionValues();
            if (sorted) {
                // Local parameters go straight to column 0 ascending, because group() would throw
                // for them.
                if (!this.localParameters() && this.group().size() == 1) {
                    ValuePair pair = TableUtil.TableSortingOrder.fromSortedColumn(((ModelParamGroup)this.group().get(0)).getSortedColumn());
                    theColumn = (Integer)pair.getFirst();
                    theOrder = (TableUtil.TableSortingOrder)pair.getSecond();
                } else {
                    theColumn = 0;
                    theOrder = TableUtil.TableSortingOrder.ASCENDING;
                }
            }
        }

        // A stored order of NONE leaves the list unsorted. Sorting works on a copy, so the stored
        // expression list keeps its order.
        if (sorted && theOrder != TableUtil.TableSortingOrder.NONE) {
            int column = theColumn;
            TableUtil.TableSortingOrder order = theOrder;
            res = new ArrayList(res);
            res.sort(new SortingComparator(column, order, this));
        }

        return res;
    }

    @Override
    public boolean muteMultiphysics(boolean del) {
        return this.method().muteMultiphysics(del);
    }

    @Override
    protected ParamBase setExpressionWithDescription(String name, String value, String entry, String desc) {
        return this.setParam(name, value, entry, desc);
    }
}

/*
 * Builds the toolbar "Move to" menu for a table of expression variables. activate keeps the
 * selected first-column names that the current context really holds. It then offers one
 * MoveToAction for each other target and one for a new group. Subclasses supply the targets,
 * labels, target lookup, creation of a new group, the conflict question and the move itself.
 * setContext must be called first, because activate and every subclass hook dereference context.
 * When an action runs, the answer chosen for the question from findConflicts reaches moveItems as
 * decision.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.definitions.DefinitionsContext;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public abstract class ExpressionActionMenuProvider implements PropAnnotationInfo.TableInfo.ActionProvider
{
    /**
     * Set only through setContext, and null when the given object is not an ExpressionBase;
     * isEnabled then reports false.
     */
    protected ExpressionBase context = null;

    @Override
    public List<ActionContextMenuInfo.MenuItem> activate(String[][] selection)
    {
        // Only rows whose first cell names a variable of the context are kept; e.g. rows {"a","1"}
        // and {"x","2"}, where the context holds only a, give ["a"].
        FlStringList allMovable = new FlStringList();
        for (String[] sel : selection)
        {
            if (context.hasVariable(sel[0]))
                allMovable.add(sel[0]);
        }
        final String[] allMovableArray = allMovable.toArray();

        List<ActionContextMenuInfo.MenuItem> ret = new ArrayList<ActionContextMenuInfo.MenuItem>();
        // The context itself is filtered out, so variables are never offered a move into the group
        // they already sit in.
        targets().filter(t -> context != t).forEach(t -> ret.add(new MoveToAction(t.getTag(), allMovableArray)));
        // A null tag stands for "a new group"; that entry is always added last, after the existing
        // targets.
        ret.add(new MoveToAction(null, allMovableArray));
        return ret;
    }

    public int getContextMenuIndex()
    {
        // A negative index keeps the action off the context menu, while getToolbarIndex places it
        // on the toolbar.
        return -1; // Don't want it on the context menu
    }

    public int getToolbarIndex()
    {
        return 3;
    }

    public String getTag()
    {
        return "moveto";
    }

    public String getText()
    {
        return "Move_to";
    }

    public String getIcon()
    {
        return "move_to.png";
    }
    
    public void setContext(Object context)
    {
        if (context instanceof ExpressionBase)
        {
            this.context = (ExpressionBase) context;
        }
        else
        {
            this.context = null;
        }
    }

    protected abstract Stream<? extends ExpressionBase> targets();

    protected abstract String getActionPrefix();

    protected abstract String getNewLabel();

    protected abstract ExpressionBase findTarget(String targetTag);

    protected abstract String createTargetGroup();

    /**
     * Returns null when no question is needed; otherwise the message is followed by answer labels,
     * and the picked answer index is later passed to moveItems as decision.
     */
    protected abstract String[] findConflicts(String[] vars, String targetTag);

    protected abstract void moveItems(String[] vars, String targetTag, int decision);

    private class MoveToAction implements ActionContextMenuInfo.IAction
    {
        private String tag;
        private String[] varNames;

        private MoveToAction(String tag, String[] varNames)
        {
            this.tag = tag;
            this.varNames = varNames;
        }

        public String getTag()
        {
            // For example, a prefix of "exprmoveto" gives "exprmoveto" followed by the target tag,
            // or "exprmovetonewgroup" for the new-group entry.
            return getActionPrefix() + (tag != null ? tag : "newgroup");
        }

        public String getText()
        {
            boolean isNew = tag == null;
            // For an existing target, its display string is encoded and passed as the X argument
            // of the localized "Move_to_X" text after the '#'.
            final String text = isNew ? FlLocale.getString(getNewLabel(), true)
                    : FlLocale.encode(findTarget(tag).getDisplayString());
            return "#" + FlLocale.getString("Move_to_X#" + text, true, false);
        }

        public void performAction(int... decisionFromQuestion)
        {
            String targetTag = tag;
            // The new group is created only when the action runs, not when the menu is built, so
            // opening the menu adds nothing to the model.
            if (tag == null)
                targetTag = createTargetGroup();
            // Only the first value of decisionFromQuestion is used as the decision.
            moveItems(this.varNames, targetTag, decisionFromQuestion[0]);
        }

        public UndoType getUndoType()
        {
            return UndoType.NORMAL;
        }

        public ActionContextMenuInfo.IAction.ResponseType getResponseType()
        {
            return ActionContextMenuInfo.IAction.ResponseType.UPDATE;
        }

        public String[] questionBeforeRunning()
        {
            // For the new-group entry, tag is null here, because the group does not exist until
            // performAction runs.
            return findConflicts(varNames, tag);
        }
    }

    public boolean isEnabled(boolean theItemIsSelected)
    {
        if (context != null && theItemIsSelected)
            return true;
        return false;
    }

    public boolean isVisible(boolean showingTheContextMenu)
    {
        return true;
    }

    //
    // Implementations for subclasses
    //
    public static class ModelParamGroupActionMenuProvider extends ExpressionActionMenuProvider
    {
        @Override
        protected Stream<? extends ExpressionBase> targets()
        {
            // Targets are all groups of the parameter list that owns the context.
            return ((ModelParamGroup) context).param().group().stream();
        }

        @Override
        protected String getActionPrefix()
        {
            return "modelparamgroupmoveto";
        }

        @Override
        protected String getNewLabel()
        {
            return "New_parameters";
        }

        @Override
        protected ExpressionBase findTarget(String targetTag)
        {
            return ((ModelParamGroup) context).param().group(targetTag);
        }

        @Override
        protected String createTargetGroup()
        {
            final ModelParam param = ((ModelParamGroup) context).param();
            // The new group gets a fresh tag made from the prefix "par", and it is created before
            // its tag is returned for the move.
            String uniquetag = param.group().uniquetag("par");
            param.create(uniquetag);
            return uniquetag;
        }

        /**
         * decision is ignored here, since findConflicts in this class always returns null and no
         * question is asked.
         */
        @Override
        protected void moveItems(String[] vars, String targetTag, int decision)
        {
            ((ModelParamGroup) context).param().move(vars, targetTag);
        }

        @Override
        protected String[] findConflicts(String[] vars, String targetTag)
        {
            return null;
        }
    }

    public static class ExprActionMenuProvider extends ExpressionActionMenuProvider
    {
        @Override
        protected Stream<? extends ExpressionBase> targets()
        {
            ExprList el = context.getModel().variable();
            // Candidate variable groups are narrowed by the definitions entity filter for the
            // context's parent model, so only groups valid in that scope are offered.
            return el.stream().filter(el.getDefinitionsInfo().getEntityFilter(DefinitionsContext.ALL, context.getParentModel()));
        }

        @Override
        protected String getActionPrefix()
        {
            return "exprmoveto";
        }

        @Override
        protected String getNewLabel()
        {
            return "New_variables";
        }

        @Override
        protected ExpressionBase findTarget(String targetTag)
        {
            return context.getModel().variable(targetTag);
        }

        @Override
        protected String createTargetGroup()
        {
            ExprList vars = context.getModel().variable();
            String uniquetag = vars.uniquetag("var");
            Expr created = (Expr) vars.create(uniquetag);
            // The new group takes the context's model, and it also copies the context's selection
            // when that selection is not global.
            final String model = context.model();
            if (!FlStringUtil.isNullOrEmpty(model))
            {
                created.model(model);
                XDLocalSelection selection = ((Expr) context).selection();
                if (!selection.isGlobal())
                    created.selection().copy(selection, false);
            }
            return uniquetag;
        }

        @Override
        protected void moveItems(String[] vars, String targetTag, int decision)
        {
            // With decision 0, names the target already has are dropped; e.g. moving [a,b,c] to a
            // target holding b moves [a,c]. Any other decision moves every name.
            if (decision == 0)
            {
                final ExpressionBase target = findTarget(targetTag);
                vars = ArrayUtil.difference(vars, target.varnames());
            }
            ((Expr) context).move(vars, targetTag);
        }

        @Override
        protected String[] findConflicts(String[] vars, String targetTag)
        {
            // A group that is about to be created cannot hold clashing names.
            if (targetTag == null)
                return null;
            final ExpressionBase target = findTarget(targetTag);
            String[] common = ArrayUtil.intersection(vars, target.varnames());
            if (common.length == 0)
                return null;
            // Lists the clashing names with commas, but stops after the first name that pushes the
            // text past 40 characters when more remain; e.g. four 15-character names give the
            // first three followed by ", ...".
            StringBuilder claw = new StringBuilder();
            for (int i = 0; i < common.length; i++)
            {
                if (claw.length() > 0)
                    claw.append(", ");
                claw.append(common[i]);
                if (claw.length() > 40 && i < common.length - 1)
                {
                    claw.append(", ...");
                    break;
                }
            }
            // The first entry is the localized question, whose arguments are the target's display
            // string and the name list; the two following entries are the answer labels.
            return new String[] {
                    "Some_of_the_variables_already_exists_in_X_Do_you_want_to_overwrite_them_Conflicting_variables#" + FlLocale.encode(findTarget(targetTag).getDisplayString()) + "#" + claw.toString(),
                    "Move_only_unique",
                    "Overwrite_existing" };
        }
    }
}

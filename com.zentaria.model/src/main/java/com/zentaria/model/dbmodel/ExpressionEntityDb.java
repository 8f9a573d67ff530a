/*
 * Stores an entity's named expressions as a list on its node's "expressions" attribute and offers
 * lookup, add or replace, rename, describe, encrypt, move, remove and clear operations over that
 * list. A per-instance map from tag to list position backs every lookup by tag. reInitializeThis
 * rebuilds the map from the list, and the node event handler registered in doInitialize or
 * reInitializeThis patches it after each list add, remove, set or move. The set, remove, descr,
 * clear and rename calls wrap an internal worker in a history log handle. Each worker changes the
 * list and, depending on the change, sends a named model event and refreshes the variables through
 * ExpressionEntityMethod.updateVariables.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.ModelExpressionUtil;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Concrete subclasses supply the node; the tag-to-position map is valid only after doInitialize or
 * reInitializeThis has run and while list events keep arriving.
 */
public abstract class ExpressionEntityDb extends SelectionEntityDb
    implements IEventHandler, ExpressionEntity
{
    /**
     * Handler name passed at registration; handleNodeEvent compares the event tag against the same
     * literal value "udExprHash".
     */
    private final static String HASH_ATTR_NAME = "udExprHash";
    /**
     * Maps each expression tag to its position in the expressions list. With duplicate tags, the
     * last position written wins.
     */
    private final HashMap<String, Integer> tagIndices = new HashMap<String, Integer>();
    /**
     * Shared by every instance and filled once from the first node constructed, so all nodes are
     * read through that first node's attribute index.
     */
    private static int expressionsAttribIx = -1;

    public ExpressionEntityDb(Node node)
    {
        super(node);
        // Runs before any dGet on the expressions attribute, which reads through the cached index.
        ExpressionEntityDb.initAttribIndex(node);
    }
    
    @Override
    public ExpressionEntityMethod method()    
    { 
        return (ExpressionEntityMethod) resolveMethod(); 
    }

    @Override
    public void doInitialize()
    {
        // Without this registration, list changes would not reach handleNodeEvent and the tag map
        // would go stale.
        registerHashHandler();
    }
    

    @Override
    public void reInitializeThis(ReInitInfo reInitInfo)
    {
        // Rebuilt from scratch: for the list [a, b, c] the map becomes a→0, b→1, c→2.
        tagIndices.clear();
        int i = 0;
        for(Expression expression : getExpressionValues())
        {
            tagIndices.put(expression.getTag(), i++);
        }
        // During a paste the handler is not registered here.
        if(!reInitInfo.isPasting())
        {
            registerHashHandler();
        }
    }
    
    private void registerHashHandler()
    {
        // Subscribes this entity to attribute events for "expressions"; these arrive in
        // handleNodeEvent tagged with the handler name.
        node.getEventManager().addEventHandler(false, node, HASH_ATTR_NAME, this,
            NODE_EVENT_TYPES.ATTRIBUTE, true, false, "expressions");
    }
    
    private static synchronized void initAttribIndex(Node node)
        {
        // The synchronized check keeps concurrent constructors from racing on the shared static
        // index.
        if (expressionsAttribIx == -1)
                {
            expressionsAttribIx = node.getAttribIx("expressions");
                }
            }
    
    public static ExpressionPrim set(ExpressionBase component, String name, String tag, String ref)
    {
        // Delegates with an empty description.
        return set(component, name, tag, ref, "");
    }

    public static ExpressionPrim set(ExpressionBase component, String name, String tag, String ref, String descr)
    {
        // Trimming only happens when all three strings are non-null; otherwise checkValid sees the
        // raw values.
        if (name != null && tag != null && ref != null)
        {
            name = name.trim();
            tag = tag.trim();
            ref = ref.trim();
        }
        // Validation runs before any lookup, so an invalid input never reaches the clone or
        // constructor below.
        ModelExpressionUtil.checkValid(name, tag, ref);
        ExpressionPrim expression;
        // An existing entry with this name is cloned so its other state carries over; a new name
        // gets a fresh ExpressionPrim. Neither result is stored in the list here.
        ExpressionPrim expressionPrim = (ExpressionPrim)component.getExpression(name);
        if (expressionPrim == null)
        {
            expression = new ExpressionPrim(name, tag, ref, descr);
        }
        else
        {
            expression = ExpressionPrim.clone(expressionPrim, name, tag, ref, descr);
        }
        return expression;
    }

    @Override
    public MList<ExpressionPrim> getExpressionValues()
    {
        // Returns the live list, so changes made to it fire the list events that maintain the tag
        // map.
        return (MList<ExpressionPrim>)node.dGet(expressionsAttribIx);
    }
    
    @Override
    public void move(final int[] names, final int[] tags)
    {
        // Empty arrays or arrays of unequal length are ignored silently.
        if (names.length > 0 && names.length == tags.length)
        {
            boolean movingDown = false;
            boolean movingUp = false;
            
            // A pair with names[i] > tags[i] marks a move to a lower index, and the reverse marks
            // a move to a higher one. Equal pairs mark neither, so if every pair is equal nothing
            // moves.
            for (int i = 0; i < names.length; i++)
            {
                if (names[i] > tags[i])
                {
                    movingDown = true;
                }
                else if (names[i] < tags[i])
                {
                    movingUp = true;
                }
            }
            // Mixed directions are rejected before any element moves, so the list is never partly
            // reordered.
            if ((movingDown && movingUp))
            {
                throw new FlException("Cannot_move_expressions_without_strict_internal_ordering");
            }
            
            MList<ExpressionPrim> expressionValues = getExpressionValues();
            if (movingDown)
            {
                // When every pair moves to a lower index, the pairs are applied from last to
                // first.
                for (int i = names.length - 1; i >= 0; i--)
                {
                    expressionValues.move(names[i], tags[i]);
                }
            }
            else if (movingUp)
            {
                // When every pair moves to a higher index, the pairs are applied from first to
                // last.
                for (int i = 0; i < names.length; i++)
                {
                    expressionValues.move(names[i], tags[i]);
                }
            }
        }
    }

    @Override
    public Expression getExpression(String tag)
    {
        // Goes through the tag map rather than scanning the list, so it depends on the map being
        // current.
        int i = this.indexOf(tag);
        if (i != -1)
        {
            return this.getExpressionValues().get(i);
        }
        return null;
    }

    @Override
    public Expression getExpression(int num)
    {
        MList<ExpressionPrim> expressionValues = this.getExpressionValues();
        // An index at or past the end yields null rather than an exception.
        if (expressionValues.size() > num)
        {
            return expressionValues.get(num);
        }
        return null;
    }

    @Override
    public void setExpression(int num, Expression expression)
    {
        MList<ExpressionPrim> expressionValues = this.getExpressionValues();
        // Anything that is not an ExpressionPrim, or an index past the end, is ignored without
        // error.
        if ((expression instanceof ExpressionPrim) && expressionValues.size() > num)
        {
            expressionValues.set(num, (ExpressionPrim)expression);
        }
    }
    
    @Override
    public String[][] getExprProp()
    {
        return (String[][])node.dGet("exprProp");
    }
    
    
    @Override
    public void setExprProp(String[][] value)
    {
        String[][] exprProp = getExprProp();
        // Setting an equal value is a no-op. The first assignment, when the stored value is null,
        // goes through the non-logging setter; later changes are logged.
        if(!FlStringUtil.equals(value, exprProp))
        {
            if(exprProp == null)
            {
                node.dSetNoLogging("exprProp", value);
            }
            else
            {
                node.dSet("exprProp", value);
            }
        }
    }

    @Override
    public boolean[] getExprSaved()
    {
        return (boolean[])node.dGet("exprSaved");
    }

    @Override
    public void setExprSaved(boolean[] value)
    {
        // Writes only when the contents differ, so unchanged arrays cause no attribute write.
        if(!Arrays.equals(value, getExprSaved()))
        {
            node.dSet("exprSaved", value);
        }
    }

    @Override
    public ExpressionEntityDb set(String tag, String ref)
    {
        // The handle is closed by try-with-resources even when setPlain throws; completeLog passes
        // the worker's result through.
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag, ref))
        {
            return hist.completeLog(setPlain(tag, ref));
        }
    }

    @Override
    public ExpressionEntityDb set(String tag, double ref)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag, ref))
        {
            return hist.completeLog(setDouble(tag, ref));
        }
    }

    @Override
    public ExpressionEntityDb set(String tag, String ref, String descr)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag, ref, descr))
        {
            return hist.completeLog(doSet(tag, ref, descr));
        }
    }

    @Override
    public ExpressionEntityDb set(String tag, double ref, String descr)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag, ref, descr))
        {
            return hist.completeLog(setDoubleWithDescription(tag, ref, descr));
        }
    }

    @Override
    public String[] varnames()
    {
        final FlStringList varnames = new FlStringList();
        for(Expression expression : getExpressionValues())
        {
            varnames.add(expression.getTag());
        }
        return varnames.toArray();
    }

    @Override
    public String get(String arg)
    {
        // Throws for an unknown tag. The model's decryptAttributes flag decides how the stored
        // expression text is returned.
        return this.getOrThrow(arg).getExpression(this.getModel().decryptAttributes());
    }

    @Override
    public String descr(String arg)
    {
        return this.getOrThrow(arg).getDescription();
    }

    @Override
    public String getExpanded(String tag)
    {
        return ExpressionEntityMethod.getExpanded(this, tag);
    }
    
    @Override
    public String[] getFullVarnames()
    {
        return ExpressionEntityMethod.getFullVarnames(this);
    }

    @Override
    public ExpressionEntityDb remove(String tag)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag))
        {
            // Unknown tags are skipped by removeAll rather than raising an error.
            return hist.completeLog(removeAll(tag));
        }
    }

    @Override
    public ExpressionEntityDb remove(String[] tags)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, (Object)tags))
        {
            return hist.completeLog(removeAll(tags));
        }
    }

    @Override
    public ExpressionEntityDb descr(String tag, String arg)
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, tag, arg))
        {
            return hist.completeLog(setDescriptionInternal(tag, arg));
        }
    }

    @Override
    public final void createReset(ExpressionEntity mother, boolean defaultOnly)
    {
        this.method().createReset(mother, defaultOnly);
    }

    ExpressionEntityDb setDouble(String tag, double ref)
    {
        // The double is converted to text with FlStringUtil.valueOf, then handled like a string
        // value.
        return this.setPlain(tag, FlStringUtil.valueOf(ref));
    }

    ExpressionEntityDb setDoubleWithDescription(String tag, double ref, String desc)
    {
        return this.doSet(tag, FlStringUtil.valueOf(ref), desc);
    }

    ExpressionEntityDb setPlain(String name, String tag)
    {
        // Keeps the existing description when the name is already present; a new name gets an
        // empty description.
        Expression expression = this.getExpression(name);
        if (expression != null)
        {
            this.doSet(name, tag, expression.getDescription());
        }
        else
        {
            this.doSet(name, tag, "");
        }
        return this;
    }

    public ExpressionEntityDb doSet(String name, String tag, String descr)
    {
        // Builds the replacement ExpressionPrim through the four-argument static set, which
        // validates and trims the inputs.
        ExpressionPrim expression = ExpressionEntityDb.set(this, name, tag, descr);
        int i = this.indexOf(name);
        if (i == -1)
        {
            // A new entry is appended; the resulting ADD list event assigns its position in the
            // tag map.
            this.getExpressionValues().add(expression);
        }
        else
        {
            // list.set returns the replaced element, which gives the previous expression text for
            // the change event.
            ExpressionPrim set = this.getExpressionValues().set(i, expression);
            String prevExpr = set.getExpression(false);
            // EXPR_CHANGED is sent only when the text actually differs and the entity belongs to a
            // model.
            if (!tag.equals(prevExpr) && this.isInModel())
            {
                this.getModel().metaUtil().getModelEventManager()
                    .sendNamedEvent(this, NAMED_EVENT.EXPR_CHANGED, prevExpr, tag, name);
            }
        }
        // Entities that also contribute multiphysics data refresh their unit converters after
        // every set.
        if (this instanceof MultiphysicsContributor)
        {
            ((MultiphysicsContributor)this).updateUnitConverters();
        }
        // Runs on both the add path and the replace path.
        ExpressionEntityMethod.updateVariables(this);
        return this;
    }
    
    ExpressionEntityDb removeAll(String... tags)
    {
        for(String tag : tags)
        {
            Expression expression = getExpression(tag);
            if(expression != null)
            {
                this.removeExpression(expression);
            }
        }
        return this;
    }
    
    private void removeExpression(Expression expression)
    {
        // The event and the variable refresh happen only if the element was really removed and the
        // entity is in a model; outside a model only the list changes.
        if(this.getExpressionValues().remove(expression) && isInModel())
        {
            this.getModel().metaUtil().getModelEventManager()
            .sendNamedEvent(this, NAMED_EVENT.EXPR_REMOVED, expression, null, expression.getTag());
            ExpressionEntityMethod.updateVariables(this);
        }
    }

    @Override
    public ExpressionEntity clear()
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this))
        {
            return hist.completeLog(clearAll());
        }
    }       
    
    private ExpressionEntity clearAll()
    {
        RuntimeException ex = null;
        // A snapshot copy lets removal proceed while iterating, since each removal shrinks the
        // live list.
        List<Expression> dist = new ArrayList<Expression>(getExpressionValues());
        // Removing from the end means each REMOVE event re-indexes only the tail, which is empty.
        for (int i = dist.size() - 1; i >= 0; --i)
        {
            try
            {
                removeExpression(dist.get(i));
            }
            catch (RuntimeException e)
            {
                // Removal continues past failures; only the first exception is kept and rethrown
                // after the loop, so later entries still get removed.
                if (ex == null)
                {
                    ex = e;
                }
            }
        }
        if (ex != null)
        {
            throw ex;
        }
        return this;
    }

    ExpressionEntityDb setDescriptionInternal(String arg, String descr)
    {
        ExpressionPrim expressionPrim = this.getOrThrow(arg);
        String oldDescr = expressionPrim.getDescription();
        // Replaces the entry with a clone built from descr; the SET event leaves the tag map
        // unchanged because the tag stays the same.
        ExpressionPrim clone = ExpressionPrim.clone(expressionPrim, null, null, descr, null);
        this.getExpressionValues().set(this.indexOf(arg), clone);
        // Variables are refreshed only when the description text changed.
        if (!FlStringUtil.equals(descr, oldDescr))
        {
            ExpressionEntityMethod.updateVariables(this);
        }
        return this;
    }

    @Override
    public boolean hasVariable(String tag)
    {
        // Answers from the tag map, not from the list.
        return this.tagIndices.containsKey(tag);
    }

    private int indexOf(String tag)
    {
        // A null tag maps to -1, so every by-tag lookup treats it as absent.
        if (tag == null)
        {
            return -1;
        }
        Integer integer = this.tagIndices.get(tag);
        if (integer == null)
        {
            return -1;
        }
        return integer.intValue();
    }

    private ExpressionPrim getOrThrow(String arg)
    {
        // Used by the by-tag operations that must fail loudly; the exception message carries the
        // tag.
        ExpressionPrim expression = (ExpressionPrim)this.getExpression(arg);
        if (expression == null)
        {
            throw new FlException("Unknown_expression_X#" + arg);
        }
        return expression;
    }

    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        return this.method().createEntityPropSet();
    }

    @Override
    public String doGetDefaultName()
    {
        return "Variables";
    }

    @Override
    protected void handleNodeEvent(NodeEvent nodeEvent)
    {
        // Only list events from the handler registered under the "udExprHash" name are processed
        // here.
        if (nodeEvent.type == NODE_EVENT_TYPES.ATTRIBUTE && nodeEvent.tag().equals("udExprHash"))
        {
            ListEvent listEvent = (ListEvent)nodeEvent.getNewValue();
            switch (listEvent.getType())
            {
                case ADD:
                {
                    List<ExpressionPrim> expressions = getExpressionValues();
                    int size = expressions.size();
                    // Every entry from the insertion point to the end shifted right by one, so
                    // each gets its position rewritten. Inserting at 1 into [a, b, c] rewrites
                    // positions 1 to 3.
                    for (int i = listEvent.getNewPosition(); i < size; i++)
                    {
                        tagIndices.put(expressions.get(i).getTag(), i);
                    }
                    break;
                }
                case REMOVE:
                {
                    // The removed tag is dropped first; each later entry moved left one and is
                    // re-indexed from the old position onward.
                    tagIndices.remove(((Expression)listEvent.getOldObject()).getTag());
                    int old = listEvent.getOldPosition();
                    List<ExpressionPrim> expressions = getExpressionValues();
                    int size = expressions.size();
                    for (int i = old; i < size; i++)
                    {
                        tagIndices.put(expressions.get(i).getTag(), i);
                    }
                    break;
                }
                case SET:
                {
                    // A replacement with the same tag keeps its position, so the map changes only
                    // when the tag differs, as after a rename.
                    if (!((Expression)listEvent.getNewObject()).getTag().equals(((Expression)listEvent.getOldObject()).getTag()))
                    {
                        tagIndices.remove(((Expression)listEvent.getOldObject()).getTag());
                        tagIndices.put(((Expression)listEvent.getNewObject()).getTag(), listEvent.getNewPosition());
                    }
                    break;
                }
                case MOVE:
                {
                    int old = listEvent.getOldPosition();
                    int _new = listEvent.getNewPosition();
                    // Only the span between the two positions shifts. A move from 4 to 1 rewrites
                    // the entries at 1, 2, 3 and 4.
                    int min = Math.min(old, _new);
                    int max = Math.max(old, _new);
                    List<ExpressionPrim> expressions = getExpressionValues();
                    for (int i = min; i <= max; i++)
                    {
                        tagIndices.put(expressions.get(i).getTag(), i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public ModelEntityTagDb getStudy()
    {
        return super.getStudy();
    }

    @Override
    public void encrypt(String tag, int keyId)
    {
        // The replacement clone carries the key id; a tag that is absent throws before the list is
        // touched.
        ExpressionPrim expression = ExpressionPrim.clone(this.getOrThrow(tag), keyId);
        this.getExpressionValues().set(this.indexOf(tag), expression);
    }

    @Override
    public ExpressionBase rename(String oldName, String newName) 
    {
        try (ModelDbUtil.MethodHandle hist = ModelDbUtil.beginHistoryLog(this, oldName, newName))
        {
            return hist.completeLog(renameInternal(oldName, newName));
        }
    }  

    private ExpressionBase renameInternal(String oldName, String newName)
    {
        ExpressionPrim expressionPrim = this.getOrThrow(oldName);
        ExpressionEntityDb.renameExpression(this, getExpressionValues(), newName, expressionPrim, indexOf(oldName));
        return this;
    }

    public static void renameExpression(ExpressionBase component, MList<ExpressionPrim> expressionList,String newName, ExpressionPrim expressionPrim, int index)
    {
        if (newName != null)
        {
            // The name is trimmed before validation, as in the static set.
            newName = newName.trim();
        }
        // Validates only the new name; the other two arguments are fixed values.
        ModelExpressionUtil.checkValid(newName, "0", "");
        // The clone keeps everything but the name. The returned element holds the old tag, and the
        // SET event moves the map entry to the new tag.
        ExpressionPrim set = expressionList.set(index, ExpressionPrim.clone(expressionPrim, newName, null, null, null));
        String test = set.getTag();
        // EXPR_RENAME carries the old tag, the new name and the old tag again, and is sent only
        // for a real name change inside a model.
        if (!newName.equals(test) && component.isInModel())
        {
            component
                .getModel()
                .metaUtil()
                .getModelEventManager()
                .sendNamedEvent(component, NAMED_EVENT.EXPR_RENAME, test, newName, test);
        }
        // Runs even when the name is unchanged or the entity is outside a model.
        ExpressionEntityMethod.updateVariables(component);
    }

    @Override
    public boolean hasSelection()
    {
        return true;
    }

    @Override
    public boolean isAllowVoids()
    {
        // Unboxes the stored Boolean attribute.
        return (Boolean)node.dGet("allowVoids");
    }

    @Override
    public void setAllowVoids(boolean allowVoids)
    {
        node.dSet("allowVoids", (allowVoids));
    }

    @Override
    public void addChangedExpressionEvent(ModelEntity study, String eventId, MetaModelUtil.META_EVENT_INFO type)
    {
        this.getModel().metaUtil().getModelEventManager()
            .addEventHandler(this, eventId, study, NODE_EVENT_TYPES.ATTRIBUTE, type, false, "expressions");
    }

    @Override
    public void removeChangedExpressionEvent(ModelEntity study, String eventId, MetaModelUtil.META_EVENT_INFO type)
    {
        this.getModel().metaUtil().getModelEventManager()
            .removeEventHandler(this, eventId, study, NODE_EVENT_TYPES.ATTRIBUTE, type, false);
    }
    
    @Override
    public boolean synchronizeUpdate(ModelEntity source, ModelEntity.SYNCHRONIZEPASS pass, List<Exception> exceptions)
    {
        // The superclass update runs first; its result is returned unchanged.
        boolean changed = super.synchronizeUpdate(source, pass, exceptions);
        if(pass == ModelEntity.SYNCHRONIZEPASS.VALUES)
        {
            // Parameters are copied from the source only during the VALUES pass.
            method().synchronizeParameters((ExpressionEntity)source);
        }
        return changed;
    }    
    
    @Override
    public ModelEntity getExprSource()
    {
        // This entity is its own expression source.
        return this;
    }
}

/*
 * Keeps a table of parameter expressions for a model node: each entry has a tag, an expression
 * text and a description, and all entries live in an MList stored in the node's "expressions"
 * attribute. A tag-to-position map makes lookups by tag fast. Event handlers, registered on
 * initialize and on reinitialize, keep that map in step with edits to the list and tell dependent
 * parameter databases to update. Public mutators run a protected helper inside a history-log
 * handle, while evaluation and file I/O go to the method object. Subclasses supply
 * setExpressionWithDescription, and the nested comparator orders entries by a table column.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.method.ExpressionEntityMethod;
import com.zentaria.model.method.ParamBaseMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TableUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class ParamBaseDb extends ModelEntityDb implements ParamBase
{
	/**
	 * Cached position of the "expressions" attribute, shared by every instance; -1 means it has
	 * not been looked up yet, and the first constructed instance sets it from its node.
	 */
	protected static int expressionsAttrIndex = -1;

	/**
	 * The two tags below tell apart the two handlers that handleNodeEvent receives for the same
	 * "expressions" attribute.
	 */
	protected static final String MODEL_UPDATE_TAG = "updateModel";
	protected static final String HASH_UPDATE_TAG = "updateHash";
	/**
	 * Maps each expression tag to its position in the expression list; it can fall behind during
	 * multi-change transactions, and indexOfTag rebuilds it when it holds fewer entries than the
	 * list.
	 */
	protected final HashMap<String,Integer> tagIndex = new HashMap<String, Integer>();

	public ParamBaseDb(Node node)
	{
		super(node);
		// Runs before any getExpressionValues call, because that method reads the list through the
		// cached index.
		initExpressionsAttrIndex(node);
	}

	@Override
	public ParamBaseMethod method()
	{
		return (ParamBaseMethod)resolveMethod();
	}

	@Override
	public void doInitialize()
	{
		super.doInitialize();
		// Handlers are registered only after base initialization; reInitializeThis also rebuilds
		// the tag map from the current list before registering again.
		registerEventHandlers();
	}

	@Override
	public void reInitializeThis(ReInitInfo info)
	{
		super.reInitializeThis(info);
		rebuildTagIndex();
		registerEventHandlers();
	}

	private void rebuildTagIndex()
	{
		tagIndex.clear();
		int i=0;
		for(Expression expr : getExpressionValues())
			tagIndex.put(expr.getTag(), i++);
	}

	private void registerEventHandlers()
	{
		// The first two registrations differ in tag and in the sixth argument; the HASH handler
		// keeps the tag map up to date, and the MODEL handler triggers
		// updateDependentParamDatabases(true).
		node.getEventManager().addEventHandler(false, node, HASH_UPDATE_TAG, this, NODE_EVENT_TYPES.ATTRIBUTE, true, false, "expressions");
		node.getEventManager().addEventHandler(false, node, MODEL_UPDATE_TAG, this, NODE_EVENT_TYPES.ATTRIBUTE, false, false, "expressions");
		// The same pair of handlers, tagged "unit...", watch the "baseSystem" attribute of the
		// model's node instead of this node.
		node.getEventManager().addEventHandler(false, getModel().getNode(), "unitupdateHash", this, NODE_EVENT_TYPES.ATTRIBUTE, true, false, "baseSystem");
		node.getEventManager().addEventHandler(false, getModel().getNode(), "unitupdateModel", this, NODE_EVENT_TYPES.ATTRIBUTE, false, false, "baseSystem");
		
		// Listen for expression changes so that variables can be updated.
		registerExpressionChangeEvent();
	}

	private void registerExpressionChangeEvent()
	{
		Model model = getModel();
		IParamDatabase pardb = paramDatabase();
		// The change listener is added only when this entity has no derivation source, its
		// database is the model's own, and the model is not full multiphysics.
		if (getDerivedFrom() == null && pardb == model.getParamDatabase() && !model.physics().getVarData().isFullMultiphysics())
		{
			addChangedExpressionEvent(this, "ExpressionChanged", MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		}
	}

	private static synchronized void initExpressionsAttrIndex(Node node)
	{
		if(expressionsAttrIndex == -1)
			expressionsAttrIndex = node.getAttribIx("expressions");
	}
	
	@Override
	public void addChangedExpressionEvent(ModelEntity aSender, String aActionTag, MetaModelUtil.META_EVENT_INFO aChangeType)
	{
		// Registers this entity with the model event manager for changes to the sender's
		// "expressions" attribute; the events come back to handleNodeEvent carrying aActionTag,
		// for example "ExpressionChanged".
		getModel().metaUtil().getModelEventManager().addEventHandler(this, aActionTag, aSender, NODE_EVENT_TYPES.ATTRIBUTE, aChangeType, false, "expressions");
	}

	@Override
	public void removeChangedExpressionEvent(ModelEntity aSender, String aActionTag, MetaModelUtil.META_EVENT_INFO aChangeType)
	{
		getModel().metaUtil().getModelEventManager().removeEventHandler(this, aActionTag, aSender, NODE_EVENT_TYPES.ATTRIBUTE, aChangeType, false);
	}
	
	

	/**
	 * Listen for changes in the expressions attribute and update tagIndex. During 
	 * transactions with more than one change in the expressions MList, tagIndex
	 * may be out of order. To handle this case we first check if there are
	 * more expressions in the MList than items in tagIndex, if so we just rebuild
	 * tagIndex before looking up values.
	 * 
	 * For undo / redo the dependent parameter databases are updated here.
	 */
	@Override
	protected void handleNodeEvent(NodeEvent aEvent)
	{
		if(aEvent.type == NODE_EVENT_TYPES.ATTRIBUTE)
		{
			if(aEvent.tag().equals(HASH_UPDATE_TAG))
			{
				// The new value describes a single list change; if it is null, the map is emptied,
				// and indexOfTag rebuilds it on the next lookup whenever the list is not empty.
				ListEvent listEvent = ((ListEvent)aEvent.getNewValue());
				if(listEvent == null)
					tagIndex.clear();
				else
				{
					switch(listEvent.getType())
					{
						// The insert moves every entry from the new position onward up by one. For
						// example, inserting x at 1 into [a,b,c] gives [a,x,b,c], and the loop
						// stores x→1, b→2 and c→3, leaving a→0 alone.
						case ADD:
							List<ExpressionPrim> list = getExpressionValues();
							int limit = list.size();
							
							for(int i = listEvent.getNewPosition(); i < limit; i++)
							{
								tagIndex.put(list.get(i).getTag(),i);
							}
							break;
						// The removed tag is dropped and later entries move down by one. For
						// example, removing b at 1 from [a,b,c] leaves [a,c], and the loop stores
						// c→1.
						case REMOVE:
							tagIndex.remove(((Expression)listEvent.getOldObject()).getTag());
							int j = listEvent.getOldPosition();
							List<ExpressionPrim> lst = getExpressionValues();
							int ll = lst.size();
							for(int i = j; i < ll; i++)
							{
								tagIndex.put(lst.get(i).getTag(),i);
							}
							break;
						// A replacement keeps every position, so the map changes only when the tag
						// itself differs.
						case SET:
							if(!((Expression)listEvent.getNewObject()).getTag().equals(((Expression)listEvent.getOldObject()).getTag()))
							{
								tagIndex.remove(((Expression)listEvent.getOldObject()).getTag());
								tagIndex.put(((Expression)listEvent.getNewObject()).getTag(),listEvent.getNewPosition());
							}
							break;
						// Only entries between the old and new positions shift. For example,
						// moving 0→2 in [a,b,c] gives [b,c,a], and indices 0..2 are stored as b→0,
						// c→1 and a→2.
						case MOVE:
							int old = listEvent.getOldPosition();
							int cur = listEvent.getNewPosition();
							int min = Math.min( old, cur );
							int max = Math.max( old, cur );

							List<ExpressionPrim> list2 = getExpressionValues();
							for( int idx = min; idx <= max; idx++ )
							{
								final String tag = list2.get( idx ).getTag();
								tagIndex.put( tag, idx );
							}
							break;
						// A reorder event gives no single position, so the whole map is rebuilt.
						case REORDER:
							rebuildTagIndex();
					}
				}
				
				//On undo/redo we need to reevaluate all dependent objects.
				if(aEvent.isUndoRedo())
					method().updateDependentParamDatabases(false);
			}
			else if(aEvent.tag().equals(MODEL_UPDATE_TAG))
				method().updateDependentParamDatabases(true);
			else if(aEvent.tag().equals("unitupdateHash"))
			{
				 //On undo/redo we need to reevaluate all dependent objects.
				 if(aEvent.isUndoRedo())
					 method().updateDependentParamDatabases(false);
			}
			else if(aEvent.tag().equals("unitupdateModel"))
				method().updateDependentParamDatabases(true);
			else if(aEvent.tag().equals("ExpressionChanged"))
			{
				// Variables are updated only for an event whose new value is null and whose old
				// value is not null.
				if(aEvent.getNewValue() == null && aEvent.getOldValue() != null)
				{
					ExpressionEntityMethod.updateVariables(this);
				}
			}
		}
	}

	/**
	 * Returns the tag's position in the list, or -1 for a null or unknown tag.
	 */
	protected int indexOfTag(String aTag)
	{
		/* Watch out, during transactions with more than one expression change
		 * tagIndex will be out of date.  To protect against this problem, we
		 * check if there are more expressions in the MList than items in tagIndex
		 * if so, we just rebuild the index.
		 */
		if(aTag == null)
			return -1;
		
		// For example, after a null list event has emptied the map while the list holds 3 entries,
		// 0 < 3 forces a full rebuild.
		if(tagIndex.size() < getExpressionValues().size())
			rebuildTagIndex();
		
		Integer value = tagIndex.get(aTag);
		if(value == null)
			return -1;
		
		return value;
	}

	@Override
	public void setExpression(int aIdx, Expression aExpr)
	{
		MList<ExpressionPrim>expressions = getExpressionValues();
		// An index at or past the end, or an expression that is not an ExpressionPrim, is silently
		// ignored.
		if(aExpr instanceof ExpressionPrim && expressions.size() > aIdx)
			expressions.set(aIdx, (ExpressionPrim) aExpr);
	}

	@Override
	public Expression getExpression(int aIdx)
	{
		MList<ExpressionPrim>expressions = getExpressionValues();
		// Returns null when the index is at or past the end of the list.
		if(expressions.size() > aIdx)
			return expressions.get(aIdx);
		return null;
	}

	@Override
	public Expression getExpression(String aTag)
	{
		int index = indexOfTag( aTag );
		if(index != -1)
			return getExpressionValues().get( index );
		return null;
	}

	@Override
	public MList<ExpressionPrim> getExpressionValues()
	{
		// Callers change the returned list directly (set, move, remove), and those changes are
		// what the "expressions" handlers react to.
		return (MList<ExpressionPrim>)node.dGet(ParamBaseDb.expressionsAttrIndex);
	}

	@Override
	public String[] getFullVarnames()
	{
		return ExpressionEntityMethod.getFullVarnames(this);
	}

	@Override
	public String[][] getExprProp()
	{
		return (String[][])node.dGet("exprProp");
	}

	@Override
	public void setExprProp(String[][] aExprProp)
	{
		String[][] exprProp = getExprProp();
		// Nothing is written when the arrays are equal; the first write, when nothing is stored
		// yet, uses dSetNoLogging, and later writes use dSet.
		if (!FlStringUtil.equals(aExprProp, exprProp))
		{
			if(exprProp == null)
				node.dSetNoLogging("exprProp", aExprProp);
			else
				node.dSet("exprProp", aExprProp);
		}
	}

	@Override
	public boolean[] getExprSaved()
	{
		return (boolean[])node.dGet("exprSaved");
	}

	@Override
	public void setExprSaved(boolean[] aExprSaved)
	{
		 // Arrays.equals treats two null arrays as equal, so setting null over null writes
		 // nothing.
		 if (!Arrays.equals(aExprSaved, getExprSaved()))
			 node.dSet("exprSaved", aExprSaved);
	}

	@Override
	public int getSortedColumn()
	{
		return (Integer)node.dGet("sortedColumn");
	}

	@Override
	public void setSortedColumn(int aSortedColumn)
	{
		node.dSet("sortedColumn", aSortedColumn);
	}

	@Override
	public boolean isVisible()
	{
		return (Boolean)node.dGet("visible");
	}

	@Override
	public void setVisible(boolean aVisible)
	{
		node.dSet("visible", aVisible);
	}

	@Override
	public String descr(String aTag)
	{
		ExpressionPrim expr = getExpressionPrim(aTag);
		// getExpressionPrim throws FlException for an unknown tag, so this method never returns a
		// description for a missing entry.
		return FlLocale.localizeAfterPercent(expr.getDescription());
	}

	@Override
	public ExpressionBase descr(String aTag, final String aDescr)
	{
		// The try-with-resources block closes the history handle even when the update throws;
		// completeLog wraps the returned entity.
		try (final ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag, aDescr ))
		{
			return handle.completeLog( applyExpressionDescription( aTag, aDescr ) );
		}
	}

	protected ParamBase applyExpressionDescription( String aTag, String aDescr )
	{
		ExpressionPrim old = getExpressionPrim(aTag);
		String oldDescr = old.getDescription();

		// A copy that carries only the new description replaces the old entry through set, so the
		// list reports a SET at the same position with the same tag, and the tag map is left
		// unchanged.
		ExpressionPrim newExpr = ExpressionPrim.clone(old, null, null, aDescr, null);

		MList<ExpressionPrim> expressions = getExpressionValues();
		int idx = indexOfTag(aTag);
		expressions.set(idx, newExpr);
		
		// Variables are refreshed only when the description really changed; null is compared
		// through FlStringUtil.equals.
		if(!FlStringUtil.equals(aDescr, oldDescr))
			ExpressionEntityMethod.updateVariables(this);

		notifyTouched();

		return this;
	}

	protected ExpressionPrim getExpressionPrim(String aTag)
	{
		ExpressionPrim result = (ExpressionPrim) getExpression(aTag);
		if(result == null)
			throw new FlException("Unknown_parameter_X#" + aTag);
		return result;
	}

	@Override
	public void encrypt(String aEncryptedFile, int aFlags)
	{
		// Always throws, whatever the arguments.
		throw new UnsupportedOperationException("Encrypted parameters not supported");
	}

	@Override
	public double evaluate(String aExpression)
	{
		return method().evaluate(aExpression);
	}

	@Override
	public double evaluate(String aExpression, String aUnit) 
	{
		return method().evaluate(aExpression, aUnit);
	}

	@Override
	public double[] evaluateComplex(String aExpression)
	{
		return method().evaluateComplex(aExpression);
	}

	@Override
	public double[] evaluateComplex(String aExpression, String aUnit)
	{
		return method().evaluateComplex(aExpression, aUnit);
	}

	@Override
	public String evaluateUnit(String aExpression)
	{
		return method().evaluateUnit(aExpression);
	}

	@Override
	public String get(String aTag)
	{
		ExpressionPrim expr = getExpressionPrim(aTag);
		return expr.getExpression(false);
	}

	@Override
	public String getExpanded(String aTag)
	{
		return ExpressionEntityMethod.getExpanded(this, aTag);
	}

	@Override
	public boolean hasVariable(String aName)
	{
		// Looks up through indexOfTag, so a map emptied by an event is rebuilt first.
		return indexOfTag(aName) != -1;
	}

	@Override
	public void move(int[] aOld, int[] aNew)
	{
		try
		{
			// History stays disabled for the whole move, and the finally block turns it back on
			// even when the ordering check throws.
			getModel().hist().disable();
			// Empty or mismatched arrays skip the moves, but notifyTouched still runs.
			if(aOld.length > 0 && aOld.length == aNew.length)
			{
				boolean forward = false;
				boolean backward = false;
				
				for(int i=0; i<aOld.length; i++)
				{
					// A pair counts as forward when its target is lower than its source; pairs
					// with equal positions set neither flag.
					if(aOld[i] > aNew[i])
						forward = true;
					else if(aOld[i] < aNew[i])
						backward = true;
				}
				
				// Moves that go in both directions are rejected before any entry is moved.
				if(forward && backward)
					throw new FlException("Cannot_move_expressions_without_strict_internal_ordering");
				
				// Forward moves run from the last pair to the first, and backward moves run from
				// the first pair to the last.
				if(forward)
				{
					for(int i=aOld.length-1; i>=0; i--)
					{
						MList<ExpressionPrim> expressions = getExpressionValues();
						expressions.move(aOld[i], aNew[i]);
					}
				}
				else if(backward)
				{
					for(int i=0; i<aOld.length; i++)
					{
						MList<ExpressionPrim> expressions = getExpressionValues();
						expressions.move(aOld[i], aNew[i]);
					}
				}
			}

			notifyTouched();
		}
		finally
		{
			getModel().hist().enable();
		}
	}

	@Override
	public ExpressionBase remove(final String aTag)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag ))
		{
			return handle.completeLog( removeExpressionsByTags( aTag ) );
		}
	}

	@Override
	public ExpressionBase remove(final String[] aTag)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, (Object) aTag ))
		{
			return handle.completeLog( removeExpressionsByTags( aTag ) );
		}
	}

	private ParamBase removeExpressionsByTags(String... aTag)
	{
		// Tags with no matching expression are skipped without an error.
		for(String tag : aTag)
		{
			Expression expr = getExpression(tag);
			if(expr != null)
				removeExpression(expr);
		}
		return this;
	}

	protected boolean removeExpression(Expression aExpr)
	{
		// The event and the touch notice are sent only when the list actually removed the entry
		// and the entity is in the model; a removal outside the model returns false.
		if(getExpressionValues().remove(aExpr) && isInModel())
		{
			getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.EXPR_REMOVED, aExpr, null, aExpr.getTag());
			notifyTouched();
			return true;
		}
		return false;
	}

	@Override
	public ParamBase clear()
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this ))
		{
			return handle.completeLog( removeAllExpressions() );
		}
	}

	private ParamBase removeAllExpressions()
	{
		RuntimeException failure = null;
		// Iterating over a snapshot keeps the removals from disturbing the loop, which runs from
		// last to first.
		List<ExpressionPrim> old = new ArrayList<>( getExpressionValues() );
		for (int i = old.size() - 1; i >= 0; i--)
		{
			try
			{
				removeExpression( old.get( i ) );
			}
			catch (RuntimeException e)
			{
				// Only the first failure is kept; the loop still tries every entry and then
				// rethrows that first failure.
				if (failure == null)
					failure = e;
			}
		}
		if (failure != null)
			throw failure;
		return this;
	}

	@Override
	public ExpressionBase rename(final String aOldTag, final String aNewTag)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aOldTag, aNewTag ))
		{
			return handle.completeLog( renameExpressionTag( aOldTag, aNewTag ) );
		}
	}

	protected ExpressionBase renameExpressionTag( String aOldTag, String aNewTag )
	{
		// Throws for an unknown old tag before anything changes; the index passed on is the old
		// tag's position.
		ExpressionPrim expr = getExpressionPrim(aOldTag);
		ExpressionEntityDb.renameExpression(this, getExpressionValues(), aNewTag, expr, indexOfTag(aOldTag));
		notifyTouched();
		return this;
	}

	protected void notifyTouched()
	{
		getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.TOUCHED);
	}

	@Override
	public ExpressionBase set(final String aTag, final String aExpr)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag, aExpr ))
		{
			return handle.completeLog( setExpressionValueWithDescription( aTag, aExpr, null ) );
		}
	}

	@Override
	public ExpressionBase set(final String aTag, final double aExpr)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag, Double.valueOf( aExpr ) ))
		{
			return handle.completeLog( setNumericValueWithDescription( aTag, aExpr, null ) );
		}
	}

	@Override
	public ExpressionBase set(final String aTag, final String aExpr, final String aDescr)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag, aExpr, aDescr ))
		{
			return handle.completeLog( setExpressionWithDescription( aTag, aExpr, aDescr, null ) );
		}
	}

	protected ParamBase setNumericValueWithDescription( String aTag, double aValue, String aDescr )
	{
		// The number is turned into expression text with FlStringUtil.valueOf and then handled
		// like a string set.
		return setExpressionValueWithDescription( aTag, FlStringUtil.valueOf( aValue ), aDescr );
	}

	protected ParamBase setNumericValueWithUnit( String aTag, double aValue, String aDescr, String aUnit )
	{
		return setExpressionWithDescription( aTag, FlStringUtil.valueOf( aValue ), aDescr, aUnit );
	}

	protected ParamBase setExpressionValueWithDescription( String aTag, String aExpression, String aDescr )
	{
		// An existing entry keeps its current description, and a new tag starts with an empty
		// description.
		Expression old = getExpression(aTag);
		if(old != null)
			setExpressionWithDescription(aTag, aExpression, old.getDescription(), aDescr);
		else
			setExpressionWithDescription(aTag, aExpression, "", aDescr);

		return this;
	}

	protected abstract ParamBase setExpressionWithDescription( String aTag, String aValue, String aDescr, String aUnit );

	@Override
	public ExpressionBase set(final String aTag, final double aExpr, final String aDescr)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aTag, Double.valueOf( aExpr ), aDescr ))
		{
			// Unlike set(tag, double), this overload stores the given description instead of
			// keeping the old one, with a null unit.
			return handle.completeLog( setNumericValueWithUnit( aTag, aExpr, aDescr, null ) );
		}
	}

	@Override
	public String[] varnames()
	{
		// Tags come out in list order.
		FlStringList result = new FlStringList();
		List<ExpressionPrim> values = getExpressionValues();
		for(Expression expr : values)
			result.add(expr.getTag());
		return result.toArray();
	}

	@Override
	public void loadFile(final String aFile)
	{
		// completeLog is reached only when the load returns normally; the handle is closed in
		// either case.
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aFile ))
		{
			method().loadFile( aFile );
			handle.completeLog();
		}
	}

	@Override
	public void loadFile(final String aFile, final char aDelimiter)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aFile, Character.valueOf( aDelimiter ) ))
		{
			method().loadFile( aFile, aDelimiter );
			handle.completeLog();
		}
	}

	@Override
	public void loadFile(final String aFile, final char aDelimiter, final boolean aReverse)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aFile, Character.valueOf( aDelimiter ), Boolean.valueOf( aReverse ) ))
		{
			method().loadFile( aFile, aDelimiter, aReverse );
			handle.completeLog();
		}
	}

	@Override
	public void loadFile(final String aFile, final String aName, final String aDescr)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aFile, aName, aDescr ))
		{
			method().loadFile( aFile, aName, aDescr );
			handle.completeLog();
		}
	}

	@Override
	public void loadFile(final String aFile, final String aName, final String aDescr, final boolean aReverse)
	{
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog( this, aFile, aName, aDescr, Boolean.valueOf( aReverse ) ))
		{
			method().loadFile( aFile, aName, aDescr, aReverse );
			handle.completeLog();
		}
	}

	@Override
	public void saveFile(String aFile)
	{
		// Saving goes straight to the method object, with no history handle.
		method().saveFile(aFile);
	}

	@Override
	public void saveFile(String aFile, char aDelimiter)
	{
		method().saveFile(aFile, aDelimiter);
	}

	@Override
	public void saveFile(String aFile, char aDelimiter, boolean aState)
	{
		method().saveFile(aFile, aDelimiter, aState);
	}

	@Override
	public void saveFile(String aFile, String aTitle, String aHeader, boolean aSaveNames, boolean aSaveDescriptions)
	{
		method().saveFile(aFile, aTitle, aHeader, aSaveNames, aSaveDescriptions);
	}

	@Override
	public void saveFile(String aFile, String aTitle, String aHeader, boolean aSaveNames, boolean aSaveDescriptions, boolean aQuotes)
	{
		method().saveFile(aFile, aTitle, aHeader, aSaveNames, aSaveDescriptions, aQuotes);
	}

	@Override
	public ModelEntityPropSet createEntityPropSet()
	{
		return method().createEntityPropSet();
	}

	@Override
	public ModelEntity.IdentifierType getIdentifierType() 
	{
		return ModelEntity.IdentifierType.STATICLABEL;
	}

	@Override
	public boolean synchronizeUpdate(ModelEntity aUpdate, ModelEntity.SYNCHRONIZEPASS aSynchronizePass, List<Exception> aExceptionList) 
	{
		// The superclass runs first; parameters are copied only on the VALUES pass, but the tag
		// map is rebuilt and dependent databases are updated on every pass.
		boolean result = super.synchronizeUpdate(aUpdate, aSynchronizePass, aExceptionList);
		
		if(aSynchronizePass == ModelEntity.SYNCHRONIZEPASS.VALUES)
		{
			ModelParam other = (ModelParam)aUpdate;
			method().synchronizeParameters(other);
		}

		rebuildTagIndex();
		method().updateDependentParamDatabases(false);

		return result;
	}

	@Override
	public ModelEntity getExprSource()
	{
		return this;
	}

	/**
	* Sorting comparator for expression columns.
	 */
	public static final class SortingComparator implements Comparator<ExpressionPrim>
	{
		/**
		 * The column.
		 */
		private final int column;
		/**
		 * The sorting order.
		 */
		private final TableUtil.TableSortingOrder sortingOrder;
		/**
		 * The param base.
		 */
		private final ParamBase paramBase;
		/**
		 * The collator.
		 */
		private final Collator collator;

		/**
		 * Creates a comparator.
		 *
		 * @param aColumn the column.
		 * @param aSortingOrder the sorting order.
		 * @param aPb the param base.
		 */
		public SortingComparator(final int aColumn, final TableUtil.TableSortingOrder aSortingOrder, final ParamBase aPb)
		{
			// Sorts ExpressionPrim rows by column: 0 is the tag, 1 the expression text, 2 the
			// evaluated value, and any other column the description.
			column = aColumn;
			sortingOrder = aSortingOrder;
			paramBase = aPb;
			collator = Collator.getInstance(FlLocale.getLocale());
			// TERTIARY strength makes case and accent differences count when strings are compared
			// in the current locale.
			collator.setStrength(Collator.TERTIARY);
		}

		@Override
		public int compare(ExpressionPrim aA, ExpressionPrim aB)
		{
			int value;
			switch( column)
			{
				case 0: // Name.
					final String tag1 = aA.getTag();
					final String tag2 = aB.getTag();
					value = collator.compare(tag1, tag2);
					break;
				case 1: // Expression.
					final String expr1 = aA.getExpression(false);
					final String expr2 = aB.getExpression(false);
					value = collator.compare(expr1, expr2);
					break;
				case 2: // Value.
					// The value column evaluates both expressions through the parameter base on
					// every comparison.
					final double val1 = paramBase.evaluate(aA.getExpression(false));
					final double val2 = paramBase.evaluate(aB.getExpression(false));
					// For example, values 2.0 and 5.0 give -1, and equal values give 0.
					value = val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
					break;
				default: // Description.
					final String description1 = aA.getDescription();
					final String description2 = aB.getDescription();
					value = collator.compare(description1, description2);
					break;
			}
			// An ASCENDING order keeps the sign, and any other order flips it.
			return (sortingOrder == TableUtil.TableSortingOrder.ASCENDING ? 1 : -1) * value;
		}
	}
}

/*
 * Base for entities that own a LocalSelection stored under the node attribute "selection".
 * getSelection creates, stores and initializes that selection on first use with undo history
 * disabled; selection(), hasMeshInterior, createResetSel and useSelectionEntityCache all build on
 * it or on getSelectionGen. The overrides, overridden and contributes flags are plain fields. Each
 * flag setter sends a LABEL_TOUCHED named event only when the value actually changes.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.method.SelectionEntityMethod;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.selections.ISelectionFilter;

public abstract class SelectionEntityDb extends ModelEntityDb implements SelectionEntity
{
	/**
	 * These flags are not node data, so they live only in this object and start false.
	 */
	private boolean overrides = false;
	private boolean overridden = false;
	private boolean contributes = false;
	
	public SelectionEntityDb(Node n)
	{
		super(n);
	}

	@Override
	public SelectionEntityMethod method() 
	{
		return (SelectionEntityMethod)resolveMethod();
	}
	
	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selection) 
	{
		return null;
	}

    @Override
	public LocalSelection getSelection()
	{ 
		// getSelectionGen returns null when the node has no "selection" attribute, which triggers
		// the creation path.
		ILocalSelectionInternal selection = (ILocalSelectionInternal)getSelectionGen();
		if (selection == null) {
			getModel().hist().disable(); // disable undo/redo while setting properties
			// The finally block re-enables history even if creation or initialization throws. The
			// selection is stored on the node before initializeSelection runs, and the value
			// returned is read back from the node.
			try {
				selection = createLocalSelection();
				setSelection(selection);
				selection.initializeSelection();
			} finally {
				getModel().hist().enable();
			}
			return getSelectionGen();
		}
		return selection;
	}

	protected ILocalSelectionInternal createLocalSelection() {
		return new LocalSelectionPrim();
	}
	
	@Override
	public LocalSelection getSelectionGen() {
		int sel = node.getAttribIx("selection");
		// getAttribIx gives -1 for a missing attribute; that case returns null instead of calling
		// dGet.
		return sel != -1 ? (LocalSelection)node.dGet(sel) : null ;
	}
	
    public void setSelection(LocalSelection sel)
	{
		node.dSet("selection", sel);
	}

    
	@Override
	public boolean implementsOverrideContribute() {
		return false;
	}
	
	@Override
	public boolean isOverrides() {
		return overrides;
	}
	
	@Override
	public void setOverrides(boolean overrides) {
		// For example, changing overrides from false to true sends one event, while setting true
		// again sends none; the other two setters work the same way.
		boolean oldVal = this.overrides;
		this.overrides = overrides;
		if (oldVal != this.overrides) {
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.LABEL_TOUCHED);
		}
	}
	
	@Override
	public boolean isOverridden() {
		return overridden;
	}

	@Override
	public void setOverridden(boolean overridden) {
		boolean oldVal = this.overridden;
		this.overridden = overridden;
		if (oldVal != this.overridden) {
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.LABEL_TOUCHED);
		}
	}

	@Override
	public boolean isContributes() {
		return contributes;
	}


	@Override
	public void setContributes(boolean contributes) {
		boolean oldVal = this.contributes;
		this.contributes = contributes;
		if (oldVal != this.contributes) {
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.LABEL_TOUCHED);
		}
	}
	
	@Override
	public LocalSelection selection() {
		return getSelectionInternal();
	}
	
	LocalSelection getSelectionInternal() {
		return getSelection();
	}

	@Override
	public boolean hasMeshInterior() {
		return ((LocalSelectionPrim)selection()).isMeshInterior();
	}
	
	/**
	 * Resets this entity's selection from the other entity's selection, passing isInitialized
	 * through; both go through selection(), so either may be created here.
	 */
	@Override
	public void createResetSel(SelectionEntity sel,	boolean isInitialized)
	{
		((IAbstractSelectionInternal)selection()).createReset(sel.selection(), isInitialized);
	}	

	@Override
	public CacheState useSelectionEntityCache(boolean useCache) {
		// NOCACHE means there is no selection. Otherwise the result is the selection's cache
		// setting before useCache is applied: if caching was on and useCache is false, this
		// returns ON and switches caching off.
		CacheState cacheState = CacheState.NOCACHE;
		if (hasSelection() && getSelectionGen() != null) {
			if (getSelectionGen().selectionMethod().isUseSelectionCache()) {
				cacheState = CacheState.ON;
			}
			else
			{
				cacheState = CacheState.OFF;
			}
			getSelectionGen().useSelectionCache(useCache);
		}
		return cacheState;
	}
}

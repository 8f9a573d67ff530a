/*
 * Builds a tool bar from two parts: the inherited tool bar and an extra tool bar manager whose
 * template bar named "bar" is copied into each named tool bar the first time it is set. The
 * separatorsEnabled flag gates the inherited part and its separators, extraBarEnabled gates the
 * extra part, and separatorAfter decides which part comes first. rebuildToolBar builds the parts
 * in that order.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.menus.IExtraToolBarContainer;

/**
 * A tool bar that can be extended with an extra tool bar.
 */
public class CsExtendableToolBar extends CsToolBar implements IExtraToolBarContainer {
	public CsExtendableToolBar(String tag, Orientation orientation, boolean separatorsEnabled, 
			boolean extraBarEnabled, boolean separatorAfter) {
		super(tag, orientation);
		this.separatorsEnabled = separatorsEnabled;
		this.extraBarEnabled = extraBarEnabled;
        this.separatorAfter = separatorAfter;
        
        // The template bar "bar" must exist before any rebuild reads from it. The first build is
        // skipped when there is no factory, when it is headless, or when there is no action
        // manager.
        if (extraBarEnabled) {
        	extraToolBarManager = new CsToolBarManager();
        	extraToolBarManager.addToolBar("bar");
        	
        	if (widgetFactory != null && 
        		!widgetFactory.isHeadless()) {
        		if (getActionManager() != null) {
        			rebuildToolBar();
        		}
        	}
        }
	}

    @Override
    public void setToolBarInternal(String name, CsToolBarManager sourceTBM, boolean scrollable) {
    	if(extraBarEnabled) {
        	// The template is copied only once per tool bar name. Later calls for the same name go
        	// straight to the inherited handling. The source manager must hold a tool bar of that
        	// name, or the icon size lookup fails.
        	if(extraToolBarManager.getToolBar(name) == null) {
        		extraToolBarManager.addToolBar(name);
        		extraToolBarManager.getToolBar(name).setToolbarItemIconSize(
        				sourceTBM.getToolBar(name).getToolbarItemIconSize());
        		if(separatorsEnabled && separatorAfter) {
        			extraToolBarManager.addSeparator(name);
        		}
	    		// Template items that are not actions are copied as separators, so the copy keeps
	    		// the template's item count.
	    		for (CsMenuItem element : extraToolBarManager.getToolBar("bar").getMenuItems()) {
	                if (element instanceof CsMenuAction) {
	                    CsMenuAction action = (CsMenuAction) element;
	                    extraToolBarManager.addAction(action.getActionInfo().getTag(), name);
	                } else {
	                    extraToolBarManager.addSeparator(name);
	                }
	            }
	            if(separatorsEnabled && !separatorAfter) {
	            	extraToolBarManager.addSeparator(name);
	            }
        	}
    	}
    	super.setToolBarInternal(name, sourceTBM, scrollable);
    }
    
    @Override
    public void rebuildToolBar() {
    	final CsActionManager actionManager = getActionManager();
    	// With separatorAfter, pass 0 builds the inherited part and pass 1 the extra part. Without
    	// it the order flips. For example, with both parts enabled and separatorAfter false, pass
    	// 0 builds the extra bar and pass 1 calls buildToolBar(true).
    	for (int i = 0; i < 2; i++) {
			if (separatorsEnabled && ((i == 0 && separatorAfter) || i == 1 && !separatorAfter)) {
				super.buildToolBar(i == 1 && extraBarEnabled);
			}
	    	if (extraBarEnabled && ((i == 1 && separatorAfter) || i == 0 && !separatorAfter)) {
	    		extraToolBarManager.setViewTags(getModelTag(), getFormTag());
				CsMenu tb = extraToolBarManager.getToolBar(getToolBarName());
				tb.setToolbarWidgetTag(getTag());
	        	tb.setToolbarPathTag(getPathTag());
	        	builder.build(null, tb, actionManager, i == 1 && separatorsEnabled, true);
	    	}
    	}
    }
    
    @Override
    public CsToolBarManager getToolBarManager() {
        return extraToolBarManager;
    }
    
    @Override
    public CsToolBarManager getToolBarManager2() {
        // Returns null when separators are disabled, because the inherited part is then never
        // built.
        if (!separatorsEnabled) return null;
        return super.getToolBarManager2();
    }
    
    @Override
    public boolean isExtraToolBarVisible() {
        return extraBarEnabled && separatorAfter;
    }
    
    private CsToolBarManager extraToolBarManager = null;
    
	private boolean separatorsEnabled;
	private boolean extraBarEnabled;
	protected boolean separatorAfter;

}

package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkContainer;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public abstract class SWTContainer extends SWTWidget implements ITkContainer {
	/**
	 * Runs on every child added after it is registered; recursive ones are also copied into child
	 * containers and so reach deeper descendants added later. Children already present are not
	 * touched.
	 */
	public abstract static class ChildInitialization{
		private boolean isRecursive;
	
		public ChildInitialization(boolean isRecursive){
			this.isRecursive = isRecursive;
		}

		public final boolean isRecursive() {
			return isRecursive;
		}
		
		public abstract void apply(SWTWidget child, SWTContainer parent);
	}

	private List<ChildInitialization> initializations = new ArrayList<ChildInitialization>(2);
	private SWTBgImgHandler bgImageHandler = null;

	public SWTContainer() {
		super();
	}

	protected final void addChild(SWTWidget child) {        
        // onAddChild runs first, so the child's control exists before the initializations are
        // applied.
        onAddChild(child);         
        for(ChildInitialization ci: initializations){
        	 ci.apply(child, this);
        	 if(child instanceof SWTContainer && ci.isRecursive()){
        		 ((SWTContainer)child).addInitialization(ci);
        	 }
        }        
	}

	public void setBackgroundImage(CsIcon image, CsContainer.BgImageHorizontalMode hMode, CsContainer.BgImageVerticalMode vMode) {
		if(bgImageHandler == null){
			// Created on the first call and reused by later calls.
			bgImageHandler = WidgetProxy.getWidgetProxy().createBackgroundImageHandler(getControl(), getComposite(), resourceManager);
		}
		bgImageHandler.setImage(image, hMode, vMode);
	}
	
	protected abstract void onAddChild(SWTWidget child);

	protected final void removeChild(SWTWidget child) {
		// Nothing is done once this container's control is disposed.
		if (!getControl().isDisposed()) {
			onRemoveChild(child);
		}
	}

	protected abstract void onRemoveChild(SWTWidget child);
	
	public final void moveAbove(ITkWidget newAboveItem, ITkWidget aboveItem){
		moveAboveControl((SWTWidget)newAboveItem, (SWTWidget)aboveItem);
	}
	
	protected void moveAboveControl(SWTWidget newAboveItem, SWTWidget aboveItem){
		newAboveItem.getControl().moveAbove(aboveItem.getControl());
	}
	
	public void addInitialization(ChildInitialization ci){
		this.initializations.add(ci);
	}
	
	@Override
	public boolean isLayoutDeferred(){
		return this.getComposite().isLayoutDeferred();
	}
	
	@Override
	public void setLayoutDeferred(boolean enable){
		this.getComposite().setLayoutDeferred(enable);
	}
	
	public void relayout(){
		getComposite().layout(true, true);
	}

	/**
	 * Subclasses override this when children live in an inner composite, as SWTCheckBorderPanel
	 * does.
	 */
	protected Composite getComposite() {
		return (Composite) getControl();
	}

	/**
	 * Interface implemented by handlers which display a background image
	 * on a container.
	 */
	public static interface SWTBgImgHandler {

		/**
		 * Sets the image to be displayed.
		 * @param hMode Horizontal alignment mode.
		 * @param vMode Vertical alignment mode.
		 */
		public void setImage(CsIcon image, CsContainer.BgImageHorizontalMode hMode, CsContainer.BgImageVerticalMode vMode);
	}
}

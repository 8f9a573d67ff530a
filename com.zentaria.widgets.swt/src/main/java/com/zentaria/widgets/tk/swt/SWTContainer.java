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

	protected void addChild(SWTWidget child) {        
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
	
	protected void onAddChild(SWTWidget child) {
		child.initControl(getBody2());
	}

	protected final void removeChild(SWTWidget child) {
		// Nothing is done once this container's control is disposed.
		if (!getControl().isDisposed()) {
			onRemoveChild(child);
		}
	}

	protected void onRemoveChild(SWTWidget child) {
		onChildRemoved(child);
	}

	protected void onChildRemoved(SWTWidget child) {
	}
	
	public final void moveAbove(ITkWidget newAboveItem, ITkWidget aboveItem){
		moveChildAbove((SWTWidget)newAboveItem, (SWTWidget)aboveItem);
	}
	
	protected void moveChildAbove(SWTWidget child, SWTWidget childAbove) {
		moveAboveControl(child, childAbove);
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
	 * The composite that holds the children; an inner one where the container has a frame.
	 */
	protected Composite getBody2() {
		return getContentComposite();
	}

	protected Composite getContentComposite() {
		return getComposite();
	}

	/**
	 * Makes the child's control inside this container; used by SWTWidget.addToContainer.
	 */
	void createChildControl(SWTWidget child) {
		addChild(child);
	}

	void removeChildControl(SWTWidget child) {
		removeChild(child);
	}

	public void updateLayout() {
		relayout();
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

	// The members below complete the toolkit-neutral container interface on top of the members
	// above. Suspending updates defers the layout of the composite.

	@Override
	public void setBgImage(CsIcon bgIcon, CsContainer.BgImageHorizontalMode bgHorizontalMode,
			CsContainer.BgImageVerticalMode bgVerticalMode) {
		setBackgroundImage(bgIcon, bgHorizontalMode, bgVerticalMode);
	}

	@Override
	public void setUpdateSuspended(boolean suspended) {
		setLayoutDeferred(suspended);
	}

	@Override
	public boolean isUpdateSuspended() {
		return isLayoutDeferred();
	}

	@Override
	public void setUpdatesSuspended(Boolean suspended) {
		setLayoutDeferred(suspended.booleanValue());
	}

	@Override
	public boolean isUpdatesSuspended() {
		return isLayoutDeferred();
	}

	@Override
	public void refreshLayout() {
		relayout();
	}

	/**
	 * Moves the widget in front of the reference widget in the order of the children.
	 */
	@Override
	public void moveWidgetBefore(ITkWidget widget, ITkWidget reference) {
		moveAbove(widget, reference);
	}
}

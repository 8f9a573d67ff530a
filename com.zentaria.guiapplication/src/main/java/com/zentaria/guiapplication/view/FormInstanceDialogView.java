/*
 * Dialog view for a form instance that wraps its lifecycle steps in pushes and pops of the model
 * data of the form's application feature. openWindow pushes and counts in pushedModelData, and
 * openDialog pops only while that count is positive, so the pops never exceed the pushes. preShow
 * pushes and registers the view as an application command, and finishShow pops. Commands run with
 * hideDialog push before execution and pop afterwards when retval is true. onHide and onKill push
 * around the parent call, pop, and then delete the form instance.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.propwidgets.IPropertyContext;

/**
 * Dialog view showing a form instance. The model data of the form's
 * application feature is pushed while the view runs its actions.
 */
public class FormInstanceDialogView extends ApplicationDialogViewInfo {

	public FormInstanceDialogView(String title, PropFeature propFeature) {
		super(title, propFeature);
	}
	
	@Override
	public void preInit() {
		// Push the form instance
		try {
			// The push lets super.preInit run with the app feature's data; the finally pops even
			// when preInit throws.
			this.openWindow();
			super.preInit();
		} finally {
			this.openDialog();
		}
	}
	

	@Override
	public void preCommandExecute(boolean hideDialog) {
		super.preCommandExecute(hideDialog);
		
		if (hideDialog) {
			this.openWindow();
			this.registerOverrideActions();
		}
	}
	
	@Override
	public void postCommandExecute(boolean retval) {
		super.postCommandExecute(retval);
		if (retval) {
			this.openDialog();
			this.registerOverrideActions();
		}
	}
	
	private void registerOverrideActions() {
		// The command stack is refreshed only for forms of type ADDIN_FORM_INSTANCE.
		if (AppOperationID.ADDIN_FORM_INSTANCE.isOfType(this.unregisterHandlers())){		
			((MphDesktopWindow) this.getDesktop()).getCommandStack().refresh(); 
		}		
	}
	
	@Override
	public void preShow() {
		// This push stays in place until finishShow pops it.
		this.openWindow();
		
		Model model = ((MphDesktopWindow) this.getDesktop()).getModel();
		// removeFormInstance takes this registration away again on hide or kill.
		model.getApplicationCommandManager().addApplicationCommand(this);
		
		AppFeature appFeature = this.unregisterHandlers().getAppFeature();
		// Local properties are initialised before copies of the app feature's views are made into
		// the model's view list.
		appFeature.view().initLocalProperties();
		ApplicationUtil.createViewCopies((ViewList) appFeature.view(), model.view());
		
		super.preShow();
	}
	
	@Override
	protected void finishShow() {
		super.finishShow();
		this.openDialog();
	}
	
	/**
	 * Returns the properties entity cast to FormFeature, or null when there are no properties; an
	 * entity of another type fails the cast.
	 */
	private FormFeature unregisterHandlers() {
		IPropertyContext properties = this.getProperties(); 
		if (properties != null) {
			return (FormFeature) properties.getEntityProperties().getEntity();
		} 
		
		return null;
	}
	

	/** Pushes made by openWindow that openDialog has not popped yet. */
	private int pushedModelData = 0;

	/**
	 * The push is skipped when there is no desktop or no form feature, and openDialog pops only
	 * what openWindow pushed.
	 */
	private void openWindow() {
		MphDesktopWindow desktop = (MphDesktopWindow) this.getDesktop();
		FormFeature formInstance = this.unregisterHandlers();
		if (desktop != null && formInstance != null) {
			desktop.getModel().pushModelData(this.unregisterHandlers().getAppFeature(), this);
			// Counted only when the push happened; with no desktop the count stays at 0 and the
			// matching openDialog pops nothing.
			pushedModelData++;
		}
	}
	
	
	/**
	 * Each call pops at most one level: a count of 1 becomes 0 with one popModelData, and at 0
	 * nothing happens.
	 */
	private void openDialog() {
		if (pushedModelData > 0) {
			pushedModelData--;
			((MphDesktopWindow) this.getDesktop()).getModel().popModelData(this);
		}
		
	}
	
	@Override
	public void onKill() {
		try {
			this.openWindow();
			super.onKill();
		} finally {
			this.openDialog();
			// Runs after the pop and inside finally, so the form is deleted even when the parent
			// call throws.
			this.removeFormInstance();
		}
	}
	
	
	@Override
	public void onHide() {
		try {
			this.openWindow();
			super.onHide();
		} finally {
			this.openDialog();
			this.removeFormInstance();
		}
	}
	

	@Override
	public boolean isFakeModal() {
		return true;
	}
	
	private void removeFormInstance() {
		MphDesktopWindow desktop = (MphDesktopWindow) this.getDesktop();
		FormFeature formInstance = this.unregisterHandlers();
		
		if (desktop != null) {
			Model model = desktop.getModel();
			model.getApplicationCommandManager().removeApplicationCommand(this);
			if (formInstance != null) {
				try {
					// History is disabled so the form removal is not recorded; the finally turns
					// it back on even if remove fails.
					model.hist().disable();
					model.form().remove(formInstance.getTag());
				} finally {
					model.hist().enable();
				}
			}
		}
	}
	
	@Override
	public AppFeature getAppFeature() {
		// Null when there are no properties to read the form feature from.
		if (this.unregisterHandlers() != null){
			return this.unregisterHandlers().getAppFeature();
		} 
		return null;
	}
}

/*
 * Supplies the application builder's views through two interfaces. As a view info provider, it
 * returns a create-form wizard pane when asked for the model wizard pane whose tag equals propTag.
 * As a view factory, it builds one of the three views named by the ids that supportedViews lists.
 * Feature groups come back as null, and initialize does nothing.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.viewfactory.ViewFactory;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.view.ApplicationLivePreviewViewInfo;
import com.zentaria.guiapplication.view.EmptyApplicationView;
import com.zentaria.guiapplication.wizard.ApplicationWizardCreateFormPane;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo.Pane;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo.Template;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IViewInfoProvider;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.widgets.CsContentPanel;

public class ApplicationBuilderViewInfoProvider implements ViewFactory, IViewInfoProvider {

	@Override
	 public FeatureGroup[] getFeatureGroups(ContextInfo ctxinfo, FeatureViewID ID) {
		return null;
	  }

	  @Override
	 public FeatureViewInfo getViewInfo(ContextInfo ctxinfo, FeatureViewID viewID, String propTag, String componentCodeName, FeatureGroup[] featureGroups) {		 
		  // Only MODELWIZARDPANE is handled. Any other view id, a propTag that matches no pane
		  // tag, or a matching pane other than CREATE_FORM all fall through to the final null.
		  switch (viewID) {
		  case MODELWIZARDPANE: {
		  Template template = null;
	      // When the context is not a Template, template stays null and the pane is still built
	      // with null.
	      if(ctxinfo.getContext() instanceof Template) {
	        template = (Template) ctxinfo.getContext();
	      }
	      
	      // The pane is found by comparing each pane's tag string with propTag, since propTag
	      // carries the tag rather than the enum constant's name.
	      for (Pane pane : Pane.values()) {
	        if (pane.getTag().equals(propTag)) {
	          switch(pane) {
	          case CREATE_FORM:
	            return new ApplicationWizardCreateFormPane(template);
	          }
	        }
	      }
		  }
		  }
		  return null;
	  }

	  @Override
	 public void initialize(ContextInfo ctxinfo, FeatureViewInfo info, FeatureViewID ID, PropertyHandler handler) {
	  }

	 @Override
	 public String[] supportedViews() {
	  return new String[] {"application_live_preview", "empty_application_view", "editor_templates"};
	 }

	 @Override
	 public ViewDescriptor createView(String viewID, DesktopWindow window) {
	     if ("application_live_preview".equals(viewID)) {
	         return new ApplicationLivePreviewViewInfo();
	     }
	     if ("empty_application_view".equals(viewID))
	     {
	    	return new EmptyApplicationView();
	     }
	     if ("editor_templates".equals(viewID))
	     {
	    	// The templates' tool bar over the tree of the model's nodes whose actions it runs.
	    	EditorTemplatesTree templates = new EditorTemplatesTree(window);
	    	// The panel name is derived from the id, so "editor_templates" gives
	    	// "editor_templates_panel".
	    	CsContentPanel panel = new CsContentPanel(viewID + "_panel");
	    	// The tool bar widget goes in at (0, 0) and the tree's content panel at (1, 0).
	    	panel.addWidget(templates.createTemplateWidget(), 0, 0);
	    	panel.addWidget(templates.getContentPanel(), 1, 0);
	    	// The anonymous descriptor keeps the panel and the tree, and each call to readValues
	    	// refreshes the tree so the view shows the current model nodes.
	    	return new ViewDescriptor(viewID, viewID, "Editor_templates") {
	    		public CsContentPanel getContentPanel() {
	    			return panel;
	    		}

	    		public void readValues() {
	    			templates.refresh();
	    		}
	    	};
	     }
		// An id that is not in supportedViews yields null.
		return null;
	 }

}

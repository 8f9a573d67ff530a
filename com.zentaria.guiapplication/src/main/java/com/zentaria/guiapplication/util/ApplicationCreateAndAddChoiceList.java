/*
 * Creates a new choice list in the model and links it to the selected feature. GLOBAL places the
 * list under the model's application builder feature; LOCAL places it under the FORM feature found
 * from the selected feature's parent. doAction opens a choice-list argument dialog, reused if one
 * is registered, holding an empty two-column string matrix. On apply, a model command run on the
 * command stack creates a valid-values feature with the entered matrix and appends its path to the
 * selected feature's allowedValues.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.ArgumentValue;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.views.AbstractArgumentDialog;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class ApplicationCreateAndAddChoiceList extends MphContextAction {

	/**
	 * This id is also GLOBAL's tag, so the constant and the enum stay in step.
	 */
	public static final String ADD_CHOICE_LIST_ID = "application_add_new_choice_list";
	private final Type type;
	
	/**
	 * Each type fixes the action's tag, description key and icon, and doAction uses it to pick the
	 * target list and the dialog description.
	 */
	public enum Type {
		GLOBAL(ADD_CHOICE_LIST_ID, "Add_new_choice_list", "app_add_new_choice_list.png"), 
		LOCAL("application_add_new_local_choice_list",  "Add_new_form_choice_list", "app_add_new_local_choice_list.png");
		
		final String tag, description, icon;
		Type(final String tag, final String description, final String icon) {
			this.tag = tag;
			this.description = description;
			this.icon = icon;
		}
		
		public String getTag() {
			return tag;
		}
	}
	
	
	public ApplicationCreateAndAddChoiceList(final Type type) {
		  super(type.getTag(), type.description, new CsIcon(type.icon));
		  this.type = type;
	}
	
	@Override
	protected UndoType getUndoType() {
	    // The change is run as a command on the model window's command stack, which is what makes
	    // it undoable.
	    return UndoType.UNDOABLE;
	}
	
	@Override
	protected void doAction() {
	   // The selected entity is cast to PropFeature, so any other selection throws
	   // ClassCastException here.
	   final PropFeature propFeature = (PropFeature)getSelectedEntity();

	   // Models of any other type leave the action without effect.
	   if (getModel().getModelType() == ModelType.MODEL) {
	      final Model model = this.getModel();
	      final PropFeatureList list; 
	      if(type == Type.GLOBAL) {
	    	  	list = (PropFeatureList)model.appBuilderFeature();
	      } else {
	    	  	// For LOCAL, the search starts at the selected feature's parent and takes the
	    	  	// feature of the matching FORM entry as the list.
	    	  	list = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(propFeature), new IOperationID[]{AppOperationID.FORM}).getFeature();
	      }
	      
	      //create the dialog
	      final ViewManager viewManager = getModelWindow().getViewManager();
	      // The tag is built from the same argument type and 2 that the constructor below
	      // receives, so a dialog created earlier is found again.
	      EditArgumentDialog view = (EditArgumentDialog)viewManager.getView(AbstractArgumentDialog.ArgumentType.CHOICE_LIST.getDialogTag("edit_argument_dialog", 2));
	      if (view == null) {
	         view = new EditArgumentDialog(AbstractArgumentDialog.ArgumentType.CHOICE_LIST, 2);
	      }

	      // The apply action later reads the matrix from this same content object that the dialog
	      // is given.
	      final ArgumentValue content = new ArgumentValue(Property.PropertyType.STRING_MATRIX, "List_content", 2, "", null);
	      view.setDescription(type == Type.GLOBAL ? "Choice_list" : "Form_choice_list");
	      view.setValues(content);
	 	  // The dialog's own apply operation is registered ahead of the command.
	 	  view.addApplyOperation(view);
	 	  view.addApplyOperation(new ApplyAction() {
			
			@Override
			public void apply() {
				final ModelCommand command = new ModelCommand(ApplicationCreateAndAddChoiceList.this.getModelWindow().getModel()) {
					
					@Override
					public void perform() {
						final AppOperationID op = AppOperationID.VALID_VALUES;
						// uniquetag derives the tag from the operation's short name, so repeated
						// additions get distinct tags.
						final PropFeature feature = list.create(list.uniquetag(op.shortName()), op.id());
						feature.set("validValues", content.getStringMatrix());
						// The current length is used as the index, so the new path is appended:
						// with 3 allowed values it lands at index 3.
						final int length = propFeature.getStringArray("allowedValues").length;
						propFeature.setIndex("allowedValues", ModelEntityUtil.getEntityPath(feature), length);
						
					}
				};
				ApplicationCreateAndAddChoiceList.this.getModelWindow().getCommandStack().execute(command);
			}
		});
	      
	      // The dialog is shown asynchronously, so doAction returns before any apply, and the
	      // final list, propFeature and content are captured for later use.
	      viewManager.showDialogAsync(view);
	      
	   }
	}
	
}

/*
 * Builds a study-step form that starts with a form option box, then a card group holding a
 * frequency panel and, when the study step yields equations, a study feature selector panel, then
 * the equation view. Subclasses can adjust the option box through addControls and replace the
 * frequency panel through addFrequencyPanel. Activation and deactivation reuse the StudyStepView
 * handlers, so this view joins or leaves the GUI model's show-expand listeners.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.CardGroupView;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.ContainerPanel;
import com.zentaria.guiappl.view.EquationView;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.guiappl.view.StudyFeatureSelector;

public class FrequencyView extends StudyStepView
{
	@Override
	protected final void buildView(ApplFeatureViewInfo viewInfo)
	{
		int index = 0;

		// Setup form option
		ComboBoxView formControl = new ComboBoxView(viewInfo, VariableDB.ApiRes.j.name());
		// Runs before the box is placed, so a subclass can adjust it; the default does nothing.
		addControls(formControl);

		index = panel.addField(VariableDB.ApiRes.j.name(), index, formControl, createModelListener().setDimension(0));
		
		// Card group for form options
		CardGroupView cardGroup = new CardGroupView("form_cardpanel", viewInfo, panel.getLayoutGroup());
		index = addFrequencyPanel(viewInfo, cardGroup, index);

		// Check for study step feature
		boolean isFeatureVisible = isFeatureVisible(viewInfo);
		
		// isFeatureVisible calls getNames, so the selector panel and the equation view are added
		// only when the selected study feature has a stored result with at least one equation.
		if(isFeatureVisible)
		{				
			// Create panel for feature form...
			ContainerPanel studyStepPanel = new ContainerPanel("study_step_panel", viewInfo);
			studyStepPanel.addField(VariableDB.ApiRes.bh.name(), 0, new StudyFeatureSelector(viewInfo, VariableDB.ApiRes.bh.name()), createModelListener().setDimension(0));
			cardGroup.addPanel(VariableDB.ApiRes.bi.name(), studyStepPanel);
		}
		
		index = panel.addComponent(cardGroup, index);

		// Add equation after card group
		if(isFeatureVisible)
		{		
			// Form equation
			panel.addComponent(new EquationView(viewInfo, this.getFeatureName(), this), index);	
		}
	}

	protected void addControls(ComboBoxView formControl)
	{
	}

	protected int addFrequencyPanel(ApplFeatureViewInfo viewInfo, CardGroupView cardGroup, int index)
	{
		ContainerPanel frequencyPanel;

		frequencyPanel = new ContainerPanel("freq_panel", viewInfo);

		// Frequency text
		int fieldIndex = frequencyPanel.addField(VariableDB.ApiVar.g.name() + VariableDB.ApiRes.e.name(), 0, new ComboBoxView(viewInfo, VariableDB.ApiVar.g.name() + VariableDB.ApiRes.e.name()),
				createModelListener().hideFirst().setDimension(0));
		
		// Frequency symbolic expression
		frequencyPanel.addVariable(VariableDB.ApiVar.g, fieldIndex, createModelListener().hideFirst().hideThird());
		
		cardGroup.addPanel(VariableDB.ApiVar.g.name() + VariableDB.ApiRes.e.name(), frequencyPanel);
		
		// Returns the index unchanged, because the frequency panel lives inside the card group
		// rather than the main panel; buildView places the card group itself afterwards.
		return index;
	}

	@Override
	protected void onActivated(ModelDataAccess access) 
	{
		this.onFeatureChange(this.viewInfo, this);
	}
	
	@Override
	protected void onDeactivated(ModelDataAccess access) 
	{
		this.onFeatureRemove(this.viewInfo, this);
	}	
}

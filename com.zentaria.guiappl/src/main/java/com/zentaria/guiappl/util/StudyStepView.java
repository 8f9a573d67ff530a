/*
 * Shows a study feature selector inside a card group, followed by an equation view that this class
 * feeds with the equations stored for the selected study feature. getNames parses the selector
 * value, looks up the study and feature in the model and returns the result's equation strings, or
 * an empty array. Because the view registers itself as its own feature listener, it joins or
 * leaves the GUI model's show-expand listeners, and handleEvent then applies expand or collapse of
 * the equations on the SWT display thread.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.CardGroupView;
import com.zentaria.guiappl.view.ContainerPanel;
import com.zentaria.guiappl.view.EquationView;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.FeatureViewListener;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.guiappl.view.ShowExpandBinding;
import com.zentaria.guiappl.view.StudyFeatureSelector;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.util.IShowExpandListener;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.physics.util.PhysicsDB;

import org.eclipse.swt.widgets.Display;

public class StudyStepView extends FeatureViewBase implements NamesProvider, FeatureViewListener, IShowExpandListener
{
	public StudyStepView()
	{
		super(PhysicsDB.Res.L.name(), PhysicsDB.Res.L.descr(), ShowExpandType.EXPAND_EQUATIONS.getValue());
		this.addListener(new ShowExpandBinding(ShowExpandType.SHOW_EQUATIONS));
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo)
	{
		int index = 0;

		// Card group for form options
		CardGroupView cardGroup = new CardGroupView("form_cardpanel", viewInfo, panel.getLayoutGroup());

		// Create panel for feature form...
		ContainerPanel studyStepPanel = new ContainerPanel("study_step_panel", viewInfo);
		studyStepPanel.addField(VariableDB.ApiRes.bh.name(), 0, new StudyFeatureSelector(viewInfo, VariableDB.ApiRes.bh.name()), createModelListener().setDimension(0));
		cardGroup.addPanel(VariableDB.ApiRes.bi.name(), studyStepPanel);
		
		index = panel.addComponent(cardGroup, index);

		// Feature equation
		panel.addComponent(new EquationView(viewInfo, this.getFeatureName(), this), index);
		
		// Registering as a feature listener routes feature changes and removals to onFeatureChange
		// and onFeatureRemove, which add this view to or remove it from the show-expand listeners.
		this.addListener(this);
	}

    public String[] getNames(ModelDataAccess data)
    {
		// Get the study step name ("study/feature")...
		String studyStepName = data.getParamValue2(VariableDB.ApiRes.bh.name()).get();

		StudyFeature studyFeature = null;
		// The value splits at the first slash: "std1/stat/a" gives study "std1" and feature
		// "stat/a". A value with no slash, or one naming a study or feature the model lacks,
		// leaves studyFeature null, and null is still passed to getStudyResult.
		int indexToSlash = studyStepName.indexOf('/');
		if (indexToSlash >= 0)
		{
			String studyName = studyStepName.substring(0, indexToSlash);
			String featureName = studyStepName.substring(indexToSlash + 1);
			
			Model model = data.getApi().getModel();
			if (model.study().index(studyName) >= 0)
			{
				Study study = model.study(studyName);
				if (study.feature().index(featureName) >= 0)
				{
					studyFeature = study.feature(featureName);
				}		
			}
		}

		EquationSet info = data.getStudyResult(studyFeature); 
		
		// A missing result yields an empty array, which makes isFeatureVisible return false.
		if (info != null)
			return info.equationStrings();
		else
			return new String[0];
    }

    @Override
    public void onFeatureChange(ApplFeatureViewInfo info, FeatureViewBase view) 
    {
    	((MphDesktopWindow) info.getDesktop()).getGuiModel().addShowExpandListener(this);
    }

    @Override
    public void onFeatureRemove(ApplFeatureViewInfo info, FeatureViewBase view) 
    {
    	((MphDesktopWindow) info.getDesktop()).getGuiModel().removeShowExpandListener(this);
    }
    
	public boolean isFeatureVisible(ApplFeatureViewInfo info) 
	{
		String[] names = this.getNames(info.getData());

		if(names.length > 0)
			return true;
		else
			return false;
	}

	public ShowExpandType[] getShowExpandTypes() 
	{
		return new ShowExpandType[] {ShowExpandType.EXPAND_EQUATIONS};
	}

	/**
	 * syncExec blocks the calling thread until applyExpanded has run on the SWT UI thread.
	 */
	public void handleEvent(ShowExpandType type, final boolean expanded) 
	{
		// Need to run in UI (swt) thread...
		Display.getDefault().syncExec(new Runnable() 
		{
			public void run() 
			{
				StudyStepView.this.applyExpanded(expanded);
			}
		});
	}

}

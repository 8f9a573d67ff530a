package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.CardGroupView;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.ContainerPanel;
import com.zentaria.guiappl.view.EquCoeffCell;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ViewOptions;
import com.zentaria.util.methods.StringArrayUtil;

/**
 * Builds the form for a constraint type choice and its equation; each part appears only when the
 * feature's data declares the matching parameter.
 */
public class ConstraintTypeView extends FeatureViewBase
{
	public ConstraintTypeView()
	{
		super(VariableDB.ApiRes.aX.name(), VariableDB.ApiRes.aX.descr());
	}

	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo)
	{
		int index = 0;

		String[] dataNames = viewInfo.getData().getAllParamNames();

		// Constraint type option box, inside a card panel when it can be activated...
		if (StringArrayUtil.contains(dataNames, VariableDB.ApiRes.am.name()))
		{
			ViewOptions options = this.createModelListener();
			
			// When another setting can activate the option box, it sits in a card group so it can
			// be shown or hidden, otherwise it is added as a plain field.
			if(viewInfo.getData().getParamSpec(VariableDB.ApiRes.am.name()).getActivatedBy().length > 0)
			{
				CardGroupView cardGroup = new CardGroupView("constraintType_card", viewInfo, panel.getLayoutGroup());
				// The card group takes the next form position, and the box inside it starts at
				// the first row of its own panel.
				index = panel.addComponent(cardGroup, index);

				// Create panel for feature form...
				ContainerPanel panel = new ContainerPanel("constraintType_panel", viewInfo);
				panel.addField(VariableDB.ApiRes.am.name(), 0, new ComboBoxView(viewInfo, VariableDB.ApiRes.am.name()), options);
				cardGroup.addPanel(VariableDB.ApiRes.am.name(), panel);
			}
			else
			{
				index = panel.addField(VariableDB.ApiRes.am.name(), index, new ComboBoxView(viewInfo, VariableDB.ApiRes.am.name()), options);
			}
		}

		// Equation entry...
		if (StringArrayUtil.contains(dataNames, VariableDB.ApiRes.aj.name()))
		{
			ViewOptions options = this.createModelListener().hideThird();
			// The equation field's returned index is dropped because nothing is added after it.
			panel.addField(VariableDB.ApiRes.aj.name(), index, new EquCoeffCell(viewInfo, VariableDB.ApiRes.aj.name()), options);
		}
	}

	@Override
	protected boolean hasAdvancedPhysics() 
	{
		return true;
	}
	
	
}

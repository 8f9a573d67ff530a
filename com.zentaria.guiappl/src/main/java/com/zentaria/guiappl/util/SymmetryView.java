/*
 * Builds a symmetry form with a variable field, a combo box when the feature has the w parameter,
 * and, in models with more than one space dimension, two card groups per dimension holding an
 * indexed entry and an options box. The row index left after the last component is kept in
 * panelIndex for subclasses.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.CardGroupView;
import com.zentaria.guiappl.view.ComboBoxView;
import com.zentaria.guiappl.view.ContainerPanel;
import com.zentaria.guiappl.view.EquCoeffCell;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ViewOptions;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PhysicsDB;

public class SymmetryView extends FeatureViewBase
{
	protected int panelIndex;
	
	private PhysicsFeature feature;

	public SymmetryView(PhysicsFeature feature)
	{
		super(PhysicsDB.Res.aI.name(), PhysicsDB.Res.aI.descr());
		this.feature = feature;
	}
	
	@Override
	protected void buildView(ApplFeatureViewInfo viewInfo) 
	{
		// Domain panel
		ViewOptions options = this.createModelListener();

		// Each returned index becomes the row of the next component, so the fields stack in the
		// order they are added.
		int index = panel.addVariable(PhysicsDB.Var.r, 0, options.hideFirst());		
		
		if (this.feature.hasParam(PhysicsDB.Var.w.name()))
			index = panel.addField(PhysicsDB.Var.w.name(), index, new ComboBoxView(viewInfo, PhysicsDB.Var.w.name()), this.createModelListener().hideFirst().setDimension(0));
		
		// A model with one space dimension gets no per-dimension cards.
		if (this.feature.getApplmode().getApp().getSDimMax() > 1 ) 
		{
			// Multidim symmetry parameters
			for (int i = 0; i < this.feature.getApplmode().getApp().getSDimMax(); i++)
			{
				// Card with on/off options
				CardGroupView cardGroup = new CardGroupView("symmetrycheck_cardpanel" + i, viewInfo, panel.getLayoutGroup());
				
				// Panel with entry field
				ContainerPanel entryPanel = new ContainerPanel("symmetry_panel" + i, viewInfo);
				entryPanel.addIndexedField(PhysicsDB.Res.aJ.name() + i, i, 0, new EquCoeffCell(viewInfo, PhysicsDB.Res.aJ.name() + i, 0), this.createModelListener().setDimension(0).hideThird().hideSecond());
				cardGroup.addPanel(PhysicsDB.Res.aJ.name() + i, entryPanel);
				
				index = panel.addComponent(cardGroup, index);
				
				// Card for symmetry options
				CardGroupView optionsCardGroup = new CardGroupView("symmetryoptions_cardpanel" + i, viewInfo, panel.getLayoutGroup());
				
				// Panel with entry for symmetry options
				ContainerPanel optionsPanel = new ContainerPanel("symmetryoptions_panel" + i, viewInfo);
				optionsPanel.addField(PhysicsDB.Res.aK.name() + i, 0, new ComboBoxView(viewInfo, PhysicsDB.Res.aK.name() + i), this.createModelListener().hideFirst().setDimension(0));
				optionsCardGroup.addPanel(PhysicsDB.Res.aK.name() + i, optionsPanel);
				
				index = panel.addComponent(optionsCardGroup, index);
				
				// In an axisymmetric model the loop stops after the first pass, so only aJ0 and
				// aK0 are added.
				if ( this.feature.getApplmode().getApp().isAxisymmetric() )
				{
					break;
				}
			}
		}

		panelIndex = index;
	}

}

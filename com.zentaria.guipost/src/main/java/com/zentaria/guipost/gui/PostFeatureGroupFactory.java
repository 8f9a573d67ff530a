/*
 * Turns the layout blocks of a results feature into the property sections shown for it.
 * createFeatureGroups walks the blocks in order and dispatches on block type to one builder per
 * kind: particle forces, player, plot group, hidden plot, selection domain, table display, or the
 * default builder. Most builders read the feature operation's property set and lay out the
 * properties the block names in a panel named "thepanel_" plus the block name. Plot and table
 * sections also pass that panel to registerPanel. The result keeps block order, minus hidden
 * selection blocks.
 */
package com.zentaria.guipost.gui;

import com.zentaria.core.block.BlockBase;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.ExpressionParamField;
import com.zentaria.guimph.prop.ExpressionQuickMenu;
import com.zentaria.guimph.prop.FeatureGroupFactory;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.guimph.views.DomainGroupInfo;
import com.zentaria.guimph.views.SelectionEntityDomainFeatureGroup;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.IPropExpressionInfo;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.SelectionBlock;
import com.zentaria.post.PostBlock;
import com.zentaria.post.plot.PlotBlocks3;
import com.zentaria.propwidgets.PropCardPanel;
import com.zentaria.propwidgets.PropLabel;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;

/**
 * FeatureGroupFactory for the features in post module
 *
 */
public class PostFeatureGroupFactory extends FeatureGroupFactory {

	/**
	 * Returns one group per block except hidden Selection blocks, so the array can be shorter than
	 * blocks; an empty blocks array gives an empty array.
	 */
	public static FeatureGroup[] createFeatureGroups(PostBlock[] blocks, PropFeature feature) {
		ArrayList temp = new ArrayList(blocks.length);
		for (int i = 0; i < blocks.length; ++i) {
			switch (blocks[i].getBlockType()) {
			case ParticleMotion: {
				FeatureGroup fg = createParticleGroup((PlotBlocks3.ParticleMotion)blocks[i], feature);
				temp.add(fg);
				break;
			}
			case Player: {
				FeatureGroup fg = createPlayerGroup(blocks[i], feature);
				temp.add(fg);
				break;
			}
			case PlotGroupInteractive: {
				FeatureGroup fg = createPlotGroup((BlockBase)blocks[i], feature);
				temp.add(fg);
				break;
			}
			case PlotInteractive:	{
				FeatureGroup fg = createHiddenPlotGroup((BlockBase)blocks[i], feature);
				temp.add(fg);
				break;
			}
			case Selection:
				// Hidden domain blocks are skipped entirely rather than built and made invisible,
				// unlike PlotInteractive.
				if (!((SelectionBlock)blocks[i]).isHidden()) {
					FeatureGroup fg = createDomainGroup(((SelectionBlock)blocks[i]), feature);
					temp.add(fg);
				}
				break;
			case TableDisplay: {
				FeatureGroup fg = createTableGroup((BlockBase)blocks[i], feature);
				temp.add(fg);
				break;
			}
			default: {
				// Any block type without its own case gets the default group built from the
				// operation's full property set.
				FeatureGroup fg = createDefaultGroup(blocks[i], feature.getOperation().getPropSet(), feature);
				temp.add(fg);
				break;
			}
			}
		}
		
		// The zero-length typed array makes toArray return a FeatureGroup[] sized to the list,
		// which the cast on this raw list needs.
		return (FeatureGroup[]) temp.toArray(new FeatureGroup[0]);
	}
	
	/**
	 * Creates the domain selection group for the block.
	 * 
	 * @param domain
	 *            The domain block
	 * @param feature The PropFeature
	 */
	private static FeatureGroup createDomainGroup(SelectionBlock domain, PropFeature feature) {
		// The -1 is passed unchanged to DomainGroupInfo; the selection is resolved against this
		// feature.
		DomainGroupInfo groupBase = new DomainGroupInfo(domain.getName(),
				-1, domain.createSelectionFilter(feature));
		// Collapse state and title are copied onto the info before a feature group is built around
		// it.
		if (domain.isCollapsed()) {
			groupBase.collapse();
		}
		groupBase.setTitle(domain.getTitle());
		SelectionEntityDomainFeatureGroup fg;
		// Only custom-filter blocks get a plot domain group, and among those only streamline
		// features get the streamline variant; all other blocks get the plain post domain group.
		if (domain.isCustomFilter()) {
			String id = PostOperationID.STREAMLINE.toString();
			String foid = feature.getOperationID();
			if (id.equals(foid))
				fg = new PostPlotStreamlineDomainFeatureGroup(groupBase);
			else
				fg = new PostPlotDomainFeatureGroup(groupBase);
		} else {
			fg = new PostDomainFeatureGroup(groupBase);
		}
		return fg;
	}
	
	
	/**
	 * Builds the fx, fy and fz force fields for particle motion. All three share one quick menu
	 * and the expression info taken from the fx property, so they offer the same expression
	 * choices. For dimension 3, fz is an ordinary row. Otherwise fz sits on card "three" of a card
	 * panel whose card "two" is empty.
	 */
	private static FeatureGroup createParticleGroup(PlotBlocks3.ParticleMotion particle, PropFeature feature) {
		PropertySet propSet = feature.getOperation().getPropSet();
		Property fxProp = feature.getOperation().getPropSet().getFromAllProperty("fx");
		// Make the quickies, fx, fy, fz.
		IPropExpressionInfo propExpressionInfo = 
			(IPropExpressionInfo)fxProp.getAnnotations().getExpressionInfo();
		ExpressionQuickMenu epQuickies = new ExpressionQuickMenu(propExpressionInfo, ExpressionInfo.ExprType.PARTICLE);

		final String PARTICLE_THEPANEL_NAME = "thepanel_" + particle.getName();
		PropPanel thePanel = new PropPanel(PARTICLE_THEPANEL_NAME);
		// Build the panel
		PropPanel temp1;
		// currentRow rises after each placement, so rows stack in the order added. For dimension 3
		// that gives rows 0 to 6: fx label, fx, fy label, fy, fz label, fz, properties panel.
		// Otherwise rows 0 to 5, with the card panel at row 4.
		int currentRow = 0;
		// The array has one entry, 0 by Java's default, so column 0 is the only grow column named.
		thePanel.setGrowColumns(new int[1]);

		temp1 = new PropPanel("");
		temp1.makeNested();
		temp1.addAt(new PropLabel("fx"), 0, 0);
		temp1.setColumnSpan(1);
		temp1.setIndent(0);
		temp1.setFill(6);
		thePanel.addAt(temp1, currentRow++, 0);
		
		ExpressionParamField PropFeatureParam1 =
				new ExpressionParamField("fx", fxProp.getAnnotations().getWidgetType());
		PropFeatureParam1.setQuickMenu(epQuickies);
		PropFeatureParam1.setExpressionInfo(propExpressionInfo);
		thePanel.addAt(PropFeatureParam1, currentRow++, 0);

		thePanel.addAt(new PropLabel("fy"), currentRow++, 0);
		ExpressionParamField PropFeatureParam2 =
				new ExpressionParamField("fy", fxProp.getAnnotations().getWidgetType());
		PropFeatureParam2.setQuickMenu(epQuickies);
		PropFeatureParam2.setExpressionInfo(propExpressionInfo);
		thePanel.addAt(PropFeatureParam2, currentRow++, 0);
		
		if (particle.getDimension()==3) {
			thePanel.addAt(new PropLabel("fz"), currentRow++, 0);
			ExpressionParamField PropFeatureParam3 = new ExpressionParamField("fz", fxProp.getAnnotations().getWidgetType());
			PropFeatureParam3.setQuickMenu(epQuickies);
			PropFeatureParam3.setExpressionInfo(propExpressionInfo);
			thePanel.addAt(PropFeatureParam3, currentRow++, 0);
		} else {
			PropCardPanel container = new PropCardPanel("fcomponents"); //$NON-NLS-1$
			temp1 = new PropPanel("");
			temp1.makeNested();
			container.addCard("two", temp1); //$NON-NLS-1$
			temp1 = new PropPanel("");
			temp1.makeNested();
			temp1.setGrowColumns(new int[1]);
			temp1.addAt(new PropLabel("fz"), 0, 0);
			ExpressionParamField PropFeatureParam3 = new ExpressionParamField("fz", fxProp.getAnnotations().getWidgetType());
			PropFeatureParam3.setQuickMenu(epQuickies);
			PropFeatureParam3.setExpressionInfo(propExpressionInfo);

			// Inside the fz card, the label is at row 0 and the field at row 1 of the nested
			// panel.
			temp1.addAt(PropFeatureParam3, 1, 0);
			container.addCard("three", temp1); //$NON-NLS-1$

			thePanel.addAt(container, currentRow++, 0);
		}
		
		temp1 = new PropPanel("");
		temp1.makeNested();
		// Only the descr and constactive properties are added here, below the force rows.
		PropPanelBuilder.addProperties(
				temp1, 
				propSet, 
				new String[] {
						"descr", "constactive"
				}, particle.isOneCol());
		thePanel.addAt(temp1, currentRow++, 0);

		FeatureGroup figureGroup = new FeatureGroup(particle.getName(),
				particle.getTitle(),
				thePanel, true, particle.isDefaultExpanded());
		// Add the quickies menu
		CsActionManager actionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.SECTION, figureGroup
				.getContentPanel().getTag()));
		CsMenuManager menuManager = new CsMenuManager();
		menuManager.addMenu("sectionbar", "Section toolbar", null, null, 4, true, null); //$NON-NLS-1$ //$NON-NLS-2$
		epQuickies.addActions(menuManager, actionManager);
		
		figureGroup.setSectionToolBar(menuManager, actionManager);
		return figureGroup;
	}
	
	/**
	 * Lays out properties the same way as createPlotGroup, but wraps them in a PlayerFeatureGroup
	 * and does not call registerPanel.
	 */
	private static FeatureGroup createPlayerGroup(PostBlock dsGroup, PropFeature feature) {
		PropertySet propSet = feature.getOperation().getPropSet();
		String[] propNames = dsGroup.getPropNames(feature);
		String thepanelName = "thepanel_" + dsGroup.getName(); //$NON-NLS-1$
		PropPanel thePanel = new PropPanel(thepanelName);
		PropPanelBuilder.addProperties(
				thePanel, 
				propSet, 
				propNames, dsGroup.isOneCol());
		FeatureGroup figureGroup = new PlayerFeatureGroup(dsGroup.getName(),
				dsGroup.getTitle(),
				thePanel, true, dsGroup.isDefaultExpanded());
		return figureGroup;
	}
	
	/**
	 * Creates the plot group.
	 * 
	 * @param dsGroup
	 *            The block.
	 * @param feature The PropFeature
	 */
	protected static FeatureGroup createPlotGroup(BlockBase dsGroup, PropFeature feature) {
		PropertySet propSet = feature.getOperation().getPropSet();
		String[] propNames = dsGroup.getPropNames(feature);
		String thepanelName = "thepanel_" + dsGroup.getName();
		PropPanel thePanel = new PropPanel(thepanelName);
		PropPanelBuilder.addProperties(
				thePanel, 
				propSet, 
				propNames, dsGroup.isOneCol());
		FeatureGroup figureGroup = new PlotGroupFeatureGroup(dsGroup.getName(),
				dsGroup.getTitle(),
				thePanel, true, dsGroup.isDefaultExpanded());
		
		registerPanel(thePanel, figureGroup);

		return figureGroup;
	}
	
	/**
	 * Builds and registers a full plot group, then hides it; hidden Selection blocks, by contrast,
	 * produce no group.
	 */
	protected static FeatureGroup createHiddenPlotGroup(BlockBase dsGroup, PropFeature feature) {
		FeatureGroup fg = createPlotGroup(dsGroup, feature);
		fg.setVisible(false);
		return fg;
	}
	
	/**
	 * Like createPlotGroup, except the block also decides whether a symbol column is allowed and
	 * whether the section is expandable, where plot groups always pass true.
	 */
	protected static FeatureGroup createTableGroup(BlockBase tableGroup, PropFeature feature) {
		String[] propNames = tableGroup.getPropNames(feature);
		PropertySet propSet = feature.getOperation().getPropSet();
		String thepanelName = "thepanel_" + tableGroup.getName(); //$NON-NLS-1$
		PropPanel thePanel = new PropPanel(thepanelName);

		PropPanelBuilder.addProperties(
				thePanel, 
				propSet, 
				propNames, tableGroup.isOneCol(), tableGroup.allowSymbolColumn());

		FeatureGroup figureGroup = new TableDisplayFeatureGroup(tableGroup.getName(),
				tableGroup.getTitle(), thePanel, tableGroup.isExpandable(),
				tableGroup.isDefaultExpanded());
		
		registerPanel(thePanel, figureGroup);
		return figureGroup;
	}
}

/*
 * Base for full-window wizard panes that build new application content in the CURRENT template's
 * model. getGrid lays out a left column from the subclass, an action panel, a button panel and a
 * preview area, and the gridBuilding flag switches createActionPanel and createButtonPanel to
 * placeholders once the real panels exist. The preview sits in a card panel that readValues
 * replaces with a fresh card each time values are read. Helpers find, create and prune features in
 * the model's app builder feature list, and per-pane data is looked up by tag, preferring the
 * template-specific key.
 */
package com.zentaria.guiapplication.wizard;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.EntityAction;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo;
import com.zentaria.guimph.modnav.FullWindowWizardPane;
import com.zentaria.guimph.modnav.ModelWizardViewInfo;
import com.zentaria.guimph.modnav.PaneData;
import com.zentaria.guimph.prop.SelectionTreesFactory;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsDivider;
import com.zentaria.widgets.CsFiller;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractApplicationWizardPane extends FullWindowWizardPane implements SelectionTreesFactory.ApplicationProvider {
	
	/**
	 * Pane data holding a key and a string option map; clear drops both so the next getOptions
	 * starts with an empty map.
	 */
	public static class WizardPaneData extends PaneData {
		private String key;
		private Map<String, String> options;
		
		public String getKey() {
			return key;
		}
		
		public void setKey(String key) {
			this.key = key;
		}
		
		public Map<String, String> getOptions() {
			// The map is created lazily, so callers can put options straight into the result
			// without a null check.
			if ( options == null ) {
				options = new HashMap<String, String>();
			}
			return options;
		}
		
		@Override
		public void clear() {
			super.clear();
			key = null;
			options = null;
		}
		
	}
	
	/**
	 * False while getGrid builds the real action and button panels, true afterwards; while true
	 * createActionPanel returns a panel holding only a filler and createButtonPanel returns null.
	 */
	private boolean gridBuilding = false;
	
	protected final ApplicationBuilderWizardContextInfo.Template template;
	protected CsAction firstAction;
	protected CsAction secondAction;
		
	public AbstractApplicationWizardPane(String tag, String description,
			ApplicationBuilderWizardContextInfo.Template template, WizardPaneData data) {
		super(tag, description, data);
		
		this.template = template;
	}
	
	@Override
	public WizardPaneData getData() {
		return (WizardPaneData) super.getData();
	}
	
	/**
	 * Tries the template-specific key first, then the plain tag: with tag "forms" and a template
	 * whose tag is T it looks up "forms_T" and falls back to "forms" when that is missing or no
	 * template is set.
	 */
	public WizardPaneData getWizardPaneData(String tag) {
		ModelWizardViewInfo wizard = getWizard();
		WizardPaneData data = null;
		if (template != null) {
			data = (WizardPaneData) wizard.getViewData().getPaneData(tag + "_" + template.getTag());
		}
		if (data == null) {
			data = (WizardPaneData) wizard.getViewData().getPaneData(tag);
		}
		return data;
	}
	
	public String getGroupTag() {
		return getTag();
	}
	
	public void applyOnFinish() { }
		
	/**
	 * Same key format as getWizardPaneData: "forms" becomes "forms_T" with template tag T, and
	 * stays "forms" with no template.
	 */
	protected String tagWithTemplate(String tag) {
		return tag + (template == null ? "" : "_" + template.getTag());
	}
	
	/**
	 * Only the CURRENT template yields a model, read from the desktop, which must be an
	 * MphDesktopWindow; any other template, including null, throws IllegalStateException.
	 */
	@Override
	public final Model getApplication() {
		if (template == ApplicationBuilderWizardContextInfo.Template.CURRENT) {
			return ((MphDesktopWindow) getDesktop()).getModel();
		}
		throw new IllegalStateException("Found no application.");
	}
				
	/**
	 * Returns the first active app builder feature of WINDOWS type, or null when there is none.
	 */
	protected final PropFeature findWindowFeature() {
		Iterator iter = getApplication().appBuilderFeature().getActiveList().iterator();

		while (iter.hasNext()) {
			PropFeature feature = (PropFeature) iter.next();
			if (AppOperationID.isOfType(feature, AppOperationID.WINDOWS)) {
				return feature;
			}
		}
		return null;
	}
	
	/**
	 * Unlike createFeature, the tag is made unique in the list from the operation's short name, so
	 * repeated calls do not reuse one tag.
	 */
	protected final PropFeature createUniqueFeature(AppOperationID opid, PropFeatureList<? extends PropFeature> features) {
		return features.create(features.uniquetag(opid.shortName()), opid.id());
	}
	
	protected final PropFeature createFeature(AppOperationID opid, PropFeatureList<? extends PropFeature> features) {
		return features.create(opid.shortName(), opid.id());
	}
	
	/**
	 * Recursively removes window placeholders and form references that point at the window ending
	 * windowPath. Tags are collected first and removed after the loop so the list is not changed
	 * while it is being iterated.
	 */
	protected void removeStaleFeatures(PropFeatureList<? extends PropFeature> features, String windowPath) {
		List<String> tagsToRemove = new ArrayList<String>();
		for (PropFeature feature : features) {
			if (AppOperationID.WINDOW_PLACEHOLDER.isOfType(feature)) {
				PropFeature windowFeature = (PropFeature) feature.getPropertyReference("window");
				// A resolved reference wins; otherwise the plain string property gives the tag.
				String window = windowFeature != null ? windowFeature.tag() : feature.getString("window");
				// Matches on a path suffix with a leading slash: with windowPath
				// "app/forms/form1", a reference to "form1" is removed, but "xform1" is not.
				if (windowPath.endsWith("/" + window)) {
					tagsToRemove.add(feature.tag());
				}
				
			}
			else if (AppOperationID.FORM_REFERENCE.isOfType(feature)) {
				PropFeature windowFeature = (PropFeature) feature.getPropertyReference("form");
				String window = windowFeature != null ? windowFeature.tag() : feature.getString("form");
				if (windowPath.endsWith("/" + window)) {
					tagsToRemove.add(feature.tag());
				}
				
			}
			else {
				// Any other feature is searched through its own child list; removals there are
				// done by that nested call.
				removeStaleFeatures(feature.getFeature(), windowPath);
			}
		}
		for (String tag : tagsToRemove) {
			features.remove(tag);
		}
	}
	
	public abstract CsGridPanel getLeftColumnGrid(String tag, String windowPath);
		
	public String getGridTitle() {
		return getDescription();
	}
	
	public boolean isValid() {
		return true;
	}
	
	/**
	 * Checks trailing, leading, first and second actions in that order and returns the first
	 * match's text; a tag matching none of them throws IllegalArgumentException.
	 */
	public String getActionText(String tag) {
		if (trailingAction != null && trailingAction.getTag().equals(tag)) {
			return trailingAction.getInternalText();
		}
		if (leadingAction != null && leadingAction.getTag().equals(tag)) {
			return leadingAction.getInternalText();
		}
		if (firstAction != null && firstAction.getTag().equals(tag)) {
			return firstAction.getInternalText();
		}
		if (secondAction != null && secondAction.getTag().equals(tag)) {
			return secondAction.getInternalText();
		}
		throw new IllegalArgumentException("There is no action defined with tag '" + tag + "' for new applications pane.");
	}
	
	public String getDocMarker() {
		return getGridTagPrefix();
	}
	
	/**
	 * Builds the left column from the subclass, appends the action and button panels, then places
	 * the preview either beside the column in the outer grid or inside the column when
	 * usesPreviewLayout is true.
	 */
	public CsGridPanel getGrid(String E_NEW_APPLICATION_BUILDER_GRID_TAG, String gridTitle) {
		CsGridPanel outerGridPanel = new CsGridPanel(E_NEW_APPLICATION_BUILDER_GRID_TAG+ "_window_grid", null);
		outerGridPanel.setDefaultStyle();
		outerGridPanel.setFillPolicy(0);
		outerGridPanel.setHorizontalAlignment(5);
		outerGridPanel.setVerticalAlignment(7);
		CsGridPanel leftColumnGrid = getLeftColumnGrid(E_NEW_APPLICATION_BUILDER_GRID_TAG, gridTitle);
		// We let the leftColumnGrid be the actual grid and add the "other" stuff to it.
		
		gridBuilding = false;
				
		// Each value is used one past its index: with sizes {3, 2} the action panel goes to row 4
		// and, without the preview layout, the divider and button panel to rows 5 and 6; with the
		// preview layout the preview starts at 3 and spans row-1, that is 4.
		int[] sizes = getGridSize(leftColumnGrid, false);
		int row = sizes[0];
		row++; 
		int previewRow = sizes[1];
		previewRow++;
		leftColumnGrid.add(createActionPanel(), row++, 0);

		CsGridPanel otherPanel = createButtonPanel();
		CsDivider divider = new CsDivider();
		divider.setStyleClass("EmptyDividerStyle");
		if (!usesPreviewLayout()) {
			leftColumnGrid.add(divider, row++, 0);
			leftColumnGrid.add(otherPanel, row++, 0);
		} else {
			outerGridPanel.add(divider, 1, 0);
			outerGridPanel.add(otherPanel, 2, 0);
		}
				
		// Set only after the real action and button panels exist; from here on createActionPanel
		// and createButtonPanel return their placeholders.
		gridBuilding = true;
		
		outerGridPanel.add(leftColumnGrid, 0,0);
		if (!usesPreviewLayout()) {
			// Without the preview layout the preview starts at position 1 of the outer grid and
			// spans 3.
			addPreview(E_NEW_APPLICATION_BUILDER_GRID_TAG, 1, 3, outerGridPanel);
		} else {
			addPreview(E_NEW_APPLICATION_BUILDER_GRID_TAG, previewRow, row-1, leftColumnGrid);
		}
		
		// Only panes for the CURRENT template scroll in both directions.
		if (template == ApplicationBuilderWizardContextInfo.Template.CURRENT) {
			outerGridPanel.setScrollEnabled(true, true);
		}
		
		return outerGridPanel;
	}
	
	protected boolean usesPreviewLayout() {
		return false;
	}
	
	/**
	 * Stacks the leading action (or a filler in its place), the first action, then the trailing
	 * action; the second action is added beside the trailing one in a nested grid, and only when a
	 * trailing action exists. Each section is stored in actionPanels under its action's tag.
	 */
	protected final CsGridPanel createActionPanel() {
		CsGridPanel actionGridPanel = new CsGridPanel();
		actionGridPanel.setDefaultStyle();
		actionGridPanel.setSize(400, -1);
		actionGridPanel.setFillPolicy(1);
		actionGridPanel.setHorizontalAlignment(5);
		actionGridPanel.setVerticalAlignment(8);
		actionGridPanel.setGap(5);
		int row = 0;
		
		if (gridBuilding) {
			actionGridPanel.add(new CsFiller(0, 0), row, 0);
			return actionGridPanel;
		}
		
		if (leadingAction != null) {
			CsGridPanel sectionGrid = createActionSection(getActionText(leadingAction.getTag()), leadingAction, true);
			actionPanels.put(leadingAction.getTag(), sectionGrid);
			actionGridPanel.add(sectionGrid, 0, row++);
		}
		else {
			actionGridPanel.add(new CsFiller(0, 0), 0, row++);
		}
		if (firstAction != null) {
			CsGridPanel sectionGrid = createActionSection(getActionText(firstAction.getTag()), firstAction, true);
			actionPanels.put(firstAction.getTag(), sectionGrid);
			actionGridPanel.add(sectionGrid, 0, row++); 
		}
		
		if (trailingAction != null) { 
			CsGridPanel sectionGrid = createActionSection(getActionText(trailingAction.getTag()), trailingAction, true);
			actionPanels.put(trailingAction.getTag(), sectionGrid);
			actionGridPanel.setDefaultSpacing();
			actionGridPanel.setGap(6);
			if (secondAction != null) {
				CsGridPanel innerGridLayout = new CsGridPanel();
				innerGridLayout.setGap(5);
				innerGridLayout.add(sectionGrid, 0, 0);
				sectionGrid = createActionSection(getActionText(secondAction.getTag()), secondAction, true);
				actionPanels.put(secondAction.getTag(), sectionGrid);
				innerGridLayout.add(sectionGrid, 1, 0);
				actionGridPanel.add(innerGridLayout, 0, row++);
			} else {
				actionGridPanel.add(sectionGrid, 0, row++);
			}
		}
		
		return actionGridPanel;
	}
	
	/**
	 * Replaces the preview with a freshly built one: the new widget goes into whichever card is
	 * not shown, that card is selected, and only then is the old card removed, so the panel always
	 * has a shown card. If card1 is selected the new card is card2; in any other case it is card1.
	 */
	@Override
	public void readValues() {
		
		if (hasWidget(getGridTagPrefix() + "_preview_card")) {
			CsCardPanel previewCard = getCardPanel(getGridTagPrefix() + "_preview_card");
			final String card1Tag = getGridTagPrefix() + "_card1";
			final String card2Tag = getGridTagPrefix() + "_card2";
			String oldCard = card1Tag.equals(previewCard.getSelectedTag()) ? card1Tag : card2Tag;
			String newCard = card1Tag.equals(previewCard.getSelectedTag()) ? card2Tag : card1Tag;
			
			CsWidget content = createPreviewWidget();
			// A grid preview gets a filler 150 wide one past its size, spanning all of it: if
			// getGridSize gives {2, 4}, the filler goes at 3 and spans 5.
			if (content instanceof CsGridPanel) {
				CsGridPanel grid = (CsGridPanel) content;
				grid.setFillPolicy(1);
				int[] dimensions = getGridSize(grid, true);
				int columns = dimensions[0] + 1;
				int rows = dimensions[1] + 1;
				CsFiller stretcher = new CsFiller(150, 0);
				grid.addSpanningWidget(stretcher, columns, 0, 1, rows);
			}
			
			previewCard.addCard(newCard, content);
			previewCard.selectCard(newCard);
			previewCard.removeCard(oldCard);
			
		}
		super.readValues();
	}
	
	protected CsWidget createPreviewWidget() {
		return new CsLabel("No_preview");
	}
	
	/**
	 * Adds a divider, the preview panel and a 150-high filler at three positions starting at row,
	 * each spanning gridWidth. readValues finds the card panel by getGridTagPrefix() plus
	 * "_preview_card", so it swaps the preview only when the passed tag equals that prefix.
	 */
	protected final void addPreview(String E_NEW_APPLICATION_BUILDER_GRID_TAG, int row, int gridWidth, CsGridPanel gridPanel) {
		CsDivider divider = new CsDivider();
		divider.makeVertical();
			
		int rowIndex = row;
		gridPanel.setFillPolicy(2);
		gridPanel.addSpanningWidget(divider, 0, rowIndex++, gridWidth, 1);
		
		CsGridPanel previewGridPanel = new CsGridPanel();
		previewGridPanel.setScrollEnabled(true, true);
		previewGridPanel.setStyleClass("PreviewSettingsPanel");
		// CURRENT-template panes get a fixed preview size of 420 by 590.
		if (template == ApplicationBuilderWizardContextInfo.Template.CURRENT) {
			previewGridPanel.setSize(420, 590);
		}

		CsGridPanel headerGridPanel = new CsGridPanel();
		headerGridPanel.setSize(250, -1);
		CsLabel previewLabel = new CsLabel("Preview");
		previewLabel.setFontSize(CsLabel.FontSize.LARGE);
		previewLabel.setStyleClass("ModelLibraryHeading2Style");
		headerGridPanel.setFillPolicy(3);
		headerGridPanel.add(previewLabel, 0, 0);
		CsWidget content = createPreviewContent(E_NEW_APPLICATION_BUILDER_GRID_TAG);

		// Optional subclass content sits beside the Preview label and switches the header to a
		// different fill policy with a gap of 5.
		if (content != null){
			headerGridPanel.setFillPolicy(0);
			headerGridPanel.setGap(5);
			headerGridPanel.add(content, 1, 0);
		}
		previewGridPanel.add(headerGridPanel, 0, 0);
		
		CsCardPanel cardPanel = new CsCardPanel(E_NEW_APPLICATION_BUILDER_GRID_TAG + "_preview_card", 1);
		cardPanel.setStyleClass("FormEditorStyle");
		// Starts with a placeholder card1, which the first readValues replaces with card2.
		cardPanel.addCard(E_NEW_APPLICATION_BUILDER_GRID_TAG + "_card1", new CsLabel("No_preview"));
			
		previewGridPanel.add(cardPanel, 1,0);			
		previewGridPanel.add(new CsFiller(200, 4), 2,0);
		
		gridPanel.setFillPolicy(1);
		gridPanel.addSpanningWidget(previewGridPanel, 0, rowIndex++, gridWidth, 1);

		gridPanel.setFillPolicy(0);
		gridPanel.addSpanningWidget(new CsFiller(1, 150), 0, rowIndex++, gridWidth, 1);
	}
	
	protected CsWidget createPreviewContent(String E_NEW_APPLICATION_BUILDER_GRID_TAG) {
		return null;
	}
	
	protected void setSecondAction(CsAction action) {
		secondAction = action;
	}
	
	protected void setFirstAction(CsAction action) {
		firstAction = action;
	}
	
	protected CsLabel createHeading(String description) {
		
		// The description is localized and prefixed with "#", as other labels in these wizard
		// panes are built.
		CsLabel heading = new CsLabel("#" + FlLocale.getString(description, true));
		heading.setFontSize(CsLabel.FontSize.LARGE);
		heading.setStyleClass("ModelWizardHeading");
		
		return heading;
	}
	
	/**
	 * Returns null while gridBuilding is true; getGrid calls it before setting the flag, so it
	 * gets the base class panel.
	 */
	@Override
	protected final CsGridPanel createButtonPanel() {
		
		if (gridBuilding) {
			return null;
		}
		
		CsGridPanel otherPanel = super.createButtonPanel();
		return otherPanel;
	}
	
	/**
	 * Stacks Help, Cancel and Done, each only when its action is not null, in consecutive
	 * positions so a missing action leaves no gap.
	 */
	protected void addButtons(CsGridPanel buttons) {
		int row = 0;

		CsAction action = getHelpAction();
		if (action != null) {
			buttons.add(createActionSection("Help", action, true), 0, row++);
		}

		action = getCancelAction2();
		if (action != null) {
			buttons.add(createActionSection("Cancel", action, true), 0, row++);
		}

		action = getDoneAction();
		if (action != null) {
			buttons.add(createActionSection("Done", action, true), 0, row++);
		}

	}

	
	protected CsAction getCancelAction2() {
		return getWizard().getCancelAction();
	}

	protected CsAction getDoneAction() {
		return getWizard().getFinishAction();
	}
	
	protected CsAction getHelpAction() {
		return getActionManager().getAction(new CsActionInfo(EntityAction.Type.HELP.getTag()));
	}
}

package com.zentaria.widgets;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTabEvent;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTabListener;
import com.zentaria.widgets.interfaces.ICsTabEventSource;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringArrayCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.RecorderTabbedPaneCommand;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A tabbed pane, allowing for multiple panels to occupy the same space,
 * selectable either by a tab pane or by a list box above a card panel.
 */
public class CsTabbedPane extends CsContainer implements ICsTabEventSource {
	
	public enum Style {
		/** Tab style, as implemented by the tab pane widget. */
		TAB,
		/** Tab style (preloading), as implemented by the tab pane widget. */
		TAB_PRELOAD,
		/** List style, as implemented by listbox and cardpane. */
		LIST,
		/** Lazy list style, as implemented by listbox and cardpane. */
		LAZY_LIST;
	}

	/**
	 * The representation style of the tabbed pane.
	 */
	private Style style;

	/** Whether the pane takes all the space its parent gives it. */
	private boolean expanding = true;

	/**
	 * The tab pane for selection and selection handling of the different 
	 * tabs.
	 */
	private CsTabPane tabPane = null;
	
	/**
	 * The list box for selection and selection handling of the different 
	 * tabs.
	 */
	private CsListBox listBox = null;
	
	/**
	 * The card panel performing the actual handling of the different tabs.
	 */
	private CsCardPanel cardPanel = null;

	/**
	 * The tags of the listed tabs.
	 */
	private FlStringList tags = new FlStringList();
	
	/**
	 * The titles of the listed tabs.
	 */
	private FlStringList titles = new FlStringList();
	
	/**
	 * The listeners for tab changes.
	 */
	private ArrayList<ICsTabListener> tabListeners = 
		new ArrayList<ICsTabListener>();
	
	/**
	 * The tag of the selected tab.
	 */
	private String selectedTag = null;
	
	/**
	 * The selection listener passed to the selection widget.
	 */
	private ICsSelectionListener selectionListener = 
		new ICsSelectionListener() {
		
		@Override
		public void selectionChanged(CsSelectionEvent selectionEvent) {
			// Copies the list box's dispatching flag so that code reacting to this change can tell
			// a user-driven selection from a programmatic one; the flag is reset to false
			// afterwards, so it only holds while the update runs.
			dispatching = listBox.dispatching;
			updateSelection();
			dispatching = false;
		}
		
	};
	
	/**
	 * The tab listener passed to the tab widget.
	 */
	private ICsTabListener tabListener = 
		new ICsTabListener() {
		
		@Override
		public void tabSelectionChanged(CsTabEvent tabEvent) {
			// Tab style keeps no local selection state of its own, so every tab pane change is
			// reconciled through updateSelection.
			updateSelection();
		}
		
	};

	/**
	 * Constructor - defaults to tab style.
	 */
	public CsTabbedPane(String tag) {
		this(tag, Style.TAB);
	}
	
	/**
	 * Constructor using the given style.
	 */
	public CsTabbedPane(String tag, Style style) {
		super(tag);

		// register the style
		this.style = style;
		
		// in case of tab style, create a tab pane
		if (isTabStyle()) {
			// create and add the tab widget
			this.tabPane = new CsTabPane(tag+"_internal_tab_widget");
			// The listener is attached before the tab pane is added, so no selection made while it
			// is being attached is missed.
			this.tabPane.addTabListener(this.tabListener);
			CsGridLayoutInfo info = this.tabPane.createDefaultLayoutInfo();
			info.setPlacement(0, 0, 1, 1);
			// Fill and grow policy 3 let the tab pane take up the whole single grid cell.
			info.setFillPolicy(3);
			info.setGrowPolicy(3);
			this.tabPane.setLayoutInfo(info);
			this.addChild(this.tabPane);
			// register the tag
			registerTag(this.tabPane);
		} else {
			// otherwise create a list box
			this.listBox = new CsListBox(tag+"internal_list_box", 
					AbstractCsListBox.Size.LARGE, AbstractCsListBox.Size.XSMALL, 
					AbstractCsListBox.SelectionMode.SINGLE);
			this.listBox.addSelectionListener(this.selectionListener);
			// The inner list box does not record itself; the tabbed pane records the selection
			// through recordState and createCommand instead.
			this.listBox.setRecordable(false);
			CsGridLayoutInfo info = this.listBox.createDefaultLayoutInfo();
			info.setPlacement(0, 0, 1, 1);
			// The list box only fills and does not grow, leaving the extra space to the card panel
			// below it.
			info.setFillPolicy(2);
			this.listBox.setLayoutInfo(info);
			this.addChild(this.listBox);

			// register the tag
			registerTag(this.listBox);

			// create and insert the card panel (its mode depends on the lazy list style)
			this.cardPanel = new CsCardPanel(tag+"internal_card_panel", (style == Style.LAZY_LIST) ? 1 : 2);
			// Without reshow, selecting the card that is already selected after a list change
			// could leave it hidden.
			this.cardPanel.setReshowSelected(true);
			this.cardPanel.setRecordable(false);
			CsGridLayoutInfo cpInfo = this.cardPanel.createDefaultLayoutInfo();
			// Row 1 puts the card panel below the list box in row 0, matching the grid of 1 column
			// by child count rows set in applyLayout.
			cpInfo.setPlacement(0, 1, 1, 1);
			cpInfo.setFillPolicy(3);
			cpInfo.setGrowPolicy(3);
			this.cardPanel.setLayoutInfo(cpInfo);
			this.addChild(this.cardPanel);

			// register the tag
			registerTag(this.cardPanel);
		}
	}
	
	@Override
	public void setLocalized(boolean localize) {
		super.setLocalized(localize);
		// Exactly one of tabPane and listBox exists, chosen by style in the constructor, so the
		// style check always finds a non-null widget.
		if (this.isTabStyle()) {
			this.tabPane.setLocalized(localize);
		} else {
			this.listBox.setLocalized(localize);
		}
	}
	
	@Override
	public void setPathTag(String pathTag) {
		super.setPathTag(pathTag);
		if (this.listBox != null) {
			// These suffixes must match the ones used to build the child tags in the constructor;
			// note the tab suffix starts with an underscore and the other two do not.
			this.listBox.setPathTag(pathTag+"internal_list_box");
		}
		if (this.cardPanel != null) {
			this.cardPanel.setPathTag(pathTag+"internal_card_panel");
		}
		if (this.tabPane != null) {
			this.tabPane.setPathTag(pathTag+"_internal_tab_widget");
		}
	}

	/**
	 * Overridden to create the grid panel widget.
	 */
	@Override
	protected ITkWidget createTkWidget() {
		return this.widgetFactory.createGridPanel(null, false, false, false, false);
	}
	
	/**
	 * Overridden to apply the superclass layout and set the parameters to a 
	 * constant gap and a grid sized by the number of children.
	 */
	@Override
	protected void applyLayout() {
		super.applyLayout();
		((ITkGridPanel)this.getTkWidget()).setHomogeneous(false);
		((ITkGridPanel)this.getTkWidget()).setGap(5, 5);
		((ITkGridPanel)this.getTkWidget()).setGridSize(1, this.getChildWidgets().size());
	}
	
	// Overridden to apply the selection
	@Override
	protected void applyProperties() {
		// superclass properties first
		super.applyProperties();
		// apply selection
		if (this.selectedTag != null) {
			// The stored selection is pushed again to the widgets, so a selection made before the
			// widgets are applied is not lost.
			if (this.isTabStyle()) {
				this.tabPane.selectTab(this.selectedTag);
			} else {
				this.listBox.setSelectedValues(
						new String[] {this.selectedTag});
				// The card is selected directly as well, because the list box events that would
				// normally switch it may not run during apply.
				this.cardPanel.selectCard(this.selectedTag);
			}
		}
	}
	
	@Override
	protected void registerHandlers() {
		super.registerHandlers();
		if (this.isTabStyle()) {
			this.tabPane.removeTabListener(this.tabListener);
			this.tabPane.addTabListener(this.tabListener);
		} else {
			this.listBox.removeSelectionListener(this.selectionListener);
			this.listBox.addSelectionListener(this.selectionListener);
		}
	}
	
	@Override
	protected void clearHandlers() {
		super.clearHandlers();
		if (this.isTabStyle()) {
			// Detaches the internal listeners and drops all external tab listeners; the pane sends
			// no further tab events until its handlers are registered again.
			this.tabPane.removeTabListener(this.tabListener);
		} else {
			this.listBox.removeSelectionListener(this.selectionListener);
		}
		this.tabListeners.clear();
	}
	
	/**
	 * Adds a listener for tab selection changes, whenever the selected tab
	 * in the tabbed pane is changed.
	 */
	@Override
	public void addTabListener(ICsTabListener listener) {
		this.tabListeners.add(listener);
	}
	
	/**
	 * Removes listener previously registered for tab selection changes.
	 */
	@Override
	public void removeTabListener(ICsTabListener listener) {
		this.tabListeners.remove(listener);
	}
	
	/**
	 * Updates the selected tag from the selection widget and fires the
	 * respective events to all listeners on change.
	 */
	protected void updateSelection() {
		// get the previously selected tag
		String oldTag = this.selectedTag;
		if (!this.isTabStyle()) {
			// get the selected values
			String[] selected = this.listBox.getSelectedValues();
			// update the selected tag
			String newTag = (selected.length > 0 ? selected[0] : null);
			// Null-safe inequality: fires on any change, including from a tag to null, but never
			// when both are null.
			if ((newTag != null && !newTag.equals(oldTag)) || 
					(newTag == null && oldTag != null)) {
				this.selectedTag = newTag;
				// The card switch follows the list box; in list style this is the only place user
				// selections reach the card panel.
				this.cardPanel.selectCard(this.selectedTag);
				// The state is recorded before listeners run, so the recorded command holds the
				// new selection.
				this.recordState();
				this.fireTabSelectionChanged(oldTag, this.selectedTag);
			}
		} else {
			// get the selected tab from the tab pane
			String newTag = this.tabPane.getSelectedTag();
			if ((newTag != null && !newTag.equals(oldTag)) || 
					(newTag == null && oldTag != null)) {
				this.selectedTag = newTag;
				this.recordState();
				this.fireTabSelectionChanged(oldTag, this.selectedTag);
			}
		}
	}
	
	/**
	 * Propagates the tab selection changed event to all listeners. 
	 * @param oldSelection The previously selected tab - if no tab was 
	 * selected, this is null.
	 * @param newSelection The selected tab / null in case no tab is selected.
	 */
	protected void fireTabSelectionChanged(String oldSelection, 
			String newSelection) {
		// While events are suspended the change is dropped, not queued; listeners will never hear
		// about it.
		if (!this.areEventsSuspended()) {
			for (ICsTabListener listener : this.tabListeners) {
				// A fresh event is made for each listener, so a listener that changes its event
				// cannot affect the others.
				CsTabEvent tabEvent = new CsTabEvent(this, oldSelection, newSelection);
				listener.tabSelectionChanged(tabEvent);
			}
		}
	}
	
	/**
	 * Adds a tab to the tabbed pane.
	 * @param tag The tag of the tab to create.
	 * @param page The widget of the tab.
	 * @param title The title of the tab.
	 */
	public void addTab(String tag, CsWidget page, String title) {
		this.addTab(tag, page, title, true, true);
	}
	
	/**
	 * Adds a tab to the tabbed pane. If no tab is selected yet in list
	 * style, the new tab is selected.
	 * @param tag The tag of the tab to create.
	 * @param page The widget of the tab.
	 * @param title The title of the tab.
	 */
	public void addTab(String tag, CsWidget page, String title, boolean closable, boolean visible) {
		// sanity checks
		if (tag == null) {
			throw new IllegalArgumentException("The tag of the tab "+
					"must not be null.");
		}
		if (title == null) {
			throw new IllegalArgumentException("The title of the tab "+
					"must not be null.");
		}
		// Tags must be unique; tags and titles stay parallel lists indexed by the same position.
		if (this.tags.contains(tag)) {
			throw new IllegalArgumentException("A tab with the tag "+
					"'"+tag+"' already exists in the tabbed pane '"+this.getTag()+"'.");
		}
		// add tag and title
		this.tags.add(tag);
		this.titles.add(title);
		// if the tabbed pane uses tab style, selection handled by tab widget
		if (this.isTabStyle()) {
			// record the added tab when attached to a parent
			if (this.getParent() != null) {
				this.appendCommand(new  RecorderTabbedPaneCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), tag, closable, visible, page), false, true);
			} 
			// then, add the tab to the tab pane
			this.tabPane.addTab(tag, page, title, closable, visible);
		} else {
			// otherwise, add the card to the card panel + update the list
			this.cardPanel.addCard(tag, page);
			// add the value to the listbox
			this.listBox.suspendEvents();
			this.listBox.setItems(this.tags.toArray(), this.titles.toArray());
			this.listBox.setSelectedValues(
					new String[] {this.cardPanel.getSelectedTag()});
			this.listBox.resumeEvents();
			// in case no tab is selected yet, make this one selected
			if (this.selectedTag == null) {
				this.selectTab(tag);
			}
		}
	}
	
	/**
	 * Sets title of existing tab to a new string.
	 * @param tag The tag of the tab.
	 * @param title The title to set.
	 */
	public void setTabTitle(String tag, String title) {
		// if the tabbed pane is a tab pane, selection handled by tab widget
		if (!this.isTabStyle()) {
			// Update contents
			int tabPosition;
			// The loop does not stop at the first match; since tags are unique it updates at most
			// one title, and an unknown tag changes nothing.
			for (tabPosition = 0; tabPosition < this.tags.size(); tabPosition++) {
				if (this.tags.get(tabPosition).equals(tag)) {
					this.titles.set(tabPosition, title);
				}
			}
			// update list box
			this.listBox.suspendEvents();
			this.listBox.setItems(this.tags.toArray(), this.titles.toArray());
			this.listBox.setSelectedValues(
					new String[] {this.cardPanel.getSelectedTag()});
			this.listBox.resumeEvents();
		} else {
			this.tabPane.setTabTitle(tag, title);
			// The localized title is what gets recorded, not the raw title.
			String localized = this.tabPane.localize(title);
			this.getRecorder().record(new RecorderStringArrayCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderStringArrayCommand.RecordingType.TAB_TITLE, new String[] {tag, localized}), false);
		}
	}
	
	/**
	 * Removes a tab from the tabbed pane.
	 * @param tag The tag of the standard tab to remove.
	 */
	public void removeTab(String tag) {
		// sanity checks
		if (tag == null) {
			throw new IllegalArgumentException("The tag of the tab must not be null.");
		}
		if (!this.tags.contains(tag)) {
			throw new IllegalArgumentException("There is no tab with the tag "+
					"'"+tag+"' in the tabbed pane '"+this.getTag()+"'.");
		}
		// determine the position of the tab
		int index = this.tags.indexOf(tag);
		// delete the 'deleted from position' from the tag + description lists
		this.tags.remove(index);
		this.titles.remove(index);
		// if the tabbed pane is a tab pane, selection handled by tab widget
		if (this.isTabStyle()) {
			// just remove the tab from the tab pane
			if (this.getParent() != null) {
				this.getRecorder().record(new RecorderStringCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderStringCommand.RecordingType.TAB_REMOVED, tag));
			}
			this.tabPane.removeTab(tag);
		} else {
			// otherwise, remove the card from the card panel + update the
			// list
			this.cardPanel.removeCard(tag);
			// remove the value from the listbox
			this.listBox.suspendEvents();
			this.listBox.setItems(this.tags.toArray(), this.titles.toArray());
			this.listBox.resumeEvents();
			// update the selection
			String newTag = this.cardPanel.getSelectedTag();
			// if the new tag is not null, select the new card
			if (newTag != null) {
				this.listBox.setSelectedValues(new String[] {newTag});
			} else {
				// otherwise no tab is now selected
				this.listBox.setSelectedValues(new String[0]);
			}
		}
	}

	/**
	 * Hides a list-style tab from the tabbed pane. It can be shown
	 * again using the respective #showTab() method.
	 * @param tag The tag of the list-style tab to hide.
	 */
	public void hideTab(String tag) {
		// sanity checks
		if (tag == null) {
			throw new IllegalArgumentException("The tag of the tab must " +
											   "not be null.");
		}
		if (!this.tags.contains(tag)) {
			throw new IllegalArgumentException("There is no tab with the " +
					   "tag '"+tag+"' in the tabbed pane '"+this.getTag()+"'.");
		}
		// only list-style tabs can be hidden
		if (this.isTabStyle()) {
			throw new IllegalArgumentException("Only able to hide " +
										       "list-style tabs");
		}
		// determine the position of the tab
		int index = this.tags.indexOf(tag);
		// delete the 'deleted from position' from the tag + description lists
		this.tags.remove(index);
		this.titles.remove(index);
		// the card remains in the cardpane; update the visible list of items
		// in the list box
		this.listBox.suspendEvents();
		this.listBox.setItems(this.tags.toArray(), this.titles.toArray());
		this.listBox.resumeEvents();
		// keep the selected tag of the card panel if it is still listed,
		// otherwise clear the selection
		String newTag = this.cardPanel.getSelectedTag();
		// The card panel may still show the hidden card; the list is cleared in that case, and
		// updateSelection then deselects the card.
		if (newTag != null && this.tags.contains(newTag)) {
			this.listBox.setSelectedValues(new String[] {newTag});
		} else {
			// otherwise no tab is now selected - clear any selection in the
			// listbox
			this.listBox.setSelectedValues(new String[0]);
		}
	}

	/**
	 * Reorders tabs using supplied permutation vector. This method can only
	 * be used for list-style tabbed panes.
	 * @param newOrder permutation vector indicating desired new order.
	 */
	public void reorderTabs(int[] newOrder) {
		if (this.isTabStyle()) {
			throw new IllegalStateException("Reordering tabs is only " +
											"possible when using a listbox.");
		}
		// newOrder[i] is the old index of the tab placed at position i, for example {2,0,1} moves
		// the third tab to the front. The length is checked, but duplicate or out-of-range entries
		// are not.
		if (newOrder.length != this.tags.size()) {
			throw new IllegalArgumentException("Reordering vector length " +
											   "must equal the number of tabs.");
		}
		// build the reordered tag and title lists
		FlStringList tempTags = new FlStringList();
		FlStringList tempTitles = new FlStringList();
		for (int i=0; i < newOrder.length; i++) {
			tempTags.add(this.tags.get(newOrder[i]));
			tempTitles.add(this.titles.get(newOrder[i]));
		}
		// Only the listed order changes; the card panel keeps its own order.
		this.tags = tempTags;
		this.titles = tempTitles;
		// Obtain current selection to restore post tab change
		String[] currentSelection = this.listBox.getSelectedValues();
		// update the listbox with the tag/titles in new order
		this.listBox.suspendEvents();
		// try/finally makes sure events are resumed even if setItems or the selection restore
		// throws.
		try {
			this.listBox.setItems(this.tags.toArray(),
								  titles.toArray());
			// restore the selection
			this.listBox.setSelectedValues(currentSelection);
		} finally {
			this.listBox.resumeEvents();
		}
	}
	
	/**
	 * Shows a list-style tab in the tabbed pane. 
	 * @param tag The tag of the standard tab to show.
	 * @param title the title to give the tab in the tabbed pane.
	 */
	public void showTab(String tag, String title) {
		// sanity checks
		if (tag == null) {
			throw new IllegalArgumentException("The tag of the tab must " +
											   "not be null.");
		}
		if (this.tags.contains(tag)) {
			throw new IllegalArgumentException("There is already a tab with " +
											   "the tag '"+tag+"' in the " + 
											   "tabbed pane '"+this.getTag()+"'.");
		}
		// only list-style tabs can be shown
		if (this.isTabStyle()) {
			throw new IllegalArgumentException("Only able to hide " +
											   "list-style tabs");
		}
		// find the index of this card amongst the cardpanel cards
		List<String> cardTags = this.cardPanel.getCardTags();
		int index = cardTags.indexOf(tag);
		if (index < 0) {
			throw new IllegalArgumentException("No such previously hidden " +
											   "card found in tabbed pane.");
		}
		// count the listed tabs whose cards come before this card
		int position = 0;
		for (int i = 0; i < index; i++) {
			if (this.tags.contains(cardTags.get(i))) {
				position++;
			}
		}
		// add the tag+title at that position
		this.tags.add(position,tag);
		this.titles.add(position,title);
		// update the list box
		this.listBox.suspendEvents();
		this.listBox.setItems(this.tags.toArray(), this.titles.toArray());
		this.listBox.resumeEvents();
	}

	
	/**
	 * Checks if the tabbed pane has a tab with the given tag.
	 * @param tag The tag of the tab to check.
	 * @return true if the tab with this tag exists in the tabbed pane.
	 */
	public boolean hasTab(String tag) {
		return this.tags.contains(tag);
	}
	
	/**
	 * Returns the tag of the currently selected tab.
	 * @return The tag of the currently selected tab, or null if no tab
	 * 		   is selected.
	 */
	public String getSelectedTag() {
		if (this.isTabStyle()) {
			return this.tabPane.getSelectedTag();
		} else {
			// This reads the live list box rather than selectedTag, so it reflects a selection
			// whose event was suppressed.
			String[] selection = this.listBox.getSelectedValues();
			if (selection.length > 0) {
				return selection[0];
			} else {
				return null;
			}			
		}
	}
	
	/**
	 * Selects the tab with the given tag.
	 * @param tag The tag of the tab to select.
	 */
	public void selectTab(String tag) {
		// sanity check
		if (tag == null) {
			throw new IllegalArgumentException("Tab tag must not be null.");
		}			
		// if the tabbed pane is a tab panel, selection handled by the tab 
		// widget
		if (this.isTabStyle()) {
			this.tabPane.selectTab(tag);
		} else {
			// otherwise select the corresponding list box entry
			this.listBox.setSelectedValues(new String[] {tag});
		}
	}

	/**
	 * Returns whether the tab associated with the given tag is enabled.
	 * @param tag The tag of the respective tab.
	 * @return True if the tab is enabled, false otherwise.
	 */
	public boolean isTabEnabled(String tag) {
		if (this.isTabStyle()) {
			return this.tabPane.isTabEnabled(tag);
		} else {
			// In list style the enabled state belongs to the card, not to the list entry.
			return this.cardPanel.isCardEnabled(tag);
		}
	}

	/**
	 * Sets the tab associated with the given tag as enabled resp. disabled.
	 * @param tag The tag of the respective tab.
	 * @param enabled True if the tab should be enabled, false otherwise.
	 */
	public void setTabEnabled(String tag,boolean enabled) {
		if (this.isTabStyle()) {
			this.tabPane.setTabEnabled(tag,enabled);
		} else {
			this.cardPanel.setCardEnabled(tag,enabled);
		}
	}
	
	/**
	 * Returns the tabbed pane style.
	 */
	public Style getStyle() {
		return this.style;
	}
	
	/**
	 * Returns the list of tags of existing tabs.
	 */
	public String[] getTags() {
		return this.tags.toArray();
	}
	
	/**
	 * Returns the list of titles of existing tabs.
	 */
	public String[] getTitles() {
		switch (this.style) {
			case TAB:
			case TAB_PRELOAD:
				List<String> tabTitles = new ArrayList<String>();
				for (String tag : this.tags.toArray()) {
					tabTitles.add(this.tabPane.getTabTitle(tag));
				}
				return tabTitles.toArray(new String[tabTitles.size()]);
			default:
				// In list style the titles come from the list box descriptions, so a hidden tab
				// has no title here.
				return java.util.Arrays.asList(this.listBox.getAllDescriptions()).toArray(new String[0]);
		}
	}
	
	/**
	 * Returns the (container) widget for the given tag.
	 * @param tag The tag of the respective tab.
	 * @return The (container) widget for the respective tab.
	 */
	public CsWidget getTabWidget(String tag) {
		switch (this.style) {
			case TAB:
			case TAB_PRELOAD:
				return this.tabPane.getTabWidget(tag);
			default:
				// The card panel still holds hidden cards, so this works for hidden tags too.
				return this.cardPanel.getCard(tag);
		}
	}
	
	/**
	 * Returns a command recording a change to the current tab selection.
	 */
	@Override
	protected RecorderCommand createCommand() {
		// This records the live selection from getSelectedTag, which may be null.
		return new RecorderStringCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderStringCommand.RecordingType.TAB, this.getSelectedTag());
	}
	
	/**
	 * Overridden to set the fill and grow policy of the default layout
	 * information.
	 */
	@Override
	public CsGridLayoutInfo createDefaultLayoutInfo() {
		CsGridLayoutInfo layoutInfo = super.createDefaultLayoutInfo();
		layoutInfo.setFillPolicy(expanding ? 3 : 0);
		layoutInfo.setGrowPolicy(expanding ? 3 : 0);
		return layoutInfo;
	}

	/** Whether the pane takes all the space its parent gives it (the default) or only what its pages need. */
	public void setExpanding(boolean expanding) {
		this.expanding = expanding;
	}
	
	/**
	 * Overridden to set the foreground color of the list box or tab pane.
	 */
	@Override
	public void setForegroundColor(ColorValue color) {
		super.setForegroundColor(color);
		if (this.listBox != null) {
			// Only one inner widget exists, so if/else reaches whichever one the style created.
			this.listBox.setForegroundColor(color);
		} else if (this.tabPane != null) {
			this.tabPane.setForegroundColor(color);
		}
	}
	
	/**
	 * Overridden to bind the list box or tab pane context.
	 */
	@Override
	public void bindContext(CsActionManager updater) {
		super.bindContext(updater);
		if (this.listBox != null) {
			this.listBox.bindContext(updater);
		} else if (this.tabPane != null) {
			this.tabPane.bindContext(updater);
		}
	}
	
	/**
	 * Overridden to also set the background color of the list box and
	 * tab pane.
	 */
	@Override
	public void setBackgroundColor(ColorValue color) {
		super.setBackgroundColor(color);
		if (this.listBox != null) {
			this.listBox.setBackgroundColor(color);
		} 
		if (this.tabPane != null) {
			this.tabPane.setBackgroundColor(color);
		}
	}
	
	/**
	 * Get title of a tab
	 * @param tabTag tag of tab whose title is sought
	 * @return the requested tab title, or null if there is no such tab
	 */
	public String getTabTitle(String tabTag) {
		// The tags and titles share indices, so a tag's index gives its title; -1 means an unknown
		// or hidden tag.
		int index = FlStringUtil.indexOf(this.getTags(),tabTag);
		if (index == -1) {
			return null;
		}
		return this.getTitles()[index];
	}
	
	public boolean isTabClosable(String tag) {
		// Closable and visible flags exist only in tab style; in list style these always return
		// false.
		if (this.tabPane != null) {
			return this.tabPane.isTabClosable(tag);
		} else {
			return false;
		}
	}
	
	public boolean isTabVisible(String tag) {
		if (this.tabPane != null) {
			return this.tabPane.isTabVisible(tag);
		} else {
			return false;
		}
	}
	
	/**
	 * Private method housing the logic for determining tab style behaviour
	 * @return whether a tab-style
	 */
	private boolean isTabStyle() {
		return ((this.style == Style.TAB) || (this.style == Style.TAB_PRELOAD));
	}
	
	/**
	 * Suppresses the next selection of the tab pane (only for tab-based
	 * tabbed panes).
	 */
	public void suppressNextSelection() {
		if (this.isTabStyle()) {
			// In list style this does nothing.
			this.tabPane.suppressNextSelection();
		}
	}
}

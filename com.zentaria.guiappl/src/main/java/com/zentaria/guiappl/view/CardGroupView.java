/*
 * Shows one of several named grid panels in a card panel, choosing which card is visible from the
 * model's enabled and editable flags at this view's index. Each panel is registered by name in a
 * map and an ordered name list, and is also added to the shared layout group, so adding and
 * removing must keep the card panel, layout, map and list in step. A panel's card key is its name
 * plus "_card". Model binding, value changes, attach and detach are passed on to every registered
 * panel.
 */
package com.zentaria.guiappl.view;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLayoutGroup;

import java.util.HashMap;

public class CardGroupView extends FeatureWidget
{
	private CsCardPanel cardPanel;
	private HashMap<String, ContainerPanel> panels;
	private FlStringList names;
	private ModelDataAccess data;
	private CsLayoutGroup layout;
	private int index;
	/**
	 * Until markReady is called, each added panel has its margins cleared; panels added afterwards
	 * keep them.
	 */
	private boolean ready;

	public CardGroupView(final String s, final ApplFeatureViewInfo applFeatureViewInfo, final CsLayoutGroup csLayoutGroup) {
	    this(s, -1, applFeatureViewInfo, csLayoutGroup);
	}

	public CardGroupView(final String s, final int index, final ApplFeatureViewInfo applFeatureViewInfo, final CsLayoutGroup layout) {
		super();
		this.panels = new HashMap<String, ContainerPanel>();
		this.names = new FlStringList();
		this.ready = false;
		// The index is appended to the card panel's name unless it is -1, so "opt" with index 2
		// gives "opt2".
		this.cardPanel = new CsCardPanel(s + ((index == -1) ? "" : Integer.valueOf(index)), 0);
		this.layout = layout;
		this.widget = this.cardPanel;
		this.data = applFeatureViewInfo.getData();
		this.index = index;
	}

	public void markReady() {
		this.ready = true;
	}

	public void addPanel( final String s, final ContainerPanel containerPanel ) {
		// The panel's widget must be a grid panel, or the cast throws.
		final CsGridPanel gridPanel = (CsGridPanel)containerPanel.getWidget();
		if (!this.ready) {
			gridPanel.clearMargins();
		}
		this.cardPanel.addCard(s + "_card", gridPanel);
		this.layout.addPanel(gridPanel);
		this.panels.put(s, containerPanel);
		this.names.add(s);
	}

	public void removePanel( final String s ) {
		// The card is found by the same "_card" key used in addPanel, and the panel is detached
		// before it is dropped from the map and the name list.
		this.layout.removePanel((CsGridPanel) this.cardPanel.getCard(s + "_card"));
		this.cardPanel.removeCard(s + "_card");
		this.panels.get(s).detach();
		this.panels.remove(s);
		this.names.remove(s);
	}

	@Override
	public void fireChanged() {
		final String currentName = this.getCurrentName();
		// Only the chosen panel is told to refresh; when no name qualifies, null is passed to
		// selectCard.
		if (currentName != null) {
			this.cardPanel.selectCard(currentName + "_card");
			this.panels.get(currentName).fireChanged();
		}
		else {
			this.cardPanel.selectCard(null);
		}
	}

	// Prefers the first enabled card, otherwise the first editable one.
	protected String getCurrentName() {
		String s = null;
		final String[] allNames;
		int length = (allNames = this.names.toArray()).length;
		// Names are checked in insertion order, so with a (editable) then b (enabled) the result
		// is b, and with a and c both only editable it is a.
		for (int i = 0; i < length; ++i) {
			String s2 = allNames[i];
			if (this.data.isEnabledAt(s2, this.index)) {
				s = s2;
				break;
			}
			if (s == null && this.data.isEditableAt(s2, this.index)) {
				s = s2;
			}
		}
		return s;
	}

	@Override
	public void bindModel( final ModelDataAccess data ) {
		// The model is stored for getCurrentName and also handed to every child panel.
		this.data = data;
		for (final FeatureWidget featureWidget : this.panels.values()) {
			featureWidget.bindModel(data);
		}
	}

	@Override
	public void onValueChanged() {
		for (final FeatureWidget featureWidget : this.panels.values()) {
			featureWidget.onValueChanged();
		}
	}

	@Override
	protected void attach() {
		for (final FeatureWidget featureWidget : this.panels.values()) {
			featureWidget.attach();
		}
	}

	@Override
	protected void detach() {
		for (final FeatureWidget featureWidget : this.panels.values()) {
			featureWidget.detach();
		}
	}
}

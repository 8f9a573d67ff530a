/*
 * Records a card change on a card panel as a CARD change on a CARDPANEL widget. The card name and
 * the panel are wrapped in one CardChangeValue, and nothing is validated. The key is built from
 * the tag, card name and property.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.changes.CardChangeValue;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChange.ChangeType;
import com.zentaria.widgets.changes.WidgetChange.WidgetType;

/**
 * RecorderAddCardCommand
 * 
 * Describes the recording of a card change on a CsCardPanel.
 * 
 *
 */
public class RecorderAddCardCommand extends RecorderCommand {
	private final String tag;
	private final String cardName;
	private final String property;
	private final CsCardPanel cardPanel;

	public RecorderAddCardCommand(String kind, String name, String tag, String property, String cardName,
			CsCardPanel cardPanel) {
		super(kind, name);

		this.tag = tag;
		this.property = property;
		this.cardName = cardName;
		this.cardPanel = cardPanel;
	}

	@Override
	protected WidgetChange toWidgetChange() {
		// The live panel reference goes into the change value, not just the card name.
		return new WidgetChange(this.kind, this.widgetName, this.tag, this.property, WidgetType.CARDPANEL,
				ChangeType.CARD, new CardChangeValue(this.cardName, this.cardPanel));
	}

	@Override
	public String getKey() {
		// The panel is not part of the key, so the same card name under the same tag and property
		// gives the same key for any panel.
		return getClass().getName() + "$" + this.tag + "$" + this.cardName + "$" + this.property;
	}

	@Override
	public String getTag3() {
		return null;
	}
}

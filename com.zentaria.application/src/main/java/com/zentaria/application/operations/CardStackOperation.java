package com.zentaria.application.operations;

import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A card stack: one of its cards shows, chosen by the value of its source. */
public class CardStackOperation extends WidgetOperation {

	public CardStackOperation(AppOperationID opId) {
		super(opId);
	}

	@Override
	public boolean accept(OperationVisitor visitor, PropFeature feature) {
		return visitor.visitCardStack(this, feature);
	}

	/** The tag of the form that the card shows: the form its reference names, else the card itself. */
	public String getTabTag(PropFeature feature, String cardTag) {
		if (!feature.getFeature().hasTag(cardTag)) {
			return cardTag;
		}
		PropFeature card = feature.getFeature().get(cardTag);
		if (card.hasProperty("form") && card.getPropertyReference("form") != null) {
			return card.getPropertyReference("form").tag();
		}
		return card.tag();
	}
}

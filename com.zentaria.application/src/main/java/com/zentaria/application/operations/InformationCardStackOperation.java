package com.zentaria.application.operations;

import com.zentaria.model.operations.operationID.AppOperationID;

/**
 * An information card stack: a card per state of the model's solution, the one of the current state
 * shown, with its icon, text and color; custom cards show for the values of the stack's source.
 */
public class InformationCardStackOperation extends InputWidgetOperation {

	/**
	 * The built-in cards, one of each state of the solution (those the Add information card dialog
	 * offers under its solution status), and the custom card, whose values are "custom" with a number; a card's color
	 * is one of the named colors that the form builder reads (CsColor.baseColorNames).
	 */
	public enum LabelType {
		SOLUTION_NOT_COMPUTED("nosolution", "app_info_no_solution.png", "No_solution", "red"),
		SOLUTION_OUTDATED("outdated", "app_info_solution_outdated.png", "Solution_outdated", "yellow"),
		SOLUTION_COMPUTED("solution", "app_info_solution_available.png", "Solution_available", "green"),
		CUSTOM("custom", "", "Custom", "black");

		public final String value;
		public final String icon;
		public final String text;
		public final String color;

		private LabelType(String value, String icon, String text, String color) {
			this.value = value;
			this.icon = icon;
			this.text = text;
			this.color = color;
		}

		/** The type of the name, or null when no type has it. */
		public static LabelType fromName(String name) {
			for (LabelType type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}

	public InformationCardStackOperation(AppOperationID opId) {
		super(opId);
	}
}

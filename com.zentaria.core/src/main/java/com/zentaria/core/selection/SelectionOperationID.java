package com.zentaria.core.selection;

/**
 * The operations of the model's selection features that the application builder tells apart: the
 * explicit selection (the entities picked by hand), which is also the operation a selection is made
 * with by default, and the plain selection that a form's selection input and a graphics pick refer to.
 */
public enum SelectionOperationID {
	EXPLICIT("Explicit"),
	SELECTION("Explicit"),
	DEFAULT("Explicit");

	private final String id;

	SelectionOperationID(String id) {
		this.id = id;
	}

	/** The operation id that the selection feature stores (its getOperationID). */
	public String getId() {
		return id;
	}

	public String id() {
		return id;
	}

	public String operationId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}

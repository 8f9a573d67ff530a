package com.zentaria.util.classes;

/** An option to choose from: its value and the label it is shown with. */
public class LabeledOption<V, L> {

	private final V value;
	private final L label;

	public LabeledOption(V value, L label) {
		this.value = value;
		this.label = label;
	}

	public V getValue() {
		return this.value;
	}

	public L getLabel() {
		return this.label;
	}
}

package com.zentaria.nativeutil.properties;

/**
 * Allowed values that change with the data: the values and their descriptions are held by two
 * hidden properties, &lt;name&gt;val and &lt;name&gt;descr, that this check registers in the set
 * beside the property &lt;name&gt;, with the given values as their defaults. Setting those
 * properties (e.g. to the files written so far) changes what the property may take.
 */
public class LinkedAllowedValues extends ChoiceOptions {

	private final Property values;
	private final Property descriptions;

	public LinkedAllowedValues(PropertySet registry, String name, String[] values, String[] descriptions) {
		super(values, descriptions);
		this.values = new StringArrayProp(name + "val", name + "val", values);
		this.descriptions = new StringArrayProp(name + "descr", name + "descr", descriptions);
		this.values.annotate().hide();
		this.descriptions.annotate().hide();
		registry.registerProp(this.values);
		registry.registerProp(this.descriptions);
	}

	@Override
	public String[] getAllowedValues() {
		return values.getStringArray();
	}

	@Override
	public String[] getDescriptions() {
		return descriptions.getStringArray();
	}
}

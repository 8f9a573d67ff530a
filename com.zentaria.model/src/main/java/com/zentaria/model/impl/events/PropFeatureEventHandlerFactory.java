package com.zentaria.model.impl.events;

/**
 * There is one AbstractPropFeatureEventHandler for each Type of Property.
 * This class is responsible for creating the correct AbstractPropFeatureEventHandler from the unique Id of the
 * property on a feature.
 */
public class PropFeatureEventHandlerFactory {
	/** The first part of the tag that uniquely identifies the class of the Property. */
	public enum Tag {
		/**
		 * Routing depends on these prefixes. Renaming a constant changes the tags already built
		 * from it, so events stop matching.
		 */
		attr_ref_property_,			attr_ref_prop_hidden_attribute_,		attr_ref_prop_value_,
		reference_prop_,			reference_list_,						reference_array_prop_,
		propcheck_event_,			reference_group_prop_
	};

	/**
	 * Gets the event handler for the property String. The NodeEvent Tag has two parts one combined with the value,
	 * and the first part being the marker.
	 * The first part of the tag uniquely  identifies Class of Property
	 * @param tag the event tag
	 * @return the matching handler, or null if the tag matches none
	 */
	public static AbstractPropFeatureEventHandler getEventHandler(String tag) {
		// A null tag, or a tag with no handled prefix, gives null. Attr_ref tags are also not
		// handled here.
		if (tag == null) {
			return null;
		}
		// The tests use startsWith and run in this order, so each tag goes to the first prefix it
		// starts with.
		if (tag.startsWith(Tag.reference_prop_.name())) {
			return new ReferencePropEventHandler();
		}
		if (tag.startsWith(Tag.reference_list_.name())) {
			return new ReferenceListHandler();
		}
		if (tag.startsWith(Tag.reference_array_prop_.name())) {
			return new ReferenceArrayPropEventHandler();
		}
		if (tag.startsWith(Tag.reference_group_prop_.name())) {
			return new ReferenceGroupPropEventHandler();
		}
		if(tag.startsWith(Tag.propcheck_event_.name())) {
			return new PropCheckEventHandlerWrapper(tag);
		}
		return null;
	}

}

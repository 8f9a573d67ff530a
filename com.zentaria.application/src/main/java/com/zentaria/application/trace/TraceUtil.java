package com.zentaria.application.trace;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.FlLocale;

/** What a model path leads to: the property of a node that it names, and its label. */
public final class TraceUtil {

	private TraceUtil() {
	}

	/** The property that a path names and the label it is shown with. */
	public static class TraceInfo {
		public final Property property;
		public final String label;

		TraceInfo(Property property, String label) {
			this.property = property;
			this.label = label;
		}
	}

	/** The property of the entity that the path's property names, or null when it names none. */
	public static TraceInfo getTraceInfo(ModelEntity root, ModelPath path) {
		if (!(root instanceof PropFeature) || !path.hasAttribute()) {
			return null;
		}
		Property p = ((PropFeature)root).getOperation().getPropSet().getFromAllProperty(path.getAttribute());
		if (p == null) {
			return null;
		}
		return new TraceInfo(p, FlLocale.getString(p.getDescription()));
	}
}

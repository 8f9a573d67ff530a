package com.zentaria.application.util;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

import java.util.Stack;

/** The forms that forms show in them (form references and card references). */
public final class FormReferenceUtil {

	private FormReferenceUtil() {
	}

	/**
	 * True when the form shows, through its references, a form on the stack of forms visited (the
	 * forms that show it); the stack is restored.
	 */
	public static boolean isCircular(PropFeature form, Stack<PropFeature> visited) {
		if (visited.contains(form)) {
			return true;
		}
		visited.push(form);
		try {
			return references(form, visited);
		} finally {
			visited.pop();
		}
	}

	private static boolean references(PropFeature node, Stack<PropFeature> visited) {
		for (PropFeature child : node.getFeature()) {
			if (AppOperationID.isOfType(child, AppOperationID.FORM_REFERENCE, AppOperationID.CARD_REFERENCE)
					&& child.hasProperty("form")) {
				ModelEntity ref = child.getPropertyReference("form");
				if (ref instanceof PropFeature && isCircular((PropFeature)ref, visited)) {
					return true;
				}
			}
			if (child.getFeature() != null && references(child, visited)) {
				return true;
			}
		}
		return false;
	}
}

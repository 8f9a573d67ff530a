package com.zentaria.application.util;

import com.zentaria.nativeutil.properties.StringCheck;
import com.zentaria.util.methods.FlStringUtil;

/** Checks of the names that the application builder's nodes take. */
public final class TagValidators {

	private TagValidators() {
	}

	/** A form's name: a valid tag, which also names the form's class in code. */
	public static final StringCheck FORM_TAG = new StringCheck() {
		@Override
		public boolean isValid(String tag) {
			return tag != null && FlStringUtil.checkValidTag(tag) && FlStringUtil.isAppropriateJavaFilename(tag);
		}

		@Override
		public boolean isValid(String[] tags) {
			for (String tag : tags) {
				if (!isValid(tag)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public String[] describeValid() {
			return new String[] { "A_valid_identifier" };
		}
	};
}

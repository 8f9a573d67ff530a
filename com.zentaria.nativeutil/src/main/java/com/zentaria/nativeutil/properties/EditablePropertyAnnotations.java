package com.zentaria.nativeutil.properties;

/**
 * Property annotations with builder-style setters.
 */
public class EditablePropertyAnnotations extends PropertyAnnotations {

	public EditablePropertyAnnotations widgetType(IAnnotation.WidgetType type) {
		setWidgetType(type);
		return this;
	}

	/** The edit field info, created on first use. */
	public PropAnnotationInfo.EditFieldInfo editFieldInfo() {
		PropAnnotationInfo.EditFieldInfo info = super.getEditFieldInfo();
		if (info == null) {
			info = new PropAnnotationInfo.EditFieldInfo();
			set(info);
		}
		return info;
	}

	/** The annotations being edited set their edit field info through this, so it is created on first use. */
	@Override
	public PropAnnotationInfo.EditFieldInfo getEditFieldInfo() {
		return editFieldInfo();
	}

	/**
	 * The value is a length: shown in a unit field whose unit is the model's length unit (quantity "length").
	 * commit() ends the chain.
	 */
	public EditablePropertyAnnotations asLength() {
		setWidgetType(IAnnotation.WidgetType.UNIT_FIELD);
		text("quantity", "length");
		return this;
	}

	/** The physical quantity set by asLength, or null. */
	public String getQuantity() {
		return text("quantity");
	}

	/** Ends a chain of settings; the annotations are set as the calls went. */
	public EditablePropertyAnnotations commit() {
		return this;
	}

	/** The annotations an added variable has by default (the plain edit field); apply() ends the chain. */
	public EditablePropertyAnnotations defaults() {
		return this;
	}

	/** The choices shown as option buttons; apply() ends the chain. */
	public EditablePropertyAnnotations options() {
		setWidgetType(IAnnotation.WidgetType.RADIO);
		return this;
	}

	/** Ends a chain of settings; the annotations are set as the calls went. */
	public EditablePropertyAnnotations apply() {
		return this;
	}

	/** The group drawn in a frame (a titled border). */
	public EditablePropertyAnnotations frame() {
		flag("framed", true);
		return this;
	}

	public boolean isFramed() {
		return is("framed");
	}

	/** Whether the group's frame is shown enabled (false: drawn greyed, com.zentaria.sme's beam section groups). */
	public EditablePropertyAnnotations enabled(boolean enabled) {
		flag("frameDisabled", !enabled);
		return this;
	}

	public boolean isFrameEnabled() {
		return !is("frameDisabled");
	}
}

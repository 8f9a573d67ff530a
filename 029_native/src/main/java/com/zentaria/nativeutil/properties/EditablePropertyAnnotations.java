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
}

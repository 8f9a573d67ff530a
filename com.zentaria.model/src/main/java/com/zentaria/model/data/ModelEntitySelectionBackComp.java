/*
 * Declares the property accessors of a model entity on top of its container and display string,
 * mostly as pairs of a no-argument reader and a one-argument overload.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.ModelEntity;

public interface ModelEntitySelectionBackComp extends PrimitiveModelEntitySelectionBackComp {
	public String label();
	public ModelEntity label(String lbl);
	public String tag();
	public ModelEntity tag(String tag);
	public String author();
	public ModelEntity author(String author);
	public ModelEntity resetAuthor(String author);
	public String comments();
	public ModelEntity comments(String comments);
	public String version();
	public ModelEntity version(String version);
	public String help();
	/**
	 * Unlike most one-argument forms here, help(String) and docMarker(String) return String rather
	 * than ModelEntity.
	 */
	public String help(String help);
	public String lastModifiedBy();
	public ModelEntity model(String param);
	public String model();
	public String docMarker();
	public String docMarker(String docMarker);
	public String dateCreated();
	public String dateModified();
	public long timeCreated();
	public long timeModified();
	public String scope();
	public ModelEntity active(boolean active);
	public boolean isActive();
	public String icon();
	/**
	 * isActive and active(boolean) are the non-deprecated forms for the active flag.
	 */
	@Deprecated
	public String name();
	@Deprecated
	public ModelEntity name(String name);
	@Deprecated
	public boolean isactive();
}

/*
 * Describes where an action lives: a context type plus a tag, both fixed at construction, and up
 * to three finer tags. The finer tags stay null unless they are passed to a constructor or set
 * later through their setters.
 */
package com.zentaria.widgets.actions;

public class CsActionContext {
	public enum Type { DEFAULT, LOCAL, TREE, SECTION, FORM, WIDGET, WINDOW, TOOLBAR }

	private String tag;
	private String subTag;
	private String subSubTag;
	private String detailTag;
	private Type type;

	/**
	 * Leaves subTag, subSubTag and detailTag null.
	 */
	public CsActionContext(Type type, String tag) {
		this.type = type;
		this.tag = tag;
	}

	public CsActionContext(Type type, String tag, String subTag) {
		this.type = type;
		this.tag = tag;
		this.subTag = subTag;
	}

	public CsActionContext(Type type, String tag, String subTag, String subSubTag, String detailTag) {
		this.type = type;
		this.tag = tag;
		this.subTag = subTag;
		this.subSubTag = subSubTag;
		this.detailTag = detailTag;
	}

	public String getTag() {
		return tag;
	}

	public void setSubTag(String subTag) {
		this.subTag = subTag;
	}

	public String getSubTag() {
		return subTag;
	}

	public void setSubSubTag(String subSubTag) {
		this.subSubTag = subSubTag;
	}

	public String getSubSubTag() {
		return subSubTag;
	}

	public void setDetailTag(String detailTag) {
		this.detailTag = detailTag;
	}

	public String getDetailTag() {
		return detailTag;
	}

	public Type getType() {
		return type;
	}
}

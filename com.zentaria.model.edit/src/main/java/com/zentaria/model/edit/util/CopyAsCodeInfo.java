package com.zentaria.model.edit.util;

/**
 * Which code a node can be copied as, for a method's code: getting it, creating it, setting all
 * its properties, and running it.
 */
public class CopyAsCodeInfo {
	public final boolean access;
	public final boolean create;
	public final boolean set;
	public final boolean run;

	public CopyAsCodeInfo(boolean access, boolean create, boolean set, boolean run) {
		this.access = access;
		this.create = create;
		this.set = set;
		this.run = run;
	}
}

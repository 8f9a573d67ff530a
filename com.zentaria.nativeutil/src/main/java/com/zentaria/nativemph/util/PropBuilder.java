/*
 * Each setter stores its value under a name in the one Prop this builder creates, and toProp
 * returns that same Prop, so values set after toProp is called still show up in the Prop the
 * caller holds.
 */
package com.zentaria.nativemph.util;

import com.zentaria.nativejni.util.Prop;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;

/**
 * Collects named values into a Prop.
 */
public class PropBuilder {

	private final Prop prop = new Prop();

	public void setString(String name, String value) {
		prop.set(name, value);
	}

	public void setStringArray(String name, String[] value) {
		prop.set(name, value);
	}

	public void setDouble(String name, double value) {
		prop.set(name, value);
	}

	public void setInt(String name, int value) {
		prop.set(name, value);
	}

	public void setSolution(String name, Solution value) {
		prop.set(name, value);
	}

	public void setXmesh(String name, Xmesh value) {
		prop.set(name, value);
	}

	public Prop toProp() {
		return prop;
	}
}

package com.zentaria.core.references;

import com.zentaria.model.properties.PropBlock;

/**
 * A property block whose properties refer to other model entities; the settings window shows it as a
 * tree of what may be referred to. Its index tells an operation's reference blocks apart (a negative
 * index: a plain block).
 */
public abstract class ReferenceBlock extends PropBlock {

	private final int referenceIndex;

	public ReferenceBlock(String name, String title, int referenceIndex) {
		super(name, title);
		this.referenceIndex = referenceIndex;
	}

	public int getReferenceIndex() {
		return referenceIndex;
	}
}

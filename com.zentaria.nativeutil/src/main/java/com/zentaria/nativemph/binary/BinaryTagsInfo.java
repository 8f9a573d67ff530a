package com.zentaria.nativemph.binary;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of the native objects that an xmesh or a solution uses, collected before a save.
 */
public class BinaryTagsInfo {
	public long xmeshTag;
	public final List<Long> solutionTags = new ArrayList<Long>();
	public final List<Long> solutionStaticTags = new ArrayList<Long>();
	public final List<Long> solutionBlockTags = new ArrayList<Long>();
}

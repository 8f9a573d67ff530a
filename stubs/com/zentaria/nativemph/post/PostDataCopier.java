// Stand-in for the native operations that derive new post data from post data (iso levels,
// filled contours, crossings). The native post data library is not part of this build: a copy with
// its levels is a copy (the kernel stand-in's data of an iso cut lie on their level already, see
// Xmesh); each other operation returns empty post data.
package com.zentaria.nativemph.post;

public class PostDataCopier {

	private final PostData source;

	public PostDataCopier(PostData source) {
		this.source = source;
	}

	public PostData copyWithLevels(double[] levels, int component) {
		return new PostData(source);
	}

	public PostData a(double[] levels, int component) {
		return new PostData(0, 0);
	}

	public PostData extractLevels(double[] levels, int component, int[] derivatives) {
		return new PostData(0, 0);
	}

	public PostData computeIsoLevels(double[] levels, int component, int[] derivatives) {
		return new PostData(0, 0);
	}

	public PostData computeFilled(double[] levels, int component, int[] derivatives) {
		return new PostData(0, 0);
	}

	public PostData findCrossings(Object levels, int column, Object filter) {
		return new PostData(0, 0);
	}
}

// Stand-in for the native tracer of streamlines through post data. The native post data library
// is not part of this build: it traces no lines.
package com.zentaria.nativemph.post;

import com.zentaria.nativemph.util.PostArgs;

public class StreamlineTracer {

	private final PostData data;

	public StreamlineTracer(PostData data, PostData adaptPoints) {
		this.data = data;
	}

	public PostData trace(PostArgs args) {
		return new PostData(0, 0);
	}

	public void release() {
	}
}

// Stand-in for the native factory of post data.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.post;

public class PostDataFactory {

	public static PostData create(int i, double[][] doubless) {
		return null;
	}
}

// Stand-in for the native CAPE-OPEN session.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.capeopen;

public class CapeOpenSession {

	public static CapeOpenSession getInstance() {
		return null;
	}

	public void update() {
	}
}

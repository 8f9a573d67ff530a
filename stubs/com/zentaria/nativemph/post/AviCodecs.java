// Stand-in for the native lister of the AVI video codecs installed on the system. The native
// library is not part of this build: it lists no codecs.
package com.zentaria.nativemph.post;

public class AviCodecs {

	public String[] getCodecNames() {
		return new String[0];
	}
}

/*
 * Renderer information that, when asked to connect, asks native code whether rendering is
 * available and stores the answer. addMissingRequirement appends non-null strings to the inherited
 * extraRequirements and ignores null.
 */
package com.zentaria.graphics3d.swing;

import com.zentaria.graphics3d.RendererInfo;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SwingRendererInfo extends RendererInfo {

	public SwingRendererInfo(boolean connect) {
		super(connect);
		
		if (connect) {
			nativeAvailable = connectNative(nativePointer);
		}
	}
	
	public void addMissingRequirement(String req) {
		if (req != null)
			extraRequirements.add(req);
	}

	private native boolean connectNative(CPointer nativePointer) throws FlNativeException;

}

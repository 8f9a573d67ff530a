package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.RendererInfo;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * 
 *         Returns information about the renderer.
 */
public class SWTRendererInfo extends RendererInfo
{
	/**
	 * @param connectRenderer If true, connects to the native renderer.
	 */
	public SWTRendererInfo(boolean connectRenderer)
	{
		super(connectRenderer);
		
		// Without a connection, connected keeps whatever value the base constructor set.
		if(connectRenderer)
		{
			nativeAvailable = connectNative(nativePointer);
		}
		
	}

	/**
	 * Adds missing requirement to the internal list
	 * @param requirement String that describes missing requirement. 
	 */
	public void addMissingRequirement(String requirement)
	{
		// Null requirements are silently ignored.
		if(requirement != null)
			extraRequirements.add(requirement);
	}
	
	/*
	 * Native API
	 */
	
	/**
	 * Connects to the native renderer.
	 */
	private native boolean connectNative(CPointer pointer) throws FlNativeException;
}

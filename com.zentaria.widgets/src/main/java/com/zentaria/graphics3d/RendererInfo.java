package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

import java.util.Vector;

/**
 * Contains information regarding the renderer currently in use and capabilities on different monitors
 */
public class RendererInfo extends FlNativeObject {

	/**
	 * Whether we have successfully established a rendering subsystem
	 */
	protected boolean nativeAvailable = false;

	/**
	 * Any extra requirements recorded in Java code
	 */
	protected Vector<String> extraRequirements = new Vector<String>();

	/**
	 * Constructor.
	 * 
	 * @param tryInitializeGraphicsLib Whether to ensure that the graphics library is loaded
	 */
	protected RendererInfo(boolean tryInitializeGraphicsLib) {
		
		// Loading the library does not set nativeAvailable; subclasses have to do that.
		if(tryInitializeGraphicsLib) {
			// Load native library if necessary
			Canvas3dNativeUtil.ensureGraphicsLibIsLoaded();
		}
	}

	/**
	 * Whether the native rendering subsystem has been successfully established.
	 * 
	 * @return True if established
	 */
	public boolean hasNative() {
		return nativeAvailable;
	}

	/**
	 * Get the list of requirements that have not been fulfilled for the renderer
	 * 
	 * @return A vector of strings describing missing requirements
	 */
	public Vector<String> getMissingRequirements() {

		// A new vector is built on each call, so callers may change it freely.
		Vector<String> missingRequirements = new Vector<String>();

		if (nativeAvailable) {
			// Check for missing requirements from C++
			int nMissing = getNumberOfMissingRequirements(d);
			// The requirements are indexed from 0 to nMissing - 1 on the native side.
			if (nMissing > 0) {
				for (int i = 0; i < nMissing; ++i) {
					String missingStr = getMissingRequirement(d, i);
					missingRequirements.add(missingStr);
				}
			}
		}
		// Add any requirements we recorded in Java code
		missingRequirements.addAll(extraRequirements);
		
		return missingRequirements;
	}

	/**
	 * Returns whether all renderer requirements are fulfilled.
	 * 
	 * @return true if no requirement is missing.
	 */
	public boolean isRendererRequirementsFulfilled() {
		// Counts Java requirements plus native ones; with native unavailable, only the Java list
		// matters.
		int nMissing = extraRequirements.size();
		if (nativeAvailable) {
			nMissing += getNumberOfMissingRequirements(d);
		}
		// Returns true only when both counts are zero; without a native renderer and with no Java
		// requirements this is also true.
		if (nMissing == 0) {
			// All requirements fulfilled
			return true;
		}
		return false;
	}

	/**
	 * Returns the type of renderer currently in use, or "None" if no native renderer is established.
	 * 
	 * @return The renderer type
	 */
	public String getRendererType() {
		if (nativeAvailable) {
			return getRendererType(d);
		}
		// This fixed string stands in for a native renderer type when none is established.
		return "None";
	}

	/**
	 * Get the number of monitors.
	 * 
	 * @return The number of monitors.
	 */
	public int getNumberOfMonitors() {
		if (nativeAvailable) {
			return getNumberOfMonitors(d);
		}
		// Every numeric query returns 0 without a native renderer, so callers cannot tell this
		// from a real zero.
		return 0;
	}

	/**
	 * Whether the renderer has double buffering.
	 * 
	 * @return True if double-buffering is enabled
	 */
	public boolean hasDoubleBuffering() {
		if (nativeAvailable) {
			return hasDoubleBuffering(d);
		}
		return false;
	}

	/**
	 * Returns the number of supported multisample settings. 
	 *
	 * @return The number of multisample settings.
	 */
	public int getNumberOfMultisampleSettings() {
		if (nativeAvailable) {
			return getNumberOfMultisampleSettings(d);
		}
		return 0;
	}

	/**
	 * Returns the multisample setting for a given index.
	 *
	 * @param idx The setting index.
	 * 
	 * @return The multisample setting.
	 */
	public int getMultisampleSetting(int idx) {
		if (nativeAvailable) {
			// idx is passed on unchecked; valid values run from 0 to
			// getNumberOfMultisampleSettings() - 1.
			return getMultisampleSetting(d, idx);
		}
		return 0;
	}

	/**
	 * Get the max number of lights supported by this renderer.
	 * 
	 * @return The number of lights
	 */
	public int getNumberOfLights() {
		if (nativeAvailable) {
			return getNumberOfLights(d);
		}
		return 0;
	}
	
	/**
	 * Get the highest supported texture size.
	 * 
	 * @return The texture size
	 */
	public int getMaxTextureSize() {
		if (nativeAvailable) {
			return getMaxTextureSize(d);
		}
		return 0;
	}
	
	/**
	 * Get the highest supported vertex array size.
	 * 
	 * @return The array size
	 */
	public int getMaxVertexArraySize() {
		if (nativeAvailable) {
			return getMaxVertexArraySize(d);
		}
		return 0;
	}
	
	/**
	 * Get the highest supported index array size.
	 * 
	 * @return The array size
	 */
	public int getMaxIndexArraySize() {
		if (nativeAvailable) {
			return getMaxIndexArraySize(d);
		}
		return 0;
	}

	/**
	 * Get information regarding a given monitor.
	 * 
	 * @param index The index of the monitor.
	 * 
	 * @return The monitor information, or null if no native renderer is established
	 */
	public MonitorInfo getMonitor(int index) {
		if (nativeAvailable) {
			// A new native-backed object is created on each call and holds its own native
			// resources.
			return new MonitorInfo(this, index);
		}
		// Callers must check for null here when no native renderer is established.
		return null;
	}
	
	
	/**
	 * Free native resources
	 */
	@Override
	protected void cleanup(CPointer d) throws FlNativeException {
		cleanupNative(d);
	}

	/**
	 * Free native resources
	 */
	private native void cleanupNative(CPointer d) throws FlNativeException;

	/**
	 * Get number of renderer requirements that have not been fulfilled
	 */
	private native int getNumberOfMissingRequirements(CPointer d) throws FlNativeException;

	/**
	 * Get requirement that has not been fulfilled for given index. 
	 */
	private native String getMissingRequirement(CPointer d, int idx) throws FlNativeException;

	/**
	 * Get used renderer
	 */
	private native String getRendererType(CPointer d) throws FlNativeException;

	/**
	 * Get number of monitors
	 */
	private native int getNumberOfMonitors(CPointer d) throws FlNativeException;

	/**
	 * Check for double buffering
	 */
	private native boolean hasDoubleBuffering(CPointer d) throws FlNativeException;

	/**
	 * Get number of multisample settings
	 */
	private native int getNumberOfMultisampleSettings(CPointer d) throws FlNativeException;

	/**
	 * Get multisample setting
	 */
	private native int getMultisampleSetting(CPointer d, int idx) throws FlNativeException;

	/**
	 * Get number of supported lights
	 */
	private native int getNumberOfLights(CPointer d) throws FlNativeException;
	
	private native int getMaxTextureSize(CPointer d) throws FlNativeException;

	private native int getMaxVertexArraySize(CPointer d) throws FlNativeException;

	private native int getMaxIndexArraySize(CPointer d) throws FlNativeException;

	/**
	 * Represents detailed information regarding capabilities of a given monitor.
	 */
	public class MonitorInfo extends FlNativeObject {

		/**
		 * Create information regarding a given monitor index.
		 * 
		 * @param info Render information for the monitor
		 * @param index The monitor index
		 */
		protected MonitorInfo(RendererInfo info, int index) {
			// The monitor index is passed on unchecked; valid values run from 0 to
			// getNumberOfMonitors() - 1.
			connectNative(d, info.getCPointer(), index);
		}

		/**
		 * Get the device identification string.
		 * 
		 * @return The device ID
		 */
		public String getDeviceID() {
			return getDeviceID(d);
		}

		/**
		 * Get the renderer vendor name
		 * 
		 * @return The vendor name
		 */
		public String getRendererVendor() {
			return getRendererVendor(d);
		}

		/**
		 * Get the renderer name
		 * 
		 * @return The renderer name
		 */
		public String getRendererName() {
			return getRendererName(d);
		}

		/**
		 * Get the renderer version
		 * 
		 * @return The renderer version
		 */
		public String getRendererVersion() {
			return getRendererVersion(d);
		}

		/**
		 * Get the maximum number of lights available on this monitor
		 * 
		 * @return The max number of lights
		 */
		public int getMaxNumberOfLights() {
			return getMaxNumberOfLights(d);
		}
		
		/**
		 * Get the maximum size of a texture
		 * 
		 * @return the max texture size
		 */
		public int getMaxTextureSize() {
			return getMaxTextureSize(d);
		}
		
		/**
		 * Get the maximum size of a vertex Array
		 * 
		 * @return the vertex Array size
		 */
		public int getMaxVertexArraySize() {
			return getMaxVertexArraySize(d);
		}
		
		/**
		 * Get the maximum size of a index Array
		 * 
		 * @return the index Array size
		 */
		public int getMaxIndexArraySize() {
			return getMaxIndexArraySize(d);
		}
		
		/**
		 * Returns a string with the OpenGL extensions available on the monitor.
		 * 
		 * @return the OpenGL extensions string
		 */
		public String getOpenGlExtensions() {
			return getOpenGlExtensions(d);
		}

		/**
		 * Free native resources
		 */
		@Override
		protected void cleanup(CPointer d) throws FlNativeException {
			// Frees only this monitor's native data, not the parent's.
			cleanupNative(d);
		}

		/**
		 * Create the monitor information for given monitor index
		 */
		private native void connectNative(CPointer d, CPointer renderInfo, int index) throws FlNativeException;

		/**
		 * Get the device ID
		 */
		private native String getDeviceID(CPointer d) throws FlNativeException;

		/**
		 * Get the vendor name
		 */
		private native String getRendererVendor(CPointer d) throws FlNativeException;

		/**
		 * Get the renderer name
		 */
		private native String getRendererName(CPointer d) throws FlNativeException;

		/**
		 * Get the renderer version
		 */
		private native String getRendererVersion(CPointer d) throws FlNativeException;

		/**
		 * Get the max number of lights
		 */
		private native int getMaxNumberOfLights(CPointer d) throws FlNativeException;
		
		/**
		 * Get the max texture size
		 */
		private native int getMaxTextureSize(CPointer d) throws FlNativeException;
		
		/**
		 * Get the maximum size of a vertex array
		 */
		private native int getMaxVertexArraySize(CPointer d) throws FlNativeException;
		
		/**
		 * Get the maximum size of a index array
		 */
		private native int getMaxIndexArraySize(CPointer d) throws FlNativeException;
		
		/**
		 * Get the OpenGL extensions as string
		 */
		private native String getOpenGlExtensions(CPointer d) throws FlNativeException;

		/**
		 * Free native resources
		 */
		private native void cleanupNative(CPointer d) throws FlNativeException;
	}
}

package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.Model;
import com.zentaria.model.impl.ModelImpl;
import com.zentaria.nativeutil.GraphicsService;
import com.zentaria.nativeutil.GraphicsServiceImpl;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 *  The ModelUtil is main class to access Model object in Server. 
 */
public class ModelUtil {

	//======================================================================================
	// Construction.
	//======================================================================================
	
	private ModelUtil() {
		;
	}
	
	//======================================================================================
	// Create new model in Server.
	//======================================================================================
	
	/**
	 *  Create an empty model with the specified tag.
	 */
	public static Model create(String tag) {
		
		// Each call wraps the handle in a new ModelImpl, so two calls for the same tag give
		// distinct wrapper objects.
		return new ModelImpl(ModelInternalUtil.create(tag));
	}
	
	//======================================================================================
	// Remove model from Server.
	//======================================================================================
	
	/**
	 * Remove a model tag from the list of valid tags.
	 */	
	public static void remove(String tag) {
		
		ModelInternalUtil.remove(tag);
	}
	
	/**
	 *  Remove all models in the server.
	 */
	public static void clear() {
		
		ModelInternalUtil.clear();
	}	
	
	//======================================================================================
	// Get number, names and reference to models, stored in server.
	//======================================================================================
	
	/**
	 * Returns an array with all currently used model tags on the server.
	 */
	public static String[] tags() {
		
		return ModelInternalUtil.tags();
	}

	/** 
	 * Returns the Model Object by specified tag.
	 */
	public static Model model(String tag) {
		
		// A new wrapper is built on every lookup; compare models by tag, not by object identity.
		return new ModelImpl(ModelInternalUtil.model(tag));
	}

	//======================================================================================
	// Load model from file.
	//======================================================================================
	
	/**
	 * Load a file-based model from file and return an entry to access model on server.
	 * <p>
	 * Usage: model = ModelUtil.load("mph", "Beam.mph"); 
	 */
	public static Model load(String tag, String fileName) throws IOException {
		
		return new ModelImpl(ModelInternalUtil.load(tag, fileName));
	}

	/**
	 * Load a file-based model available on the server as a copy from file and 
	 * return an entry to access model on server.
	 * <p>
	 * Usage: model = ModelUtil.loadCopy("mph", "Beam.mph"); 
	 */
	public static Model loadCopy(String tag, String fileName) throws IOException {

		return new ModelImpl(ModelInternalUtil.loadCopy(tag, fileName));
	}

	/**
	 * Recover a model from a file. This works like the load() method.
	 */
	public static Model loadRecovery(String tag, String fileName) throws IOException {

		return new ModelImpl(ModelInternalUtil.loadRecovery(tag, fileName));
	}
	
	//======================================================================================
	// Connect\Disconnect to\from server.
	//======================================================================================

	/**
	 * Connect Client to Server using name and port from properties. 
	 */
	public static void connect() {
		
		ModelInternalUtil.getModelManager().connect();
	}
	
	/**
	 * Connect Client to Server using specified name and port.
	 */
	public static void connect(String host, int port) {
		
		ModelInternalUtil.getModelManager().connect(host, port);
	}
	
	/**
	 * Disconnect Client from Server. 
	 */
	public static void disconnect() {
		
		ModelInternalUtil.getModelManager().disconnect();
	}
	
	//======================================================================================
	// Close Server windows.
	//======================================================================================
	
	/**
	 * Closes all currently opened Server windows.
	 */
	public static void closeWindows() {

		ModelInternalUtil.closeWindows();
	}

	/**
	 * Closes Server window by specified tag.
	 */	
	public static void closeWindow(String tag) {
		
		ModelInternalUtil.closeWindow(tag);
	}	
	
	//======================================================================================
	// Enable/disable progress bar in Client.
	//======================================================================================
	
	/**
	 * Display a progress dialog on a client computer that shows the progress of the
	 * execution of a command or a series of commands in Server.
	 * <p>
	 * If no client is connected, nothing is shown.
	 */
	public static void showProgress(boolean value) {
		
		ClientManager client = ClientServerUtil.getClientManager();
		
		// A missing or disconnected client makes this a silent no-op rather than an error.
		if(client == null || client.isConnected() == false)
			return;
		
		client.serverProgress(value);
	}
	
	/**
	 * Display progress using the specified setting.
	 */
	public static void showProgress(String tag) {
		
		ModelInternalUtil.setShowProgress(tag);
	}
	
	//======================================================================================
	// Manage geometry kernels.
	//======================================================================================
	
	/**
	 *  Enables or disables the automatic switching of the CAD kernel.
	 */
	public static void setAutoSwitchGeometryKernel(boolean value) {
		
		ModelInternalUtil.setAutoSwitchGeometryKernel(value);
	}
	
	/**
	 *  Returns whether automatic switching of the CAD kernel is enabled or
	 *  disabled.
	 */
	public static boolean getAutoSwitchGeometryKernel() {
		
		return ModelInternalUtil.getAutoSwitchGeometryKernel();
	}

	/**
	 *  Sets the default CAD kernel to kernelName.
	 */
	public static void setDefaultGeometryKernel(String kernelName) {
		
		ModelInternalUtil.setDefaultGeometryKernel(kernelName);
	}

	/**
	 *  Returns the default CAD kernel used to create geometry objects.
	 *  The tag argument is not used.
	 */
	public static String getDefaultGeometryKernel(String tag) {
		
		// The tag is ignored; the result is the single global default kernel.
		return ModelInternalUtil.getDefaultGeometryKernel();
	}

	//======================================================================================
	// Initialize standalone client.
	//======================================================================================
	
	/**
	 * Start standalone ZENTARIA client.
	 * <p>
	 * Note: if graphics == True - user can use visualization.
	 */
	public static void initStandalone(boolean graphics) {
		
		// An existing "cs.graphics" system property turns graphics on even when the caller passes
		// false; it can never turn graphics off.
		graphics = graphics || System.getProperty("cs.graphics") != null;
		
		// These properties are set before PluginUtil.init so that plugin startup already sees the
		// process as a library client.
		System.setProperty("cs.libclient","true");
		System.setProperty("cs.client","true");
		
		// Plugins are initialized with the final graphics flag, so this must come after the
		// property check above.
		PluginUtil.init(graphics);

		// The license path and native library path below are both built from this root directory.
		String root = SystemUtil.getCsRoot();

		// Point to the correct license file.
		SystemUtil.setEnvironmentVariable("LMCOMSOL_LICENSE_FILE", root + File.separator + "license" + File.separator + "license.dat");

		// Only on Windows is the architecture library folder prepended to PATH, so its native
		// libraries are found before any others on PATH.
		if(SystemUtil.isWindows()) {
			
			// Locale.ENGLISH keeps the folder name stable under locales with unusual case rules,
			// such as Turkish dotted and dotless i.
			String arch = SystemUtil.getArchName().toLowerCase(Locale.ENGLISH);

			String libPath = root + File.separator + "lib" + File.separator + arch;

			// Prepending rather than replacing keeps the existing PATH entries after the new
			// folder.
			SystemUtil.setEnvironmentVariable("PATH", libPath + File.pathSeparator + SystemUtil.getEnvironmentVariable("PATH"));
		}
		
		// The graphics service is registered only when graphics is on; without it no
		// GraphicsService is registered by this method.
		if(graphics) {
			
			GraphicsServiceImpl service = new GraphicsServiceImpl();
			ServiceManager.INSTANCE.registerService(GraphicsService.class.getName(), service);
		}
	}
}

package com.zentaria.systemutils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Facts about the running system and process: operating system, client kind, installation
 * folders, settings and temp folders. Flags come from the "cs.*" system properties that the
 * launcher sets ("on"/"off" unless stated otherwise).
 */
public final class SystemUtil {

	/** System property naming the log file; unset, the log goes to the settings folder. */
	private static final String LOG_FILE_PROPERTY = "cs.logfile";

	/** Platform that a keyboard accelerator or a client belongs to. */
	public enum Platform { ALL, WINDOWS, MAC, LINUX }

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
	private static final String ARCH = System.getProperty("os.arch", "").toLowerCase(Locale.ENGLISH);

	public static final boolean isWindows = OS.startsWith("windows");
	public static final boolean isMacOSX = OS.startsWith("mac");
	public static final boolean isLinux = OS.startsWith("linux");
	/** macOS 11 (Big Sur, reported as 10.16 by older runtimes) or later. */
	public static final boolean isBigSur = isMacOSX && !System.getProperty("os.version", "").matches("10\\.(\\d|1[0-5])(\\..*)?");

	/** Whether automatically derived extra dimensions are shown in the model tree. */
	public static boolean showDerivedExtraDim = on("showderivedextradim");

	private static boolean swtRendering;
	private static int nodeNumber;
	private static String modelResourcesPlugInPath;
	private static File tempDir;
	private static final String sessionToken = UUID.randomUUID().toString();
	private static final AtomicInteger previewNumber = new AtomicInteger();
	private static final AtomicInteger dialogPreviewNumber = new AtomicInteger();
	/** Environment values set by this process; the JVM cannot change its own environment. */
	private static final Map<String, String> environment = new HashMap<String, String>();

	private SystemUtil() {
	}

	private static boolean on(String name) {
		return "on".equals(System.getProperty("cs." + name, "off"));
	}

	// ---- operating system

	public static boolean isWindows() {
		return isWindows;
	}

	public static boolean isDebian7() {
		try {
			return isLinux && new String(Files.readAllBytes(new File("/etc/debian_version").toPath())).startsWith("7");
		} catch (IOException e) {
			return false;
		}
	}

	/** Architecture folder name: win64, maci64, maca64 or glnxa64. */
	public static String getArchName() {
		return isWindows ? "win64" : isMacOSX ? (ARCH.equals("aarch64") ? "maca64" : "maci64") : "glnxa64";
	}

	/** Architecture code: 10 for a 64-bit system, 0 otherwise. */
	public static int getArch() {
		return ARCH.contains("64") ? 10 : 0;
	}

	/** Returns {used heap, max heap, used physical memory, total physical memory}, in MB. */
	public static long[] getProcessInfo() {
		Runtime rt = Runtime.getRuntime();
		java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (!(os instanceof com.sun.management.OperatingSystemMXBean)) {
			return null;
		}
		com.sun.management.OperatingSystemMXBean sun = (com.sun.management.OperatingSystemMXBean) os;
		long mb = 1024 * 1024;
		return new long[] { (rt.totalMemory() - rt.freeMemory()) / mb, rt.maxMemory() / mb,
				(sun.getTotalMemorySize() - sun.getFreeMemorySize()) / mb, sun.getTotalMemorySize() / mb };
	}

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	public static String getEnvironmentVariable(String name) {
		synchronized (environment) {
			return environment.containsKey(name) ? environment.get(name) : System.getenv(name);
		}
	}

	public static void setEnvironmentVariable(String name, String value) {
		synchronized (environment) {
			environment.put(name, value);
		}
	}

	public static void prependPathEnvironment(String path) {
		String old = getEnvironmentVariable("PATH");
		setEnvironmentVariable("PATH", old == null || old.isEmpty() ? path : path + File.pathSeparator + old);
	}

	// ---- kind of process and client

	public static boolean isDevelop() {
		return on("develop");
	}

	public static boolean isCluster() {
		return on("cluster");
	}

	public static boolean isRunningTest() {
		return System.getProperty("cs.testrun") != null;
	}

	public static String getAPITestRun() {
		return System.getProperty("cs.apitestrun");
	}

	public static String getRunClass() {
		return System.getProperty("cs.runclass");
	}

	public static boolean isJavaClientApiTest() {
		return getAPITestRun() != null && isAPIClient();
	}

	public static boolean isAPIClient() {
		return on("apiclient");
	}

	public static boolean isApiClientConnected() {
		return isAPIClient();
	}

	public static boolean isClient() {
		return Boolean.parseBoolean(System.getProperty("cs.client"));
	}

	/** A client, or a library client started from the API. */
	public static boolean isClientEnabled() {
		return isClient() || Boolean.parseBoolean(System.getProperty("cs.libclient"));
	}

	/** Client kind: "DESKTOP" (.NET desktop), "JAVADESKTOP", "THIN", or null for none. */
	public static String getClientType() {
		return System.getProperty("cs.clienttype");
	}

	public static boolean isDotNet() {
		return "DESKTOP".equals(getClientType());
	}

	public static boolean isThinClient() {
		return "THIN".equals(getClientType());
	}

	public static boolean clientHasDesktop() {
		return isDotNet() || "JAVADESKTOP".equals(getClientType());
	}

	public static boolean isThickClientWithGraphics() {
		return clientHasDesktop() && isGraphicsServer();
	}

	public static boolean isRWT() {
		return "rwt".equals(System.getProperty("cs.guitoolkit"));
	}

	public static boolean isGraphicsServer() {
		return System.getProperty("cs.graphics") != null;
	}

	public static boolean isCadDesktop() {
		return on("caddesktop");
	}

	public static boolean isApplicationServer() {
		return on("applicationserver");
	}

	public static boolean isStandaloneThickApplication() {
		return on("standaloneapp");
	}

	public static boolean isLibLessApplication() {
		return on("liblessapp");
	}

	public static boolean isSingleProcess() {
		return on("singleprocess");
	}

	/** A plain Java program: no OSGi framework was launched. */
	public static boolean isJavaApplication() {
		return System.getProperty("osgi.framework") == null;
	}

	/** Started from a development workspace (OSGi dev mode). */
	public static boolean isEclipse() {
		return System.getProperty("osgi.dev") != null;
	}

	public static boolean isPreviewModelDatabase() {
		return on("previewmodeldatabase");
	}

	public static boolean isTechnologyPreview() {
		return on("technologypreview");
	}

	public static boolean isCurvedInteriorDefault() {
		return on("curvedinterior");
	}

	public static boolean isDocGenEnabled() {
		return on("docgen");
	}

	public static boolean reportDefaultValues() {
		return on("reportdefaults");
	}

	public static boolean recordAllListBoxWidgets() {
		return on("recordalllistbox");
	}

	public static boolean tNormalizeXmlX() {
		return on("tnormalizexmlx");
	}

	public static String tGetXDialogModality() {
		return System.getProperty("cs.tdialogmodality");
	}

	public static String getTreeLabelMode() {
		return System.getProperty("cs.treelabelmode");
	}

	public static boolean forceLoadSwtBrowser() {
		return on("forceswtbrowser");
	}

	/** CAD kernels exist for Windows and Linux; with checkPlatform false any platform passes. */
	public static boolean isCadSupported(boolean checkPlatform) {
		return !checkPlatform || isWindows || isLinux;
	}

	public static void setSWTRendering() {
		swtRendering = "swt".equals(System.getProperty("cs.graphicstoolkit", "swt"));
	}

	public static boolean isSWTRendering() {
		return swtRendering;
	}

	public static int getNodeNumber() {
		return nodeNumber;
	}

	public static void setNodeNumber(int node) {
		nodeNumber = node;
	}

	public static int getNewPreviewNumber() {
		return previewNumber.incrementAndGet();
	}

	public static int getNewDialogPreviewNumber() {
		return dialogPreviewNumber.incrementAndGet();
	}

	public static String getCurrentSessionToken() {
		return sessionToken;
	}

	/** The user name stored in saved models: cs.modeluser, else the preference, else the login name. */
	public static String getModelUser(String preferenceName) {
		String user = System.getProperty("cs.modeluser");
		if (user == null) {
			user = preferenceName != null && !preferenceName.isEmpty() ? preferenceName : System.getProperty("user.name");
		}
		return user;
	}

	// ---- the client side (the same machine when running locally)

	public static Platform getClientPlatform() {
		return isWindows ? Platform.WINDOWS : isMacOSX ? Platform.MAC : Platform.LINUX;
	}

	public static boolean isWindowsClient() {
		return getClientPlatform() == Platform.WINDOWS;
	}

	public static boolean isMacOSXClient() {
		return getClientPlatform() == Platform.MAC;
	}

	public static String getClientHost() {
		return getHostName();
	}

	public static String getClientFileSeparator() {
		return isWindowsClient() ? "\\" : "/";
	}

	public static String getClientPathSeparator() {
		return isWindowsClient() ? ";" : ":";
	}

	public static String getClientLineSeparator() {
		return isWindowsClient() ? "\r\n" : "\n";
	}

	public static String getClientSettingsDir() {
		return getSettingsDirName();
	}

	public static String getClientRoot() {
		return getCsRoot();
	}

	public static String getClientTestDataRoot() {
		return System.getProperty("cs.testdataroot", getCsRoot());
	}

	public static String getClientTApplicationsRoot() {
		return getLibraryRoot("applications");
	}

	public static String standardizeClientPath(String path) {
		return path == null ? null : path.replace(isWindowsClient() ? '/' : '\\', getClientFileSeparator().charAt(0));
	}

	public static String standardizePath(String path) {
		return path == null ? null : path.replace(isWindows ? '/' : '\\', File.separatorChar);
	}

	// ---- installation folders

	public static String getCsRoot() {
		return System.getProperty("cs.root", System.getProperty("user.dir"));
	}

	public static String getLibraryRoot(String library) {
		return new File(getCsRoot(), library).getPath();
	}

	public static String getPartsRoot() {
		return getLibraryRoot("parts");
	}

	public static String getPluginsDir() {
		return getLibraryRoot("plugins");
	}

	public static String getLibDir() {
		return getCsRoot() + File.separator + "lib" + File.separator + getArchName();
	}

	public static String getLibPath(String name) {
		return getLibDir() + File.separator + System.mapLibraryName(name);
	}

	public static String getGraphicsMagickPath() {
		return getCsRoot() + File.separator + "ext" + File.separator + "graphicsmagick" + File.separator + getArchName();
	}

	public static boolean helpPlugInsInPlugins() {
		File[] files = new File(getPluginsDir()).listFiles((dir, name) -> name.contains(".help"));
		return files != null && files.length > 0;
	}

	public static void setModelResourcesPlugInPath(String path) {
		modelResourcesPlugInPath = path;
	}

	/** The application file the runnable application was started with (cs.open). */
	public static String getRunnableApplicationStartPath() {
		return System.getProperty("cs.open");
	}

	/** A file name as given, else relative to the start path, else in the toolbox's folder. */
	public static File resolveExternalFile(String fileName, String startPath, String toolboxName) {
		File file = new File(fileName);
		if (!file.isAbsolute() && startPath != null && new File(startPath, fileName).exists()) {
			file = new File(startPath, fileName);
		} else if (!file.isAbsolute() && toolboxName != null && new File(getLibraryRoot(toolboxName), fileName).exists()) {
			file = new File(getLibraryRoot(toolboxName), fileName);
		}
		return file;
	}

	// ---- user folders

	public static String getUserHome() {
		return System.getProperty("user.home");
	}

	/** The Documents folder, null if there is none. */
	public static String getMyDocuments() {
		File docs = new File(getUserHome(), "Documents");
		return docs.isDirectory() ? docs.getPath() : null;
	}

	public static String getSettingsDirName() {
		return System.getProperty("cs.prefsdir", getUserHome() + File.separator + ".zentaria");
	}

	public static File getColorTablesDir() {
		return new File(getSettingsDirName(), "colortables");
	}

	public static String getAppDocsPath() {
		return getSettingsDirName() + File.separator + "appdocs";
	}

	public static String getOutputRootDir(String kind) {
		return getSettingsDirName() + File.separator + kind;
	}

	/** The log file: cs.logfile, else in the settings folder, where each cluster node writes its own. */
	public static String getLogFilePath() {
		return System.getProperty(LOG_FILE_PROPERTY, getSettingsDirName() + File.separator + "logs" + File.separator
				+ (nodeNumber > 0 ? "zentaria_" + nodeNumber + ".log" : "zentaria.log"));
	}

	// ---- files and temp files

	public static String getFilename(File file) {
		return file.getAbsolutePath();
	}

	public static boolean isReadOnly(File file) {
		return file.exists() && !file.canWrite();
	}

	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Deletes a folder with everything in it; false if something was left. */
	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
		return dir.delete();
	}

	public static String getTmpDirRoot() {
		return System.getProperty("cs.tmpdir", System.getProperty("java.io.tmpdir"));
	}

	/** This process's own temp folder, created on first use below the temp root. */
	public static synchronized String getTempDir() throws IOException {
		if (tempDir == null || !tempDir.isDirectory()) {
			File root = new File(getTmpDirRoot());
			root.mkdirs();
			tempDir = Files.createTempDirectory(root.toPath(), "zentaria").toFile();
		}
		return tempDir.getAbsolutePath();
	}

	public static void checkTempDir() throws IOException {
		getTempDir();
	}

	/** A new, empty folder in the temp folder. */
	public static String getRndTmpDirPath() throws IOException {
		return Files.createTempDirectory(new File(getTempDir()).toPath(), "rnd").toFile().getAbsolutePath();
	}

	public static File createTempFile(String suffix) throws IOException {
		return createTempFile("tmp", suffix);
	}

	public static File createTempFile(String prefix, String suffix) throws IOException {
		return File.createTempFile(prefix, suffix, new File(getTempDir()));
	}

	/** Path of a new temp file with the given suffix. */
	public static String getTempFilePath(String suffix) throws IOException {
		return createTempFile(suffix).getAbsolutePath();
	}

	private static File getTmpDirForModel(String modelTag) throws IOException {
		File dir = new File(getTempDir(), "model_" + modelTag);
		dir.mkdirs();
		return dir;
	}

	public static File createTempFileForModel(String modelTag, String suffix) throws IOException {
		return File.createTempFile("tmp", suffix, getTmpDirForModel(modelTag));
	}

	/** A temp file of the model with exactly the given name. */
	public static File createNamedTempFileForModel(String modelTag, String name) throws IOException {
		File file = new File(getTmpDirForModel(modelTag), name);
		file.createNewFile();
		return file;
	}

	public static String getTempFilePathForModel(String modelTag, String suffix) {
		try {
			return createTempFileForModel(modelTag, suffix).getAbsolutePath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void reTagTmpDirForModel(String oldTag, String newTag) {
		if (tempDir != null) {
			new File(tempDir, "model_" + oldTag).renameTo(new File(tempDir, "model_" + newTag));
		}
	}

	public static void removeTmpDirForModel(String modelTag) {
		if (tempDir != null) {
			deleteDirectory(new File(tempDir, "model_" + modelTag));
		}
	}
}

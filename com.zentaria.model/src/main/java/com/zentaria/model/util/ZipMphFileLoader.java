/*
 * Reads a model packaged as a zip archive and pulls entries out of that archive for the loading
 * steps. readModel uploads the file when the server is not local, asks the server to load it and
 * returns the first root object of the resulting resource. A load session has a set order:
 * beginLoadSession extracts every model.xml into a fresh temp folder, tagToUri resolves tags
 * against that folder, and endLoadSession deletes it. writeSavePoints reads native data entries
 * from the archive and attaches them to entities. Other methods copy matching entries to files or
 * list archive paths under a prefix.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.nativemph.util.NativeDataReader;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterEntry;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class ZipMphFileLoader extends AbstractMphFileLoader {
	
	/**
	 * Random temp folder used during a load session, null outside one; extractEntry and tagToUri
	 * resolve paths against it.
	 */
	private String tempDir;

	public ZipMphFileLoader(String modelTag, File modelFile,
			ModelManager modelManager, boolean fromCluster) {
		super(modelTag, modelFile, modelManager, fromCluster);
	}

	public ZipMphFileLoader(String modelTag, File modelFile,
			ModelManager modelManager, boolean fromCluster,
			IMphFileMiscLoader miscLoader) {
		super(modelTag, modelFile, modelManager, fromCluster, miscLoader);
	}

	/**
	 * Registration errors are stored in ClusterState instead of being thrown, so loading goes on.
	 */
	@Override
	protected void beginClusterSession() {
		try {
			ClusterState.registerModelFile(getModelFile());
			// Runs only when registration succeeds, so an error recorded on failure is kept.
			ClusterState.setError((Throwable) null);
		} catch (FlException e) {
			ClusterState.setError(e);
		}
	}

	@Override
	protected Model readModel(IProgressMonitor monitor) {
		// Starts as the local absolute path; for a non-local server it is replaced by the name
		// uploadFile returns.
		String remote = getModelFile().getAbsolutePath();
		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (!clientManager.isLocalServer()) {
			monitor.setTaskName("Uploading_file_to_server");
			remote = clientManager.uploadFile(getModelFile(), monitor);
		}
		monitor.setTaskName("Opening_model");
		Resource modelResource = null;
		try {
			String uri = clientManager.getServerOperations().loadModel(remote, modelTag);
			// A null URI or a URI with no resource both fail the load; short-circuiting skips
			// getResource when uri is null.
			if (uri == null || (modelResource = clientManager.getResource(uri)) == null) {
				throw new RuntimeException("Could not load the model on the server.");
			}
		} finally {
			// The uploaded copy is removed once the server has tried to load it; with a local server
			// the original file was used and is kept.
			if (!clientManager.isLocalServer()) clientManager.deleteRemote(remote);
		}
		// The model is the first root object; an empty contents list throws
		// IndexOutOfBoundsException.
		return (Model)modelResource.getContents().get(0);
	}

	@Override
	protected Set<String> getDependencyTags() throws IOException {
		Set<String> result = new HashSet<String>();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(getModelFile());
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				String name = ze.getName();
				// Only entries inside a top-level savepoint folder yield a tag:
				// "savepoint2/model.xml" gives "savepoint2", while a bare "savepoint2" entry with
				// no slash gives nothing; the set keeps one copy per folder.
				if (name.startsWith("savepoint")) {
					int index = name.indexOf('/');
					if (index>0) {
						result.add(name.substring(0, index));
					}
				}
			}
			return result;
		} finally {
			if (zipFile != null) zipFile.close();
		}
	}

	@Override
	protected void beginLoadSession() throws IOException {
		ZipFile zipFile = new ZipFile(getModelFile());
		try {
			// Set before extraction because extractEntry resolves against it; if extraction
			// throws, it stays set so endLoadSession can still delete the folder.
			tempDir = SystemUtil.getRndTmpDirPath();
			// Extract all model.xml files in model and savepoints
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				String name = e.getName();
				// Matches the root model.xml and any path ending in "/model.xml", but not a name
				// such as "oldmodel.xml".
				if (name.equals("model.xml") || name.endsWith("/model.xml")) {
					extractEntry(zipFile, e);
				}
			}
		} finally {
			zipFile.close();
		}
	}

	@Override
	protected void endLoadSession() {
		// A second call, or one with no prior begin, does nothing because tempDir is then null.
		if (tempDir != null) {
			SystemUtil.deleteDirectory(new File(tempDir));
		}
		tempDir = null;
	}

	private void extractEntry(ZipFile zipFile, ZipEntry e) throws IOException {
		// Copy the model.xml file to disc
		String name = e.getName();
		// The name is split at its first slash: "savepoint1/model.xml" becomes folder
		// tempDir/savepoint1 and file model.xml; "model.xml" goes straight into tempDir.
		int index = name.indexOf('/');
		File targetFile;
		File tempFolder = new File(tempDir);
		File dirs = null;
		if (index<0) {
			targetFile = new File(tempFolder, name);
		} else {
			dirs = new File(tempFolder, name.substring(0, index));
			targetFile = new File(dirs, name.substring(index+1) );
		}
		// Rejects any name whose canonical target lies outside the temp folder, such as one using
		// "..", before anything is created or written.
		if (!isInsideFolder(tempFolder, targetFile)) {
			throw new IOException("Invalid entry name: " + name);
		}
		if (dirs != null) {
			// Creates only the folder for the first path segment; its result is not checked, and
			// an existing folder is fine.
			dirs.mkdir();
		}
		byte[] buf = new byte[4096];
		InputStream is = zipFile.getInputStream(e);
		try {
			BufferedOutputStream  writer = new BufferedOutputStream(new FileOutputStream(targetFile));
			try {
				int nWritten = -1;
				while (( nWritten = is.read(buf)) > 0) {
					writer.write(buf, 0, nWritten);
				}
			} finally {
				writer.close();
			}
		} finally {
			is.close();
		}
	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
	 * "/tmp/abc2/x" from counting as inside "/tmp/abc".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	@Override
	protected URI tagToUri(String tag) {
		// An empty tag means the root model: "" resolves to tempDir/model.xml, and "savepoint1" to
		// tempDir/savepoint1/model.xml.
		File folder = new File(tempDir);
		if (tag.length() > 0) {
			folder = new File(tempDir, tag);
		}
		return URI.createFileURI(new File(folder, "model.xml").getAbsolutePath());
	}

	@Override
	protected void writeSavePoints(EList<String> tags, Map<String, List<ClusterEntry>> clName2Savepoints, IProgressMonitor monitor) throws IOException {
		if (ClusterState.isActive()) {
			ClusterState.distributeSavepoints(getModelFile(), modelTag, new ArrayList<String>(tags), clName2Savepoints);
		}
		// Spreads 60 progress units over the savepoint entries. With 7 entries dstep is about
		// 8.57; truncating the running total gives steps 8, 9, 8, … that add up to exactly 60
		// after the last entry.
		double dstep = 60.0 / clName2Savepoints.size();
		ZipFile zipFile = new ZipFile(getModelFile());
		int count = 0;
		int added = 0;
		try {
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				String name = ze.getName();
				// Keys carry a leading slash, so the entry "geom1/x" is looked up as "/geom1/x".
				// Entries not in the map are skipped and do not count toward progress.
				if (clName2Savepoints.containsKey("/" + name)) {
					List<ClusterEntry> entityWithCn = clName2Savepoints.get("/" + name);
					// Entries whose names start with "geom" are read as composite data. The same
					// data object is attached to every entity listed for the entry.
					boolean isComposite = name.startsWith("geom");
					FlSerializable data = NativeDataReader.read(zipFile.getInputStream(ze), isComposite);
					for (ClusterEntry ce : entityWithCn) {
						attachNativeData(ce.getEntity(), data);
					}
					// A solution entry may span several files. The first is already attached, and
					// the next size−1 entries in archive order are read as the rest without
					// checking their names: with 3 file names, 2 more entries are consumed.
					if (name.startsWith("solution")) {
						if (entityWithCn.size() != 1) {
							throw new RuntimeException("A solution object can only belong to one container.");
						}
						SolutionNative sol = (SolutionNative)entityWithCn.get(0).getEntity();
						// Read the remaining solution files, which follow this entry
						if (sol.getSolFileNames().size() > 0) {
							for (int i=1;i<sol.getSolFileNames().size();++i) {
								ze = entries.nextElement();
								data = NativeDataReader.read(zipFile.getInputStream(ze), false);
								attachNativeData(sol, data);
							}
						}
					}
					++count;
					int step = (int)(dstep*count)-added;
					monitor.worked(step);
					added += step;
				}
			}
		} finally {
			zipFile.close();
		}
	}

	@Override
	protected void loadResourceArchives(Model model,
			Map<String, String> archiveList, Map<String, String> archiveArchiveMap)
			throws IOException {

		ZipFile zipFile = new ZipFile(getModelFile());
		try {
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				// archiveList maps an entry name to a resource path; the result of each extraction
				// is recorded in archiveArchiveMap.
				String resourcePath = archiveList.get(e.getName());
				// only extract files that belong to a resource
				if (resourcePath != null) {
					FileResource file = model.file(resourcePath);
					BufferedInputStream is = null;
					BufferedOutputStream writer = null;
					// Each resource gets its own temp file, whose path is set on the FileResource
					// and stored under the resource's archive key.
					File tempFile = SystemUtil.createTempFile("");
					byte[] buf = new byte[4096];
					try {
						is = new BufferedInputStream(zipFile.getInputStream(e));
						writer = new BufferedOutputStream(new FileOutputStream(tempFile));
						int nRead;
						while ((nRead = is.read(buf))>0) {
							writer.write(buf, 0, nRead);
						}
					} finally {
						if (is != null) is.close();
						if (writer != null) writer.close();
					}
					String tmpFileName = tempFile.getAbsolutePath();
					file.resource(tmpFileName);
					archiveArchiveMap.put(file.archive(), tmpFileName);
				}
			}
		} finally {
			zipFile.close();
		}
	}

	@Override
	protected void importCadIdsFile(String sourceFileName, File targetFile)
			throws IOException {
		// extract the named entry to the target file
		ZipFile zipFile = new ZipFile(getModelFile());
		try {
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				// Only the first matching entry is copied; if none matches, targetFile is left
				// untouched.
				if (e.getName().equals(sourceFileName)) {
					BufferedInputStream is = null;
					BufferedOutputStream writer = null;
					byte[] buf = new byte[4096];
					try {
						is = new BufferedInputStream(zipFile.getInputStream(e));
						writer = new BufferedOutputStream(new FileOutputStream(targetFile));
						int nRead;
						while ((nRead = is.read(buf))>0) {
							writer.write(buf, 0, nRead);
						}
					} finally {
						if (is != null) is.close();
						if (writer != null) writer.close();
					}
					return;
				}
			}
		} finally {
			zipFile.close();
		}

	}

	/**
	 * Lists the paths of subfolders directly under directory, either as full archive paths or
	 * relative to it.
	 */
	public String[] getDirectories(String directory, boolean useFullPath) throws IOException {
		return listEntries(directory, false, useFullPath);
	}

	/**
	 * Lists entries lying directly under directory, either as full archive paths or relative to
	 * it.
	 */
	public String[] getFiles(String directory, boolean useFullPath) throws IOException {
		return listEntries(directory, true, useFullPath);
	}

	/** @param extractFiles True to extract files, directories otherwise */
	private String[] listEntries(String prefix, boolean extractFiles, boolean useFullPath) throws IOException {
		// "data" becomes "data/", so a sibling such as "database/x" does not match; an empty
		// prefix matches every entry.
		if (prefix.length() > 0 && !prefix.endsWith("/")) {
			prefix = prefix + "/";
		}
		List<String> result = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(getModelFile());
		try {
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				String name = e.getName();
				if (name.startsWith(prefix)) {
					// The first slash after the prefix splits files from folders. With prefix
					// "data/", "data/a.txt" has none and is a file ("a.txt"), while
					// "data/sub/b.txt" yields folder "data/sub" or "sub". A folder is added once
					// for each entry inside it.
					int lastSep = name.indexOf('/', prefix.length());
					if (extractFiles) {
						if (lastSep < 0) {
							if (useFullPath) {
								result.add(name);
							} else {
								result.add(name.substring(prefix.length(), name.length()));
							}
						}
					} else if (lastSep > 0) {
						String directory = name.substring(0, lastSep);
						if (useFullPath) {
							result.add(directory);
						} else {
							result.add(directory.substring(prefix.length(), directory.length()));
						}
					}
				}
			}
		} finally {
			zipFile.close();
		}
		return result.toArray(new String[result.size()]);
	}

	public void loadFiles(Map<String, String> file2Path) throws IOException {
		ZipFile zipFile = new ZipFile(getModelFile());
		try {
			Enumeration<ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				String name = e.getName();
				String destinationPath = file2Path.get(name);
				if (destinationPath != null) {
					BufferedInputStream is = null;
					BufferedOutputStream writer = null;
					// Destination paths use '/', which is turned into the platform separator, and
					// parent folders are created first.
					String path = destinationPath.replace('/', File.separatorChar);
					File targetFile = new File(path);
					targetFile.getParentFile().mkdirs();	// Make sure target dir exists
					byte[] buf = new byte[4096];
					try {
						is = new BufferedInputStream(zipFile.getInputStream(e));
						writer = new BufferedOutputStream(new FileOutputStream(targetFile));
						int nRead;
						while ((nRead = is.read(buf))>0) {
							writer.write(buf, 0, nRead);
						}
					} finally {
						if (is != null) is.close();
						if (writer != null) writer.close();
					}
				}
			}
		} finally {
			zipFile.close();
		}
	}
}

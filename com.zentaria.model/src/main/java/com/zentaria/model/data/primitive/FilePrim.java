/*
 * Refers to a file by a numeric id held in a FileResourceManager, with a path string kept while no
 * manager or id is available. Constructors and setFileManager either call retainFile on a known id
 * or obtain an id from the manager for a path. finalDispose and releaseFileResourcesAndManager
 * call releaseFile. The nested serializer writes just the id in binary form and the manager's path
 * in XML form. A value read from XML holds only a path until setFileManager registers it for an
 * id.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IXMLSerializer;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.nativemph.util.FileResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FilePrim implements ContainedPrimitive {
	// For the required serializable interface
	public static class FilePrimSerializer implements IBinarySerializer, IXMLSerializer {

		@Override
		public boolean checkType(Primitives prim, Object theFile) {
			// Only the FILE_RESOURCE type is accepted, and for it null counts as a valid value.
			switch (prim) {
			case FILE_RESOURCE:
				if (theFile == null) return true;
				return theFile instanceof FilePrim;
			default:
				return false;
			}
		}

		@Override
		public boolean isXMLBuilder() {return false;}

		@Override
		public Object construct() {throw new UnsupportedOperationException();}

		@Override
		public long checkSum(Primitives type, Object file) {
			// A null file gives -1, as in toBinary; otherwise the checksum is just the id.
			if (file == null) return -1;
			return ((FilePrim)file).fileId;
		}

		@Override
		public String toAttribute(Primitives type, Object file) {
			FilePrim f = (FilePrim)file;
			String path = null;
			// The path is looked up only with a manager and an id of zero or more, and is cached
			// in filePath; otherwise an empty string is returned.
			if ((f != null) && (f.fileManager != null) && (f.fileId > -1)) {
				path = f.fileManager.getFilePath(f.fileId);
				f.filePath = path;
			}

			if (path == null) {
				path = "";
			}
			return path;
		}

		@Override
		public Object fromAttribute(Primitives type, String data) {
			// The result has no manager and id -1 until setFileManager is called.
			return new FilePrim(data);
		}

		@Override
		public void toBinary(Primitives prim, DataOutputStream dOut, Object obj) throws IOException {
			FilePrim param = (FilePrim)obj;
			// Null is written as -1, the same value as an unset id.
			long res = -1;
			if (param != null) res = param.fileId;
			dOut.writeLong(res);
		}

		@Override
		public Object fromBinary(Node node, Primitives prim, DataInputStream in)
		throws IOException {
			// Each read goes through the id constructor, which retains ids above zero when the
			// root has a manager.
			FileResourceManager manager = node.getRoot().getFileResourceManager();
			long fileId = in.readLong();
			return new FilePrim(manager, fileId);
		}

	}

	/**
	 * -1 means no file.
	 */
	private long fileId = -1;
	private FileResourceManager fileManager = null;
	private String filePath = null;

	private FilePrim () {
		// Used to create empty FilePrim objects
	}

	public FilePrim (String path) {
		filePath = path;
	}

	public FilePrim (FileResourceManager manager, long id) {
		this.fileManager = manager;
		// With a manager and positive id, the file is retained; the id is kept either way.
		if ( (manager != null) && (id > 0)) {
			fileManager.retainFile(id);
		}
		this.fileId = id;
	}

	public FilePrim (FileResourceManager manager, String path) {
		this.fileManager = manager;
		// manager must be non-null; the id comes from addFile, with no separate retainFile call.
		this.fileId = manager.addFile(path);
	}

	@Override
	public void setContainer(PrimitiveParent parent, int primId) {
	}

	@Override
	public String getModelPath() {
		return null;
	}

	@Override
	public void finalDispose() {
		if (fileManager != null) {
			fileManager.releaseFile(fileId);
		}
		fileId = -1;
		filePath = null;
	}

	public void setFileManager (FileResourceManager manager) {
		// The manager can be set only once.
		if (this.fileManager != null) {
			throw new RuntimeException("File manager is already set.");
		}
		this.fileManager = manager;
		// An id above zero that the manager knows is retained and the path dropped; otherwise a
		// non-empty path is registered for a new id; if neither applies, id and path stay as they
		// were.
		if (fileId > 0 && this.fileManager != null && fileManager.getFile(fileId) != null) {
			this.fileManager.retainFile(fileId);
			filePath = null;
		} else if (this.fileManager != null && filePath != null && !filePath.isEmpty()){
			fileId = this.fileManager.registerFile(filePath);
			filePath = null;
		}
	}

	public long getFileId() {
		return fileId;
	}

	@Override
	public void clearInvalidReferences() {

	}

	public void releaseFileResourcesAndManager() {
		// Releases only ids of zero or more, and unlike finalDispose also detaches the manager.
		if (fileId > -1 && fileManager != null) {
			fileManager.releaseFile(fileId);
		}
		fileManager = null;
		fileId = -1;
		filePath = null;
	}

	public FilePrim copy(Node cmdRoot) {
		// Returns null unless this object and cmdRoot's root share the same manager.
		if (fileManager == null) {
			return null;
		}
		if (cmdRoot == null || cmdRoot.getRoot() == null || cmdRoot.getRoot().getFileResourceManager() == null) {
			return null;
		}
		FileResourceManager mgr = cmdRoot.getRoot().getFileResourceManager();
		if (mgr != fileManager) {
			return null;
		}
		FilePrim ne = new FilePrim();
		ne.fileId = fileId;
		ne.filePath = filePath;
		// setFileManager retains the copied id again when the manager still knows it, or registers
		// the copied path otherwise.
		ne.setFileManager(mgr);
		return ne;
	}

}

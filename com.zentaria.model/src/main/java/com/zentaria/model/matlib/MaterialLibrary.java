package com.zentaria.model.matlib;

import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Root node of the library tree. This can refer to any of the supported material library types including the internal ones.
 */
public class MaterialLibrary extends MaterialGroupNode {

	protected Future<?> loadTask = null;
	protected Object lock = new Object();

	private String fileName;
	protected File file;
	protected boolean local = false;
	private List<MaterialLibraryListener> listeners = new CopyOnWriteArrayList<MaterialLibraryListener>();
	private final boolean localized;

	public MaterialLibrary(String libFile, boolean isLocal, boolean localized) {
		local = isLocal;
		this.localized = localized;
		setLibrary(this);
		fileName = libFile;
	}

	public File getFile() {
		if (file == null) {
			// Resolved once and cached. Local libraries use the path as given; others a temporary copy
			// of the file the model's file lookup resolves, which saving and clearing the library delete.
			file = local ? new File(fileName) : copy(ModelInternalUtil.getExistingFile(fileName, null));
		}
		return file;
	}

	/** A temporary copy of the file (of its extension). */
	private static File copy(File file) {
		File copy = FileManagerUtil.createTempFile(file.getName(), null);
		FileManagerUtil.copyFile(file, copy.getPath(), null);
		return copy;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String getFullName() {
		return getName();
	}

	/**
	 * Use the localized material data.
	 */
	public final boolean useLocalization() {
		return localized;
	}

	/**
	 * Determines if a MaterialLibrary (library/user defined material) is set to readOnly. If a file is read only, it's not possible
	 * to change anything from the file, independently of the node setting.
	 */
	@Override
	public final boolean isReadOnly() {
		return readOnly;
	}

	public void addMaterialLibraryListener(MaterialLibraryListener l) {
		listeners.add(l);
	}

	public void removeMaterialLibraryListener(MaterialLibraryListener l) {
		listeners.remove(l);
	}

	protected void notifyMaterialAdded(MaterialNode material) {
		for (MaterialLibraryListener ml : listeners) {
			ml.materialAdded(material);
		}
	}

	protected void notifyMaterialRemoved(MaterialNode material) {
		for (MaterialLibraryListener ml : listeners) {
			ml.materialRemoved(material);
		}
	}

	public LoadState getLoadState() {
		synchronized (lock) {
			return loadState;
		}
	}

	/**
	 * The base library finds nothing; the empty list is a fresh, modifiable list.
	 */
	public List<MaterialNode> findMaterials(Map<String, String> conditions) {
		return new ArrayList<MaterialNode>();
	}

	/**
	 * Main material library method to ensure library is fully loaded.
	 * Starts background loading if needed and waits for it to finish.
	 */
	@Override
	protected void ensureLoaded() {
		// Only the start of loading is locked. The wait happens outside the lock, so the loading
		// task can take the lock to set its end state.
		synchronized (lock) {
			if (loadState.doLoad()) {
				loadTask = loadLibraryBackground();
			}
		}
		try {
			loadTask.get();
		} catch (ExecutionException | InterruptedException e) {
			// Unwrap execution exception
			Throwable cause = e.getCause();
			if (cause instanceof Error) {
				throw (Error)cause;
			} else if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new FlException("Failed_to_load_library_X#" + getName(), e);
		}
		if (!loadState.hasLoadedChildren()) {
			throw new FlException("Failed_to_load_library_X#" + getName());
		}
	}

	/**
	 * The cached file is deleted only when the library is not due for a load and files are not
	 * being kept; the state is reset so the next access reloads.
	 */
	public void clearLibrary() {
		synchronized (lock) {
			// Let a running load finish before its file and children are reset. Waiting on the lock
			// releases it, also where a subclass holds it around this call, so the load can take it
			// to set its end state.
			Future<?> running = loadState == LoadState.LOADING || loadState == LoadState.SCANNING ? loadTask : null;
			while (running != null && !running.isDone()) {
				try {
					lock.wait(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			children.clear();
			if (!loadState.doLoad()) {
				loadState = LoadState.NOT_LOADED;
				if (file != null && !FileManagerUtil.keepFiles()) {
					file.delete();
					file = null;
				}
			}
		}
	}

	@Override
	protected void forceLoad() {
		synchronized (lock) {
			super.forceLoad();
			if (loadState == LoadState.FORCE_LOAD) {
				clearLibrary();
			}
		}
	}

	/**
	 * A lazily loaded library reads its materials on first access; otherwise loading starts at
	 * once in the background.
	 */
	protected void setLazyLoading(boolean lazy) {
		if (!lazy) {
			loadLibraryBackground();
		}
	}

	protected boolean isScannable() {
		return false;
	}

	/**
	 * Initiate loading the library and execute it on the library manager's executor.
	 * @return Future of running or completed loading.
	 */
	public Future<?> loadLibraryBackground() {
		synchronized (lock) {
			// Repeated calls while a load is running or finished return the same future, so the
			// library is loaded at most once per reset.
			if (loadState.doLoad()) {
				loadState = loadState == LoadState.NOT_LOADED && isScannable()
						  ? LoadState.SCANNING : LoadState.LOADING;

				Callable<Object> task = new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						try {
							LoadState endState = loadChildren();
							synchronized (lock) {
								loadState = endState;
							}
						} catch (RuntimeException|Error e) {
							synchronized (lock) {
								loadState = LoadState.FAILED;
							}
							throw e;
						}
						return null;
					}

				};
				loadTask = MaterialLibraryManager.getInstance().getExecutor().submit(task);
				return loadTask;
			} else { // Already loaded/loading
				return loadTask;
			}
		}
	}

	public void saveLibrary() {
		// Do nothing. Save library in subclasses.
	}

	public void dispose() {
		// Nothing to do here.
	}

}

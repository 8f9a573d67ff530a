package com.zentaria.nativemph.util;

import com.zentaria.nativemph.cad.CadKernel;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.AfterBuildData;

/**
 * A native model file (.mphbin) to load objects from or to write geometries or meshes to, and the
 * modes that control how a model is loaded.
 */
public class ModelLoadOptions {

	/**
	 * Decides how a model load treats CAD data and constraints and dimensions, and records what
	 * the load found. The plain mode checks the CAD kernel once, replaces CAD imports by file
	 * imports when the kernel is missing and never prompts.
	 */
	public static class LoadMode {
		private boolean checkingCad;
		private boolean cadFound;
		private boolean cadImport;
		private boolean cadChecked;
		private boolean cadUnavailable;
		private boolean cadImportFixed;
		private boolean constrDimDisabled;
		private boolean used;
		private boolean cancelled;

		public void setCheckingCad(boolean checkingCad) {
			this.checkingCad = checkingCad;
		}

		/**
		 * Raised while the load looks at geometry that has CAD data.
		 */
		public void setCadFound(boolean cadFound) {
			this.cadFound = cadFound;
			if (cadFound)
				cadImport = true;
		}

		/**
		 * Checks once, when CAD data was found or CAD is being checked, whether the CAD kernel is
		 * available.
		 */
		public void checkCad() {
			if (!cadChecked && (cadFound || checkingCad)) {
				cadChecked = true;
				cadUnavailable = !isCadKernelAvailable();
			}
		}

		public boolean hasCadImport() {
			return cadImport;
		}

		public boolean isCadUnavailable() {
			return cadUnavailable;
		}

		public boolean isCadImportFixed() {
			return cadImportFixed;
		}

		public boolean askForCadKernel() {
			return cadImport;
		}

		public boolean isCadKernelAvailable() {
			return CadKernel.isAvailable();
		}

		/**
		 * Returns whether a CAD import is to become a file import: when the CAD kernel is missing.
		 */
		public boolean replaceCadImport() {
			checkCad();
			if (cadUnavailable)
				cadImportFixed = true;
			return cadUnavailable;
		}

		public boolean isPartialLoad() {
			return false;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		/**
		 * Asks whether constraints and dimensions are to be turned off; the plain mode keeps them.
		 */
		public void promptConstrDim() {
		}

		public boolean isConstrDimDisabled() {
			return constrDimDisabled;
		}

		public void markUsed() {
			used = true;
		}

		/**
		 * Returns whether save point data that needs the missing CAD kernel may be dropped.
		 */
		public boolean isSupported() {
			return true;
		}
	}

	/**
	 * Load options of a plain load.
	 */
	public static class DefaultLoadOptions extends LoadMode {
	}

	private final String path;

	private Object[] objects;

	private final String[] labels;

	public ModelLoadOptions(String path) {
		this.path = path;
		this.labels = null;
	}

	public ModelLoadOptions(String path, Geom[] geoms, String[] labels) {
		this.path = path;
		this.objects = geoms;
		this.labels = labels;
	}

	public ModelLoadOptions(String path, Mesh[] meshes, String[] labels) {
		this.path = path;
		this.objects = meshes;
		this.labels = labels;
	}

	/**
	 * Reads the objects of the file.
	 */
	public void load() {
		MphBinFile file = new MphBinFile(path);
		file.load();
		objects = file.getObjects();
	}

	public Object[] getObjects() {
		return objects;
	}

	/**
	 * Writes the objects to the file with the given options.
	 */
	public void write(AfterBuildData options) {
		new MphBinFile(path, objects, labels).save();
	}

	public void export(AfterBuildData options) {
		write(options);
	}
}

package com.zentaria.nativeutil.cad;

/**
 * Import of CAD files.
 */
public interface ICadImport {

	/** The outcome of an import: the unit code of the file (-1 when it failed) and its scale factor. */
	class ImportResult {
		private final int unitCode;
		private final double scaleFactor;

		public ImportResult(int unitCode, double scaleFactor) {
			this.unitCode = unitCode;
			this.scaleFactor = scaleFactor;
		}

		public int getUnitCode() {
			return unitCode;
		}

		public double getScaleFactor() {
			return scaleFactor;
		}
	}
}

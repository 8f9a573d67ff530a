package com.zentaria.nativeutil.cad;

/**
 * Runs CAD import in a process of its own.
 */
public final class CadImportProxy {

	/** The reader that imports a CAD file. */
	public static class CadReaders {
	}

	private CadImportProxy() {
	}
}

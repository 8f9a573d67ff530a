package com.zentaria.nativemph.binary;

/**
 * Hands out the stored data of native resources while a model is loaded.
 */
public interface BinaryResourceProvider {

	/**
	 * Stored data of one resource: the data itself or where it is (data), its size, the name it is
	 * saved under, its file id and whether the provider has it locked already.
	 */
	public static class BinaryResource {
		public Object data;
		public Long size;
		public String name;
		public Long fileId;
		public boolean isLocked;

		public BinaryResource() {
		}

		public BinaryResource(Object data, Long size) {
			this.data = data;
			this.size = size;
		}
	}

	BinaryFileHandle getManager();

	BinaryResource getResource(String name, BinaryType type, long tag, int index);
}

package com.zentaria.nativemph.binary;

import com.zentaria.nativeutil.NativeResource;

/**
 * Binds native resources to numeric tags.
 */
public interface IBinaryManager {

	/**
	 * Returns a tag that no resource of the given type uses yet.
	 */
	long getNextFreeId(BinaryType type);

	void bindResource(BinaryType type, long tag, NativeResource[] resources);

	void bindResource(BinaryType type, long tag, int index, NativeResource resource);
}

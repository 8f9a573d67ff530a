/*
 * Declares read access to a database model's named resources: checking and listing paths, opening
 * a stream with a compression flag, and reading each resource's checksum and byte count.
 */
package com.zentaria.model.database;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

public interface DatabaseModelResourceLoader {

	boolean hasResource(String resourceName);

	Set<String> getResourcePaths();

	InputStream getInputStream(String resourcePath, boolean isCompressed) throws IOException;

	UUID getSourceKey();

	String getCheckSumAsString(String resourcePath);

	byte[] getCheckSum(String resourcePath);

	long getByteCount(String resourcePath);
}

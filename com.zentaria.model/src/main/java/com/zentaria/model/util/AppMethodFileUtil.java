/*
 * Turns a file name from a model's app methods into a File, trying embedded resolution, then the
 * app builder's file-library names, then a direct local path, then the general file handler
 * relative to the model. In the embedded branch, a readonly request for a non-writable file is
 * rejected, a non-readonly request uses getFile, and a readonly request that is still unresolved
 * goes through a privileged findFile. A null name, a failed privileged lookup or an unresolved
 * path raises an FlException.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.FileHandlers;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.EmbeddedFileHandler;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringArrayUtil;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class AppMethodFileUtil {

	public static File resolveFile(final Model model, String filename, boolean readonly) {
		if(filename == null) {
			throw new FlException("Cannot_open_file_X#" + "null");
		}

		final String thisModelTag = model.tag();
		final EmbeddedFileHandler fileOps = FileHandlers.getEmbeddedFileHandler();
		
		File output = null;
		// This final copy is needed because filename is not final and the anonymous action below
		// captures it; it also feeds the error messages.
		final String originalFilename = filename;
		
		// Try to resolve the file path as an embedded file in the model or app
		if(fileOps.isEmbedded(filename)) {
			if(readonly && !fileOps.isWritable(filename, thisModelTag)) {
				throw new FlException("Files_embedded_in_an_application_are_read-only");
			} else if(!readonly) {
				output = fileOps.getFile(filename, thisModelTag, true);
			}
			
			if(output == null && readonly) {
				// Look the file up with extended permissions
				try {
					CsPermission.checkPermission(CsPermission.FILE_ACCESS);
					// The lookup runs under doPrivileged after the FILE_ACCESS check, and any
					// exception thrown inside it is reported as cannot-open.
					output = AccessController.doPrivileged(new PrivilegedExceptionAction<File>() {
						@Override
						public File run() throws Exception {
							return fileOps.findFile(originalFilename, thisModelTag);
						}
					});
				} catch (PrivilegedActionException e) {
					throw new FlException("Cannot_open_file_X#" + FlLocale.encode(originalFilename));
				}
			}
		} else {
			// Not an embedded file path
			if(!filename.contains("/") && !filename.contains("\\") && !readonly) {
				// Simple filename, try to find it in the embedded files
				for(PropFeature feature : model.appBuilderFeature()) {
					if(AppOperationID.isOfType(feature, AppOperationID.FILE_LIBRARIES)) {
						String[] filenames = feature.getStringArray("name");
						if(StringArrayUtil.indexOf(filenames, filename) >= 0) {
							output = fileOps.getFile("embedded:///" + filename, thisModelTag, true);	
							break;
						}
					}
				}			 
			}
			
			if(output == null) {
				// Use the file path directly
				if(readonly && FlFileUtil.isLocalFile(filename)) {
					output = new File(filename);
				}
				
				// Resolve relative path
				if(output == null) {
					// Writes and non-local paths reach this fallback.
					output = FileHandlers.getFileHandler().getFile(filename, thisModelTag, true);
				}
			}
		}
		
		if(output == null) {
			throw new FlException("Cannot_open_file_X#" + FlLocale.encode(originalFilename));
		} else {
			return output;
		}
	}
}

package com.zentaria.core.files;

import com.zentaria.model.application.util.UploadFileScheme;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

/**
 * Records a file the user chose for an application's upload, in the properties of the application's
 * data that the upload scheme (UploadFileScheme) and ApplicationUtil.getUploadedTimestamp read: a file
 * data field's own "<field>_uploadedfilename" and "<field>_uploadedtimestamp", else a row of the shared
 * "$upload_name", "$upload_uploadedfilename" and "$upload_uploadedtimestamp" lists under the upload's name.
 */
public final class FileUploadUtil {

	private FileUploadUtil() {
	}

	/**
	 * Uploads the file (a path on the server) for the source (a file data field's path, or a model
	 * property's "path:attribute"): the source's property gets the file's upload:/// URI, and the
	 * browsing feature's text shows the chosen file.
	 */
	public static void uploadFile(Model model, PropFeature feature, String source, String file) {
		PropFeature data = model.modelData();
		String timestamp = Long.toString(System.currentTimeMillis());
		ModelEntity owner = ModelEntityUtil.findEntity(null, model, source.split(":")[0].split("/"), 1);
		if (owner instanceof AppBuilderFeature) {
			String propName = ApplicationUtil.getPropName((PropFeature) owner);
			data.set(propName + "_uploadedfilename", file);
			data.set(propName + "_uploadedtimestamp", timestamp);
		} else {
			String base = UploadFileScheme.UPLOAD_PROPERTIES_BASE_NAME;
			String name = ApplicationUtil.createUriFromFileSource(source, false);
			String[] names = data.getStringArray(base + "_name");
			String[] files = data.getStringArray(base + "_uploadedfilename");
			String[] timestamps = data.getStringArray(base + "_uploadedtimestamp");
			int index = ArrayUtil.indexOf(names, name);
			if (index < 0) {
				index = names.length;
				names = ArrayUtil.append(name, names);
			}
			// the three lists are parallel: each gets the row of the name
			files = Arrays.copyOf(files, Math.max(files.length, index + 1));
			timestamps = Arrays.copyOf(timestamps, Math.max(timestamps.length, index + 1));
			files[index] = file;
			timestamps[index] = timestamp;
			data.set(base + "_name", names);
			data.set(base + "_uploadedfilename", files);
			data.set(base + "_uploadedtimestamp", timestamps);
			ModelPath path = new ModelPath(source);
			Property target = path.hasAttribute() ? path.getProperty(path.findEntity(model)) : null;
			if (target != null) {
				target.set(ApplicationUtil.createUriFromFileSource(source, true));
			}
		}
		data.set(ApplicationUtil.getPropName(feature, "%text"), file);
	}
}

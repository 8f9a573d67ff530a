/*
 * Turns slash-separated path strings into model objects and resolves output file names against a
 * model's save folder. Both methods are static and share no state: getFeature walks the model one
 * path segment at a time, and resolveOutputPath only builds a string.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

public class ModelPathUtil {
	/** Parses a model object path and returns the corresponding model
	 *  object. Throws a RuntimeException if the path is not recognized. */
	public static PropFeature getFeature(Model model, String s) { 
		String[] args = FlStringUtil.strSplit(s, '/');
		// For example "geom/g1/f2" splits into three parts and yields
		// model.geom("g1").feature("f2"); any other part count throws.
		if (args[0].equals("geom")) {
			if (args.length != 3) {
				throw new RuntimeException("Geometry model path must contain 3 parts.");
			}
			return model.geom(args[1]).feature(args[2]);
		} else if (args[0].equals("result")) {
			// The keywords numerical, export and dataset are checked before the part count, so a
			// second segment equal to one of them never reaches the length-based branches.
			if (args[1].equals("numerical")) 
				return model.result().numerical(args[2]);
			if (args[1].equals("export")) 
				return model.result().export(args[2]);
			if (args[1].equals("dataset")) 
				return model.result().dataset(args[2]);
			if (args.length == 2) 
				return model.result(args[1]);
			if (args.length == 3) 
				return model.result(args[1]).feature(args[2]);
			if (args.length == 4) 
				return model.result(args[1]).feature(args[2]).feature(args[3]);
		} else if (args[0].equals("view")) {
			if (args.length == 4) {
				// Four parts resolve only when the third is "light"; otherwise control reaches the
				// final throw.
				if (args[2].equals("light"))
					return model.view(args[1]).light(args[3]);
			} else if (args.length == 2) {
				return model.view(args[1]);
			} else if (args.length == 3 && args[2].equals("camera")) {
				return model.view(args[1]).camera();
			}
		}
		throw new RuntimeException("Unknown model object path '"+s+"'");
	}

	public static String resolveOutputPath(final String outputName, final ModelEntity entity) {
		// Whitespace-only names are rejected too, because the check trims first.
		if (outputName.trim().length() == 0)
			throw new FlException("Empty_filename");

		// Unless the file manager accepts the name as is, it is prefixed with
		// the model's save location, if one is set.
		Model model = entity.getModel();
		String outputFile = outputName;
		if (!FileManagerUtil.i(outputFile, model.tag())) {
			String saveLocation = model.getSaveLocation().getFolderPath();
			// With an empty folder path the name is returned unchanged.
			if (saveLocation.length() > 0) {
				outputFile = FileManagerUtil.l(saveLocation, model.tag())+SystemUtil.getClientFileSeparator()+outputFile;
			}
		}
		return outputFile;
	}
}

package com.zentaria.util.classes;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * File filter for a file type: its description and file name extensions.
 */
public class FlFileTypes {

	/** How a file name is used when its extension is taken. */
	public enum IOType {
		DEFAULT, FILE, IMAGE, OPEN, SAVE, EXPORT
	}

	/** The file types, each with a description and its extensions ("*" matches every file). */
	public enum Type {
		ADDIN("Add-in files", "jar"),
		ALL("All files", "*"),
		ALL_FILES("All files", "*"),
		DEFAULT("All files", "*"),
		ANY_MODEL_FILE("Model files", "mph", "mphbin", "mphtxt"),
		MODEL("Model files", "mph"),
		MODEL_FILE("Model files", "mph"),
		MPH("Model files", "mph"),
		BIN("Binary files", "mphbin"),
		MPHBIN("Binary files", "mphbin"),
		MPHTXT("Text files", "mphtxt"),
		PARASOLID_BIN("Parasolid binary files", "x_b"),
		PARASOLID_TEXT("Parasolid text files", "x_t"),
		ACIS_BIN("ACIS binary files", "sab"),
		ACIS_TEXT("ACIS text files", "sat"),
		IGES("IGES files", "igs", "iges"),
		STEP("STEP files", "step", "stp"),
		STL("STL files", "stl"),
		STL_BIN("STL binary files", "stl"),
		STL_TEXT("STL text files", "stl"),
		DXF("DXF files", "dxf"),
		APPLICATION_FILE("Application files", "mph"),
		APPLICATION_DEVELOP_FILE("Application development files", "mphdev"),
		APPLICATION_DEVELOP_EXTRA_FILE("Application development source files", "mphdevsrc"),
		DESIGN_FILE("Physics builder files", "mphphb"),
		DESIGN_SAVE_FILE("Physics builder files", "mphphb"),
		PHYSICS_BUILDER("Physics builder files", "mphphb"),
		CSV("Comma-separated values", "csv"),
		COMMA_SEPARATED("Comma-separated values", "csv"),
		DATA("Data files", "dat"),
		TEXT("Text files", "txt"),
		CLASS("Class files", "class"),
		EXCEL("Excel files", "xlsx", "xls"),
		EPS("Encapsulated PostScript", "eps"),
		BMP("BMP images", "bmp"),
		JPG("JPEG images", "jpg", "jpeg"),
		JPEG("JPEG images", "jpeg", "jpg"),
		PNG("PNG images", "png"),
		IMAGE("Images", "png", "jpg", "jpeg", "bmp", "gif"),
		M("M-files", "m"),
		TABLE("Table files", "txt"),
		GIF("GIF animations", "gif"),
		ICO("Windows icons", "ico"),
		ICNS("macOS icons", "icns"),
		SOUND_FILE("Sound files", "wav"),
		FLASH("Flash movies", "swf"),
		AVI("AVI movies", "avi"),
		MP4("MP4 video", "mp4"),
		OGG("Ogg video", "ogg"),
		WEBM("WebM video", "webm"),
		DIRECTORY("Directories"),
		HTML("HTML files", "html", "htm"),
		CSS("Stylesheet files", "css");

		private final String description;
		private final String[] extensions;

		Type(String description, String... extensions) {
			this.description = description;
			this.extensions = extensions;
		}
	}

	public static final Type[] ALL_IMPORTABLE_EXCEL_FORMATS = { Type.EXCEL, Type.CSV };
	public static final Type[] ALL_EXPORTABLE_EXCEL_FORMATS = { Type.EXCEL, Type.CSV };
	public static final Type[] ZENTARIA_SAVE_TYPES = { Type.MODEL_FILE, Type.BIN };
	public static final Type[] STYLESHEET_TYPES = { Type.CSS };
	public static final Type[] IMAGE_TYPES = { Type.PNG, Type.JPG, Type.BMP };
	public static final Type[] ALL_IMPORTABLE_IMAGES = { Type.PNG, Type.JPG, Type.BMP, Type.GIF };
	public static final Type[] WINDOWS_ICONS = { Type.ICO };
	public static final Type[] MACOS_ICONS = { Type.ICNS };
	public static final Type[] LINUX_ICONS = { Type.PNG };

	private final Type type;

	public FlFileTypes(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public String[] getExtensions() {
		return type.extensions.clone();
	}

	public String getFirstExtension() {
		return type.extensions[0];
	}

	/** Extensions beyond the ordinary ones; none of the types has such. */
	public String[] getSpecialExtensions() {
		return null;
	}

	public String getDescription() {
		return type.description;
	}

	/** The description, with the extensions ("(*.a, *.b)") if asked for. */
	public String getDescription(boolean withExtensions) {
		if (!withExtensions)
			return type.description;
		StringBuilder b = new StringBuilder(type.description).append(" (");
		for (int i = 0; i < type.extensions.length; i++)
			b.append(i > 0 ? ", " : "").append("*.").append(type.extensions[i]);
		return b.append(')').toString();
	}

	public boolean accept(File file) {
		return file != null && accept(file.getName());
	}

	/** Whether the file name has one of the extensions (case ignored). */
	public boolean accept(String fileName) {
		if (fileName == null)
			return false;
		String lower = fileName.toLowerCase(Locale.ROOT);
		for (String ext : type.extensions)
			if ("*".equals(ext) || lower.endsWith("." + ext))
				return true;
		return false;
	}

	/** The name with the first extension added, unless it has one of the extensions. */
	public String addExtension(String fileName) {
		return accept(fileName) ? fileName : fileName + "." + getFirstExtension();
	}

	/**
	 * The file type of the name's extension (the first type that names the extension), or null when
	 * no type does; the use (saving, export, ...) does not narrow the types.
	 */
	public static FlFileTypes getFilter(String fileName, IOType ioType) {
		for (Type t : Type.values())
			if (!Arrays.asList(t.extensions).contains("*") && new FlFileTypes(t).accept(fileName))
				return new FlFileTypes(t);
		return null;
	}

	/** The first of the types that accepts the file, or null. */
	public static Type getFilter(File file, Type[] types) {
		for (Type t : types)
			if (new FlFileTypes(t).accept(file))
				return t;
		return null;
	}
}

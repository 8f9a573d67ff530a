package com.zentaria.report;

import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.operationID.ReportOperationID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the features of a report.
 */
public final class ReportUtil {

	private ReportUtil() {
	}

	/**
	 * Fills the "toc" property of a table of contents feature with the names of its report's
	 * sections, one line each, indented by section level, down to the level its "levels" setting
	 * allows.
	 */
	public static void updateTableOfContents(ReportFeature toc) {
		int levels = Integer.parseInt(toc.getString("levels"));
		// The report is the REPORT feature above the table of contents; each level sits two
		// containers up (feature list, then feature).
		ReportFeature report = toc;
		while (!report.getOperationID().equals(ReportOperationID.REPORT.id()))
			report = (ReportFeature) report.getContainer().getContainer();
		List<String> lines = new ArrayList<String>();
		collectSections(report, levels, lines);
		toc.set("toc", String.join("\n", lines));
	}

	private static void collectSections(ReportFeature parent, int levels, List<String> lines) {
		for (PropFeature child : parent.feature()) {
			ReportFeature f = (ReportFeature) child;
			if (!f.getOperationID().equals(ReportOperationID.SECTION.id()))
				continue;
			int level = f.getSectionLevel();
			if (level > levels)
				continue;
			StringBuilder line = new StringBuilder();
			for (int i = 1; i < level; i++)
				line.append("    ");
			lines.add(line.append(f.name()).toString());
			collectSections(f, levels, lines);
		}
	}

	/**
	 * The REPORT feature that holds the given report node (the node itself for a report).
	 */
	public static ReportFeature getReport(ReportFeature feature) {
		ReportFeature report = feature;
		while (!report.getOperationID().equals(ReportOperationID.REPORT.id()))
			report = (ReportFeature) report.getContainer().getContainer();
		return report;
	}

	/**
	 * The report node that holds the given one, or null at the top of the report.
	 */
	public static ReportFeature getParent(ReportFeature feature) {
		if (feature.getOperationID().equals(ReportOperationID.REPORT.id()))
			return null;
		Object parent = feature.getContainer().getContainer();
		return parent instanceof ReportFeature ? (ReportFeature) parent : null;
	}

	/**
	 * How many sections lie above the nodes of a section (0 for a top section, -1 for the report).
	 */
	public static int getSectionDepth(ReportFeature section) {
		return section.getSectionLevel() - 1;
	}

	/**
	 * The report's title page node, or null if it has none.
	 */
	public static PropFeature getTitlePage(ReportFeature report) {
		return childOf(report, ReportOperationID.TITLEPAGE);
	}

	/**
	 * The report's table of contents node, or null if it has none.
	 */
	public static PropFeature getTableOfContents(ReportFeature report) {
		return childOf(report, ReportOperationID.TOC);
	}

	private static PropFeature childOf(ReportFeature report, ReportOperationID id) {
		for (PropFeature child : report.feature())
			if (child.getOperationID().equals(id.id()))
				return child;
		return null;
	}

	/**
	 * The name of the model's file without folder and extension; the model's tag for a model that
	 * was never saved.
	 */
	public static String getModelName(PropFeature feature) {
		String path = feature.getModel().getFilePath();
		if (path == null || path.isEmpty())
			return feature.getModel().tag();
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * A report file name; when absolute is set, a relative name is taken in the model's folder.
	 */
	public static String resolveFileName(String fileName, ReportFeature feature, boolean absolute) {
		String path = feature.getModel().getFilePath();
		if (!absolute || new File(fileName).isAbsolute() || path == null || path.isEmpty())
			return fileName;
		return new File(new File(path).getParentFile(), fileName).getPath();
	}

	/**
	 * The file the report is written to: the custom file name, or the model's name (with the
	 * report's number) in the report directory, with the report format as extension.
	 */
	public static String getFileName(ReportFeature feature) {
		ReportFeature report = getReport(feature);
		if (report.getString("reportfile").equals("custom"))
			return report.getString("filename");
		String name = getModelName(report) + report.getString("reportnumber") + "." + report.getString("format");
		String directory = report.getString("reportdirectory");
		return directory.isEmpty() ? name : directory + File.separator + name;
	}

	/**
	 * The level of detail of a report node: its own, or its parent's where it takes the parent's.
	 */
	public static ReportLevel getReportLevel(ReportFeature feature) {
		ReportFeature f = feature;
		while (f != null && (!f.hasProperty("level") || f.getString("level").equals("parent")))
			f = getParent(f);
		if (f == null)
			return ReportLevel.getDefault();
		return ReportLevel.fromId(f.getString("level"));
	}

	public static ReportLevel.Detail getLevel(ReportFeature feature) {
		return getReportLevel(feature).getDetail();
	}

	/**
	 * The file extension of the report's images, from its default image type.
	 */
	public static String getImageExtension(ReportFeature feature) {
		return getReport(feature).getString("defaultimagetype");
	}

	/**
	 * The extension an image exported as eps gets in the report: the report's image type, which
	 * the report can show.
	 */
	public static String getEpsExtension(ReportFeature feature) {
		return getImageExtension(feature);
	}

	/** Whether the report writes no images (its image generation is disabled). */
	public static boolean skipImages(ReportFeature feature) {
		return getReport(feature).getBoolean("disableimages");
	}

	/** The folder of the images of a report file: the file's name without extension, with "_files". */
	public static String getFilesDir(String file) {
		int dot = file.lastIndexOf('.');
		return (dot > file.lastIndexOf(File.separatorChar) ? file.substring(0, dot) : file) + "_files";
	}

	/** Makes the file (and its folder) when it is not there; false when it cannot be made. */
	public static boolean createFile(File file) {
		try {
			File folder = file.getAbsoluteFile().getParentFile();
			if (folder != null)
				folder.mkdirs();
			return file.exists() || file.createNewFile();
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/**
	 * The study step whose equations a report shows for the entity: the first step of the first study
	 * of the entity's model, or null when the model has none.
	 */
	public static StudyFeature getStudy(PrimitiveModelEntity entity) {
		for (Study study : entity.getModel().study())
			for (Object step : study.feature())
				return (StudyFeature) step;
		return null;
	}

	/** The study step a report shows the equations of the physics interface for. */
	public static StudyFeature getPhysicsKey(Physics physics) {
		return getStudy(physics);
	}

	public static ReportImageFormat getImageFormat(ReportFeature feature) {
		return ReportImageFormat.fromId(getReport(feature).getString("defaultimageformat"));
	}

	/**
	 * The report node a list entry stands for.
	 */
	public static ReportFeature resolveFeature(ReportFeature feature) {
		return feature;
	}

	/**
	 * Brings the table of contents of the report that holds the list up to date.
	 */
	public static void refreshTable(ReportFeatureList list) {
		PropFeature toc = getTableOfContents(getReport((ReportFeature) list.getContainer()));
		if (toc != null)
			updateTableOfContents((ReportFeature) toc);
	}

	/**
	 * A new row of a node's child table: the entity's tag, then the node's default on/off values.
	 */
	public static String[] createChildEntry(String tag, ReportFeature feature) {
		String[] defaults = feature.getStringArray("childdefaults");
		String[] row = new String[defaults.length + 1];
		row[0] = tag;
		System.arraycopy(defaults, 0, row, 1, defaults.length);
		return row;
	}
}

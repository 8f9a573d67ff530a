package com.zentaria.post;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.ExportFeature;
import com.zentaria.model.Model;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.TableFeature;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.exceptions.FlException;

import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The results jobs, as a user's Java file runs them through the model API, each on a model of its
 * own whose study the solver's stand-in has solved (which adds the data set dset1 of its solution),
 * in a process with graphics.
 */
class ResultsJobTest {

	private Model model;

	@BeforeAll
	static void start() {
		// the program's option -graphics: plots are drawn in plot windows, which image exports need
		System.setProperty("cs.graphics", "on");
		ModelUtil.initStandalone(false);
	}

	@BeforeEach
	void solve() {
		model = ModelUtil.create("Results1");
		model.param().set("L", "2[m]");
		model.geom().create("geom1", 2);
		// its size in plain numbers, from which the geometry stand-in gives its points their coordinates
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "2", "1" });
		model.geom("geom1").run();
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
	}

	/** A global evaluation of the expression on dset1 into a new table of the tag. */
	private TableFeature evaluateInto(String table, String expression) {
		TableFeature tbl = model.result().table().create(table, "Table");
		NumericalFeature gev = model.result().numerical().create("gev_" + table, "EvalGlobal");
		gev.set("data", "dset1");
		gev.set("expr", new String[] { expression });
		gev.set("table", table);
		gev.setResult();
		return tbl;
	}

	@Test
	void aPlotGroupWithAPlotIsPlotted() {
		assertArrayEquals(new String[] { "dset1" }, model.result().dataset().tags());
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1");
		pg.create("surf1", "Surface").set("expr", "x*y");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
		// its color table is one of those in the data folder
		assertArrayEquals(new String[] { "Rainbow", "ThermalLight" }, pg.feature("surf1").getAllowedPropertyValues("colortable"));
	}

	@Test
	void aPlotGroupOnASweptSolutionPlotsTheValueChosen() {
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 2" });
		model.study("std1").run();
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1").set("solnum", 2);
		pg.create("surf1", "Surface");
		pg.run();
		// its title names the value
		assertTrue(pg.getBoolean("hasbeenplotted") && pg.getString("title").startsWith("L(2)=2"), pg.getString("title"));
	}

	@Test
	void aPlotGroupsWindowTakesTheFocus() throws Exception {
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler former = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			model.result().create("pg9", 2).create("surf1", "Surface");
			model.result("pg9").run();
			// the plot window, the last frame shown
			Frame window = Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).reduce((a, b) -> b).orElseThrow();
			EventQueue.invokeAndWait(window::requestFocus);
			for (int i = 0; i < 250 && !window.isFocused(); i++)
				Thread.sleep(20);
			EventQueue.invokeAndWait(() -> {});
			assertTrue(window.isFocused());
			assertEquals(List.of(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(former);
		}
	}

	@Test
	void aHeatTransferStudyMakesItsDefaultTemperaturePlotOnItsDataSet() {
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.study("std1").run();
		// its isothermal contours besides, once only when the study runs again
		model.study("std1").run();
		assertArrayEquals(new String[] { "pg1", "pg2" }, model.result().tags());
		ResultFeature pg = model.result("pg1");
		assertEquals("Temperature (ht)", pg.label());
		assertEquals("T", pg.feature("surf1").getString("expr"));
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aSecondStudyOfTheInterfaceNamesItsDefaultPlotsApart() {
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.study("std1").run();
		model.study().create("std2").create("stat", "Stationary");
		model.study("std2").run();
		List<String> groups = new ArrayList<>();
		for (String tag : model.result().tags())
			groups.add(model.result(tag).label() + " on " + model.result(tag).getString("data"));
		assertEquals(List.of("Temperature (ht) on dset1", "Isothermal_contours (ht) on dset1", "Temperature (ht) 1 on dset2",
				"Isothermal_contours (ht) 1 on dset2"), groups);
	}

	@Test
	void aHeatTransferStudysIsothermalContoursShowTheTemperatureGradientsComponentsAsArrows() {
		model.physics().create("ht", "HeatTransfer", "geom1");
		model.study("std1").run();
		// an expression per axis: the gradient's components, its name followed by each coordinate in the geometry
		assertArrayEquals(new String[] { "gradTx", "gradTy" }, model.result("pg2").feature("arro1").getStringArray("expr"));
		Model block = solvedBlock();
		block.physics().create("ht", "HeatTransfer", "geom1");
		block.study("std1").run();
		assertArrayEquals(new String[] { "gradTx", "gradTy", "gradTz" }, block.result("pg2").feature("arro1").getStringArray("expr"));
	}

	@Test
	void aPlotGroupsAndItsPlotsAxisUnitsAreTheLengthUnitOfItsDataSetsGeometry() {
		model.geom("geom1").lengthUnit("mm");
		model.study("std1").run();
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1");
		pg.create("surf1", "Surface");
		// LaTeX-formatted, a unit per axis
		assertArrayEquals(new String[] { "\\mathrm{mm}", "\\mathrm{mm}" }, pg.getAxisUnits());
		assertArrayEquals(pg.getAxisUnits(), pg.feature("surf1").getAxisUnits());
	}

	@Test
	void aResultsNodesIconIsTheOneItsOperationIdNames() {
		assertEquals("numerical_evalglobal.png", model.result().numerical().create("gev1", "EvalGlobal").icon());
		assertEquals("post_table.png", model.result().table().create("tbl1", "Table").icon());
		assertEquals("dataset_solution.png", model.result().dataset("dset1").icon());
	}

	@Test
	void aCutPointOnARegularGridSpreadsItsPointsOverTheBoxOfTheMesh() {
		// the data set's box, x 0 to 2 and y 0 to 1, halved into cells: the points at their centres
		DatasetFeature cpt = model.result().dataset().create("cpt1", "CutPoint2D");
		cpt.set("method", "regulargrid").set("regulargridx", 2).set("regulargridy", 1);
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "cpt1").set("expr", new String[] { "x+10*y" });
		assertEquals("[[5.5], [6.5]]", Arrays.deepToString(pev.getReal()));
	}

	@Test
	void aPointEvaluationOfTwoPointsOverASweepOfTheRectanglesWidthGivesARowPerValue() {
		// its width L swept over 1 and 3 as a job, each value on its own geometry: its data set dset2
		model.geom("geom1").feature("r1").set("size", new String[] { "L", "1" });
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 3" });
		model.study("std1").run();
		model.result().table().create("tbl1", "Table");
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "dset2").set("expr", new String[] { "x+y" }).set("outerinput", "all").set("table", "tbl1");
		pev.selection().set(2, 3);
		pev.setResult();
		// L, then x+y at point 2, (0, 1), and at point 3, (L, 0)
		assertArrayEquals(new double[][] { { 1, 1, 1 }, { 3, 1, 3 } }, model.result().table("tbl1").getReal());
	}

	@Test
	void numberSettingsTypedAsExpressionsOfTheParametersAreEvaluated() {
		// a real number's, a cut point's coordinates (L = 2[m]), and a whole number's, a contour's number of levels
		model.result().dataset().create("cpt1", "CutPoint2D").set("pointx", "L/4").set("pointy", "L/4");
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "cpt1").set("expr", new String[] { "x+10*y" });
		ResultFeature contour = model.result().create("pg1", 2).create("con1", "Contour");
		contour.set("number", "L+3");
		assertEquals("[[5.5]] 5", Arrays.deepToString(pev.getReal()) + " " + contour.getInt("number"));
	}

	@Test
	void aScatterSurfaceIsPlottedOnAGridAcrossTheMesh() {
		ResultFeature pg = model.result().create("pg8", 2);
		pg.create("scs1", "ScatterSurface").set("colorexpr", "x");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aLineGraphInA1DPlotGroupIsPlotted(@TempDir Path dir) throws Exception {
		ResultFeature pg = model.result().create("pg5", 1);
		pg.set("data", "dset1");
		ResultFeature lgr = pg.create("lgr1", "LineGraph");
		lgr.selection().set(1, 2);
		lgr.set("expr", "2*x");
		// and one on a cut line, against an expression: its plot export writes the line's points
		model.result().dataset().create("cln1", "CutLine2D").set("genpoints", new String[][] { { "0.1", "0.25" }, { "0.7", "0.25" } });
		ResultFeature cut = pg.create("lgr2", "LineGraph");
		cut.set("data", "cln1");
		cut.set("expr", "3*x+1");
		cut.set("xdata", "expr");
		cut.set("xdataexpr", "x");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
		assertArrayEquals(new double[][] { { 0.1, 1.3 }, { 0.7, 3.1 } }, export(model.result().export().create("plot1", "pg5", "lgr2", "Plot"), dir));
	}

	/** The rows the export writes (its header left out). */
	private static double[][] export(ExportFeature export, Path dir) throws Exception {
		Path file = dir.resolve(export.tag() + ".txt");
		export.set("filename", file.toString());
		export.run();
		// rounded to the file's precision
		return Files.readAllLines(file).stream().filter(l -> !l.startsWith("%"))
				.map(l -> Arrays.stream(l.trim().split(" +")).mapToDouble(v -> Math.round(Double.parseDouble(v) * 1e9) / 1e9).toArray()).toArray(double[][]::new);
	}

	@Test
	void aDataExportWritesARowPerPointOfItsExpressions(@TempDir Path dir) throws Exception {
		model.result().dataset().create("cln1", "CutLine2D").set("genpoints", new String[][] { { "0.1", "0.25" }, { "0.7", "0.25" } });
		ExportFeature data = model.result().export().create("data1", "Data");
		data.set("data", "cln1");
		data.set("expr", new String[] { "3*x+1", "y" });
		// x, y and the two expressions
		assertArrayEquals(new double[][] { { 0.1, 0.25, 1.3, 0.25 }, { 0.7, 0.25, 3.1, 0.25 } }, export(data, dir));
	}

	@Test
	void aSectionwiseDataExportOfACutLineWritesItsSegments(@TempDir Path dir) throws Exception {
		model.result().dataset().create("cln1", "CutLine2D").set("genpoints", new String[][] { { "0.1", "0.25" }, { "0.7", "0.25" } });
		ExportFeature data = model.result().export().create("data1", "Data");
		data.set("data", "cln1");
		data.set("expr", new String[] { "3*x+1" });
		data.set("struct", "sectionwise");
		Path file = dir.resolve("data1.txt");
		data.set("filename", file.toString());
		data.run();
		List<String> lines = Files.readAllLines(file);
		// its one segment, from its first point to its second (numbered from 1)
		int elements = lines.indexOf("% Elements (lines)");
		assertEquals(List.of("1          2", "% Data (3*x+1)"), lines.subList(elements + 1, elements + 3));
	}

	@Test
	void aPlotExportOfAPlotInASecondPlotGroupWritesARowPerPoint(@TempDir Path dir) throws Exception {
		// not of the first plot group: the export offers the plots of the plot group it is given
		model.result().create("pg6", 1);
		model.result().create("pg7", 2).create("pts1", "Point").set("expr", "2*L");
		// x, y and the plot's value, at each of the rectangle's vertices
		double[][] rows = export(model.result().export().create("plot1", "pg7", "pts1", "Plot"), dir);
		assertEquals(List.of(4.0, 4.0, 4.0, 4.0), Arrays.stream(rows).map(r -> r[2]).toList());
	}

	@Test
	void aDerivedValueEvaluatesItsExpressionIntoATable() {
		// a variable of the model's component, by the name the component sees it by
		model.variable().create("var1").set("cv1", "2*L");
		model.study("std1").run();
		assertArrayEquals(new double[][] { { 4 } }, evaluateInto("tbl1", "cv1").getReal());
	}

	@Test
	void aGlobalEvaluationMovedToAnEigenfrequencyDataSetGivesARowPerEigenvalue() {
		model.study().create("std2");
		model.study("std2").create("eig", "Eigenfrequency").set("neigsactive", true).set("neigs", 3);
		model.study("std2").run();
		TableFeature tbl = evaluateInto("tbl4", "2*L");
		model.result().numerical("gev_tbl4").set("data", "dset2");
		model.result().numerical("gev_tbl4").setResult();
		assertEquals(3, tbl.getReal().length);
	}

	@Test
	void theStudyRunsAgainOnceTheModelHasATable() {
		TableFeature tbl = evaluateInto("tbl3", "3*L");
		model.study("std1").run();
		model.result().numerical("gev_tbl3").setResult();
		assertArrayEquals(new double[][] { { 6 } }, tbl.getReal());
	}

	@Test
	void theTableExportsToATextFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tbl2.txt");
		evaluateInto("tbl2", "2.5").save(file.toString());
		List<String> lines = Files.readAllLines(file);
		assertEquals(List.of("% 2.5", "2.5"), lines.subList(lines.size() - 2, lines.size()));
	}

	@Test
	void removingATablesRowsNamedTwiceRemovesEachRowOnce() {
		TableFeature tbl = model.result().table().create("tbl8", "Table");
		tbl.addRows(new double[][] { { 1 }, { 2 }, { 3 } });
		tbl.removeRows(new int[] { 1, 1 });
		assertArrayEquals(new double[][] { { 1 }, { 3 } }, tbl.getReal());
	}

	@Test
	void aTableStoredInModelAndOnFileWritesItsRowsToItsFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tbl5.txt");
		evaluateInto("tbl5", "2*L").set("storetable", "inmodelandonfile").set("filename", file.toString());
		model.result().numerical("gev_tbl5").setResult();
		List<String> lines = Files.readAllLines(file);
		assertEquals(List.of("% 2*L (m)", "4"), lines.subList(lines.size() - 2, lines.size()));
	}

	@Test
	void aTableOnFileFollowsItsHeadersAndColumnsAndANewOneOnFileTakesRows(@TempDir Path dir) throws Exception {
		TableFeature tbl = evaluateInto("tbl6", "2*L");
		tbl.set("storetable", "inmodelandonfile").set("filename", dir.resolve("tbl6.txt").toString());
		tbl.setColumnHeaders(new String[] { "Renamed" });
		NumericalFeature gev = model.result().numerical().create("gev2", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "3*L" }).set("table", "tbl6");
		gev.appendResult();
		// a new table on file, with no headers yet
		TableFeature empty = model.result().table().create("tbl7", "Table");
		empty.set("storetable", "inmodelandonfile").set("filename", dir.resolve("tbl7.txt").toString());
		int rows = empty.getReal().length;
		empty.addRows(new double[][] { { 1, 2 } });
		List<String> lines = Files.readAllLines(dir.resolve("tbl6.txt")), added = Files.readAllLines(dir.resolve("tbl7.txt"));
		assertEquals(List.of("[[4.0, 6.0]]", List.of("% Renamed 3*L (m)", "4 6"), 0, "1 2"), List.of(Arrays.deepToString(tbl.getReal()),
				lines.subList(lines.size() - 2, lines.size()), rows, added.get(added.size() - 1)));
	}

	@Test
	void anImageExportWritesAnImageOfThePlotGroup(@TempDir Path dir) throws Exception {
		model.result().create("pg2", 2).create("surf1", "Surface").set("expr", "x*y");
		ExportFeature img = model.result().export().create("img1", "pg2", "Image2D");
		// its layout's title, legend, axes, logotype and antialiasing on, the defaults its blocks ask for
		for (String layout : new String[] { "title", "legend", "axes", "logo", "antialias" })
			assertEquals("on", img.getString(layout), layout);
		img.set("pngfilename", dir.resolve("img1.png").toString());
		img.run();
		assertNotNull(ImageIO.read(dir.resolve("img1.png").toFile()));
	}

	@Test
	void anImageExportsFontSizeIsNinePointsByDefault() {
		model.result().create("pg2", 2);
		assertEquals("9", model.result().export().create("img1", "pg2", "Image2D").getString("fontsize"));
	}

	@Test
	void anAnimationWritesAnAnimatedGif(@TempDir Path dir) throws Exception {
		model.result().create("pg3", 2).create("surf1", "Surface").set("expr", "x*y");
		ExportFeature anim = model.result().export().create("anim1", "pg3", "Animation");
		anim.set("type", "movie");
		anim.set("sweeptype", "dde");
		anim.set("staticframes", 3);
		anim.set("movietype", "gif");
		anim.set("giffilename", dir.resolve("anim1.gif").toString());
		anim.run();
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(dir.resolve("anim1.gif").toFile()));
		assertTrue(reader.getNumImages(true) > 1);
	}

	@Test
	void aSolutionDataSetOffersNoneAndEachSolutionOnce() {
		assertEquals(List.of("none", "sol1"), List.of(model.result().dataset("dset1").getAllowedPropertyValues("solution")));
	}

	@Test
	void aPlayerPlaysATransientPlotGroupsTimesThenWithDynamicDataExtension() {
		model.study().create("std2");
		model.study("std2").create("time", "Transient").set("tlist", "0 1 2");
		model.study("std2").run();
		model.result().create("pg4", 2).create("surf1", "Surface");
		model.result("pg4").set("data", "dset2");
		// a frame a time chosen, then a full harmonic cycle of 5 frames on the plot group's own solution again
		ExportFeature player = model.result().export().create("play1", "pg4", "Player");
		player.set("solnum", new int[] { 1, 3 });
		player.run();
		int frames = player.getInt("maxframes");
		player.set("sweeptype", "dde").set("maxframes", 5).set("showframe", 3);
		player.run();
		assertEquals(List.of(2, 2 * Math.PI * 2 / 5), List.of(frames, Double.parseDouble(player.getString("shownparameter"))));
	}

	@Test
	void aStudyComputedAgainKeepsAPlayersTimesThatItsDataHasAndResetsADataExportsSolutions() {
		model.study().create("std2");
		model.study("std2").create("time", "Transient").set("tlist", "0 1 2 3");
		model.study("std2").run();
		model.result().create("pg4", 2).create("surf1", "Surface");
		model.result("pg4").set("data", "dset2");
		ExportFeature player = model.result().export().create("play1", "pg4", "Player");
		player.set("solnum", new int[] { 1, 2, 4 });
		ExportFeature data = model.result().export().create("data1", "Data");
		data.set("data", "dset2").set("solnum", new int[] { 1, 2, 4 });
		model.study("std2").run();
		List<List<String>> chosen = new ArrayList<>(List.of(List.of(player.getStringArray("solnum")), List.of(data.getStringArray("solnum"))));
		// its times cut to two: the player keeps those its data still has and plays them
		model.study("std2").feature("time").set("tlist", "0 1");
		model.study("std2").run();
		player.run();
		chosen.add(List.of(player.getStringArray("solnum")));
		assertEquals(List.of(List.of("1", "2", "4"), List.of(), List.of("1", "2")), chosen);
	}

	@Test
	void aReportOfTheModelsBlocksWritesHtmlNamingItsParametersAndNodes(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("rpt1.html");
		ReportFeature rpt = model.result().report().create("rpt1", "Report");
		rpt.set("reportfile", "custom");
		rpt.set("filename", file.toString());
		ReportFeature sec = rpt.create("sec1", "Section");
		sec.create("mdl1", "Model");
		sec.create("param1", "Parameter");
		sec.create("geom1", "Geometry");
		// a plot group's node, its caption from the plot group's title (its default)
		model.result().create("pg1", 2).set("data", "dset1").set("titletype", "manual").set("title", "Plate");
		sec.create("pg1", "PlotGroup").set("noderef", "pg1");
		rpt.run();
		String html = Files.readString(file);
		assertTrue(html.contains("<p>L = 2[m]</p>"), html);
		assertTrue(html.contains("<p>Geometry 1 (geom1)</p>"), html);
		assertTrue(html.contains("<p>Plate</p>") && !html.contains("pgtitle"), html);
	}

	@Test
	void aReportsContentsTableNotTaggedToc1IsMadeAnewOnceItsLevelsChange() {
		// none tagged toc1: its own is made anew, the report having no sections
		ReportFeature toc = model.result().report().create("rpt1", "Report").create("toc2", "TableOfContents");
		toc.set("toc", "Former");
		toc.set("levels", "1");
		assertEquals(List.of("1", ""), List.of(toc.getString("levels"), toc.getString("toc")));
	}

	@Test
	void aGlobalEvaluationIsInTheUnitOfItsExpressionsDimension() {
		// not in the unit in brackets at its end: none for a quotient of lengths, m/s for a length over a time
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "L/1[mm]" });
		assertEquals("", gev.getStringArray("unit")[0]);
		assertEquals(2000, gev.getReal()[0][0], 1e-9);
		NumericalFeature speed = model.result().numerical().create("gev2", "EvalGlobal");
		speed.set("data", "dset1").set("expr", new String[] { "1[km]/1[h]" });
		assertEquals("m*s^-1", speed.getStringArray("unit")[0]);
		assertEquals(1000 / 3600.0, speed.getReal()[0][0], 1e-12);
	}

	/** The unit of a global evaluation of the expression on the data set, as it stands once evaluated. */
	private static String evaluatedUnit(Model m, String data, String expression) {
		NumericalFeature gev = m.result().numerical().create(m.result().numerical().uniquetag("gev"), "EvalGlobal");
		gev.set("data", data).set("expr", new String[] { expression });
		gev.getReal();
		return gev.getStringArray("unit")[0];
	}

	@Test
	void aGlobalEvaluationsUnitHangsOnNoFormerEvaluationAndHoldsOnEachSavePoint(@TempDir Path dir) throws Exception {
		// a dimension kept for a former expression ending in [s] or [m] is not that of 1[s] or 1[m]
		List<String> units = new ArrayList<String>();
		for (String expression : new String[] { "1/2[s]", "L/1[s]", "1[s]*1[m]", "2*L", "sqrt(L*L)/1[um]" })
			units.add(evaluatedUnit(model, "dset1", expression));
		assertEquals(List.of("s^-1", "m*s^-1", "m*s", "m", ""), units);
		// a second study's save point and a loaded model's keep the parameters' units
		model.study().create("std2");
		model.study("std2").create("time", "Transient").set("tlist", "range(0,1,2)");
		model.study("std2").run();
		assertEquals("m", evaluatedUnit(model, "dset2", "2*L"));
		model.save(dir.resolve("units.mph").toString());
		assertEquals("m", evaluatedUnit(ModelUtil.load("Results2", dir.resolve("units.mph").toString()), "dset1", "2*L"));
	}

	@Test
	void aGlobalEvaluationAfterTheStudyRunsAgainGivesTheNewSolutionsValue() {
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "2*L" });
		assertArrayEquals(new double[][] { { 4 } }, gev.getReal());
		model.param().set("L", "3[m]");
		model.study("std1").run();
		assertArrayEquals(new double[][] { { 6 } }, gev.getReal());
	}

	@Test
	void aParameterizedCurvesLineMaximumAndIntegralAreOfItsPoints() {
		// x = s*L from 0 to 2 along y = 0.5: its maximum 2, its integral over the curve's length 2 of x 2
		model.result().dataset().create("pc1", "ParCurve2D").set("exprx", "s*L").set("expry", "0.5");
		NumericalFeature max = model.result().numerical().create("max1", "MaxLine");
		max.set("data", "pc1").set("expr", new String[] { "x" });
		NumericalFeature integral = model.result().numerical().create("int1", "IntLine");
		integral.set("data", "pc1").set("expr", new String[] { "x" });
		assertArrayEquals(new double[][] { { 2 } }, max.getReal());
		assertEquals(2, integral.getReal()[0][0], 1e-9);
	}

	@Test
	void aJoinsGlobalEvaluationJoinsItsDataSetsValues() {
		model.result().dataset().create("join1", "Join").set("data", "dset1").set("data2", "dset1").set("method", "sum");
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "join1").set("expr", new String[] { "L+1" });
		assertArrayEquals(new double[][] { { 6 } }, gev.getReal());
	}

	@Test
	void anExplicitJoinEvaluatesTheArgumentOfItsSecondDataSetAsWritten() {
		model.result().dataset().create("join1", "Join").set("data", "dset1").set("data2", "dset1").set("method", "explicit");
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "join1").set("expr", new String[] { "data1(L)+data2(L+1)" });
		assertArrayEquals(new double[][] { { 5 } }, gev.getReal());
	}

	@Test
	void anIntegralDataSetsGlobalEvaluationSumsItsPointsValues() {
		// the mesh has no elements: an integral over points is the sum of their values, x+1 at (0, 0) and (2, 0)
		DatasetFeature int1 = model.result().dataset().create("int1", "Integral");
		int1.set("data", "dset1");
		int1.selection().geom("geom1", 0);
		int1.selection().set(1, 3);
		NumericalFeature gev = model.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "int1").set("expr", new String[] { "x+1" });
		assertArrayEquals(new double[][] { { 4 } }, gev.getReal());
	}

	@Test
	void aPointEvaluationOnPointsGivesItsExpressionsValuesOnly() {
		// without the domain numbers that its smoothing evaluates beside them
		NumericalFeature pev = model.result().numerical().create("pev2", "Eval");
		pev.set("data", "dset1");
		pev.selection().geom("geom1", 0);
		pev.selection().set(1, 3);
		pev.set("expr", new String[] { "x+y" });
		// a row per point, as a cut point's
		assertArrayEquals(new double[][] { { 0 }, { 2 } }, pev.getReal());
	}

	@Test
	void aPointEvaluationAndAnEdgeDataSetKeepTheirEntitiesOnceTheGeometryIsBuiltAndTheStudyComputedAgain() {
		NumericalFeature pev = model.result().numerical().create("pev1", "Eval");
		pev.set("data", "dset1").set("expr", new String[] { "x+y" });
		pev.selection().geom("geom1", 0);
		pev.selection().set(1, 3);
		DatasetFeature edg = model.result().dataset().create("edg1", "Edge2D");
		edg.set("data", "dset1").selection().set(1, 2);
		model.geom("geom1").run();
		model.study("std1").run();
		assertArrayEquals(new int[] { 1, 2 }, edg.selection().entities());
		// x+y at points 1 (0, 0) and 3 (2, 0)
		assertArrayEquals(new double[][] { { 0 }, { 2 } }, pev.getReal());
	}

	/** A model of a Block 2 x 1 x 1, meshed, whose study the solver's stand-in has solved (its data set dset1). */
	private static Model solvedBlock() {
		Model block = ModelUtil.create("Results3D");
		block.geom().create("geom1", 3);
		block.geom("geom1").create("blk1", "Block").set("size", new String[] { "2", "1", "1" });
		block.geom("geom1").run();
		block.mesh().create("mesh1", "geom1");
		block.mesh("mesh1").create("ftet1", "FreeTet");
		block.mesh("mesh1").run();
		block.study().create("std1");
		block.study("std1").create("stat", "Stationary");
		block.study("std1").run();
		return block;
	}

	@Test
	void aVolumePlotOfA3DSolutionIsPlotted() {
		// the mesh has no elements: a volume plot draws nothing, its range that of no value
		ResultFeature pg = solvedBlock().result().create("pg1", 3);
		pg.create("vol1", "Volume").set("expr", "x+1");
	}

	@Test
	void aMeshPlotIsPlotted() {
		// with no element logic given
		ResultFeature pg = model.result().create("pg1", 2);
		pg.create("mesh1", "Mesh");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aMirrorACutPlaneAndARevolutionAreMadeWithTheVariablesTheyDefineNamedAfterThem() {
		DatasetFeature mir = model.result().dataset().create("mir1", "Mirror2D");
		DatasetFeature rev = model.result().dataset().create("rev1", "Revolve2D");
		mir.set("data", "dset1");
		assertEquals("mir1side", mir.getString("sidevar"));
		assertEquals("rev1phi", rev.getString("anglevar"));
		assertArrayEquals(new String[] { "rev1x", "rev1y", "rev1z" }, rev.getStringArray("spacevars"));
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "mir1");
		pg.create("surf1", "Surface").set("expr", "x");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
		Model model3 = ModelUtil.create("Results3");
		model3.geom().create("geom1", 3).create("blk1", "Block");
		model3.geom("geom1").run();
		assertEquals("mir2side", model3.result().dataset().create("mir2", "Mirror3D").getString("sidevar"));
		assertArrayEquals(new String[] { "cpl1nx", "cpl1ny", "cpl1nz" }, model3.result().dataset().create("cpl1", "CutPlane").getStringArray("normal"));
	}

	@Test
	void aRevolutionAndAParametricExtrusionOfTheSolutionArePlottedIn3DAndAreAVolumeMaximumsData() {
		model.study().create("std2").create("stat", "Stationary");
		model.study("std2").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 2" });
		model.study("std2").run();
		model.result().dataset().create("rev1", "Revolve2D").set("data", "dset1");
		model.result().dataset().create("par1", "Parametric2D").set("data", "dset2");
		for (String data : new String[] { "rev1", "par1" }) {
			ResultFeature pg = model.result().create("pg_" + data, 3);
			pg.set("data", data);
			pg.create("surf1", "Surface").set("expr", "x");
			pg.run();
			assertTrue(pg.getBoolean("hasbeenplotted"), data);
			assertEquals(data, model.result().numerical().create("max_" + data, "MaxVolume").set("data", data).getString("data"));
		}
	}

	@Test
	void aPointEvaluationGivesTheCoordinatesOfItsPoints() {
		NumericalFeature pev = model.result().numerical().create("pev1", "Eval");
		pev.set("data", "dset1").set("expr", new String[] { "x+y" });
		pev.selection().geom("geom1", 0);
		pev.selection().set(2, 3);
		// the rectangle's points 2 and 3, at (0, 1) and (2, 0): a row per coordinate
		assertArrayEquals(new double[][] { { 0, 2 }, { 1, 0 } }, pev.getCoordinates());
	}

	@Test
	void aMeshDataSetOfTheMeshWithADomainSelectedIsPlotted() {
		// its mesh's own model (a local one) of the mesh's geometry, whose domain 1 the selection keeps
		DatasetFeature mesh = model.result().dataset().create("mesh2", "Mesh");
		mesh.set("mesh", "mesh1");
		mesh.selection().geom("geom1", 2);
		mesh.selection().set(1);
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "mesh2");
		pg.create("surf1", "Surface").set("expr", "x");
	}

	@Test
	void aStreamlinePlotIsPlotted() {
		ResultFeature pg = model.result().create("pg1", 2);
		pg.create("str1", "Streamline").set("expr", new String[] { "x", "L*y" });
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aStreamlinePlotSavedAndLoadedLoadsWholeAndPlotsAgain(@TempDir Path dir) throws Exception {
		// as made, its start point coordinates empty (none typed) and its maximum integration time Inf; a global evaluation after it
		ResultFeature pg = model.result().create("pg1", 2);
		pg.create("str1", "Streamline").set("expr", new String[] { "x", "y" });
		pg.run();
		model.result().numerical().create("gev1", "EvalGlobal").set("data", "dset1").set("expr", new String[] { "2*L" });
		String file = dir.resolve("streamline.mph").toString();
		model.save(file);
		// an error of the load reaches the caller in a test run
		System.setProperty("cs.testrun", "true");
		Model loaded;
		try {
			loaded = ModelUtil.load("Results4", file);
		} finally {
			System.clearProperty("cs.testrun");
		}
		loaded.result("pg1").run();
		assertEquals(List.of(true, Double.POSITIVE_INFINITY, 4.0), List.of(loaded.result("pg1").getBoolean("hasbeenplotted"),
				loaded.result("pg1").feature("str1").getDouble("maxtime"), loaded.result().numerical("gev1").getReal()[0][0]));
	}

	@Test
	void aGlobalMatrixEvaluationOfAnUnknownVariableSaysItIsUndefined() {
		NumericalFeature gmev = model.result().numerical().create("gmev1", "EvalGlobalMatrix");
		gmev.set("data", "dset1").set("expr", "foo");
		assertEquals("Undefined_matrix_variable", assertThrows(FlException.class, gmev::getReal).getMessage());
	}

	@Test
	void aCoordinateSystemPlotOffersTheComponentsSystems() {
		// the component's boundary system sys1 and a base vector system; a surface's list leaves the boundary system out
		model.component("mod1").coordSystem().create("sys2", "VectorBase");
		ResultFeature pg = model.result().create("pg1", 2);
		assertEquals(List.of("none", "sys2"), List.of(pg.create("syss1", "CoordSysSurface").getAllowedPropertyValues("sys")));
		assertEquals(List.of("none", "sys1", "sys2"), List.of(pg.create("sysl1", "CoordSysLine").getAllowedPropertyValues("sys")));
	}

	@Test
	void aPointGraphOfTwoPointsIsPlotted() {
		// its points' selection read at their dimension: x is defined there
		ResultFeature pg = model.result().create("pg1", 1);
		ResultFeature ptgr = pg.create("ptgr1", "PointGraph");
		ptgr.selection().set(1, 3);
		ptgr.set("expr", "x+L");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aJoinsGlobalPlotIsMadeAndPlotsItsJoinedValue(@TempDir Path dir) throws Exception {
		// made in a 1D plot group on the join: its x-axis expression, empty by default, has no unit
		model.result().dataset().create("join1", "Join").set("data", "dset1").set("data2", "dset1").set("method", "sum");
		ResultFeature pg = model.result().create("pg1", 1);
		pg.set("data", "join1");
		pg.create("glob1", "Global").set("expr", new String[] { "L+1" });
		pg.run();
		// the solution's number and L+1 of dset1 plus L+1 of dset1
		assertArrayEquals(new double[][] { { 1, 6 } }, export(model.result().export().create("plot1", "pg1", "glob1", "Plot"), dir));
	}

	@Test
	void aGridDataSetsLineGraphExportsItsFunctionOverTheGrid(@TempDir Path dir) throws Exception {
		model.func().create("an0", "Analytic").set("funcname", "an0").set("expr", "3*s").set("args", new String[] { "s" });
		model.result().dataset().create("grid1", "Grid1D").set("function", "an0");
		ResultFeature pg = model.result().create("pg1", 1);
		pg.set("data", "grid1");
		pg.create("lgr1", "LineGraph").set("expr", "an0(s)");
		pg.run();
		// s and 3*s at each of the grid's points, from 0 to 1
		double[][] rows = export(model.result().export().create("plot1", "pg1", "lgr1", "Plot"), dir);
		assertEquals(List.of(0.0, 1.0), List.of(rows[0][0], rows[rows.length - 1][0]));
		for (double[] row : rows)
			assertEquals(3 * row[0], row[1], 1e-8);
	}

	@Test
	void anArrowSurfaceExportsItsValuesAtTheGridsPoints(@TempDir Path dir) throws Exception {
		ResultFeature pg = model.result().create("pg1", 2);
		pg.create("arws1", "ArrowSurface").set("expr", new String[] { "x", "L*y" });
		pg.run();
		// x, y and the arrow's x and 2*y at each point of the grid across the rectangle
		double[][] rows = export(model.result().export().create("plot1", "pg1", "arws1", "Plot"), dir);
		assertTrue(rows.length > 1);
		for (double[] row : rows)
			assertArrayEquals(new double[] { row[0], 2 * row[1] }, new double[] { row[2], row[3] }, 1e-8);
	}

	@Test
	void aPointGraphExportsItsValuesAtItsPoints(@TempDir Path dir) throws Exception {
		ResultFeature pg = model.result().create("pg1", 1);
		pg.create("ptgr1", "PointGraph").set("expr", "x+L").selection().set(1, 3);
		pg.run();
		// x+L at the points (0, 0) and (2, 0), each against the solution
		double[][] rows = export(model.result().export().create("plot1", "pg1", "ptgr1", "Plot"), dir);
		assertEquals(List.of(2.0, 4.0), Arrays.stream(rows).map(r -> r[1]).toList());
	}

	@Test
	void aMaximumAndAMinimumDataSetsGlobalEvaluationTakeTheGreatestAndLeastOfItsPointsValues() {
		// x+L at the points (0, 0) and (2, 0): 2 and 4
		for (String type : new String[] { "Maximum", "Minimum" }) {
			DatasetFeature data = model.result().dataset().create(type, type);
			data.set("data", "dset1");
			data.selection().geom("geom1", 0);
			data.selection().set(1, 3);
			NumericalFeature gev = model.result().numerical().create("gev" + type, "EvalGlobal");
			gev.set("data", type).set("expr", new String[] { "x+L" });
			assertArrayEquals(new double[][] { { type.equals("Maximum") ? 4 : 2 } }, gev.getReal(), type);
		}
	}

	@Test
	void aLineGraphOnABoundaryExportsItsValuesAtTheBoundarysPoints(@TempDir Path dir) throws Exception {
		ResultFeature pg = model.result().create("pg1", 1);
		pg.set("data", "dset1");
		pg.create("lgr1", "LineGraph").set("expr", "y+L*x").selection().set(1);
		pg.run();
		// y+L*x at boundary 1's points, (0, 0) and (0, 1), the rectangle's left side
		double[][] rows = export(model.result().export().create("plot1", "pg1", "lgr1", "Plot"), dir);
		assertEquals(List.of(0.0, 1.0), Arrays.stream(rows).map(r -> r[r.length - 1]).toList());
	}

	@Test
	void anArcLengthLineGraphOverASweepOfTheRectanglesWidthFollowsEachValuesBoundary(@TempDir Path dir) throws Exception {
		// its width L swept over 1 and 3 as a job, each value on its own geometry: its data set dset2
		model.geom("geom1").feature("r1").set("size", new String[] { "L", "1" });
		model.study("std1").create("param", "Parametric").set("pname", new String[] { "L" }).set("plistarr", new String[] { "1 3" });
		model.study("std1").run();
		ResultFeature pg = model.result().create("pg1", 1);
		pg.set("data", "dset2");
		ResultFeature lgr = pg.create("lgr1", "LineGraph");
		lgr.set("data", "dset2").set("outerinput", "all").set("expr", "x").set("xdata", "arc");
		lgr.selection().set(2);
		pg.run();
		// x at the ends of boundary 2, the bottom side, of each value's rectangle: to 1, then to 3
		double[][] rows = export(model.result().export().create("plot1", "pg1", "lgr1", "Plot"), dir);
		assertEquals(List.of(0.0, 1.0, 0.0, 3.0), Arrays.stream(rows).map(r -> r[r.length - 1]).toList());
	}

	@Test
	void aLineIntegrationAndAverageOnACutLineAreOverItsSegments() {
		// across the rectangle at y = 0.5 from x = 0 to 2: x integrates to 2 over its length 2, its average 1
		model.result().dataset().create("cln1", "CutLine2D").set("genpoints", new String[][] { { "0", "0.5" }, { "2", "0.5" } });
		NumericalFeature integral = model.result().numerical().create("int1", "IntLine");
		integral.set("data", "cln1").set("expr", new String[] { "x" });
		NumericalFeature average = model.result().numerical().create("av1", "AvLine");
		average.set("data", "cln1").set("expr", new String[] { "x" });
		assertEquals(2, integral.getReal()[0][0], 1e-9);
		assertEquals(1, average.getReal()[0][0], 1e-9);
	}

	@Test
	void anEdgeDataSetsLineIntegrationIsTheSolutionsOverItsEdges() {
		DatasetFeature edg = model.result().dataset().create("edg1", "Edge2D");
		edg.set("data", "dset1").selection().set(1, 2);
		NumericalFeature onEdges = model.result().numerical().create("int1", "IntLine");
		onEdges.set("data", "edg1").set("expr", new String[] { "x+L" });
		NumericalFeature onSolution = model.result().numerical().create("int2", "IntLine");
		onSolution.set("data", "dset1").set("expr", new String[] { "x+L" });
		onSolution.selection().set(1, 2);
		assertArrayEquals(onSolution.getReal(), onEdges.getReal());
	}

	@Test
	void aVolumePlotOnAMirrorARevolutionAndAParametricExtrusionIsPlotted() {
		Model block = solvedBlock();
		block.result().dataset().create("mir1", "Mirror3D").set("data", "dset1");
		model.result().dataset().create("rev1", "Revolve2D").set("data", "dset1");
		model.result().dataset().create("par1", "Parametric2D").set("data", "dset1");
		for (ResultFeature pg : new ResultFeature[] { block.result().create("pg_mir1", 3), model.result().create("pg_rev1", 3), model.result().create("pg_par1", 3) }) {
			pg.set("data", pg.tag().substring(3));
			pg.create("vol1", "Volume").set("expr", "x+1");
			pg.run();
			assertTrue(pg.getBoolean("hasbeenplotted"), pg.tag());
		}
	}

	@Test
	void aMirrorsDataExportWritesItsSourcesPointsAndTheirImages(@TempDir Path dir) throws Exception {
		// mirrored in its default line, the y axis
		model.result().dataset().create("mir1", "Mirror2D").set("data", "dset1");
		ExportFeature data = model.result().export().create("data1", "Data");
		data.set("data", "mir1").set("level", "point").set("expr", new String[] { "x+L" });
		// x, y and x+L of the source at the rectangle's vertices, then at their images x -> -x
		assertArrayEquals(new double[][] { { 0, 0, 2 }, { 0, 1, 2 }, { 2, 0, 4 }, { 2, 1, 4 }, { 0, 0, 2 }, { 0, 1, 2 }, { -2, 0, 4 }, { -2, 1, 4 } },
				export(data, dir));
	}

	@Test
	void aCutPointOnAMirrorGivesTheSourcesValueAtItsImage() {
		model.result().dataset().create("mir1", "Mirror2D").set("data", "dset1");
		model.result().dataset().create("cpt1", "CutPoint2D").set("data", "mir1").set("pointx", "-0.5").set("pointy", "0.5");
		NumericalFeature pev = model.result().numerical().create("pev1", "EvalPoint");
		pev.set("data", "cpt1").set("expr", new String[] { "x+L" });
		// its image in the y axis, (0.5, 0.5)
		assertArrayEquals(new double[][] { { 2.5 } }, pev.getReal());
	}
}

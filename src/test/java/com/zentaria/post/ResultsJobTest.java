package com.zentaria.post;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.ExportFeature;
import com.zentaria.model.Model;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.TableFeature;
import com.zentaria.model.util.ModelUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The results jobs, as a user's Java file runs them through the model API, on a model whose study
 * the solver's stand-in has solved (which adds the data set dset1 of its solution), in a process
 * with graphics.
 */
class ResultsJobTest {

	private static Model model;

	@BeforeAll
	static void solve() {
		// the program's option -graphics: plots are drawn in plot windows, which image exports need
		System.setProperty("cs.graphics", "on");
		ModelUtil.initStandalone(false);
		model = ModelUtil.create("Results1");
		model.param().set("L", "2[m]");
		model.geom().create("geom1", 2);
		model.geom("geom1").create("r1", "Rectangle").set("size", new String[] { "L", "L/2" });
		model.geom("geom1").run();
		model.mesh().create("mesh1", "geom1");
		model.mesh("mesh1").create("ftri1", "FreeTri");
		model.mesh("mesh1").run();
		model.study().create("std1");
		model.study("std1").create("stat", "Stationary");
		model.study("std1").run();
	}

	/** A global evaluation of the expression on dset1 into a new table of the tag. */
	private static TableFeature evaluateInto(String table, String expression) {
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
		assertEquals("dset1", model.result().dataset().tags()[0]);
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1");
		pg.create("surf1", "Surface").set("expr", "x*y");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aLineGraphInA1DPlotGroupIsPlotted() {
		ResultFeature pg = model.result().create("pg5", 1);
		pg.set("data", "dset1");
		ResultFeature lgr = pg.create("lgr1", "LineGraph");
		lgr.selection().set(1, 2);
		lgr.set("expr", "2*x");
		// and one on a cut line, against an expression
		model.result().dataset().create("cln1", "CutLine2D").set("genpoints", new String[][] { { "0", "0" }, { "2", "1" } });
		ResultFeature cut = pg.create("lgr2", "LineGraph");
		cut.set("data", "cln1");
		cut.set("expr", "x+y");
		cut.set("xdata", "expr");
		cut.set("xdataexpr", "x");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aPlotExportOfAPlotInASecondPlotGroupWritesARowPerPoint(@TempDir Path dir) throws Exception {
		// not of the first plot group: the export offers the plots of the plot group it is given
		model.result().create("pg6", 1);
		model.result().create("pg7", 2).create("pts1", "Point").set("expr", "2*L");
		Path file = dir.resolve("plot1.txt");
		ExportFeature plot = model.result().export().create("plot1", "pg7", "pts1", "Plot");
		plot.set("filename", file.toString());
		plot.run();
		// x, y and the plot's value, at each of the rectangle's vertices
		List<String> rows = Files.readAllLines(file).stream().filter(l -> !l.startsWith("%")).map(l -> l.split(" +")[2]).toList();
		assertEquals(List.of("4", "4", "4", "4"), rows);
	}

	@Test
	void aDerivedValueEvaluatesItsExpressionIntoATable() {
		assertArrayEquals(new double[][] { { 4 } }, evaluateInto("tbl1", "2*L").getReal());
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
	void aSurfaceIntegralAndAverageGiveAValue() {
		for (String[] kind : new String[][] { { "IntSurface", "1" }, { "AvSurface", "x" } }) {
			NumericalFeature f = model.result().numerical().create(kind[0].toLowerCase(), kind[0]);
			f.selection().set(1);
			f.set("expr", new String[] { kind[1] });
			assertEquals(1, f.getReal().length, kind[0]);
		}
	}

	@Test
	void theTableExportsToATextFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tbl2.txt");
		evaluateInto("tbl2", "2.5").save(file.toString());
		List<String> lines = Files.readAllLines(file);
		assertEquals(List.of("% 2.5", "2.5"), lines.subList(lines.size() - 2, lines.size()));
	}

	@Test
	void anImageExportWritesAnImageOfThePlotGroup(@TempDir Path dir) throws Exception {
		model.result().create("pg2", 2).create("surf1", "Surface").set("expr", "x*y");
		ExportFeature img = model.result().export().create("img1", "pg2", "Image2D");
		img.set("pngfilename", dir.resolve("img1.png").toString());
		img.run();
		assertNotNull(ImageIO.read(dir.resolve("img1.png").toFile()));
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
	void aReportOfTheModelsBlocksWritesHtmlNamingItsParametersAndNodes(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("rpt1.html");
		ReportFeature rpt = model.result().report().create("rpt1", "Report");
		rpt.set("reportfile", "custom");
		rpt.set("filename", file.toString());
		ReportFeature sec = rpt.create("sec1", "Section");
		sec.create("mdl1", "Model");
		sec.create("param1", "Parameter");
		sec.create("geom1", "Geometry");
		rpt.run();
		String html = Files.readString(file);
		assertTrue(html.contains("<p>L = 2[m]</p>"), html);
		assertTrue(html.contains("<p>Geometry 1 (geom1)</p>"), html);
	}

	@Test
	void aGlobalEvaluationAfterTheStudyRunsAgainGivesTheNewSolutionsValue() {
		ModelUtil.initStandalone(false);
		Model m = ModelUtil.create("Results2");
		m.param().set("Wd", "1[m]");
		m.geom().create("geom1", 2).create("r1", "Rectangle");
		m.mesh().create("mesh1", "geom1");
		m.study().create("std1").create("stat", "Stationary");
		m.study("std1").run();
		NumericalFeature gev = m.result().numerical().create("gev1", "EvalGlobal");
		gev.set("data", "dset1").set("expr", new String[] { "2*Wd" });
		assertArrayEquals(new double[][] { { 2 } }, gev.getReal());
		m.param().set("Wd", "3[m]");
		m.study("std1").run();
		assertArrayEquals(new double[][] { { 6 } }, gev.getReal());
	}
}

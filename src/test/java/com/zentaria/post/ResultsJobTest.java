package com.zentaria.post;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.model.Model;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.TableFeature;
import com.zentaria.model.util.ModelUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The results jobs, as a user's Java file runs them through the model API, on a model whose study
 * the solver's stand-in has solved (which adds the data set dset1 of its solution).
 */
class ResultsJobTest {

	private static Model model;

	@BeforeAll
	static void solve() {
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
		assertArrayEquals(new String[] { "dset1" }, model.result().dataset().tags());
		ResultFeature pg = model.result().create("pg1", 2);
		pg.set("data", "dset1");
		pg.create("surf1", "Surface").set("expr", "x*y");
		pg.run();
		assertTrue(pg.getBoolean("hasbeenplotted"));
	}

	@Test
	void aDerivedValueEvaluatesItsExpressionIntoATable() {
		assertArrayEquals(new double[][] { { 4 } }, evaluateInto("tbl1", "2*L").getReal());
	}

	@Test
	void theTableExportsToATextFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tbl2.txt");
		evaluateInto("tbl2", "2.5").save(file.toString());
		assertTrue(Files.readAllLines(file).contains("% 2.5"));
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
}

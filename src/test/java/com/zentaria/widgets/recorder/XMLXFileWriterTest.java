package com.zentaria.widgets.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.widgets.recorder.RecorderStringCommand.RecordingType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The recorder writes the widget actions it has recorded as an XML X-file.
 */
class XMLXFileWriterTest {

	/** A selection recorded with recall and a target axis keeps both in its element. */
	@Test
	void aRecalledSelectionKeepsItsConfirmedAndTargetAxis(@TempDir Path dir) throws Exception {
		XRecorder recorder = new XRecorder();
		recorder.setRecording(true);
		recorder.record(new RecorderSelectCommand(2, new int[] { 3, 4 }, null, true, false, "x"));

		Path file = dir.resolve("beam.xml");
		recorder.writeTo(new XMLXFileWriter(file.toString(), true));

		String text = Files.readString(file);
		assertTrue(text.contains("confirmed=\"false\"") && text.contains("targetaxis=\"x\""), text);
	}

	/** Cells of a row given by name come after the indexed rows' cells, none of them lost. */
	@Test
	void aNamedRowsCellsFollowTheIndexedRowsCells(@TempDir Path dir) throws Exception {
		XRecorder recorder = new XRecorder();
		recorder.setRecording(true);
		recorder.record(new RecorderTableCommand("settings", "param", "tbl", 1, 2, "a"));
		recorder.record(new RecorderTableCommand("settings", "param", "tbl", "p1", 0, 3, 1, "x"));
		recorder.record(new RecorderTableCommand("settings", "param", "tbl", "p1", 0, 3, 2, "y"));

		Path file = dir.resolve("beam.xml");
		recorder.writeTo(new XMLXFileWriter(file.toString(), true));

		String text = Files.readString(file);
		int a = text.indexOf("value=\"a\"");
		int x = text.indexOf("value=\"x\"");
		int y = text.indexOf("value=\"y\"");
		assertTrue(a > 0 && x > a && y > x, text);
	}

	/** A settings widget of no pane, on the settings page already shown, records in that page's dialog. */
	@Test
	void aSettingsCommandOfNoPaneRecordsInTheSettingsDialogShown(@TempDir Path dir) throws Exception {
		WidgetRecorder widgets = new WidgetRecorder(new XRecorder());
		widgets.setRecording(true);
		RecorderCommand inPane = new RecorderStringCommand("settings", "geom1", "name", null, RecordingType.TEXT_FIELD, "beam");
		widgets.recordDialogIfChanged("settings", "geom1", inPane, true, false, false);
		widgets.recordCommand(inPane, true, false, false);
		RecorderCommand noPane = new RecorderStringCommand("settings", null, "length", null, RecordingType.TEXT_FIELD, "2.5");
		widgets.recordDialogIfChanged("settings", null, noPane, true, false, false);
		widgets.recordCommand(noPane, true, false, false);

		Path file = dir.resolve("beam.xml");
		widgets.writeTo(new XMLXFileWriter(file.toString(), true));

		String text = Files.readString(file);
		assertEquals(1, text.split("<Dialog ", -1).length - 1, text);
		assertTrue(text.contains("\"beam\"") && text.contains("\"2.5\""), text);
	}
}

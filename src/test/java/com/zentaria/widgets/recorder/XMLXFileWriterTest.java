package com.zentaria.widgets.recorder;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
}

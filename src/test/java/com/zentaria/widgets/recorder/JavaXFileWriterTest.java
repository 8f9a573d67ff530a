package com.zentaria.widgets.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.recorder.RecorderStringCommand.RecordingType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The recorder writes the widget actions it has recorded as a Java X-file: a class named after the
 * file whose runX plays the actions in the order they were recorded.
 */
class JavaXFileWriterTest {

	@Test
	void writesRecordedWidgetActionsAsAJavaXFile(@TempDir Path dir) throws Exception {
		XRecorder recorder = new XRecorder();
		recorder.setRecording(true);
		recorder.record(new RecorderStringCommand("Text", "Name", "name", null, RecordingType.TEXT_FIELD, "beam"));
		recorder.record(new RecorderStringCommand("Action", "Form", "ok", null, RecordingType.ACTION_FORM, "form1"));

		Path file = dir.resolve("BeamModel.java");
		recorder.writeTo(new JavaXFileWriter(file.toString()));

		String text = Files.readString(file);
		assertTrue(text.contains("public class BeamModel implements XRunnable {"), text);
		int setText = text.indexOf("    xdlg.setText(\"name\", \"beam\");\n");
		int action = text.indexOf("    xdlg.widgetAction(\"form1\", \"ok\");\n");
		assertTrue(setText > 0 && action > setText, text);
		assertTrue(text.contains("BeamModel xFile = new BeamModel();"), text);
	}

	/** A write that fails part way leaves the X-file saved before as it was. */
	@Test
	void aFailedWriteKeepsTheXFileSavedBefore(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("BeamModel.java");
		Files.writeString(file, "// saved before\n");
		XRecorder recorder = new XRecorder();
		recorder.record(new RecorderStringCommand("Text", "Name", "name", null, RecordingType.TEXT_FIELD, "beam"));
		// a command whose script line cannot be made
		recorder.record(new RecorderCommand("Text", "Name") {
			@Override
			public String getTag3() {
				throw new IllegalStateException("no script line");
			}

			@Override
			protected WidgetChange toWidgetChange() {
				return null;
			}

			@Override
			public String getKey() {
				return "failing";
			}
		});

		recorder.writeTo(new JavaXFileWriter(file.toString()));

		assertEquals("// saved before\n", Files.readString(file));
	}
}

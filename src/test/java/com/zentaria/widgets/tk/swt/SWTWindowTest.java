package com.zentaria.widgets.tk.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsStandaloneUI;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWindow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * A window built through the widget factory that the plug-ins register: with the SWT back end it
 * is an SWT shell that holds the widgets it was given.
 */
class SWTWindowTest {

	@Test
	void buildsAnSwtWindowHoldingItsWidgets() throws Exception {
		// The plug-ins are those that the build installs under cs.root (set by the pom).
		CsStandaloneUI.INSTANCE.startGuiThread();
		CsWindow window = new CsWindow("beam", "Beam") {
			@Override
			public void createContents(CsGridPanel panel) {
				panel.addWidget(new CsLabel("lengthLabel", "Length:"), 0, 0);
				panel.addWidget(new CsTextField("length", CsTextField.Width.MEDIUM, "2.5"), 0, 1);
			}
		};
		window.show();

		Display display = Display.findDisplay(findThread("SWTGuiThread"));
		List<String> shells = new ArrayList<>();
		List<String> widgets = new ArrayList<>();
		display.syncExec(() -> {
			for (Shell shell : display.getShells()) {
				shells.add(shell.getText());
				collect(shell, widgets);
			}
		});
		assertEquals(List.of("Beam"), shells);
		assertTrue(widgets.contains("Label:Length:"), widgets.toString());
		assertTrue(widgets.contains("Text:2.5"), widgets.toString());
		display.syncExec(window::dispose);
	}

	/** A value typed into a table's editable cell: the table not editable (before it is built) keeps its value, editable again takes it. */
	@Test
	void aTableNotEditableTakesNoTypedValue() throws Exception {
		CsStandaloneUI.INSTANCE.startGuiThread();
		CsTable table = new CsTable("values");
		new CsTextColumn(table, "value", 100, true, true);
		table.addRow(new String[] { "1" });
		table.setEditable(false);
		CsWindow window = new CsWindow("values", "Values") {
			@Override
			public void createContents(CsGridPanel panel) {
				panel.addWidget(table, 0, 0);
			}
		};
		window.show();
		List<String> values = new ArrayList<>();
		Display.findDisplay(findThread("SWTGuiThread")).syncExec(() -> {
			for (boolean editable : new boolean[] { false, true }) {
				table.setEditable(editable);
				table.selectCell(0, 0);
				table.typeText("5");
				table.commitEdits();
				values.add(table.getCellValue(0, 0));
			}
			window.dispose();
		});
		assertEquals(List.of("1", "5"), values);
	}

	/** A button text of a single dash is one word: it is wrapped as itself (the dash rule splits only a longer word). */
	@Test
	void aSingleDashTextWrapsAsOneWord() throws Exception {
		CsStandaloneUI.INSTANCE.startGuiThread();
		Display display = Display.findDisplay(findThread("SWTGuiThread"));
		List<String> lines = new ArrayList<>();
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			for (SWTWidgetUtil.TextLineInfo line : SWTWidgetUtil.wrapText("-", 100, new GC(shell), shell.getFont())) {
				lines.add(line.text);
			}
			shell.dispose();
		});
		assertEquals(List.of("-"), lines);
	}

	/** A label's icon fitted and then no longer, a new icon set: resized, the label still shows the new icon, not the old one. */
	@Test
	void aLabelNoLongerFittingItsIconKeepsItsNewIconWhenResized() throws Exception {
		CsStandaloneUI.INSTANCE.startGuiThread();
		CsLabel label = new CsLabel("logo", new CsIcon("activate.png"));
		CsWindow window = new CsWindow("logo", "Logo") {
			@Override
			public void createContents(CsGridPanel panel) {
				panel.addWidget(label, 0, 0);
			}
		};
		window.show();
		Display display = Display.findDisplay(findThread("SWTGuiThread"));
		List<Boolean> kept = new ArrayList<>();
		display.syncExec(() -> {
			label.setStretchIcon(true);
			label.setStretchIcon(false);
			label.setIcon(new CsIcon("deactivate.png"));
			for (Shell shell : display.getShells()) {
				Label control = imageLabel(shell);
				if (control != null) {
					Image shown = control.getImage();
					control.setSize(57, 43);
					kept.add(control.getImage() == shown);
				}
			}
			window.dispose();
		});
		assertEquals(List.of(true), kept);
	}

	private static Label imageLabel(Composite parent) {
		for (Control c : parent.getChildren()) {
			Label l = c instanceof Label && ((Label) c).getImage() != null ? (Label) c : c instanceof Composite ? imageLabel((Composite) c) : null;
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static Thread findThread(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(name)) {
				return t;
			}
		}
		throw new AssertionError("no thread " + name);
	}

	private static void collect(Composite parent, List<String> widgets) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Label) {
				widgets.add("Label:" + ((Label) c).getText());
			} else if (c instanceof Text) {
				widgets.add("Text:" + ((Text) c).getText());
			} else if (c instanceof Composite) {
				collect((Composite) c, widgets);
			}
		}
	}

	/** A text's wrapped lines count in the computed height: without an image or a minimum, the height is theirs. */
	@Test
	void aWrappedTextCountsInTheComputedHeight() throws Exception {
		CsStandaloneUI.INSTANCE.startGuiThread();
		Display display = Display.findDisplay(findThread("SWTGuiThread"));
		List<Integer> heights = new ArrayList<>();
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			String text = "Open the model file";
			int[] insets = { 4, 2, 4, 2 };
			Point size = SWTWidgetUtil.computeSize(text, null, SWT.DEFAULT, SWT.DEFAULT, 0, 0, 2, insets,
					new GC(shell), shell.getFont());
			// The lines as a tool bar button paints them: wrapped at its width less margins and insets.
			int linesHeight = 0;
			for (SWTWidgetUtil.TextLineInfo line : SWTWidgetUtil.wrapText(text, size.x - 12, new GC(shell), shell.getFont())) {
				linesHeight += line.height;
			}
			heights.add(linesHeight);
			heights.add(size.y);
			shell.dispose();
		});
		assertTrue(heights.get(0) > 0, heights.toString());
		assertEquals(heights.get(0), heights.get(1));
	}
}

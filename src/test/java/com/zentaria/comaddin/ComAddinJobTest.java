package com.zentaria.comaddin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zentaria.combridge.CadHost;
import com.zentaria.gui.CsApplication;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.classes.FlVersion;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The desktop inside a CAD host: the host's stand-in, run by the launcher, opens the add-in's desktop in its window and calls the add-in's commands by name. */
class ComAddinJobTest {

	@Test
	void theHostOpensTheDesktopInItsWindowAndCallsTheAddInsCommandsByName(@TempDir Path dir) throws Exception {
		Path part = Files.writeString(dir.resolve("part.x_b"), "part");
		Object replies = ZentariaApplication.doRun(new String[] { "cadhost", "GETFLVERSION", "SIZECHANGED modeltree",
				"ADDSAVEDATA " + CadHost.DESKTOP + " Model1 " + part });
		assertArrayEquals(new String[] { String.valueOf(FlVersion.currentVersion().build()), "", "Success" }, (Object[]) replies);

		MphDesktopWindow window = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(CadHost.DESKTOP);
		assertInstanceOf(ComAddinDesktop.class, window.getNativeWindow());
		assertNotNull(window.getModelTreeView(), "the model tree was made in the pane the host gave");
	}
}

package com.zentaria.comaddin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zentaria.combridge.CadHost;
import com.zentaria.gui.CsApplication;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.classes.FlVersion;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop inside a CAD host: the host's stand-in, run by the launcher, opens the add-in's desktop in its window and
 * calls the add-in's commands by name; a new analysis makes a model whose geometry the CAD link imports from the host's
 * part, and the host asks for the model's units.
 */
class ComAddinJobTest {

	@Test
	void theHostOpensTheDesktopInItsWindowAndCallsTheAddInsCommandsByName(@TempDir Path dir) throws Exception {
		Path part = Files.writeString(dir.resolve("part.x_b"), "part");
		Object replies = ZentariaApplication.doRun(new String[] { "cadhost", "-part", part.toString(), "GETFLVERSION",
				"SIZECHANGED modeltree", "ADDSAVEDATA " + CadHost.DESKTOP + " Model1 " + part, "STARTNEWANALYSIS",
				"INVOKEBIDIRANDTRANSFERGEOM " + CadHost.DESKTOP, "GETUNITSINCOMSOL " + CadHost.DESKTOP });
		assertArrayEquals(new String[] { String.valueOf(FlVersion.currentVersion().build()), "", "Success", "", "", "m;deg" },
				(Object[]) replies);

		MphDesktopWindow window = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(CadHost.DESKTOP);
		assertInstanceOf(ComAddinDesktop.class, window.getNativeWindow());
		assertNotNull(window.getModelTreeView(), "the model tree was made in the pane the host gave");
		GeomSequence geom = window.getEMFModel().geom("geom1");
		assertArrayEquals(new String[] { "cad" }, geom.feature("cad").getGeom().tags(), "the CAD link built the host's part");
	}
}

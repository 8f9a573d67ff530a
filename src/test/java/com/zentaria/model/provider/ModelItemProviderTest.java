/*
 * Checks three behaviours of the model's edit layer. The item providers give tree labels and list
 * a colour table list's tables as its children. The icon decorator returns an undecorated icon
 * when the feature status is off. The physics copy/paste info refuses to paste a point source from
 * an interface on a geometry into one without a geometry, and the reverse.
 */
package com.zentaria.model.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.provider.PhysicsItemProviderAdapterFactory;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.methods.PluginUtil;

import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The model tree's items: the item providers that the model's adapter factory gives for the EMF model's objects. */
class ModelItemProviderTest {

	/**
	 * JUnit Jupiter makes a new test instance per method by default, so each test gets its own
	 * factory.
	 */
	private final ModelItemProviderAdapterFactory factory = new ModelItemProviderAdapterFactory();

	/**
	 * Adapts the object to a label provider and asks it for the label, so each label check is one
	 * call.
	 */
	private String text(Object object) {
		return ((IItemLabelProvider) factory.adapt(object, IItemLabelProvider.class)).getText(object);
	}

	@Test
	void theTreeLabelsTheModelsNodesAndListsAListsEntries() {
		Model model = ModelFactory.eINSTANCE.createModel();
		model.setTag("Model1");
		// The label is "Root" even though the tag was set to "Model1", so the root node's label
		// does not come from its tag.
		assertEquals("Root", text(model));
		assertEquals("Views", text(ModelFactory.eINSTANCE.createViewList()));
		assertEquals("Variables", text(ModelFactory.eINSTANCE.createExpr()));

		ColorTableList tables = ModelFactory.eINSTANCE.createColorTableList();
		ColorTable rainbow = ModelFactory.eINSTANCE.createColorTable();
		rainbow.setName("Rainbow");
		tables.getTables().add(rainbow);
		ITreeItemContentProvider content = (ITreeItemContentProvider) factory.adapt(tables, ITreeItemContentProvider.class);
		// getChildren returns a Collection, and List.equals needs both sides to be lists, so the
		// children are copied into an ArrayList before the order-sensitive comparison.
		assertEquals(List.of(rainbow), new ArrayList<>(content.getChildren(tables)));
		assertEquals("Rainbow", text(rainbow));
	}

	@Test
	void anIconAskedForFirstWithTheStatusOffIsThePlainIcon(@TempDir Path dir) throws Exception {
		URL png = dir.resolve("plain.png").toUri().toURL();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("plain.png").toFile());
		// The proxy answers every ResourceLocator method with the URL of the PNG written above,
		// whatever the method or its arguments.
		ResourceLocator locator = (ResourceLocator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResourceLocator.class }, (p, m, a) -> png);
		// SWT images need a Display, so one is made on this thread if none exists yet.
		Display.getDefault();
		// The width matches the 16 by 16 PNG, which shows the image came back plain rather than
		// widened by a decoration.
		assertEquals(16, IconDecorator.getImage(locator, "plain.png", null, true, IconDecorator.FEATURE_POSITION.Before, false).getBounds().width);
	}

	@Test
	void aPointSourceIsNotPastedBetweenAnInterfaceOnAGeometryAndOneWithout() {
		// These are set before any model is made, so the plug-ins and the local model see them.
		System.setProperty("cs.client", "true");
		PluginUtil.initPlugins(false);
		Model model = ModelInternalUtil.createLocalEMFModel();
		model.geom().create("geom1", 2);
		Physics on = model.physics().create("b1", "BoundaryODE", "geom1");
		// b2 gets no geometry tag, unlike b1 on geom1.
		Physics none = model.physics().create("b2", "BoundaryODE");
		CopyPasteDragAndDropInfo info = ((IFeatureDataProvider) new PhysicsItemProviderAdapterFactory().adapt(on, IFeatureDataProvider.class))
				.getCopyPasteDragAndDropInfo(on);
		// Both directions are checked: a source made under b1 may not go into b2, and one made
		// under b2 may not go into b1.
		assertFalse(info.canPaste(none, on.feature().create("src1", "OdePointSource", 0)));
		assertFalse(info.canPaste(on, none.feature().create("src1", "OdePointSource", 0)));
	}
}

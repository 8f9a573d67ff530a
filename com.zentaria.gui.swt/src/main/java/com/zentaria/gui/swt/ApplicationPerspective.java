package com.zentaria.gui.swt;

import com.zentaria.widgets.AbstractPerspectiveObjectGroup;
import com.zentaria.widgets.CsPerspective;
import com.zentaria.widgets.PerspectiveObjectView;
import com.zentaria.widgets.PerspectiveObjectViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The layout of a running application's window, as its perspective says (WindowLayoutUtil.createPerspective): the
 * editor area hidden, each view container of the perspective a folder of its views beside the one before; a lone
 * view without a title stands alone, untitled.
 */
public class ApplicationPerspective implements IPerspectiveFactory {
	public static final String ID = "com.zentaria.gui.swt.applicationperspective";

	/** The perspective that the window taking this layout next is laid out by (SWTDesktop.setPerspective). */
	static CsPerspective perspective;

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		String before = layout.getEditorArea();
		int side = perspective.getOrientation() == CsPerspective.Orientation.HORIZONTAL ? IPageLayout.RIGHT : IPageLayout.BOTTOM;
		// the first takes the space beside the hidden editor area (as Perspective3's main folder), the others halve the one before
		float ratio = 0.05f;
		for (AbstractPerspectiveObjectGroup group : perspective) {
			if (!(group instanceof PerspectiveObjectViewContainer))
				continue;
			List<String> ids = new ArrayList<String>();
			boolean titled = false;
			for (PerspectiveObjectView view : (PerspectiveObjectViewContainer) group) {
				ids.add(GenericView.ID + ":" + view.getTag());
				titled |= view.getShowTitle();
			}
			if (ids.size() == 1 && !titled) {
				layout.addStandaloneView(ids.get(0), false, side, ratio, before);
				before = ids.get(0);
			} else {
				IFolderLayout folder = layout.createFolder(group.getTag(), side, ratio, before);
				for (String id : ids)
					folder.addView(id);
				before = group.getTag();
			}
			ratio = 0.5f;
		}
	}
}

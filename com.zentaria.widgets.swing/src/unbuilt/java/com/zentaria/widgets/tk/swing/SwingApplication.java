/*
 * Runs a small standalone demo: a SwingWindow holding a 1x1 content panel with a single 3D canvas
 * that shows one arrow. The constructor wires the window, panel and canvas together, installs a
 * window handler, then packs, shows and sizes the window and renders once. The scene is built on
 * the first resize seen while the window is visible, guarded by the initialized flag. Repaints and
 * later resizes only re-render.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.graphics3d.Canvas3dGlobalSettings;
import com.zentaria.graphics3d.Canvas3dSettings;
import com.zentaria.graphics3d.Direction;
import com.zentaria.graphics3d.Position;
import com.zentaria.graphics3d.Scene;
import com.zentaria.graphics3d.SceneGraphPlotArrow3d;
import com.zentaria.graphics3d.SceneGraphPlotGroup;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.tk.actionhandlers.IMouseActionHandler;
import com.zentaria.widgets.tk.actionhandlers.IPickHandler;
import com.zentaria.widgets.tk.actionhandlers.IWindowHandler;
import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;
import com.zentaria.widgets.tk.interfaces.ITkPickEvent;

public class SwingApplication {

    /**
     * This is set only at the end of a successful setupScene, so setup is retried on each resize
     * until it succeeds.
     */
    private boolean initialized = false;

    private SwingWindow window = new SwingWindow();
    private SwingContentPanel contentPanel;
    private SwingCanvas3d canvas;

    public SwingApplication() {

        window.open();

        contentPanel = new SwingContentPanel();
        // The layout info is given before attaching, because a Container parent only adds the
        // panel when its user data is an ITkLayoutInfo.
        contentPanel.setUserData(new SwingGridLayoutInfo());
        // The grid size is set before attaching so it is in place when the panel is built and when
        // children are added.
        contentPanel.setGridSize(1, 1);
        contentPanel.addToParent(window);

        canvas = new SwingCanvas3d();
        // SwingGridPanel.addChild reads each child's user data as a SwingGridLayoutInfo, so the
        // canvas needs one before it is attached.
        canvas.setUserData(new SwingGridLayoutInfo());
        canvas.attachTo(contentPanel);

        window.setWindowHandler(new IWindowHandler() {

            public void onClose() {
                window.close();
            }

            public void onRepaint() {
                canvas.render2();
            }

            // Both the panel and the canvas take the window's full size. Setup is attempted here
            // rather than in the constructor, so the window has already been shown.
            public void onResize() {
                int width = window.getWidth();
                int height = window.getHeight();
                contentPanel.setPreferredDimensions(width, height);
                canvas.setPreferredDimensions(width, height);
                if (!initialized) {
                    setupScene();
                }
                canvas.render2();
            }

        });

        window.pack2();
        window.show2();
        window.setSize2(300, 300);

        canvas.render2();

    }

    private void setupScene() {

        if (!initialized) {
            // While the window is not visible, setup is skipped and left for the next resize.
            if (window.isVisible2()) {

                canvas.getSettings2().getCamera3d().
                        setPosition(new Position(0.0F, 0.0F, 1.0F),
                                    new Position(0.0F, 0.0F, 0.0F),
                                    new Direction(0.0F, 1.0F, 0.0F));

                Scene scene = new Scene();
                SceneGraphPlotGroup peer = new SceneGraphPlotGroup();
                peer.addPlot(new SceneGraphPlotArrow3d(1));
                scene.getSceneGraph().setChild(peer);
                canvas.connectScene2(scene);

                // These are static calls, not tied to this canvas instance.
                Canvas3dGlobalSettings.setDefaultCameraMouseActions();
                Canvas3dGlobalSettings.setAntiAliasing(true);
                Canvas3dGlobalSettings.setMultisampleQuality(3);

                // No-op handlers are installed for mouse actions and picks.
                canvas.setMouseActionHandler2(new IMouseActionHandler() {
                    public void onMouseAction(ITkMouseActionEvent arg0) {
                    }
                });
                canvas.setPickHandler2(new IPickHandler() {
                    public void onPick(ITkPickEvent arg0) {
                    }
                });
                canvas.getSettings2().setShadedBackground(
                                           Canvas3dSettings.RenderMode.RenderMode3D,
                                           new CsColor(0.0F, 0.0F, 1.0F),
                                           new CsColor(1.0F, 1.0F, 1.0F));
                canvas.getSettings2().setShowAxisOrientationIndicator(true);

                // The flag is set last, so an exception above leaves setup to be retried.
                initialized = true;
            }
        }

    }

}

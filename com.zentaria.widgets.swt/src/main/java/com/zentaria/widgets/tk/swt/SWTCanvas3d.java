/*
 * Bridges an SWT canvas to a 3D renderer. SWT mouse, key and focus events are translated into
 * renderer MouseEvent objects and passed to handleMouseEventNative on the canvas. The last pointer
 * position, a modifier bit mask and the set of held keys are shared between the mouse and key
 * paths, so key events carry the most recent mouse position. When the renderer consumes an event,
 * SWT processing is stopped through doit or the key event's consume flag. Right-button releases
 * first ask the canvas for a context menu query; if one is returned, it goes to the context menu
 * listener. The control is either a rendering canvas or a placeholder, depending on the renderer's
 * device type.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.GC;
import com.zentaria.util.classes.MappedPoint;
import com.zentaria.graphics.ContextMenuQuery;
import com.zentaria.graphics3d.swt.MouseEventTranslator;
import com.zentaria.graphics3d.swt.SWTCanvas3dCanvas;
import com.zentaria.graphics3d.swt.SWTCanvas3dCanvasImpl;
import com.zentaria.graphics3d.swt.SWTCanvas3dDummyCanvas;
import com.zentaria.renderer.client.MouseEvent;
import com.zentaria.renderer.interfaces.ICanvasContext3d;
import com.zentaria.renderer.interfaces.IRendererClient;
import com.zentaria.renderer.server.graphics3d.CommonEnums;
import com.zentaria.renderer.server.mouse.MouseState;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.ScreenPoint;
import com.zentaria.util.renderer.RendererCursor;
import com.zentaria.widgets.CsCursor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.interfaces.IContextMenuListener;
import com.zentaria.widgets.tk.interfaces.ITkCanvas3d;
import com.zentaria.widgets.tk.swt.events.SWTKeyEvent;
import com.zentaria.widgets.tk.swt.internal.SWTCanvasPopupMenuManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Implementation of 3d graphics canvas.
 *
 */
public class SWTCanvas3d extends SWTWidget implements ITkCanvas3d {

    /**
     * Last pointer position in renderer coordinates, with y counted up from the bottom of the
     * client area. Key events reuse this position.
     */
    private int                    mouseX         = 0;
    private int                    mouseY         = 0;
    /**
     * Renderer modifier bits. They are rebuilt from each mouse event and adjusted on every key
     * press and release.
     */
    private int                    modifiers      = 0;
    // Toolkit key code to renderer key code
    private static Map<Integer, Integer> keyCodeMap;
    static {
        // Filled once when the class loads. A later registration for the same toolkit code
        // overwrites the earlier one, and lookupKeyCode returns 0 for any code not listed.
        keyCodeMap = new HashMap<Integer, Integer>();
        registerKeyMapping(0, 0);
        registerKeyMapping(48, 34);
        registerKeyMapping(49, 35);
        registerKeyMapping(50, 36);
        registerKeyMapping(51, 37);
        registerKeyMapping(52, 38);
        registerKeyMapping(53, 39);
        registerKeyMapping(54, 40);
        registerKeyMapping(55, 41);
        registerKeyMapping(56, 42);
        registerKeyMapping(57, 43);
        registerKeyMapping(65, 44);
        registerKeyMapping(66, 45);
        registerKeyMapping(67, 46);
        registerKeyMapping(68, 47);
        registerKeyMapping(69, 48);
        registerKeyMapping(70, 49);
        registerKeyMapping(71, 50);
        registerKeyMapping(72, 51);
        registerKeyMapping(73, 52);
        registerKeyMapping(74, 53);
        registerKeyMapping(75, 54);
        registerKeyMapping(76, 55);
        registerKeyMapping(77, 56);
        registerKeyMapping(78, 57);
        registerKeyMapping(79, 58);
        registerKeyMapping(80, 59);
        registerKeyMapping(81, 60);
        registerKeyMapping(82, 61);
        registerKeyMapping(83, 62);
        registerKeyMapping(84, 63);
        registerKeyMapping(85, 64);
        registerKeyMapping(86, 65);
        registerKeyMapping(87, 66);
        registerKeyMapping(88, 67);
        registerKeyMapping(89, 68);
        registerKeyMapping(90, 69);
        registerKeyMapping(43, 71);
        registerKeyMapping(45, 72);
        registerKeyMapping(128, 24);
        registerKeyMapping(129, 26);
        registerKeyMapping(130, 23);
        registerKeyMapping(131, 25);
        registerKeyMapping(132, 19);
        registerKeyMapping(133, 20);
        registerKeyMapping(134, 22);
        registerKeyMapping(135, 21);
        registerKeyMapping(136, 31);
        registerKeyMapping(137, 32);
        registerKeyMapping(8, 2);
        registerKeyMapping(10, 6);
        registerKeyMapping(32, 18);
        registerKeyMapping(138, 13);
        registerKeyMapping(9, 3);
        registerKeyMapping(192, 120);
        registerKeyMapping(194, 116);
        registerKeyMapping(195, 118);
        registerKeyMapping(144, 90);
        registerKeyMapping(145, 91);
        registerKeyMapping(146, 92);
        registerKeyMapping(147, 93);
        registerKeyMapping(148, 94);
        registerKeyMapping(149, 95);
        registerKeyMapping(150, 96);
        registerKeyMapping(151, 97);
        registerKeyMapping(152, 98);
        registerKeyMapping(153, 99);
        registerKeyMapping(154, 100);
        registerKeyMapping(155, 101);
        registerKeyMapping(157, 85);
        registerKeyMapping(158, 87);
        registerKeyMapping(159, 84);
        registerKeyMapping(160, 89);
        registerKeyMapping(162, 6);
        registerKeyMapping(163, 74);
        registerKeyMapping(164, 75);
        registerKeyMapping(165, 76);
        registerKeyMapping(166, 77);
        registerKeyMapping(167, 78);
        registerKeyMapping(168, 79);
        registerKeyMapping(169, 80);
        registerKeyMapping(170, 81);
        registerKeyMapping(171, 82);
        registerKeyMapping(172, 83);
        registerKeyMapping(174, 8);
        registerKeyMapping(175, 114);
        registerKeyMapping(176, 115);
        registerKeyMapping(177, 7);
        registerKeyMapping(179, 30);
    }
    /**
     * Cast from Object in the constructor, so passing anything other than an IRendererClient fails
     * there with a ClassCastException.
     */
    private final IRendererClient  rendererClient;
    private final String           canvasName;
    private IContextMenuListener   contextMenuListener = null;

    /**
     * Toolkit key codes currently held down. They are used to compute modifier bits and are
     * cleared on focus loss.
     */
    private Set<Integer>           pressedKeys    = new HashSet<Integer>();

    protected SWTCanvas3dCanvas getCanvas() {
        return (SWTCanvas3dCanvas)super.getControl();
    }

    public SWTCanvas3d(String canvasName, Object rendererClient) {
        this.rendererClient = (IRendererClient)rendererClient;
        this.canvasName = canvasName;
    }

    @Override
    protected Control createControl(Composite parent) {
        // Fall back to a placeholder canvas when no rendering device is available.
        boolean renderingSupported = rendererClient.getDeviceType() != CommonEnums.DeviceType.InvalidDevice;

        if (!renderingSupported)
            return new SWTCanvas3dDummyCanvas(parent);

        return new SWTCanvas3dCanvasImpl(parent, canvasName, rendererClient);
    }

    @Override
    protected void disposeResourceManager() {
        getCanvas().disposeCanvas();
        super.disposeResourceManager();
    }

    @Override
    protected void addMouseListeners() {
        super.addMouseListeners();

        getCanvas().initListeners();

        getControl().addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // A failure is rethrown later through asyncExec. The focus listener therefore
                // returns normally, and the exception surfaces on a later turn of the display's
                // event loop.
                try {
                    // If receiving focus, send a synthesized mouse event.
                    MouseEvent mouseEvent = new MouseEvent(
                            MouseEvent.MouseEventType.GotKeyboardFocus, 0, 0, 0, 0, 0);
                    // The event carries no position, modifiers, button or key; only its type tells
                    // the renderer that focus arrived.
                    getCanvas().handleMouseEventNative(mouseEvent);
                } catch (RuntimeException err) {
                    getControl().getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            throw err;
                        }
                    });
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                try {
                    // Reset the key modifiers
                    pressedKeys.clear();
                    // Keys released while another control has focus never reach keyReleased here,
                    // so held keys and modifier bits are dropped now.
                    modifiers = 0;

                    // If losing focus, send a synthesized mouse event.
                    MouseEvent mouseEvent = new MouseEvent(
                            MouseEvent.MouseEventType.LostKeyboardFocus, 0, 0, 0, 0, 0);
                    getCanvas().handleMouseEventNative(mouseEvent);
                } catch (RuntimeException err) {
                    getControl().getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            throw err;
                        }
                    });
                }
            }
        });

        getControl().addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                SWTKeyEvent event = new SWTKeyEvent(e);

                // Every held key is tracked, so the modifier bits of held keys stay set until
                // those keys are released.
                pressedKeys.add(event.getKeyCode());
                modifiers = applyModifierMask(modifiers, pressedKeys, true);

                int keyCode = lookupKeyCode(event.getKeyCode());
                // Unmapped keys still count toward modifiers but are not sent to the renderer.
                if (keyCode != 0) {
                    MouseEvent mouseEvent = new MouseEvent(
                            MouseEvent.MouseEventType.KeyPressed, mouseX,
                            mouseY, modifiers, 0, keyCode);
                    getCanvas().handleMouseEventNative(mouseEvent);

                    // Inform platform abstraction if the event was consumed by clients.
                    if (mouseEvent.isConsumed()) {
                        event.consume();
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                SWTKeyEvent event = new SWTKeyEvent(e);

                // Only the released key's bit is cleared; other held keys keep theirs.
                modifiers = applyModifierMask(modifiers, Collections.singleton(event.getKeyCode()), false);

                int keyCode = lookupKeyCode(event.getKeyCode());
                // Unlike a press, a release is sent even for an unmapped key, with key code 0. The
                // key leaves pressedKeys only after the renderer has seen the release.
                MouseEvent mouseEvent = new MouseEvent(
                        MouseEvent.MouseEventType.KeyReleased, mouseX,
                        mouseY, modifiers, 0, keyCode);
                getCanvas().handleMouseEventNative(mouseEvent);
                pressedKeys.remove(event.getKeyCode());
            }
        });
    }

    /**
     * Apply a modifier mask to the event modifiers. The mask bits of the
     * pressed modifier keys are added when keyPressed is true, otherwise
     * cleared.
     */
    public static int applyModifierMask(int originalModifiers,
            Set<Integer> pressedModifiers, boolean keyPressed) {
        // Codes 192, 195, 194 and 196 map to bits 1, 2, 4 and 8, and other codes in the set add
        // nothing. For example, pressed {192, 194} with original 0 gives 5 when pressing.
        // Releasing 194 from 5 gives 5 & ~4 = 1.
        int modifierMask = 0;
        if (pressedModifiers.contains(192))
            modifierMask |= 1;
        if (pressedModifiers.contains(195))
            modifierMask |= 2;
        if (pressedModifiers.contains(194))
            modifierMask |= 4;
        if (pressedModifiers.contains(196))
            modifierMask |= 8;

        if (keyPressed)
            // Add the modifier mask
            return originalModifiers | modifierMask;
        else
            // Clear the modifier mask
            return originalModifiers & ~modifierMask;
    }

    @Override
    public void initialize2() {
        getCanvas().initialize();
    }

    @Override
    public void release() {
        getCanvas().disposeCanvas();
    }

    @Override
    protected void dispatchMouseEvent(int eventType, CsMouseEvent mouseEvent, Event e) {
        // If the toolkit-level dispatch above marks the event consumed, the renderer never
        // receives it.
        super.dispatchMouseEvent(eventType, mouseEvent, e);

        if (mouseEvent.isConsumed())
            return;

        MouseEvent.MouseEventType type = null;
        // nativeWheelAmount stays 0 for every type except the wheel.
        int nativeButton = 0, nativeWheelAmount = 0;
        // Modifiers are rebuilt here from the SWT event and the held keys through
        // MouseEventTranslator, replacing whatever the key listener last set.
        modifiers = MouseEventTranslator.getKeyModifierMask(e, pressedKeys);
        // Each handled type flips y against the client height: with height 600, e.y 100 gives
        // mouseY 500. Button events pass e.button, while enter, leave, move and wheel pass button
        // 0. Unhandled event types return without reaching the renderer.
        switch (eventType) {
        case 40:
            type = MouseEvent.MouseEventType.MouseEnter;
            nativeButton = 0;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 41:
            type = MouseEvent.MouseEventType.MouseLeave;
            nativeButton = 0;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 36:
            type = MouseEvent.MouseEventType.MouseMoved;
            nativeButton = 0;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 38: {
            // This case requires the toolkit event to be a CsMouseWheelEvent. Its wheel adjustment
            // becomes the renderer's wheel amount.
            CsMouseWheelEvent wheelEvent = (CsMouseWheelEvent)mouseEvent;
            type = MouseEvent.MouseEventType.MouseWheel;
            nativeButton = 0;
            nativeWheelAmount = wheelEvent.getWheelAdjustment();
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        }
        case 35:
            type = MouseEvent.MouseEventType.MouseButtonDoubleClicked;
            nativeButton = e.button;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 32:
            type = MouseEvent.MouseEventType.MouseButtonPressed;
            nativeButton = e.button;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 34:
            type = MouseEvent.MouseEventType.MouseButtonClicked;
            nativeButton = e.button;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;
            break;
        case 33:
            type = MouseEvent.MouseEventType.MouseButtonReleased;
            nativeButton = e.button;
            mouseX = e.x;
            mouseY = getCanvas().getClientArea().height - e.y;

            // A right-button release counts as a context click. So does a left-button release when
            // isMacOSXClient is true and modifier bit 2 is set.
            boolean rightClick = (nativeButton == MouseState.MouseButton.RIGHT
                    .getButtonNumber())
                    || (SystemUtil.isMacOSXClient()
                            && MouseState.MouseButton.LEFT.getButtonNumber() == nativeButton && (modifiers & 2 /* CTRL */) != 0);
            if (rightClick) {
                // Ask the canvas whether a context menu applies here
                MouseEvent awtEvent = new MouseEvent(
                        MouseEvent.MouseEventType.ContextMenuQuery, mouseX,
                        mouseY, modifiers, nativeButton, nativeWheelAmount);
                // The query event reuses the release's position, modifiers and button. A null
                // query means no menu applies, and the release then falls through to the normal
                // forwarding below.
                ContextMenuQuery query = getCanvas().makeContextMenuQuery(
                        awtEvent);

                if (query != null) {
                    // Send the menu up event
                    MouseEvent upEvent = new MouseEvent(type, mouseX, mouseY,
                            modifiers, nativeButton, nativeWheelAmount);
                    // The release is still sent to the renderer before the menu opens, and the
                    // return below stops it from being sent a second time.
                    getCanvas().handleMouseEventNative(upEvent);

                    // A context menu needs to be shown
                    // Consume the mouse event
                    e.doit = false;

                    // Without a listener the SWT event is still blocked, but no menu opens.
                    if (contextMenuListener != null)
                        contextMenuListener.triggerContextMenu(this, query);

                    return;
                }
            }
            break;
        default:
            return;
        }

        // Create the initial event
        MouseEvent awtEvent = new MouseEvent(type, mouseX, mouseY, modifiers,
                nativeButton, nativeWheelAmount);
        getCanvas().handleMouseEventNative(awtEvent);

        // Block further processing of the event if it was consumed
        if (awtEvent.isConsumed()) {
            e.doit = false;
        }
    }

    @Override
    public void setSizeHints(int width, int height) {
        Canvas canvas = getCanvas();
        Object layoutData = canvas.getLayoutData();
        // A value of -1 for a dimension means fill and grab the spare space; any other value
        // becomes a fixed hint centred in its cell. For example, width 200 and height -1 give a
        // canvas 200 pixels wide, centred horizontally and stretching vertically. Layout data
        // other than GridData leaves the call with no effect.
        if (layoutData != null && layoutData instanceof GridData) {
            GridData gridData = (GridData)layoutData;
            gridData.widthHint = width;
            gridData.heightHint = height;
            gridData.horizontalAlignment = width == -1 ? SWT.FILL : SWT.CENTER;
            gridData.verticalAlignment = height == -1 ? SWT.FILL : SWT.CENTER;
            gridData.grabExcessHorizontalSpace = width == -1;
            gridData.grabExcessVerticalSpace = height == -1;
            canvas.getParent().layout();
        }
    }

    @Override
    public void setCursor(CsCursor csCursor) {
        SWTCanvas3dCanvas swtCanvas = getCanvas();
        // Only canvases implementing ICanvasContext3d take a cursor; for any other canvas the call
        // does nothing. The cursor passed must be a RendererCursor.
        if (swtCanvas instanceof ICanvasContext3d)
            ((ICanvasContext3d)swtCanvas).setCanvasCursor(
                    (RendererCursor)csCursor, false);
    }

    @Override
    public ScreenPoint worldToScreen2(double x, double y) {
        return getCanvas().worldToScreen(x, y);
    }

    @Override
    public void fireMouseEvent(String typeStr, int x, int y, int modifiers,
            int nativeButton, int nativeWheelAmount) {
        // typeStr must name a MouseEventType constant, or valueOf throws IllegalArgumentException.
        // Coordinates are passed as given, without the y flip applied to SWT events.
        MouseEvent mouseEvent = new MouseEvent(MouseEvent.MouseEventType
                .valueOf(typeStr), x, y, modifiers, nativeButton,
                nativeWheelAmount);
        getCanvas().handleMouseEventNative(mouseEvent);
    }

    @Override
    public void setClientTestDataEnabled2(boolean enable) {
        getCanvas().setClientTestDataEnabled(enable);
    }

    @Override
    public void sendTestPing2(int ping) {
        getCanvas().sendTestPing(ping);
    }

    @Override
    public void waitForPingResponse(int ping) {
        getCanvas().waitClientPingResponse(ping);
    }

    /**
     * Look up the renderer key code for a toolkit key code; 0 if unmapped.
     */
    private static int lookupKeyCode(int keyCode) {
        if (keyCodeMap.containsKey(keyCode))
            return keyCodeMap.get(keyCode);
        else
            return 0;
    }

    private static void registerKeyMapping(int toolkitKeyCode, int rendererKeyCode) {
        keyCodeMap.put(toolkitKeyCode, rendererKeyCode);
    }

    @Override
    public void setContextMenuListener(IContextMenuListener listener) {
        // Only one listener is held, and a new call replaces it. With null, right-button releases
        // still block SWT when a query is returned, but no menu is shown.
        contextMenuListener = listener;
    }

    /**
     * Add a popup manager for contextual menu support on canvas.
     */
    @Override
    public void setPopupMenu(CsMenuManager menuManager, CsActionManager actionManager) {
        // Any previous manager is disposed first, so a null menuManager simply removes the popup
        // menu.
        if (popupMenuManager != null) {
            popupMenuManager.dispose();
            popupMenuManager = null;
        }

        if (menuManager != null) {
            popupMenuManager = new SWTCanvasPopupMenuManager(
                    this, getCanvas(), menuManager, actionManager);
        }
    }

    // The members below complete the toolkit-neutral canvas interface.

    @Override
    public MappedPoint mapPoint(double x, double y) {
        // Uses the same conversion as worldToScreen2, returned as a MappedPoint.
        ScreenPoint p = getCanvas().worldToScreen(x, y);
        return new MappedPoint(p.x, p.y);
    }

    /**
     * Draws the text on the canvas inside the given box; ha is an SWT alignment (SWT.LEFT,
     * SWT.CENTER or SWT.RIGHT).
     */
    @Override
    public void drawText(String text, int x, int y, int w, int h, int ha) {
        GC gc = new GC(getCanvas());
        try {
            Point extent = gc.textExtent(text);
            // With ha SWT.CENTER, x 10, w 100 and a text width of 40, tx is 10 + 30 = 40;
            // SWT.RIGHT gives 70, and any other value draws at x. The text is always centred
            // vertically and drawn with a transparent background.
            int tx = (ha == SWT.CENTER) ? x + (w - extent.x) / 2 : (ha == SWT.RIGHT) ? x + w - extent.x : x;
            gc.drawText(text, tx, y + (h - extent.y) / 2, true);
        } finally {
            // The GC is created for each call and disposed even if measuring or drawing throws.
            gc.dispose();
        }
    }

    @Override
    public void setCanvasEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * The quality level is kept on the canvas for the renderer to read.
     */
    @Override
    public void setQualityLevel(int level) {
        // Stored as an Integer under the key qualityLevel; a new call replaces the previous value.
        getCanvas().setData("qualityLevel", Integer.valueOf(level));
    }

    @Override
    public void describeTree(int i) {
        // The argument is not used.
        printVisualTree();
    }

    @Override
    public void dispose() {
        release();
    }
}

/*
 * Wraps a toolkit window in three states: created, initialized on first show, and disposed. init
 * builds the toolkit window and runs the subclass hooks createContents and setup. show runs
 * onShow, update and optional packing, hide runs onHide, and dispose runs teardown before
 * destroying the toolkit window. Focus, move, resize and close callbacks from the toolkit reach
 * registered listeners unless the window is muted, and focus gains from the toolkit are also
 * recorded through the content panel's recorder. Title and icon wait in fields until init and then
 * go to the toolkit window, and widget lookups by id go to the content panel.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.GraphicsImage;
import com.zentaria.graphics.Point3D;
import com.zentaria.graphics.PlotImage;
import com.zentaria.graphics.image.ImageExporter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsWindowEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsWindowListener;
import com.zentaria.widgets.interfaces.ICsFocusEventSource;
import com.zentaria.widgets.interfaces.ICsWidgetContainer;
import com.zentaria.widgets.interfaces.ICsWindowEventSource;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.recorder.RecorderDialogCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.actionhandlers.IFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.IWindowHandler;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;
import com.zentaria.widgets.tk.interfaces.ITkWindow;

import java.util.ArrayList;
import java.util.List;

public class CsWindow implements IWindow, ICsFocusEventSource, ICsWidgetContainer, ICsWindowEventSource {
   protected static final int NEW = 0;
   protected static final int INITIALIZED = 1;
   protected static final int DISPOSED = 2;
   private ITkWindow toolkitWindow = null;
   /**
    * Holds 0, 1 or 2, matching NEW, INITIALIZED and DISPOSED: init moves it from 0 to 1 and
    * dispose sets it to 2, and nothing moves it back.
    */
   private int state = 0;
   private boolean visibleFlag = false;
   /**
    * Set by hide and cleared by show; reported by isClosed.
    */
   private boolean closed = false;
   /**
    * While true, every fire method returns without notifying any listener.
    */
   private boolean muted = false;
   /**
    * When true, show packs the toolkit window after update.
    */
   private boolean autoPack = true;
   private String tag;
   /**
    * Pending title until init; postToolkitInit sets it to null once the toolkit window holds the
    * translated text.
    */
   private String title = "";
   /**
    * Pending icon until init, cleared the same way as the title.
    */
   private CsIcon icon;
   /**
    * Checked by record; when false, nothing is passed to the recorder.
    */
   private boolean recording = true;
   // Set while an event coming from the toolkit window is being handled.
   private boolean handlingNativeEvent = false;
   private List<ICsFocusListener> focusListeners = new ArrayList<>();
   /**
    * Created on the first notification and then reused for every focus listener and every later
    * event; its source argument is null.
    */
   private CsFocusEvent focusEvent = null;
   private List<ICsWindowListener> windowListeners = new ArrayList<>();
   /**
    * Same lazy, shared instance scheme as focusEvent, used by all three window-event fire methods.
    */
   private CsWindowEvent windowEvent = null;
   /**
    * Created in the constructor, so it is non-null from the start; its widgets are built in
    * postToolkitInit and it is disposed in preToolkitDispose.
    */
   protected CsContentPanel contentPanel = null;
   private CsMenuManager menuManager = null;
   private CsActionManager actionManager;

   public CsWindow(String tag, String title) {
      this.tag = tag;
      this.title = title;
      this.contentPanel = new CsContentPanel();
   }

   /**
    * Does nothing unless state is 0, so repeated calls and calls after dispose are ignored. The
    * field is assigned first because postToolkitInit and initListeners go through
    * getToolkitWindow, which throws while it is null. State becomes 1 only at the end, so
    * isInitialized() is false inside every hook, and setTitle or setIcon called from
    * createContents or setup store into the fields instead of reaching the toolkit window.
    */
   protected void init() {
      if (this.state == 0) {
         this.toolkitWindow = this.createToolkitWindow();
         this.preToolkitInit();
         this.toolkitWindow.create();
         this.postToolkitInit();
         this.initListeners();
         this.state = 1;
      }

   }

   /**
    * Hides first, so onHide runs and window listeners still get windowClosed before
    * removeListeners clears them. Teardown and content panel disposal then run while the toolkit
    * window still exists, and only after that is it destroyed. State becomes 2 even when init
    * never ran, after which show throws and getToolkitWindow reports disposal.
    */
   public void dispose() {
      if (this.state == 1) {
         if (this.isVisible()) {
            this.hide();
         }

         this.removeListeners();
         this.preToolkitDispose();
         this.toolkitWindow.destroy();
         this.toolkitWindow = null;
         this.postToolkitDispose();
      }

      this.state = 2;
   }

   /**
    * Subclasses can override this to supply a different toolkit window; the default asks the
    * widget factory for one.
    */
   protected ITkWindow createToolkitWindow() {
      return WidgetFactory.getFactory().createWindow();
   }

   protected void preToolkitInit() {
   }

   /**
    * The title and icon fields are cleared after being pushed, because from now on getTitle reads
    * the title from the toolkit window. Contents are created and attached before setup runs. The
    * menu is installed last, and only when a menu manager was set before init; a later
    * setMenuManager installs it directly.
    */
   protected void postToolkitInit() {
      this.getToolkitWindow().setTitle(translate(this.title));
      if (this.icon != null) {
         this.getToolkitWindow().setIcon(this.icon);
      }

      this.title = null;
      this.icon = null;
      this.createContents(this.contentPanel);
      this.contentPanel.attachToParent(this);
      this.setup();
      if (this.menuManager != null) {
         this.getToolkitWindow().installMenu(this.menuManager, this.actionManager);
      }

   }

   /**
    * Runs before the toolkit window is destroyed, so teardown can still reach it.
    */
   protected void preToolkitDispose() {
      this.teardown();
      this.contentPanel.dispose();
   }

   protected void postToolkitDispose() {
   }

   /**
    * Throws while the field is null and picks the message by state: 0 means init has not run,
    * anything else means dispose has cleared it. Most toolkit-facing methods here go through this,
    * so they throw before init and after dispose.
    */
   protected ITkWindow getToolkitWindow() {
      if (this.toolkitWindow == null) {
         if (this.state == 0) {
            throw new IllegalStateException("Window is not initialized yet.");
         } else {
            throw new IllegalStateException("Window has been disposed.");
         }
      } else {
         return this.toolkitWindow;
      }
   }

   /**
    * Reports true when no toolkit window exists, before init or after dispose.
    */
   public boolean isEventThread() {
      return this.toolkitWindow != null ? this.toolkitWindow.isEventThread() : true;
   }

   @Override
   public ITkNativeWindow getNativeWindow() {
      return this.getToolkitWindow();
   }

   /**
    * Each handler sets handlingNativeEvent around its call so handleFocusGained can tell toolkit
    * events from direct calls. A native close request becomes hide, which in turn fires
    * windowClosed.
    */
   protected void initListeners() {
      this.getToolkitWindow().setFocusHandler(new IFocusHandler() {
         @Override
         public void focusGained() {
            CsWindow.this.handlingNativeEvent = true;
            CsWindow.this.handleFocusGained();
            CsWindow.this.handlingNativeEvent = false;
         }

         @Override
         public void focusLost() {
            CsWindow.this.handlingNativeEvent = true;
            CsWindow.this.handleFocusLost();
            CsWindow.this.handlingNativeEvent = false;
         }
      });
      this.getToolkitWindow().setWindowHandler(new IWindowHandler() {
         @Override
         public void windowClosing() {
            CsWindow.this.handlingNativeEvent = true;
            CsWindow.this.hide();
            CsWindow.this.handlingNativeEvent = false;
         }

         @Override
         public void windowMoved() {
            CsWindow.this.handlingNativeEvent = true;
            CsWindow.this.handleWindowMoved();
            CsWindow.this.handlingNativeEvent = false;
         }

         @Override
         public void windowResized() {
            CsWindow.this.handlingNativeEvent = true;
            CsWindow.this.handleWindowResized();
            CsWindow.this.handlingNativeEvent = false;
         }
      });
   }

   /**
    * Detaches both toolkit handlers and drops all registered listeners, so no listener added
    * before dispose is kept.
    */
   protected void removeListeners() {
      this.getToolkitWindow().setFocusHandler((IFocusHandler)null);
      this.getToolkitWindow().setWindowHandler((IWindowHandler)null);
      this.focusListeners.clear();
      this.windowListeners.clear();
   }

   @Override
   public void addFocusListener(ICsFocusListener listener) {
      this.focusListeners.add(listener);
   }

   @Override
   public void removeFocusListener(ICsFocusListener listener) {
      this.focusListeners.remove(listener);
   }

   protected void handleFocusGained() {
      // Only focus changes coming from the toolkit window are recorded.
      if (this.handlingNativeEvent) {
         this.record();
      }

      this.fireFocusGained();
   }

   protected void handleFocusLost() {
      this.fireFocusLost();
   }

   /**
    * Notifies listeners in registration order with the shared focusEvent; does nothing while
    * muted.
    */
   protected void fireFocusGained() {
      if (!this.isMute()) {
         for (ICsFocusListener listener : this.focusListeners) {
            if (this.focusEvent == null) {
               this.focusEvent = new CsFocusEvent(null);
            }

            listener.focusGained(this.focusEvent);
         }

      }
   }

   protected void fireFocusLost() {
      if (!this.isMute()) {
         for (ICsFocusListener listener : this.focusListeners) {
            if (this.focusEvent == null) {
               this.focusEvent = new CsFocusEvent(null);
            }

            listener.focusLost(this.focusEvent);
         }

      }
   }

   @Override
   public void addWindowListener(ICsWindowListener listener) {
      this.windowListeners.add(listener);
   }

   @Override
   public void removeWindowListener(ICsWindowListener listener) {
      this.windowListeners.remove(listener);
   }

   protected void handleWindowClosed() {
      this.fireWindowClosed();
   }

   protected void handleWindowResized() {
      this.fireWindowResized();
   }

   protected void handleWindowMoved() {
      this.fireWindowMoved();
   }

   protected void fireWindowClosed() {
      if (!this.isMute()) {
         // Listeners are walked over a copy, so a listener that adds or removes window listeners
         // inside windowClosed does not break the loop with a ConcurrentModificationException.
         ArrayList<ICsWindowListener> listeners = new ArrayList<>();
         listeners.addAll(this.windowListeners);

         for (ICsWindowListener listener : listeners) {
            if (this.windowEvent == null) {
               this.windowEvent = new CsWindowEvent(null);
            }

            listener.windowClosed(this.windowEvent);
         }

      }
   }

   protected void fireWindowResized() {
      if (!this.isMute()) {
         for (ICsWindowListener listener : this.windowListeners) {
            if (this.windowEvent == null) {
               this.windowEvent = new CsWindowEvent(null);
            }

            listener.windowResized(this.windowEvent);
         }

      }
   }

   protected void fireWindowMoved() {
      if (!this.isMute()) {
         for (ICsWindowListener listener : this.windowListeners) {
            if (this.windowEvent == null) {
               this.windowEvent = new CsWindowEvent(null);
            }

            listener.windowMoved(this.windowEvent);
         }

      }
   }

   protected boolean isInitialized() {
      return this.state == 1 ? true : false;
   }

   protected boolean isDisposed() {
      return this.state == 2 ? true : false;
   }

   public void mute() {
      this.muted = true;
   }

   public void unmute() {
      this.muted = false;
   }

   public boolean isMute() {
      return this.muted;
   }

   /**
    * Returns false in any state other than initialized without touching the toolkit window, so it
    * never throws before init or after dispose.
    */
   public boolean isVisible() {
      if (this.isInitialized()) {
         if (this.getToolkitWindow().isVisible()) {
            return true;
         }

         if (this.visibleFlag) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean isClosed() {
      return this.closed;
   }

   public void activate() {
      this.getToolkitWindow().activate();
   }

   /**
    * Runs through the display's event queue: init happens on first show only, then onShow, update,
    * optional pack, activation and opening on every show. Showing a disposed window throws at once. closed
    * is cleared right away, before the queued task runs.
    */
   public final void show() {
      if (this.isDisposed()) {
         throw new IllegalStateException("Window has been disposed.");
      } else {
         this.closed = false;
         CsToolkitDisplay.getInstance().removeEventQueueTask(new EventQueueTask() {
            @Override
            public void runTask() {
               // init is skipped on later shows. The content panel is laid out once, right after
               // init, with a flag that is true only for CsDialog instances.
               if (!CsWindow.this.isInitialized()) {
                  CsWindow.this.init();
                  if (CsWindow.this.contentPanel != null) {
                     CsWindow.this.contentPanel.relayout(CsWindow.this instanceof CsDialog);
                  }
               }

               CsWindow.this.onShow();
               CsWindow.this.update();
               if (CsWindow.this.autoPack) {
                  CsWindow.this.pack();
               }

               CsWindow.this.getToolkitWindow().activate();
               // The toolkit window is shown; a dialog waits until it is closed, unless it returns at once.
               CsWindow.this.getToolkitWindow().open2();
            }
         });
      }
   }

   /**
    * Acts only on an initialized, visible window, so once the toolkit window reports itself
    * hidden, a second hide fires nothing. onHide runs while the window is still shown, and closed
    * is set before listeners hear windowClosed, so they see isClosed() as true.
    */
   public final void hide() {
      if (this.isInitialized() && this.isVisible()) {
         this.visibleFlag = false;
         this.onHide();
         this.closed = true;
         this.getToolkitWindow().hide();
         this.handleWindowClosed();
      }
   }

   public void pack() {
      this.getToolkitWindow().pack();
   }

   public void createContents(CsGridPanel panel) {
   }

   public void setup() {
   }

   public void onShow() {
   }

   public void update() {
   }

   public void onHide() {
   }

   public void teardown() {
   }

   @Override
   public String getTag() {
      return this.tag;
   }

   /**
    * Before init this returns the stored title; after init it returns the toolkit window's title,
    * which is the translated text. After dispose of a window that was initialized, the field has
    * been cleared, so null is returned.
    */
   public String getTitle() {
      return !this.isInitialized() ? this.title : this.getToolkitWindow().getTitle();
   }

   /**
    * Null is rejected in every state. Before init the raw title is stored and translated later in
    * postToolkitInit; after dispose isInitialized() is also false, so the title only lands in the
    * field.
    */
   public void setTitle(String title) {
      if (title == null) {
         throw new NullPointerException("Window title must not be null.");
      } else {
         if (!this.isInitialized()) {
            this.title = title;
         } else {
            this.getToolkitWindow().setTitle(translate(title));
         }

      }
   }

   /**
    * Follows the same state rule as setTitle, but the icon is passed on untranslated.
    */
   public void setIcon(CsIcon icon) {
      if (icon == null) {
         throw new NullPointerException("Window icon must not be null.");
      } else {
         if (!this.isInitialized()) {
            this.icon = icon;
         } else {
            this.getToolkitWindow().setIcon(icon);
         }

      }
   }

   /**
    * Ignored outside the initialized state, unlike activate, which throws through
    * getToolkitWindow.
    */
   public void toFront() {
      if (this.isInitialized()) {
         this.getToolkitWindow().toFront();
      }

   }

   public CsMenuManager getMenuManager() {
      return this.menuManager;
   }

   /**
    * Assigning the same instance does nothing. When initialized, the menu is reinstalled together
    * with the current action manager; before init the manager is only stored, and postToolkitInit
    * installs it.
    */
   public void setMenuManager(CsMenuManager menuManager) {
      if (this.menuManager != menuManager) {
         this.menuManager = menuManager;
         if (this.isInitialized()) {
            this.getToolkitWindow().installMenu(menuManager, this.actionManager);
         }
      }

   }

   /**
    * Mirrors setMenuManager: a change while initialized reinstalls the menu with the current menu
    * manager, which may be null here.
    */
   public void setActionManager(CsActionManager actionManager) {
      if (this.actionManager != actionManager) {
         this.actionManager = actionManager;
         if (this.isInitialized()) {
            this.getToolkitWindow().installMenu(this.menuManager, actionManager);
         }
      }

   }

   public boolean getAutoPack() {
      return this.autoPack;
   }

   public void setAutoPack(boolean autoPack) {
      this.autoPack = autoPack;
   }

   public void setPositionOnScreen(int x, int y) {
      this.getToolkitWindow().setLocation(x, y);
   }

   public Point3D.IntPoint3D getPositionOnScreen() {
      return this.getToolkitWindow().getLocation();
   }

   /**
    * The toolkit window is looked up only when the GraphicsImage calls createImage, so the window
    * must be initialized at that moment rather than when this method is called.
    */
   public GraphicsImage generateImage(PlotImage plotImage) {
      return new GraphicsImage(plotImage) {
         @Override
         protected ImageExporter createImage(PlotImage plotImage) {
            return CsWindow.this.getToolkitWindow().renderImage(plotImage);
         }
      };
   }

   public void setSize(int width, int height) {
      this.getToolkitWindow().setSize(width, height);
   }

   public int getWidth() {
      return this.getToolkitWindow().getWidth();
   }

   public int getHeight() {
      return this.getToolkitWindow().getHeight();
   }

   public boolean isResizable() {
      return this.getToolkitWindow().isResizable();
   }

   /**
    * Every title sent to the toolkit window passes through here; being static and synchronized,
    * calls from all windows share one lock on the class.
    */
   protected static synchronized String translate(String key) {
      return FlLocale.getString(key, true);
   }

   public boolean isRecording() {
      return this.recording;
   }

   public void setRecording(boolean recording) {
      this.recording = recording;
   }

   /**
    * Called from handleFocusGained only for toolkit focus events, and setRecording(false) makes it
    * do nothing. Because this method is final, subclasses change what is recorded through
    * doRecord.
    */
   public final void record() {
      if (this.recording) {
         this.doRecord(this.contentPanel.getRecorder());
      }

   }

   /**
    * Records a dialog command with the window tag passed as both arguments.
    */
   protected void doRecord(WidgetRecorder recorder) {
      recorder.recordCommand(new RecorderDialogCommand(this.getTag(), this.getTag()));
   }

   public CsGridPanel getContentPanel() {
      return this.contentPanel;
   }

   /**
    * This and the typed getters below look widgets up by id in the content panel; for an unknown
    * id the result is whatever the content panel returns.
    */
   @Override
   public boolean hasWidget(String id) {
      return this.contentPanel.hasWidget(id);
   }

   @Override
   public CsWidget getWidget(String id) {
      return this.contentPanel.getWidget(id);
   }

   @Override
   public CsCheckBox getCheckBox(String id) {
      return this.contentPanel.getCheckBox(id);
   }

   @Override
   public CsColorSelector getColorSelector(String id) {
      return this.contentPanel.getColorSelector(id);
   }

   @Override
   public CsComboBox getComboBox(String id) {
      return this.contentPanel.getComboBox(id);
   }

   @Override
   public CsDivider getDivider(String id) {
      return this.contentPanel.getDivider(id);
   }

   @Override
   public CsForm getForm(String id) {
      return this.contentPanel.getForm(id);
   }

   @Override
   public CsToolBar getToolBar(String id) {
      return this.contentPanel.getToolBar(id);
   }

   @Override
   public CsExtendedGridPanel getExtendedGridPanel(String id) {
      return this.contentPanel.getExtendedGridPanel(id);
   }

   @Override
   public CsGridPanel getGridPanel(String id) {
      return this.contentPanel.getGridPanel(id);
   }

   @Override
   public CsLabel getLabel(String id) {
      return this.contentPanel.getLabel(id);
   }

   @Override
   public CsHyperlink getHyperlink(String id) {
      return this.contentPanel.getHyperlink(id);
   }

   @Override
   public CsEquationLabel getEquationLabel(String id) {
      return this.contentPanel.getEquationLabel(id);
   }

   @Override
   public AbstractCsListBox<?> getAbstractListBox(String id) {
      return this.contentPanel.getAbstractListBox(id);
   }

   @Override
   public CsListBox getListBox(String id) {
      return this.contentPanel.getListBox(id);
   }

   @Override
   public CsTableListBox<?> getTableListBox(String id) {
      return this.contentPanel.getTableListBox(id);
   }

   @Override
   public PaintPanel getPaintPanel(String id) {
      return this.contentPanel.getPaintPanel(id);
   }

   @Override
   public CsProgressBar getProgressBar(String id) {
      return this.contentPanel.getProgressBar(id);
   }

   @Override
   public CsPushButton getPushButton(String id) {
      return this.contentPanel.getPushButton(id);
   }

   @Override
   public CsRadioButton getRadioButton(String id) {
      return this.contentPanel.getRadioButton(id);
   }

   @Override
   public CsRadioButtonPanel getRadioButtonPanel(String id) {
      return this.contentPanel.getRadioButtonPanel(id);
   }

   @Override
   public CsScrollBar getScrollBar(String id) {
      return this.contentPanel.getScrollBar(id);
   }

   @Override
   public CsSlider getSlider(String id) {
      return this.contentPanel.getSlider(id);
   }

   @Override
   public CsTabbedPane getTabbedPane(String id) {
      return this.contentPanel.getTabbedPane(id);
   }

   @Override
   public CsTable getTable(String id) {
      return this.contentPanel.getTable(id);
   }

   @Override
   public CsDisplayTable getDisplayTable(String id) {
      return this.contentPanel.getDisplayTable(id);
   }

   @Override
   public CsTextArea getTextArea(String id) {
      return this.contentPanel.getTextArea(id);
   }

   @Override
   public CsTextField getTextField(String id) {
      return this.contentPanel.getTextField(id);
   }

   @Override
   public CsToggleButton getToggleButton(String id) {
      return this.contentPanel.getToggleButton(id);
   }

   @Override
   public CsTree getTree(String id) {
      return this.contentPanel.getTree(id);
   }

   @Override
   public CsCheckBoxTree getCheckBoxTree(String id) {
      return this.contentPanel.getCheckBoxTree(id);
   }

   @Override
   public CsButtonPanel getButtonPanel(String id) {
      return this.contentPanel.getButtonPanel(id);
   }

   @Override
   public CsCardPanel getCardPanel(String id) {
      return this.contentPanel.getCardPanel(id);
   }

   @Override
   public CsCheckBorderPanel getCheckBorderPanel(String id) {
      return this.contentPanel.getCheckBorderPanel(id);
   }

   public String[] getChangedWidgets() {
      return this.contentPanel.getModifiedTags();
   }

   public void storeWidgetValues() {
      this.contentPanel.resetValueHolders();
   }
}

/*
 * Routes string commands between a .NET host and the Java desktop. initialize creates the shared
 * save-data handler and registers one BridgeCommand handler for each CallJavaCmds constant with
 * BridgeCmdMgr, under that constant's name. The host then calls a handler by name with string
 * arguments and gets a string back, while callDotNet sends requests the other way, also by name.
 * Most handlers take a desktop id from their first argument, or use the active desktop, and then
 * act on its model, selection, views or native ComAddinDesktop. Most failures come back as return
 * strings such as "Error" or "ERROR: ...", though some handlers throw on a wrong argument count.
 * The state shared across calls is the cached ActiveX display, the lock around event pumping and
 * the save-data handler, which initialize must create before any save-data command runs.
 */
package com.zentaria.comaddin;

import com.zentaria.comaddin.graphics.CADMainAxis;
import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.combridge.ActiveXDisplay;
import com.zentaria.combridge.ActiveXShell;
import com.zentaria.combridge.BridgeCmdMgr;
import com.zentaria.combridge.BridgeCommand;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.GuiModelManager;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.selection.GraphicsSelection;
import com.zentaria.guimph.util.FileUtil;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.savedata.ExternalSaveData;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Commands of the bridge between the .NET host and Java: CallJavaCmds are
 * called from .NET, CallDotNetCmds are called from Java.
 */
public class BridgeCommands {

    /**
     * Requests that Java sends to the host through callDotNet. Each constant travels as its name,
     * so renaming a constant changes the command string the host receives.
     */
    public enum CallDotNetCmds {
        CREATEMPHTREE,
        CREATEFEATUREGROUP,
        ADDMENU,
        CREATEDIALOGVIEW,
        CLOSEMODALDIALOG,
        SELECTFILE,
        SELECTCOLOR,
        REDRAWACTIVEVIEW,
        SETRENDERMODE,
        CREATEMENUCMDCROUP,
        ADDMENUCMD,
        UPDATETOOLBARS,
        CREATEMESSAGEAREA,
        ISGEOMPRESENTINHOST,
        SENDGEOMTOHOST,
        CHANGESELECTIONFILTER,
        HIGHLIGHTSELECTED,
        PROMPTFORSTORAGE,
        SETUPCOMSOLDOC,
        ISSETTINGSPANEENABLED,
        SELECTPROPERTYPAGETAB,
        GETEXTERNALSAVEDATA,
        PREFERENCECHANGED,
        TESTCALL,
        PROGRESSCHANGE,
        CREATERESULTSAREA,
        SHOWRESULTS,
        SHOWMESSAGES,
        CREATETOOLBARS,
        SETTOGGLESTATE,
        CHANGEMOUSELISTENER,
        OPENLIBRARYMODEL,
        SAVECHANGES,
        GETRENDERCANVASSIZE,
        SHOWTESTRUNNER,
        CREATETESTRUNNERAREA,
        DIALOGBUTTONCLICKED,
        GETEXTERNALRESOURCESTRING;
    }

    /**
     * Requests that the host sends to Java. initialize registers a handler for every one of these
     * constants under its name, so a renamed constant must still match the string the host sends.
     */
    public static enum CallJavaCmds {
        SIZECHANGED,
        UPDATESWT,
        VIEWCLOSING,
        TRIGGERACTION,
        GETFLVERSION,
        GETALLICONPATHS,
        DIALOGCREATED,
        FILTERMESSAGE,
        ACTIVEXGOTFOCUS,
        ACTIVEXNAVIGATIONKEYEVENT,
        SELECTIONCHANGED,
        TRANSFERGEOM,
        INVOKEBIDIRANDTRANSFERGEOM,
        CHANGEMESHVIEWSTATE,
        STARTNEWANALYSIS,
        ADDSAVEDATA,
        RESETSAVEDATA,
        LOADMODEL,
        SETPREFERENCE,
        GETSTOREDFILES,
        POSTPROCCLICK,
        SAVEPREFERENCES,
        SHUTDOWNSERVER,
        CONVERTTOPARASOLID,
        GETUNITSINCOMSOL
    }

    /**
     * Found lazily by UpdateSwtCommand and FilterMessageCommand and kept for later calls. It stays
     * null until findCurrentActiveXDisplay returns a display, and until then both commands do
     * nothing and return "".
     */
    private static Display activeXDisplay;
    /**
     * Holds the files given by ADDSAVEDATA and queried by GETSTOREDFILES. It is null until
     * initialize runs, so the save-data commands only work after that call.
     */
    private static ExternalSaveLoadHandler saveDataHandler;
    /**
     * Serializes the pumping of deferred events in UpdateSwtCommand across threads. Because the
     * lock is reentrant, the thread that already holds it can enter again.
     */
    private final static ReentrantLock eventLock = new ReentrantLock();

    /**
     * Has only static members, so no instance is ever created.
     */
    private BridgeCommands() {
    }

    /**
     * Must run before the host sends any command. A second call replaces saveDataHandler, which
     * drops any stored save data, and calls addCommand again for every name.
     */
    public static void initialize() {
        saveDataHandler = new ExternalSaveLoadHandler();

        com.zentaria.util.common.IdRegistry.register(new String[] { "comaddinId1" });

        registerCommand(CallJavaCmds.SIZECHANGED, new SizeChangedCommand());
        registerCommand(CallJavaCmds.UPDATESWT, new UpdateSwtCommand());
        registerCommand(CallJavaCmds.FILTERMESSAGE, new FilterMessageCommand());

        registerCommand(CallJavaCmds.VIEWCLOSING, new ViewClosingCommand());
        registerCommand(CallJavaCmds.TRIGGERACTION, new TriggerActionCommand());
        registerCommand(CallJavaCmds.GETFLVERSION, new GetFlVersionCommand());
        registerCommand(CallJavaCmds.GETALLICONPATHS, new GetAllIconPathsCommand());
        registerCommand(CallJavaCmds.DIALOGCREATED, new DialogCreatedCommand());
        registerCommand(CallJavaCmds.ACTIVEXGOTFOCUS, new ActiveXGotFocusCommand());
        registerCommand(CallJavaCmds.ACTIVEXNAVIGATIONKEYEVENT, new ActiveXNavigationKeyEventCommand());
        registerCommand(CallJavaCmds.SELECTIONCHANGED, new SelectionChangedCommand());
        registerCommand(CallJavaCmds.TRANSFERGEOM, new TransferGeomCommand());
        registerCommand(CallJavaCmds.INVOKEBIDIRANDTRANSFERGEOM, new InvokeBidirAndTransferGeomCommand());
        registerCommand(CallJavaCmds.STARTNEWANALYSIS, new StartNewAnalysisCommand());
        registerCommand(CallJavaCmds.ADDSAVEDATA, new AddSaveDataCommand());
        registerCommand(CallJavaCmds.RESETSAVEDATA, new ResetSaveDataCommand());
        registerCommand(CallJavaCmds.LOADMODEL, new LoadModelCommand());
        registerCommand(CallJavaCmds.SETPREFERENCE, new SetPreferenceCommand());
        registerCommand(CallJavaCmds.GETSTOREDFILES, new GetStoredFilesCommand());
        registerCommand(CallJavaCmds.POSTPROCCLICK, new PostProcClickCommand());
        registerCommand(CallJavaCmds.CHANGEMESHVIEWSTATE, new ChangeMeshViewStateCommand());
        registerCommand(CallJavaCmds.SAVEPREFERENCES, new SavePreferencesCommand());
        registerCommand(CallJavaCmds.SHUTDOWNSERVER, new ShutdownServerCommand());
        registerCommand(CallJavaCmds.CONVERTTOPARASOLID, new ConvertToParasolidCommand());
        registerCommand(CallJavaCmds.GETUNITSINCOMSOL, new GetUnitsInZentariaCommand());
    }

    /**
     * Uses the enum's toString, which CallJavaCmds does not override, so the key is exactly the
     * constant's name.
     */
    private static void registerCommand(CallJavaCmds command, com.zentaria.combridge.BridgeCommand cmd) {
        BridgeCmdMgr.addCommand(command.toString(), cmd);
    }

    /**
     * Passes the constant's name and the arguments to BridgeCmdMgr and returns the host's reply
     * string unchanged.
     */
    public static String callDotNet(CallDotNetCmds command, String... args) {
        return BridgeCmdMgr.callDotNet(command.toString(), args);
    }

    /**
     * Lists the PNG icons of the resources bundle as one string: the folder path first, then each
     * file name, all joined by commas.
     */
    static class GetAllIconPathsCommand implements BridgeCommand {
        public String execute(String... args) {
            String result = null;
            String resourcePluginName = "com.zentaria.resources";
            String destPath = "icons";

            // Resource bundle
            Bundle bundle = Platform.getBundle(resourcePluginName);

            // Find ".png" files
            Enumeration<URL> pathEnum = bundle.findEntries("/" + destPath, "*.png", false);

            // findEntries returns null, not an empty enumeration, when nothing matches. A null
            // here therefore triggers the bin fallback, and a second null returns the error text.
            // Recursion is off, so only files directly in the folder are found.
            if (pathEnum == null) {
                // Fall back to the icons below the bin folder
                pathEnum = bundle.findEntries("bin/" + destPath, "*.png", false);
                if (pathEnum == null) {
                    return "ERROR: Could not find any icons in '" + resourcePluginName + "'";
                }
            }

            // Enumerate all png files in paths
            while (pathEnum.hasMoreElements()) {
                URL u = pathEnum.nextElement();
                File location = null;

                // FileLocator.toFileURL turns a bundle URL into a file URL, extracting the file
                // first if needed. A failing entry is logged and skipped, so the list may be
                // partial, and if every entry fails, result stays null and null is returned.
                try {
                    // Converts bundle:/ paths to platform specific path
                    URL fileURL = FileLocator.toFileURL(u);

                    // Builds a URI from the URL components
                    URI resolvedURI = new URI(fileURL.getProtocol(), fileURL.getUserInfo(), fileURL.getHost(), fileURL.getPort(),
                            fileURL.getPath(), fileURL.getQuery(), fileURL.getRef());
                    // The multi-argument URI constructor used above quotes characters, such as
                    // spaces, that a raw file URL can contain, so File(URI) accepts the path.
                    location = new File(resolvedURI);

                    // The parent folder of the first icon starts the list
                    if (result == null) {
                        // The folder is taken from the first entry that resolves. Later entries
                        // come from the same non-recursive search, so they share that folder.
                        result = location.getParent();
                    }

                    // Example: with folder C:\res\icons and files a.png and b.png, the result
                    // becomes "C:\res\icons,a.png,b.png".
                    result += "," + location.getName();
                }
                catch (IOException e) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "IOException in GetAllIconPathsCmd.", e);
                }
                catch (URISyntaxException e) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "URISyntaxException in GetAllIconPathsCmd.", e);
                }
            }

            return result;
        }
    }

    /**
     * Returns the current build number as a decimal string and ignores its arguments.
     */
    static class GetFlVersionCommand implements BridgeCommand {
        public String execute(String... args) {
            FlVersion version = FlVersion.currentVersion();
            return String.valueOf(version.build());
        }
    }

    /**
     * args[0] is the desktop tag, args[1] the action tag and args[2] an optional value whose
     * meaning depends on the action. The action is looked up in that desktop's action manager and,
     * depending on its tag, run through one of several paths. Most paths return "". The save and
     * saveas paths that succeed return the model's archive file path.
     */
    static class TriggerActionCommand implements BridgeCommand {
        public String execute(String... args) {
            String tag = args[0];
            String action = args[1];

            DesktopWindow desktop = CsApplication.getInstance().getDesktopWindow(tag);

            CsAction csaction = desktop.getActionManager().getAction(new CsActionInfo(action));
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // text sets false. This path returns before the toggle, blocking and prompt logic
            // below.
            if (action.equals("new") && args.length > 2) {
                boolean isSaved = Boolean.parseBoolean(args[2]);
                ((MphDesktopWindow) desktop).getGuiModel().setDirty(isSaved);
                csaction.triggerAction();

                return "";
            }

            // Marks a toggle action as selected before it runs, on every path that reaches this
            // point.
            if (csaction.isToggleAction()) {
                csaction.setSelected(true);
            }

            // Saving
            boolean promptForStorage = false;
            // With a path argument, the model is saved straight to that path and the archive file
            // path is returned. Without one, "save" falls through to the ordinary trigger below.
            if (action.equals("save") && args.length > 2) {
                // Use a null progress monitor while saving
                GuiModelManager manager = (GuiModelManager) ModelInternalUtil.getModelManager();
                NullProgressMonitor monitor = new NullProgressMonitor();
                manager.setProgressMonitor(monitor);
                manager.setGuiModel(((MphDesktopWindow) desktop).getGuiModel());

                // If the direct save fails, the exception is dropped and control continues to the
                // generic trigger path. promptForStorage is then set if the model still counts as
                // unsaved.
                try {
                    String filePath = args[2];

                    ((MphDesktopWindow) desktop).getEMFModel().save(filePath);
                    File targetFile = manager.getModelArchiveFile(((MphDesktopWindow) desktop).getEMFModel());
                    return targetFile.getAbsolutePath();
                }
                catch (Exception ex) {
                    // Do nothing
                }
            }
            else if (action.equals("saveas") && args.length > 2) {
                // With an argument, "saveas" runs the action and returns the archive path. It asks
                // the host to store the file only when the argument is "true" in any letter case,
                // for example "True".
                String selectedAnswer = args[2].toLowerCase(Locale.ENGLISH);

                MphDesktopWindow desktopWindow = (MphDesktopWindow) desktop;

                // Trigger the save as action
                csaction.triggerAction();

                // Archive file of the model
                GuiModelManager manager = (GuiModelManager) ModelInternalUtil.getModelManager();
                File targetFile = manager.getModelArchiveFile(desktopWindow.getEMFModel());

                if (selectedAnswer.equals("true")) {
                    // Ask the host to store the archive file
                    callDotNet(CallDotNetCmds.PROMPTFORSTORAGE, targetFile.getAbsolutePath());
                }

                // Return the archive file path
                return targetFile.getAbsolutePath();
            }

            // This is checked before the action runs, so it reflects whether the model was saved
            // before this trigger.
            if (action.equals("save") && !FileUtil.isSaved(((MphDesktopWindow) desktop).getEMFModel())) {
                promptForStorage = true;
            }

            try {
                // The check matches on the simple class name, so a subclass with another name is
                // not held back. For these two actions, a blocked desktop makes the call return ""
                // without running them.
                if ((csaction.getClass().getSimpleName().equals("PostCreatePlotAction") || csaction.getClass().getSimpleName().equals(
                        "MeshToolsAction"))
                        && desktop.isBlocked()) {
                    CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "action " + csaction.getTag()
                            + " is not triggered because the desktop is blocked.");
                    return "";
                }

                csaction.triggerAction();
            }
            catch (Exception e) {
                // Exceptions from the action are logged and passed to the desktop's
                // handleException, and the method then continues to the prompt step.
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in TriggerActionCmd: ", e);
                CsApplication.getInstance().getDesktopWindow(tag).handleException(e);
            }

            // The "saveas" case here only covers calls without a third argument, because the
            // argument form has already returned above.
            if ((promptForStorage == true) || action.equals("saveas")) {
                // Archive file of the model
                GuiModelManager manager = (GuiModelManager) ModelInternalUtil.getModelManager();
                File targetFile = manager.getModelArchiveFile(((MphDesktopWindow) desktop).getEMFModel());

                // Ask the host to store the archive file
                callDotNet(CallDotNetCmds.PROMPTFORSTORAGE, targetFile.getAbsolutePath());
            }

            return "";
        }
    }

    /**
     * An unknown tag finds no shell and is ignored, and the call returns "" either way.
     */
    static class SizeChangedCommand implements BridgeCommand {
        public String execute(String... args) {
            String tag = args[0];

            ActiveXShell axs = ActiveXShell.getActiveXShell(tag);

            if (axs != null) {
                axs.sizeChanged(0);
            }

            return "";
        }
    }

    static class UpdateSwtCommand implements BridgeCommand {

        /**
         * Runs the display's deferred events and async messages on the host's request. If the lock
         * is not free within two seconds, the pump is skipped for this call and "" is still
         * returned.
         */
        public String execute(String... args) {

            if (activeXDisplay == null) {
                activeXDisplay = ActiveXDisplay.findCurrentActiveXDisplay();
            }

            if (activeXDisplay != null) {
                try {
                    // An interrupt while waiting raises InterruptedException. The catch below
                    // treats that like any other failure and returns an error string.
                    if (eventLock.tryLock(2, TimeUnit.SECONDS)) {
                        try {
                            ActiveXDisplay.runDeferredEventsAndAsyncMessages(activeXDisplay);
                        }
                        finally {
                            eventLock.unlock();
                        }
                    }
                }
                catch (Exception ex) {
                    // A failure in the pump is logged, handed to the active desktop and reported
                    // to the host as "ERROR: ..." text.
                    CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception thrown by runDeffereEventsAndAsyncMessages ", ex);
                    CsApplication.getInstance().getActiveDesktop().handleException(ex);
                    return "ERROR: Exception in UpdateSwtCmd: " + ex.toString();
                }
            }

            return "";
        }

    }

    /**
     * args[0] to args[3] carry the event type, lParam, wParam and handle as strings. x, y and
     * message start at 0, and the int that filterMessage returns is sent back in decimal. The
     * command returns "" when no display exists yet.
     */
    static class FilterMessageCommand implements BridgeCommand {
        public String execute(String... args) {
            if (activeXDisplay == null) {
                activeXDisplay = ActiveXDisplay.findCurrentActiveXDisplay();
            }

            if (activeXDisplay != null) {
                String eventType = args[0];
                String lParamString = args[1];
                String wParamString = args[2];
                String handleString = args[3];
                int x = 0;
                int y = 0;
                int message = 0;

                try {
                    message = ActiveXDisplay.filterMessage(activeXDisplay, eventType, lParamString, wParamString, handleString, x, y, message);
                    return Integer.toString(message);
                }
                catch (Exception ex) {
                    CsApplication.getInstance().getActiveDesktop().handleException(ex);
                    return "ERROR: Exception in FilterMessageCmd: " + ex.toString();
                }
            }
            return "";
        }
    }

    static class ActiveXGotFocusCommand implements BridgeCommand {
        public String execute(String... args) {
            // A wrong count throws to the caller instead of returning an error string. An unknown
            // shell id is ignored.
            if (args.length != 1) {
                throw new IllegalArgumentException("Wrong number of arguments to 'ActiveXGotFocusCmd'");
            }

            ActiveXShell axs = ActiveXShell.getActiveXShell(args[0]);

            if (axs != null) {
                axs.gotFocus();
            }

            return "";
        }
    }

    static class ActiveXNavigationKeyEventCommand implements BridgeCommand {
        public String execute(String... args) {
            // Exactly five arguments are required: the shell id, three values passed as they are,
            // and a flag that is true only when it equals "1", so "0", "true" or "" give false.
            if (args.length != 5) {
                throw new IllegalArgumentException("Wrong number of arguments to 'ActiveXGotFocusCmd'");
            }

            ActiveXShell axs = ActiveXShell.getActiveXShell(args[0]);

            if (axs != null) {
                axs.navigationKeyPressed(args[1], args[2], args[3], args[4].equals("1"));
            }

            return "";
        }
    }

    /**
     * args[0] is the selection type. args[1] to args[4] hold the index lists for dimensions 0 to
     * 3, args[5] is "doselect" and args[6] is "firechange", both compared case-insensitively. A
     * missing argument throws inside the try and comes back as "ERROR: ...".
     */
    static class SelectionChangedCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                // Grab utility classes
                DesktopWindow desktop = CsApplication.getInstance().getActiveDesktop();
                MphDesktopWindow mphDesktop = (MphDesktopWindow) desktop;

                // The cast assumes that the active desktop's native window is a ComAddinDesktop.
                // Any other type throws and is reported through the catch below.
                ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktop.getNativeWindow();

                // Current selection of the desktop
                GraphicsSelection selection = mphDesktop.getSelectionManager().getGraphicsSelection();

                // With no graphics selection there is nothing to update, so the listeners are left
                // alone.
                if (selection == null) {
                    return "";
                }

                // Detach listeners while the selection is updated
                comAddinDesktop.detachSelectionListeners(selection);

                // The finally block reattaches the listeners even when parsing or selecting
                // throws, so they never stay detached after this call.
                try {
                    String selectionType = args[0];
                    // Any text other than these words, in any letter case, gives false. For
                    // example, "select" does not turn on doselect.
                    boolean doselect = args[5].toLowerCase(Locale.ENGLISH).equals("doselect");
                    boolean firechange = args[6].toLowerCase(Locale.ENGLISH).equals("firechange");

                    // Every dimension is reset first, mesh or geometry depending on the mesh mode,
                    // so an empty list clears that dimension.
                    for (int current = 1; current < 5; current++) {
                        // Dimension index 0..3
                        int axesIndex = current - 1;

                        if (comAddinDesktop.getMeshSelectionEnabled()) {
                            selection.resetMeshSelection(axesIndex, firechange);
                        }
                        else {
                            selection.resetGeomSelection(axesIndex, firechange);
                        }

                        // A non-empty list is applied to both mesh and geometry entities. The
                        // dimension of the last non-empty list wins. Example: with lists "", "3
                        // 7", "", "", only dimension 1 selects entities 3 and 7 and becomes the
                        // selection dimension.
                        if (!args[current].equals("")) {
                            // The index text is split with the escaped-space pattern "\\ ", so the
                            // host must separate indices with single spaces.
                            int[] selectionIndices = Utils.seperatedStringToIntArr(args[current], "\\ ", -1);

                            selection.selectMeshEntities(axesIndex, selectionIndices, doselect, firechange);
                            selection.selectGeomEntities(axesIndex, selectionIndices, doselect, firechange);

                            mphDesktop.getGuiModel().setGeomSelectionDimension(axesIndex);
                        }
                    }
                }
                finally {
                    // Re-attach listeners
                    comAddinDesktop.attachSelectionListeners(selection);
                }

                return "";
            }
            catch (Exception ex) {
                // Besides printing the trace, the error goes to the active desktop and returns as
                // "ERROR: " followed by the exception message.
                ex.printStackTrace();
                CsApplication.getInstance().getActiveDesktop().handleException(ex);
                return "ERROR: " + ex.getMessage();
            }
        }
    }

    /**
     * Removes the view with id args[1] from desktop args[0]. An unknown view id is ignored.
     */
    static class ViewClosingCommand implements BridgeCommand {
        public String execute(String... args) {
            String desktopID = args[0];
            String viewID = args[1];

            DesktopWindow desktop = CsApplication.getInstance().getDesktopWindow(desktopID);
            ViewManager viewMgr = desktop.getViewManager();

            // Remove viewPanel from ViewManager
            ViewDescriptor viewPanel = viewMgr.getView(viewID);

            if (viewPanel != null) {
                viewMgr.removeView(viewPanel);
            }

            return "";
        }
    }

    /**
     * Carries the desktop and dialog ids for the anonymous listener in DialogCreatedCommand, which
     * reads them through super. It is abstract because triggerActivated is left to that subclass.
     */
    abstract static class DialogTriggerListener implements ICsTriggerListener {

        private String desktopId;
        private String dialogId;

        public DialogTriggerListener(String desktopId, String dialogId) {
            super();
            this.desktopId = desktopId;
            this.dialogId = dialogId;
        }
    }

    /**
     * Hosts a dialog view in a new ActiveX shell. args[0] is the desktop id, args[1] the dialog
     * view id and args[2] the shell title. It returns the shell size as "width,height".
     */
    static class DialogCreatedCommand implements BridgeCommand {

        public String execute(String... args) {
            if (args.length != 3) {
                throw new IllegalArgumentException("Wrong number of arguments to 'DialogCreatedCmd'");
            }

            String desktopId = args[0];
            final String dialogId = args[1];
            String title = args[2];

            DesktopWindow desktopWindow = CsApplication.getInstance().getDesktopWindow(desktopId);

            ViewDescriptor view_panel = desktopWindow.getViewManager().getView(dialogId);
            CsContentPanel contentPanel = view_panel.getContentPanel();

            // Forward clicks on the cancel button to .NET
            if (dialogId.equals("YES_NO_CANCEL") && contentPanel.hasWidget("CANCEL")) {
                // Exceptions while wiring the cancel listener are swallowed, so the dialog is
                // still hosted without that forwarding.
                try {
                    // The exact simple-name check leaves out subclasses of CsPushButton, which
                    // keeps the cast below from failing.
                    if (contentPanel.getWidget("CANCEL").getClass().getSimpleName().equals("CsPushButton")) {
                        CsPushButton pushButton = (CsPushButton) contentPanel.getWidget("CANCEL");

                        pushButton.addTriggerListener(new DialogTriggerListener(desktopId, dialogId) {

                            public void triggerActivated(CsTriggerEvent arg0) {
                                if (arg0.getWidget().getClass().getSimpleName().equals("CsPushButton")) {
                                    // Sends the desktop id, the dialog id and the clicked button's
                                    // tag to the host on each click.
                                    callDotNet(CallDotNetCmds.DIALOGBUTTONCLICKED, super.desktopId, super.dialogId,
                                            ((CsPushButton) arg0.getWidget()).getTag());
                                }

                            }
                        });

                    }
                }
                catch (Exception exc) {
                }
            }

            // This local variable hides the static activeXDisplay, so the static cache is neither
            // read nor filled here.
            Display activeXDisplay = ActiveXDisplay.findCurrentActiveXDisplay();

            ActiveXShell shell = new ActiveXShell(activeXDisplay, title, ActiveXShell.sizeChangeType.contentControlsHeight);

            contentPanel.attachToParent(shell);
            // Each child of the shell is cast to Composite and packed. A child of any other type
            // throws a ClassCastException to the caller.
            for (Control bridgePanel : shell.getChildren()) {
                ((Composite) bridgePanel).pack();
            }

            int width = contentPanel.getMinimumSize().x;
            int height = contentPanel.getMinimumSize().y;

            // The shell takes the panel's minimum size. Example: a minimum of 320 by 140 gives the
            // shell that size and the reply "320,140".
            shell.setSize(width, height);

            // Returns the dialog size
            return new StringBuilder().append(width).append(",").append(height).toString();
        }
    }

    /**
     * Passes three arguments to the save-data handler and returns its answer. Fewer arguments, or
     * a handler not yet created, end in "Error".
     */
    static class GetStoredFilesCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                String tag = args[0];
                String arg1 = args[1];
                String arg2 = args[2];

                String result = saveDataHandler.getStoredFiles(tag, arg1, arg2);
                return result;
            }
            catch (Exception ex) {
                return "Error";
            }
        }
    }

    /**
     * Any failure, including a missing id, an unknown desktop or a wrong window type, returns
     * "Error".
     */
    static class ShutdownServerCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                String desktopId = args[0];

                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Shutting down server");

                DesktopWindow desktop = CsApplication.getInstance().getDesktopWindow(desktopId);

                ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktop.getNativeWindow();
                comAddinDesktop.shutdownServer();
                return "";
            }
            catch (Exception ex) {
                return "Error";
            }
        }
    }

    static class SetPreferenceCommand implements BridgeCommand {
        public String execute(String... args) {
            String result = "";

            // This check sits outside the try, so fewer than three arguments throw to the caller
            // instead of returning "".
            if (args.length < 3) {
                throw new IllegalArgumentException("Wrong number of arguments to 'SetPreferenceCmd'");
            }

            try {
                String desktopID = args[0];
                String preferencePage = args[1];
                String preferenceID = args[2];

                DesktopWindow desktop = CsApplication.getInstance().getActiveDesktop();
                ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktop.getNativeWindow();

                // The reply string comes straight from PreferenceHandler. On an exception, the
                // failure is logged with args[0] and "" is returned.
                result = PreferenceHandler.setPreference(desktopID, preferencePage, preferenceID);

                return result;
            }
            catch (Exception exc) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception while setting preference: " + args[0], exc);
                return "";
            }
        }
    }

    /**
     * args[0] is the desktop id, args[1] the model name and args[2] onward the file paths, so at
     * least one file is required. The argument check throws inside the try, so a short call
     * returns "Error" rather than throwing.
     */
    static class AddSaveDataCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                if (args.length < 3) {
                    throw new IllegalArgumentException("AddSaveDataCmd called with wrong number of arguments for.");
                }

                String desktopID = args[0];
                String modelName = args[1];

                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Inside addSaveData()");
                ExternalSaveData saveData = new ExternalSaveData(modelName);

                // Each file's stored name is the text after the last backslash. Example:
                // "C:\data\part.x_t" is stored as "part.x_t". A path with no backslash gives
                // lastIndexOf -1 and so keeps the whole string.
                for (int ii = 2; ii < args.length; ii++) {
                    String filePath = args[ii];

                    // Each file is stored under its name without the folder
                    saveData.addFile(new File(filePath), filePath.substring(filePath.lastIndexOf("\\") + 1), false);
                }

                // Replaces any earlier save data in the handler, so data from an earlier call is
                // not kept.
                BridgeCommands.saveDataHandler.setSaveData(saveData);
                return "Success";
            }
            catch (Exception exc) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "AddSaveDataCmd called with wrong number of arguments for.", exc);
                return "Error";
            }
        }
    }

    /**
     * Exactly two arguments are required, though neither is used when clearing. The save data is
     * cleared by setting it to null.
     */
    static class ResetSaveDataCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                if (args.length != 2) {
                    throw new IllegalArgumentException("ResetSaveDataCmd called with wrong number of arguments.");
                }

                String desktopID = args[0];
                String modelName = args[1];

                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Reseting save data.");

                saveDataHandler.setSaveData(null);
                return "Success";
            }
            catch (Exception exc) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception when reseting external save data.", exc);
                return "Error";
            }
        }
    }

    /**
     * Loads the model at args[0] into the active desktop, then wires the desktop's GUI events and
     * graphics selection to the ComAddinDesktop listeners. Failures are logged, handed to the
     * desktop and returned as "ERROR: ..." text.
     */
    static class LoadModelCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                String filePath = args[0];

                DesktopWindow desktopWindow = CsApplication.getInstance().getActiveDesktop();
                ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktopWindow.getNativeWindow();

                comAddinDesktop.loadModel(filePath);

                // Listen to GUI events of the desktop
                MphDesktopWindow mphDesktop = (MphDesktopWindow) desktopWindow;

                // The GUI event listener is added on each load without being removed first.
                mphDesktop.getGuiEventManager().addListener(comAddinDesktop.selGuiEventListener);

                // Attach selection listeners
                GraphicsSelection selection = mphDesktop.getSelectionManager().getGraphicsSelection();

                // Selection listeners are detached before they are attached, the same pairing that
                // SelectionChangedCommand uses. With no selection, this step is skipped.
                if (selection != null) {
                    // Remove / detach existing listeners
                    comAddinDesktop.detachSelectionListeners(selection);

                    // Attach new model's listeners
                    comAddinDesktop.attachSelectionListeners(selection);
                }

                return "";
            }
            catch (Exception ex) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in LoadModelCmd:", ex);
                CsApplication.getInstance().getActiveDesktop().handleException(ex);
                return "ERROR: Exception in LoadModelCmd: " + ex.toString();
            }
        }
    }

    /**
     * Returns the native desktop's reply as it is. There is no catch, so failures reach the
     * caller.
     */
    static class StartNewAnalysisCommand implements BridgeCommand {
        public String execute(String... args) {
            DesktopWindow desktop = CsApplication.getInstance().getActiveDesktop();
            ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktop.getNativeWindow();

            return comAddinDesktop.startNewAnalysis();
        }
    }

    /**
     * Reads the units of the first geometry in the model of desktop args[0] and returns them as
     * "length;angle", for example "mm;deg". A model with no geometry throws, and the command
     * returns "Error".
     */
    static class GetUnitsInZentariaCommand implements BridgeCommand {

        public String execute(String... args) {
            try {
                String desktopId = args[0];

                MphDesktopWindow mphDesktop = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(desktopId);
                String lengthUnit = mphDesktop.getEMFModel().geom().getGeoms().get(0).getValue().lengthUnit();
                String angularUnit = mphDesktop.getEMFModel().geom().getGeoms().get(0).getValue().angularUnit();
                return lengthUnit + ";" + angularUnit;
            }
            catch (Exception ex) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception in GetUnitsInZentaria", ex);
                return "Error";
            }
        }
    }

    static class ConvertToParasolidCommand implements BridgeCommand {
        public String execute(String... args) {
            try {

                String desktopId = args[0];
                String parasolidString = "";
                String geomString = "";

                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Converting from ZENTARIA geometry sequence to parasolid");

                MphDesktopWindow desktopWindow = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(desktopId);

                // Only the first geometry tag is converted, and the reply is its sequence and its
                // geometry id joined by ";". A model with no geometry makes tags[0] fail, and
                // "Error" is returned.
                String[] tags = desktopWindow.getEMFModel().geom().tags();
                parasolidString = desktopWindow.getEMFModel().geom(tags[0]).makeCADDesktopSequence();
                geomString = String.valueOf(desktopWindow.getEMFModel().geom(tags[0]).getGeomId());

                return parasolidString + ";" + geomString;
            }
            catch (Exception ex) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Exception while ConvertToParasolid", ex);
                return "Error";
            }
        }
    }

    /**
     * Always works on the geometry sequence tagged "geom1". There is no catch, so a missing
     * desktop or sequence throws to the caller.
     */
    static class TransferGeomCommand implements BridgeCommand {
        public String execute(String... args) {
            String desktopID = args[0];
            MphDesktopWindow desktopWindow = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(desktopID);

            GeomSequence geomSeq = desktopWindow.getEMFModel().geom("geom1");

            // Trigger
            TriggerGeomAction triggerGeomAction = new TriggerGeomAction(desktopWindow, geomSeq);

            // The action runs before the GUI model's current sequence is set and before the view
            // is switched.
            triggerGeomAction.triggerAction();

            // Notify GUI model
            desktopWindow.getGuiModel().setCurrentGeomSequence(desktopWindow.getEMFModel().geom("geom1"));

            CADMainAxis basicGraphics = (CADMainAxis) desktopWindow.getMainAxis();

            // Example: render mode 1 fires the GEOM view, and mode 2 or any value other than 0 and
            // 1 fires POST.
            int renderMode = basicGraphics.getRenderMode();

            // Render modes 0 and 1 show the geometry view, any other the results view
            if (renderMode == 0) {
                desktopWindow.getGuiEventManager().fireGuiViewChanged(GuiInfo.GuiViewType.GEOM);
            }
            else if (renderMode == 1) {
                desktopWindow.getGuiEventManager().fireGuiViewChanged(GuiInfo.GuiViewType.GEOM);
            }
            else {
                desktopWindow.getGuiEventManager().fireGuiViewChanged(GuiInfo.GuiViewType.POST);
            }

            // The active feature view re-reads its values after the view change, so it shows the
            // transferred geometry.
            desktopWindow.getFeatureViewManager().getActiveView().readValues();

            return "";
        }
    }

    /**
     * Hands the whole operation to the native desktop of args[0] and returns "". There is no
     * catch, so errors reach the caller.
     */
    static class InvokeBidirAndTransferGeomCommand implements BridgeCommand {
        public String execute(String... args) {
            String desktopID = args[0];
            MphDesktopWindow desktopWindow = (MphDesktopWindow) CsApplication.getInstance().getDesktopWindow(desktopID);

            ComAddinDesktop comDesktop = (ComAddinDesktop) desktopWindow.getNativeWindow();
            comDesktop.InvokeBidirectionalAndTransferGeom();
            return "";
        }
    }

    static class ChangeMeshViewStateCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                CADMainAxis mainAxis = ((ComAddinDesktop) CsApplication.getInstance().getActiveDesktop().getNativeWindow()).getMainAxis();
                // Only args[1] is read, as the display flags. The render mask is turned on after
                // the flags are set, and any failure returns "Error".
                mainAxis.setDisplayFlags(args[1]);
                mainAxis.setRenderMaskEnabled(true);
                return "";
            }
            catch (Exception exc) {
                return "Error";
            }
        }
    }

    /**
     * Saves the preferences to file.
     */
    static class SavePreferencesCommand implements BridgeCommand {
        /**
         * Any failure while saving returns "Error" instead of throwing.
         */
        public String execute(String... args) {
            try {
                CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Saving preferences to file.");
                Preferences.getInstance().savePreferences();

                return "";
            }
            catch (Exception exc) {
                return "Error";
            }
        }
    }

    static class PostProcClickCommand implements BridgeCommand {
        public String execute(String... args) {
            try {
                DesktopWindow desktop = CsApplication.getInstance().getActiveDesktop();
                ComAddinDesktop mphDesktop = (ComAddinDesktop) desktop.getNativeWindow();
                // args[1] and args[2] are parsed as ints and passed to the main axis. Non-numeric
                // or missing values return "Error".
                mphDesktop.getMainAxis().fireMouseAction(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                return "";
            }
            catch (Exception exc) {
                return "Error";
            }
        }
    }
}

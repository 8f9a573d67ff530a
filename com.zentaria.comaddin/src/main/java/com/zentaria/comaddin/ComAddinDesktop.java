/*
 * Connects the application's desktop window to a host application through
 * BridgeCommands.callDotNet. Dialog closing, file and colour pickers, geometry transfer and
 * selection highlighting are sent as string commands, most of them carrying the window's tag, and
 * replies come back as strings. initialize must run first: it stores the MphDesktopWindow and
 * builds the GuiHandler that showDialog, showView, setBlocked and similar methods delegate to.
 * startServer launches a local server process, connects the model manager to it with a short-lived
 * user, and adds a shutdown hook that stops the process. Domain selection listeners push
 * highlights to the host, while the GUI event listener clears highlights after rendering halts or
 * the mesh is rebuilt, and forwards changes of selection dimension.
 */
package com.zentaria.comaddin;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.IUserManager;
import com.zentaria.clientserver.util.SecurityUtil;
import com.zentaria.comaddin.BridgeCommands.CallDotNetCmds;
import com.zentaria.comaddin.graphics.CADMainAxis;
import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.guimph.events.DomainEvent;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.events.DomainSelectionListener;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.util.FileUtil;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin.LogLevel;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.actions.CsActionInfo;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.net4j.signal.RemoteException;
import org.eclipse.swt.graphics.RGB;

public class ComAddinDesktop extends AbstractComAddinDesktop {
    /**
     * Created by initCADCanvas. setRenderMesh and reInit dereference it, so they need
     * initCADCanvas to have run first.
     */
    private CADMainAxis mainAxis;
    /**
     * Stays null until initialize runs, so every method that delegates to the GUI handler depends
     * on initialize having run.
     */
    private GuiHandler guiHandler = null;
    private Process serverProcess;

    protected MphDesktopWindow desktopWindow = null;
    protected ClientManager clientManager = null;
    private String title = null;
    /**
     * Handed to the GuiHandler inside initialize. No method in this class assigns it, so a
     * subclass must set it before initialize runs, or the handler receives null.
     */
    protected RGB hostBackgroud = null;
    /**
     * Holds the last selection dimension accepted from a GEOMSELECTIONDIMENSIONCHANGED event,
     * always in the range 0 to 3. The value is -1 until the first such event arrives.
     */
    int selectionDimension = -1;
    /**
     * True while domainSelectionListener is registered on a selection model for all four boxes.
     * attachSelectionListeners and detachSelectionListeners check this flag so that the listener
     * is never added twice or removed twice.
     */
    private boolean listenersAttached = false;
    private boolean selectionHighlighted = false;
    private boolean meshSelectionEnabled = false;
    /**
     * Holds the GUI model's current node as recorded at the last model-tree change.
     * domainSelectionListener compares against it to tell a model-tree change (the node differs)
     * from a selection-box change (the node is the same).
     */
    private String currentNode = "";

    public IGuiEventListener selGuiEventListener = (new IGuiEventListener() {

        public void handleGuiEvent(GuiEvent event) {

            // After a halt or a rebuild, the host's highlights are always cleared. The selection
            // itself is cleared only when the model tree context is a mesh sequence, and that case
            // also turns mesh selection on.
            if (event.getType() == GuiEvent.Type.HALTRENDERING
                    || event.getType() == GuiEvent.Type.MESHREBUILT) 
            {
                // The regex has no metacharacters, so this is an exact match on the simple class
                // name. A subclass with any other simple name takes the non-mesh branch.
                if (event.getDesktop().getModelTreeView().getContext()
                        .getClass().getSimpleName().matches("MeshSequenceImpl")) 
                {
                    meshSelectionEnabled = true;
                    ClearAll(true, true);
                } else {
                    ClearAll(true, false);
                    meshSelectionEnabled = false;
                }
            } // end if (event.getType() == Type.HALTRENDERING || event.getType() == Type.MESHREBUILT)

            // Get selection box dimension
            // and pass the selection filter to the ComAddin

            if (event.getType() == GuiEvent.Type.GEOMSELECTIONDIMENSIONCHANGED) {
                // Values outside 0 to 3 are dropped without updating selectionDimension or
                // notifying the host. For example, a dimension of 2 is stored and sent as "2".
                int selDim = event.getSelectionDimension();
                if (selDim < 0 || selDim > 3)
                    return;
                selectionDimension = selDim;
                BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.CHANGESELECTIONFILTER,
                        String.valueOf(selDim));
            }
        }
    });

    public DomainSelectionListener domainSelectionListener = (new DomainSelectionListener() {

        public void postSelectionChangedHandled() {
        }

        public void domainSelectionChanged(DomainEvent e) 
        {
            // Determine of the origin of the selection change is the Model Tree or the selection box
            // If its the Model Tree then high light all selected mesh domains, if its the
            // selection box then only highlight the difference.
            
            if (!currentNode.equals(getDesktopWindow().getGuiModel().getCurrentNode())) 
            {
                selChangedFromModelTree(e);
                // Update current node info
                currentNode = getDesktopWindow().getGuiModel().getCurrentNode();
            } else {
                selChangedFromSelBox(e);
            }
        }

        public void finalSelectionChangedHandled() {
        }
    });

    public CADMainAxis getMainAxis() {
        return mainAxis;
    }

    @Override
    public IDesktop getActiveDesktop() {
        return this;
    }

    public MphDesktopWindow getDesktopWindow() {
        return desktopWindow;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void hideDialog(String arg0) {
        // The view manager closes the view first, and then the host is told to close its modal
        // dialog of the same name for this window's tag.
        ViewDescriptor view = desktopWindow.getViewManager().findView(arg0);
        desktopWindow.getViewManager().closeView(view);

        BridgeCommands.callDotNet(CallDotNetCmds.CLOSEMODALDIALOG, desktopWindow.getTag(), arg0);

    }

    @Override
    public void hideView(String arg0) {
        ViewDescriptor view = desktopWindow.getViewManager().findView(arg0);
        if (view != null) {
            view.onHide();
        }
    }

    @Override
    public void initialize(DesktopWindow parentDesktopWindow, String title) {
        // The cast means initialize requires an MphDesktopWindow; any other DesktopWindow throws a
        // ClassCastException here.
        this.desktopWindow = (MphDesktopWindow) parentDesktopWindow;
        this.title = title;
        guiHandler = new GuiHandler(this.getDesktopWindow(), hostBackgroud);
        // Other bridge calls in this class use desktopWindow.getTag() and guiHandler, so they rely
        // on this method having completed.
        BridgeCommands.initialize();
    }

    /*
     * Allows color selections in the solid desktop
     */
    public CsColor selectColor(String caption, CsColor initialColor) {
        String result = BridgeCommands.callDotNet(CallDotNetCmds.SELECTCOLOR, String.valueOf(initialColor
                .getRed()), String.valueOf(initialColor.getGreen()),
                String.valueOf(initialColor.getBlue()));
        if (result.length() > 0) {
            try {
                String[] colors = result.split(" ");
                return new CsColor(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]),
                        Integer.parseInt(colors[2]));
            } catch (NumberFormatException e) {
                CsPlugin.log(LogLevel.ERROR, "Error parsing colors in SolidDesktop.selectColor: " + result);
                return null;
            }
        }
        return null;
    }

    @Override
    public void showDialog(String arg0) {
        guiHandler.showDialog(arg0, true);
    }

    @Override
    public void showView(String arg0) {
        guiHandler.showView(arg0);
    }

    public void createOptionalViews() {
        guiHandler.createOptionalViews();
    }

    @Override
    public void appendLogMessage(String message) {
        guiHandler.appendLogMessage(message);
    }

    public void createModelTree() {
        guiHandler.createModelTree();
    }

    /**
     * Each file type adds "description|*.ext1;*.ext2", and the types are joined with "|". For
     * example, the types Text (txt) and CSV (csv) give "Text|*.txt|CSV|*.csv". defaultFile must
     * not be null, and the host's reply is returned unchanged.
     */
    public String selectFile(String title, File defaultFile, int dialogType, FlFileTypes.Type[] fileTypes) {

        // Build the file filter string: description|*.ext1;*.ext2|...
        String filters = "";
        for (FlFileTypes.Type tp : fileTypes) {
            FlFileTypes ft = new FlFileTypes(tp);
            if (filters.length() > 0) {
                filters += "|";
            }
            filters += ft.getDescription();
            String extFilters = "";
            for (String extFilter : ft.getExtensions()) {
                if (extFilters.length() > 0) {
                    extFilters += ";";
                }
                extFilters += "*." + extFilter;
            }
            filters += "|" + extFilters;
        }
        // Here is the client server call.
        String result = BridgeCommands.callDotNet(CallDotNetCmds.SELECTFILE, title,
                defaultFile.getPath(), String.valueOf(dialogType), filters);

        return result;
    }

    protected void startServer(MphDesktopWindow mphDesktopWindow) {
        // Removing the user first prevents a leftover entry from a previous run from clashing with
        // addUser below.
        String username = "$tempuser$";

        clientManager = ClientServerUtil.getClientManager();
        IUserManager userManager = clientManager.getUserManager();
        userManager.removeUser(username);
        SecureRandom random = new SecureRandom();
        // The password is two random doubles written as text and joined. It is encrypted before
        // being stored, and the same encrypted characters are later passed to connectToServer.
        String password = String.valueOf(random.nextDouble()) + String.valueOf(random.nextDouble());
        char[] encPw = SecurityUtil.INSTANCE.encrypt(password.toCharArray());
        userManager.addUser(username, encPw);

        // The path uses backslash separators. Lower-casing with Locale.ENGLISH keeps locale rules,
        // such as the Turkish dotless i, from changing the architecture folder name.
        String zentariaServerCmd = SystemUtil.getCsRoot() + "\\bin\\" + SystemUtil.getArchName().toLowerCase(Locale.ENGLISH) + "\\comsolserver.exe";
        // This port literal must stay equal to the port in connectToServer, or the client will
        // connect somewhere other than the server just started.
        String listenerPort = "2035";

        ProcessBuilder serverProcessBuilder = new ProcessBuilder(zentariaServerCmd,
                "-initcad", "on", "-port", listenerPort);
        // The working directory is the same bin and architecture folder, but it is built from the
        // cs.root system property rather than from SystemUtil.getCsRoot().
        serverProcessBuilder.directory(new File(System.getProperty("cs.root")
                + "\\bin\\" + SystemUtil.getArchName().toLowerCase(Locale.ENGLISH) + ""));

        try {
            serverProcess = serverProcessBuilder.start();
        } catch (IOException e) {
            // The failure goes to the desktop's messages; nothing is connected and no hook is added.
            userManager.removeUser(username);
            mphDesktopWindow.handleException(e);
            return;
        }

        // connectToServer logs a RemoteException and returns normally, so the user is still
        // removed and the hook is still added even when connecting fails.
        connectToServer(mphDesktopWindow, username, new String(encPw));
        
        // The temporary credential only has to exist while connecting, so it is removed straight
        // away.
        userManager.removeUser(username);
        
        // The hook stops the server process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    serverProcess.destroy();
                } catch (Exception ex) {
                    CsPlugin
                            .log(
                                    LogLevel.DEBUG,
                                    "Error while trying to destroy the serverProcess in the shutdown hook. Message:"
                                            + ex.getMessage());
                }
            }

        });

    }

    private void connectToServer(MphDesktopWindow mphDesktopWindow, String username, String password) {
        // Connects the model manager on the local host and ties the session to the window's
        // editing resource set. Failures are logged at INFO level and not rethrown.
        IModelManager modelManager = ModelInternalUtil.getModelManager();
        
        ResourceSet editingResourceSet = (mphDesktopWindow).getEditingDomain().getResourceSet();
        String host = "localhost";
        int port = 2035;
        try {
            modelManager.connect(host,
                        port, username, password, null, editingResourceSet);
        } catch (RemoteException e) {
            CsPlugin.log(LogLevel.INFO, e.getMessage());
        }
    }

    @Override
    public void setRenderMesh(boolean renderMesh) {
        this.mainAxis.setRenderMaskEnabled(renderMesh);
    }

    @Override
    public void reInit() {
        this.mainAxis.registerListeners();
    }

    protected void initCADCanvas() {
        // Uses getDesktopWindow(), so initialize must have run before this method.
        mainAxis = new CADMainAxis(this.getDesktopWindow());
        desktopWindow.setMainAxis(mainAxis);
    }

    public void doPostInit() {
        // Steps run in a fixed order: the material browser opens, then the model library, then
        // either the model named by cs.open or an empty model navigator, then the version log
        // entry and additional startup, and finally the table view.
        desktopWindow.getActionManager().getAction(
                new CsActionInfo("show_material_browser")).triggerAction();
        desktopWindow.getActionManager().getAction(new CsActionInfo("openmodlib"))
                .triggerAction();

        String model = System.getProperty("cs.open");
        if (model != null) {
            FileUtil.open(this.getDesktopWindow(), model);
        } else {
            //Display empty Model Navigator at startup
            showModelNavigator(true);
        }

        appendLogMessage(FlVersion.currentVersion().getFullName());
        CsApplication.getInstance().additionalStartup(null);

        // Table view explicitly opened
        desktopWindow.getActionManager().getAction(new CsActionInfo("show_table_view"))
                .triggerAction();
    }

    public boolean isCADMode() {
        // The mode defaults to "cad" when the property is absent. Any other value, including a
        // change of case, selects non-CAD mode.
        return System.getProperty("cs.emulatormode", "cad").equals("cad");
    }

    protected void showModelNavigator(boolean isSolid) {
        MphDesktopWindow localWnd = this.getDesktopWindow();
        // Takes the first model node and the first geometry sequence, so the model must contain at
        // least one of each.
        if (isCADMode()) {
            Model model = localWnd.getEMFModel();
            model.checkValidOneWindowCad();
            ModelNode mn = (ModelNode) ((Map.Entry) model.modelNode().getModelNodes().get(0)).getValue();
            GeomSequence gs = (GeomSequence) ((Map.Entry) model.geom().getGeoms().get(0)).getValue();
            // Detaching from the old selection model before replacing it keeps the listener from
            // staying attached to a model that is no longer used.
            if (localWnd.getSelectionManager().getSelectionModel() != null) {
                detachSelectionListeners(localWnd.getSelectionManager().getSelectionModel());
                localWnd.getSelectionManager().setGeomSequence(gs);
            }
            int geomId = localWnd.getGuiModel().getGeomMap().getIndex(gs);
            SelectionModel selectionModel = new SelectionModel(geomId, gs.getNEntities());
            localWnd.getSelectionManager().setSelectionModel(selectionModel);
            // If there was no previous model, listenersAttached can still be true. Detaching from
            // the new model clears that flag, so the attach call that follows really registers the
            // listener.
            detachSelectionListeners(selectionModel);
            attachSelectionListeners(selectionModel);
            // When isSolid is false, only the selection model is set up and no navigator is shown.
            if (isSolid) {
                localWnd.showModelNavigator(ModelNavigatorType.PHYSICS, mn, gs);
            }
        } else {
            localWnd.showModelNavigator(ModelNavigatorType.NEWMODEL, null, null);
        }
    }

    /**
     * Does the same selection setup as the CAD branch of showModelNavigator, but first triggers
     * the action for geometry "geom1". It then exports the manifold bodies to a temporary .x_b
     * file and sends that path to the host. In non-CAD mode it does nothing.
     */
    protected void InvokeBidirectionalAndTransferGeom() {
        MphDesktopWindow localWnd = this.getDesktopWindow();
        if (isCADMode()) {
            Model model = localWnd.getEMFModel();
            model.checkValidOneWindowCad();
            TriggerGeomAction triggerGeomAction = new TriggerGeomAction(localWnd, localWnd.getEMFModel().geom("geom1") );
            triggerGeomAction.triggerAction();

            ModelNode mn = (ModelNode) ((Map.Entry) model.modelNode().getModelNodes().get(0)).getValue();
            GeomSequence gs = (GeomSequence) ((Map.Entry) model.geom().getGeoms().get(0)).getValue();
            if (localWnd.getSelectionManager().getSelectionModel() != null) {
                detachSelectionListeners(localWnd.getSelectionManager().getSelectionModel());
                localWnd.getSelectionManager().setGeomSequence(gs);
            }
            int geomId = localWnd.getGuiModel().getGeomMap().getIndex(gs);
            SelectionModel selectionModel = new SelectionModel(geomId, gs.getNEntities());
            localWnd.getSelectionManager().setSelectionModel(selectionModel);
            detachSelectionListeners(selectionModel);
            attachSelectionListeners(selectionModel);
            try {
                // An IOException from creating the temporary file or from the export goes to the
                // window's exception handler, and the transfer is skipped.
                File xfile = SystemUtil.createTempFile(".x_b");
                gs.exportManifoldBodies(xfile.getAbsolutePath());
                desktopWindow.transferGeometryToCad(xfile.getAbsolutePath(), gs.getGeomId());
            } catch (IOException e) {
                desktopWindow.handleException(e);
            }
        }

    }

    protected String startNewAnalysis() {
        desktopWindow.getActionManager().getAction(new CsActionInfo("new")).triggerAction();
        showModelNavigator(false);
        // Add selection listener
        desktopWindow.getGuiEventManager().addListener(selGuiEventListener);
        // Always returns the empty string.
        return "";
    }

    @Override
    public void setBlocked(boolean blocked) {
        guiHandler.setBlocked(blocked);
    }

    public boolean supportsViewCaching() {
        return false;
    }

    @Override
    public boolean showGeometryInCad(long geomID) {
        String geomInScriptMode = BridgeCommands.callDotNet(
                CallDotNetCmds.ISGEOMPRESENTINHOST, desktopWindow.getTag(), String
                        .valueOf(geomID));
        // The reply is compared with "true" ignoring case, so any other reply counts as false.
        return geomInScriptMode.toLowerCase(Locale.ENGLISH).equals("true");
    }

    /**
     * Returns the first geometry's length unit value, converted to float through its decimal text;
     * for example, 0.001 becomes "0.001" and then 0.001f. Any exception, such as a model with no
     * geometries, logs the error and returns 1.
     */
    public float getWorldScale() {
        float scaleValue = 1;
        try {
            String[] geomTags = desktopWindow.getEMFModel().geom().tags();

            double worldScale = desktopWindow.getEMFModel().geom(geomTags[0]).lengthUnitValue();
            try {
                // TODO: Fix this double to float conversion !!
                scaleValue = Float.parseFloat(Double.toString(worldScale));
            } catch (NumberFormatException e) {
                CsPlugin.log(LogLevel.DEBUG,
                        "Exception in scaleWorld() when converting double to float ", e);
                return scaleValue;
            }

            return scaleValue;
        } catch (Exception e) {

            CsPlugin.log(LogLevel.DEBUG, "Exception in scaleWorld()", e);
        }

        return scaleValue;
    }

    /** Another desktop in the host, for a window opened beside this one's. */
    public IDesktop newDesktop() {
        // The new desktop is not initialized; the caller must call initialize before using it.
        return new ComAddinDesktop();
    }

    @Override
    public void transferGeometryToCad(String stepFileName, long geomTag) {
        // The geometry tag is sent as a decimal string, together with the window tag and the file
        // path.
        BridgeCommands.callDotNet(CallDotNetCmds.SENDGEOMTOHOST, desktopWindow
                .getTag(), stepFileName, String.valueOf(geomTag));

        // Attach selection listeners if that has not already been done
        if (!listenersAttached)
            attachSelectionListeners(desktopWindow.getSelectionManager().getSelectionModel());
    }

    

    public SelectionModel getSelectionModel() {
        return desktopWindow.getSelectionManager().getSelectionModel();
    }

    public void attachSelectionListeners(SelectionModel selectModel) {
        // Attach selection listeners if that has not already been done
        if (!listenersAttached && selectModel != null) {
            // Registers the listener on boxes 0 to 3, the same range that is accepted as a
            // selection dimension.
            for (int selectionBox = 0; selectionBox < 4; selectionBox++)
                selectModel.addDomainSelectionListener(domainSelectionListener, selectionBox);
            listenersAttached = true;
        }
    }

    public void detachSelectionListeners(SelectionModel selectModel) {
        // Detach selection listeners.
        if (listenersAttached && selectModel != null) {
            for (int selectionBox = 0; selectionBox < 4; selectionBox++)
                selectModel.removeDomainSelectionListener(domainSelectionListener, selectionBox);
            listenersAttached = false;
        }
    }

    public boolean getMeshSelectionEnabled() {
        return meshSelectionEnabled;
    }

    public void setMeshSelectionEnabled(boolean meshSelectionEnabled) {
        this.meshSelectionEnabled = meshSelectionEnabled;
    }

    public void ClearAll(boolean highlight, boolean selection) {
        SelectionModel selectModel = desktopWindow.getSelectionManager().getSelectionModel();
        // Requires the window's native window to be a ComAddinDesktop, because the listener
        // bookkeeping runs on that object.
        ComAddinDesktop comAddinDesktop = (ComAddinDesktop) desktopWindow.getNativeWindow();

        // Prevent events from causing recursive loop
        comAddinDesktop.detachSelectionListeners(selectModel);

        // Listeners are detached first so that clearSelection does not re-enter
        // domainSelectionChanged and highlight the selection again in the host.
        if (highlight) {
            // Clearing any selected ojects that might be highlighted in the GUI
            BridgeCommands.callDotNet(CallDotNetCmds.HIGHLIGHTSELECTED, getDesktopWindow().getTag(),
                    "");
            selectionHighlighted = false;
        }

        if (selection && selectModel != null)
            for (int i = 0; i <= 3; i++)
                selectModel.clearSelection(i, true);

        // Enable selecltion listeners
        comAddinDesktop.attachSelectionListeners(selectModel);
    }

    /**
     * Intersects the entities selected for the event's domain with the enabled ones; for example,
     * selected [1, 2, 5] and enabled [2, 5, 7] give [2, 5]. retainAll keeps the order of the
     * selected list.
     */
    public void selChangedFromModelTree(DomainEvent e) {
        // Get the integer id (domain id) of the domain.
        int domainId = e.getDomainId();

        // Get seletable domain ids.
        ArrayList<Integer> selectableDomains = new ArrayList<Integer>();
        int[] selectableDomInds = e.getSelection().getSelectedEntities(domainId);
        for (int i = 0; i < selectableDomInds.length; i++)
            selectableDomains.add(new Integer(selectableDomInds[i]));

        // Select enabled (bidirectional or otherwise)
        ArrayList<Integer> selected = new ArrayList<Integer>();
        int[] selectedDomInds = e.getSelection().getEnabledEntities(domainId);
        for (int i = 0; i < selectedDomInds.length; i++)
            selected.add(new Integer(selectedDomInds[i]));

        // Intersection of selectable and selected domains
        selectableDomains.retainAll(selected);

        // Highlight in the GUI
        highlightSelection(selectableDomains, domainId);
    }

    /**
     * Uses the selection-box entities when there are any, and otherwise the selected entities,
     * then keeps only the enabled ones.
     */
    public void selChangedFromSelBox(DomainEvent e) {
        // Get the integer id (domain id) of the domain.
        int domainId = e.getDomainId();

        // Get selection box selection and select enable
        ArrayList<Integer> selected = new ArrayList<Integer>();
        ArrayList<Integer> selectable = new ArrayList<Integer>();

        int[] domInds = e.getSelection().getSelectedEntities(domainId);
        int[] selBoxDomainInds = e.getSelection().getSelectionBoxEntities(domainId);
        int[] selectableInds = e.getSelection().getEnabledEntities(domainId);

        // For example, with an empty box, selected [3, 4] and enabled [4], the result is [4].
        if (selBoxDomainInds.length == 0) {
            for (int i = 0; i < domInds.length; i++)
                selected.add(new Integer(domInds[i]));
        } else {
            for (int i = 0; i < selBoxDomainInds.length; i++)
                selected.add(new Integer(selBoxDomainInds[i]));
        }

        for (int i = 0; i < selectableInds.length; i++)
            selectable.add(new Integer(selectableInds[i]));

        // Intersection of selected and selectable domain ids
        selected.retainAll(selectable);

        // Highlight in the GUI
        highlightSelection(selected, domainId);
    }

    private void highlightSelection(ArrayList<Integer> domainIds, int domainId) {
        // The id list is turned into one string by Utils.intArrToSeperatedString with the
        // separator ":", the value 1 and the domain id.
        BridgeCommands.callDotNet(CallDotNetCmds.HIGHLIGHTSELECTED, getDesktopWindow().getTag(), 
                Utils.intArrToSeperatedString(domainIds, ":", 1, domainId));
        selectionHighlighted = true;
    }

    public String getMenuTags() {
        return Utils.getMenuTags(this.getDesktopWindow());
    }

    public void enableModelTree() {
        guiHandler.enableModelTree();
    }

    public void openModel(String model) {
        BridgeCommands.callDotNet(CallDotNetCmds.OPENLIBRARYMODEL, model);
    }

    public boolean saveChanges() {
        BridgeCommands.callDotNet(CallDotNetCmds.SAVECHANGES);
        // Always returns true, whatever the host does with the command.
        return true;
    }

    protected String loadModel(String filePath) {
        return null;
    }

    public void shutdownServer() {
        // clientManager is set only by startServer, so calling this method before startServer
        // throws a NullPointerException.
        clientManager.disconnect();
        CsPlugin.log(LogLevel.DEBUG, "Disconnecting comsolserver: ");
        System.runFinalization();
    }
    
	public String getExternalResourceString(String resString,
			Boolean forceRefresh, Boolean useParanthesis) {
		
		// Any exception, including unboxing a null Boolean argument, falls back to the key with
		// underscores replaced by spaces; for example, "mesh_size" becomes "mesh size".
		try {
			return BridgeCommands.callDotNet(CallDotNetCmds.GETEXTERNALRESOURCESTRING,desktopWindow.getTag(),resString, Boolean.toString(forceRefresh),Boolean.toString(useParanthesis));
		} catch (Exception e) {
			return resString.replaceAll("_", " ");			
		}
		
	}

}

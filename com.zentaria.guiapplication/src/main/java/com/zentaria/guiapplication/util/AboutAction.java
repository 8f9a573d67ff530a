/*
 * Builds the data for an About dialog and opens it without blocking. The static factory picks the
 * action name and icon file from the requested action size. doPerformAction reads the desktop
 * window's model and fills one AboutInfo with the version, build title, used products, image file,
 * icon, custom text and three text views. It then passes that AboutInfo to a runtime view or an
 * application view, chosen by the platform check. AboutInfo is a plain holder whose helper methods
 * derive the icon, window width and title text from its public fields.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ViewManager;
import com.zentaria.guiapplication.compileruntime.RuntimeAboutView;
import com.zentaria.guiapplication.view.ApplicationAboutView;
import com.zentaria.guimph.actions.GlobalAction;
import com.zentaria.guimph.actions.MphDesktopAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.platform.PlatformInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.BuildInfo;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.CustomTextUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.LinkedHashMap;
import java.util.Map;

public class AboutAction extends MphDesktopAction implements GlobalAction {
	/**
	 * The model's author is compared to this value ignoring case; only a match puts the build name
	 * into the dialog title.
	 */
	private static final String AUTHOR_NAME = "Northwind";
	
	private AboutAction(String name0, String iconName0) {
        super(name0, "About", new CsIcon(iconName0));
    }
	
    /**
     * Only MEDIUM and SMALL are handled, and MEDIUM gets the 32-pixel icon file. Any other size
     * throws IllegalArgumentException, so callers must not pass a larger size.
     */
    public static AboutAction forSize(CsAction.ActionSize size) {
        switch (size) {
            case MEDIUM:
                return new AboutAction("openaboutdialogactionmediumicon", "about_information_32.png");
            case SMALL:
                return new AboutAction("openaboutdialogactionsmallicon", "about_information.png");
            default:
                throw new IllegalArgumentException("Unsupported icon size");
        }
    }
    
    protected void doAction() {}
    
    @Override
    protected void doPerformAction() {
        Model appModel = getDesktopWindow().getModel();
        
        // When the author does not match, the build name is empty and the title is just the build
        // date.
        final String buildName0;
        if (AUTHOR_NAME.equalsIgnoreCase(appModel.author())) {
        	buildName0 = BuildInfo.getBuildName();
        } else {
        	buildName0 = "";
        }
        final String buildDate0 = BuildInfo.getBuildDate();

        AboutInfo info = new AboutInfo();
        info.version = FlVersion.currentProductVersionLongString();
        // Name and date are joined with no separator, so name "N" and date "D" give the title
        // "ND".
        info.title = String.format("%s%s", buildName0, buildDate0);
        
        // Only in the runtime is an HTML paragraph naming the install folder appended to the
        // title.
        if (PlatformInfo.isRuntime()) {
            info.title += getInstallFolderHtml();
        }

        info.usedProducts = appModel.getUsedProducts();

        // Server platforms get a different image file from all other platforms.
        info.licenseFile = PlatformInfo.isServer() ? "about_server.png" : "about_dice.png";

        info.iconName = ApplicationUtil.getMainWindowIcon(appModel);
        PropFeature mainWindow = ApplicationUtil.getMainWindow(appModel);
        // Both settings come from the model's main window feature, and the custom text is passed
        // through CustomTextUtil before it is stored.
        info.showZentariaInfo = mainWindow.getBoolean("aboutshowcomsolinformation");
        String customText = mainWindow.getString("aboutcustomtext");
        info.customText = CustomTextUtil.format(customText);

        final String ACKNOWLEDGEMENTS_TAG = "acknowledgements";
        final String LICENSE_AGREEMENT_TAG = "license";
        final String PATENT_TAG = "patents";

        // All three views share the same icon. Because views is a LinkedHashMap, the insertion
        // order acknowledgements, license, patents is also the order in which it is iterated.
        ViewManager.ViewEntry acknowledgments = new ViewManager.ViewEntry("Acknowledgements", "about.txt", info.iconName);
        info.views.put(ACKNOWLEDGEMENTS_TAG, acknowledgments);
        ViewManager.ViewEntry licenseAgreement = new ViewManager.ViewEntry("License_agreement", getLicenseFileName(), info.iconName);
        info.views.put(LICENSE_AGREEMENT_TAG, licenseAgreement);
        ViewManager.ViewEntry patents = new ViewManager.ViewEntry("Patents", "patents.txt", info.iconName);
        info.views.put(PATENT_TAG, patents);
        
        // The same info goes to a different view class depending on the runtime check, and
        // showDialogAsync is used for both views.
        if (PlatformInfo.isRuntime()) {
            RuntimeAboutView dialog = new RuntimeAboutView(info);
            getDesktopWindow().getViewManager().showDialogAsync(dialog);
        } else {
            ApplicationAboutView dialog = new ApplicationAboutView(info);
            getDesktopWindow().getViewManager().showDialogAsync(dialog);
        }
    }

    /**
     * The folder path is XML-escaped so characters such as '<' or '&' in it do not break the HTML
     * of the title.
     */
    private String getInstallFolderHtml() {
        return "<p>Northwind installation folder: "
                + FlStringUtil.xmlEscape(SystemUtil.getCsRoot(), false)
                + "</p>";
    }
    
    /**
     * The runtime check wins over the application server check. For example, in the runtime the
     * result is "license_runtime_en_US.txt" even on a server.
     */
    private static String getLicenseFileName() {
        String fileName = "license";
        if (PlatformInfo.isRuntime()) {
            return fileName + "_runtime_en_US.txt";
        } else if (SystemUtil.isApplicationServer()) {
            return fileName + "_server_en_US.txt";
        } else {
            return fileName + "_en_US.txt";
        }
    }

    /**
     * Opening the About dialog changes nothing in the model, so no undo entry is made.
     */
    @Override
    public UndoType getUndoType() {
        return UndoType.NONE;
    }

    /**
     * Holder with public mutable fields, filled by doPerformAction before the dialog view is
     * built.
     */
    public static class AboutInfo {
        public String version;
        public String title;
        /**
         * A null or empty iconName falls back to the default small icon.
         */
        public CsIcon getIconOrDefault() {
            if(FlStringUtil.isNullOrEmpty(iconName)) {
                return new CsIcon("zentaria_small.png");
            } else {
                return new CsIcon(iconName);
            }
        }
        public String[] usedProducts;
        public final Map<String, ViewManager.ViewEntry> views = new LinkedHashMap<>(); // acknowledgements, license, patents
        public String licenseFile;
        public String customText;

        public String iconName;
        public boolean showZentariaInfo;

        /**
         * The wide width of 340 is used only when there is custom text and the extra information
         * is hidden; in every other case the width is 180.
         */
        public int getWindowWidth() {
            if (customText != null && !showZentariaInfo) {
                return 340;
            } else {
                return 180;
            }
        }

        /**
         * Custom text goes in front of the title. Null custom text counts as empty, so only the
         * title is shown.
         */
        public String getTitleText() {
            return (customText == null ? "" : customText) + title;
        }
        
    }
}

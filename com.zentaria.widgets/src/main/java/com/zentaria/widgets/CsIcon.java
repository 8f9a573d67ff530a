package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.IconResource;
import com.zentaria.util.interfaces.FileAccessMode;
import com.zentaria.util.methods.DataFileUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.renderer.IconSource;
import com.zentaria.widgets.internal.CsPlugin;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

public class CsIcon implements IconSource {

    public static enum Decoration {
        AFTER_CURRENT((String)null),
        ANALYSIS_CASE_DISABLED("analysis_case_disabled.png"),
        ANALYSIS_CASE_DOF("analysis_case_dof.png"),
        ANALYSIS_CASE_SOLVE_FOR("analysis_case_solve_for.png"),
        COMPUTE("compute_study.png"),
        CONSTRAINT_GROUP("constraint_group_overlay.png"),
        CONTRIBUTES("contributes.png"),
        CURRENT("current.png"),
        CURRENT_NOT_BUILT("current_notbuilt.png"),
        CURRENT_BEFORE("current_before.png"),
        CURRENT_BEFORE_NOT_BUILT("current_before_notbuilt.png"),
        DISABLED((String)null),
        DISABLED_TREE("disable_overlay.png"),
        EDITED("edited.png"),
        ENABLED_TREE("enable_overlay.png"),
        ERROR("fail.png"),
        FALLBACK("fallback_overlay.png"),
        HARMONIC_PERTURBATION("harmonic_perturbation.png"),
        JAVA_LINK("java_link_overlay.png"),
        IMPORTED_LINK("imported_link_overlay.png"),
        LAYERS_MODIFIED("layers_modified.png"),
        LOCAL_LINK("local_link_overlay.png"),
        LOAD_GROUP("load_group_overlay.png"),
        LOCKED("lock.png"),
        NEEDS_REBUILD("needs_rebuild.png"),
        NODEGROUP_DEFINITIONS("node_group_overlay_definitions.png"),
        OVERRIDDEN("overridden.png"),
        OVERRIDES("overrides.png"),
        PHYSICS_DEFAULT("phys_default_overlay.png"),
        SELECTED("selected_overlay.png"),
        SKIP((String)null),
        USE_AS_SOURCE("app_use_as_source_overlay.png"),
        WARNING("warning.png");


        public final String iconFile;

        Decoration(String file) {
            this.iconFile = file;
        }
    }

    /**
     * Defines the placement of the decoration image.
     *
     */
    public static enum DecorationPosition {
        TOP_LEFT(0),
        TOP_RIGHT(1),
        BOTTOM_LEFT(2),
        BOTTOM_RIGHT(3),
        UNDERLAY(4);

        private int pos;

        DecorationPosition(int pos) {
            this.pos = pos;
        }

        public int getIndex() {
            return pos;
        }
    }


    public enum Mask {

        isAbsoluteClient(0x01),
        isPluginIcon(0x02),
        isResourcesIcon(0x08),;

        private int mask;

        Mask(int mask) {
            this.mask = mask;
        }

        public boolean isSet(int flags) {
            // The test is for any overlap between this mask and the flags. The result is cast to
            // byte because the masks fit in the low 8 bits.
            if ((this.mask&flags)>0) {
                return true;
            } else {
                return false;
            }
        }

        public byte setFlag(int flags) {
            return (byte) (flags|this.mask);
        }

        public byte clearFlag(int flags) {
            return (byte) (flags&~this.mask);
        }
    }

    private final String fileName;
    private URL url = null;
    private int cachedHash = -1;
    private List<Decoration> decorations;
    private byte flags = 0x00;

    protected CsIcon() {
        fileName = null;
    }

    /**
     * Creates an icon for the given URL. The URL is resolved to a URI, if the
     * URI is file based the flags are set according to that.
     *
     * @param url the URL of the icon
     */
    public CsIcon(URL url) {
        this.url = url;
        this.fileName = null;
        updateFlags(url);
    }


    private void updateFlags(URL url) {
        flags = 0x00;
        // Only file URLs are classified. For any other protocol, the flags stay 0, and
        // getNDataFile then falls back to getName().
        if ("file".equals(url.getProtocol())) {
            URI uri = getUri();
            // When running from Eclipse, file URLs inside the resources icons or OSGi paths count
            // as resource icons, not as absolute client files.
            if (SystemUtil.isEclipse() && (url.getPath().contains("resources/icons") || url.getPath().contains("org.eclipse.osgi"))) {
                flags = Mask.isResourcesIcon.setFlag(flags);
            } else if (FileManagerUtil.isAbsoluteFile(FileManagerUtil.urlToPath(uri != null ? uri.toString() : url.toString()),
                    FileAccessMode.CLIENT)) {
                flags = Mask.isAbsoluteClient.setFlag(flags);
            }
        }
    }

    /**
     * Creates an icon with the given file name.
     *
     * @param fileName the file name of the icon
     */
    public CsIcon(String fileName) {
        if(fileName == null || fileName.length() == 0) {
            throw new IllegalArgumentException("Icon file name must not be null or empty.");
        }
        this.fileName = fileName;
    }

    /**
     * Returns an informative boolean value if the icons exists.
     * @return true, if the icon exist, otherwise false
     */
    public boolean exists() {
        boolean exists = true;
        try {
            resolveUrl();
        } catch (MissingResourceException mre) {
            exists = false;
        }
        return exists;
    }

    /**
     * Returns the URL (paths are resolved).
     * @return the resolved URL
     */
    public final URL getURL() {
        if(url == null) {
            resolveUrl();
        }
        return url;
    }

    private URI getUri() {
        URI uri = null;
        try {
            uri = getURL().toURI();
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    private final void resolveUrl() {
        // The flags are recomputed on every resolution, so each branch leaves exactly one of the
        // three masks set, or none if URL creation fails.
        flags = 0x00;
        try {
            // Plugin URLs, bare file names and non-absolute paths resolve as bundled resources.
            // Only absolute client paths are turned into file URLs.
            if(fileName == null || fileName.startsWith("plugin://") // exclude plugin URLs
                    || (!fileName.contains("/") && !fileName.contains("\\")) // file name only, not a path
                    || !FileManagerUtil.isAbsoluteFile(fileName, FileAccessMode.CLIENT)) {

                // decode the fileName for non-custom icons
                IconResource iconResource = IconResource.parse(fileName);

                String packageName = "com.zentaria.resources";
                String resourceName;

                // Decide whether it is a plugin icon or a resources icon
                if(PluginUtil.isPluginResource(iconResource)) {
                    flags = Mask.isPluginIcon.setFlag(flags);
                    resourceName = iconResource.getPath();
                    // The leading slash is dropped so that the path is relative to the plugin's
                    // resource root.
                    if(resourceName.startsWith("/"))
                        resourceName = resourceName.substring(1);
                    packageName = iconResource.getPluginId();
                } else {
                    flags = Mask.isResourcesIcon.setFlag(flags); // set to the default flag
                    // A non-plugin name is looked up under icons/ in the com.zentaria.resources
                    // package.
                    resourceName = "icons/"+fileName;
                }

                // Try to look for the icon
                url = PluginUtil.getResourceUrl(packageName, resourceName);
            } else {
                flags = Mask.isAbsoluteClient.setFlag(flags);
                String path = fileName;
                url = new URL(FileManagerUtil.pathToUrl(path));
            }

        } catch(MalformedURLException e) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Illegal icon filename '"+ fileName +"'.", e);
        }
    }

    /**
     * Returns the path to this icon after ensuring that the icon file was
     * unpacked and it can thus be accessed with a regular file operation.
     *
     * @return the absolute path of the icon file
     */
    public String getUnpackedIcon() {
        URL iconUrl = getURL();

        if(Mask.isAbsoluteClient.isSet(flags)) {
            return FileManagerUtil.getFile(FileManagerUtil.urlToPath(iconUrl.toString()),
                    FileAccessMode.CLIENT, false).getAbsolutePath();
        } else {
            // icons are unpacked to the settings directory; each node uses its own folder, and a
            // plugin icon goes under its plugin id without the plugin:// scheme
            String node = SystemUtil.getNodeNumber() > 0 ? Integer.toString(SystemUtil.getNodeNumber()) + File.separator : "";
            final File target = new File(SystemUtil.getSettingsDirName()+File.separator+"icons"+File.separator+node+getName().replace("plugin://", ""));

            // An icon that is already unpacked is reused and never refreshed. A failed copy is
            // only logged, and the path is still returned.
            if(!target.exists()) {
                // The caller's write permission is checked before the copy is run with the
                // privileges of this code.
                CsPermission.checkPermission(CsPermission.FILE_WRITE);
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        try {
                            FlFileUtil.copy(iconUrl, target);
                        } catch(IOException e) {
                            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Could not unpack icon '"+fileName+"'.", e);
                        }
                        return null;
                    }
                });
            }

            return target.getAbsolutePath();
        }
    }

    /**
     * Returns the filename of this icon file without the path.
     *
     * @return the icon name
     */
    public String getName() {
        if(fileName != null) {
            return fileName;
        } else {
            URI uri = getUri();
            return uri != null ? IconResource.parse(uri.toString()).getFileName() : "";
        }
    }

    /**
     * Sequence of subsequently calling this method then determines the order
     * of drawing the decorations over the main icon.
     *
     * @param dec decoration must be one of the constants of Decoration
     * @return the CsIcon itself
     */
    public CsIcon addDecoration(Decoration dec) {
        if(decorations == null) {
            decorations = new ArrayList<Decoration>();
        }
        // Adding a decoration that is already present does nothing, so each decoration appears at
        // most once. Later additions are drawn over earlier ones.
        if(!decorations.contains(dec)) {
            decorations.add(dec);
            // Changing the decorations invalidates the cached hash.
            cachedHash = -1;
        }
        return this;
    }

    /**
     * Returns iff this CsIcon has the given decoration.
     * @param dec the decoration to check for.
     * @return true iff the given decoration is set for this CsIcon.
     */
    public boolean hasDecoration(Decoration dec) {
        return decorations != null && decorations.contains(dec);
    }

    /**
     * Adds a decoration to the icon at the given position. This method can
     * further be used to overlay the existing decorations.
     *
     * @param pos is the position of the decoration.
     * @param dec decoration must be one of the constants of Decoration.
     * @return the CsIcon itself
     */
    public CsIcon addDecoration(DecorationPosition pos, Decoration dec) {
        if(decorations == null) {
            decorations = new ArrayList<Decoration>();
        }
        if(!decorations.contains(dec)) {
            // ensure that this list is also big enough even if any previous
            // slots are missing - so they are filled with the SKIP decoration
            for(int i = decorations.size(); i <= pos.getIndex(); i++) {
                decorations.add(Decoration.SKIP);
            }

            // Whatever decoration already sits in that slot is replaced, but only if dec is not
            // already somewhere in the list.
            decorations.set(pos.getIndex(), dec);
            cachedHash = -1;
        }
        return this;
    }

    public Decoration[] getDecorations() {
        if (decorations==null) {
            return new Decoration[0];
        }
        return decorations.toArray(new Decoration[decorations.size()]);
    }

    /**
     * Returns the data file reference of the icon.
     * @return the data file reference
     */
    public synchronized String getNDataFile() {
        URL iconUrl = getURL();

        if(Mask.isPluginIcon.isSet(flags)) {
            return DataFileUtil.getDataFile(iconUrl);
        } else if (Mask.isAbsoluteClient.isSet(flags)) {
            // A resource icon run from Eclipse should have been flagged as a resource by
            // updateFlags, so reaching this branch is treated as an illegal state.
            if (SystemUtil.isEclipse() && (iconUrl.getPath().contains("resources/icons") || iconUrl.getPath().contains("org.eclipse.osgi"))) {
                throw new IllegalStateException("When running from Eclipse, paths for icons with the plugin path '" + iconUrl.getPath() + "' should not be treated as absolute.");
            }
            return FileManagerUtil.urlToPath(iconUrl.toString());
        }
        return getName();
    }

    @Override
    public int hashCode() {
        // -1 marks an unset cache. A real hash of -1 is simply recomputed on every call. Each
        // decoration is combined with XOR, so order does not affect the hash, while equals does
        // compare order.
        if(cachedHash == -1) {
            cachedHash = java.util.Objects.hashCode(getURL());
            if(decorations != null) {
                for(Decoration d : decorations) {
                    cachedHash ^= d.hashCode();
                }
            }
        }
        return cachedHash;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof CsIcon)) {
            return false;
        } else {
            CsIcon otherIcon = (CsIcon)other;
            // File names are compared only when both icons have one. Otherwise the resolved URLs
            // decide.
            if(fileName != null && otherIcon.fileName != null && !fileName.equals(otherIcon.fileName))
                return false;
            // an icon whose file is not found has no URL
            if(!java.util.Objects.equals(getURL(), otherIcon.getURL()))
                return false;
            // A null list and an empty decoration list count as different here.
            if((decorations == null) ^ (otherIcon.decorations == null))
                return false;
            if(decorations != null && !decorations.equals(otherIcon.decorations))
                return false;
            return true;
        }
    }

    public static boolean sameIcon(CsIcon icon1, CsIcon icon2) {
        // Two null icons are treated as the same icon, but a null icon and a non-null one are not.
        if((icon1 == null) ^ (icon2 == null))
            return false;
        if(icon1 == null)
            return true;
        return icon1.equals(icon2);
    }

    @Override
    public String toString() {
        return getURL().toString();
    }
}

package com.zentaria.nativeutil.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;

/**
 * The user's preferences: named string (or string array) values, kept in a properties file in
 * the user's home folder and read back on start.
 */
public final class Preferences {

	/** What the model tree shows for each node. */
	public enum TreeLabelType {
		NAME, NAME_IDENTIFIER, NAME_TAG, TYPE_IDENTIFIER
	}

	private static Preferences instance;
	private static Preferences defaultPreferences;
	private static Preferences localPreferences;

	/**
	 * The values that preferences have until the user sets them (the font size as the snapshots' default, the font family the
	 * built-in one); a preference that the program reads with no default of its own has one here, off or empty where it
	 * names no choice.
	 */
	private static final Map<String, String> DEFAULTS = Map.ofEntries(Map.entry("graphics.font.size", "9"),
			Map.entry("graphics.font.family", "default"), Map.entry("general.custom.resetdesktop", "off"),
			Map.entry("general.precision.output", "5"), Map.entry("results.table.precision", "5"),
			Map.entry("results.report.directory", ""),
			// the rows a table keeps, as a table feature's own buffer size (tablebuffersize)
			Map.entry("results.table.buffersize", "10000"),
			// the spaces a tab puts into a method's code
			Map.entry("methodeditor.settings.tabwidth", "4"),
			// where the file choosers start, and the user that models name as their author
			Map.entry("file.defaultlocations.all", System.getProperty("user.home")),
			Map.entry("general.username.name", System.getProperty("user.name")),
			Map.entry("results.autoplot.disablealways", "off"), Map.entry("geometry.geomrep.autoswitch", "off"),
			Map.entry("geometry.geomrep.default", ""), Map.entry("geometry.geomrep.open", ""),
			Map.entry("tempfiles.saving.optimize", ""), Map.entry("formeditor.layout.layoutmode", ""),
			Map.entry("results.report.reportstyle", ""), Map.entry("results.report.company", ""),
			Map.entry("results.report.usertemplatesdirectory", ""), Map.entry("graphics.animation.avicodec", ""),
			Map.entry("cluster.settings.clustertype", ""), Map.entry("updates.models.destinations", ""));

	private final PropertySet propSet = new PropertySet("preferences", "Preferences") {
		@Override
		public Property getFromAllProperty(String name) {
			Property p = super.getFromAllProperty(name);
			if (p == null) {
				p = new PreferenceParameter(name, name, false);
				registerProp(p);
			}
			return p;
		}
	};
	private final List<PreferenceCategory> categories = new ArrayList<PreferenceCategory>();
	private final Map<String, PreferenceCategory> categoriesByName = new HashMap<String, PreferenceCategory>();
	private final Map<String, PreferenceGroup> sectionsByName = new HashMap<String, PreferenceGroup>();
	private final PreferenceChangeManager changeManager = new PreferenceChangeManager();
	private final File file;

	/** @param file the file the preferences are kept in, or null for a set kept only in memory */
	private Preferences(File file) {
		this.file = file;
		loadPreferences();
	}

	public static synchronized Preferences getInstance() {
		if (instance == null)
			instance = new Preferences(new File(System.getProperty("user.home"), ".zentaria" + File.separator + "preferences.properties"));
		return instance;
	}

	/** The set of the preferences' default values, kept in memory. */
	public static synchronized Preferences getDefaultPreferences() {
		if (defaultPreferences == null)
			defaultPreferences = new Preferences(null);
		return defaultPreferences;
	}

	/** The set of the preferences of this computer only, kept in memory. */
	public static synchronized Preferences getLocalPreferences() {
		if (localPreferences == null)
			localPreferences = new Preferences(null);
		return localPreferences;
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public List<PreferenceCategory> getCategories() {
		return categories;
	}

	public PreferenceChangeManager getPreferenceChangeManager() {
		return changeManager;
	}

	/** Adds a category of the given name, titled with the label. */
	public void addCategory(String name, String label) {
		PreferenceCategory category = new PreferenceCategory(label);
		categories.add(category);
		categoriesByName.put(name, category);
	}

	/** Adds a section of the given name, titled with the label, to the category of that name. */
	public void addSection(String categoryName, String name, String label) {
		PreferenceCategory category = categoriesByName.get(categoryName);
		if (category == null)
			throw new FlException("Unknown_preference_category#" + categoryName);
		PreferenceGroup section = new PreferenceGroup(label);
		category.add(section);
		sectionsByName.put(name, section);
	}

	/**
	 * Makes the property the holder of the preference of its name, listed in the section whose name
	 * its description holds (hidden there unless visible). A value already stored under the name is
	 * kept unless override; the listener, when given, is told of the preference's changes.
	 */
	public void registerPreference(Property property, boolean visible, boolean override, PreferenceChangeListener listener) {
		String name = property.getName();
		if (!override && has(name))
			property.set(propSet.getFromAllProperty(name).getStringArray());
		propSet.registerProp(property);
		PreferenceGroup section = sectionsByName.get(property.getDescription());
		if (section != null)
			section.add(new PreferenceParameter(name, property.getDescription(), !visible));
		if (listener != null)
			changeManager.addListener(name, listener);
	}

	/** Hides the preference of the given name in the lists of the current, default and local sets. */
	public static void hidePreference(String name) {
		for (Preferences preferences : new Preferences[] { getInstance(), getDefaultPreferences(), getLocalPreferences() })
			for (PreferenceCategory category : preferences.categories)
				for (PreferenceGroup group : category.getGroups())
					for (PreferenceParameter parameter : group.getParameters())
						if (parameter.getName().equals(name))
							parameter.setHidden(true);
	}

	private boolean has(String name) {
		return propSet.getProperty(name) != null;
	}

	/**
	 * The value of a preference, or its default when it is not set; a preference that has neither is unknown
	 * (FlException), which the callers that have a default of their own take as that default.
	 */
	public String getPreference(String name) {
		String v = find(name);
		if (v == null)
			throw new FlException("Unknown_preference#" + name);
		return v;
	}

	/** The value of a preference, its default when it is not set, or null when it has none. */
	private String find(String name) {
		return has(name) ? propSet.getFromAllProperty(name).getString() : DEFAULTS.get(name);
	}

	public String[] getStringArrayPreference(String name) {
		return has(name) ? propSet.getFromAllProperty(name).getStringArray() : new String[0];
	}

	public boolean getBooleanPreference(String name) {
		String v = find(name);
		return "on".equals(v) || "true".equals(v);
	}

	public int getIntegerPreference(String name) {
		String v = find(name);
		if (v == null)
			throw new FlException("Preference_not_set#" + name);
		return Integer.parseInt(v.trim());
	}

	public void setPreference(String name, String value) {
		setPreference(name, new String[] { value });
	}

	public void setPreference(String name, String[] value) {
		propSet.getFromAllProperty(name).set(value);
		changeManager.fireChanged(name, value.length == 0 ? "" : value[0]);
	}

	public void setBooleanPreference(String name, boolean value) {
		setPreference(name, value ? "on" : "off");
	}

	/** The name of the preference holding the root folder of a library. */
	public String getLibPreference(String library) {
		return "library." + library + ".root";
	}

	public String getLibraryRoot(String library) {
		return find(getLibPreference(library));
	}

	public String[] getUserLibraryPaths(String name) {
		return getStringArrayPreference(name);
	}

	public int getFontSize() {
		return getIntegerPreference("graphics.font.size");
	}

	public static TreeLabelType getLabelType() {
		String v = getInstance().find("modelbuilder.buildertree.labeltype");
		return v == null ? TreeLabelType.NAME : TreeLabelType.valueOf(v);
	}

	public static RenderLevel getRenderLevel() {
		String v = getInstance().find("graphics.rendering.renderlevel");
		return v == null ? RenderLevel.DEFAULT : RenderLevel.valueOf(v);
	}

	/** Reads the preferences file, if there is one; each value is stored one element a line, an empty array as an empty value. */
	public void loadPreferences() {
		if (file == null || !file.isFile())
			return;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			throw new FlException(e);
		}
		for (Map.Entry<Object, Object> e : p.entrySet())
			propSet.getFromAllProperty((String) e.getKey()).set(((String) e.getValue()).isEmpty() ? new String[0] : ((String) e.getValue()).split("\n", -1));
	}

	public void savePreferences() {
		Properties p = new Properties();
		for (Property prop : propSet.getAllProperties())
			p.setProperty(prop.getName(), String.join("\n", prop.getStringArray()));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		} catch (IOException e) {
			throw new FlException(e);
		}
	}
}

/*
 * Supplies design-level behaviour. It builds the design's property set: a localization type and
 * tag, plus, for designs that sit in a plugin, a read-only table of the files that link to this
 * design. The table rows come from linkSourceRows, which is called once when the property set is
 * built and again on every read through ExternalLinkHandler. Each row holds a source, an in-memory
 * flag and a validity icon, and a single placeholder row replaces the table while link info is
 * being quick-read. The class also caches a class loader built from operation byte codes, queues
 * linking files for upward searches, and compares designs by their resource settings and selected
 * children.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.dbimodel.design.DesignEntityList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.QuickReadUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.compile.ByteCodeClassLoader;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.xml.sax.helpers.AttributesImpl;

public class DesignMethod extends ModelMethod {

	/**
	 * One-row placeholders shaped like a link table row: a label, an "off" in-memory flag and an
	 * icon name.
	 */
	private static final String[][] linkUpdateRow = { 
			{ FlLocale.getString("Link_information_is_updating"), "off", "refresh.png" } };
	private static final String[][] noArchiveRow = { 
			{ FlLocale.getString("No_builder_archives_in_Physics_builder_manager"), "off", "refresh.png" } };

	/**
	 * Backs the external links table. Rows are rebuilt from the stored design, location and plugin
	 * name on each read, and table actions are ignored.
	 */
	private static class ExternalLinkHandler extends AbstractModelEntityGetSetHandler {

		private final Design design;
		private final ModelFileLocation uri;
		private final String pluginPath;

		public ExternalLinkHandler(Design d, ModelFileLocation uri, String pluginPath) {
			super(d);
			this.design = d;
			this.uri = uri;
			this.pluginPath = pluginPath;
		}

		@Override
		public void performAction(String s, int i) {
			// No op
		}

		@Override
		public String[][] getStringMatrix() {
			return linkSourceRows(design, uri, pluginPath);
		}

	}

	/**
	 * Built on the first call to getClassLoader and then reused by every later call on this
	 * object.
	 */
	private ClassLoader classLoader;

	public DesignMethod(PrimitiveModelEntity primitivemodelentity) {
		super(primitivemodelentity);
	}

	public Design getDesign() {
		return (Design) getEntity();
	}
	
	@Override
	public void postSavePointDispose(SolverSequence solverSequence, IModel imodel, boolean inSolver) {
		super.postSavePointDispose(solverSequence, imodel, inSolver);
		Design design = (Design) imodel;
		// Once a save point is disposed, the design's migration list is cleared.
		design.migration().clear();
	}
	
	@Override
	public void createLightSavePointModel(Model model, String saveId,
			GeomManager geomManager) {
		
	}
	
	/** A design's localization tag defaults to its own tag. */
	private String defaultResourceTag() {
		return getMe().tag();
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		ModelEntityPropSet propSet = new ModelEntityPropSet(getMe(), "design", "Physics_Builder", true);
		List<String> propnames = new ArrayList<String>();
		// The resource type defaults to Unique. The same tag property is attached to both the
		// Unique and Optimize choices, so it appears under either of them.
		ConditionalChoiceProp conditionalchoiceprop = new ConditionalChoiceProp("resourceType", "Localization_tag",
				IDesignOperation.ResourceGeneration.Unique.getValue(), 
				IDesignOperation.ResourceGeneration.getValues(), IDesignOperation.ResourceGeneration.getDescriptions());
		propSet.registerEntityProp(conditionalchoiceprop, "resourceType", "getResourceType", "setResourceType");
		propnames.add(conditionalchoiceprop.getName());
		
		// The tag's initial value is the design's own tag.
		StringProp stringProp = new StringProp("resourceTag", "Localization_tag", defaultResourceTag());
		conditionalchoiceprop.registerProp(IDesignOperation.ResourceGeneration.Unique.getValue(), stringProp);
		conditionalchoiceprop.registerProp(IDesignOperation.ResourceGeneration.Optimize.getValue(), stringProp);
		propSet.registerEntityProp(stringProp, "resourceTag", "getResourceTag", "setResourceTag");
		
		// Sources of external resource links
		{
			ModelFileLocation url = BuilderUtil.getURI(getDesign());
			String pluginName = PluginUtil.getPluginName(url, BuilderUtil.srcFolders);
			// The links table is added only when the design's location resolves to a plugin name.
			// Otherwise the group holds just the resource type property.
			if(pluginName != null) {				
				String[][] linkRows = linkSourceRows(getDesign(), url, pluginName);
				Property extelinks = new StringMatrixProp("externalLinks", "#Sources of external resource links", linkRows);
				final PropAnnotationInfo.TableInfo propanntableinfo = new PropAnnotationInfo.TableInfo(
						new String[] { "Source_of_external_resource_link", "In_memory", "Valid" });
				// The table has three columns and none can be edited. The second column is a check
				// box showing the "on"/"off" in-memory flag, and the third shows icon names.
				propanntableinfo.setEditableColumns(new boolean[] { false, false, false }).setColumnWidths(new int[] {100,50,50})
				.setVisibleRowCount(-1).setIconColumns(new boolean[] { false, false, true });
				propanntableinfo.setCheckBoxColumns(new boolean[] { false, true, false });
				// The open and update actions are offered only when the design's location is
				// local.
				if (url.isLocal()) {
					propanntableinfo.addAction("design_open_external_source");
					propanntableinfo.addAction("builder_update_all_external_resources_action");
				}				
				extelinks.annotate().setTableInfo(propanntableinfo);
				extelinks.annotate().setDescriptionInfo(new PropAnnotationInfo.PropDescriptionInfo() {

					@Override
					public String[][] getStringMatrix(PropArgs proparg) {
						// The description is worked out each time it is shown. While
						// quick-reading, a different placeholder is shown depending on whether any
						// builder archives exist.
						if (BuilderAreaManager.getInstance().isQuickReadingLinkInfo()) {
							if (BuilderAreaManager.getInstance().getBuilderArchives().length == 0) {
								return noArchiveRow;
							} else {
								return linkUpdateRow;
							}
						} else {
							String[][] linkData = proparg.getStringMatrix();
							// Rows whose link points into this same plugin have their first column
							// replaced with a local path; the rows are read from the incoming matrix.
							for (int i = 0; i < linkData.length; i++) {
								ModelFileLocation modelUri = ModelFileLocation.parse( linkData[i][0]);
								String linkPluginName = PluginUtil.getPluginName(modelUri, new String[] {});
								if (linkPluginName != null && linkPluginName.equals(pluginName)) {
									String localPath = BuilderUtil.createLocalLink(modelUri.getPath(), false);
									linkData[i][0] = localPath;
								}
							}
							return linkData;
						}
					}

					@Override
					public String[] getStringArray(PropArgs proparg) {
						// Only the matrix form of the description is supported.
						throw new UnsupportedOperationException();
					}
				});
				// Registered with a handler rather than a getter/setter pair, so the rows are
				// recomputed whenever the property is read.
				propSet.registerEntityProp(extelinks, "externalResourceLinks", new ExternalLinkHandler(getDesign(), url, pluginName));
				propnames.add(extelinks.getName());
			}
		}
		propSet.registerPropertyGroup("design_section", "Physics_Builder",
				propnames.toArray(new String[0]), true);
		return propSet;
	}
	
	private static String[][] linkSourceRows(Design design,ModelFileLocation uri, String pluginPath) {
		// Link sources are fetched before the quick-reading check, but during quick reading only
		// the placeholder row is returned.
		List<String> uris = BuilderAreaManager.getInstance().getLinkSources(uri);
		if (BuilderAreaManager.getInstance().isQuickReadingLinkInfo()) {
			return linkUpdateRow ;
		} else {
			// Two lists with the same indexes as uris: the parsed locations and their plugin-URI
			// strings.
			List<ModelFileLocation> localUriUrls = new ArrayList<ModelFileLocation>(uris.size());
			List<String> modelUriStrings = new ArrayList<String>(uris.size());
			for (String linkPath : uris) {
				ModelFileLocation modelUri = ModelFileLocation.parse(linkPath);
				localUriUrls.add(modelUri);
				modelUriStrings.add(BuilderUtil.convertUriToPluginURI(modelUri));
			}
			String linkRows[][] = new String[modelUriStrings.size()][3];
			for (int i = 0; i < linkRows.length; i++) {
				if (modelUriStrings.get(i) != null && modelUriStrings.get(i).startsWith("plugin://")) {
					linkRows[i][0] = modelUriStrings.get(i);
					ModelFileLocation modelUri = ModelFileLocation.parse(linkRows[i][0]);
					String pluginName = PluginUtil.getPluginName(modelUri, new String[] {});
					List<String> importedUrls = null;
					// Imported urls are read quickly from the linking file according to its file
					// type. Encrypted files and unknown types contribute none.
					switch (BuilderUtil.getBuilderFileType(localUriUrls.get(i))) {
					case EMF:
						importedUrls = BuilderUtil.quickReadAttribute(localUriUrls.get(i), new QuickReadUtil.ImportedUrlQuickReadEmf());
						break;
					case EncryptedEMF:
						importedUrls = Collections.emptyList();
						break;
					case Db:
						importedUrls = BuilderUtil.quickReadAttribute(localUriUrls.get(i), new QuickReadUtil.ImportedUrlQuickReadDb());
						break;
					case EncryptedDb:
						importedUrls = Collections.emptyList();
						break;
					default:
						importedUrls = Collections.emptyList();
						break;
					}
					Design development = BuilderAreaManager.getInstance().getImportedDevelopmentFile(localUriUrls.get(i).toString());
					List<String> allImportedUrls = new ArrayList<String>();
					// Entries below this index were read from the file. Any entries after it come
					// from the include list of the loaded plugin design, and the split decides
					// which icon a match gets.
					int isImportedIconLimit = importedUrls.size();
					allImportedUrls.addAll(importedUrls);
					// When the linking file is not open in memory, its flag is "off". If its
					// plugin is installed, that plugin's design is loaded and its includes are
					// added to the candidates.
					if (development == null) {
						linkRows[i][1] = "off";
						if (com.zentaria.util.application.PluginRegistry.isInstalled(pluginName)) {
							String localUri = BuilderUtil.createLocalLink(modelUri.getPath(), false);
							Design modelFile = (Design) com.zentaria.util.application.PluginRegistry.getPlugin(pluginName)
									.getBuilder(localUri);
							if (modelFile != null) {
								for (PropFeature input : modelFile.include())
									allImportedUrls.add(input.getString("url").trim());
							}else {
								linkRows[i][2] = "error.png";
							}
						}
					} else {
						linkRows[i][1] = "on";
					}
					// The link is valid when the linking file imports this design
					String uriPlugin = BuilderUtil.convertUriToPluginURI(uri);
					// For example, with two urls read from the file and one added from includes, a
					// match at j=2 gives analysis_case_solve.png. A match at j=0 or j=1 gives
					// check.png, and no match gives warning_problem.png. A candidate matches when
					// it equals this design's plugin URI or its location.
					int j = 0;
					for (j = 0; j < allImportedUrls.size(); j++) {
						ModelFileLocation importedUrl = BuilderUtil.getRelativeURIFromPlugin(allImportedUrls.get(j), localUriUrls.get(i));
						if(PluginUtil.isPluginUri(importedUrl) && importedUrl.toString().equals(uriPlugin)) {
							linkRows[i][2] = j < isImportedIconLimit ? "check.png" : "analysis_case_solve.png";
							break;
						}					
						if (uri.equals(importedUrl)) {
							linkRows[i][2] = j < isImportedIconLimit ? "check.png" : "analysis_case_solve.png";
							break;
						}
					}
					if (j == allImportedUrls.size()) {
						linkRows[i][2] = "warning_problem.png";
					}
				} else {
					linkRows[i] = new String[] { FlLocale.getString("Invalid_reference_X#" + modelUriStrings.get(i)), "off", "error.png" };
				}
			}
			return linkRows;
		}
	}

	/**
	 * The loader is built once and cached, so asUtil only applies to the first call; the
	 * security check applies to every call.
	 */
	public ClassLoader getClassLoader(boolean asUtil) {
		// With asUtil true, the preference check is skipped. Otherwise
		// "security.zentaria.allowmethods" must be enabled or an FlException is thrown.
		if(!asUtil && !Preferences.getInstance().getBooleanPreference("security.zentaria.allowmethods")) {
			throw new FlException("Methods_are_disabled_in_security_preferences");
		}
		if (classLoader == null) {
			Map<String, byte[]> byteCodes = new HashMap<>();
			Design design = getDesign();

			// Byte codes are collected only from physics-maker features that are active and whose
			// operation is an IDesignOperation.
			for (PropFeature entity : design.physicsMaker()) {
				if(entity.isActive() && entity.getOperation() instanceof IDesignOperation) {
					((IDesignOperation) entity.getOperation()).getByteCodes(byteCodes, entity);
				}
			}			
			URL extraUrl;
			try {
				// A jar in the plugins folder under the root directory is added to the loader's
				// URLs. The loader's parent is the loader of the design's own class.
				String pluginsDir = new File(SystemUtil.getCsRoot(), "plugins").getAbsolutePath();
				extraUrl = new File(pluginsDir,"com.zentaria.api_1.0.0.jar").toURI().toURL();  
			} catch (MalformedURLException e) {
				throw new FlException("Internal_virtual_machine_error", e);
			}
			this.classLoader = new ByteCodeClassLoader(byteCodes, new URL[] {extraUrl }, getDesign().getClass().getClassLoader(), asUtil); 
		}
		return this.classLoader;
	}

	@Override
	protected String currentUserName() {
		// The JVM's "user.name" property takes priority, and the preference is used only when that
		// property is absent.
		return System.getProperty("user.name", Preferences.getInstance().getPreference("general.username.name"));
	}

	@Override
	public void search(IModelSearch imodelsearch) {
		super.search(imodelsearch);
		ModelFileLocation uri = BuilderUtil.getURI(getDesign());
		List<String> uris = BuilderAreaManager.getInstance().getLinkSources(uri);
		for (String linkSource : uris) {
			ModelFileLocation linkedUrl = ModelFileLocation.parse(linkSource);
			// Each linking file is converted to a file location relative to this design and queued
			// under "upQueue". Sources that cannot be converted are skipped.
			linkedUrl = BuilderUtil.convertUriToFileUri(linkedUrl, uri);
			if(linkedUrl == null)
				continue;
			imodelsearch.addSearchProperty("upQueue", FileManagerUtil.uriToPath(linkedUrl.toString()));
		}
	}
		
	@Override
	public void reinitFonts(boolean doNotDestroy) {

	}
	
	@Override
	protected boolean compareAttributes2(ModelEntity entity,
			AttributesImpl attributeimpl, AttributesImpl attributeimpl1,
			AttributesImpl attributeimpl2) {
		boolean hasChanged = super.compareAttributes2(entity, attributeimpl,
				attributeimpl1, attributeimpl2);
		
		Design d1 = getDesign();
		// When the interfaces differ, only the superclass result is returned. Otherwise the
		// resource type and tag changes are OR-ed into it.
		if (hasDifferentInterface(entity))
			return hasChanged;
		Design d2 = (Design) entity;
		
		hasChanged |= compareStringAttribute("resourceType", d1.getResourceType(), d2.getResourceType(), attributeimpl,
				attributeimpl1, attributeimpl2);
		hasChanged |= compareStringAttribute("resourceTag", d1.getResourceTag(), d2.getResourceTag(), attributeimpl,
				attributeimpl1, attributeimpl2);
		
		return hasChanged;
	}

	@Override
	protected Map<String, ModelEntity> collectComparableChildren(ModelEntity entity) {
		// Children that are included in comparison and are one of the four listed kinds are kept,
		// keyed by tag in the order they are met. When two share a tag, the later one wins.
		return entity.allChildren(true).stream()
				.filter(l -> l.includeInComparison())
				.filter(l -> 
				(l instanceof DesignEntityList)
				|| (l instanceof DesignEntity) 
				|| (l instanceof Results)
				|| (l instanceof NodeGroupList)
				)
				.map(s -> (ModelEntity)s)
				.collect(Collectors.toMap(ModelEntity::tag, Function.identity(), (s,s2) -> s2, LinkedHashMap::new));
	}
}

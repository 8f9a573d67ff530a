package com.zentaria.post;

import com.zentaria.core.block.BlockBase;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.events.StyleDataUpdateHandler;
import com.zentaria.post.events.PostBlockUpdateHandler;
import com.zentaria.util.classes.FlHashMap;

/**
 * Base class for post-processing blocks. Subclasses supply per-series style maps and property
 * names; the defaults are empty, so no handlers are registered and nothing is annotated.
 */
public abstract class PostBlock extends BlockBase
{
	public static enum BlockType {
		ParticleMotion,
		Player,
		PlotGroupInteractive,
		PlotInteractive,
		Selection,
		Standard,
		TableDisplay;		
	};
	
	protected BlockType blockType = BlockType.Standard;	

	/**
	 * Configuration data for <code>getStyleMap()</code>.
	 */
	public static class RenderOptions {
		/** The current series index to render. */
		public final int index;
		/**
		 * Unlike index, these flags carry no documented meaning beyond their constructor
		 * parameters.
		 */
		public final boolean showAll;
		public final boolean showStyle;
		public final boolean showLegend;
		public boolean initialized = false;
		
		/**
		 * Constructs a new <code>RenderOptions</code> object with the given 
		 * configuration.
		 * 
		 * @param index the current series index to render
		 * @param showAll show all
		 * @param ss show style
		 * @param sl show legend
		 */
		public RenderOptions(int index, boolean showAll, boolean ss, boolean sl) {
			this.index = index;
			this.showAll = showAll;
			this.showStyle = ss;
			this.showLegend = sl;		
		}
		public void markInitialized(){
			initialized = true;
		}
	}

	/**
	 * The default returns no names, so registerEventHandlers adds no PostBlockUpdateHandler unless
	 * a subclass overrides this.
	 */
	protected String[] getPropertyNames(int series) {
		return new String[0];
	}

	public BlockType getBlockType() {
		return blockType;
	}

	public boolean isSelection(){
		if (blockType == BlockType.Selection){
			return true;
		}
		return false;
	}
	
	public PostBlock(String tag, String id){
		super(tag, id);	
	}

	/**
	 * Ensure that the per-series style properties are marked for file save.
	 *
	 * @param feat The feature containing the post block.
	 */
	public void annotateProperties(PropFeature feat) {
		// The operation must be a PostOperation, or the cast on the next line throws
		// ClassCastException.
		PropertySet properties = feat.getOperation().getPropSet();
		int seriesCount = ((PostOperation)feat.getOperation()).getSeries().length;

		RenderOptions ro;
		
		for (int i=0; i<seriesCount; i++) {
			// Annotate per-series style references.

			ro = new RenderOptions(i, true, false, false);
			// Unlike in registerEventHandlers, the options are marked initialized here before
			// getStyleMap reads them.
			ro.markInitialized();
			
			FlHashMap<String, StyleData> propertyStyleMap = getStyleMap(feat, ro);

			for (int j=0; j<propertyStyleMap.size(); j++) {
				// Every style-map key must name a property in the set; otherwise
				// getFromAllProperty is dereferenced directly with no check.
				properties.getFromAllProperty(propertyStyleMap.keyAt(j)).annotate().markForSave();
			}

		}


	}


	// Event binding calls + sub-class overrides
	public void addEventHandlers(ModelEventManager eventManager, PropFeature feature) {
		// The base class adds no handlers itself, so everything added here comes from the subclass
		// hook.
		onRegisterEventHandlers(eventManager, feature);
		// no base property update event handlers to add
	}

	protected void onRegisterEventHandlers(ModelEventManager eventManager, PropFeature feature) {
	}
	
	// Event binding calls + sub-class overrides
	public void registerEventHandlers(ModelEventManager eventManager, PropFeature feature) {

		String[] propertyNames;

		RenderOptions ro;
		// With zero series, the loop adds no handlers.
		int seriesCount = ((PostOperation)feature.getOperation()).getSeries().length;

		for (int i=0; i<seriesCount; i++) {
			
			ro = new RenderOptions(i, true, false, false);

			FlHashMap<String, StyleData> propertyStyleMap = getStyleMap(feature, ro);

			for (int j=0; j<propertyStyleMap.size(); j++) {
				// The series index i is passed to each handler so an update applies to its own
				// series' style.
				eventManager.addPropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, propertyStyleMap.keyAt(j),
						new StyleDataUpdateHandler(feature, propertyStyleMap.valueAt(j), i));
			}

			propertyNames = getPropertyNames(i);

			for (String s : propertyNames) {
				eventManager.addPropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, s,
						new PostBlockUpdateHandler(feature, this, i));
			}
		}
	}


	// Returns the inner property styles.
	public FlHashMap<String, StyleData> getStyleMap(PropFeature feature, RenderOptions ro) {
		// Returns a fresh empty map on each call, which the loops above treat as having no
		// properties.
		return new FlHashMap<String, StyleData>();
	}

	public FlHashMap<String, StyleData> getDefaultStyleMap(PropFeature feature) {
		return new FlHashMap<String, StyleData>();
	}

	// For events
	public void applyNativeData(PropFeature feature, PostArgs postProperties){
		// no-op by default
	}
	
	// For events
	public void applyPostData(PropFeature feature, PostData[] data){
		// no-op by default
	}

}

/*
 * Keeps a plot feature's axis, column and parameter settings in step with the table it reads.
 * onAttach subscribes the feature to any attribute or property change of its table, unless "table"
 * is "none", and to its own "plotdata". When one of the feature's own properties changes, the
 * handlers on the old value are removed and handlers for the current table are added. Every path
 * ends in updatePlotSettings, which marks the feature edited, refills axis data, copies or resets
 * "datacol" and "param", and sets "showparam".
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.table.TableFeatureResolver;
import com.zentaria.util.methods.ArrayUtil;

public class TablePropertySurfaceEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private TablePropertySurfaceEvent() {
		super(PostEvent.TABLEPROPERTY_SURFACE);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new TablePropertySurfaceEvent();
		}
		
		return instance;
	}

	@Override
	public void onAttach(PropFeature entity, ModelEventManager evtMgr) {
		addHandlers(evtMgr, entity);
		evtMgr.addPropertyEventHandler(entity, PROPERTY_EVENT_TYPES.PROPERTY, "plotdata", entity, getEventType().toString(), false);
	}

	private void addHandlers(ModelEventManager evtMgr, PropFeature entity) {
		// With "table" set to "none", no table handlers are added.
		if (!"none".equals(entity.getString("table"))) {
			final TableFeature table = TableFeatureResolver.findTable(entity);
			evtMgr.addEntityEventHandler(table, ENTITY_EVENT_TYPES.ANYATTRIBUTE, entity, getEventType().toString(), false);
			evtMgr.addPropertyEventHandler(table, PROPERTY_EVENT_TYPES.ANYPROPERTY, entity, getEventType().toString(), false);
		}
	}
	
	@Override
	public void onPropertyChanged(PropFeature entity, PropertyEvent evt) {
		// A TableFeature entity only refreshes the settings, without reset or resubscription.
		if (entity instanceof TableFeature) {
			updatePlotSettings((ResultBaseFeature)entity, false);
		} else {
			final ModelEventManager mgr = evt.getEventManager();
			final Object o = evt.getOldValue();
			// Handlers are removed only when the old value is a model entity; other old values
			// skip removal.
			if (o instanceof ModelEntity) {
				mgr.removeEntityEventHandler((ModelEntity)o, ENTITY_EVENT_TYPES.ANYATTRIBUTE, entity, getEventType().toString(), false);
				mgr.removePropertyEventHandler((PropFeature)o, PROPERTY_EVENT_TYPES.ANYPROPERTY, entity, getEventType().toString(), false);
			}
			addHandlers(mgr, entity);
			
			// The parameters are reset when "table" changed, or when "plotdata" changed and is now
			// "table".
			final boolean modifyParam = "table".equals(evt.getPropName()) ||
					("plotdata".equals(evt.getPropName()) && "table".equals(entity.getString("plotdata")));
			updatePlotSettings((ResultBaseFeature)entity, modifyParam);
		}
	}

	@Override
	public void onEntityChanged(PropFeature entity, ModelEntityEvent evt) {
		// Only attribute ID 43 requests a reset; every other attribute refreshes without one.
		updatePlotSettings((ResultBaseFeature)entity, 43 == evt.getAttributeID());
	}

	/**
	 * Updates plot features according to the source table.
	 * @param feature the feature.
	 * @param resetParam flag indicating if <code>param</code> and <code>datacol</code> should be reset.
	 */
	public static void updatePlotSettings(ResultBaseFeature feature, boolean resetParam) {
		// The touched flag flips on every call.
		feature.setTouched(!feature.isTouched());
		if (!feature.isEdited()) {
			feature.setStatus(FEATURE_STATUS.EDITED);
		}
		
		final TableFeature table = TableFeatureResolver.findTable(feature);
		// While the table is initializing, only the flag and status above change. A missing table
		// still continues, using defaults.
		if (table == null || !table.isInitializing()) {
			// Refill x- and y-axis data
			for (String[] axisparam : new String[][]{new String[]{"xaxisdata", "rows"}, new String[]{"yaxisdata", "cols"}}) {
				final String[] allowedValues = feature.getOperation().getPropSet().getFromAllProperty(axisparam[0]).getCheck().getAllowedValues();
				// An axis value is replaced when it is no longer allowed, or always when
				// "plotdata" is "table". The table's "rows"/"cols" value is used if allowed,
				// otherwise the first allowed value. For example, with allowed {a, b}, current c
				// and table value b, the result is b; with no table, it is a.
				if (!ArrayUtil.contains(allowedValues, feature.getString(axisparam[0])) || "table".equals(feature.getString("plotdata"))) {
					final String v = table != null ? table.getString(axisparam[1]) : null;
					if (v != null && ArrayUtil.contains(allowedValues, v)) {
						feature.set(axisparam[0], v);
					} else {
						feature.set(axisparam[0], allowedValues[0]);
					}
				}
			}
			
			// With "plotdata" set to "table", both values come from the table. Otherwise they
			// become 1 only when resetParam is true.
			if (table != null && "table".equals(feature.getString("plotdata"))) {
				feature.set("datacol", table.getString("datacol"));
				feature.set("param", table.getString("param"));
			} else {
				if (resetParam) {
					feature.set("datacol", 1);
					feature.set("param", 1);
				}
			}
			
			final String[] descs = table != null ? table.getFilledFixedDescriptions(feature.getString("xaxisdata"),
					feature.getString("yaxisdata")) : null;
			// "showparam" is on only when the table gives at least one filled fixed description
			// for the chosen axes.
			feature.set("showparam", descs != null && descs.length > 0);
		}
	}
}

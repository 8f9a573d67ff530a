/*
 * Removes results derived from a probe when that probe leaves its list. On a REMOVE event, the
 * receiving entity removes itself if it is a non-Solution dataset or a numerical feature whose
 * "probetag" equals the removed probe's tag. The remaining probes are then counted. When none are
 * left, every dataset, table and result feature with a "probetag" other than "none" is removed.
 * onAttach registers nothing.
 */
package com.zentaria.post.events;

import com.zentaria.core.probe.ProbeOperationID;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.util.classes.FlStringList;

import java.util.Iterator;

public class ProbeEvent extends PostEventHandler {
	private static PostEventHandler instance = null;

	/**
	 * Singleton constructor.
	 */
	private ProbeEvent() {
		super(PostEvent.PROBE);
	}

	/**
	 * Singleton method.
	 *
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new ProbeEvent();
		}

		return instance;
	}

	@Override
	public void onAttach(PropFeature entity, ModelEventManager mgr) {}

	@Override
	public void onEntityListChanged(PropFeature entity, ModelEntityListEvent evt) {

		Model model;
		PropFeatureList list;
		int nbrNotProbes;
		String probeTag;

		model = entity.getModel();

		if (evt.getEventType() == LIST_EVENT_TYPES.REMOVE) {
			// The removed object's tag is matched against "probetag" to find the features that
			// depend on it.
			probeTag = evt.getObject().getTag();
			list = (PropFeatureList)evt.getList();
			FlStringList datasetTagsToDelete= new FlStringList();
			if (entity instanceof DatasetFeature) {
				PropFeatureList datasets = model.result().dataset();
				DatasetFeature ds = (DatasetFeature)entity;

				// Solution datasets are kept even when tagged with the removed probe.
				if (ds.hasProperty("probetag") && ds.getString("probetag").equals(probeTag)
						&& !entity.getOperationID().equals(DatasetOperationID.SOLUTION.toString())) {
					datasets.remove(entity.tag());
				}

			}
			if (entity instanceof NumericalFeature) {
				PropFeatureList nums = model.result().numerical();
				NumericalFeature num = (NumericalFeature)entity;

				if (num.hasProperty("probetag") && num.getString("probetag").equals(probeTag)) {
					nums.remove(entity.tag());
				}
			}			
			// When the event's list sits inside a feature, the container's container is used as
			// the list to count.
			if (list.getContainer() instanceof PropFeature) {
				list = (PropFeatureList)list.getContainer().getContainer();
			}
			// Count the remaining probes; point probes count their child features
			nbrNotProbes = 0;
			// Point probes add their child feature count instead of 1. For example, a domain point
			// probe with 3 children plus one other probe gives 4, while a point probe with no
			// children adds 0.
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				PropFeature item = (PropFeature)iter.next();
				if (item.getOperationID().equals(ProbeOperationID.DOMAIN_POINT_PROBE.toString())
						|| item.getOperationID().equals(ProbeOperationID.BOUNDARY_POINT_PROBE.toString())) {
					nbrNotProbes += item.getFeature().size();
				} else {
					nbrNotProbes++;
				}
			}
			// If no probe is left, remove all probe datasets, tables and result features
			if (nbrNotProbes == 0) {
				// Delete datasets
				PropFeatureList datasets = model.result().dataset();

				// Tags are collected first and removed after the loop, so the list is never
				// changed while it is iterated. The same pattern is used for tables and result
				// features below.
				for (Iterator iter = datasets.iterator(); iter.hasNext();) {
					PropFeature dsetObj = (PropFeature)iter.next();

					// Features tagged "none" or lacking the property are kept.
					if (((DatasetFeature)dsetObj).hasProperty("probetag")
							&& !"none".equals(((DatasetFeature)dsetObj).getString("probetag"))) {
						datasetTagsToDelete.add(dsetObj.tag());
					}
				}

				for (String tag : datasetTagsToDelete.toStringArray()) {
					datasets.remove(tag);
				}

				// Delete tables
				PropFeatureList tables = model.result().table();
				FlStringList tableTagsToDelete= new FlStringList();
				// Tables use the same "probetag" test as datasets.
				for (Iterator iter = tables.iterator(); iter.hasNext();) {
					PropFeature tableObj = (PropFeature)iter.next();

					if (((TableFeature)tableObj).hasProperty("probetag")
							&& !"none".equals(((TableFeature)tableObj).getString("probetag"))) {
						tableTagsToDelete.add(tableObj.tag());
					}
				}
				for (String tag : tableTagsToDelete.toStringArray()) {
					tables.remove(tag);
				}

				// Delete result features
				PropFeatureList results = model.result().getFeature();
				FlStringList resultTagsToDelete = new FlStringList();
				// Result features use the same test, so all three lists are cleared only together,
				// when the count is zero.
				for (Iterator iter = results.iterator(); iter.hasNext();) {
					PropFeature resultObj = (PropFeature)iter.next();

					if (((ResultFeature)resultObj).hasProperty("probetag")
							&& !"none".equals(((ResultFeature)resultObj).getString("probetag"))) {
						resultTagsToDelete.add(resultObj.tag());
					}
				}
				for (String tag : resultTagsToDelete.toStringArray()) {
					results.remove(tag);
				}
			}
		}
	}
}

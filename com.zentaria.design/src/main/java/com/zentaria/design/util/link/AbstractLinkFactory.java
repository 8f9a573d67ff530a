/*
 * Builds typed link objects from a design feature and offers static helpers that list the
 * feature's links. createLink looks up the provider named by the feature's package property and
 * gets the link data from DesignLinkUtil. It creates a link only when a constructor container is
 * selected for a real link. The static getters run a collector over the feature, keep the node
 * kinds each caller wants and return them as an array.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ComponentLinkNode;
import com.zentaria.applapi.DesignLinkNode;
import com.zentaria.applapi.FeatureLinkNode;
import com.zentaria.applapi.LinkedFeatureNode;
import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.LinkProviders;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.design.util.DesignFeatureCollector;
import com.zentaria.design.util.FeatureLinkCollector;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.SectionNameCollector;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLinkFactory<T> {

	/**
	 * Returns null in three cases: no provider is registered for the feature's package, no
	 * container matches the current package, link and constructor selection, or the selected link
	 * is "none". The cast to T is unchecked, so the provider's instance must match the subclass's
	 * link type.
	 */
	protected T createLink(LnkConstrPropContainer.LINK_TYPE linkType, PropFeature feature, ApplMode context) {
		String packageStr = feature.getString(PropertyID.PACKAGE.getName());
		IBuilderItemProvider provider = LinkProviders.getProvider(packageStr);
		if (provider == null) {
			return null;
		}
		DesignLinkInfo linkData = DesignLinkUtil.createLinkData(linkType, feature);
		// getContainer returns a container only after disable() and while the feature is not
		// initializing. Without this call the lookup may return null and no link is created.
		linkData.disable();
		LnkConstrPropContainer optContainer = linkData.getContainer();
		if (optContainer != null && (!"none".equals(optContainer.getLinkId()))) {
			return (T) provider.getNewInstance(linkType, feature, context, optContainer);
		}
		return null;
	}

	public abstract List<T> buildLinks(PropFeature proFeature, ApplMode linkContext);

	public static ComponentLinkNode[] getComponentLinks(PropFeature feature, ApplMode linkContext) {
		List<ComponentLinkNode> components = new ArrayList<ComponentLinkNode>();
		FeatureLinkCollector linkCollector = new FeatureLinkCollector(feature);
		@SuppressWarnings("unchecked")
		List<LinkedFeatureNode> links = linkCollector.buildLinks(feature, linkContext);
		for (LinkedFeatureNode node : links) {
			// Other node kinds from the collector are dropped, so an empty array means the feature
			// has no component links.
			if (node instanceof ComponentLinkNode) {
				components.add((ComponentLinkNode) node);
			}
		}
		return components.toArray(new ComponentLinkNode[components.size()]);
	}

	public static FeatureLinkNode[] getFeatureLinks(PropFeature feature, ApplMode linkContext) {
		List<FeatureLinkNode> components = new ArrayList<FeatureLinkNode>();
		FeatureLinkCollector neighborCollector = new FeatureLinkCollector(feature);
		@SuppressWarnings("unchecked")
		List<LinkedFeatureNode> neighbors = neighborCollector.buildLinks(feature, linkContext);
		for (LinkedFeatureNode node : neighbors) {
			if (node instanceof FeatureLinkNode) {
				components.add((FeatureLinkNode) node);
			}
		}
		return components.toArray(new FeatureLinkNode[components.size()]);
	}

	public static DesignLinkNode[] getAllLinks(PropFeature feature) {
		List<DesignLinkNode> components = new ArrayList<DesignLinkNode>();
		DesignFeatureCollector designCollector = new DesignFeatureCollector(feature);
		@SuppressWarnings("unchecked")
		List<DesignLinkNode> designComponent = designCollector.buildLinks(feature, null);
		for (DesignLinkNode node : designComponent) {
			components.add(node);
		}
		// The section-name collector is always added last, so the result has at least one element
		// even when the design collector finds nothing.
		components.add(new SectionNameCollector(feature));
		return components.toArray(new DesignLinkNode[components.size()]);
	}
}

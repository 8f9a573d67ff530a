/*
 * Supplies and resolves references to study steps, stored as "studyTag/featureTag" strings.
 * getValidValuesDescrsMapOrNull lists the candidate steps, getEntityOrNull parses a stored value
 * back to the study feature, and getTagPath builds the string for an entity. The nested updater
 * keeps the stored string in step with the model: a removed study or step resets it to "none", and
 * a renamed tag rewrites its prefix.
 */
package com.zentaria.model.properties;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.util.interfaces.StringPropertyContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StudyStepProvider implements PropCheckEventUtil.IAllowedValueProvider<PropFeature>
{
	/**
	 * Each instance is bound to the property named by ownerTag on the owning feature.
	 */
	private static class StudyStepEventUpdater extends PropCheckEventUtil.AbstractModelEntityReferenceEventUpdater<PropFeature>
	{
		public StudyStepEventUpdater(String _ownerTag)
		{
			super(_ownerTag);
		}

		@Override
		protected Collection<ModelEntity> getRemovedReferences(PropFeature owner, NodeEvent evt)
		{
			// The references before and after an event are derived by parsing the old and new
			// property strings from the event.
			return entitiesForValue(owner, PropCheckEventUtil.getOldString(evt));
		}

		@Override
		protected Collection<ModelEntity> getAddedReferences(PropFeature owner, NodeEvent evt)
		{
			return entitiesForValue(owner, PropCheckEventUtil.getNewString(evt));
		}

		@Override
		protected Collection<ModelEntity> getReferences(PropFeature owner)
		{
			return entitiesForValue(owner, owner.getString(ownerTag));
		}

		@Override
		protected void onTagRemoved(PropFeature owner, String value, NodeEvent evt)
		{
			// Removing the referenced study or step resets the property to "none", which
			// getEntityOrNull rejects because it has no slash.
			owner.set(ownerTag, "none");
		}
		
		/**
		 * Returns the study feature together with its parent study, or an empty set when the value
		 * does not resolve.
		 */
		protected Collection<ModelEntity> entitiesForValue(PropFeature owner, String value)
		{
			Set<ModelEntity> out = new HashSet<ModelEntity>();

			Collection<ModelEntity> nentities = new ArrayList<ModelEntity>();
			ModelEntity newstudy = getEntityOrNull(owner, value, nentities);

			if (newstudy != null)
			{
				out.add(newstudy);

				for (ModelEntity e : nentities)
					out.add(e);
			}

			return out;
		}

		@Override
		protected void onTagChanged(PropFeature owner, String oldPrefix, String newPrefix, NodeEvent evt)
		{
			String prop = owner.getString(ownerTag);

			String thisPath = getTagPath(evt.getEntity());
			// Example for renaming study std1 to std2: thisPath "std2", newPrefix "std2",
			// oldPrefix "std1", so oldEntityPrefix is "std1" and a value "std1/stat" becomes
			// "std2/stat". For renaming step stat to stat2 in std1: oldEntityPrefix is
			// "std1/stat", giving "std1/stat2".
			String oldEntityPrefix = thisPath.substring(0, thisPath.length()-newPrefix.length()) + oldPrefix;

			if (prop.startsWith(oldEntityPrefix))
			{
				prop = thisPath + prop.substring(oldEntityPrefix.length());
			}

			// The property is written back even when no prefix matched.
			owner.set(ownerTag, prop);
		}
	}

	@Override
	public boolean accept(StringPropertyContainer o, String propName, String tag)
	{
		ArrayList<ModelEntity> nentities = new ArrayList<ModelEntity>();
		ModelEntity newstudy = getEntityOrNull((PropFeature) o, tag, nentities);

		// A tag is accepted only if it parses to an existing study feature.
		return (newstudy != null);
	}


	@Override
	public String getValueOrNull(StringPropertyContainer o, String propName, ModelEntity e)
	{
		String tag = getTagPath(e);
		return tag.isEmpty() ? null : tag;  // tag.isEmpty() occurs in case of 'none', but should not be set as a property value
	}


	@Override
	public Collection<IPropCheckEventHandlerInitializer> getEventHandlerInitializers(PropFeature prop, String propName)
	{
		// Each call creates a new updater bound to propName.
		return Collections.<IPropCheckEventHandlerInitializer>singletonList(new StudyStepEventUpdater(propName));
	}

	@Override
	public Collection<IPropCheckEventHandler> getEventHandlers(PropFeature prop, String propName)
	{
		return Collections.<IPropCheckEventHandler>singletonList(new StudyStepEventUpdater(propName));
	}


	@Override
	public String describeValid(PropFeature prop, String propName)
	{
		return "A_tag_path_pointing_to_a_study_step";
	}


	@Override
	public ModelEntity getEntityOrNull(StringPropertyContainer o, String propName, String value)
	{
		ArrayList<ModelEntity> nentities = new ArrayList<ModelEntity>();
		ModelEntity newstudy = getEntityOrNull((PropFeature) o, value, nentities);

		return newstudy;
	}
	

	@Override
	public Map<String, String> getValidValuesDescrsMapOrNull(StringPropertyContainer o, String propName)
	{
		Map<String, String> out = new LinkedHashMap<String, String>();

		// The cast on the next line needs a PropFeature.
		if (!(o instanceof PropFeature))
			throw new IllegalArgumentException("Study step provider expects a PropFeature");

		Model model = ((PropFeature) o).getModel();

		for(Study s : model.study())
		{
			for (StudyFeature sf : (StudyFeatureList<StudyFeature>) (StudyFeatureList) s.feature())
			{
				// Only study features that contribute physics are offered as choices.
				if (sf.contributesPhysics())
				{
                    // Keys keep model order through the LinkedHashMap, and each description reads
                    // "#<study> / <step>".
                    out.put(getTagPath(sf), "#"+s.getDisplayString()+" / "+sf.getDisplayString());
				}
			}
		}

		return out;
	}

	private static String getTagPath(PrimitiveModelEntity e)
	{
		// A Study maps to its own tag; a StudyFeature maps to its study's tag, two containers up,
		// plus "/" plus its own tag, for example "std1/stat". Any other entity yields an empty
		// string.
		if (e instanceof Study)
			return e.getTag();

		if (e instanceof StudyFeature)
			return e.getContainer().getContainer().getTag()+"/"+e.getTag();

		return "";
	}


	public static ModelEntity getEntityOrNull(PropFeature owner, String value, Collection<ModelEntity> nentities)
	{
		// Cleared first, so on any failure the caller's collection is left empty.
		nentities.clear();
		// "std1/stat" splits into two parts and is parsed. "none" (one part), "a/b/c" (three
		// parts) and "std1/" (trailing empty part dropped by split) are rejected.
		String[] v = value.split("/");

		if (v.length != 2)
			return null;

		if (!owner.getModel().study().hasTag(v[0]))
			return null;

		Study study = owner.getModel().study(v[0]);

		if (!study.feature().hasTag(v[1]))
			return null;
		else{
			// On success the parent study is added to nentities and the study feature itself is
			// returned.
			nentities.add(study);
			return study.feature(v[1]);
		}
	}
}

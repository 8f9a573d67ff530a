/*
 * Maps variable data objects, and post info objects of four kinds, to save point tags. Each post
 * info kind has its own map, so one post info object can carry a different tag per kind. Store
 * calls record tags, and getters look them up later, returning null when nothing was stored for
 * that object.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IVariableData;

import java.util.HashMap;
import java.util.Map;

public class SavePointSaveCache
{
	private Map<IVariableData,String> variableDataTags = new HashMap<>();
	private Map<IApplPostInfo,String> physicsPostInfoTags = new HashMap<>();
	private Map<IApplPostInfo,String> multiphysicsPostInfoTags = new HashMap<>();
	private Map<IApplPostInfo,String> materialPostInfoTags = new HashMap<>();
	private Map<IApplPostInfo,String> postInfoContainerPostInfoTags = new HashMap<>();

	/**
	 * Null data is ignored, and storing the same data again replaces its earlier tag.
	 */
	public void storeVariableData(IVariableData data, String tag)
	{
		if (data != null)
		{
			variableDataTags.put(data, tag);
		}
	}

	/**
	 * Lookup relies on the key's equals and hashCode, and unknown data gives null.
	 */
	public String getSavePointTag(IVariableData data)
	{
		return variableDataTags.get(data);
	}

	/**
	 * Follows the same null and replace rules as storeVariableData.
	 */
	public void storePhysicsPostInfo(IApplPostInfo data, String tag)
	{
		if (data != null)
		{
			physicsPostInfoTags.put(data, tag);
		}
	}

	public String getPhysicsPostInfoPathTag(IApplPostInfo data)
	{
		return physicsPostInfoTags.get(data);
	}

	public void storeMultiphysicsPostInfo(IApplPostInfo data, String tag)
	{
		if (data != null)
		{
			multiphysicsPostInfoTags.put(data, tag);
		}
	}

	public String getMultiphysicsPostInfoPathTag(IApplPostInfo data)
	{
		return multiphysicsPostInfoTags.get(data);
	}

	public void storeMaterialPostInfo(IApplPostInfo data, String tag)
	{
		if (data != null)
		{
			materialPostInfoTags.put(data, tag);
		}
	}

	public String getMaterialPostInfoPathTag(IApplPostInfo data)
	{
		return materialPostInfoTags.get(data);
	}

	public void storePostInfoContainerPostInfo(IApplPostInfo data, String tag)
	{
		if (data != null)
		{
			postInfoContainerPostInfoTags.put(data, tag);
		}
	}

	public String getPostInfoContainerPostInfoPathTag(IApplPostInfo data)
	{
		return postInfoContainerPostInfoTags.get(data);
	}
}

package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Links export operation IDs to icons, internal tags,
 * and all other kinds of properties which should be linked to
 * operation IDs.
 * 
 *
 */
public enum ExportOperationID implements IOperationID
{
	/**
	 * {@code Animation}, {@code anim}, {@code Animation}, {@code animation.png}
	 */
	ANIMATION("Animation", "anim", "Animation", "animation.png"),
	/**
	 * {@code Data}, {@code data}, {@code Data}, {@code export_data.png}
	 */
	DATA("Data", "data", "Data", "export_data.png"),
	/**
	 * {@code Image}, {@code img}, {@code Image}, {@code post_image_3d.png}
	 */
	IMAGE("Image", "img", "Image", "post_image_3d.png"),
	/**
	 * {@code Mesh}, {@code mesh}, {@code Mesh}, {@code export_mesh.png}
	 */
	MESH("Mesh", "mesh", "Mesh", "export_mesh.png"),
	/**
	 * {@code Plot}, {@code plot}, {@code Plot[noun]}, {@code export_plot.png}
	 */
	PLOT("Plot", "plot", "Plot[noun]", "export_plot.png"),
	/**
	 * {@code Table}, {@code tbl}, {@code Table}, {@code export_table.png}
	 */
	TABLE("Table", "tbl", "Table", "export_table.png");
	
	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;
	
	private ExportOperationID(String idString, String shortName,
	    String descr, String icon)
    {
		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
    }
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String toString()
	{
		return this.idString;
	}

	/**
	 * Description that can be used for labels.
	 */
	public String descr()
	{
		return this.descr;
	}
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String id()
	{
		return this.idString;
	}
	
	/**
	 * ShortName which is used in entity ids in models, e.g. 'name = "m1"'.
	 */
	public String shortName()
	{
		return this.shortName;
	}
	
	public String getIcon()
	{
		return this.icon;
	}
	
	/**
	 * Checks if feature is of given type: ID's match and implements the feature 
	 * type interface.
	 * @param feature
	 * @return Can be <code>false</code>
	 */
	public boolean isOfType(PropFeature feature) 
	{
	    // Requires both the ExportFeature type and an equal operation ID.
	    if (feature instanceof ExportFeature)
		    if (this.id().equals(feature.getOperationID()))
		    	return true;
		
		return false;
	}
	
	public static boolean isImage(PropFeature feature) 
	{
		return isOfType(feature, ExportOperationID.IMAGE);
	}
	
	public static boolean isFileAnimation(PropFeature feature) 
	{
		// The string "file" is the receiver of equals, so a missing "target" value returns false
		// instead of throwing.
		if (isOfType(feature,	ANIMATION) && 
			"file".equals(feature.getString("target")))
			return true;
		return false;
	}
	
	public static boolean isPlayerAnimation(PropFeature feature) 
	{
		// The string "player" is the receiver of equals, so a missing "target" value returns false
		// instead of throwing.
		if (isOfType(feature,	ANIMATION) && 
			"player".equals(feature.getString("target")))
			return true;
		return false;
	}
	
	public static boolean isPlayerAnimation(ModelEntity entity) 
	{
		// Any entity that is not a PropFeature, null included, gives false.
		if (entity instanceof PropFeature)
			return isPlayerAnimation((PropFeature)entity);
		return false;
	}
	
	public static boolean isOfType(PropFeature feature, ExportOperationID...ops) {
		// An empty ops array gives false.
		for (int i=0; i<ops.length; i++)
			if (ops[i].isOfType(feature))
				return true;
		return false;
	}
	
	public static final String[] ALL()
    {
    	ExportOperationID[] allOps = values();
    	String[] ids = new String[allOps.length];
    	for (int i=0; i<allOps.length; i++)
    		ids[i] = allOps[i].toString();
    	return ids;
    }
	
	public static final String[] NONE = new String[0];
	
	/**
	 * Every operation except ANIMATION.
	 */
	public static final String[] ENTITY_OPERATIONS()
	{
		List<String> ids = new ArrayList<>();
		for (ExportOperationID exOp : new ExportOperationID[]{DATA, IMAGE, MESH, PLOT, TABLE})
			ids.add(exOp.toString());
		return ids.toArray(new String[ids.size()]);
	}
	public static String[] getDataGroup()
	{
		return new String[]{DATA.toString(), PLOT.toString(), MESH.toString(), TABLE.toString() };
	}
	public static String[] getImageGroup()
	{
		return new String[]{IMAGE.toString()};
	}
	/**
	 * Row 0 is Data, Plot, Mesh, Table; row 1 is Image then Animation.
	 */
	public static String[][] getGrouped()
	{
		String[][]ret = new String[2][];
		FlStringList list = new FlStringList();
		
		list.add(getDataGroup());
		
		ret[0] = list.toArray();
		
		// A new list is needed here; reusing the old one would repeat the data group in row 1.
		list  = new FlStringList(); 
		list.add(ArrayUtil.concat(new String[][]{getImageGroup(), {ANIMATION.toString()}}));
		ret[1] = list.toArray();
		
		return ret;
	}

	public boolean isOfType(String operationName) 
	{
		return this.id().equals(operationName);
	}
}

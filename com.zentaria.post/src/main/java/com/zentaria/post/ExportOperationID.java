package com.zentaria.post;

import com.zentaria.util.classes.FlStringList;

/**
 * Operation IDs for exports. toString returns the display name, which differs from the constant
 * name only in case, so create can map it back with an upper-cased valueOf.
 */
public enum ExportOperationID {
	/** Animation operation */
	ANIMATION("Animation"),
	/** Data operation */
	DATA("Data"),
	/** 1D image operation */
    IMAGE1D("Image1D"),
    /** 2D image operation */
    IMAGE2D("Image2D"),
    /** 3D image operation */
    IMAGE3D("Image3D"),
    /** Mesh operation */
    MESH("Mesh"),
    /** Player operation */
    PLAYER("Player"),
    /** Plot operation */
    PLOT("Plot");
    
    private String idString;
    
    /** Zero length array for IDs. */
    public static final String[] EMPTY_IDS = new String[0];
	
	private ExportOperationID(final String str) {
    	idString = str;
    }
    
    @Override
    public String toString() {
    	return idString;
    }
    
    /**
     * Gets the names as an array of string.
     * @return Names as an array.
     */
    public final static String[] names(){
    	// Follows declaration order, so reordering the constants changes the order of the returned
    	// names.
    	final ExportOperationID[] ops = ExportOperationID.values();
    	final String[] str = new String[ops.length];
    	for (int i=0; i<ops.length; i++)
    		str[i] = ops[i].toString();
    	return str;
    }
    
    /**
     * Gets names in groups.
     *
     * @return Operation names in groups.
     */
    public static String[][] groupedNames() {
    	// Three fixed groups: data, images and animations. Every constant should appear in exactly
    	// one group, or it will be missing from the grouped listing.
    	String[][] groups = new String[3][];
    	FlStringList[] grList = new FlStringList[3];
    	// data
    	grList[0] = new FlStringList();
    	grList[0].add(DATA.toString());
    	grList[0].add(PLOT.toString());
    	grList[0].add(MESH.toString());
    	
    	// images
    	grList[1] = new FlStringList();
    	// Images are listed from 3D down to 1D, which is the reverse of their declaration order.
    	grList[1].add(IMAGE3D.toString());
    	grList[1].add(IMAGE2D.toString());
    	grList[1].add(IMAGE1D.toString());
    	
    	// animations
    	grList[2] = new FlStringList();
    	grList[2].add(ANIMATION.toString());
    	grList[2].add(PLAYER.toString());

    	
    	for (int i=0; i<grList.length; i++) {
    		groups[i] = grList[i].toArray();
    	}
    	
    	return groups;
    }
    
}

package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;

public interface ILocalLayeredShell extends ICompositeShell {
	
   /**
    * Variable names shared by layered-shell implementations; renaming them changes every
    * expression that uses them.
    */
   public static final String XDIntOpAll = "xdintopall";
   public static final String XDthicknessAll = "d";
   public static final String XDthickness = "d_layer";
   public static final String XDposition = "pos";
   public static final String XDrotation = "rot";
   public static final String XDoffset = "offset";
   public static final String XDcoordinate = "th";
   public static final String scale = "lsc";

   public static final String ThicknessAll = "ds";
   
   /**
    * Pairs a coordinate system tag with its offset expression; both are fixed at construction.
    */
   class ShellCoordSys{
	   private String coordSysTag;
	   private String offset;
	   
	   public ShellCoordSys(String tag, String offs) {
		   this.coordSysTag = tag;
		   this.offset = offs;
	   }
	   
	   
	   public String getCoordSysTag() {
		   return coordSysTag;
	   }
	   
	   public String getOffset() {
		   return offset;
	   }
   }


   /**
    * Coordinate system used for the layers of the material.
    */
   public abstract  ShellCoordSys getMaterialSystem(Material mat);


   /**
    * This method returns the list of layers and their size in a LayeredShellData
    * @param mat
    */
   public abstract  LayeredShellData getLayers(Material mat);


   /**
    * Get the coordinate that describe the thickness for the layer
    * @param bl 
    * @return the tag of the coordinate geom descriptor
    */
   public String getXDimTag(Material bl);


   /**
    * Define the specific Geom Representation of the layer.
    */
   public String geom(Material bl);
}

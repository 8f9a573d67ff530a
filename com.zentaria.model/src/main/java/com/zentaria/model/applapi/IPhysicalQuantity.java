package com.zentaria.model.applapi;

/**
 * Describes a physical quantity: field, symbol, size, category and default value.
 */
public interface IPhysicalQuantity {

	/**
	 * Each category carries a display description and an icon file name.
	 */
	public static enum PQCategory{
		/**Category for general variables */
		GENERAL("General","zentaria_small.png" ), 
		/**Category for acoustic variables */
		ACOUSTICS("Acoustics","modnav_acoustics.png" ),
		/**  Category  for EMfield variables */
		MAXWELL("Electromagnetics","matlib_magnetic.png"),
		/**  Category for solid mechanic variables */
		SOLID("Solid_mechanics","build_all.png"),
		/**  Category for solute transport  variables */
		TRANSPORT("Transport[Category]","solute_transport.png"),
		/**  Category of hidden variables */
		HIDDEN("Hidden","zentaria_small.png");
		
		private final String descr;
		private final String iconName;
		private PQCategory(String desc, String icon){
			this.descr = desc;
			this.iconName = icon;
		}
		public String getDescr(){
			return descr; 
		} 
		public String getIcon(){
			return iconName;
		}
	};
	public static enum Type { 
		STATIC, BUILTIN,DYNAMIC
	};


	public String fieldName();
	public String varName();
	
	/**
	 * Description of the field
	 * @return a description which can be used directly or combined in case of component description
	 */
	public String descr();
	
	/**
	 * 
	 * @return the size of a field
	 */

	public int[] size();
	/**
	 * Returns the symbol of the physical-quantity.
	 * 
	 * @return the symbol
	 */
	public String symbol();
	/**
	 * @return true if this quantity is a material property
	 */
	public boolean isMaterialProp();
	public boolean isSymmetric();
	public boolean isShowAllComponents();
	
	/**
	 * Return the dimension of the field.
	 */
	public int[] dimension();
	
	/**
	 * Whether two physical quantities have the same ID.
	 * 
	 * @param other
	 */
	public boolean hasSameID( IPhysicalQuantity other);

	public Type getType();
	
	public PQCategory getCategory();
	
	/**
	 * 
	 * @return the default value of this parameter
	 */
	public String[][] getDefaultValue();
	
	public boolean sameDefaultValue( Object other );
	/* whether the field may be used as a mode input */
	public boolean isValidForModeInput();

	
	/**
	 * Null gives GENERAL, and an unknown tag gives HIDDEN; matching is by exact enum name, so
	 * "Acoustics" is unknown, while "ACOUSTICS" matches.
	 */
	public static PQCategory getCategory(String tag){
		if(tag==null) return PQCategory.GENERAL;
		for( PQCategory pq : PQCategory.values()){
			if( pq.name().equals(tag)){ 
				return pq;
			}
		}
		return PQCategory.HIDDEN;
	}
}

package com.zentaria.model.applapi;

import com.zentaria.nativeutil.properties.Property;

/**
 * Container that stores reference to properties and its identifiers. <br>
 * Contains unique {@link #getConstructorId() id} and {@link #getConstructorDescr() description} of the
 * constructor that uses the properties. Unique property identifiers can be generated via the
 * {@link LnkConstrPropID#getPropertyName(int) identification system} that is used on the getters and setters
 * of each property and which is also used when the properties are stored in the tag information.
 */
public class LnkConstrPropContainer
{
	/**
	 * Prefix that marks a property name as a selection link.
	 */
	public static final String SELECTION_LINK_PREFIX = "selLink_";

	public enum LINK_TYPE
	{
			FEATURE, MAKER, PROPERTY, MATERIAL, QUANTITY,
			/**
			 * Only INTERFACE and COUPLING_FEATURE links show in the External Links Assistant.
			 */
			INTERFACE {
				@Override
				public boolean showInExternalLinks() {return true;}}, XDIM, XDIM_SEL, 
			INTERFACE_COMPONENT, FEATURE_COMPONENT, OVERRIDE, SELECTION_FILTER_SEQUENCE,
			XD_SELECTION_FILTER_SEQUENCE, SELECTION_COMPONENT,
			COUPLING_FEATURE {
				@Override
				public boolean showInExternalLinks() {return true;}},
			CODE_EDITOR, MENU_ITEMS;

		/**
		 * All links of this type shall be showed in the External Links Assistant.
		 * 
		 * @return <code>true</code> to show, <code>false</code> otherwise
		 */
		public boolean showInExternalLinks() { return false;}
	}
	
	public enum LnkConstrPropID
	{
		// This enum defines the property types and their id (from which the unique property identifiers are compiled).
		BOOLEAN("boolean", "Boolean", false), DOUBLE("double", "Double", false), INTEGER("integer", "Integer", false), INTEGER_SET("integerSet",
				"Integer_set", true), STRING("string", "String", false), STRING_SET("stringSet", "String_set", true);

		private String name;
		private String descr;
		private boolean isSet;

        /**
         * Kept once so callers do not copy values() each time; the counting code indexes arrays by
         * ordinal through it.
         */
        public static final LnkConstrPropID[] VALUES = values();

		private LnkConstrPropID(String name, String descr, boolean isSet)
		{
			this.name = name;
			this.descr = descr;
			this.isSet = isSet;
		}

		public String getName()
		{
			return name;
		}
		
		public String getDescr()
		{
			return descr;
		}

		/**
		 * An object with this ID LnkConstrPropID can be part of a set? 
		 */
		public boolean isSet()
		{
			return isSet;
		}

		/**
		 * Returns the property name that is unique for a given id and occurrence counter within an external link
		 * constructor.
		 */
		public String getPropertyName(int id)
		{
			// Occurrence counters start at 1, so a name like "string_1" always ends in a positive
			// number.
			if (id <= 0)
			{
				throw new RuntimeException("Internal design error.");
			}

			return getName() + "_" + id;
		}

		/**
		 * Returns the name of the property that shows or hides the card.
		 */
		public static String getShowCardPropertyName(String cardPropertyPrefix) 
		{
			return cardPropertyPrefix + "_show_card";
		}

		/**
		 * Increments the occurrence counter for all types that are defined in <code>addTypes</code> and sets
		 * the maximum of each type in the <code>maxCountTypes</code>.
		 * @param maxCountTypes Input. Maximum occurrence counters of each type. If <code>null</code> then it is ignored.
		 * @param addTypes			Input. The types that shall be counted.
		 * @return The count of the type in the added types, ignoring the maxCountTypes.
		 */
		public static int[] addTypeMaxCount(int[] maxCountTypes, LnkConstrPropID[] addTypes)
		{
			// Init count
			int[] count = new int[VALUES.length];
			for (LnkConstrPropID type : addTypes)
			{
				count[type.ordinal()] += 1;
			}
			
			if (maxCountTypes != null)
			{
				// add to max
				for (LnkConstrPropID type : VALUES)
				{
					if (maxCountTypes[type.ordinal()] < count[type.ordinal()])
					{
						maxCountTypes[type.ordinal()] = count[type.ordinal()];
					}
				}
			}
			
			return count;
		}
	}

	private final String[] propNames;
	private final LnkConstrPropID[] types;
	private final Property[] properties;
	private final String constructorId;
	private final String constructorDescr;

	private String packageId;
	private String linkId;
	
	private boolean external = false;

	public LnkConstrPropContainer(String constructorId, String constructorDescr, Property[] properties, LnkConstrPropID[] types)
	{
		this(constructorId, constructorDescr, properties, types, "" /* propNameSection*/);
	}
	
	/**
	 * Constructs the container class if the number of properties and types are equally long. 
	 * @param constructorId
	 * @param constructorDescr
	 * @param properties
	 * @param types
	 * @param propNameSection A section identifier that is inserted into the property name.
	 */
	public LnkConstrPropContainer(String constructorId, String constructorDescr, Property[] properties, LnkConstrPropID[] types, String propNameSection)
	{
		// Types and properties are paired by index, so both must be given and be the same length.
		if ((properties == null) || (types == null) || (types.length != properties.length))
		{
			throw new RuntimeException("Internal design error.");
		}

		this.constructorId = constructorId;
		this.constructorDescr = constructorDescr;
		this.properties = properties;
		this.types = types;

		// Create unique property names
		int[] maxIds = LnkConstrPropID.addTypeMaxCount(null, types);
		this.propNames = new String[types.length];
		for (int i = 0; i < this.types.length; i++)
		{
			// Holds for every entry, as each type was counted at least once in the pass above.
			if (maxIds[this.types[i].ordinal()] <= 0)
			{
				throw new RuntimeException("Internal design error.");
			}

			// Numbers count down, so for {STRING, STRING} the names are "string_2" and then
			// "string_1", each with the section in front.
			this.propNames[i] = propNameSection + this.types[i].getName() + "_" + maxIds[this.types[i].ordinal()]--;
		}
	}

	/**
	 * Returns the property reference by its property name.
	 * 
	 * @param propName Input. Identifier of the property that is supplied by this container.
	 * @return The property instance if the identifier is used inside the container. Otherwise <code>null</code>.
	 */
	public Property getProperty(String propName)
	{
		for (int i = 0; i < propNames.length; i++)
		{
			// First match wins; the names come out unique per type and section.
			if (propNames[i].equals(propName))
			{
				return properties[i]; 
			}
		}

		return null;
	}

	/**
	 * Returns the generated property name of the property with the given name.
	 * 
	 * @param name Input. Name of a property that is supplied by this container.
	 * @return The generated property name if the property is used inside the container.
	 *         Otherwise <code>null</code>.
	 */
	public String getPropertyName(String name)
	{
		for (int i = 0; i < properties.length; i++)
		{
			// Matches on the Property's own name, not the generated one.
			if (properties[i].getName().equals(name))
			{
				return propNames[i]; 
			}
		}

		return null;
	}

	/**
	 * Returns the property type by its property name.
	 * 
	 * @param propName Input. Identifier of the property that is supplied by this container.
	 * @return The property type of the property if the identifier is used inside the container.
	 *         Otherwise <code>null</code>.
	 */
	public LnkConstrPropID getPropertyType(String propName)
	{
		for (int i = 0; i < propNames.length; i++)
		{
			if (propNames[i].equals(propName))
			{
				return types[i];
			}
		}
		
		return null;
	}

	public LnkConstrPropID[] getTypes()
	{
		return types;
	}

	public String[] getPropNames()
	{
		return propNames;
	}
	
	public String getConstructorId()
	{
		return constructorId;
	}

	public String getConstructorDescr()
	{
		return constructorDescr;
	}
	
	public void setPackageId(String packageId) 
	{
		this.packageId = packageId;
	}
	
	public String getPackageId() 
	{
		return packageId;
	}
	
	public void setLinkId(String linkId) 
	{
		this.linkId = linkId;
	}
	
	public String getLinkId() 
	{
		return linkId;
	}
	
	public boolean isExternal() {
		return external;
	}
	
	public LnkConstrPropContainer setExternal(boolean external) {
		this.external = external;
		return this;
	}
}

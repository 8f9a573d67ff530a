package com.zentaria.loader;

/**
 * Base of the converters of the data types of a package whose older files are loaded; a converter
 * gives static create&lt;Type&gt;FromString and convert&lt;Type&gt;ToString methods.
 */
public class DataTypeConverter
{
}

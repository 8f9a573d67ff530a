package com.zentaria.model.applapi;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.util.interfaces.AttributeMap;

/**
 * Offers static methods for writing and reading entity data.
 */
public class SpReadWrite
{

	/**
	 * Write String array into DOM.
	 * @param attr - where the String array should be written.
	 * @param name - the name of the data.
	 * @param data - the String array to write.
	 */
	public static void writeStringArray(AttributeMap attr, String name, String[] data)
    {
	    // Stores the same text that writeStringArray(String[]) returns, so readStringArray can
	    // parse it back.
	    attr.setAttribute(name, writeStringArray(data));
    }
    
    /**
	 * Write String array into string.
	 * @param data - the String array to write.
	 * @return the string representation of the array.
	 */
	public static String writeStringArray(String[] data)
    {
	    // The format is set entirely by ModelCustomDataTypeConverter, and the read methods below
	    // depend on that same format.
	    return ModelCustomDataTypeConverter.convertStringArrayToString(data);
    }

    /**
	 * Write String[][] array into DOM.
	 * @param attr - where the String array should be written.
	 * @param name - the name of the data.
	 * @param data - the String[][] array to write.
	 */
	public static void writeStringDblArray(AttributeMap attr, String name, String[][] data)
    {
	    attr.setAttribute( name, writeStringDblArray(data));
    }
    
	/**
	 * Write String[][] array into string.
	 * @param data - the String[][] array to write.
	 * @return the string representation of the array.
	 */
    public static String writeStringDblArray(String[][] data)
    {
	    return ModelCustomDataTypeConverter.convertStringDblArrayToString(data);
    }

    /**
     * Write int array into DOM.
     * @param attr - where the int array should be written.
     * @param name - the name of the data.
     * @param data - the int array to write.
     */
    public static void writeIntArray(AttributeMap attr, String name, int[] data)
    {
	    attr.setAttribute( name, writeIntArray(data));
    }
    
    /**
     * Write int array into string.
     * @param data - the int array to write.
     * @return the string representation of the array.
     */
    public static String writeIntArray(int[] data)
    {
	    return ModelCustomDataTypeConverter.convertIntArrayToString(data);
    }

    /**
     * Write int[][] array into string.
     * @param data - the int[][] array to write.
     * @return the string representation of the array.
     */
    public static String writeIntDblArray(int[][] data)
    {
	    return ModelCustomDataTypeConverter.convertIntDblArrayToString(data);
    }


    /**
     * Write double[][] array into string.
     * @param data - the double[][] array to write.
     * @return the string representation of the array.
     */
    public static String writeDoubleDblArray(double[][] data)
    {
	    return ModelCustomDataTypeConverter.convertDoubleDblArrayToString(data);
    }

    /**
     * Return a String array from a String.
     * @param attr - the attributes containing the name value pairs.
     * @param name - the name that identifies the wanted value.
     * @return the converted String array, <code>null</code> if it could not be converted.
     */
    public static String[] readStringArray(AttributeMap attr, String name)
    {
	    // If conversion fails with NotConvertedException, sa stays null, so callers must check for
	    // null.
	    String data = null;
    	String[] sa = null;
		try {
			data = attr.getAttribute(name);
			sa = ModelCustomDataTypeConverter.createStringArrayFromString(data);
		} catch (ModelLoader.NotConvertedException e) {
			/* not convertible, null is returned */
		}
		// Returns null both when the text cannot be converted and whenever the converter itself
		// yields null.
		return sa;
    }

    /**
     * Return a String[][] array from a String.
     * @param attr - the attributes where to find the data.
     * @param name - the name of the data.
     * @return the converted String[][] array, <code>null</code> if it could not be converted.
     */
    public static String[][] readStringDblArray(AttributeMap attr, String name)
    {
	    // As with readStringArray, a NotConvertedException leaves null.
	    String data = null;
    	String[][] da = null;
		try {
			data = attr.getAttribute(name);
			da = ModelCustomDataTypeConverter.createStringDblArrayFromString(data);
		} catch (ModelLoader.NotConvertedException e) {
			/* not convertible, null is returned */
		}
		return da;
    }

    /**
     * Return a int array from a String.
     * @param attr - the attributes containing the name value pairs.
     * @param name - the name that identifies the wanted value.
     * @return the converted int array.
     */
    public static int[] readIntArray(AttributeMap attr, String name)
    {
	    return ModelCustomDataTypeConverter.createIntArrayFromString(attr.getAttribute(name));
    }

    /**
     * Return a int[][] array from a String.
     * @param attr - the attributes containing the name value pairs.
     * @param name - the name that identifies the wanted value.
     * @return the converted int[][] array, <code>null</code> if it could not be converted.
     */
    public static int[][] readIntDblArray(AttributeMap attr, String name)
    {
	    // A conversion failure yields null rather than an exception.
	    String data = null;
    	int[][] da = null;
		try {
			data = attr.getAttribute(name);
			da = ModelCustomDataTypeConverter.createIntDblArrayFromString(data);
		} catch (ModelLoader.NotConvertedException e) {
			/* not convertible, null is returned */
		}
		return da;
    }


    /**
     * Return a double[][] array from a String.
     * @param attr - the attributes containing the name value pairs.
     * @param name - the name that identifies the wanted value.
     * @return the converted double[][] array, <code>null</code> if it could not be converted.
     */
    public static double[][] readDoubleDblArray(AttributeMap attr, String name)
    {
	    // A conversion failure yields null rather than an exception.
	    String data = null;
    	double[][] da = null;
		try {
			data = attr.getAttribute(name);
			da = ModelCustomDataTypeConverter.createDoubleDblArrayFromString(data);
		} catch (ModelLoader.NotConvertedException e) {
			/* not convertible, null is returned */
		}
		return da;
    }


}

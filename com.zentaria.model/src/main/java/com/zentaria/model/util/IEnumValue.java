package com.zentaria.model.util;

import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.ChoiceOptions;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.stream.Stream;

/**
 * Enum values for use as Prop settings
 * 
 * Interface to be implemented by enums which are to be stored as strings in
 * the Prop the property name and description are used for storing the enum
 * value in the Prop and to provide Prop checks.
 */
public interface IEnumValue {
  String getValue();

  String getDescription();

  /**
   * Get a listbox prop check for the given enum set
   * 
   * @param <T>
   *          The enum type
   * @param aEnumSet
   *          Set of enums to be inserted into the list
   * @return A listbox prop check for the given enum set
   */
  static <T extends Enum<T> & IEnumValue> PropCheck getCheck(EnumSet<T> aEnumSet) {
    String[] allowedChoices = new String[aEnumSet.size()];
    String[] choiceDescription = new String[aEnumSet.size()];
    int i = 0;
    for (T part : aEnumSet) {
      allowedChoices[i] = part.getValue();
      choiceDescription[i++] =  part.getDescription();
    }
    return new ChoiceOptions(allowedChoices, choiceDescription);
  }

  /**
   * Dictionary of the values of an enum implementing IEnumValue.
   */
  class EnumValues<T extends Enum<T> & IEnumValue> {

    protected Class<T> enumClass;
    /** Map from values to enums */
    HashMap<String, T> valueMap;
    /** Cached prop check returned by getCheck() */
    PropCheck checkCache;

    public EnumValues(Class<T> aClass) {
      enumClass = aClass;

      T[] parts = enumClass.getEnumConstants();
      // getEnumConstants returns null when the class is not an enum type.
      if (parts == null) {
        throw new RuntimeException("Illegal use of this template class");
      }

      // A LinkedHashMap keeps declaration order, so getValues and getDescriptions line up index by
      // index. If two constants share a key, the later one wins the mapping.
      valueMap = new LinkedHashMap<>(parts.length + 2);

      for (T part : parts) {
        valueMap.put(keyOf(part), part);
      }
    }

    /**
     * Key to be used in the internal hashmap
     * 
     * @param aEnum
     *          The enum
     * @return The key
     */
    protected String keyOf(T aEnum) {
      return aEnum.getValue();
    }

    /**
     * Get a list of allowed values (strings) in the dictionary
     * 
     * @return A list of allowed values (strings) in the dictionary
     */
    public String[] getValues() {
      return valueMap.keySet().toArray(new String[] {});
    }

    /**
     * A stream for all the enums in the dictionary
     * 
     * @return A stream for all the enums in the dictionary
     */
    public Stream<T> stream() {
      // Streams every constant, including any dropped from valueMap by a duplicate key.
      return Stream.of(enumClass.getEnumConstants());
    }

    /**
     * Description of all the values
     * 
     * @return Description of all the values
     */
    public String[] getDescriptions() {
      String[] ret = new String[valueMap.size()];
      int i = 0;
      for (T part : valueMap.values()) {
        ret[i++] = descriptionOf(part);
      }
      return ret;
    }

    /**
     * Description of an enum
     * 
     * @param aEnum
     *          The Enum element
     * @return Description of an enum
     */
    protected String descriptionOf(T aEnum) {
      return aEnum.getDescription();
    }

    /**
     * Get the enum associated with a value
     * 
     * @param aValue
     *          The value to query
     * @return The enum associated with a value
     */
    public T fromValue(String aValue) {
      // Returns null for an unknown value.
      return valueMap.get(aValue);
    }

    /**
     * Check whether the specified value exists in the enum.
     * @param aValue
     *          The value to query
     * @return True if the value exists
     */
    public boolean containsKey(String aValue) {
      return valueMap.containsKey(aValue);
    }

    /**
     * Return a new listbox prop check instance for this dictionary
     * @return A new listbox prop check instance for this dictionary
     */
    public PropCheck getNewCheck() {
      return new ChoiceOptions(getValues(), getDescriptions());
    }

    /**
     * Return the static listbox check for this dictionary
     * @return The static listbox check for this dictionary
     */
    public PropCheck getCheck() {
      // Built lazily and shared. It is not synchronized, so concurrent first calls may create
      // separate instances.
      if (checkCache == null) {
        checkCache = new ChoiceOptions(getValues(), getDescriptions()) {
          @Override
          public void setAllowedValuesDependProps(String... aNames) {
            throw new RuntimeException("Cannot set dependencies on singleton PropCheck objects");
          }
        };
      }
      return checkCache;
    }

  }
}

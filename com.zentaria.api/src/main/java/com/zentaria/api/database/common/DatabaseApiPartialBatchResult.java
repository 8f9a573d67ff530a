package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApiValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A database API partial or batch result.
 *
 * <p>It is used internally in the API by database API methods returning batch results, such as
 * {@code DatabaseApiResultStream}.
 *
 * @param <U> the database API value type
 */
public class DatabaseApiPartialBatchResult<U extends DatabaseApiValue> {

  private final String lastKey;
  private final boolean canLoadMore;
  private final long totalResultsCount;
  private final Class<U> resultType;
  private final List<U> elements;

  /**
   * Arguments are stored as given: the element list is not copied, and lastKey may be null.
   */
  public DatabaseApiPartialBatchResult(final String lastKey, final boolean canLoadMore,
                                       final long totalResultsCount, final Class<U> resultType,
                                       final List<U> elements) {
    this.lastKey = lastKey;
    this.canLoadMore = canLoadMore;
    this.totalResultsCount = totalResultsCount;
    this.resultType = resultType;
    this.elements = elements;
  }

  /**
   * Returns a key into a page of the database API result, or {@code null} if none is given.
   *
   * @return the possibly null key into the database result
   */
  public String lastKey() {
    return (lastKey == null) ? null : lastKey;
  }

  /**
   * Returns {@code true} if more elements are available for loading.
   *
   * @return whether more elements are available
   */
  public boolean canLoadMore() {
    return canLoadMore;
  }

  /**
   * Returns the number of elements in this result.
   *
   * @return the number of elements in this results
   */
  public int resultsCount() {
    return elements.size();
  }

  /**
   * Returns the total number of results expected in this result.
   *
   * @return the total result count
   */
  public long totalResultsCount() {
    return totalResultsCount;
  }

  /**
   * Returns a list of results.
   *
   * @return a list of results
   */
  public List<U> elements() {
    return elements;
  }

  /**
   * Serializes the database API partial batch result to a map of objects of
   * various types, but which can mimic a simple data structure as a JSON object.
   *
   * @return the serialized database batch result
   */
  public Map<String, Object> toValues() {
    final Map<String, Object> values = new HashMap<>();
    // The lastKey entry is kept even when null, so fromValues reads back null and the caller
    // treats the page as offset-based.
    values.put("lastKey", lastKey);
    values.put("canLoadMore", canLoadMore);
    // Stored as a long; fromValues accepts any Number, since a JSON round trip may give back an
    // Integer or Double.
    values.put("totalResultsCount", totalResultsCount);
    values.put("elements", elements.stream().map(e -> DatabaseApiSerializer.serialize(resultType, e)).collect(Collectors.toList()));
    return values;
  }

  /**
   * Deserializes a database partial batch result from an object value.
   *
   * @param resultType the result value type to deserialize
   * @param resultFactory the factory function to use
   * @param values the data to be deserialized
   * @param <U> the result value type
   * @return the deserialized result
   */
  public static <U extends DatabaseApiValue> DatabaseApiPartialBatchResult<U> fromValues(final Class<U> resultType, final Function<Map<String, Object>, U> resultFactory,
                                                                                         final Map<String, Object> values) {
    // Unchecked cast: a missing "elements" entry gives a NullPointerException below, and a wrong
    // element type shows up only when used.
    final List<Map<String, Object>> elementValues = (List<Map<String, Object>>) values.get("elements");

    // A missing "canLoadMore" entry fails when unboxing, so the map must hold every key that
    // toValues writes.
    return new DatabaseApiPartialBatchResult<>(
        (String) values.get("lastKey"),
            (Boolean) values.get("canLoadMore"),
            ((Number) values.get("totalResultsCount")).longValue(),
            resultType,
            elementValues.stream().map(resultFactory).collect(Collectors.toList()));
  }
}

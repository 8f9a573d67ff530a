package com.zentaria.api.database;

import java.util.List;
import java.util.stream.Stream;

/**
 * Methods for retrieving the results of a {@link DatabaseApiResult} iteration.
 *
 * @param <T>
 *            type of the mandatory {@code DatabaseApiResult} element to operate on
 */
public interface DatabaseApiResultStream<T extends DatabaseApiResult> extends Iterable<T> {
    /**
     * Returns the total number of results. This may possibly not be equivalent to the number of records returned by a
     * specific iteration.
     */
    long totalCount();

    /**
     * Returns the single result represented by the iteration. If {@link #totalCount()} is different than one, then this
     * method throws an exception.
     */
    T single();

    /**
     * Returns the first database API result, or returns null if the iteration is empty.
     */
    T firstOrNull();

    /**
     * The stream has the same elements as the iteration. The total count can differ from the
     * number of elements returned.
     */
    Stream<T> stream();

    /**
     * Collects a maximum number of stream elements into a list.
     */
    List<T> toList(int maxNumberOfRecords);

    /**
     * Collects a maximum number of stream elements and converts the list to an array of the stream elements.
     */
    T[] toArray(int maxNumberOfRecords);
}

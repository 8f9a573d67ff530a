/*
 * Generic sequence of database API values that can be iterated, streamed, counted, reduced to one
 * element, or copied into a list or array with a limit.
 */
package com.zentaria.api.database.result;

import com.zentaria.api.database.DatabaseApiValue;

import java.util.List;
import java.util.stream.Stream;

public interface DatabaseApiResultStream<T extends DatabaseApiValue> extends Iterable<T> {

    long totalCount();
    T single();
    T firstOrNull();
    Stream<T> stream();
    List<T> toList(int limit);
    T[] toArray(int limit);

}

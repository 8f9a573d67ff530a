/*
 * Subclasses supply fetchResults, and every traversal here turns that into paged requests of up to
 * 100 elements. PageIterator moves from page to page, carrying either the key a page returned or,
 * without one, a running offset, until a page reports it cannot load more. ElementIterator
 * flattens those pages for iterator(), and stream() flattens them with flatMap. Each call to
 * iterator() or stream() starts again from the beginning and issues new requests, so the single,
 * first, list and array helpers each start their own traversal.
 */
package com.zentaria.api.database.common;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.result.DatabaseApiResultStream;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * The base implementation of a database API result stream, fetching results page by page.
 *
 * @param <U> the type of elements in the database stream
 */
public abstract class DatabaseApiResultStreamBase<U extends DatabaseApiValue>
    implements DatabaseApiPartialBatchResultProvider<U>, DatabaseApiResultStream<U> {

  /** The maximum number of elements by default to retrieve in any given iteration. */
  private static final int DEFAULT_BATCH_SIZE = 100;

  /** Spliterator characteristics of the page stream. */
  private final static int CHARACTERISTICS = Spliterator.ORDERED | Spliterator.NONNULL;

  // Fields
  private final Class<U> resultType;

  private static class PageIterator<U extends DatabaseApiValue> implements Iterator<DatabaseApiPartialBatchResult<U>> {

    private final DatabaseApiResultStreamBase<U> resultStream;

    // mutable state, corresponds to the respective provider parameters
    private String lastKey;
    /**
     * Counts results already read since lastKey, so a provider that returns no keys can still be
     * paged by position.
     */
    private int offset;
    private boolean hasMorePages = true;

    PageIterator(final DatabaseApiResultStreamBase<U> resultStream) {
      this.resultStream = resultStream;
    }

    @Override
    public boolean hasNext() {
      return hasMorePages;
    }

    @Override
    public DatabaseApiPartialBatchResult<U> next() {
      return nextPage();
    }

    // Obtain next database API partial result
    public DatabaseApiPartialBatchResult<U> nextPage() {
      if (!hasMorePages) {
        throw new NoSuchElementException("Internal error. No more elements.");
      }

      final DatabaseApiPartialBatchResult<U> page = resultStream.fetchResults(DEFAULT_BATCH_SIZE, lastKey, offset);

      // Update iteration state
      if (page.lastKey() != null) {
        // A returned key restarts the position at that key; for example, a page with key "k" makes
        // the next call fetchResults(100, "k", 0).
        lastKey = page.lastKey();
        offset = 0;
      } else {
        // Without a key, paging advances by position; for example, three keyless pages of 100 give
        // offsets 0, 100 and 200.
        offset += page.resultsCount();
      }
      // The page is returned even when it is empty; only canLoadMore decides whether another
      // request follows.
      hasMorePages = page.canLoadMore();

      return page;
    }
  }

  private static class ElementIterator<U extends DatabaseApiValue> implements Iterator<U> {

    private final PageIterator<U> pageIterator;
    private List<U> elements = Collections.emptyList();
    private int index = 0;

    ElementIterator(final DatabaseApiResultStreamBase<U> resultStream) {
      this.pageIterator = new PageIterator<>(resultStream);
    }

    @Override
    public boolean hasNext() {
      if (index < elements.size()) {
        return true;
      } else if (index == elements.size()) {
        // Keeps fetching past empty pages, so an empty page followed by a full one still yields
        // elements; returns false only after the last page.
        while (pageIterator.hasNext()) {
          final DatabaseApiPartialBatchResult<U> result = pageIterator.nextPage();
          elements = result.elements();
          index = 0;
          if (!elements.isEmpty()) {
            return true;
          }
        }
        return false;
      }
      throw new IllegalStateException("Internal error. Iterator index unexpectedly larger than the current count of fetched elements.");
    }

    @Override
    public U next() {
      return nextElement();
    }

    // Obtain the next element; may invoke a database request
    public U nextElement() {
      if (!hasNext()) {
        throw new NoSuchElementException("No more elements found.");
      }
      // Reads the current element and then advances, relying on hasNext having loaded a non-empty
      // page.
      return elements.get(index++);
    }
  }

  /**
   * Constructor.
   *
   * @param resultType the type of elements in the result stream
   */
  protected DatabaseApiResultStreamBase(final Class<U> resultType) {
    this.resultType = resultType;
  }

  @Override
  public final Iterator<U> iterator() {
    return new ElementIterator<>(this);
  }

  @Override
  public final long totalCount() {
    // Requests a page of size 0 from the start only to read its total, so each call makes a fresh
    // request.
    return fetchResults(0, null, 0).totalResultsCount();
  }

  @Override
  public final U single() {
    // Taking at most two elements is enough to tell none, one and several apart without reading
    // the rest of the result.
    final List<U> elements = stream()
        .limit(2)
        .collect(Collectors.toList());

    if (elements.isEmpty()) {
      throw new IllegalStateException("The result stream did not return any matches.");
    } else if (elements.size() == 1) {
      return elements.get(0);
    } else {
      throw new IllegalStateException("The result stream returned more than one match.");
    }
  }

  @Override
  public final U firstOrNull() {
    return stream().findFirst().orElse(null);
  }

  @Override
  public final Stream<U> stream() {
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(new PageIterator<>(this), CHARACTERISTICS), false)
        .flatMap(result -> result.elements().stream());
  }

  @Override
  public final U[] toArray(final int limitCount) {
    final List<U> l = toList(limitCount);
    // Creating the array from resultType gives it the element type at run time, so callers can
    // store it as U[].
    return l.toArray((U[]) Array.newInstance(resultType, l.size()));
  }

  @Override
  public final List<U> toList(final int limitCount) {
    // The limit stops pulling further pages once it is reached, though the current page is always
    // fetched whole.
    return stream().limit(limitCount).collect(Collectors.toList());
  }
}

package app.data;

/**
 * The error a Room query callable throws when a query that must return a row finds none;
 * CallableSingle hands it to the subscriber.
 */
public final class EmptyResultSetException extends RuntimeException {
}

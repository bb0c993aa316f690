package app.event;

/**
 * Event type of the {@link Subscribe} methods that take no parameter.
 */
public class DefaultEvent {
}

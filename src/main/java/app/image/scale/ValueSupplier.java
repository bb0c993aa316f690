/*
 * Single-method interface that yields an untyped Object on each call.
 */
package app.image.scale;

public interface ValueSupplier {
    Object get();
}

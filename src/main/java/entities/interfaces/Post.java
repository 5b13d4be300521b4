/*
 * Marker type with no methods, which any post class can implement.
 */
package entities.interfaces;

public interface Post
{
}

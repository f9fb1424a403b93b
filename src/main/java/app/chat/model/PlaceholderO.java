/*
 * An empty public class with no fields or methods at all.
 */
package app.chat.model;

public class PlaceholderO {
}

/*
 * An empty public class with no declared fields or methods.
 */
package app.chat.model;

public class PlaceholderE0 {
}

/*
 * An empty public class; it declares no fields or methods.
 */
package app.chat.model;

public class PlaceholderJ0 {
}

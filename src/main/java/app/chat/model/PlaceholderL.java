/*
 * Declares an empty public class; it holds no fields or methods.
 */
package app.chat.model;

public class PlaceholderL {
}

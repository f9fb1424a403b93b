/*
 * Declares an empty public class; no fields or methods exist.
 */
package app.chat.model;

public class PlaceholderV {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package app.chat.model;

public class PlaceholderB0 {
}

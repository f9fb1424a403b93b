/*
 * Declares an empty public class without any fields or methods.
 */
package app.chat.model;

public class PlaceholderE2 {
}

/*
 * An empty public class that declares no fields or methods.
 */
package app.chat.model;

public class PlaceholderC0 {
}

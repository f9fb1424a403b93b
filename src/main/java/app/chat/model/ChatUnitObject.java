/*
 * An empty final class with no declared fields or methods.
 */
package app.chat.model;

public final class ChatUnitObject {

}

/*
 * Empty final class with no fields or methods, usable only as a type.
 */
package com.gj.basemodule.common;

public final class AutoSayHiDialogEvent {
}

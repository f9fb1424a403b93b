/*
 * Declares a class that has no fields or methods of its own.
 */
package com.gj.basemodule.db.model;

public class EmptyModel { // empty
}

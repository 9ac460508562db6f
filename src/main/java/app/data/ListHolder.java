/*
 * Wraps an untyped item list that QueuedTask reads in its 0 case.
 */
package app.data;

import app.sqlite.SqlBinder;

import java.util.ArrayList;

public final class ListHolder implements SqlBinder {
    public ArrayList items;
}

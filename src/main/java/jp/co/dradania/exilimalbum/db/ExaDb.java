/*
 * Name and schema version of the app's DBFlow database.
 */
package jp.co.dradania.exilimalbum.db;

public class ExaDb {
    public static final String NAME = "exadb";
    public static final int VERSION = 6;
}

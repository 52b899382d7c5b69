/*
 * Mutable row type pairing a table name with a version; the no-argument constructor lets a row be
 * built empty and filled through the setters.
 */
package frame.database;

/**
 * The version a table of a frame database was last created or upgraded at (table TableBean).
 */
public class TableBean {

    private int id;
    private String tableName;
    private int version;

    public TableBean() {
    }

    /**
     * Leaves id at 0; only the name and version are given.
     */
    public TableBean(String tableName, int version) {
        this.tableName = tableName;
        this.version = version;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

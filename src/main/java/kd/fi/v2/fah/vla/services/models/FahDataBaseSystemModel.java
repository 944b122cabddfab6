/*
 * Holds one business database system as a plain serializable bean: the no-argument constructor
 * plus setters, or the full constructor, fill the same five fields, and the getters return them as
 * stored, with no checks or defaults.
 */
package kd.fi.v2.fah.vla.services.models;

import java.io.Serializable;

import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;

/**
 * A registered business database system as a schema record refers to it: id, number, name,
 * database type and route key.
 */
public class FahDataBaseSystemModel implements Serializable {

    private long id;
    private String number;
    private String name;
    /**
     * Database type of the system; the no-argument constructor leaves it null until setDbType is
     * called.
     */
    private DatabaseTypeEnum dbType;
    private String dbRouteKey;

    public FahDataBaseSystemModel() {
    }

    public FahDataBaseSystemModel(long id, String number, String name, DatabaseTypeEnum dbType, String dbRouteKey) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.dbType = dbType;
        this.dbRouteKey = dbRouteKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DatabaseTypeEnum getDbType() {
        return dbType;
    }

    public void setDbType(DatabaseTypeEnum dbType) {
        this.dbType = dbType;
    }

    public String getDbRouteKey() {
        return dbRouteKey;
    }

    public void setDbRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
    }

    @Override
    public String toString() {
        // The name is left out of this text, so two systems that differ only by name print the
        // same.
        return "FahDataBaseSystemModel{id=" + id + ", number=" + number + ", dbType=" + dbType + ", dbRouteKey=" + dbRouteKey + '}';
    }
}

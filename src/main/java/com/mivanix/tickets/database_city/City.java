/*
 * Holds one row of SQLsource_City's city table: the city's own id, the id of its province, and its
 * name, read back only through the getters.
 */
package com.mivanix.tickets.database_city;

/**
 * A city of the province id_ostan.
 */
public class City {
    int id;
    int id_ostan;
    String name;

    public City(int id, int id_ostan, String name) {
        this.id = id;
        this.id_ostan = id_ostan;
        this.name = name;
    }

    public int Get_Id() {
        return id;
    }

    public int Get_IdOstan() {
        return id_ostan;
    }

    public String Get_City() {
        return name;
    }
}

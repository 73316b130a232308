package com.mivanix.tickets.database_city;

/**
 * A province; its id is its position in the settings' cp_state list.
 */
public class Ostan {
    int id;
    String name;
    double lat;
    double lng;

    public Ostan(int id, String name, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public int Get_Id() {
        return id;
    }

    public String Get_Ostan() {
        return name;
    }
}

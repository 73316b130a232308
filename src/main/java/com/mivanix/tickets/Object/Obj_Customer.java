package com.mivanix.tickets.Object;

/**
 * The logged-in user as the login answer gives it (filled by Parse.GetCustomer).
 */
public class Obj_Customer {
    public int id;
    public String User;
    public String Email;

    public int Get_Id() {
        return id;
    }
}

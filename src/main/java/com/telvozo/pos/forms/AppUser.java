package com.telvozo.pos.forms;

/**
 * A till user: the one who took a ticket, or the one logged in.
 */
public class AppUser {

    private final String id;
    private final String name;
    private final String role;

    public AppUser(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}

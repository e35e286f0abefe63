/*
 * Read-only message with an id, a title and a description; no setters exist.
 */
package com.norlanex.nestleapp.bo;

public class Message {
    private int id;
    private String title;
    private String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Minimal id and title pair; the int constructor sets only the id, leaving title null.
 */
package com.norlanex.nestleapp.bo;

public class ListItem {
    private int id;
    private String title;

    public ListItem() {
    }

    public ListItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

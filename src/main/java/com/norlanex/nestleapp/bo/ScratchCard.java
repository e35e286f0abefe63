/*
 * Read-only card with an id, a consume string and a win description; there are no setters.
 */
package com.norlanex.nestleapp.bo;

public class ScratchCard {
    private int id;
    private String consume;
    private String winDescription;

    public int getId() {
        return id;
    }

    public String getConsume() {
        return consume;
    }

    public String getWinDescription() {
        return winDescription;
    }
}

/*
 * Holds one int, clientServeyId, which can be read but is never set here.
 */
package com.norlanex.nestleapp.bo;

public class Response {
    private int clientServeyId;

    public int getClientServeyId() {
        return clientServeyId;
    }
}

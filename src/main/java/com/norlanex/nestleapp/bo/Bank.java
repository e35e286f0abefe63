/*
 * Holds only a title, read-only here, which CustomBankSpinerAdapter shows as the row text.
 */
package com.norlanex.nestleapp.bo;

public class Bank {
    private String title;

    public String getTitle() {
        return title;
    }
}

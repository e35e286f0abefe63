/*
 * Feeds Bank titles to PromptSpinerAdapter, which leaves the list's last entry out of the count as
 * the prompt and shows the rest by title.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;

import com.norlanex.nestleapp.bo.Bank;

import java.util.ArrayList;

public class CustomBankSpinerAdapter extends PromptSpinerAdapter<Bank> {

    public CustomBankSpinerAdapter(Context context, ArrayList<Bank> list) {
        super(context, list);
    }

    @Override
    String getTitle(Bank bank) {
        return bank.getTitle();
    }
}

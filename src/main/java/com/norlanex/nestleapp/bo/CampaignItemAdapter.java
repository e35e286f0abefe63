/*
 * Adapter for a list of campaign Items in which each row shows a title, a unit price and an
 * editable quantity. Typing in a quantity field writes the parsed number back into the matching
 * Item and also records the raw text in a static map keyed by row position. getView reads that map
 * to refill the field when a recycled row is bound again. The map is static and recreated in the
 * constructor, so each new adapter discards the text saved by the previous one.
 */
package com.norlanex.nestleapp.bo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanex.nestleapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CampaignItemAdapter extends BaseAdapter {

    Context context;
    ArrayList<Item> list;
    private LayoutInflater mInflater;
    /**
     * Keys are list positions and values are the trimmed text last typed in that row; one map is
     * shared by all instances of the class.
     */
    public static HashMap<Integer, String> itemsHashMap;

    public CampaignItemAdapter(Context context, ArrayList<Item> products) {
        this.context = context;
        this.list = products;
        mInflater = LayoutInflater.from(context);
        itemsHashMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        if ( list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Item getProductItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.campaign_item, null);
            holder = new ViewHolder();
            holder.quantity =  convertView.findViewById(R.id.quantity);
            holder.product = convertView.findViewById(R.id.product);
            holder.unitPrice = convertView.findViewById(R.id.unit_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ( list != null && !list.isEmpty()) {
            // The old watcher must come off before setText; otherwise setting the restored text
            // would fire it and write into the item at the position this view showed before.
            if (holder.textWatcher != null) {
                holder.quantity.removeTextChangedListener(holder.textWatcher);
            }
            String savedText = itemsHashMap.get(position);
            if (savedText != null) {
                holder.quantity.setText(savedText == null ? "" : savedText);
            } else {
                holder.quantity.setText("");
            }
            // Each bind creates a watcher that captures the current position. onTextChanged
            // updates the Item's quantity, with empty text becoming 0, and afterTextChanged then
            // saves the text. For example, typing 12 in row 3 sets item 3 to quantity 12 and
            // stores 3 -> "12".
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().equalsIgnoreCase("")) {
                        list.get(position).setQuantity(0);
                    } else {
                        list.get(position).setQuantity((Integer.parseInt(s.toString())));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemsHashMap.put(position, s.toString().trim());
                }
            };
            holder.quantity.addTextChangedListener(holder.textWatcher);
            holder.product.setText(list.get(position).getTitle());
            // Shows the price on a second line: a unit price of 25 gives "unit price " and then
            // "25 Rs" below it.
            holder.unitPrice.setText("unit price "+"\n"+list.get(position).getUnitPrice()+" Rs");
            final ViewHolder finalHolder = holder;
            holder.quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the keyboard's Done action the keyboard is hidden and focus is dropped;
                    // returning false still lets the default editor handling run.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(finalHolder.quantity.getWindowToken(), 0);
                        finalHolder.quantity.clearFocus();
                    }
                    return false;
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView product;
        TextView unitPrice;
        EditText quantity;
        TextWatcher textWatcher;
    }
}

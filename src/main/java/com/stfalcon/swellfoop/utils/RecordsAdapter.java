/*
 * Feeds a list of RecordItem rows to an Android list view. Each new row view is inflated from
 * list_myrec_item, its four text views get the app typeface, and they are cached in a
 * ViewHolderRecord stored as the view's tag. Recycled views reuse that holder. Every row shows the
 * date, a fixed "me" string, the score and a 1-based rank taken from the row position.
 */
package com.stfalcon.swellfoop.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.R;
import com.stfalcon.swellfoop.entity.ItemList;
import com.stfalcon.swellfoop.entity.RecordItem;

import java.util.ArrayList;

public class RecordsAdapter extends BaseAdapter {
    /**
     * This field is static, so building another adapter replaces the list that every instance
     * reads.
     */
    private static ArrayList<RecordItem> itemList;
    private final Context context;

    private final LayoutInflater l_Inflater;

    public RecordsAdapter(final Context context, final ArrayList<RecordItem> results) {
        itemList = results;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, since rows carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordItem recordItem = itemList.get(position);
        ViewHolderRecord holder;

        if (convertView == null) {
            // The lookups and typeface setup run only for new views; recycled ones get their views
            // back from the tag.
            convertView = l_Inflater.inflate(R.layout.list_myrec_item, null);
            holder = new ViewHolderRecord();
            assert convertView != null;

            Typeface typeface = GameApp.getInstance().getTypeface(context);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_date.setTypeface(typeface);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_name.setTypeface(typeface);

            holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_place);
            holder.tv_pos.setTypeface(typeface);

            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_score.setTypeface(typeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderRecord) convertView.getTag();
        }

        holder.tv_date.setText(recordItem.date);
        holder.tv_name.setText(context.getResources().getString(R.string.me));
        holder.tv_score.setText(String.valueOf(recordItem.score));
        // Example: position 0 shows "1.".
        holder.tv_pos.setText(String.valueOf(position + 1) + ".");
        return convertView;
    }
    /**
     * Lets holders report which ItemList row type they bind.
     */
    public interface Holder{
        public int getType();
    }
    /**
     * Caches the four text views of one row; getType always gives RECORD_ITEM.
     */
    static class ViewHolderRecord implements Holder {

        TextView tv_date;
        TextView tv_name;
        TextView tv_score;
        TextView tv_pos;

        final int type = ItemList.RECORD_ITEM;

        @Override
        public int getType() {
            return ItemList.RECORD_ITEM;
        }
    }

}

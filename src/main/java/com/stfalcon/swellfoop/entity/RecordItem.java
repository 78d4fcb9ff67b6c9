/*
 * An immutable row holding a score and its date string, which reports itself as RECORD_ITEM.
 */
package com.stfalcon.swellfoop.entity;

public class RecordItem implements ItemList {
    public final int score;
    public final String date;

    public RecordItem(final int score, final String date){
        this.score = score;
        this.date = date;
    }
    @Override
    public int getType(){
        return RECORD_ITEM;
    }
}

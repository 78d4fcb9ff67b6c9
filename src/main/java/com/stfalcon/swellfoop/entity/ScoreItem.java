/*
 * An immutable pair of a level number and its score, which reports itself as SCORE_ITEM.
 */
package com.stfalcon.swellfoop.entity;

public class ScoreItem implements ItemList {

    public final int level;
    public final int score;


    public ScoreItem(final int level, final int score){
        this.level = level;
        this.score = score;
    }

    @Override
    public int getType(){
        return SCORE_ITEM;
    }
}

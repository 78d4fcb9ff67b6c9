/*
 * Common row type for lists, told apart by a type constant.
 */
package com.stfalcon.swellfoop.entity;

public interface ItemList {
    public static final int RECORD_ITEM = 1;
    public static final int SCORE_ITEM = 2;

    public int getType();
}

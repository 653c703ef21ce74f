package com.cyvimex.rongyaoxian.classify.entity;

import java.io.Serializable;

/**
 * The entry a classify bottom sheet works on: its info id, its position in the list and its index.
 */
public class ClassifyBottomEntity implements Serializable {

    /**
     * Immutable and Serializable: it travels in the sheet fragments' arguments under
     * "bottomEntity", and a change means a new instance.
     */
    private final int info_id;
    private final int position;
    private final int index;

    public ClassifyBottomEntity(int info_id, int position, int index) {
        this.info_id = info_id;
        this.position = position;
        this.index = index;
    }

    public int getInfo_id() {
        return info_id;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }
}

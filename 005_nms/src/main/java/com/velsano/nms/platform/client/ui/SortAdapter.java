/*
 * Abstract hook for sorting by a column index with a boolean flag, or cancelling the sort.
 */
package com.velsano.nms.platform.client.ui;

public abstract class SortAdapter {

    public abstract void sort(boolean icon, int sortColumn);
    
    public abstract void cancelSort();

}

// Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library), which no registry serves: an item that says
// which kind of row it is.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

/* Stand-in for the unserved MZBanner library (com.zhouwei.mzbanner): hands out one view holder per banner page. */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}

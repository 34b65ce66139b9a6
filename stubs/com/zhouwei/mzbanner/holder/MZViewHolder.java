/* Stand-in for the unserved MZBanner library (com.zhouwei.mzbanner): makes and fills the view of one banner page. */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    /** Creates the page's view. */
    View createView(Context context);

    /** Shows the item at position in the view made by createView. */
    void onBind(Context context, int position, T data);
}

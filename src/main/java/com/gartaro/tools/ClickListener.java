package com.gartaro.tools;

import android.view.View;

/**
 * Receives the taps and long presses that RecyclerTouchListener finds on a list's rows.
 */
public interface ClickListener {
    /**
     * position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}

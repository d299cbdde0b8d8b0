/*
 * Lists quick-reply phrases, passes a tapped phrase to a registered callback, and plays a circular
 * reveal on each row container the first time that container is drawn.
 * markCreateCircularRevealMaps is shared across binds and remembers each container once its reveal
 * has started. Because of this, a recycled container that binds a new phrase does not reveal
 * again.
 */
package com.norvevik.lawyer.ui.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.interfaces.VuCallBack;
import com.norvevik.lawyer.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速回复
 */
public class QuickReplyAdapter extends BaseRecyclerViewAdapter {

    public static final int VIEW_TYPE_DEFAULT = 1;

    private Context context;

    private VuCallBack quickReplyClickedCallback;

    /**
     * Keyed by container view instance, not by position. Entries are only ever set to true and are
     * never removed.
     */
    private Map<View, Boolean> markCreateCircularRevealMaps;

    public QuickReplyAdapter(Context context) {
        this.context = context;
        markCreateCircularRevealMaps = new HashMap<>();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.adapter_quick_reply
        };
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        int vType = getRecycleViewItemType(position);
        switch (vType) {
            case VIEW_TYPE_DEFAULT:
                bindDefaultView(viewHolder, position);
                break;
        }
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    @SuppressLint("SetTextI18n")
    private void bindDefaultView(BaseRecyclerViewHolder viewHolder, int position) {
        String data = (String) getItemByPosition(position);
        Preconditions.checkNotNull(data, "data == null");

        final RelativeLayout circularRevealContainer = viewHolder.findViewById(R.id.circularRevealContainer);
        final TextView quickReplyText = viewHolder.findViewById(R.id.quickReplyText);

        quickReplyText.setText(data);
        // The callback receives the text shown at the moment of the tap, and a tap made before
        // setQuickReplyClickedCallback is called does nothing.
        quickReplyText.setOnClickListener(v -> {
            if (quickReplyClickedCallback != null) {
                quickReplyClickedCallback.execute(quickReplyText.getText().toString());
            }
        });

        boolean isDraw = false;
        if(markCreateCircularRevealMaps != null && markCreateCircularRevealMaps.containsKey(circularRevealContainer)){
            isDraw = markCreateCircularRevealMaps.get(circularRevealContainer);
        }
        if (!isDraw) {
            // createCircularReveal needs API 21, so older devices show the row with no reveal and
            // never mark its container.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reveal waits for the pre-draw pass, because the container's width and height
                // are known only after layout.
                circularRevealContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onPreDraw() {
                        // Marking the container and removing the listener first makes the reveal
                        // run once per container, even though pre-draw fires before every frame.
                        markCreateCircularRevealMaps.put(circularRevealContainer, true);

                        circularRevealContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                        int cx = 0;
                        int cy = 0;

                        // The reveal starts at the top-left corner, so the radius must reach the
                        // far corner: a 300 by 400 container needs hypot(300, 400) = 500.
                        float finalRadius = (float) Math.hypot(circularRevealContainer.getWidth(), circularRevealContainer.getHeight());
                        Animator animator = ViewAnimationUtils.createCircularReveal(circularRevealContainer, cx, cy, 0, finalRadius);

                        animator.setDuration(500);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.start();

                        // Returning true lets the current frame draw as planned.
                        return true;
                    }
                });

            }
        }
    }

    public void setQuickReplyClickedCallback(VuCallBack vuCallBack) {
        this.quickReplyClickedCallback = vuCallBack;
    }
}

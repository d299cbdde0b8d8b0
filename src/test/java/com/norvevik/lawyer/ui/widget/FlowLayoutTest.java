/*
 * Checks that FlowLayout wraps fixed-size children into rows by their margin-inclusive width
 * within its padded width, and that a view inflated with it as parent gets MarginLayoutParams.
 */
package com.norvevik.lawyer.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;

import org.junit.Test;

public class FlowLayoutTest extends AppTestCase {

    @Test
    public void wrapsChildrenIntoRowsAtItsWidthCountingMargins() {
        FlowLayout flow = new FlowLayout(app(), null);
        flow.setPadding(10, 0, 10, 0);
        for (int i = 0; i < 5; i++) {
            MarginLayoutParams lp = new MarginLayoutParams(100, 40);
            lp.setMargins(5, 5, 5, 5);
            flow.addView(new View(app()), lp);
        }
        // 230 of 250 - 20 padding fit two children of 110 a row
        flow.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Five children at two per row make three rows of 40 plus 5 top and 5 bottom margin, 3 ×
        // 50 = 150, with no vertical padding.
        assertEquals(150, flow.getMeasuredHeight());
        flow.layout(0, 0, 250, 150);
        // Child 1 sits at padding 10 + child 0's 110 + its own margin 5 = 125. Child 2 wraps to 10
        // + 5 = 15 at top 50 + 5 = 55. Child 4 starts the third row at top 105.
        assertEquals("125,5 15,55 15,105", flow.getChildAt(1).getLeft() + "," + flow.getChildAt(1).getTop() + " "
                + flow.getChildAt(2).getLeft() + "," + flow.getChildAt(2).getTop() + " "
                + flow.getChildAt(4).getLeft() + "," + flow.getChildAt(4).getTop());

        // a tag inflated with the layout as parent keeps its 5dp margins
        View tag = LayoutInflater.from(app()).inflate(R.layout.view_textview, flow, false);
        // The cast only holds if FlowLayout builds MarginLayoutParams from XML attributes; at
        // density 1.0 the expected margin is 5.
        assertEquals(Math.round(5 * app().getResources().getDisplayMetrics().density),
                ((MarginLayoutParams) tag.getLayoutParams()).leftMargin);
    }
}

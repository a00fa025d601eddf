/*
 * Splits View clicks into single and double taps by comparing each click's time with the previous
 * one.
 */
package app.core;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    public long lastClickTime = 0L;


    public abstract void onDoubleClick(View view);

    public abstract void onSingleClick(View view);

    // 300毫秒内的第二次点击视为双击
    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 300L) {
            onDoubleClick(view);
            // Resetting to 0 makes a third quick tap count as single: taps at 1000, 1200 and 1350
            // ms give single, double, single.
            lastClickTime = 0L;
        } else {
            onSingleClick(view);
            lastClickTime = currentTimeMillis;
        }
    }
}

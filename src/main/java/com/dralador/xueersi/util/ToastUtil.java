/*
 * Shows Android toasts in two ways: static helpers build one-off text toasts, and each instance
 * holds one Toast that its constructor builds and shows at once. Four of the static helpers build
 * on the application context, while the Top variants and showLongToastCenter use the context as
 * given; the Top and Center variants set gravity before show(). The instance methods addView,
 * setToastColor and setToastBackground act on the toast after it is shown, changing its view in
 * place, and return this so calls chain.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralador.xueersi.R;

/**
 * Static helpers show one-off toasts; an instance wraps a single custom Toast built and shown in
 * its constructor.
 */
public class ToastUtil {

    public ToastUtil() {
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Despite the name, duration is passed straight through, so Toast.LENGTH_LONG gives a long
     * toast.
     */
    public static void showShortToast(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void showShortToastCenter(Context context, String msg) {
        Toast toast=Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void showShortToastTop(Context context, String msg) {
        Toast toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
    public static void showLongToastCenter(Context context, String msg) {
        Toast toast=Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void showLongToastTop(Context context, String msg) {
        Toast toast=Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }





    private Toast toast;
    private LinearLayout toastView;

    public ToastUtil(Context mContext, View view, int duration) {
        toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    public ToastUtil addView(View childView, int index) {
        // Requires the view given to the constructor to be a LinearLayout, otherwise the cast
        // throws; the child is inserted at index in that layout.
        toastView = (LinearLayout) toast.getView();
        toastView.addView(childView, index);
        return this;
    }

    public ToastUtil(Context mContext, int toastType) {
        if (toast != null) {
            toast.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout;
        // Types 0, 1, 2, 4, 5 and 6 use the error layout, with type 0 keeping the layout's own
        // texts; any other value, such as 3, shows the success layout unchanged. Example:
        // toastType 2 sets the first line to the playback error message and the second to the
        // contact line.
        if (toastType == 0 || toastType == 1 || toastType == 2 ||  toastType == 4 || toastType == 5 || toastType == 6) {
            layout = inflater.inflate(R.layout.toast_online_error, null);
            TextView tvOne = (TextView) layout.findViewById(R.id.tv_one);
            TextView tvTwo = (TextView) layout.findViewById(R.id.tv_two);
            if (toastType == 1) {//播放链接格式错误
                tvOne.setText("视频格式异常");
                tvTwo.setText("请联系00000");
            } else if (toastType == 2) {//播放链接异常
                tvOne.setText("视频播放异常");
                tvTwo.setText("请联系00000");
            } else if (toastType == 4) {//鉴权失败
                tvOne.setText("鉴权失败");
                tvTwo.setText("请联系00000");
            } else if (toastType == 5) {//购买失败
                tvOne.setText("购买失败");
                tvTwo.setText("请联系00000");
            } else if (toastType == 6) {//播放链接为空
                tvOne.setText("播放地址为空");
                tvTwo.setText("请联系00000");
            }
        } else {
            layout = inflater.inflate(R.layout.toast_online_right, null);
            final TextView tvTips = (TextView) layout.findViewById(R.id.tv_tips);
        }
        toast = new Toast(mContext);
        toast.setView(layout);
        // Always LENGTH_SHORT; unlike the other constructor this one takes no duration.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public ToastUtil setToastColor(int color,int backgroundColor) {
        // The text is reached only through android.R.id.message, so the toast's view must contain
        // a TextView with that id; a null view leaves the toast unchanged.
        View mView = toast.getView();
        if (mView != null) {
            TextView mTextView = (TextView) mView.findViewById(android.R.id.message);
            mTextView.setBackgroundColor(backgroundColor);
            mTextView.setTextColor(color);
        }
        return this;
    }

    public ToastUtil setToastBackground(int color,int backgroundColorRes) {
        View mView = toast.getView();
        if (mView != null) {
            TextView mTextView = (TextView) mView.findViewById(android.R.id.message);
            // Same as setToastColor except that the background is a resource id, such as a
            // drawable or color resource, rather than a color value.
            mTextView.setBackgroundResource(backgroundColorRes);
            mTextView.setTextColor(color);
        }
        return this;
    }
}

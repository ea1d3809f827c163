/*
 * Shows a popup of four options, each an image with a label, and tracks which one is pending. The
 * constructor hands the layout to CorePopUtil and then wires every view in initLayout, which first
 * restores the choice saved under the "flag" key in DataUtil. Image taps only change the pending
 * value and the highlight. Confirm dismisses the popup, passes the value to the optional listener
 * and saves it, while cancel only dismisses.
 */
package com.telrivik.happycast.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.happycast.R;
import com.telrivik.happycast.utils.DataUtil;

public class ProportialPopUtil extends CorePopUtil {

    /**
     * Pending choice, 1 to 4: the saved one, or 1, until one of the four image taps sets it. It is
     * reported and persisted only on confirm, so cancel discards it.
     */
    private int flag = 1;

    public ProportialPopUtil(View v, Context context) {
        super(v, context, R.layout.layout_proportial_size);
        // Runs after super so that mView and mContext, the base class fields it is given, are
        // already set. It runs only here, so a popup instance that is shown again keeps whatever
        // pending choice and highlight a cancelled session left behind.
        initLayout(mView, mContext);
    }

    private OnItemClick onItemClick;

    /**
     * Receives the confirmed choice, a value from 1 to 4, when confirm is tapped.
     */
    public interface OnItemClick {
        void onClick(int flag);
    }

    /**
     * Optional: with no listener set, confirm still dismisses the popup and saves the choice.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void initLayout(View v, Context context) {

        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
        TextView tv_cancle = v.findViewById(R.id.tv_cancle);

        // Only the four images get click listeners, so tapping a label alone changes nothing.
        ImageView iv_one = v.findViewById(R.id.iv_one);
        TextView tv_one = v.findViewById(R.id.tv_one);
        ImageView iv_two = v.findViewById(R.id.iv_two);
        TextView tv_two = v.findViewById(R.id.tv_two);
        ImageView iv_three = v.findViewById(R.id.iv_three);
        TextView tv_three = v.findViewById(R.id.tv_three);
        ImageView iv_four = v.findViewById(R.id.iv_four);
        TextView tv_four = v.findViewById(R.id.tv_four);

        // Highlights the last saved choice and makes it the pending one. The -1 default (never
        // saved), or any value outside 1 to 4, matches no case and leaves all four options
        // unselected.
        int anInt = DataUtil.getIntData("flag", -1);
        switch (anInt) {
            case 1:
                flag = 1;
                chooseButton(iv_one, tv_one, iv_two, tv_two, iv_three, tv_three, iv_four, tv_four);
                break;
            case 2:
                flag = 2;
                chooseButton(iv_two, tv_two, iv_one, tv_one, iv_three, tv_three, iv_four, tv_four);

                break;
            case 3:
                flag = 3;
                chooseButton(iv_three, tv_three, iv_two, tv_two, iv_one, tv_one, iv_four, tv_four);

                break;
            case 4:
                flag = 4;
                chooseButton(iv_four, tv_four, iv_two, tv_two, iv_one, tv_one, iv_three, tv_three);

                break;
        }

        // Order matters for callers: the listener runs before the value is saved, so a listener
        // that reads the "flag" key from DataUtil still sees the previous choice.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onItemClick != null) {
                    onItemClick.onClick(flag);
                }
                DataUtil.setIntData(mContext, "flag", flag);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Each image tap makes its option pending and highlighted; nothing is saved until confirm.
        iv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                chooseButton(iv_one, tv_one, iv_two, tv_two, iv_three, tv_three, iv_four, tv_four);

            }
        });
        iv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                chooseButton(iv_two, tv_two, iv_one, tv_one, iv_three, tv_three, iv_four, tv_four);

            }
        });
        iv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                chooseButton(iv_three, tv_three, iv_two, tv_two, iv_one, tv_one, iv_four, tv_four);

            }
        });
        iv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 4;
                chooseButton(iv_four, tv_four, iv_two, tv_two, iv_one, tv_one, iv_three, tv_three);

            }
        });
    }

    /**
     * The first pair gets the selected icon and the accent color, and the other three get the
     * plain icon and black. The selected pair must therefore be passed first, while the order of
     * the rest does not matter. Context.getColor needs API level 23 or higher.
     */
    public void chooseButton(ImageView imageA, TextView textA, ImageView imageB, TextView textB, ImageView imageC, TextView textC, ImageView imageD, TextView textD) {
        imageA.setImageResource(R.mipmap.ic_size_select);
        textA.setTextColor(mContext.getColor(R.color.color6200EE));

        imageB.setImageResource(R.mipmap.ic_size);
        textB.setTextColor(mContext.getColor(R.color.black));
        imageC.setImageResource(R.mipmap.ic_size);
        textC.setTextColor(mContext.getColor(R.color.black));
        imageD.setImageResource(R.mipmap.ic_size);
        textD.setTextColor(mContext.getColor(R.color.black));
    }

}

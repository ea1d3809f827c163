/*
 * Lets the user pick one of five image-play intervals in a popup and reports the choice. Each
 * option pairs an index flag from 1 to 5 with a time value: 1, 3000, 5000, 8000 or 10000. The
 * popup starts from the flag saved through DataUtil. A tap on an option icon updates flag and time
 * and recolors the options through chooseButton. Confirm closes the popup, hands both values to
 * the OnItemClick callback and saves the flag; cancel only closes it.
 */
package com.telrivik.happycast.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.happycast.R;
import com.telrivik.happycast.utils.DataUtil;

/**
 * 图片播放间隔选择
 */
public class PlayPopUtil extends CorePopUtil {

    /**
     * Index of the chosen option, 1 to 5. It is saved under the key "flag" on confirm and read
     * back when a new popup is built.
     */
    private int flag =1 ;
    // 定义一个接口
    public interface OnItemClick {
        void onClick(int flag,int time);
    }

    /**
     * Value paired with flag and passed to the callback. It is not saved, because it is derived
     * from flag again at startup.
     */
    private int time = 1;

    /**
     * Optional; confirm skips the call when it is null.
     */
    private OnItemClick onItemClick;

    public PlayPopUtil(View view, Context context) {
        super(view, context, R.layout.layout_play_img);
        initLayout(mView, mContext);
    }
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void initLayout(View mView, Context mContext) {
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        TextView tv_cancle = mView.findViewById(R.id.tv_cancle);
        ImageView iv_one = mView.findViewById(R.id.iv_one);
        TextView tv_one = mView.findViewById(R.id.tv_one);
        ImageView iv_two = mView.findViewById(R.id.iv_two);
        TextView tv_two = mView.findViewById(R.id.tv_two);
        ImageView iv_three = mView.findViewById(R.id.iv_three);
        TextView tv_three = mView.findViewById(R.id.tv_three);
        ImageView iv_four = mView.findViewById(R.id.iv_four);
        TextView tv_four = mView.findViewById(R.id.tv_four);
        ImageView iv_five = mView.findViewById(R.id.iv_five);
        TextView tv_five = mView.findViewById(R.id.tv_five);
        // With -1 or any value outside 1 to 5, no case matches. The field defaults, flag 1 and
        // time 1, then stay, and no option is highlighted until an icon is tapped.
        int dataInt = DataUtil.getIntData("flag", -1 );
        switch (dataInt) {
            case 1:
                flag =1;
                time =1;
                chooseButton(iv_one, tv_one, iv_two, tv_two, iv_three, tv_three,
                        iv_four, tv_four, iv_five, tv_five);
                break;
            case 2:
                flag =2;
                time =3000;
                chooseButton(iv_two, tv_two, iv_one, tv_one, iv_three, tv_three,
                        iv_four, tv_four, iv_five, tv_five);
                break;
            case 3:
                flag =3;
                time =5000;
                chooseButton(iv_three, tv_three, iv_two, tv_two,
                        iv_one, tv_one, iv_four, tv_four, iv_five, tv_five);
                break;
            case 4:
                flag =4;
                time =8000;
                chooseButton(iv_four, tv_four, iv_two, tv_two,
                        iv_one, tv_one, iv_three, tv_three, iv_five, tv_five);
                break;
            case 5:
                flag =5;
                time =10000;
                chooseButton(iv_five, tv_five, iv_four, tv_four,
                        iv_two, tv_two, iv_one, tv_one, iv_three, tv_three);
                break;
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (onItemClick != null) {
                    // flag and time come from the fields, so they hold the last tapped option, or
                    // the saved one if nothing was tapped.
                    onItemClick.onClick(flag,time);
                }

                DataUtil.setIntData(PlayPopUtil.this.mContext,"flag",flag);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not reset flag and time, so taps made before cancelling stay in this
                // instance and are used by a later confirm.
                popupWindow.dismiss();
            }
        });

        // Only the icons take taps; the labels are recolored but have no listener.
        iv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                time = 1;
                chooseButton(iv_one, tv_one, iv_two, tv_two, iv_three, tv_three,
                        iv_four, tv_four, iv_five, tv_five);
            }
        });

        iv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag =2;
                time = 3000;
                chooseButton(iv_two, tv_two, iv_one, tv_one, iv_three, tv_three,
                        iv_four, tv_four, iv_five, tv_five);
            }
        });

        iv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag =3;
                time = 5000;
                chooseButton(iv_three, tv_three, iv_two, tv_two,
                        iv_one, tv_one, iv_four, tv_four, iv_five, tv_five);
            }
        });

        iv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag =4;
                time = 8000;
                chooseButton(iv_four, tv_four, iv_two, tv_two,
                        iv_one, tv_one, iv_three, tv_three, iv_five, tv_five);
            }
        });

        iv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag =5;
                time = 10000;
                chooseButton(iv_five, tv_five, iv_four, tv_four,
                        iv_two, tv_two, iv_one, tv_one, iv_three, tv_three);
            }
        });

    }

    /**
     * Marks the first image and label pair as selected and resets the other four. Callers
     * therefore pass the chosen pair first and the rest in any order. Context.getColor needs API
     * 23 or later.
     */
    public void chooseButton(ImageView iv_one, TextView tv_one, ImageView iv_two,
                             TextView tv_two, ImageView iv_three, TextView tv_three,
                             ImageView iv_four, TextView tv_four, ImageView iv_five,
                             TextView tv_five) {

        iv_one.setImageResource(R.mipmap.ic_size_select);
        tv_one.setTextColor(mContext.getColor(R.color.color6200EE));

        iv_two.setImageResource(R.mipmap.ic_size);
        tv_two.setTextColor(mContext.getColor(R.color.black));

        iv_three.setImageResource(R.mipmap.ic_size);
        tv_three.setTextColor(mContext.getColor(R.color.black));

        iv_four.setImageResource(R.mipmap.ic_size);
        tv_four.setTextColor(mContext.getColor(R.color.black));

        iv_five.setImageResource(R.mipmap.ic_size);
        tv_five.setTextColor(mContext.getColor(R.color.black));



    }
}

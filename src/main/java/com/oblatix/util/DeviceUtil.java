/*
 * Maps a battery percentage and a charge status to drawable resources that are looked up by name
 * at runtime. The methods either return the resource id or set it on an ImageView. Every method
 * turns the percentage into a level from 1 to 10 with the same formula. The methods without Big
 * use names containing battery_s_, and the Big ones use names starting with battery_. On page 0,
 * status 1 shows an animation and statuses 2 to 4 choose fixed images.
 */
package com.oblatix.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.oblatix.R;

/**
 * 设备工具.
 *
 */
public class DeviceUtil {

    public static int getBatteryImageRes(Context context, int battery) {
        int id = 0;

        // The level uses Java's truncating integer division. For example, 45 gives 44/10 + 1 = 5,
        // 100 gives 10, and 0 gives -1/10 = 0, so level 1. Values above 100 are capped at 10;
        // negative values have no lower cap.
        int index = ((battery - 1) / 10) + 1;
        if (index > 10) {
            index = 10;
        }
        // getIdentifier returns 0 when no drawable has that name, so callers can receive 0.
        id = context.getResources().getIdentifier("battery_s_" + index + "_2x", "drawable",
                context.getPackageName());
        return id;
    }

    public static void getBatteryImageResAnim(Context context, ImageView imageView, int battery, int status,int page) {
        // Page 0 takes the status into account; page 1 always shows the level image; any other
        // page leaves the view unchanged.
        if(page == 0){
            if (status == 1) {
                imageView.setImageResource(R.drawable.battery_anim_bg_s_2x);
                final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();// 通过ImageView获取动画图像
                if (drawable != null) {
                    // start is posted, so it runs from the view's message queue after the image
                    // has been set rather than inside this call.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.start();
                        }
                    });
                }
            } else if (status == 2) {
                imageView.setImageResource(context.getResources().getIdentifier("battery_plug_home", "drawable",
                        context.getPackageName()));
            } else if (status == 3) {
                imageView.setImageResource(context.getResources().getIdentifier("battery_no_home", "drawable",
                        context.getPackageName()));
            } else if (status == 4) {
                imageView.setImageResource(context.getResources().getIdentifier("battery_fault_home", "drawable",
                        context.getPackageName()));
            } else {
                // Any status other than 1 to 4 falls back to the level image.
                int index = ((battery - 1) / 10) + 1;
                if (index > 10) {
                    index = 10;
                }
                imageView.setImageResource(context.getResources().getIdentifier("battery_s_" + index + "_2x",
                        "drawable", context.getPackageName()));
            }
        } else if(page == 1){
            int index = ((battery - 1) / 10) + 1;
            if (index > 10) {
                index = 10;
            }
            imageView.setImageResource(context.getResources().getIdentifier("battery_s_" + index + "_2x",
                    "drawable", context.getPackageName()));
        }
    }

    public static int getBatteryImageResBig(Context context, int battery) {
        int id = 0;

        // Same level formula as getBatteryImageRes; only the drawable name differs.
        int index = ((battery - 1) / 10) + 1;
        if (index > 10) {
            index = 10;
        }
        id = context.getResources().getIdentifier("battery_" + index + "_2x", "drawable",
                context.getPackageName());
        return id;
    }

    public static void getBatteryImageResBigAnim(Context context, ImageView imageView, int battery, int status,int page) {
        // Same branching as getBatteryImageResAnim, using battery_anim_bg and the plug, no and
        // fault names without the _home suffix.
        if(page == 0 ){
            if (status == 1) {
                imageView.setImageResource(R.drawable.battery_anim_bg);
                final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();// 通过ImageView获取动画图像
                if (drawable != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.start();
                        }
                    });
                }
            } else if (status == 2) {
                imageView.setImageResource(
                        context.getResources().getIdentifier("battery_plug", "drawable", context.getPackageName()));
            } else if (status == 3) {
                imageView.setImageResource(
                        context.getResources().getIdentifier("battery_no", "drawable", context.getPackageName()));
            } else if (status == 4) {
                imageView.setImageResource(
                        context.getResources().getIdentifier("battery_fault", "drawable", context.getPackageName()));
            } else {
                int index = ((battery - 1) / 10) + 1;
                if (index > 10) {
                    index = 10;
                }
                imageView.setImageResource(context.getResources().getIdentifier("battery_" + index + "_2x", "drawable",
                        context.getPackageName()));
            }
        }else if(page == 1){
            int index = ((battery - 1) / 10) + 1;
            if (index > 10) {
                index = 10;
            }
            imageView.setImageResource(context.getResources().getIdentifier("battery_" + index + "_2x", "drawable",
                    context.getPackageName()));
        }
    }

}

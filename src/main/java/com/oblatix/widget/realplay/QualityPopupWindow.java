/*
 * Shows a popup of video quality buttons (fluent, balanced, high, super HD) and changes the
 * camera's video level when one is tapped. In portrait the popup sits above the portrait quality
 * button, and in landscape it sits below the horizontal one. initUi builds the popup from the
 * camera's current level and its dash-separated list of offered levels, and sizes it by how many
 * buttons are visible. A tap goes through setQualityMode to BaseQuality, which reports back
 * through the OnQualityChangeListener callbacks: success restarts live play through
 * RealPlayerControl, failure shows an error toast, and both refresh the quality buttons' labels.
 * The constructor runs initUi, so getmCameraInfoEx() must be non-null when the object is built.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.common.HikHandler;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.WaitDialog;

public class QualityPopupWindow implements View.OnClickListener, BaseQuality.OnQualityChangeListener {
    
  
    /**
     * Progress dialog shown while a level change is pending; it is made non-cancelable in initUi,
     * so it stays up until one of the result paths dismisses it.
     */
    private WaitDialog mWaitDialog = null;
    private Activity mContext;
    private RealPlayerControl mRealPlayerController;
    private HikHandler mHandler;
    private BaseQuality mBaseQuality;
    /**
     * Base height in units passed to Utils.dip2px. initUi adds 30 per visible button, so three buttons
     * give 15 + 3 * 30 = 105. The final value is both the popup height and part of the portrait y
     * offset.
     */
    private int height = 15;
    /**
     * Created once in initUi with the pixel height computed there.
     */
    private PopupWindow mQualityPopupWindow;
    
    private TextView mQualityBtn;
    private TextView mHorizontalQualityBtn;
    
    /**
     * Chooses which anchor showPopupWindow uses; a value other than portrait or landscape shows
     * nothing.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Either quality button may be null; each use in this class checks them before touching them.
     */
    public QualityPopupWindow(Activity context, RealPlayerControl realPlayerController, TextView mQualityBtn, TextView mHorizontalQualityBtn, int mOrientation) {
        this.mContext = context;
        this.mHandler = new MyHandler(context);
        this.mRealPlayerController = realPlayerController;
        this.mQualityBtn = mQualityBtn;
        this.mHorizontalQualityBtn = mHorizontalQualityBtn;
        this.mOrientation = mOrientation;
        initUi();
    }


    /**
     * Runs on BaseQuality's failure callback. It closes the popup, restores the button labels from
     * the camera's stored level, closes the wait dialog and shows an error toast carrying the
     * status code. Dialog errors are caught so the toast still appears.
     */
    private void handleSetVedioModeFail(int stutes) {
        dismissPopWindow();
        setVideoLevel();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    	Utils.showErrorToast(mContext, R.string.realplay_set_vediomode_fail, stutes);
    }
    
    /**
     * Success path: closes the wait dialog and the popup, relabels the buttons from the stored
     * level, then restarts live play by calling stopRealPlay followed by startRealPlay.
     */
    private void handleSetVideoModeSuccess() {
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissPopWindow();
        setVideoLevel();
        mRealPlayerController.getmRealPlayMgr();
        mRealPlayerController.stopRealPlay();
        mRealPlayerController.startRealPlay("");
    }
    
    /**
     * Syncs both quality buttons with the stored camera state. They are enabled only while the
     * device is online and labelled by video level: 0 fluent, 1 standard, 2 high, 3 super HD. Any
     * other level leaves the text as it was. Returns with no change when there is no camera info.
     */
    private void setVideoLevel() {
        if (mRealPlayerController.getmCameraInfoEx() == null)
            return;
        
		if(!mRealPlayerController.getmDeviceInfoEx().isOnline()) {
			if(mQualityBtn != null) {
				mQualityBtn.setEnabled(false);
			}
			if(mHorizontalQualityBtn != null) {
				mHorizontalQualityBtn.setEnabled(false);
			}
		} else {
			if(mQualityBtn != null) {
				mQualityBtn.setEnabled(true);
			}
			if(mHorizontalQualityBtn != null) {
				mHorizontalQualityBtn.setEnabled(true);
			}
		}
		
        if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 0) {
        	if(mQualityBtn != null) {
        	    mQualityBtn.setText(R.string.fluency_definition);
        	}
            if(mHorizontalQualityBtn != null) {
                mHorizontalQualityBtn.setText(R.string.fluency_definition);
            }
            
        } 
        
        else if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 1) {
            if(mQualityBtn != null) {
                mQualityBtn.setText(R.string.standard_definition);
            }
            if(mHorizontalQualityBtn != null) {
                mHorizontalQualityBtn.setText(R.string.standard_definition);
            }
        }
        
        else if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 2) {
        	if(mQualityBtn != null) {
        	    mQualityBtn.setText(R.string.high_definition);
        	}
    	    if(mHorizontalQualityBtn != null) {
    	        mHorizontalQualityBtn.setText(R.string.high_definition);
    	    }
        } 
        else if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 3) {
            if(mQualityBtn != null) {
                mQualityBtn.setText(R.string.video_level_super_hd);
            }
            if(mHorizontalQualityBtn != null) {
                mHorizontalQualityBtn.setText(R.string.video_level_super_hd);
            }
        }

    }
    
    private void initUi() {
    	LayoutInflater mInflater = (LayoutInflater) mContext
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewGroup mPopLayout = (ViewGroup) mInflater.inflate(
    			R.layout.multi_realplay_quality_items, null,true);
        Button veryHDBtn = (Button) mPopLayout.findViewById(R.id.quality_hd_btn);
    	veryHDBtn.setOnClickListener(this);
        Button BalancedBtn = (Button) mPopLayout.findViewById(R.id.quality_balanced_btn);
    	BalancedBtn.setOnClickListener(this);
        Button FluneBtn = (Button) mPopLayout.findViewById(R.id.quality_flunet_btn);
        FluneBtn.setOnClickListener(this);
        Button superClearBtn = (Button) mPopLayout.findViewById(R.id.quality_super_hd_btn);
        superClearBtn.setOnClickListener(this);
        
        // The button for the level already in use is disabled so it cannot be chosen again; a
        // level outside 0 to 3 leaves all four enabled.
        if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 0) {
            FluneBtn.setEnabled(false);
        } else if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 1) {
            BalancedBtn.setEnabled(false);
        } else if(mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 2) {
            veryHDBtn.setEnabled(false);
        } else if (mRealPlayerController.getmCameraInfoEx().getVideoLevel() == 3) {
            superClearBtn.setEnabled(false);
        }
        
        int count = 0;
        String strLevel = mRealPlayerController.getmCameraInfoEx().getVideoLevels();
        // With no level list, only balanced and high definition are offered, giving count 2.
        if (TextUtils.isEmpty(strLevel)) {
            dismissPopWindow();
            FluneBtn.setVisibility(View.GONE);
            BalancedBtn.setVisibility(View.VISIBLE);
            veryHDBtn.setVisibility(View.VISIBLE);
            superClearBtn.setVisibility(View.GONE);
            count = 2;
            
        } else {
            // Fields are flags for fluent, balanced, high and super HD, in that order. A zero
            // hides one of the first three buttons and a missing field keeps it; super HD instead
            // needs its field present and non-zero. Example: "1-0-1" shows fluent and high, hides
            // balanced and super HD, count 2, height 15 + 60 = 75 before conversion.
            String[] levelArray = strLevel.split("-");
            
            if (levelArray.length > 0 && Integer.parseInt(levelArray[0]) == 0) {
                FluneBtn.setVisibility(View.GONE);
            } else {
                FluneBtn.setVisibility(View.VISIBLE);
                count++;
            }
            
            if (levelArray.length > 1 && Integer.parseInt(levelArray[1]) == 0) {
                BalancedBtn.setVisibility(View.GONE);
            } else {
                BalancedBtn.setVisibility(View.VISIBLE);
                count++;
            }
            
            if (levelArray.length > 2 && Integer.parseInt(levelArray[2]) == 0) {
                veryHDBtn.setVisibility(View.GONE);
            } else {
                veryHDBtn.setVisibility(View.VISIBLE);
                count++;
            }
            
            if (levelArray.length > 3 && Integer.parseInt(levelArray[3]) != 0) {
                superClearBtn.setVisibility(View.VISIBLE);
                count++;
            } else {
                superClearBtn.setVisibility(View.GONE);
            }
        }

        // For count 3 this is 105 before Utils.dip2px. A single button gets an extra Utils.dip2px(mContext,
        // 10) on top.
        height = height + count * 30;
        height = Utils.dip2px(mContext, (float) height);
        if (count == 1) {
            height = height + Utils.dip2px(mContext, 10.0F);
        }
        // Width wraps the content while height is the computed pixel value, which showPopupWindow
        // also uses to place the popup in portrait.
        mQualityPopupWindow = new PopupWindow(mPopLayout, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The listener clears the field, so later dismissPopWindow calls find nothing to dismiss.
        mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mQualityPopupWindow = null;
                dismissPopWindow();
            }
        });
		mWaitDialog = new WaitDialog(mContext);
		mWaitDialog.setCancelable(false);
        // BaseQuality receives the level requests from setQualityMode; registering this object
        // routes the outcome to onQualityChangeSuccessListener or onQualityChangeFailureListener.
        mBaseQuality = new BaseQuality(mContext);
        mBaseQuality.setOnQualityChangeListener(this);
    }
    
    /**
     * showAsDropDown would put the popup's top at the anchor's bottom. In portrait, subtracting
     * the popup height, the button height and 8dp leaves the popup's bottom edge 8dp above the
     * button's top, shifted 5dp right. In landscape it drops straight below the horizontal button,
     * shifted 5dp left. Any exception closes the popup.
     */
    public void showPopupWindow() {
        try {
            if (mQualityBtn != null && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mQualityPopupWindow.showAsDropDown(mQualityBtn, Utils.dip2px(mContext, 5.0F), -(height + mQualityBtn.getHeight() + Utils.dip2px(mContext, 8.0F)));
            } else if (mHorizontalQualityBtn != null && mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mQualityPopupWindow.showAsDropDown(mHorizontalQualityBtn, -Utils.dip2px(mContext, 5.0F), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissPopWindow();
        }
    }
    
    /**
     * Skips dismissal while the activity is finishing and swallows errors thrown by dismiss.
     */
    public void dismissPopWindow() {
        if (mQualityPopupWindow != null && !mContext.isFinishing()) {
            try {
                mQualityPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When ConnectionDetector.isNetworkUnavailable returns true, only the network failure message
     * is shown. Without getmRealPlayMgr() no request is made and no wait dialog appears.
     */
    private void setQualityMode(int mode) {
    	if(ConnectionDetector.isNetworkUnavailable(mContext)) {
    		Utils.showToast(mContext, R.string.realplay_set_fail_network);
    		return;
    	}
        if (mRealPlayerController.getmRealPlayMgr() != null) {
            mWaitDialog.setWaitText(mContext.getString(R.string.setting_video_level));
            mWaitDialog.show();
            // The outcome arrives later through the OnQualityChangeListener callbacks, which close
            // the wait dialog shown here.
            mBaseQuality.setQualityMode(mRealPlayerController.getmRealPlayMgr(), mRealPlayerController.getmRealPlayerHelper(), mode);
        }
    }
    
    /**
     * Messages arriving after isFinishing() reports true are dropped before super.handleMessage
     * runs. For what value 134 it closes the wait dialog and restarts live play when arg1 is 1.
     */
    class MyHandler extends HikHandler {
    	public MyHandler(Context context) {
    		super(context);
    	}
    	@Override
    	public void handleMessage(Message msg) {
    		if (isFinishing()) {
    			return;
    		}
    		
    		super.handleMessage(msg);
    		switch (msg.what) {
    		// video mode set result
    		case 134:
    			try {
    				mWaitDialog.setWaitText(null);
    				mWaitDialog.dismiss();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
                if (msg.arg1 == 1) {
                    mRealPlayerController.startRealPlay("");
                }
    			break;
    		default:
    			break;
    		}
    	}
    }

    /**
     * Maps each button to a level code: super HD 3, high 2, balanced 1, fluent 0. Every button
     * except super HD also logs a HikStat event first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.quality_super_hd_btn: {
            setQualityMode(3);
            break;
        }
        case R.id.quality_hd_btn: {
            HikStat.onEvent(HikAction.RP_highQuality);
            // On a device reporting rate-limit support 1 together with RTSP transmission, high
            // definition is not requested; the popup only closes.
            if (mRealPlayerController.getmDeviceInfoEx() != null 
                    && mRealPlayerController.getmDeviceInfoEx().getSupportRateLimit() == 1
                    && mRealPlayerController.getmDeviceInfoEx().isRtspTransmit()) {
                dismissPopWindow();
                break;
            }
            setQualityMode(2);
            break;
        }
        case R.id.quality_balanced_btn: {
    		HikStat.onEvent(HikAction.RP_midQuality);
            setQualityMode(1);
            break;
        }
        case R.id.quality_flunet_btn: {
    		HikStat.onEvent(HikAction.RP_lowQuality);
            setQualityMode(0);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Both callbacks come from mBaseQuality, registered in initUi.
     */
    @Override
    public void onQualityChangeSuccessListener() {
        handleSetVideoModeSuccess();
    }
    
    @Override
    public void onQualityChangeFailureListener(int stutes) {
        handleSetVedioModeFail(stutes);
    }
    
}

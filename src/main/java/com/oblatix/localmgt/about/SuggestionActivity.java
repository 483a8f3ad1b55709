/*
 * Collects a text suggestion, limits it to WEIBO_MAX_LENGTH characters with a live counter, and
 * posts it as feedback. The title bar's confirm button calls submitMsg, which builds a Feedback on
 * the calling thread and runs the POST on a ThreadManager worker. The worker reports the result
 * through sendMessage to mHandler, created in findViews, whose handleSubmit shows a failure toast
 * or a success dialog that finishes the activity. The back key and the dialog button both call
 * finish, which plays a fade-down exit.
 */
package com.oblatix.localmgt.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.restful.RestfulUtils;
import com.videogo.restful.VideoGoNetSDK;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

/**
 * Enduser submit suggestion and the backup contact information
 */
public class SuggestionActivity extends RootActivity {
    private static final String TAG = "SuggestionActivity";
    // suggestion content can be input in characters
    public static final int WEIBO_MAX_LENGTH = 256;
    public static final int MSG_SUBMIT = 1;
    
    
    /**
     * Feedback type sent with the suggestion
     */
    private final int mFeedbackType = 1;
    
    /**
     * Activity Top Bar
     */
    private TitleBar mTitleBar = null;

    /**
     * Suggestion content
     */
    private TextView mTextNum = null;
    /**
     * Original counter colors, captured so onTextChanged can restore them after showing red.
     */
    private ColorStateList mTextNumColors = null;
    private EditText mContentEt = null;

    /**
     * Enduser contact information
     */
    private ViewGroup mContactLayout = null;
    private ViewGroup mMailLayout = null;
    private TextView mContactStateView = null;
    private TextView mMailStateView = null;
    
    private Handler mHandler = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_page);
        findViews();
    }
    
    private void findViews(){
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.localmgt_idea_suggestion_txt);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        mTitleBar.setRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMsg();
            }
        });
        // Created before any submit can run; the Handler binds to the thread running findViews, so
        // results from the worker are handled on that thread.
        mHandler = createHandler();

        mContentEt = (EditText) findViewById(R.id.content_et);
        // The watcher uses mTextNum, which is assigned further down; this works because no text
        // change fires before that assignment.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //get the length of remaining input characters
                int length = mContentEt.getText().toString().length();
                int num = 0;
                // Length 200 shows 56 in the original color; length 300 shows the 44 characters
                // over the limit in red until afterTextChanged truncates the text and the counter
                // is recomputed as 0.
                if(length<=WEIBO_MAX_LENGTH){
                    num = WEIBO_MAX_LENGTH-length;
                    // restore the original color
                    mTextNum.setTextColor(mTextNumColors);
                }else {
                    num = length-WEIBO_MAX_LENGTH;
                    // modify the color to red
                    mTextNum.setTextColor(Color.RED);
                }
                mTextNum.setText(String.valueOf(num));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // truncate characters if the enduser inputs characters more than 256 words
                String editable = mContentEt.getText().toString();
                int len = editable.length();
                // setText re-enters the watcher; the second pass sees exactly 256 characters and
                // changes nothing, and setSelection moves the cursor to the end.
                if (len > WEIBO_MAX_LENGTH) {
                    mContentEt.setText(editable.substring(0,
                            WEIBO_MAX_LENGTH));
                    mContentEt.setSelection(WEIBO_MAX_LENGTH);
                }
            }
        });
        
        mTextNum = (TextView) findViewById(R.id.weibosdk_text_limit);
        mTextNumColors = mTextNum.getTextColors();
        // Tapping the counter clears the whole content.
        mTextNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContentEt.setText("");
            }
        });

        mContactLayout = (ViewGroup) findViewById(R.id.contact_layout);
        mContactStateView = (TextView) findViewById(R.id.contact_state);
        mMailLayout = (ViewGroup) findViewById(R.id.mail_layout);
        mMailStateView = (TextView) findViewById(R.id.mail_state);
    }

    private Handler createHandler(){
        // handleSubmit runs on the handler's thread, which is why it can touch views directly.
        return new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_SUBMIT:
                        handleSubmit(msg.arg1);
                        break;
                    default:
                        break;
                }
            }

            private void handleSubmit(int result){
                // An arg1 of 0 means failure; any other value counts as success and clears the
                // input.
                if(0 == result){
                    showToast(R.string.update_fail);
                }else{
                    showTipDialog(R.string.localmgt_success_txt);
                    mContentEt.setText("");
                    
                }
            }

        };
    }
    
    private void showTipDialog(int StringId){
        // Skips the dialog when the activity is finishing, since the worker may report after the
        // user has left.
        if (!this.isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
                    getString(StringId))
                    .setMessage(getString(R.string.localmgt_success_content_txt))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }
    
    /**
     * Start thread, submit enduser's suggestion
     */
    private void submitMsg(){
        HikStat.onEvent(HikAction.MORE_suggestCommit);
        // The content is trimmed, so whitespace-only input counts as empty and is rejected with a
        // toast before any request is made.
        String contentStr = mContentEt.getText().toString().trim();
        //verigy if the content is empty, please input content
        if(contentStr.equals("")){
            showToast(R.string.localmgt_input_content_txt);
            return ;
        }

        // Built on the UI thread and captured by the worker as a final local; the feedback type is
        // sent as the string "1".
        final Feedback mFeedback = new Feedback();
        VideoGoNetSDK netSDK = VideoGoNetSDK.getInstance();
        mFeedback.setSession(netSDK.getLocalSetting());
        mFeedback.setFeedbackType(mFeedbackType+"");
        mFeedback.setFeedbackContent(contentStr);
        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    VideoGoNetSDK.getInstance();
                    FeedbackReq req = new FeedbackReq();
                    FeedbackResp resp = new FeedbackResp();
                    // Only a non-null Boolean true counts as success; a false or null result and a
                    // VideoGoNetSDKException all report 0.
                    Boolean result = (Boolean) RestfulUtils.postForm(req.buidParams(mFeedback), "/feedback", resp);
                    if (result != null && result.booleanValue()){
                        sendMessage(MSG_SUBMIT, 1);
                    }
                    else {
                        sendMessage(MSG_SUBMIT, 0);
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    sendMessage(MSG_SUBMIT, 0);
                }
                
            }
        });

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly, so the fade-down exit animation in finish also plays for
        // back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void sendMessage(int what, int arg1) {
        // The message is dropped if mHandler has not been created yet.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void finish() {
        // The exit animation is overridden right after super.finish, which is when Android applies
        // a pending transition for the closing activity.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }
}

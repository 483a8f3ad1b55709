/*
 * Manages a device's list of reminder voices: it loads the voices cached for the device serial,
 * lets the user hold a button to record a clip, names it in a dialog, uploads the file and asks
 * the presenter to add it, and supports rename, delete and tap-to-play. Recording and playback run
 * through RecordHelper, and handleMessage turns the messages that reach mHandler into UI changes.
 * A SharedPreferences store maps each voice URL to a local file path, so a clip is downloaded only
 * once. mAlertDialogType decides what the shared dialog's buttons do. On back, the checked voice
 * is returned as the activity result.
 */
package com.oblatix.devicemgt.devicemedia.remindvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.common.HikHandler;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.permission.PermissionHelper;
import com.videogo.pre.data.device.VoiceInfoRepository;
import com.videogo.pre.data.file.FileRepository;
import com.videogo.pre.model.file.FileInfo;
import com.videogo.pre.model.v3.device.VoiceInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.CollectionUtil;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.inputfilter.BytesLengthFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.parceler.Parcels;

/**
 * Acts as the View of the presenter contract, the callback for mHandler, the touch listener for
 * the record area and the click listener for both dialog buttons.
 */
@Route(path = "/devicemedia/NewRemindVoiceActivity", extras = 5)
public class NewRemindVoiceActivity extends BaseActivity<NewRemindVoiceContract.Presenter> implements Handler.Callback, View.OnClickListener, View.OnTouchListener, NewRemindVoiceContract.View {
    private static final String TAG = "NewRemindVoiceActivity";

    /**
     * The adapter is built over this same list, so every add, remove or checked change here must
     * be followed by notifyDataSetChanged before the list redraws. Its size also caps recording at
     * three voices.
     */
    private List<VoiceInfo> mRemindVoices = new ArrayList<>();

    private String mDeviceSerial;
    /**
     * Read from the intent and only logged in this class.
     */
    private int mVoiceId;
    /**
     * Voice id the device had selected when the screen opened, or 0 if the extra is absent. It
     * marks the checked row at start and picks the row to re-check after the checked voice is
     * deleted.
     */
    private int mCheckedVoiceId;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.remindvoice_list)
    VoiceListView mRemindVoiceList;
    @BindView(R.id.remindvoice_empty_layout)
    FrameLayout mRemindVoiceEmptyLayout;
    @BindView(R.id.iv_record)
    ImageView mIvRecord;
    @BindView(R.id.rl_remindvoice_record)
    RelativeLayout mRlRemindVoiceRecord;
    @BindView(R.id.tv_remindvoice_record)
    TextView mTvRemindVoiceRecord;
    @BindView(R.id.remindvoice_list_layout)
    View mRemindVoiceListLayout;
    private NewRemindVoiceListAdapter mRemindVoiceListAdapter;
    HikHandler mHandler;
    RecordHelper mRecordHelper;
    @BindView(R.id.iv_record_volume)
    ImageView mIvRecordVolume;
    @BindView(R.id.record_time_clock)
    TextView mRecordTimeClock;
    @BindView(R.id.rl_record_volume_layout)
    RelativeLayout mRecordVolumeLayout;
    @BindView(R.id.record_viewgroup)
    ViewGroup mRecordViewGroup;
    /**
     * One dialog serves both naming a new recording and renaming; callers set its title and button
     * texts each time they show it.
     */
    private AlertDialog mSaveDialog;
    private Button mBtnSave;
    private Button mBtnDelete;
    private EditText mEtRemindVoiceName;
    /**
     * Path of the latest finished recording, set by message 3; both the ADD save and the discard
     * button act on it.
     */
    private String mLocalFilePath;
    private NewRemindVoicePresenter mPresenter;
    /**
     * Maps a remote voice URL to a local file path; an empty value means there is no local copy.
     */
    SharedPreferences mSpLocalVoicePath;
    private OkHttpClient mOkHttpClient;
    /**
     * Name held before a rename, restored by handleSetRemindVoiceFail, because the save button
     * writes the new name onto the list item before the request is sent.
     */
    private String mCurrentVoiceName;
    private VoiceInfo mCurrentVoiceInfo;
    /**
     * Selects what the save button does: 0 for nothing, or one of ADD, DELETE, UPDATE below. Only
     * the second dialog button resets it to 0.
     */
    private int mAlertDialogType = 0;
    private final int ADD = 1;
    private final int DELETE = 2;
    private final int UPDATE = 3;
    private TextView mDialogTitle;
    private int[] micImages;
    /**
     * Each upload stores its local path under a fresh UUID kept in mUuid, so the add success and
     * failure callbacks can find the file of the latest add.
     */
    private Map<String, String> tempVoiceMap = new HashMap<String, String>();
    private String mUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setPresenter must precede initData, which reads getPresenter. bind must
        // precede initData, which sets the adapter on the bound list view. initListener uses the
        // dialog views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_remindvoice);
        setPresenter(new NewRemindVoicePresenter(this, this));
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mTitleBar.addBackButton(v -> onBackPressed());
        mRemindVoiceListAdapter.setOnChangeRemindVoiceListener(new NewRemindVoiceListAdapter.onChangeRemindVoiceListener() {
            @Override
            public void rename(VoiceInfo voiceInfo) {
                // The old name is kept so a failed rename can be rolled back. The field was
                // cleared after its last use, so save stays grey until the user types.
                mAlertDialogType = UPDATE;
                mCurrentVoiceInfo = voiceInfo;
                mCurrentVoiceName = voiceInfo.getVoiceName();
                mSaveDialog.show();
                mDialogTitle.setText(R.string.update_name);
                mBtnSave.setText(getString(R.string.save_txt));
                mBtnDelete.setText(getString(R.string.cancel));
            }

            @Override
            public void delete(VoiceInfo voiceInfo) {
                // The row is removed only later, in handleDeleteRemindVoiceSuccess.
                mPresenter.deleteRemindVoice(voiceInfo);
                LogUtil.debugLog(TAG, "2" + voiceInfo.getVoiceName() + "----" + voiceInfo.toString());
            }

            @Override
            public void checked(int position) {
                VoiceInfo voiceInfo = (VoiceInfo) mRemindVoiceListAdapter.getItem(position);
                LogUtil.debugLog(TAG, "选中了" + voiceInfo.toString());
                // Stops any clip already playing first. A voice with no stored path, or one whose
                // path was blanked on delete, is downloaded and then played when the download
                // finishes.
                mRecordHelper.stopPlayRecordVoice();
                String localFilePath = mSpLocalVoicePath.getString(voiceInfo.getVoiceUrl(), "");
                LogUtil.debugLog(TAG, "选中的语音在本地中保存的位置" + localFilePath);
                if (TextUtils.isEmpty(localFilePath)) {
                    downLoadVoiceFile(voiceInfo);
                } else {
                    mRecordHelper.startPlayVoice(mSpLocalVoicePath.getString(voiceInfo.getVoiceUrl(), ""), mHandler);
                }
            }
        });
        mRlRemindVoiceRecord.setOnTouchListener(this);
        mEtRemindVoiceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is clickable only while the name field holds text, so clearing the field
                // after each save or cancel greys it out again.
                if (TextUtils.isEmpty(s)) {
                    mBtnSave.setClickable(false);
                    mBtnSave.setTextColor(Color.GRAY);
                } else {
                    mBtnSave.setClickable(true);
                    mBtnSave.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtRemindVoiceName.setFilters(new InputFilter[]{new BytesLengthFilter()});
        mBtnSave.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    private void initView() {
        mTitleBar.setTitle(R.string.remindvoice_title);
        initSaveDialog();
        // The list is shown by default and swapped for the empty layout when nothing was loaded.
        // The recorder stays visible either way, so the first voice can still be recorded.
        mRemindVoiceListLayout.setVisibility(View.VISIBLE);
        mRemindVoiceEmptyLayout.setVisibility(View.GONE);
        mRecordViewGroup.setVisibility(View.VISIBLE);
        if (mRemindVoices.size() > 0) {
            for (VoiceInfo voiceInfo : mRemindVoices) {
                // A voice is checked exactly when its id equals the one passed in.
                if (mCheckedVoiceId == voiceInfo.getVoiceId()) {
                    voiceInfo.setChecked(true);
                } else {
                    voiceInfo.setChecked(false);
                }
            }
            mRemindVoiceListAdapter.notifyDataSetChanged();
        } else {
            mRemindVoiceListLayout.setVisibility(View.GONE);
            mRemindVoiceEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
            mVoiceId = getIntent().getIntExtra("com.mculaviewoneEXTRA_DEVICE_VOICEID", 0);
            mCheckedVoiceId = getIntent().getIntExtra("com.mculaviewone.EXTRA_DEVICE_VOICE_CHECKEDID", 0);
            LogUtil.debugLog(TAG, "传入设备选中的语音ID" + mCheckedVoiceId);
            LogUtil.debugLog(TAG, "传入的语音ID" + mVoiceId);
            // The list is filled only from this locally cached result.
            List<VoiceInfo> localVoices = VoiceInfoRepository.getVoiceInfo(mDeviceSerial).local();
            if (!CollectionUtil.isEmpty(localVoices)) {
                mRemindVoices.addAll(localVoices);
            }
        }
        // One MODE_PRIVATE store serves every device, since its keys are voice URLs.
        mSpLocalVoicePath = getSharedPreferences("voiceinfos_localpath", Context.MODE_PRIVATE);
        mOkHttpClient = new OkHttpClient();
        mRecordHelper = RecordHelper.getInstence(this.getApplication());
        // Built with this activity as its callback, so messages sent to mHandler reach
        // handleMessage.
        mHandler = new HikHandler(this);
        mPresenter = (NewRemindVoicePresenter) getPresenter();
        mRemindVoiceListAdapter = new NewRemindVoiceListAdapter(this, mRemindVoices);
        mRemindVoiceList.setAdapter(mRemindVoiceListAdapter);
        // Five volume icons, chosen in handleMessage by amplitude in steps of 20.
        micImages = new int[]{
                R.drawable.recording_volume_icon_00,
                R.drawable.recording_volume_icon_01,
                R.drawable.recording_volume_icon_02,
                R.drawable.recording_volume_icon_03,
                R.drawable.recording_volume_icon_04
        };
    }

    /**
     * OkHttp callbacks run off the UI thread, so the toast and playback are posted with
     * runOnUiThread. A failed status is closed and only logged, and with no path stored, the next
     * tap tries again.
     */
    private void downLoadVoiceFile(final VoiceInfo voiceInfo) {
        Request request = new Request.Builder().url(voiceInfo.getVoiceUrl()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> showToast(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.debugLog(TAG, "下载语音文件失败" + response.code());
                    return;
                }
                // The file is written to the path RecordHelper hands out.
                String localFilePath = mRecordHelper.getRecordVoiceFile();
                try {
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(localFilePath);
                    // The inner finally closes both streams even if the copy throws, and the outer
                    // one closes the response. If copying fails, the exception leaves before the
                    // path is saved, so preferences never point at a half-written download.
                    try {
                        IOUtil.copy(is, fos);
                    } finally {
                        IOUtil.closeQuietly(fos);
                        IOUtil.closeQuietly(is);
                    }
                } finally {
                    response.close();
                }
                // apply() writes to disk asynchronously, but the in-memory value is visible at
                // once, so the lookup in the playback line below already sees this path.
                mSpLocalVoicePath.edit().putString(voiceInfo.getVoiceUrl(), localFilePath).apply();
                LogUtil.debugLog(TAG, "保存的本地语音文件路劲" + localFilePath);
                LogUtil.debugLog(TAG, "下载语音文件成功" + voiceInfo.toString() + localFilePath);
                runOnUiThread(() -> mRecordHelper.startPlayVoice(mSpLocalVoicePath.getString(voiceInfo.getVoiceUrl(), ""), mHandler));
            }
        });
    }

    @Override
    public void handleAddRemindVoiceSuccess(VoiceInfo voiceInfo) {
        // The new voice goes to the top and becomes the only checked entry. The list is non-empty
        // after the add, so the list layout returns if the empty layout was showing.
        mRemindVoices.add(0, voiceInfo);
        if (mRemindVoices.size() > 0) {
            mRemindVoiceListLayout.setVisibility(View.VISIBLE);
            mRemindVoiceEmptyLayout.setVisibility(View.GONE);
            mRecordViewGroup.setVisibility(View.VISIBLE);
        }
        for (VoiceInfo info : mRemindVoices) {
            info.setChecked(false);
        }
        voiceInfo.setChecked(true);
        mRemindVoiceListAdapter.notifyDataSetChanged();
        // The recording's own file, found through mUuid, is stored under the server URL, so
        // playing the new voice needs no download.
        mSpLocalVoicePath.edit().putString(voiceInfo.getVoiceUrl(), tempVoiceMap.get(mUuid)).apply();
        LogUtil.debugLog(TAG, "添加数据成功" + tempVoiceMap.get(mUuid) + voiceInfo.toString());
    }

    @Override
    public void handleAddRemindVoiceFail(VideoGoNetSDKException e) {
        showToast(R.string.save_fail);
        // Removes the recorded file that the failed add would have used.
        String localFilePath = tempVoiceMap.get(mUuid);
        deleteLocalFile(localFilePath, localFilePath);
        LogUtil.debugLog(TAG, "添加数据失败" + tempVoiceMap.get(mUuid));
    }

    /**
     * Deletes the file at tempPath if it exists; a null or empty path does nothing. The second
     * argument appears only in the log line.
     */
    private void deleteLocalFile(String tempPath, String tempVoiceMap) {
        if (!TextUtils.isEmpty(tempPath)) {
            File localFile = new File(tempPath);
            if (localFile.exists()) {
                if (localFile.delete()) {
                    LogUtil.debugLog(TAG, "删除的语音文件路径:" + tempVoiceMap);
                }
            }
        }
    }

    @Override
    public void handleDeleteRemindVoiceSuccess(VoiceInfo voiceInfo) {
        // Deletes the cached file and blanks its entry rather than removing it; the tap handler
        // treats the empty value the same as a missing one.
        String url = mSpLocalVoicePath.getString(voiceInfo.getVoiceUrl(), "");
        deleteLocalFile(url, url);
        mSpLocalVoicePath.edit().putString(voiceInfo.getVoiceUrl(), "").apply();
        mRemindVoices.remove(voiceInfo);
        LogUtil.debugLog(TAG, "delete voiceInfo checked :" + voiceInfo.isChecked());
        LogUtil.debugLog(TAG, "mVoiceId:" + mVoiceId);
        // If the removed voice was checked, any remaining voice whose id matches the one the
        // screen opened with is checked again. When none matches, nothing stays checked and
        // onBackPressed sets no result.
        if (voiceInfo.isChecked()) {
            for (VoiceInfo info : mRemindVoices) {
                if (mCheckedVoiceId == info.getVoiceId()) {
                    info.setChecked(true);
                }
            }
        }
        mRemindVoiceListAdapter.notifyDataSetChanged();
        // An empty list swaps to the empty layout while the recorder stays visible.
        if (mRemindVoices.size() == 0) {
            mRemindVoiceListLayout.setVisibility(View.GONE);
            mRemindVoiceEmptyLayout.setVisibility(View.VISIBLE);
            mRecordViewGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleDeleteRemindVoiceFail(VideoGoNetSDKException e) {
        showToast(e);
    }

    @Override
    public void handleSetRemindVoiceSuccess(VoiceInfo remindVoice) {
        remindVoice.setVoiceName(remindVoice.getVoiceName());
        mRemindVoiceListAdapter.notifyDataSetChanged();
        showToast(getString(R.string.setup_succeed));
    }

    @Override
    public void handleSetRemindVoiceFail(VideoGoNetSDKException e) {
        // Puts back the name that the save button wrote before the request.
        mCurrentVoiceInfo.setVoiceName(mCurrentVoiceName);
        showToast(getString(R.string.setup_failed));
    }

    @Override
    public void showSwitchAlarmMode(int type) {
        // Types 0 to 2 each pick a toast; any other value shows nothing.
        switch (type) {
            case 0:
                showToast(R.string.auto_save_to_soft);
                break;
            case 1:
                showToast(R.string.auto_save_to_long);
                break;
            case 2:
                showToast(R.string.auto_save_to_silent);
                break;
            default:
                break;
        }
    }

    private void initSaveDialog() {
        View savedialogView = LayoutInflater.from(this).inflate(R.layout.remindvoice_dialog, null);
        mEtRemindVoiceName = (EditText) savedialogView.findViewById(R.id.et_remindvoice_name);
        mBtnSave = (Button) savedialogView.findViewById(R.id.btn_save);
        mBtnDelete = (Button) savedialogView.findViewById(R.id.btn_delete);
        mDialogTitle = (TextView) savedialogView.findViewById(R.id.dialog_title);
        // Save starts grey and unclickable to match the empty name field. setCancelable(false)
        // means the dialog closes only through its two buttons.
        mBtnSave.setClickable(false);
        mBtnSave.setTextColor(Color.GRAY);
        mSaveDialog = new AlertDialog.Builder(this).setView(savedialogView).setCancelable(false).create();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Holding the record area drives recording: a press starts it and a release or cancel
        // sends the stop. Returning true keeps the gesture, so the up event is delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HikStat.onEvent(HikAction.ACTION_custom_press);
                mRecordHelper.stopPlayRecordVoice();
                // Without microphone permission, a press only asks for it; the up branch checks
                // the same permission before sending the stop.
                if (!PermissionHelper.hasRecordAudioPermission(this)) {
                    requestAudioPermission(this);
                    return true;
                }
                // At three or more voices no recording starts; the row and its label are set
                // pressed and the limit toast is shown.
                if (mRemindVoices.size() >= 3) {
                    showToast(getString(R.string.record_voice_maxnum));
                    mRlRemindVoiceRecord.setPressed(true);
                    mTvRemindVoiceRecord.setPressed(true);
                    return true;
                }
                // mHandler is handed over, and handleMessage reacts to the messages it then
                // receives.
                mRecordHelper.startRecordVoice(null, mHandler);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (PermissionHelper.hasRecordAudioPermission(this)) {
                    mRecordHelper.sendStopRecordVoice();
                }
                return true;
            default:
                return false;
        }
    }

    private void requestAudioPermission(Activity context) {

        // Every listener method is empty, so a grant does not start recording; the user has to
        // press again.
        PermissionHelper.requestRecordAudioPermission(context, new PermissionHelper.PermissionListener() {

            @Override
            public void permissionRationale(int requestCode) {

            }

            @Override
            public void permissionGranted(int requestCode) {

            }

            @Override
            public void permissionDenied(int requestCode) {

            }

            @Override
            public void permissionSetting(int requestCode) {

            }

            @Override
            public void permissionCancel(int requestCode) {

            }
        });

    }

    private void setStartRecordVoiceUI() {
        mRlRemindVoiceRecord.setPressed(true);
        mTvRemindVoiceRecord.setText(R.string.up_record);
        mRecordVolumeLayout.setVisibility(View.VISIBLE);
        // Drops any pending tick from an earlier recording, so only one countdown runs.
        mHandler.removeMessages(15);
        // start the recording countdown clock at 10
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(15, 10), 0);
    }

    private void setStopRecordVoiceUI() {
        mRlRemindVoiceRecord.setPressed(false);
        mTvRemindVoiceRecord.setText(R.string.down_record);
        // Hiding the volume layout also ends the countdown, since message 15 reposts itself only
        // while this layout is visible.
        mRecordVolumeLayout.setVisibility(View.GONE);
        LogUtil.debugLog(TAG, "stop" + mLocalFilePath);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_save) {
            switch (mAlertDialogType) {
                case ADD:
                    // ADD uploads the recording first. Only after the file service returns a URL
                    // is a VoiceInfo built and passed to the presenter, which answers through
                    // handleAddRemindVoiceSuccess or handleAddRemindVoiceFail.
                    File localfile = new File(mLocalFilePath);
                    showWaitingDialog(getString(R.string.saving));
                    FileRepository.uploadNewClientFile(localfile, 3).asyncRemote(new AsyncListener<FileInfo, VideoGoNetSDKException>() {
                        @Override
                        public void onResult(FileInfo fileInfo, From from) {
                            VoiceInfo voiceInfo = new VoiceInfo();
                            voiceInfo.setVoiceUrl(fileInfo.getFileUrl());
                            voiceInfo.setVoiceName(mEtRemindVoiceName.getText().toString());
                            voiceInfo.setDeviceSerial(mDeviceSerial);
                            LogUtil.debugLog(TAG, "voiceUrl:" + fileInfo.getFileUrl());
                            // A fresh UUID per add ties this local path to the presenter's later
                            // callback; the next add overwrites mUuid.
                            mUuid = UUID.randomUUID().toString();
                            tempVoiceMap.put(mUuid, mLocalFilePath);
                            LogUtil.debugLog(TAG, "标记了要添加的语音文件路劲" + mLocalFilePath);
                            mPresenter.addRemindVoice(voiceInfo);
                            LogUtil.debugLog(TAG, "添加的语音:" + mEtRemindVoiceName.getText() + "----" + voiceInfo.toString());
                            // The name has already been copied into voiceInfo, so clearing the
                            // field here, which greys save again, is safe to do.
                            mEtRemindVoiceName.setText("");
                        }

                        @Override
                        public void onError(VideoGoNetSDKException hikException) {
                            dismissWaitingDialog();
                            super.onError(hikException);
                            showToast(getString(R.string.save_fail));
                            deleteLocalFile(mLocalFilePath, mLocalFilePath);
                            mEtRemindVoiceName.setText("");
                        }
                    });
                    break;
                case DELETE:
                    break;
                case UPDATE:
                    // The new name goes onto the shared list item before the request, so the list
                    // shows it at once; a failure restores mCurrentVoiceName. An unchanged name
                    // only refreshes the list.
                    if (mCurrentVoiceInfo != null && !mCurrentVoiceInfo.getVoiceName().equals(mEtRemindVoiceName.getText().toString())) {
                        mCurrentVoiceInfo.setVoiceName(mEtRemindVoiceName.getText().toString());
                        mPresenter.setRemindVoiceName(mCurrentVoiceInfo);
                        LogUtil.debugLog(TAG, "重命名:" + mEtRemindVoiceName.getText() + "----" + mCurrentVoiceInfo.toString());
                    } else {
                        mRemindVoiceListAdapter.notifyDataSetChanged();
                    }
                    mEtRemindVoiceName.setText("");
                    break;
                default:
                    break;
            }
            // Closes the dialog at once in every mode; upload and rename results arrive later.
            mSaveDialog.dismiss();
        } else if (viewId == R.id.btn_delete) {
            // In ADD mode the second button discards the fresh recording file; in UPDATE it only
            // cancels.
            if (mAlertDialogType == ADD) {
                deleteLocalFile(mLocalFilePath, mLocalFilePath);
            }
            mAlertDialogType = 0;
            mEtRemindVoiceName.setText("");
            mSaveDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When mHandler reports finishing, no message is handled.
        if (mHandler.isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 12:
                showToast(getString(R.string.record_time_too_short));
                break;
            case 15:
                if (mRecordVolumeLayout.getVisibility() != View.VISIBLE) {
                    break;
                }
                // Shows the remaining value and reposts one lower after 1000 ms. For example, 10
                // is shown, then 9 a second later, and so on while the volume layout stays
                // visible.
                int time = (int) msg.obj;
                mRecordTimeClock.setText(String.format(getString(R.string.record_time_clock), time));
                mHandler.sendMessageDelayed(mHandler.obtainMessage(15, time - 1), 1000);
                break;
            case 13:
                setStartRecordVoiceUI();
                break;
            case 6:
                setStopRecordVoiceUI();
                break;
            case 5:
                int offerMaxAmplitude = msg.arg1;
                // arg1 is divided by 20 to pick one of five icons: 0 to 19 gives the first, 45
                // gives index 2, and 80 to 99 give the last.
                mIvRecordVolume.setImageResource(micImages[offerMaxAmplitude / 20]);
                break;
            case 14:
                mRecordHelper.stopRecordVoice();
                setStopRecordVoiceUI();
                break;
            case 3:
                // obj carries the finished recording's path. An empty path gets the too-short
                // toast; any other path opens the dialog in ADD mode, with save greyed until a
                // name is typed.
                mLocalFilePath = (String) msg.obj;
                LogUtil.debugLog(TAG, "msg" + mLocalFilePath);
                if (!TextUtils.isEmpty(mLocalFilePath)) {
                    mAlertDialogType = ADD;
                    mSaveDialog.show();
                    mDialogTitle.setText(R.string.savedailog_title);
                    mBtnSave.setText(getString(R.string.save_txt));
                    mBtnDelete.setText(getString(R.string.delete));
                    mBtnSave.setClickable(false);
                    mBtnSave.setTextColor(Color.GRAY);
                } else {
                    showToast(getString(R.string.record_time_too_short));
                }
                break;
            case 1:
            case 2:
            case 4:
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playback and any recording in progress, and resets the record
        // button and volume layout.
        mRecordHelper.stopPlayRecordVoice();
        mRecordHelper.stopRecordVoice();
        setStopRecordVoiceUI();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // If several voices are checked, the last one in list order is returned. With none
        // checked, no result is set before the screen closes.
        VoiceInfo checkedVoice = null;
        for (VoiceInfo v : mRemindVoices) {
            if (v.isChecked()) {
                checkedVoice = v;
            }
        }
        if (checkedVoice != null) {
            setResult(RESULT_OK, new Intent().putExtra("com.mculaviewone.EXTRA_DEVICE_CHECKED_VOICE", Parcels.wrap(checkedVoice)));
            LogUtil.debugLog(TAG, "闹钟的语音" + checkedVoice.toString());
        }
        super.onBackPressed();
    }
}

/*
 * Screen for adding or editing one alarm contact of a device. It shows a name, an area code, a
 * phone number and two notification flags, checks the input, and sends an add, modify or delete
 * request through A1SRepository. The launching intent decides the mode: a receiver object in the
 * extras selects edit mode, and its absence selects add mode. That receiver stays the reference
 * copy for the whole session. It keys the delete and modify requests by its stored name, and edits
 * are compared against it. Saving a new contact, or one whose number changed, first goes through a
 * code-verification screen. Its success comes back in onActivityResult and then runs the same
 * save.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.accountmgt.VerifyCodeActivity;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.VideoGoNetSDKException;
import com.videogo.pre.data.device.A1SRepository;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.bean.resp.AlarmReceiverInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WaitDialog;
import com.videogo.widget.dialog.EZDialog;

/**
 * 告警联系人编辑
 */

public class ReceiverEditActivity extends BaseActivity<OperatorSettingContract.Presenter> {
    private final static String TAG = "ReceiverEditActivity";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_receiver_hint)
    TextView hint;
    @BindView(R.id.receiver_name_et)
    EditText nameEt;
    @BindView(R.id.name_del_iv)
    ImageButton nameEmptyIb;
    @BindView(R.id.area_code_text)
    TextView areaCodeTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.phone_del_iv)
    ImageButton phoneEmptyIb;
    @BindView(R.id.calling_notify_cb)
    CheckBox callingNotifyCb;
    @BindView(R.id.message_notify_cb)
    CheckBox messageNotifyCb;
    @BindView(R.id.delete_receiver_bt)
    Button deleteReceiverBt;

    /**
     * Request codes that tell apart the two sub-screens whose results arrive in onActivityResult:
     * the area picker (1) and phone verification (2).
     */
    private final static int REQUEST_CODE_AREA = 1;
    private final static int REQUEST_VERIFY_PHONE = 2;

    /**
     * Receiver passed in by the caller; null means add mode. It is assigned only in initData, so
     * it keeps the values the contact had when the screen opened.
     */
    private AlarmReceiverInfo alarmReceiverInfo;
    /**
     * Device whose contacts are changed; sent with every add, modify and delete request.
     */
    private String deviceSerial;
    private WaitDialog waitDialog;
    /**
     * Listener objects are built once in initListeners and attached by whichever show method
     * initData picks.
     */
    private View.OnClickListener saveClickListerer;
    private View.OnClickListener areaCodeListener;
    private View.OnClickListener nameEmptyListener;
    private View.OnClickListener phoneEmptyListener;
    private TextWatcher phoneEtTextwatcher;
    private TextWatcher nameEtTextwatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_receiver_edit);
        ButterKnife.bind(this);
        // Listeners must exist before initData runs, because the show methods attach these fields;
        // with the order reversed they would attach null.
        initListeners();
        initData();
    }

    private void initListeners() {
        waitDialog = new WaitDialog(this);
        // Not cancellable, so the user cannot dismiss it and act while a request is in flight;
        // each request callback dismisses it.
        waitDialog.setCancelable(false);
        nameEtTextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                nameEmptyIb.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Length is counted in bytes of the platform default charset (UTF-8 on Android),
                // not in characters. 35 ASCII letters reach the limit, and so do 12 three-byte
                // characters (36 bytes). It only warns: input is not cut, and the toast repeats on
                // each further change.
                if (s.toString().getBytes().length >= 35) {
                    showToast(String.format(getString(R.string.receiver_name_hint), 35));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneEtTextwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneEmptyIb.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        areaCodeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent localIntent = new Intent(ReceiverEditActivity.this, AreaSelectActivity.class);
                // Asks the picker for region-number mode; the chosen item comes back under
                // REQUEST_CODE_AREA.
                localIntent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
                startActivityForResult(localIntent, REQUEST_CODE_AREA);
            }
        };
        nameEmptyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEt.setText("");
                // Restores the 35-byte hint that an empty name field shows.
                nameEt.setHint(String.format(getString(R.string.receiver_name_hint), 35));
            }
        };
        phoneEmptyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEt.setText("");
            }
        };
        saveClickListerer = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = nameEt.getText().toString().trim();
                final String phone = phoneEt.getText().toString().trim();
                // The area code is not trimmed; it is whatever the picker or the stored receiver
                // put in the label, e.g. "+44".
                final String areaCode = areaCodeTv.getText().toString();
                // Name is checked before phone, so with both empty only the name toast appears.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.receiver_name_empty_toast);
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.receiver_phone_empty_toast);
                    return;
                }
                // Verification is needed in add mode, or when the area code and phone, joined and
                // compared ignoring case, differ from the stored pair. E.g. stored "+44" and
                // "7700900" with the phone left as is skips to the else branch; changing it to
                // "7700901" opens the dialog.
                if (alarmReceiverInfo == null || !(alarmReceiverInfo.getAreaCode() + alarmReceiverInfo.getPhone()).equalsIgnoreCase(areaCode + phone)) { //新增用户需要验证，或者修改用户ID时再验证
                    EZDialog.Builder builder = new EZDialog.Builder(ReceiverEditActivity.this);
                    // The dialog text is the check prompt followed by the number exactly as it
                    // will be verified, area code included.
                    builder.message = getResources().getString(R.string.receiver_dialog_check_hint) + areaCode + phone;
                    builder.addButton(-1, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ReceiverEditActivity.this, VerifyCodeActivity.class);
                            // The plus sign is removed before the number is sent, so "+44" and
                            // "7700900" become "447700900".
                            intent.putExtra("com.mculaviewoneEXTRA_PHONE_OR_EMAIL_INFO", areaCode.replace("+", "") + phone);
                            intent.putExtra("com.mculaviewoneEXTRA_GET_VERIFYCODE_BIZ_TYPE", "ADD_ALARM_CONTACT");
                            // On success the save resumes in onActivityResult, which rereads the
                            // fields at that point.
                            startActivityForResult(intent, REQUEST_VERIFY_PHONE);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).showDialog();
                } else {
                    // Reached only with a stored receiver whose number is unchanged, so the update
                    // goes out without verification.
                    if (alarmReceiverInfo != null) {
                        updateReceiverInfo();
                    } else {
                        addReceiverInfo();
                    }
                }
            }
        };
    }

    private void initData() {
        // Both values come from the launching intent; a missing receiver extra selects add mode
        // below.
        deviceSerial = getIntent().getStringExtra("com.mculaviewone.EXTRA_DEVICE_ID");
        alarmReceiverInfo = getIntent().getParcelableExtra("com.mculaviewoneEXTRA_RECEIVER_INFO");
        if (alarmReceiverInfo != null) {
            showEditReceiver(alarmReceiverInfo);
        } else {
            showAddReceiver();
        }
    }

    private void updateStatus() {
        // Puts the cursor after the name text. It runs from onResume, so it applies after onCreate
        // has prefilled the field and again on every return to the screen.
        nameEt.setSelection(nameEt.getText().length());
    }

    private void showDefaultReceiver(AlarmReceiverInfo alarmReceiverInfo) {
        mTitleBar.setTitle(R.string.default_alarm_receiver);
        mTitleBar.addBackButton();
        mTitleBar.addRightTextButton(R.string.save_txt, saveClickListerer);
        hint.setVisibility(View.GONE);
        phoneEt.setClickable(false);
        phoneEt.setFocusable(false);
        phoneEt.setFocusableInTouchMode(false);
        phoneEt.setBackground(null);
        phoneEmptyIb.setVisibility(View.GONE);
        areaCodeTv.setVisibility(View.GONE);
        deleteReceiverBt.setVisibility(View.GONE);
        phoneEt.setPadding(0, 0, 0, 0);

        nameEt.addTextChangedListener(nameEtTextwatcher);
        nameEt.setText(alarmReceiverInfo.getName());
        areaCodeTv.setText(alarmReceiverInfo.getAreaCode());
        phoneEt.setText(alarmReceiverInfo.getPhone());
        callingNotifyCb.setChecked(alarmReceiverInfo.getEnablePhone() == 1);
        messageNotifyCb.setChecked(alarmReceiverInfo.getEnableSms() == 1);
        nameEmptyIb.setOnClickListener(nameEmptyListener);
    }

    private void showEditReceiver(AlarmReceiverInfo alarmReceiverInfo) {
        mTitleBar.setTitle(R.string.edit_alarm_receiver);
        hint.setText(R.string.receiver_edit_hint);
        mTitleBar.addBackButton();
        mTitleBar.addRightTextButton(R.string.save_txt, saveClickListerer);

        // Watchers are added before setText, so onTextChanged fires for the prefilled values and
        // shows the clear buttons.
        nameEt.addTextChangedListener(nameEtTextwatcher);
        nameEt.setText(alarmReceiverInfo.getName());
        phoneEt.addTextChangedListener(phoneEtTextwatcher);
        areaCodeTv.setText(alarmReceiverInfo.getAreaCode());
        phoneEt.setText(alarmReceiverInfo.getPhone());
        // The flags use 1 for enabled; any other value leaves the box unchecked.
        callingNotifyCb.setChecked(alarmReceiverInfo.getEnablePhone() == 1);
        messageNotifyCb.setChecked(alarmReceiverInfo.getEnableSms() == 1);
        // The area code stays editable here; changing it, like changing the phone, triggers
        // verification on save.
        areaCodeTv.setOnClickListener(areaCodeListener);
        nameEmptyIb.setOnClickListener(nameEmptyListener);
        phoneEmptyIb.setOnClickListener(phoneEmptyListener);
    }

    private void showAddReceiver() {
        mTitleBar.setTitle(R.string.add_alarm_receiver);
        hint.setText(R.string.receiver_add_hint);
        nameEt.setHint(String.format(getString(R.string.receiver_name_hint), 35));
        mTitleBar.addBackButton();
        mTitleBar.addRightTextButton(R.string.save_txt, saveClickListerer);
        // In add mode there is no contact to delete yet.
        deleteReceiverBt.setVisibility(View.GONE);

        nameEt.addTextChangedListener(nameEtTextwatcher);
        phoneEt.addTextChangedListener(phoneEtTextwatcher);
        // Fields start empty and the watchers have not fired, so the clear buttons are hidden by
        // hand.
        nameEmptyIb.setVisibility(View.GONE);
        phoneEmptyIb.setVisibility(View.GONE);
        areaCodeTv.setOnClickListener(areaCodeListener);
        nameEmptyIb.setOnClickListener(nameEmptyListener);
        phoneEmptyIb.setOnClickListener(phoneEmptyListener);
    }

    @OnClick(R.id.delete_receiver_bt)
    void deleteReceiver() {
        LogUtil.debugLog(TAG, "deleteReceiver: ");
        // Deletion runs only after confirmation. The delete button is hidden in add mode, so
        // alarmReceiverInfo is set whenever this runs.
        new EZDialog.Builder(this).setMessage(R.string.comfirm_delete_receiver)
                .addButton(-1, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                waitDialog.show();
                // The contact is identified by the device serial and the name stored when the
                // screen opened, not the edited name.
                A1SRepository.deleteReceiver(deviceSerial, alarmReceiverInfo.getName()).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
                    @Override
                    public void onResult(BaseRespV3 result, From from) {
                        waitDialog.dismiss();
                        showToast(R.string.delete_success);
                        LogUtil.debugLog(TAG, "onResult: " + result.toString());
                        finish();
                    }

                    @Override
                    public void onError(VideoGoNetSDKException e) {
                        super.onError(e);
                        // On failure the screen stays open with the edits intact, so the user can
                        // try again.
                        waitDialog.dismiss();
                        showToast(R.string.delete_quickly_locate_fail);
                        LogUtil.errorLog(TAG, "onError: " + e.toString());
                    }
                });
            }
        }).setNegativeButton(android.R.string.cancel, null).showDialog();
    }

    private void updateReceiverInfo() {
        LogUtil.debugLog(TAG, "updateReceiverInfo: ");
        final String newAreaCode = areaCodeTv.getText().toString();
        final String newName = nameEt.getText().toString().trim();
        final String newPhone = phoneEt.getText().toString().trim();
        // Checkboxes map to 1 for on and 0 for off, matching the stored flags.
        final int newEnableSms = messageNotifyCb.isChecked() ? 1 : 0;
        final int newEnablePhone = callingNotifyCb.isChecked() ? 1 : 0;
        // All five values are compared with the stored receiver, and if none changed the screen
        // closes without a request. E.g. only unticking SMS makes newEnableSms 0 against a stored
        // 1, so the modify call is sent.
        if (alarmReceiverInfo.getName().equals(newName)
                && TextUtils.equals(alarmReceiverInfo.getAreaCode(), newAreaCode)
                && alarmReceiverInfo.getPhone().equals(newPhone)
                && alarmReceiverInfo.getEnablePhone() == newEnablePhone
                && alarmReceiverInfo.getEnableSms() == newEnableSms) {
            LogUtil.debugLog(TAG, "updateReceiverInfo: nothing changed");
            finish();
            return;
        }

        waitDialog.show();
        // The old name identifies the contact; the new name, number and flags replace its values.
        A1SRepository.modifyReceiver(deviceSerial, alarmReceiverInfo.getName(), newAreaCode, newPhone, newName, newEnableSms, newEnablePhone).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(BaseRespV3 result, From from) {
                waitDialog.dismiss();
                showToast(R.string.set_bright_succ);
                finish();
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                waitDialog.dismiss();
                showToast(R.string.set_bright_fail);
                LogUtil.errorLog(TAG, "onError: " + e.toString() + e.getErrorCode());
            }
        });
    }

    private void addReceiverInfo() {
        LogUtil.debugLog(TAG, "addReceiverInfo: ");
        // The wait dialog goes up before the fields are read; a failure dismisses it and leaves
        // the screen open for another try.
        waitDialog.show();
        final String areaCode = areaCodeTv.getText().toString();
        final String phone = phoneEt.getText().toString().trim();
        final String name = nameEt.getText().toString().trim();
        final int enableSms = messageNotifyCb.isChecked() ? 1 : 0;
        final int enablePhone = callingNotifyCb.isChecked() ? 1 : 0;
        // Sends the trimmed name and phone, the area code label text and both flags for this
        // device.
        A1SRepository.addReceiver(deviceSerial, name, areaCode, phone, enableSms, enablePhone).asyncGet(new AsyncListener<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            public void onResult(BaseRespV3 result, From from) {
                waitDialog.dismiss();
                showToast(R.string.set_bright_succ);
                LogUtil.debugLog(TAG, "onResult: " + result.toString());
                finish();
            }

            @Override
            public void onError(VideoGoNetSDKException e) {
                super.onError(e);
                waitDialog.dismiss();
                showToast(R.string.set_bright_fail);
                LogUtil.errorLog(TAG, "onError: " + e.toString() + e.getErrorCode());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the cursor position each time the screen returns to the foreground.
        updateStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of a sub-screen, leave the form as it
        // was.
        switch (requestCode) {
            case REQUEST_CODE_AREA:
                if (resultCode == RESULT_OK) {
                    final AreaItem areaItem = (AreaItem) data.getSerializableExtra("areaItem");
                    if (areaItem != null) {
                        // The picker gives a bare telephone code and the plus is added here, e.g.
                        // 44 becomes "+44"; the verify step strips it again.
                        areaCodeTv.setText("+" + areaItem.getTelephoneCode());
                    }
                }
                break;
            case REQUEST_VERIFY_PHONE:
                if (resultCode == RESULT_OK) {
                    // Verification succeeded: save using the mode chosen at start and the field
                    // values as they are now.
                    if (alarmReceiverInfo != null) {
                        updateReceiverInfo();
                    } else {
                        addReceiverInfo();
                    }
                }
                break;
            default:
                break;
        }
    }
}

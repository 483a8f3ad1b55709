/*
 * Declares the two sides of a multi-player page as a pair of interfaces whose generics bind them
 * to each other. The view is typed by its per-player item view, its controls holder and its
 * presenter. The presenter is typed by its data holder, its item presenter and its view. Players
 * are addressed either by item index or by item presenter, and the presenter maps between the two.
 * The view takes display duties such as dialogs, toasts, status, flow and camera-list changes. The
 * presenter takes the commands the page sends to its players and their operations.
 */
package com.oblatix.play.base.operation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import com.oblatix.play.base.item.OperationInfo;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.item.PlayerItemDataHolder;
import com.videogo.realplay.RealPlayerManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import java.util.List;

import com.oblatix.play.base.item.PlayerItemContract;
import com.videogo.ui.BaseContract;

/** The two sides of a player page: its view and its presenter over the page's players. */
public class PlayerOperationContract {

    /**
     * IV is the per-player view, VH the controls holder returned by getOperationViewHolder, and OP
     * the presenter kept through the get and set pair, so implementations reach each part with its
     * own type and without casts.
     */
    public interface OperationView<IV extends PlayerItemContract.ItemView, VH extends PlayerOperationViewHolder, OP extends OperationPresenter> {

        VH getOperationViewHolder();
        OP getOperationPresenter();
        void setOperationPresenter(OP operationPresenter);
        /**
         * Looks up one player's view by its index on the page; getPlayerItemViewList returns them
         * all together.
         */
        IV getPlayerItemView(int viewIndex);
        List<IV> getPlayerItemViewList();
        void swapItemView(int from, int to, int mode);
        Activity getActivity();
        void pageScreenChanged(int screenState);
        void quitPlay();
        void pageDestroy();
        void pageStart();
        void pageStop();
        void pageRestart();
        boolean backPress();
        void showWaitingDialog(String msg);
        void showWaitingDialog(int msgId);
        void dismissWaitingDialog();
        void showToast(int rId);
        void showToast(String msg);
        void updatePlayStatus(PlayStatus status);
        void updatePtzEndView(int status);
        void showDecryptDialog(boolean isRedealPassword, boolean isLocalVideo, String pwd, boolean isSupportDecryptDeviceByText);
        void showStorageFormatDialog(boolean remaindPasswordChecked, String password);
        /**
         * Two overloads, one taking a single operation's state and one taking a batch of them in a
         * list.
         */
        void updateOperationStatus(List<OperationInfo> operationInfo);
        void updateOperationStatus(OperationInfo operationInfo);
        void updateSoundStatus(boolean enable);
        void changeLayoutFecMode(int mode);
        void showCaptureContentView(boolean isSuccess, Bitmap image);
        void updateFlow(long totalTraffic, long curKBps);
        void showFlowWarnDialog(int stopTime);
        void onAllCameraRemove();
        void onCameraAdd(int position, boolean fromStart);
        void onCameraRemove(int position);
        void updateCamera(List<Integer> positionList, int play);
    }

    /**
     * DH, IP and OV tie the presenter to its data holder, item presenter and view types; by
     * extending BaseContract.Presenter it also carries that base contract's methods.
     */
    public interface OperationPresenter<DH extends PlayerOperationDataHolder, IP extends PlayerItemContract.ItemPresenter, OV extends OperationView>
            extends BaseContract.Presenter {

        DH getOperationDataHolder();
        <ID extends PlayerItemDataHolder> ID getItemDataHolder(IP presenter);
        IP getCurrentPresenter();
        IP getItemPresenter(int index);
        List<IP> getAllPresenters();
        List<Integer> getAllItemIndex();
        int getItemIndex(IP presenter);
        OV getOperationView();
        <T> void subscribeAsync(Observable<T> observable, Observer<T> subscriberNext);
        <T> void subscribe(Observable<T> observable, Observer<T> subscriberNext);
        RealPlayerManager[] getRealPlayerManagers();
        void release();
        boolean isValid();
        boolean canOperate();
        void init();
        void changeScreen(int mode);
        /**
         * Five overloads add a player: by item presenter, by device serial and channel number, or
         * by index alone, some with a flag to select the new item.
         */
        void addPlayItem(int itemIndex, IP itemPresenter, boolean select);
        void addPlayItem(IP itemPresenter);
        void addPlayItem(String deviceSerial, int channelNo);
        void addPlayItem(int itemIndex, String deviceSerial, int channelNo, boolean select);
        void addPlayItem(int itemIndex, boolean select);
        void updatePlayItem(List<Integer> itemIndex, int currentItemIndex);
        void setSelectPlayItem(IP presenter);
        /**
         * The two setSelectPlayItem overloads select a player either by its presenter or by its
         * index.
         */
        void setSelectPlayItem(int itemIndex);
        void removePlayItem(int itemIndex);
        void removeAllPlayItem();
        void swapPosition(int oItemIndex, int tItemIndex, int direction);
        void stopAllOperation();
        void stopOperation(OperationType operationType);
        void startPlayItem(int itemIndex, String playURL);
        void startPlayItem(String decryptText);
        void startPlayItem(String decryptText, boolean passivity);
        void decryptToPlay(String decryptText);
        void stopPlayItem(int itemIndex);
        void stopPlayItem();
        /**
         * startAllPlayByLifeCycle and stopAllPlayByLifeCycle form a separate pair from
         * startAllPlayItem and stopAllPlayItem, and only the former takes the ignorePause and
         * passivity flags.
         */
        void startAllPlayItem(boolean ignorePause, boolean passivity);
        void startAllPlayByLifeCycle();
        void stopAllPlayItem();
        void stopAllPlayByLifeCycle();
        void setVideoLevel(int videoLevel);
        void changeSoundStatus(boolean openSound);
        void startTalk();
        void stopTalk();
        void setVoiceTalkMicrophone(boolean isOpen);
        void setTalkTransportMode(boolean isEnable);
        void startPtzDrag(int dragType);
        void stopPtzDrag();
        void startPtzZoom(float zoomScale);
        void stopPtzZoom();
        /**
         * Takes a scale factor together with the picture's original rectangle and its current one.
         */
        void scale(float scaleValue, RectF originalRect, RectF rect);
        void initFecMode();
        void changeFecMode(int placeMode, int correctMode);
        void changeSoundLocalization();
        void microscopeOperation(boolean enlarge, int regionX, int regionY);
        void startSmsDecrypt();
        void startStorageFormat();
        void startUpdateFlow();
        void flowWarnStop();
        void flowWarnContinue();
        /**
         * Each perform method takes no arguments, one per action on the page.
         */
        void performPlay();
        void performSound();
        void performPrivacy();
        void performCapture();
        void performRecord();
        void performTalk();
        void performMessage();
        void performPassenger();
        void performAlarm();
        void performPtz();
        void performMicroscope();
        void performMusic();
    }
}

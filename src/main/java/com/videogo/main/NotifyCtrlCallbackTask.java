/*
 * Runs a notify request like RequestNotifyTask, then calls the given RequestCallback when it
 * finishes, whether or not the request succeeded.
 */
package com.videogo.main;

public class NotifyCtrlCallbackTask extends NotifyCtrl.RequestNotifyTask {
    final NotifyCtrl ctrl;
    final NotifyCtrl.RequestCallback callback;

    public NotifyCtrlCallbackTask(NotifyCtrl notifyCtrl, NotifyCtrl.RequestCallback callback) {
        // The qualified super call binds the inner task to this NotifyCtrl instance.
        notifyCtrl.super((byte) 0);
        this.ctrl = notifyCtrl;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object object) {
        onPostExecute((Boolean) object);
    }

    @Override
    protected final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (callback != null) {
            callback.onResult();
        }
    }
}

// Stand-in for the player SDK's callbacks.
package org.MediaPlayer.PlayM4;

public interface PlayerCallBack {
    interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int size, int width, int height, int stamp, int type, int frame);
    }

    interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }

    interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    interface PlayerEncryptTypeCB {
        void onEncrypt(int encryptType, int keyLength, int port, int user);
    }
}

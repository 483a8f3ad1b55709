package com.oblatix.jna;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * The calls into the native stream library, through JNA. When the library does not load, the
 * stand-in EZStreamSDKStandIn answers instead.
 */
public interface EZStreamSDKJNA extends Library {

    EZStreamSDKJNA sEZStreamSDKJNA = Loader.load();

    /** Creates a client of the cloud access service; returns its handle, -1 on failure. */
    long ezstream_createEZCASClient(boolean sync);

    void ezstream_destroyEZCASClient(long casClient);

    /** Sends a request to a device over P2P and fills in its response; returns 0 on success. */
    int ezstream_transferViaP2P(long casClient, EZ_P2PTRANSREQ_INFO.ByReference request,
                                EZ_P2PTRANSRSP_INFO.ByReference response);

    /** Stream data of a client: the header block first, then media; type 100 ends the stream. */
    interface DataCallback extends Callback {
        void invoke(long client, int dataType, Pointer data, int size);
    }

    /** Messages of a client: msg 1 is a failure with its code. */
    interface MessageCallback extends Callback {
        void invoke(long client, int msg, int err);
    }

    /**
     * Creates a stream client for one channel of a device; source 0 is live, 2 the device's
     * storage, 3 cloud storage. Returns its handle, -1 on failure.
     */
    long ezstream_createClient(String devSerial, int channelNo, int streamType, int streamSource,
                               String clientSession);

    /** Creates a client that takes a channel's stream straight from a device logged in over the LAN SDK. */
    long ezstream_createDirectClient(int netSdkUserId, int channelNo, int streamType);

    void ezstream_destroyClient(long client);

    int ezstream_setCallback(long client, DataCallback data, MessageCallback message);

    int ezstream_startPreview(long client);

    int ezstream_stopPreview(long client);

    /** Plays the recording between the two times (yyyyMMddTHHmmssZ, local time). */
    int ezstream_startPlayback(long client, String startTime, String stopTime);

    int ezstream_stopPlayback(long client);

    int ezstream_startVoiceTalk(long client);

    int ezstream_stopVoiceTalk(long client);

    /**
     * Fetches a file from cloud storage, by its id, or the camera's recording between the times, from the
     * server at serverIp:serverPort with the client session, authorization and ticket token.
     */
    int ezstream_startDownloadFromCloud(long client, String serverIp, int serverPort, String clientSession,
                                        String authorization, String ticketToken, String fileId, String camera,
                                        String beginTime, String endTime);

    int ezstream_stopDownloadFromCloud(long client);

    final class Loader {
        private Loader() {
        }

        static EZStreamSDKJNA load() {
            try {
                return Native.load("ezstreamclient", EZStreamSDKJNA.class);
            } catch (Throwable e) {
                return new EZStreamSDKStandIn();
            }
        }
    }

    @Structure.FieldOrder({"szDevSerial"})
    class EZ_DEV_INFO extends Structure {
        public byte[] szDevSerial = new byte[64];
    }

    @Structure.FieldOrder({"szDevSerial", "szP2PLinkKey", "usP2PKeyVer", "szUserId", "iDevChannel",
            "szServerGroup", "szContent", "iContentLen"})
    class EZ_P2PTRANSREQ_INFO extends Structure {
        public byte[] szDevSerial = new byte[64];
        public byte[] szP2PLinkKey = new byte[33];
        public int usP2PKeyVer;
        public byte[] szUserId = new byte[64];
        public int iDevChannel;
        public byte[] szServerGroup = new byte[256];
        public byte[] szContent = new byte[1024];
        public int iContentLen;

        public static class ByReference extends EZ_P2PTRANSREQ_INFO implements Structure.ByReference {
        }
    }

    @Structure.FieldOrder({"szContent", "iContentLen"})
    class EZ_P2PTRANSRSP_INFO extends Structure {
        public byte[] szContent = new byte[1024];
        public int iContentLen;

        public static class ByReference extends EZ_P2PTRANSRSP_INFO implements Structure.ByReference {
        }
    }
}

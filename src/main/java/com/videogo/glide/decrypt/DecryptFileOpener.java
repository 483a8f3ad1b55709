/*
 * Opens an encrypted image file as an AES/CBC decrypting stream for OblatixFileLoader, choosing
 * the key by the type of the extra object. With DecryptFileInfo the key is whichever known device
 * password has an MD5 that matches a digest given in the info or found in the file's header. With
 * DecryptPasswordInfo the key is the hex-decoded password. Both paths consume a 48-byte header so
 * decryption starts after it. Each failure closes any opened stream and throws
 * GlideExtraException, and any other extra yields null.
 */
package com.videogo.glide.decrypt;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptFileOpener implements OblatixFileLoader.OblatixFileOpener {

    @Override
    public final Class<CipherInputStream> getDataClass() {
        return CipherInputStream.class;
    }

    @Override
    public final CipherInputStream openData(File initialFile, Object extra) throws FileNotFoundException, GlideExtraException {
        return openStream(initialFile, extra);
    }

    @Override
    public final void closeData(Object data) throws IOException {
        ((CipherInputStream) data).close();
    }

    /**
     * 读取文件头
     * @param is InputStream
     * @return 文件头
     * @throws IOException
     */
    private static byte[] readHeader(InputStream is) throws IOException {
        // Loops because a single read may return fewer than six bytes; reaching end of stream
        // before six bytes gives null.
        byte[] header = new byte[6];
        int hasRead = 0;
        while (hasRead < 6) {
            int read = is.read(header, hasRead, 6 - hasRead);
            if (read == -1) {
                return null;
            }
            hasRead += read;
        }
        return header;
    }

    /**
     * 尝试三个key匹配
     * @param md5key key的md5值
     * @param key1   设备密码
     * @param key2   图片密码
     * @param key3   云安全模式key
     * @return key
     */
    private static String matchPassword(String md5key, String key1, String key2, String key3) {

        // An empty or null digest matches nothing, so callers get null and fall through to the
        // decrypt error.
        if (TextUtils.isEmpty(md5key)) {
            return null;
        }
        // Candidates are tried in argument order, and the first whose MD5 equals md5key wins.
        if (md5key.equals(MD5Util.md5(key1))) {
            return key1;
        } else if (md5key.equals(MD5Util.md5(key2))) {
            return key2;
        } else if (md5key.equals(MD5Util.md5(key3))) {
            return key3;
        }
        return null;
    }

    /**
     * 解密文件输入流读取
     *
     * @param initialFile initialFile
     * @param extra extra
     * @return InputStream {@link CipherInputStream}
     * @throws FileNotFoundException FileNotFoundException
     * @throws GlideExtraException GlideExtraException
     */
    public static CipherInputStream openStream(File initialFile, Object extra) throws FileNotFoundException, GlideExtraException {

        if (extra instanceof DecryptFileInfo) {
            DecryptFileInfo info = (DecryptFileInfo) extra;

            String deviceSerial = info.deviceSerial;

            String pwd1 = null;
            String pwd2 = null;
            String pwd3 = null;
            String pwd4 = null;

            // Prefers the cached device record, which supplies all four passwords; otherwise only
            // pwd1 is looked up from the local password store.
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(deviceSerial);
            if (deviceInfo != null) {
                pwd1 = deviceInfo.getPassword();
                pwd2 = deviceInfo.getCloudSafeModePasswd();
                pwd3 = deviceInfo.getEncryptPwd();
                pwd4 = deviceInfo.getImagePwd();
            } else {
                LocalInfo localInfo = LocalInfo.getInstance();
                if (localInfo != null) {
                    pwd1 = DevPwdUtil.getDevicePassword(localInfo.passwordStore, deviceSerial, localInfo.getUserId(), 0);
                }
                if (pwd1 == null) {
                    pwd1 = "ABCDEF";
                }
            }
            // Makes the image-password candidate an empty string rather than null; pwd2 and pwd3
            // may still be null here.
            if (pwd4 == null) pwd4 = "";

            String decryptKey = null;
            if (!TextUtils.isEmpty(info.keyMd5)) {
                decryptKey = matchPassword(info.keyMd5, pwd1, pwd4, pwd2);
            } else {
                // Without a digest in the info, the device's encrypt password is used as the
                // stored digest. When no device record exists pwd3 is null, matchPassword returns
                // null, and the method throws.
                decryptKey = matchPassword(pwd3, pwd1, pwd4, pwd2);
            }

            if (!TextUtils.isEmpty(decryptKey)) {
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(initialFile));
                    byte[] readBytes = new byte[48];
                    int hasReadRead = 0;
                    int read = 0;
                    // Reads up to the first 48 bytes; after the header is read the same buffered
                    // stream continues at byte 48, which is where the cipher stream starts.
                    while (hasReadRead < 48 && read != -1) {
                        read = bis.read(readBytes, hasReadRead, 48 - hasReadRead);
                        hasReadRead += read;
                    }
                    // Bytes 16 to 47 of the header hold a 32-character digest, decoded with the
                    // platform default charset.
                    String curpwd = new String(readBytes, 16, 32);
                    // If the file's digest differs from the expected one, the key is re-matched
                    // against the file's digest, so the file header takes precedence.
                    if (!curpwd.equals(TextUtils.isEmpty(info.keyMd5) ? pwd3 : info.keyMd5)) {
                        decryptKey = matchPassword(curpwd, pwd1, pwd4, pwd2);
                    }
                    if (!TextUtils.isEmpty(decryptKey)) {
                        byte[] keyBytes = new byte[16];
                        // Truncates or zero-pads the key's bytes to 16 for AES-128; for example a
                        // six-character key gives six bytes followed by ten zero bytes.
                        keyBytes = Arrays.copyOf(decryptKey.getBytes(), keyBytes.length);
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        // Both branches use this same fixed 16-byte IV, so files must have been
                        // encrypted with it.
                        IvParameterSpec iv = new IvParameterSpec(new byte[] {'0', '1', '2', '3', '4', '5', '6', '7',
                                '\0', '\0', '\0', '\0', '\0', '\0', '\0', '\0'});
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

                        // The returned stream owns bis; closeData closes it once Glide is done.
                        return new CipherInputStream(bis, cipher);
                    } else {
                        LogUtil.d("DecryptFileOpener", "password is null");
                        try {
                            bis.close();
                        } catch (IOException e2) {
                            // ignored
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("DecryptFileOpener", e.getMessage(), e);
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e2) {
                            // ignored
                        }
                    }
                }
            }

            // Reached when no key matched or any step above threw, including opening the file.
            throw new GlideExtraException("decrypt");

        } else if (extra instanceof DecryptPasswordInfo) {

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(initialFile));
                // A file shorter than six bytes gives null here; new String then throws, and the
                // catch closes the stream before the decrypt error.
                byte[] temp = readHeader(bis);
                String header = new String(temp);
                // Files that start with this six-byte marker are not decrypted here; the else
                // branch closes the stream and the method throws.
                if (!"hikpic".equals(header)) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        // ignored
                    }
                    // Reopens the file because the header check already consumed six bytes, then
                    // skips the 48-byte header as in the other branch.
                    bis = new BufferedInputStream(new FileInputStream(initialFile));
                    byte[] readBytes = new byte[48];
                    int hasReadRead = 0;
                    int read = 0;
                    while (hasReadRead < 48 && read != -1) {
                        read = bis.read(readBytes, hasReadRead, 48 - hasReadRead);
                        hasReadRead += read;
                    }

                    String pwd = ((DecryptPasswordInfo) extra).password;
                    if (pwd != null) {

                        char[] pwds = pwd.toCharArray();
                        byte[] keyBytes = new byte[16];
                        // Decodes pairs of hex characters, each pair giving high*16+low; if the
                        // two characters map to 1 and 10 the byte is 26. A trailing odd character
                        // is ignored, and characters past 32 never reach the 16-byte key, which
                        // stays zero-filled where the password is short.
                        for (int i = 0; i < pwds.length / 2; i++) {
                            if (i < keyBytes.length) {
                                keyBytes[i] = (byte) (Utils.hexCharToInt(pwds[i * 2]) * 16 + Utils.hexCharToInt(pwds[i * 2 + 1]));
                            }
                        }
                        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        IvParameterSpec iv = new IvParameterSpec(new byte[] {'0', '1', '2', '3', '4', '5', '6', '7',
                                '\0', '\0', '\0', '\0', '\0', '\0', '\0', '\0'});
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

                        return new CipherInputStream(bis, cipher);
                    } else {
                        LogUtil.d("DecryptFileOpener", "password is null");
                        try {
                            bis.close();
                        } catch (IOException e2) {
                            // ignored
                        }
                    }
                } else {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            } catch (Exception e) {
                LogUtil.d("DecryptFileOpener", e.getMessage(), e);
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e2) {
                        // ignored
                    }
                }
            }

            throw new GlideExtraException("decrypt");
        }
        // An extra of neither type opens no file and returns null rather than throwing.
        return null;
    }
}

package com.oblatix.fileupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.oblatix.fileupdate.util.FtpServerInfo;
import com.oblatix.message.HomeTestEnv;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A phone photo queued for a storage device goes to the device's FTP folder (an FTP server on 127.0.0.1). */
    @Test
    public void uploadPhotoOverFtp() throws Exception {
        File home = tmp.newFolder("device");
        // The sdcard folder is made up front; the upload lands under it in DCIM, in the work
        // directory named on the server info.
        new File(home, "sdcard").mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port, so parallel runs don't collide.
        listener.setPort(0);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftp");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        // Without WritePermission the user could only read, and the upload could not store the
        // file.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer ftp = serverFactory.createServer();
        ftp.start();
        try {
            FtpServerInfo server = new FtpServerInfo();
            server.ftpIp = "127.0.0.1";
            // Read only after start, because port 0 resolves to a real number once the listener
            // binds.
            server.ftpPort = serverFactory.getListener("default").getPort();
            server.setUserAndPwd("ftp", "secret");
            server.setWorkDirName("phone");
            server.deviceID = HomeTestEnv.CAMERA;
            File photo = tmp.newFile("IMG_0001.jpg");
            byte[] data = {1, 2, 3, 4, 5};
            Files.write(photo.toPath(), data);

            UploadService service = Robolectric.buildService(UploadService.class).create().get();
            // The upload is started for the device id first, and then the file is queued under
            // that same id with the server details.
            service.startUpload(server.deviceID);
            service.addFtpUploadPath(server.deviceID, photo.getPath(), server, null);

            final File uploaded = new File(home, "sdcard/DCIM/phone/IMG_0001.jpg");
            // Polls until the file reaches the five bytes written, then compares the content byte
            // for byte.
            assertTrue(HomeTestEnv.waitFor(() -> uploaded.length() == data.length));
            assertArrayEquals(data, Files.readAllBytes(uploaded.toPath()));
        } finally {
            ftp.stop();
        }
    }

    /** With its uploads done, the service ends once the upload screen lets go of it. */
    @Test
    public void serviceStopsWhenDoneAndUnbound() {
        // The service is created and bound, and the upload is started while it is still bound.
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create().bind();
        controller.get().startUpload(HomeTestEnv.CAMERA);
        controller.unbind();
        // isStoppedBySelf is true only if the service itself called stopSelf after the unbind.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}

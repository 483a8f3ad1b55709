/*
 * Saves, loads and renames panoramic pictures as JPEG files in a named subfolder of the app's root
 * path. getFilePath is the single naming rule all three share: the given file name is replaced by
 * its MD5 string plus ".jpg". Failures are printed and swallowed, so callers get no error signal
 * apart from a null bitmap from getBitmap.
 */
package com.oblatix.realplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.videogo.util.LocalInfo;
import com.videogo.util.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 全景图片保存到本地
 */
public class PanoriamicManager {


  private static final String PANORAMIC_FILE_SUFFIX = ".jpg";
  private String mRootPath;

  public PanoriamicManager() {
    LocalInfo.getInstance();
    // The root path is read once here, so later changes to it do not affect this instance.
    mRootPath = LocalInfo.getRootPath();
  }

  /**
   * 传入bitmap存入制定文件夹的制定文件中
   * @param bitmap
   * @param folderName 需要存入的文件夹名
   * @param fileName 文件名
   */
  public void saveBitmap(Bitmap bitmap, String folderName,String fileName) {
    //检查文件夹是否存在，如果不存在，新建文件夹
    File folerFileObj = new File(mRootPath+ File.separator+folderName);
    // mkdir creates only this one level; if the root itself is missing, the file creation below
    // throws and the method returns without saving.
    if (!folerFileObj.exists()) {
      folerFileObj.mkdir();
    }
    //在文件夹下新建文件 设置好名字
    File file = new File(getFilePath(folderName, fileName));
    //如果文件存在，直接进行修改
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
    }
    FileOutputStream fos = null;
    try {
       fos = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    }
    try {
      // Quality 100 keeps the highest JPEG quality; an existing file is overwritten, since the
      // stream opens in replace mode.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (IOException e) {
      e.printStackTrace();
      return;
    } finally {
      // Runs even when flush throws, so the stream is always closed once opened.
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null when the file is missing, cannot be decoded, or decoding runs out of memory.
   */
  public Bitmap getBitmap(String folderName, String fileName) {
    String absFileName = getFilePath(folderName, fileName);
    Bitmap bitmap = null;
    try {
      File file = new File(absFileName);
      if(file.exists()) {
        bitmap = BitmapFactory.decodeFile(absFileName);
      }
    }catch (OutOfMemoryError e) {
      return null;
    }
    return bitmap;
  }

  /**
   * 将已保存的文件重命名
   */
  public void renameBitmapFile(String folderName, String oldFileName, String newFileName) {
    // Renaming to the same name does nothing; an existing target is never overwritten, so the old
    // file then stays under its old name.
    if (oldFileName.equals(newFileName)) {
      return;
    }
    File oldFile = new File(getFilePath(folderName,oldFileName));
    File newFile = new File(getFilePath(folderName,newFileName));
    if (!oldFile.exists()) {
      return;
    }
    if (!newFile.exists()) {
      //不检查是否重命名成功
      oldFile.renameTo(newFile);
    }
  }

  /**
   * For example, folder "pano" and name "cam1" give root/pano/ + MD5 of "cam1" + ".jpg", so
   * callers always pass the plain name, never the hashed one.
   */
  public String getFilePath(String folderName, String fileName) {
    return mRootPath + File.separator + folderName
            + File.separator + MD5Util.getMD5String(fileName) +PANORAMIC_FILE_SUFFIX;
  }

}

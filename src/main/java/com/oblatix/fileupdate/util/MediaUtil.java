/*
 * Builds FileInfo entries from the device's media store for images, videos and audio. It appends
 * them to a caller-supplied list with type codes 2, 3 and 1, which FtpUploadFileEx later maps to
 * upload file types. Rows whose path is null, or whose file no longer exists on disk, are skipped.
 */
package com.oblatix.fileupdate.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.oblatix.fileupdate.entity.FileInfo;

import java.io.File;
import java.util.Date;
import java.util.List;

public class MediaUtil {
	private ContentResolver contentResolver = null;  
	/**
	 * Lazily created singleton; the first caller's context supplies the resolver, and later
	 * contexts are ignored.
	 */
	private static MediaUtil instance;
  
    private MediaUtil(Context context){  
    	contentResolver = context.getContentResolver();  
    }  
    
    /**
     * Not synchronized, so concurrent first calls can each create an instance.
     */
    public static MediaUtil getInstance(Context context){
    	if(instance == null)
    		instance = new MediaUtil(context);
    	return instance;
    }
    
    /**
     * Appends in order: images, then videos, then audio, without clearing the list and without
     * removing duplicates.
     */
    public void getFileList(List<FileInfo> list){  
    	getImageList(list);
    	getVideoList(list);
    	getAudioList(list);
    }  
    
    public void getImageList(List<FileInfo> list){
    	if(contentResolver == null)
    		return;
    	String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};  
        // No sort order is given for images; videos are sorted by title, and audio by title key.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);  
        addFileInfo(cursor,list,2);
        if(cursor!=null)
        	cursor.close();
    }
    
    public void getVideoList(List<FileInfo> list){
    	if(contentResolver == null)
    		return;
    	String[] columns = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};  
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.TITLE);  
        addFileInfo(cursor,list,3);
        if(cursor!=null)
        	cursor.close();
    }
    
    public void getAudioList(List<FileInfo> list){
    	if(contentResolver == null)
    		return;
    	String[] columns = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};  
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Media.TITLE_KEY);  
        addFileInfo(cursor,list,1);
        if(cursor!=null)
        	cursor.close();
    }
    
    /**
     * The type argument chooses the path column and is stored on each FileInfo; only 2, 3 and 1
     * are passed by this class.
     */
    private void addFileInfo(Cursor cursor,List<FileInfo> list,int type){
    	if(cursor == null || cursor.getCount()==0)
    		return;
    	
    	String path = null;
    	
    	if (cursor.moveToFirst()) {  
            do { 
            	switch (type) {
	            	case 2: {
	            		path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));   
	            		break;
					}
					case 3: {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));   
						break;
					}
					case 1: {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));   
						break;
					}
				}
            	// Inside a do-while, continue jumps to the moveToNext condition, so the row is
            	// skipped and the loop goes on.
            	if(path == null)
            		continue;
            	File file = new File(path);
            	if(file.exists()){
            		FileInfo info = new FileInfo();
            		info.setPath(path);
            		info.setType(type);
            		info.setName(file.getName());
            		// Sets display strings for the size and for the date (yyyy/MM/dd HH:mm), and
            		// keeps the raw modification time for sorting or comparison.
            		info.setDisplaySize(BaseCommonUtils.sizeToStringOneLeft(file.length()));
            		info.setDisplayDate(BaseCommonUtils.formatDate(new Date(file.lastModified()),"yyyy/MM/dd HH:mm"));
            		info.setLastModify(file.lastModified());
                    list.add(info);
            	}
            } while (cursor.moveToNext());  
        } 
    }
    
     
}

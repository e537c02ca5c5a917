package com.selverio.galaxy.module.creation.editcontent.music.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 通用工具类
 *
 */
public class MusicUtils {
	
	/**
	 * 获取屏幕宽高
	 * @param context
	 * @return
	 */
	public static int[] getScreenSize(Context context) 
	{
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	    
		// The pixel counts are returned as reported, so a 1080x1920 screen is returned as
		// 1080x1920 whatever its density.
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		
		int[] size = new int[2];
		size[0] = screenWidth;
		size[1] = screenHeight;		
		return size;
	}
	
	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
	    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connectivity.getActiveNetworkInfo();
	    
	    // A null NetworkInfo means there is no active network and counts as unavailable.
	    return (info == null) ? false : info.isAvailable();
	}
	
	/**
	 * 字符串转UTF-8
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public String toUtf8(String str) throws UnsupportedEncodingException 
	{  
        // The UTF-8 bytes are decoded again with the platform default charset, so the text only
        // survives unchanged when that default is UTF-8.
        return  new String(str.getBytes("UTF-8"));  
    }

	/**
	 * 按UTF-8重新解码字符串
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
    public String fromUtf8(String str) throws UnsupportedEncodingException 
    {  
        // The string is encoded with the platform default charset and the bytes are then read back
        // as UTF-8.
        return  new String(str.getBytes(), "UTF-8");  
    } 
    
    /**
     * 显示提示
     * @param toast
     * @param context
     * @param text
     */
    public static Toast showToast(Toast toast, Context context, String text)
    {
    	// The caller keeps the returned Toast and passes it back in, so repeated calls update one
    	// toast instead of stacking new ones.
    	if (toast == null) 
        {
        	toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } 
        else
        {
        	toast.setText(text);
        }        
        toast.show();
        
        return toast;
    }
    
    
    /**
	 * 取掉文件扩展名
	 * @param string 文件名
	 */
	public static String stripExtension(String string) 
	{
		// Only the last dot counts: "a.b.mp3" becomes "a.b", and a name with no dot comes back
		// unchanged.
		int pos = string.lastIndexOf(".");
		if (pos != -1) 
		{
			return string.substring(0, pos);
		}
		return string;
	}
	
	/**
	 * 返回百分数
	 * @param a 值1
	 * @param b 值2
	 */
	public static String formatPercent(int a, float b) 
	{
		float c = a / b * 100;
		String str = String.valueOf(c);
		// A string ending in ".0" is printed as a whole number, so 25/100 gives "25",
		// while 1/3 gives "33.3".
		if (str.endsWith(".0")) 
			return String.valueOf((int) c);
		return String.format("%.1f", c);
	}
	
	/**
	 * 获取文件扩展名
	 * @param string 文件名
	 */
	public static String getExtension(String string) 
	{
		int pos = string.lastIndexOf('.');
		if (pos != -1) 
		{
			// With no dot the whole name is returned as it is, not upper-cased and not empty.
			return string.substring(pos + 1).toUpperCase();
		}
		return string;
	}
	
	/**
	 * 移除文件扩展名
	 * @param path 文件全路径
	 */
	public static String removeExtension(String path) 
	{
		int pos = path.lastIndexOf('.');
		if (pos != -1) 
		{
			File file = new File(path);
			File to = new File(path.substring(0, pos));
			// This renames the file on disk as a side effect, and the stripped path is returned
			// whether or not renameTo succeeded.
			file.renameTo(to);
			return path.substring(0, pos);
		}
		
		return path;
	}
	
	/**
	 * 获取文件的父目录路径
	 * @param path 文件全路径
	 */
	public static String getParentPath(String path) 
	{
		int pos = path.lastIndexOf(File.separator);
		if (pos != -1) 
		{
			// The trailing separator is kept: "/a/b/c.mp3" gives "/a/b/".
			return path.substring(0, pos + 1);
		}
		
		return path;
	}
	
	/**
	 * 获取文件名（不带扩展名）
	 * @param path 文件完整路径
	 */
	public static String getFileName(String path) 
	{
		int pos = path.lastIndexOf(File.separator);
		if (pos != -1) 
		{
			// "/a/b/song.mp3" gives "song"; a path with no separator comes back with its extension
			// still on.
			return stripExtension(path.substring(pos + 1, path.length()));
		}
		
		return path;
	}
	
	/**
	 * 格式化时间字符串
	 * @param msec 毫秒
	 */
	public static String formatDuration(int msec) 
	{	
		String durationText = "00:00";
        
        if(msec != 0) 
        {
	        int duration = msec / 1000;
	        // Minutes do not wrap at 60, so 3,725,000 ms (62 min 5 s) is shown as "62:05".
	        int minute = duration  / 60;
	        int second = duration % 60;
	        
	        durationText = (minute > 9 ? minute : "0" + minute) + ":" + (second > 9 ? second : "0" + second);
        }		
		
		return durationText;
	}
	
	/**
	 * 格式化大小字符串
	 * @param size 字节大小
	 */
	public static String formatSizeMb(int size) 
	{
		// 1,572,864 bytes gives "1.50".
		return String.format("%.2f", size / 1024f / 1024f);
	}
	
	/**
	 * 格式化大小字符串
	 * @param size 字节大小
	 */
	public static String formatSizeKb(int size) 
	{
		return String.format("%.2f", size / 1024f);
	}
	
	/**
	 * 创建目录
	 * @param path 目录路径
	 */
	public static void createDirectory(String path) 
	{
		File dir = new File(path);
		if (!dir.exists()) 
		{
			dir.mkdirs();
		}
	}
	
	/**
	 * 获取外部存储路径
	 */
	public static String getExternalStoragePath() 
	{
		File sdCardFile = Environment.getExternalStorageDirectory();
		return sdCardFile.getPath();
    }
	
	/**
	 * 文件是否存在
	 * @param path 文件完整路径
	 */
	public static boolean fileExists(String path) 
	{
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * 外部存储是否已装载
	 */
	public static boolean isExternalStorageMounted() 
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 删除多媒体文件
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean deleteMediaFile(Context context, String path)
	{
		boolean result = false;
		
		File file = new File(path);
		// The disk file is deleted first, and the result reflects only whether a media-store row
		// was removed.
		file.delete();
		
		ContentResolver resolver = context.getContentResolver();
		int id = -1;			
		String[] cols = new String[] { MediaStore.Audio.Media._ID };			
		String where = MediaStore.Audio.Media.DATA + "=?";			
		String[] whereVal = { path };			
		Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, whereVal, null);			
		// Only the first row that matches the path is removed.
		if (c.moveToNext()) 
		{
			id = c.getInt(0);
		}			
		c.close();
		
		if (id != -1) 
		{
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);			
			int rows = resolver.delete(deleteUri, null, null);			
			
			if (rows > 0) 
			{
				result = true;
			}
		}
		
		return result;
	}
}

/*
 * Copies an image bundled in the app's assets to a file named after the package, in a folder on
 * external storage, and returns that file's path so it can be shared. The folder gets a .nomedia
 * marker before the copy. After one successful check in the process, later calls return the
 * existing path without opening the asset again; an IOException resets that flag and the call
 * returns null.
 */
package com.game.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareFileUtil
{
	private static final String FILE_NOMEDIA = ".nomedia";
	
	private static final String FILE_FOLDER = "gamepromote/promptImgs/";
	
	//在程序一次生命周期中只检查一次
	private static boolean _isChecked = false;
	
	private static void prepareDirectory() throws IOException
	{
		File nomedia = new File(Environment.getExternalStorageDirectory(), FILE_FOLDER);
		prepareNoMediaDirectory(nomedia);
	}
	
	/**
	 * A plain file standing where the directory should be is deleted first, so that mkdirs can
	 * create the directory.
	 */
	public static void prepareNoMediaDirectory(File dir) throws IOException
	{
		if (!dir.exists())
		{
			dir.mkdirs();
		}else if(dir.isFile())
		{
			dir.delete();
			dir.mkdirs();
		}
		
		File nomedia = new File(dir, FILE_NOMEDIA);
		if (!nomedia.exists())
		{
			nomedia.createNewFile();
		}
	}
	
	private static void closeQuietly(Closeable ins)
	{
		try
		{
			ins.close();
		}
		catch (IOException e)
		{
		}
	}
	
	public static String getShareFileFromAsset(Context context, String fileInAsset)
	{
		try
		{
			File tempf = new File(Environment.getExternalStorageDirectory(),
					FILE_FOLDER + context.getPackageName() + ".jpg");
			if (_isChecked && tempf.exists())
				return tempf.getAbsolutePath();

			_isChecked = true;

			AssetManager am = context.getResources().getAssets();
			InputStream is = am.open(fileInAsset);
			// An existing copy is reused when its available() count equals the asset's, for
			// example 20480 and 20480; any difference deletes the copy and falls through to a
			// fresh one.
			if (tempf.exists())
			{
				int sourceSize = is.available();
				InputStream tempStream = new FileInputStream(tempf);
				int desSize = tempStream.available();
				closeQuietly(tempStream);
				if (sourceSize == desSize)
				{
					closeQuietly(is);
					return tempf.getAbsolutePath();
				}else
				{
					tempf.delete();
				}
			}
			
			if (!tempf.exists())
			{
				prepareDirectory();
				byte[] buffer = new byte[1024 * 4];
				BufferedInputStream bin = new BufferedInputStream(is, 8192);
				BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(tempf), 8192);
				int readed = 0;
				while ((readed = bin.read(buffer)) != -1)
				{
					bout.write(buffer, 0, readed);
				}
				
				bout.flush();
				closeQuietly(bin);
				closeQuietly(bout);
			}
			return tempf.getAbsolutePath();
		}
		catch (IOException e)
		{
			_isChecked = false;
			e.printStackTrace();
		}
		return null;
	}
}

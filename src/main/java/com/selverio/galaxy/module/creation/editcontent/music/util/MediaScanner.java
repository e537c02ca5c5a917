/*
 * Asks the Android media scanner to index one file. scanFile stores the path and MIME type, then
 * connects. Once the connection is up, the inner client scans the stored values, and it
 * disconnects after the scan completes.
 */
package com.selverio.galaxy.module.creation.editcontent.music.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体库扫描
 *
 */
public class MediaScanner 
{
	private MediaScannerConnection connection = null;
	private MediaScannerClient client = null;
	
	private String path = null;
	private String mimeType = null;
	
	public MediaScanner(Context context)
	{
		client = new MediaScannerClient();
		connection = new MediaScannerConnection(context, client);
	}
	
	public void scanFile(String path, String mimeType)
	{
		// The values are kept in fields because the scan only starts later, in
		// onMediaScannerConnected; a second call before then replaces them.
		this.path = path;
		this.mimeType = mimeType;
		
		connection.connect();
	}
	
	private class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient
	{
		@Override
		public void onMediaScannerConnected() 
		{
			connection.scanFile(path, mimeType);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) 
		{
			connection.disconnect();
		}		
	}
}

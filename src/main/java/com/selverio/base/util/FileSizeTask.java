package com.selverio.base.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class FileSizeTask extends AsyncTask<File, Long, Long> {
    private final TextView textView;


    /**
     * Initializes a new instance of the FileSizeTask class.
     * @param textView
     */
    public FileSizeTask(TextView textView) { this.textView = textView; }

    @Override
    protected Long doInBackground(File... files)
    {
        return calculateSize(files);
    }

    @Override
    protected void onPostExecute(Long length)
    {
        if (length != null)
            showSize(length);
    }

    /**
     * Sums file lengths recursively. An unreadable directory returns null from listFiles and
     * counts as 0.
     */
    private static long computeSize(File file) {
        long result = 0L;

        if (file != null) {
            if (!file.isDirectory())
                result = file.length();
            else {
                File[] files = file.listFiles();
                if (files != null) {
                    for(File child : files) {
                        result += computeSize(child);
                    }
                }
            }
        }
        return result;
    }

    protected void onPreExecute()
    {
        textView.setText("Calculating...");
    }


    protected void onProgressUpdate(Long... progress)
    {
        updateProgress(progress);
    }


    protected void updateProgress(Long... progress)
    {
        // Default implementation does nothing...
    }


    /**
     * Calculates total size of files or folders.
     */

    protected Long calculateSize(File... files)
    {
        try {
            long total = 0L ;
            for(File file : files){
                // Progress is published before each file is added, so it reports the total of the
                // files already done.
                this.publishProgress(total);
                total += computeSize(file);
            }
            return total;

        } catch(final RuntimeException e){
            final String msg = String.format("Cannot get size of %s: %s", Arrays.toString(files), e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    textView.setText("error");
                    Toast.makeText(textView.getContext(), msg, Toast.LENGTH_LONG).show();}
            });

            return null;
        }
    }


    /**
     * Shows the size of the files or folders in the text view.
     */

    protected void showSize(Long length)
    {
        String text = Formatter.formatFileSize(textView.getContext(), length);
        textView.setText(text);
    }
}

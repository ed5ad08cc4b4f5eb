/*
 * Holds at most one modal progress dialog in a static field. Showing a new one first dismisses and
 * forgets the previous one. The user cannot cancel it, so dismissProgressDialog must be called to
 * close it.
 */
package com.welsaro.user.uitl;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 
 * {加载等待进度条方法}
 * 
 */
public class ProgressDialogUtil
{
    
    private static ProgressDialog progressDialog;
    
    public static void dismissProgressDialog()
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void showProgressDialog(Context context, String msgContent)
    {
        
        // With a null context, the old dialog is still dismissed but no new one is shown.
        dismissProgressDialog();
        if (context != null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msgContent);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    
}

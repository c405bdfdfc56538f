/*
 * Wraps background work in a blocking progress dialog: onPreExecute shows it on the UI thread,
 * doInBackground runs and returns null, and onPostExecute dismisses it; the constructor only
 * stores the context and the two strings.
 */
package com.valvora.Books.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class LoginAsyncTask extends AsyncTask<Void, Void, Void>
{
    private String strLoginUName;
    private String strLoginPWord;
    private String strJSONResponse;
    ProgressDialog pd;
    private Context context;


    public LoginAsyncTask(Context context,String strLoginUName,String strLoginPWord)
    {
        this.strLoginUName=strLoginUName;
        this.strLoginPWord=strLoginPWord;
        this.context=context;

    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Not cancelable by back press or outside touch, so the dialog stays until onPostExecute
        // closes it.
        pd=ProgressDialog.show(context,"","loading");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... objects) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // pd is always set, because AsyncTask runs onPreExecute before onPostExecute.
        if(pd.isShowing())
        {
            pd.dismiss();
        }
    }

}

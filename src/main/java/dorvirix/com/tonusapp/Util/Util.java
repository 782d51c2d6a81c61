package dorvirix.com.tonusapp.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

public class Util {


    /**
     * Shows a dialog with a title, a message and one "Ok" button. When finish is true, pressing Ok
     * also finishes ctx.
     */
    public static void customDialog(String title, String message, final Activity ctx, final boolean finish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                if(finish){
                    ctx.finish();
                }

            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A null active network means there is no connection at all.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Get Connectivity Manager to check network status using the context
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check Network status
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();


    }

}

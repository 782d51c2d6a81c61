package dorvirix.com.tonusapp.Util;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/**
 * Upload receiver that passes on only the events of one upload id to its Delegate.
 */
public class SingleUploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    public interface Delegate {
        void onProgress(int progress);

        void onProgress(long uploadedBytes, long totalBytes);

        void onError(Exception exception);

        void onCompleted(int serverResponseCode, byte[] serverResponseBody) throws UnsupportedEncodingException, JSONException;

        void onCancelled();
    }

    private String mUploadID;
    private Delegate mDelegate;

    public void setUploadID(String uploadID) {
        mUploadID = uploadID;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected boolean shouldAcceptEventFrom(UploadInfo uploadInfo) {
        return mDelegate != null && uploadInfo.getUploadId().equals(mUploadID);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        mDelegate.onProgress(uploadInfo.getProgressPercent());
        mDelegate.onProgress(uploadInfo.getUploadedBytes(), uploadInfo.getTotalBytes());
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        // An answer with an error code comes without an exception; its body says what went wrong.
        mDelegate.onError(exception != null ? exception : new Exception(serverResponse.getBodyAsString()));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        try {
            mDelegate.onCompleted(serverResponse.getHttpCode(), serverResponse.getBody());
        } catch (UnsupportedEncodingException | JSONException e) {
            mDelegate.onError(e);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        mDelegate.onCancelled();
    }
}

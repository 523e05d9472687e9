// Stand-in for the Pgyer SDK (com.pgyersdk.update, not served): the app's update button. Instead of Pgyer's own
// download it opens the APK's URL with ACTION_VIEW, so the system downloads it.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public abstract class UpdateManagerListener {

    public static void startDownloadTask(Activity activity, String downloadUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
    }
}

/*
 * Hosts a Cordova web app loaded from the bundled index.html and, on Android 6.0 (API 23) and
 * later, asks at startup for location and external storage access. onCreate checks all four
 * permissions with CheckingPermissionIsEnabledOrNot. If any is missing, RequestMultiplePermission
 * prompts for them under RequestPermissionCode. The system answers through
 * onRequestPermissionsResult, which only logs the outcome.
 */
package com.hp.calwin.benefits;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.CordovaActivity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MyPhoneGapActivity extends CordovaActivity
{
    /**
     * Request code that ties the permission prompt to its result callback; the value only needs to
     * match the case in the switch.
     */
    public static final int RequestPermissionCode = 7 ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The page loads before the permission check, so the web app starts whether or not
        // anything is granted.
        super.loadUrl("file:///android_asset/www/index.html");

        // Runtime permission checks exist only from API 23; on older versions, manifest
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!CheckingPermissionIsEnabledOrNot())
            {
                RequestMultiplePermission();
            }
        }


    }
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        String[] app_perm=new String[]
                {
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION,
                        WRITE_EXTERNAL_STORAGE,
                        READ_EXTERNAL_STORAGE
                };

        // The request is asynchronous: results arrive later in onRequestPermissionsResult, with
        // grantResults in the same order as this array.
        requestPermissions(app_perm, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:

                // An empty grantResults means the prompt was interrupted, so nothing is logged.
                if (grantResults.length > 0) {
                    boolean FineLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CoarseLocation = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WritePerm = grantResults[2]== PackageManager.PERMISSION_GRANTED;
                    boolean ReadPerm = grantResults[3]== PackageManager.PERMISSION_GRANTED;
                    // Logs "Granted" only when all four are granted; a single denial, such as
                    // coarse location, gives "Not Granted".
                    if (FineLocation && CoarseLocation && WritePerm && ReadPerm ) {
                        Log.d("PERMISSIONS","Granted");
                    } else {
                        Log.d("PERMISSIONS","Not Granted");
                    }
                }
                break;
        }
    }
    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = checkSelfPermission(ACCESS_FINE_LOCATION);
        int SecondPermissionResult = checkSelfPermission(ACCESS_COARSE_LOCATION);
        int ThirdPermissionResult = checkSelfPermission(WRITE_EXTERNAL_STORAGE);
        int ForthPermissionResult = checkSelfPermission(READ_EXTERNAL_STORAGE);
        // True only if every one of the four is already granted; one missing permission makes
        // onCreate request the whole set again.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ForthPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

}

/*
 * Bridges a caller to a screen-recording fragment. Permission requests and start/stop calls go
 * through a headless PermissionResultFragment attached to the current activity. Messages passed to
 * recBack are stored in aigxDataInterface and forwarded to the registered observer.
 * setEventObserver must run before any message arrives, and EndRecordScreen needs an earlier
 * GetRecordScreenPermission or StartRecordScreen to have set the fragment.
 */
package com.ELVILIA.aigxPractice.screenRecord;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import com.ELVILIA.aigxPractice.record.PermissionResultFragment;
import com.ELVILIA.aigxPractice.rtcsdk.DCloudApplicationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class screenRecord {

    /**
     * Receives each message string; it stays null until setEventObserver runs.
     */
    screenRecordCallBack observer;

    private final static String TAG = "screenRecord";

    PermissionResultFragment permissionResultFragment = null;
    /**
     * The context and activity are read when this object is created; the activity again while null.
     */
    Context applicationContext=DCloudApplicationManager.getInstance().getApplicationContext();
    Activity appActivity=DCloudApplicationManager.getActivity();
    public String aigxDataInterface;
    public void setEventObserver(screenRecordCallBack observer){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Log.d(TAG, "setEventObserver: "+ simpleDateFormat.format(date));
        this.observer=observer;
    }

    public void AigxScreenRecordCallback(String data){
        // The latest message is kept so it can be read later through this public field.
        this.aigxDataInterface=data;
        Log.d(TAG, "AigxAudioFileCallbackAigxAudioFileCallbackAigxAudioFileCallbackAigxAudioFileCallback: "+data);
       observer.RecordScreenCallback(data);
    }


    /*
    * 获取录屏权限*/
    public void GetRecordScreenPermission(){
        Log.d(TAG, "GetRecordScreenPermission: ");

        addPermissionFragment();
    }

    /*
    * 开启录屏*/
    public void StartRecordScreen(String type){


        addPermissionFragment();
        // The type arrives as text, so "1" becomes 1, while a non-numeric value such as "a" throws
        // NumberFormatException before start is reached.
        int typeInt=Integer.parseInt(type);
        Log.d(TAG, "StartRecordScreen: ");
        Log.d(TAG, "StartRecordScreen: 22");
        permissionResultFragment.start(typeInt);
        Log.d(TAG, "StartRecordScreen: 33");
    }

    /*
    * 结束录制*/
    public void EndRecordScreen(){
        Log.d(TAG, "EndRecordScreen: ");
        permissionResultFragment.end();

    }
    public void uLog(String str){
        Log.d(TAG, "uniLoguniLog: "+str);
    }
    public void addPermissionFragment() {
        Log.d(TAG, "addPermissionFragment: 111");
        // Looks the activity up again only while the cached one is null; with no activity, no
        // fragment is set up.
        if (appActivity == null && (appActivity = DCloudApplicationManager.getActivity()) == null) {
            return;
        }
        Log.d(TAG, "addPermissionFragment: 222");
        FragmentManager fragmentManager =  appActivity.getFragmentManager() ;
        if (fragmentManager != null) {
            Log.d(TAG, "addPermissionFragment: 333");
            permissionResultFragment = (PermissionResultFragment) fragmentManager
                    .findFragmentByTag("permissionResultFragment");
            // Reusing the fragment found by tag keeps a repeated call from adding a second one.
            if (permissionResultFragment == null) {
                Log.d(TAG, "addPermissionFragment: 444");
                permissionResultFragment = PermissionResultFragment
                        .newInstance();
                fragmentManager
                        .beginTransaction()
                        .add(permissionResultFragment, "permissionResultFragment")
                        .commit();
                Log.d(TAG, "addPermissionFragment: 555");

            }
            // Hands this object to the fragment on every call, whether the fragment was found or
            // newly added.
            permissionResultFragment.initF(this);
        }
    }


    public  void recBack(String messageStr){


        Log.d(TAG,  "recBack: messageStrmessageStrmessageStrmessageStr"+messageStr);
        // Sends the message through the same store-then-notify path.
        AigxScreenRecordCallback(messageStr);

    }
}

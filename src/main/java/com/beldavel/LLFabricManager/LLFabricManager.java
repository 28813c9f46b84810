/*
 * Keeps one lazily created instance that registers an activity listener with
 * LLActivity.selfInstance when first built. LLFabricManagerInit is the only public entry point; it
 * builds the instance if needed and calls initialize, which writes a debug log line. The
 * listener's callbacks do nothing, and onActivityResult returns false.
 */
package com.beldavel.LLFabricManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;

public class LLFabricManager
{
    private static final String TAG = "crazyLLFabricManager";
    /**
     * Set on the first getInstance call; building it needs LLActivity.selfInstance to be non-null,
     * because the constructor calls AddHandler on it.
     */
    private static LLFabricManager instance = null;

    private LLInterfaces.ILLActivityListener _activityListener;

    private LLFabricManager()
    {
        _activityListener = new LLInterfaces.ILLActivityListener()
        {
            @Override
            public void onPause()
            {

            }

            @Override
            public void onResume()
            {

            }

            @Override
            public void onDestroy()
            {

            }

            @Override
            public void onStop()
            {

            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data)
            {
                return false;
            }
        };

        LLCustomDebug.logDebug(TAG, "Start LLFabricManager");

        LLActivity.selfInstance.AddHandler(_activityListener);
    }

   private void initialize(boolean debug)
   {
       LLCustomDebug.logDebug(TAG, "LLFabricManager initialize");

   }

    /**
     * Exposes the listener that the constructor already registered.
     */
    public LLInterfaces.ILLActivityListener getActivityListener()
    {
        return _activityListener;
    }

    private static LLFabricManager getInstance()
    {
        if (instance == null)
        {
            instance = new LLFabricManager();
        }

        return instance;
    }

    private Activity getCurrentActivity()
    {
        return LLActivity.selfInstance;
    }


    public static void LLFabricManagerInit(final boolean debug)
    {
        LLFabricManager.getInstance().initialize(debug);

    }

}

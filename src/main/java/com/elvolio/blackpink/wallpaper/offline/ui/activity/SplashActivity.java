/*
 * Shows the splash layout while PreloadDataTask runs, then, once it reports success, starts
 * MainActivity and finishes itself so Back from the grid does not return here.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.loader.PreloadDataTask;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PreloadDataTask preloadDataTask = new PreloadDataTask(this,new PreloadDataTask.LoadDataSuccessListener() {
            @Override
            public void OnLoadSucessful() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class) ;
                SplashActivity.this.startActivity(intent);
                finish();
            }
        });
        // Navigation happens only through OnLoadSucessful; no failure callback is wired, so
        // without success the splash stays.
        preloadDataTask.execute();
    }
}

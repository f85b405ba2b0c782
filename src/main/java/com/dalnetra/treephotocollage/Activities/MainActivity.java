/*
 * Home activity whose layout's start button launches DisplayThumbActivity, and whose Back key
 * leads to ExitActivity instead of the default close.
 */
package com.dalnetra.treephotocollage.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnetra.treephotocollage.R;

/**
 * Home screen: its button opens the frame grid, and Back goes to the exit screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_Start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DisplayThumbActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish-and-leave never runs; finish()
        // then takes this home screen off the stack, so it no longer sits beneath the exit screen.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}

package com.dalnetra.treephotocollage.Activities;

import android.support.v7.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {
}

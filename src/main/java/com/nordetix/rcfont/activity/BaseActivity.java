package com.nordetix.rcfont.activity;

import android.support.v7.app.AppCompatActivity;

/** The text module's screens: AppCompat activities whose theme gives the window its own action bar. */
public class BaseActivity extends AppCompatActivity {
}

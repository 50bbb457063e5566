/*
 * Gets a photo either from the camera or from an image picker, passes its URI to
 * ImagePostProductionActivity3 and then closes. On a fresh start the camera opens automatically.
 * mImageUri holds the camera's target file and is saved and restored across recreation, so the
 * camera result can still be resolved if the activity is rebuilt. Any result other than OK
 * finishes the activity.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.nordetix.myapplication.R;
import com.example.nordetix.myapplication.download.IDownloader;

import java.io.File;
import java.util.List;

public class PhotoSelectedActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_CODE_CAMERA = 110;
	private static final int REQUEST_CODE_ALBUM = 301;
	
	private Button mCamera,mAblum;
	private LocalImageHelper helper;
	private List<LocalImageHelper.LocalFile> photoList;
	Uri mImageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_preview2);
		mCamera = (Button) findViewById(R.id.id_filter_pre_iv_camera);
		mAblum = (Button) findViewById(R.id.id_filter_pre_iv_album);
		mCamera.setOnClickListener(this);
		mAblum.setOnClickListener(this);
		
		helper = LocalImageHelper.getInstance();
		
		// Initialises the downloader singleton with the application context so it does not hold
		// this activity.
		IDownloader.getInstance().init(getApplicationContext());
		
		// Skipped when restoring state, so returning from the camera after recreation does not
		// launch it a second time.
		if (savedInstanceState == null) {
			startCamera();
		}
		Log.e("devlog", "enter onCreate: "+System.currentTimeMillis());
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.id_filter_pre_iv_album){
			startAlbum();
		}else if(id == R.id.id_filter_pre_iv_camera){
			startCamera();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed pick closes this screen as well.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_ALBUM) {
				Intent it = new Intent(this, ImagePostProductionActivity3.class);
				// For the album, the picked image's content URI comes from the result intent.
				it.putExtra(Intent.EXTRA_STREAM, data.getData());

				startActivity(it);
				finish();
			}
			if (requestCode ==REQUEST_CODE_CAMERA) {
				// If the camera returns a URI in the result it replaces mImageUri. Otherwise the
				// file URI chosen in startCamera is passed on.
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					mImageUri = uri;
				}
				Intent it = new Intent(this, ImagePostProductionActivity3.class);
				it.putExtra(Intent.EXTRA_STREAM, mImageUri);

				startActivity(it);
				finish();
			}
		} else {
			finish();
		}
	}
	
	protected void startAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/**
	 * Creates the folder if needed and names the output file by the current time in milliseconds.
	 * It keeps that file URI in mImageUri before handing it to the camera as EXTRA_OUTPUT.
	 */
	protected void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File("/sdcard/filterTest");
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		mImageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(intent,REQUEST_CODE_CAMERA);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The key "SavePath" must match the one read in onRestoreInstanceState.
		outState.putParcelable("SavePath", mImageUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageUri = savedInstanceState.getParcelable("SavePath");
	}
}

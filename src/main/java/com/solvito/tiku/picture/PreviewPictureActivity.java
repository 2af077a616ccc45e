/*
 * Shows one picture whose URL comes from the launching intent's "previewURL" extra, loading it
 * through the application's shared image loader. Only when loading completes is a
 * PhotoViewAttacher wrapped around the image view, adding zoom plus three listeners. A tap on the
 * view closes the screen with a slide-out animation, each matrix change writes the visible
 * rectangle into a text view, and a tap on the photo cancels any toast held in mCurrentToast.
 * Because the attacher is created only on a completed load, onDestroy checks it for null before
 * cleanup.
 */
package com.solvito.tiku.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.jiazhao.R;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewPictureActivity extends Activity  {
	private PhotoViewAttacher mAttacher;
	private Toast mCurrentToast;
    private ImageView mImageView;
	private TextView mCurrMatrixTv;
	private TextView mBack;
    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    		 // Window features must be requested before setContentView, so this runs first.
    		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        // Views are looked up before initData, because the loader callback hands mImageView to the
        // attacher.
        findViewById();
        initData();
    
    }
    
    private void findViewById(){
	    mImageView = (ImageView) findViewById(R.id.iv_photo);
		mCurrMatrixTv = (TextView) findViewById(R.id.tv_current_matrix);
    }
    
    private void initData(){
    	// getExtras() is null when the intent carries no extras, so the intent is expected to
    	// carry "previewURL".
    	String url = getIntent().getExtras().getString("previewURL");
    	ExamApplication.imageLoader.displayImage(url,mImageView,Utils.options,new ImageLoadingListener()
    	{
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				 // The attacher is built only after a completed load; on failure or cancel the
				 // view stays without zoom and tap handling.
				 mAttacher = new PhotoViewAttacher(mImageView);
			        
				 mAttacher.setOnViewTapListener(new ViewTapListener());
			        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
			        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
    	});
    }
    
    @Override
    public void onDestroy() {
	        super.onDestroy();
	        if (null != mAttacher)
		    mAttacher.cleanup();
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	        @Override
		public void onPhotoTap(View view, float x, float y) {
		// The photo tap only cancels the current toast; nothing shown here assigns one.
		if (null != mCurrentToast)
		    mCurrentToast.cancel();
		
		}
    }
    
    private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	    overridePendingTransition(R.anim.animation, R.anim.animation_right_out);
	}
    }

    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
	@Override
	public void onMatrixChanged(RectF rect) {
	    mCurrMatrixTv.setText(rect.toString());
	}
    }
    
}

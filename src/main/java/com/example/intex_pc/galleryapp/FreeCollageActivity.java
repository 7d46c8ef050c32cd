/*
 * A photo-collage editor screen. onCreate reads an "uris" list of image URIs from the launching
 * intent, sizes a collage area, and starts AsyncBitmapsCrop with a crop size chosen from the image
 * count. onBitmapCropSuccess stores the decoded bitmaps in the static mSrcBitmaps and hands them
 * to the FreeView, where they are laid out as a free collage. Bottom-bar items open tool panels
 * inside the static containers highbarlayout and ly_sub_function, and resetBottomBar is the shared
 * teardown each opener calls first. The per-photo blur, contrast, sharpen and blend sliders edit
 * the current face; OK writes tlView.editedBitmap back into mSrcBitmaps, and Cancel restores
 * tlView.mResourceBmp. Sharing renders the collage, saves it as JPEG and starts ShareActivity with
 * the saved URI.
 */
package com.example.intex_pc.galleryapp;

import aani.appstore.apps.activity.MainActivity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.example.intex_pc.galleryapp.StickerTypeOperation.StickerType;
import com.example.intex_pc.galleryapp.TemplateTopBar.TemplateTopBarType;
import com.example.intex_pc.galleryapp.ViewFreeBottomBar.FreeBottomItem;
import com.example.intex_pc.galleryapp.WBRes.LocationType;
import com.example.intex_pc.galleryapp.imageproc.actions.Blur;
import com.flask.colorpicker.c_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Many view and panel fields are static so that the static resetBottomBar and the static helpers
 * can reach them. They point at the views of whichever instance last ran initView, so initView
 * must run before any panel method is called.
 */
public class FreeCollageActivity extends FragmentActivityTemplate implements AsyncBitmapsCrop.OnBitmapCropListener,
		FreeView.onViewFreePhotoEditorBarClickListener, ViewFreeCommonBar.OnCommonClickedListener {
	private View mViewBack;
	private TemplateTopBar viewTemplateTopBar;
	public static ViewFreeBottomBar viewTemplateBottomBar1; // 底栏
	private static RelativeLayout ly_sub_function;// 填充编辑功能区
	private static FrameLayout seekbarlayout;// 拖动条
	private static FrameLayout highbarlayout;// 高度填充
	public static FreeView tlView; // 拼图展示区
	public static RelativeLayout mainLayout;
	List<Uri> uris;
	/**
	 * Set true when a tool panel is opened. onKeyDown reads it to decide whether Back closes that
	 * panel or shows the exit dialog.
	 */
	static boolean isBottomOperationViewShow = false;// 记录View是否显示
	/**
	 * Passed as the first argument of getCollageCropSize, whose result depends only on the image
	 * count and the device memory class.
	 */
	int sys_img_quality = 960;
	int intCollageIndex = 0;
	Bitmap shareBitmap = null;
	public static ViewFreePhotoEditorBar mViewFreePhotoEditorBar;// 照片编辑效果View
	private static ViewFreeCommonBar common_bar;
	FrameBorderRes borderRes = null;
	/**
	 * Filled by onBitmapCropSuccess. The OK handlers replace entries in it by reference, and
	 * onDestroy recycles every entry and then nulls the list.
	 */
	public static List<Bitmap> mSrcBitmaps;
	/**
	 * Mutable copies of each cropped source bitmap, made once when cropping succeeds.
	 */
	public static List<Bitmap> mSrcBitmapsCopy;
	int containerHeight = 0;
	/**
	 * Height-to-width ratio of the collage area. initView sets it to 1, and changeScale sets it to
	 * one of the values that CommonClicked cycles through.
	 */
	float screenscale = 1;
	int screenWidth, screenHeight;
	int animationDuration = 300;
	private int containerWidth;
	/**
	 * onActivityResult sends a RESULT_OK result with this request code to onStickerPickReturn.
	 */
	private int STICKER_REQUEST_CODE = 291;
	boolean sharing = false;
	Dialog main_dialog;
	/**
	 * Gets the first chance at the Back key in onKeyDown. resetBottomBar and
	 * addViewFreePhotoEditorBar clear it.
	 */
	static OnKeyDownViewAction mViewOnKeyDownAction;
	private static ViewTemplateFrame mViewTplFrame;// 相框选择
	private static StickerLibChooseView mViewStickerBar;// 贴纸选择
	private static ViewbgBar mViewbgBar;// 背景选择
	public static CollageBackgroundView mViewbgBar2;// 背景选择
	private static ViewTemplateBg mViewTplBg;
	/**
	 * This flag and updatebgBarFlag are set in onActivityResult from result codes 256 and 257.
	 * onResume consumes them, after onActivityResult has run, to reopen the sticker or background
	 * panel.
	 */
	private boolean updateStickerBarFlag = false;
	private boolean updatebgBarFlag = false;
	/**
	 * Created lazily by CommonClicked position 2 and added to seekbarlayout. CommonClicked and
	 * resetBottomBar drop it before any other action.
	 */
	private static SeekBar blurSeekBar;
	private static ViewShadowBar shadowColorSeekBar;
	Handler handler = new Handler();
	/**
	 * Starting progress of the background blur bar, out of a maximum of 400. setBlurBackground
	 * turns it into a level with rate / 10, so 20 becomes 2.
	 */
	int mBlurProgress = 20;
	int mShadowProgress = 0;
	int mShadowValue = 10;
	NativeExpressAdView mAdView;
	TemplateRes mTemplateRes;
	VideoController mVideoController;

	public FreeCollageActivity() {
		// The flag is static and keeps its value from an earlier instance, so each new activity
		// starts with no panel marked as shown.
		isBottomOperationViewShow = false;
	}

	/**
	 * Receives the rendered collage from tlView.getOutputImage. A mutable copy goes to
	 * Constant.finalImage, so recycling shareBitmap in SaveCallback does not affect the copy.
	 */
	class OutputImageListener implements FreeView.onOutputImageListener {
		@Override
		public void onOutputImageFinish(Bitmap bitmap) {
			Constant.finalImage = bitmap.copy(bitmap.getConfig(), true);
			shareBitmap = bitmap;
			SaveToSD.saveImage(FreeCollageActivity.this, bitmap, SaveDIR.PICTURESAPPDIR,
					Bitmap.CompressFormat.JPEG, new SaveCallback());
		}

		/**
		 * Both outcomes recycle shareBitmap, clear the sharing flag and dismiss the progress
		 * dialog. Only a successful save with a non-null URI also opens ShareActivity.
		 */
		class SaveCallback implements SaveDoneListener {
			@Override
			public void onSavingException(Exception e) {
				if (shareBitmap != null && !shareBitmap.isRecycled()) {
					shareBitmap.recycle();
					shareBitmap = null;
				}
				shareBitmap = null;
				sharing = false;
				dismissProcessDialog();
			}

			@Override
			public void onSaveDone(String path, Uri uri) {
				// 保存成功 更新保存标识
				if (uri != null) {
					Constant.path = path;
					Log.e("File Path:", path);
					Intent in = new Intent(FreeCollageActivity.this, ShareActivity.class);
					in.putExtra("uri", uri.toString());
					startActivity(in);

				}
				// Recycling here is allowed because the activity just started reads the image
				// through the URI string, and Constant.finalImage holds a separate copy.
				if (shareBitmap != null && !shareBitmap.isRecycled()) {
					shareBitmap.recycle();
					shareBitmap = null;
				}
				shareBitmap = null;
				sharing = false;
				dismissProcessDialog();
			}
		}
	}

	/**
	 * Overlay drawables listed by the blend strip through mAdapter. Index 0 is not applied as
	 * itself: a tap on it applies R.drawable.blank instead.
	 */
	public static final Integer[] ImageIds = { R.drawable.gradient1, R.drawable.i_mask_bokeh_1,
			R.drawable.i_mask_bokeh_2, R.drawable.i_mask_bokeh_3, R.drawable.i_mask_bokeh_4, R.drawable.i_mask_bokeh_5,
			R.drawable.i_mask_bokeh_6, R.drawable.i_mask_bokeh_7, R.drawable.i_mask_bokeh_8, R.drawable.i_mask_bokeh_9,
			R.drawable.i_mask_bokeh_10, R.drawable.i_mask_bokeh_11, R.drawable.i_mask_bokeh_12,
			R.drawable.i_mask_bokeh_13, R.drawable.i_mask_bokeh_14, R.drawable.i_mask_bokeh_15,
			R.drawable.i_mask_bokeh_16, R.drawable.i_mask_bokeh_17, R.drawable.i_mask_bokeh_18,
			R.drawable.i_mask_bokeh_19, R.drawable.i_mask_bokeh_20, R.drawable.i_mask_bokeh_21,
			R.drawable.i_mask_bokeh_22, R.drawable.i_mask_bokeh_23, R.drawable.i_mask_bokeh_24,
			R.drawable.i_mask_bokeh_25, R.drawable.i_mask_bokeh_26, R.drawable.i_mask_bokeh_27,
			R.drawable.i_mask_bokeh_28, R.drawable.i_mask_bokeh_29, R.drawable.i_mask_bokeh_30,
			R.drawable.i_mask_bokeh_31, R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2,
			R.drawable.i_mask_artistic_3, R.drawable.i_mask_artistic_4, R.drawable.i_mask_artistic_5,
			R.drawable.i_mask_artistic_6, R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8,
			R.drawable.i_mask_artistic_9, R.drawable.i_mask_artistic_10, R.drawable.i_mask_artistic_11,
			R.drawable.i_mask_artistic_12, R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14,
			R.drawable.i_mask_artistic_15, R.drawable.i_mask_artistic_16, R.drawable.i_mask_artistic_17,
			R.drawable.i_mask_lights_1, R.drawable.i_mask_lights_3, R.drawable.i_mask_lights_4,
			R.drawable.i_mask_lights_5, R.drawable.i_mask_lights_6, R.drawable.i_mask_lights_7,
			R.drawable.i_mask_lights_8, R.drawable.i_mask_lights_9, R.drawable.i_mask_lights_10,
			R.drawable.i_mask_lights_11, R.drawable.i_mask_lights_12, R.drawable.i_mask_lights_13,
			R.drawable.i_mask_lights_14, R.drawable.i_mask_lights_15, R.drawable.i_mask_lights_16,
			R.drawable.i_mask_lights_17, R.drawable.i_mask_lights_18, R.drawable.i_mask_lights_20,
			R.drawable.i_mask_lights_21, R.drawable.i_mask_lights_22, R.drawable.i_mask_lights_23,
			R.drawable.i_mask_lights_24, R.drawable.i_mask_lights_25, R.drawable.i_mask_lights_27,
			R.drawable.i_mask_lights_28, R.drawable.i_mask_lights_29, R.drawable.i_mask_lights_30,
			R.drawable.i_mask_lights_31, R.drawable.i_mask_lights_32, R.drawable.i_mask_lights_33,
			R.drawable.i_mask_lights_34, R.drawable.i_mask_lights_35, R.drawable.i_mask_lights_36,
			R.drawable.i_mask_lights_37, R.drawable.i_mask_lights_38

	};

	public static HorizontalListView blend_scrollViewList;
	public static RelativeLayout blend_scrollView;
	public static View image;
	public static ImageView ivCloseBlend;// cross for libs
	public static RelativeLayout contrast_seekbar;// contrast_seekbar layout
	public static SeekBar contrast_seekbar1;// contrast_seekbar
	public static RelativeLayout blur_seekbar;// blur_seekbar layout
	public static SeekBar blur_seekbar1;// blur_seekbar
	public static RelativeLayout sharpness_seekbar;// sharpness_seekbar
													// layout
	public static SeekBar sharpness_seekbar1;// sharpness_seekbar
	public static ImageView ivCancelBlend, ivOkBlend, ivCancelBlur, ivOkBlur, ivCancelContrast, ivOkContrast,
			ivCancelSharpen, ivOkSharpen;
	static final int FILTER_REQUEST_CODE = 291;
	/**
	 * Every OK and Cancel handler in initView sets this to false.
	 */
	public static boolean isOpen = false;
	/**
	 * Toggled by CommonClicked position 4 and passed to tlView.setShowShadow.
	 */
	public static boolean isUseShadow = false;
	public static LibCollageViewSelectorFilterFreeee filterbarList;
	public static boolean isblendClicked = false;
	/**
	 * Toggled by CommonClicked position 6 and applied to every sticker through setIsShowBorder.
	 */
	public static boolean isShowBorder = false;

	/**
	 * Sets up a right-hand drawer that opens only when the handle is touched, because the lock
	 * mode blocks swipe gestures. Dragging it shifts mainView left by the drawer width times the
	 * slide offset; for example, a 300 px drawer at offset 0.5 moves the content by -150 px.
	 */
	private void initviewformoreapps() {
		final float[] lastTranslate = { 0.0f };
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.drawerView);
		final RelativeLayout mainView = (RelativeLayout) findViewById(R.id.mainView);
		final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ImageView handle = (ImageView) findViewById(R.id.handle);
		final GridView ads = (GridView) findViewById(R.id.ads);
		// The drawer opens on every touch event the handle receives, and returning true consumes
		// the event.
		handle.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mDrawerLayout.openDrawer(Gravity.RIGHT);

				return true;
			}
		});
		// Locked closed stops users from swiping the drawer open, while the programmatic
		// openDrawer call above still opens it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@SuppressLint("NewApi")
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);

				float moveFactor = (drawerView.getWidth() * slideOffset);

				// From Honeycomb on, the view is moved with setTranslationX. Older versions use a
				// zero-length TranslateAnimation with fillAfter, starting from the previous offset
				// kept in the one-element array, which the anonymous class can update.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mainView.setTranslationX(-moveFactor);
				} else {
					TranslateAnimation anim = new TranslateAnimation(lastTranslate[0], -moveFactor, 0.0f, 0.0f);
					anim.setDuration(0);
					anim.setFillAfter(true);
					mainView.startAnimation(anim);
					lastTranslate[0] = moveFactor;
				}
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		// onPostExecute shows the ads grid with an adapter over the returned list of string maps.
		// A null list hides the grid completely.
		new nikunj.paradva.jasonads.d(this, "http://apps.example/apppromotin/photoframes/framespromotion.php") {
			protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
				if (list != null) {
					ads.setVisibility(View.VISIBLE);
					nikunj.paradva.jasonads.b adapter = new nikunj.paradva.jasonads.b(FreeCollageActivity.this,
							list);
					ads.setAdapter(adapter);
				} else {
					ads.setVisibility(View.GONE);
				}
			}
		}.execute(new ArrayList[0]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before the content view is set. The content view must
		// exist before both init methods, because they look views up with findViewById.
		setContentView(R.layout.activity_free_collage);
		initviewformoreapps();
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// uri数组
		List<String> urisStrings = getIntent().getStringArrayListExtra("uris");
		uris = new ArrayList<>();
		// getStringArrayListExtra gives null when the "uris" extra is missing, so the launching
		// intent must always supply it. An empty list reaches the crop with count 0, which gets
		// crop size 612.
		for (int i = 0; i < urisStrings.size(); i++) {
			uris.add(Uri.parse(urisStrings.get(i)));
		}

		initView();

		// With ads enabled, this branch only loads and initialises the AsyncTask class and ignores
		// any failure. Without ads, withoutAdView shrinks the margins and hides the banner; it
		// relies on initView having already found the same views.
		if (SysConfig.isShowAd(this)) {
			try {
				Class.forName("android.os.AsyncTask");

			} catch (Throwable t) {

			}
		} else {
			withoutAdView();
		}

		// For example, three images on a normal-memory device give 700 px, and 500 px on a
		// low-memory device. The same size goes to the FreeView and to the cropper.
		int cropSize = getCollageCropSize(sys_img_quality, uris.size());
		tlView.setCropSize(cropSize);
		// Results come back through onBitmapCropStart, onBitmapCropSuccess and onBitmapCriopFaile
		// on this activity.
		AsyncBitmapsCrop.AsyncBitmapCropExecute(this, uris, cropSize, this);

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Re-applies the last frame chosen through FrameSelectorListener and refreshes the
		// gradient background each time the screen returns to the foreground.
		if (borderRes != null) {
			tlView.addFrame(borderRes);
		}
		tlView.updateGradientBackground();

		// Each flag reopens its panel after a clean reset and is then cleared, so the reopen
		// happens only once per returned result.
		if (updateStickerBarFlag) {
			resetBottomBar();
			onStickerItemClicked();

			updateStickerBarFlag = false;
		}
		if (updatebgBarFlag) {
			resetBottomBar();
			onTemplateBgItemClicked();
			updatebgBarFlag = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Returns the edge length in pixels for cropping each source image; more images give a smaller
	 * size. img_Quality is not read. For counts 1 to 9, low-memory devices get the smaller figure,
	 * for example 4 images give 600 normally and 400 on low memory. Any other count, including 0,
	 * gives 612 on every device.
	 */
	public int getCollageCropSize(int img_Quality, int int_ImgCount) {
		int result = 0;
		int baseResult = 0;
		boolean isNormalMemoryDevice = true;
		if (!StylePhotoCollageApplication.isLowMemoryDevice()) {
			isNormalMemoryDevice = true;
		} else {
			isNormalMemoryDevice = false;
		}

		switch (int_ImgCount) {
		case 1:
			baseResult = 960;
			result = isNormalMemoryDevice ? baseResult : 800;
			break;
		case 2:
			baseResult = 800;
			result = isNormalMemoryDevice ? baseResult : 600;
			break;
		case 3:
			baseResult = 700;
			result = isNormalMemoryDevice ? baseResult : 500;
			break;
		case 4:
			baseResult = 600;
			result = isNormalMemoryDevice ? baseResult : 400;
			break;
		case 5:
			baseResult = 520;
			result = isNormalMemoryDevice ? baseResult : 340;
			break;
		case 6:
			baseResult = 460;
			result = isNormalMemoryDevice ? baseResult : 300;
			break;
		case 7:
			baseResult = 450;
			result = isNormalMemoryDevice ? baseResult : 300;
			break;
		case 8:
			baseResult = 430;
			result = isNormalMemoryDevice ? baseResult : 280;
			break;
		case 9:
			baseResult = 400;
			result = isNormalMemoryDevice ? baseResult : 260;
			break;
		default:
			baseResult = 612;
			result = baseResult;
			break;
		}
		return result;
	}
	/**
	 * Finds and stores the editor's views, sizes the collage area, and wires the bottom bar, top
	 * bar and the OK/Cancel buttons of the per-photo effect panels.
	 */
	private void initView() {
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		ly_sub_function = (RelativeLayout) findViewById(R.id.ly_sub_function);
		seekbarlayout = (FrameLayout) findViewById(R.id.seekbarlayout);
		highbarlayout = (FrameLayout) findViewById(R.id.highbarlayout);

		viewTemplateBottomBar1 = (ViewFreeBottomBar) findViewById(R.id.viewTemplateBottomBar1);
		viewTemplateBottomBar1.setOnFreeBottomBarItemClickListener(new BottomBarItemListener());

		viewTemplateTopBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
		viewTemplateTopBar.setOnTemplateTopBarListener(new TopBarListener());

		mViewBack = findViewById(R.id.vTopBack);
		mViewBack.setOnClickListener(new BackClickListener());
		// 获得展示View
		tlView = (FreeView) findViewById(R.id.freeView);
		tlView.setViewFreePhotoEditorBarOnClickListener(this);

		// Available height is the screen height in dp minus 240 dp of bars, converted back to
		// pixels.
		screenHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - 240);
		screenWidth = ScreenInfoUtil.screenWidth(this);

		// The collage area starts square, using the smaller of the available width and height. For
		// example, width 1080 and available height 1500 give 1080x1080, and available height 900
		// gives 900x900.
		if (screenHeight > (int) (screenWidth + 0.5f)) {
			FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) tlView.getLayoutParams();
			frameParam.width = screenWidth;
			frameParam.height = (int) (screenWidth + 0.5f);
			screenscale = 1;
			containerWidth = frameParam.width;
			containerHeight = frameParam.height;
		} else {
			FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) tlView.getLayoutParams();
			frameParam.width = (int) (screenHeight + 0.5f);
			frameParam.height = screenHeight;
			screenscale = 1;
			containerWidth = frameParam.width;
			containerHeight = frameParam.height;
		}
		BgManager bgManager = new BgManager(this, 2, null);
		// The default background is the entry eleven places from the end of the BgManager list, so
		// that list needs at least 11 entries.
		tlView.setBackground(1, bgManager.getRes(bgManager.getCount() - 11));
		filterbarList = (LibCollageViewSelectorFilterFreeee) findViewById(R.id.viewSelectorFilter);
		// A tap on the empty main layout clears sticker and face selection, closes any panel and
		// shows the bottom bar again.
		mainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tlView.noStickerSelected();
				resetBottomBar();
				viewTemplateBottomBar1.setVisibility(View.VISIBLE);
				tlView.sfcView_faces.cancelSelected();
				tlView.sfcView_faces.invalidate();
			}
		});

		blend_scrollView = (RelativeLayout) findViewById(R.id.blend_horizontalListView);
		blend_scrollViewList = (HorizontalListView) findViewById(R.id.blend_scrollView);
		ivCloseBlend = (ImageView) findViewById(R.id.ivCloseBlend);
		// mAdapter is a field initialiser, so it already exists when onCreate reaches this line.
		blend_scrollViewList.setAdapter(mAdapter);
		contrast_seekbar = (RelativeLayout) findViewById(R.id.contrast_seekbar);
		contrast_seekbar1 = (SeekBar) findViewById(R.id.contrast_seekbar1);
		blur_seekbar1 = (SeekBar) findViewById(R.id.blur_seekbar1);
		// Blur progress runs from 0 to 400 and is passed unchanged to tlView.doBlur with the
		// current face's bitmap.
		blur_seekbar1.setMax(400);
		sharpness_seekbar1 = (SeekBar) findViewById(R.id.Sharpness_seekbar1);
		sharpness_seekbar = (RelativeLayout) findViewById(R.id.Sharpness_seekbar);
		blur_seekbar = (RelativeLayout) findViewById(R.id.blur_seekbar);

		ivOkBlur = (ImageView) findViewById(R.id.ivOkBlur);
		ivOkContrast = (ImageView) findViewById(R.id.ivOkcontrast);
		ivCancelBlur = (ImageView) findViewById(R.id.ivCancelBlur);
		ivCancelContrast = (ImageView) findViewById(R.id.ivCancelcontrast);
		ivOkSharpen = (ImageView) findViewById(R.id.ivOkSharpness);
		ivCancelSharpen = (ImageView) findViewById(R.id.ivCancelSharpness);
		ivOkBlend = (ImageView) findViewById(R.id.ivOkBlend);
		ivCancelBlend = (ImageView) findViewById(R.id.ivCloseBlend);

		// fromUser is not checked, so programmatic progress changes also re-run the contrast edit.
		contrast_seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tlView.ContrastBitmap(progress);
			}
		});

		blur_seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tlView.doBlur(tlView.mCurrentFace.getBitmap(), progress);
			}
		});

		sharpness_seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tlView.SharpenBitmap(progress);
			}
		});

		// Commit: the entry in mSrcBitmaps that is the same object as the current face bitmap is
		// replaced with tlView.editedBitmap. The face bitmap then becomes the new baseline in
		// mResourceBmp for later cancels. If no entry matches by reference, the list stays
		// unchanged. Every edit panel and the effect scrollbar are then hidden.
		ivOkBlur.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				for (int i = 0; i < mSrcBitmaps.size(); i++) {
					if (mSrcBitmaps.get(i) == tlView.mCurrentFace.getBitmap()) {
						mSrcBitmaps.set(i, tlView.editedBitmap);
					}
				}
				tlView.mResourceBmp = tlView.mCurrentFace.getBitmap();
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Discard: the face goes back to the baseline in mResourceBmp, and mSrcBitmaps is left
		// untouched.
		ivCancelBlur.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				tlView.mCurrentFace.setBitmap(tlView.mResourceBmp);
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Same commit steps as the blur OK button, for the contrast panel.
		ivOkContrast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				for (int i = 0; i < mSrcBitmaps.size(); i++) {
					if (mSrcBitmaps.get(i) == tlView.mCurrentFace.getBitmap()) {
						mSrcBitmaps.set(i, tlView.editedBitmap);
					}
				}
				tlView.mResourceBmp = tlView.mCurrentFace.getBitmap();
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Same restore steps as the blur Cancel button, for the contrast panel.
		ivCancelContrast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				tlView.mCurrentFace.setBitmap(tlView.mResourceBmp);
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Same commit steps as the blur OK button, for the sharpen panel.
		ivOkSharpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				for (int i = 0; i < mSrcBitmaps.size(); i++) {
					if (mSrcBitmaps.get(i) == tlView.mCurrentFace.getBitmap()) {
						mSrcBitmaps.set(i, tlView.editedBitmap);
					}
				}
				tlView.mResourceBmp = tlView.mCurrentFace.getBitmap();
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Same restore steps as the blur Cancel button, for the sharpen panel.
		ivCancelSharpen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				tlView.mCurrentFace.setBitmap(tlView.mResourceBmp);
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// Same commit steps as the other OK buttons, for the blend strip.
		ivOkBlend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				for (int i = 0; i < mSrcBitmaps.size(); i++) {
					if (mSrcBitmaps.get(i) == tlView.mCurrentFace.getBitmap()) {

						mSrcBitmaps.set(i, tlView.editedBitmap);
					}
				}
				tlView.mResourceBmp = tlView.mCurrentFace.getBitmap();
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

		// ivCancelBlend is looked up from the same id as ivCloseBlend, so this listener is the one
		// set on that view.
		ivCancelBlend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isOpen = false;
				tlView.mCurrentFace.setBitmap(tlView.mResourceBmp);
				blend_scrollView.setVisibility(View.GONE);
				contrast_seekbar.setVisibility(View.GONE);
				blur_seekbar.setVisibility(View.GONE);
				sharpness_seekbar.setVisibility(View.GONE);
				mViewFreePhotoEditorBar.scrollbarEffect.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The first line overwrites the argument, so whatever callers pass (0, 60 or 70), the image
	 * view's bottom margin becomes 180 dp in pixels. Both ad branches do the same thing. The
	 * method also stores the view in the static image field, which resetBottomBar uses later.
	 */
	public void ChangeViewHeight(int height) {
		height = 180;
		image = findViewById(R.id.image);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
		if (SysConfig.isShowAd(this)) {
			if (params1 != null)
				params1.bottomMargin = ScreenInfoUtil.dip2px(this, height);
		} else {
			if (params1 != null)
				params1.bottomMargin = ScreenInfoUtil.dip2px(this, height);
		}
		image.setLayoutParams(params1);

	}

	/**
	 * Used when ads are off. It sets the image margin to 150 dp, the function area to 100 dp, the
	 * seek-bar area to 100 dp and the bottom bar to 0. The banner is made INVISIBLE, so it still
	 * takes up layout space. The local variables shadow the static fields of the same names but
	 * refer to the same views.
	 */
	protected void withoutAdView() {
		int height = 150;
		View image = findViewById(R.id.image);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();

		if (params1 != null) {
			params1.bottomMargin = ScreenInfoUtil.dip2px(this, height);

		}

		View ly_sub_function = findViewById(R.id.ly_sub_function);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ly_sub_function.getLayoutParams();
		if (params2 != null) {
			params2.bottomMargin = ScreenInfoUtil.dip2px(this, height - 50);
		}

		View seekbarlayout = findViewById(R.id.seekbarlayout);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) seekbarlayout.getLayoutParams();
		if (params3 != null) {
			params3.bottomMargin = ScreenInfoUtil.dip2px(this, 100);
		}
		seekbarlayout.setLayoutParams(params3);

		View viewTemplateBottomBar = findViewById(R.id.viewTemplateBottomBar1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTemplateBottomBar.getLayoutParams();
		if (params != null) {
			params.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
		}

		View ad = findViewById(R.id.ad_banner);
		ad.setVisibility(View.INVISIBLE);
	}

	private void withTemplateAndCollage() {
		// An empty list leaves the FreeView without images. Otherwise the count is set before the
		// bitmaps are handed over, and the layout uses the current container size from initView or
		// changeScale.
		if (mSrcBitmaps.size() > 0) {
			tlView.imagecount = mSrcBitmaps.size();
			tlView.setBitmapList(mSrcBitmaps, uris);

			tlView.changeToFreeCollage(containerWidth, containerHeight);
		}
	}

	/**
	 * Common teardown for every tool panel. It empties the three containers, disposes each open
	 * panel and nulls its static reference, clears the selector and Back-key state, and resets the
	 * image margin. It needs initView to have run, because it uses the static containers and the
	 * bottom bar without null checks.
	 */
	public static void resetBottomBar() {
		ly_sub_function.removeAllViews();
		seekbarlayout.removeAllViews();
		highbarlayout.removeAllViews();
		blurSeekBar = null;
		shadowColorSeekBar = null;
		if (mViewTplBg != null) {
			mViewTplBg.dispose();
			mViewTplBg = null;
		}
		if (mViewTplFrame != null) {
			mViewTplFrame.dispose();
			mViewTplFrame = null;
		}

		if (mViewStickerBar != null) {
			mViewStickerBar.dispose();
			mViewStickerBar = null;
		}
		if (mViewbgBar2 != null) {
			mViewbgBar2.dispose();
			mViewbgBar2 = null;
		}
		if (common_bar != null) {

			common_bar = null;
		}
		if (mViewFreePhotoEditorBar != null) {
			mViewFreePhotoEditorBar.dispose();
			mViewFreePhotoEditorBar = null;
		}
		viewTemplateBottomBar1.resetSelectorStat();
		isBottomOperationViewShow = false;
		mViewOnKeyDownAction = null;

		// The margin here is 180 raw pixels, without the dp conversion that ChangeViewHeight
		// applies.
		if (image != null) {
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
			int height = 120+60;
			params1.bottomMargin = height;
			image.setLayoutParams(params1);
		}
	}

	/**
	 * 底栏点击事件
	 * 
	 * OnBottomItemClick
	 */

	public void onTemplateBgItemClicked() {
		// Works as a toggle. If the background panel is open, it closes it and unselects the item.
		// Otherwise it builds a 120 dp CollageBackgroundView in highbarlayout and slides it up
		// into place.
		if (mViewbgBar2 != null) {
			resetBottomBar();
			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Background, false);
			ChangeViewHeight(0);
		} else {
			resetBottomBar();
			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Background, true);
			isBottomOperationViewShow = true;

			mViewbgBar2 = new CollageBackgroundView(this,null);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewbgBar2.getLayoutParams();
			int height = ScreenInfoUtil.dip2px(this, 120.0f);
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			}
			mViewbgBar2.setLayoutParams(params);
			// ABSOLUTE offsets start the panel a full panel height below its place, then move it
			// to 0 over animationDuration (300 ms).
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0);
			ta.setDuration(animationDuration);
			highbarlayout.addView(mViewbgBar2);
			mViewbgBar2.setOnNewBgItemClickListener(new BgItemClickListener());
			ChangeViewHeight(60);
			mViewbgBar2.startAnimation(ta);
		}
	}

	/**
	 * Not a toggle: every call closes other panels and opens a fresh sticker chooser as tall as
	 * the whole screen.
	 */
	public void onStickerItemClicked() {
		resetBottomBar();

		mViewStickerBar = new StickerLibChooseView(this, null);
		mViewStickerBar.setOnStickerChooseListener(new StickerChooseListener());
		highbarlayout.addView(mViewStickerBar,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.screenHeight(this)));

	}

	public void onLabelItemClicked() {
		resetBottomBar();
		viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.label, true);
		selectText_new();
		// The label item is highlighted only briefly; LabelDelayRunnable clears the highlight 500
		// ms later while the text dialog stays open.
		new Handler().postDelayed(new LabelDelayRunnable(), 500L);
	}

	public void onFrameItemClicked() {
		// Same toggle and slide-in pattern as the background panel, for the frame chooser. Choices
		// come back through FrameSelectorListener.
		if (mViewTplFrame != null) {
			resetBottomBar();
			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Frame, false);
			ChangeViewHeight(0);
		} else {
			resetBottomBar();
			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Frame, true);
			isBottomOperationViewShow = true;

			mViewTplFrame = new ViewTemplateFrame(this, null);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewTplFrame.getLayoutParams();
			int height = ScreenInfoUtil.dip2px(this, 120.0f);
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			}
			mViewTplFrame.setLayoutParams(params);
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0);
			ta.setDuration(animationDuration);
			highbarlayout.addView(mViewTplFrame);
			mViewTplFrame.setOnTemplateFrameSeletorListener(new FrameSelectorListener());
			ChangeViewHeight(70);
			mViewTplFrame.startAnimation(ta);
		}
	}

	/**
	 * 添加common_bar到界面
	 */
	private void onBottomCommonClick() {
		// Toggle for the common tools bar, whose clicks arrive in CommonClicked. Because
		// resetBottomBar has just nulled common_bar, the inner null check always creates a new
		// bar.
		if (common_bar != null) {
			resetBottomBar();
			common_bar = null;
			ChangeViewHeight(0);
		} else {
			resetBottomBar();
			if (common_bar == null) {
				common_bar = new ViewFreeCommonBar(this);
				common_bar.setOnCommonClickedListener(this);
			}

			isBottomOperationViewShow = true;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) common_bar.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}

			// The layout params are read again, so a bar without params ends up with the 120 dp
			// height params built below.
			params = (RelativeLayout.LayoutParams) common_bar.getLayoutParams();
			int height = ScreenInfoUtil.dip2px(this, 120.0f);

			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			}
			common_bar.setLayoutParams(params);
			TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, height, Animation.ABSOLUTE, 0);
			ta.setDuration(animationDuration);
			// ly_sub_function was just emptied by resetBottomBar, so the index is -1 and the bar
			// is added to highbarlayout and animated in.
			if (0 > ly_sub_function.indexOfChild(common_bar)) {
				highbarlayout.addView(common_bar);
				ChangeViewHeight(70);
				common_bar.startAnimation(ta);
			}

			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Common, true);
		}

	}

	/**
	 * Releases resources in order: the editor bar, then the FreeView's stickers, bitmaps and
	 * resources, then the share bitmap, then every source bitmap that is not already recycled. The
	 * static list is then cleared and nulled, and the panels are reset before super.onDestroy.
	 */
	protected void onDestroy() {
		removeViewFreePhotoEditorBar();

		if (tlView != null) {
			tlView.clearStickerStateCallSpreader();
			tlView.restCollageViewAndClearBitmap();
			tlView.dispose();
		}

		if (shareBitmap != null) {
			if (!shareBitmap.isRecycled()) {
				shareBitmap.recycle();
			}
			shareBitmap = null;
		}
		if (mSrcBitmaps != null) {
			for (int i = 0; i < mSrcBitmaps.size(); i++) {
				if (mSrcBitmaps.get(i) != null) {
					if (!mSrcBitmaps.get(i).isRecycled()) {
						mSrcBitmaps.get(i).recycle();

					}
				}
			}
			mSrcBitmaps.clear();
			mSrcBitmaps = null;
		}

		StylePhotoCollageApplication.setSwapBitmap(null);

		resetBottomBar();
		super.onDestroy();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For Back, an installed key action gets the first chance. If there is none, or it
			// returns false, an open panel is closed; otherwise the exit dialog is shown. The
			// method returns false for every key.
			if (mViewOnKeyDownAction == null || !mViewOnKeyDownAction.onMyKeyDown(keyCode, event)) {
				if (isBottomOperationViewShow) {
					resetBottomBar();
					viewTemplateBottomBar1.setVisibility(View.VISIBLE);
				} else {
					viewTemplateBottomBar1.setVisibility(View.VISIBLE);
					onBackImpl();
				}
			}
		}
		return false;
	}

	public void onBitmapCropStart() {
		showProcessDialog();
	}

	/**
	 * The parameter shadows the static field, so the first line publishes the new list to the
	 * static mSrcBitmaps. The copy loop runs before the empty check, so it relies on a non-null
	 * list.
	 */
	public void onBitmapCropSuccess(List<Bitmap> mSrcBitmaps) {
		FreeCollageActivity.mSrcBitmaps = mSrcBitmaps;
		mSrcBitmapsCopy = new ArrayList<>();
		for (int i = 0; i < mSrcBitmaps.size(); i++) {
			mSrcBitmapsCopy.add(mSrcBitmaps.get(i).copy(mSrcBitmaps.get(i).getConfig(), true));
		}

		// In single-image mode, the background comes from the first image: a centred square crop,
		// resized to 300x300 and processed at level 10, then set as a dithered drawable.
		if (Constant.isSingle && mSrcBitmaps.size() > 0) {
			Bitmap bitmap = cropCenter(mSrcBitmaps.get(0));
			bitmap = getResizedBitmap(bitmap, 300, 300);
			com.a.a.c bm = new com.a.a.c(bitmap);
			bm.a(10);

			Log.i("blur", "BlurEnd");

			Bitmap blurred = bm.a();
			BitmapDrawable drawable = null;
			if (blurred != null && !blurred.isRecycled()) {
				drawable = new BitmapDrawable(this.getResources(), bm.a());
				drawable.setDither(true);
				tlView.setBackgroundBitmapDrawable(drawable, bm.a());
			}

		}
		// Success path: lay out the collage, pass through the common bar, dismiss the progress
		// dialog, and finish with nothing selected, no panel open and the bottom bar visible.
		if (mSrcBitmaps == null || mSrcBitmaps.size() < 1) {
			Toast.makeText(this, "Image is not exist!", Toast.LENGTH_LONG).show();
			dismissProcessDialog();
		} else {
			withTemplateAndCollage();
			onBottomCommonClick();
			dismissProcessDialog();
			tlView.noStickerSelected();
			resetBottomBar();
			viewTemplateBottomBar1.setVisibility(View.VISIBLE);
			tlView.sfcView_faces.cancelSelected();
			tlView.sfcView_faces.invalidate();
		}
	}

	/**
	 * On crop failure the dialog is dismissed; no images are set and the user gets no message.
	 */
	public void onBitmapCriopFaile() {
		dismissProcessDialog();
	}

	private String useFrameString = "";
	private String useTemplateString = "";

	/**
	 * Closes panels, collects the used frame and template names into an event map, and starts
	 * rendering at the "middle" quality. Any previous share bitmap is recycled first, because
	 * OutputImageListener replaces it with the new render.
	 */
	private void onTopShareClick() {
		resetBottomBar();
		HashMap<String, String> stringEventMap = new HashMap<String, String>();
		if (useFrameString != null && useFrameString != "") {
			stringEventMap.put("FrameUse", useFrameString);
		}
		if (useTemplateString != null && useTemplateString != "") {
			stringEventMap.put("TemplateUse", useTemplateString);
		}

		int sys_Img_Quality = SysConfig.getImageQuality("middle");

		if (shareBitmap != null) {
			if (!shareBitmap.isRecycled()) {
				shareBitmap.recycle();
			}
			shareBitmap = null;
		}

		tlView.getOutputImage(sys_Img_Quality, new OutputImageListener());
	}

	/**
	 * Both reopen flags are cleared on every result; result codes 256 and 257 then set the sticker
	 * or background flag. The sticker payload is handled only for RESULT_OK with
	 * STICKER_REQUEST_CODE.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == STICKER_REQUEST_CODE) {
				onStickerPickReturn(data);
			}
		}
		updatebgBarFlag = false;
		updateStickerBarFlag = false;

		if (resultCode == 256) {
			updateStickerBarFlag = true;
		}
		if (resultCode == 257) {
			updatebgBarFlag = true;
		}

	}

	/**
	 * Both extras must be non-empty strings. Type "1" maps to EMOJI, "2" to HEART and "3" to CUTE.
	 * "0" adds nothing and shows no message. Any other number shows the failure toast. A
	 * non-numeric type throws NumberFormatException, which the catch below turns into that same
	 * toast.
	 */
	private void onStickerPickReturn(Intent data) {
		resetBottomBar();
		String stickerResName = data.getStringExtra("stickerResName");
		String stickerType_string = data.getStringExtra("stickerType");
		if (stickerResName == null || stickerResName.length() <= 0 || stickerType_string == null
				|| stickerType_string.length() <= 0) {
			return;
		}
		try {
			int stickerType_int = Integer.valueOf(stickerType_string);
			if (stickerType_int != 0) {
				StickerType type = StickerType.EMOJI;
				if (stickerType_int == 1) {
					type = StickerType.EMOJI;
				} else if (stickerType_int == 2) {
					type = StickerType.HEART;
				} else if (stickerType_int == 3) {
					type = StickerType.CUTE;
				} else {
					Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
					return;
				}
				StickerTypeOperation stickerCategory_operator = new StickerTypeOperation(this);
				CommonStickersManager mManagerSticker = stickerCategory_operator
						.getCommonStickerManagerByStickType(type);
				if (mManagerSticker != null) {
					mManagerSticker.setContext(this);
					mManagerSticker.init();
					// The resource is looked up by name, and the sticker is added only when its
					// image finishes loading asynchronously. A missing name throws inside the try
					// and gives the failure toast.
					WBImageRes res = (WBImageRes) mManagerSticker.getRes(stickerResName);
					res.getImageBitmap(this, new WBImageRes.OnResImageLoadListener() {
						@Override
						public void onImageLoadFinish(Bitmap bitmap) {
							tlView.addSticker(bitmap);

						}

						@Override
						public void onImageLoadFaile() {
							Toast.makeText(FreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();

						}
					});
				}
			}

		} catch (Exception e) {
			Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackImpl();
		}
	}

	/**
	 * Keeps the chosen frame in borderRes so that onResume and changeScale can apply it again. It
	 * also records the frame name, prefixed with "FrameUse_", for the share event map.
	 */
	class FrameSelectorListener implements ViewTemplateFrame.OnTemplateFrameSeletorListener {
		@Override
		public void onFrameChange(WBRes res) {
			if (res != null) {
				borderRes = (FrameBorderRes) res;
				tlView.addFrame(borderRes);
				useFrameString = "FrameUse_" + res.getName();
			}
		}

		@Override
		public void onFrameCancel() {
		}
	}

	class TopBarListener implements TemplateTopBar.OnTemplateTopBarListener {
		@Override
		public void onTopItemClick(TemplateTopBarType mType) {
			// The three checks are independent ifs; each top-bar type matches at most one of them.
			if (mType == TemplateTopBarType.TOP_SHARE) {
				onTopShareClick();
			}
			if (mType == TemplateTopBarType.TOP_STORE) {
				Intent i = new Intent(FreeCollageActivity.this,MainActivity2.class);
				startActivity(i);
			}
			if (mType == TemplateTopBarType.TOP_BACK) {
				onBackImpl();
			}
		}
	}

	class BottomBarItemListener implements ViewFreeBottomBar.OnFreeBottomBarItemClickListener {
		@Override
		public void OnFreeBottomBarItemClick(FreeBottomItem mType) {
			// Sends each bottom-bar item to its panel opener; item types not listed here are
			// ignored.
			if (mType == FreeBottomItem.Background) {
				onTemplateBgItemClicked();
			} else if (mType == FreeBottomItem.label) {
				onLabelItemClicked();
			} else if (mType == FreeBottomItem.Frame) {
				onFrameItemClicked();
			} else if (mType == FreeBottomItem.Sticker) {
				onStickerItemClicked();
			} else if (mType == FreeBottomItem.Common) {
				onBottomCommonClick();
			}
		}
	}

	class StickerChooseListener implements StickerLibChooseView.OnStickerChooseListener {
		@Override
		public void onStickerChoose(WBRes res) {
			WBImageRes imgres = (WBImageRes) res;
			imgres.getImageBitmap(FreeCollageActivity.this, new StickerImageLoadListener());
		}

		class StickerImageLoadListener implements WBImageRes.OnResImageLoadListener {
			@Override
			public void onImageLoadFinish(Bitmap bitmap) {
				// When 18 or more stickers are already placed, the new one is dropped with a toast
				// and the chooser stays open. Otherwise the sticker is added and the chooser is
				// disposed and removed.
				if (tlView.getStickerCount() >= 18) {
					Toast.makeText(FreeCollageActivity.this,
							FreeCollageActivity.this.getResources().getString(R.string.max_sticker_toast),
							Toast.LENGTH_LONG).show();
					return;
				}
				tlView.addSticker(bitmap);
				if (mViewStickerBar != null) {
					mViewStickerBar.dispose();
					highbarlayout.removeView(mViewStickerBar);
				}
				mViewStickerBar = null;
			}

			@Override
			public void onImageLoadFaile() {
				Toast.makeText(FreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
				if (mViewStickerBar != null) {
					mViewStickerBar.dispose();
					highbarlayout.removeView(mViewStickerBar);
				}
				mViewStickerBar = null;
			}
		}

		@Override
		public void onClose() {
			if (mViewStickerBar != null) {
				mViewStickerBar.dispose();
				highbarlayout.removeView(mViewStickerBar);
			}
			mViewStickerBar = null;
		}
	}

	class BgItemClickListener implements CollageBackgroundView.OnNewBgItemClickListener {
		@Override
		public void onBgChanged(WBRes res, int position) {
			Log.e("bg Clicked", "..." + position);
			// The resource type picks the background kind: a solid colour, a gradient drawable, or
			// an image. For an image, a fresh BgRes copies the file name plus only the
			// ASSERT/CACHE location and TITLE/SCALE fit values; any other value keeps BgRes's
			// default.
			if (res instanceof WBColorRes) {
				// 纯色背景
				Log.e("res=WBColorRes", "...");
				WBColorRes colorRes = (WBColorRes) res;
				tlView.setBackgroundColor(colorRes.getColorValue());
			} else if (res instanceof GradientRes) {
				// 渐变色背景
				Log.e("res=GradientRes", "...");
				GradientRes gradientRes = (GradientRes) res;
				tlView.setViewGradientBackground(gradientRes.getGradientDrawable());
			} else if (res instanceof BgRes) {
				// 图片背景
				Log.e("res=BgRes", "...");
				WBImageRes bg_res = (WBImageRes) res;
				WBImageRes imgRes = new BgRes();
				imgRes.setContext(FreeCollageActivity.this);
				imgRes.setImageFileName(bg_res.getImageFileName());
				if (bg_res.getImageType() == LocationType.ASSERT) {
					imgRes.setImageType(LocationType.ASSERT);
				} else if (bg_res.getImageType() == LocationType.CACHE) {
					imgRes.setImageType(LocationType.CACHE);
				}

				if (bg_res.getFitType() == WBImageRes.FitType.TITLE) {
					imgRes.setScaleType(WBImageRes.FitType.TITLE);
				} else if (bg_res.getFitType() == WBImageRes.FitType.SCALE) {
					imgRes.setScaleType(WBImageRes.FitType.SCALE);
				}
				tlView.setBackground(1, imgRes);
			}
		}

		@Override
		public void onBgImageSeekbarChanged(float _percent) {
		}
	}

	/**
	 * Applies the same colour, gradient and image rules as BgItemClickListener, for ViewbgBar
	 * events. Its back action unselects the Background item and closes the panel.
	 */
	class BgBarChangeListener implements ViewbgBar.OnBgChangedListener {
		@Override
		public void resourceChanged(WBRes res, String description) {
			if (res instanceof WBColorRes) {
				tlView.setBackgroundColor(((WBColorRes) res).getColorValue());
			} else if (res instanceof GradientRes) {
				tlView.setViewGradientBackground(((GradientRes) res).getGradientDrawable());
			} else if (res instanceof BgRes) {
				WBImageRes bg_res = (WBImageRes) res;
				WBImageRes imgRes = new BgRes();
				imgRes.setContext(FreeCollageActivity.this);
				imgRes.setImageFileName(bg_res.getImageFileName());
				if (bg_res.getImageType() == LocationType.ASSERT) {
					imgRes.setImageType(LocationType.ASSERT);
				} else if (bg_res.getImageType() == LocationType.CACHE) {
					imgRes.setImageType(LocationType.CACHE);
				}

				if (bg_res.getFitType() == WBImageRes.FitType.TITLE) {
					imgRes.setScaleType(WBImageRes.FitType.TITLE);
				} else if (bg_res.getFitType() == WBImageRes.FitType.SCALE) {
					imgRes.setScaleType(WBImageRes.FitType.SCALE);
				}
				tlView.setBackground(1, imgRes);
			}
		}

		@Override
		public void moreOnClick() {
		}

		@Override
		public void backOnClick() {
			viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.Background, false);
			resetBottomBar();
		}
	}

	class LabelDelayRunnable implements Runnable {
		public void run() {
			// Runs 500 ms after a label click. Any exception from the bottom bar is printed and
			// ignored.
			try {
				viewTemplateBottomBar1.setInSelectorStat(FreeBottomItem.label, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resizes the collage area to the given height-to-width ratio, limited by the available
	 * height. With width 1080 and height 1500, a scale of 4/3 gives 1080x1440 and 3/4 gives
	 * 1080x810. With height 1200, 4/3 would need 1440, so the result is 900x1200.
	 */
	public void changeScale(float scale) {

		screenscale = scale;
		if (screenHeight > (int) (screenWidth * screenscale + 0.5f)) {
			LayoutParams frameParam = (LayoutParams) tlView.getLayoutParams();
			frameParam.width = screenWidth;
			frameParam.height = (int) (screenWidth * screenscale + 0.5f);
			containerWidth = frameParam.width;
			containerHeight = frameParam.height;
			tlView.setLayoutParams(frameParam);
		} else {
			LayoutParams frameParam = (LayoutParams) tlView.getLayoutParams();
			frameParam.width = (int) (screenHeight / screenscale + 0.5f);
			frameParam.height = screenHeight;
			containerWidth = frameParam.width;
			containerHeight = frameParam.height;
			tlView.setLayoutParams(frameParam);
		}

		// The frame is added again 5 ms later, after setLayoutParams has requested the new size.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tlView.addFrame(borderRes);
			}
		}, 5L);

	}

	/**
	 * Handles the common bar buttons: 0 white background, 1 aspect-ratio cycle, 2 background blur
	 * bar, 3 gradient dialog, 4 shadow toggle, 5 re-layout the free collage, 6 sticker border
	 * toggle. Any blur or shadow bar is removed first, so a repeat of 2 builds a fresh bar at
	 * progress 20.
	 */
	public void CommonClicked(int position) {
		if (blurSeekBar != null) {
			blurSeekBar.destroyDrawingCache();
			seekbarlayout.removeView(blurSeekBar);
			blurSeekBar = null;
		}
		if (shadowColorSeekBar != null) {
			shadowColorSeekBar.destroyDrawingCache();
			seekbarlayout.removeView(shadowColorSeekBar);
			shadowColorSeekBar = null;
		}
		if (position == 0) {
			resetPic();
		}
		if (position == 1) {
			// Cycles 1 → 4/3 → 3/4 → 1. Exact float equality works because screenscale is only
			// ever assigned these same constant expressions.
			if (screenscale == 1) {
				changeScale(4f / 3);
			} else if (screenscale == 4f / 3) {
				changeScale(3f / 4);
			} else {
				changeScale(1);
			}
		} else if (position == 2) {
			if (blurSeekBar == null) {
				blurSeekBar = new SeekBar(this);
				blurSeekBar.setMax(400);
				blurSeekBar.setProgress(mBlurProgress);
				blurSeekBar.setThumb(getResources().getDrawable(R.drawable.xml_seekthumb));
				blurSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.xml_seekbar));
				blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {
						// The blur is applied once when the drag ends, not at each progress step.
						setBlurBackground(seekBar.getProgress());
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					}
				});
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blurSeekBar.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			if (seekbarlayout.indexOfChild(blurSeekBar) < 0) {
				seekbarlayout.addView(blurSeekBar, params);
			}
		} else if (position == 3) {
			onColorPickDialog();
		} else if (position == 5) {
			tlView.ClearOnlyFreePuzzzle();
			tlView.changeToFreeCollage(containerWidth, containerHeight);
			tlView.invalidate();
		} else if (position == 4) {
			if (isUseShadow) {
				isUseShadow = false;
			} else {
				isUseShadow = true;
			}
			// setIsShowBorder also turns the shadow off, so the shadow setting has to be applied
			// after it.
			setIsShowBorder(false);
			tlView.setShowShadow(isUseShadow);
		} else if (position == 6) {
			if (isShowBorder) {
				isShowBorder = false;
			} else {
				isShowBorder = true;
			}
			setIsShowBorder(isShowBorder);
		}

	}

	/**
	 * Turns the view shadow off, sets the border flag on every placed sticker, and redraws the
	 * sticker layer.
	 */
	public void setIsShowBorder(boolean flag) {
		tlView.setShowShadow(false);
		List<StickerRenderable> stickerLists = tlView.sfcView_faces.getStickers();
		for (int i = 0; i < stickerLists.size(); i++) {
			stickerLists.get(i).getSticker().setIsShowBorder(flag);
		}
		tlView.sfcView_faces.invalidate();
	}

	/**
	 * Rebuilds the background from the first source image: a centred square crop resized to
	 * 300x300, processed at level rate / 10 with integer division. For example, 400 gives 40, 25
	 * gives 2 and 9 gives 0. Nothing happens without source images.
	 */
	private void setBlurBackground(int rate) {
		if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {
			Bitmap bitmap = cropCenter(mSrcBitmaps.get(0));
			bitmap = getResizedBitmap(bitmap, 300, 300);
			Log.e("Value:", rate + "");
			com.a.a.c bm = new com.a.a.c(bitmap);
			bm.a(rate / 10);

			Log.i("blur", "BlurEnd");

			Bitmap blurred = bm.a();
			BitmapDrawable drawable = null;
			if (blurred != null && !blurred.isRecycled()) {
				drawable = new BitmapDrawable(getResources(), bm.a());
				drawable.setDither(true);
				tlView.setBackgroundBitmapDrawable(drawable, bm.a());
			}

		}

	}

	private void resetPic() {
		tlView.setBackgroundColor(Color.WHITE);
	}

	AlertDialog colorGradientDialog;
	ColorGradientDialogView colorGradientView;

	protected void onColorPickDialog() {
		// The dialog and its gradient view are built on the first call and reused; later calls
		// only refresh the gradient before showing it. OK applies the gradient as the collage
		// background, and Cancel does nothing.
		if (colorGradientDialog == null) {
			colorGradientView = new ColorGradientDialogView(this,
					new int[] { getResources().getColor(R.color.gradient_start_color),
							getResources().getColor(R.color.gradient_end_color) });
			colorGradientDialog = new AlertDialog.Builder(this).setTitle(null).setView(colorGradientView)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							tlView.setViewGradientBackground(colorGradientView.getGradientDrawable());
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
		} else {
			colorGradientView.updateGradient();
		}
		colorGradientDialog.show();

	}

	/**
	 * ViewFreePhotoEditorBarClickListener
	 */

	public void addViewFreePhotoEditorBar(Bitmap sourceBitmap, Uri imageUri) {
		// Runs only when no photo editor bar is open. It repeats resetBottomBar's teardown inline,
		// but hides the bottom bar first and leaves the image margin alone. It then adds a centred
		// editor bar 120 dp tall to ly_sub_function for the tapped photo.
		if (mViewFreePhotoEditorBar == null) {

			viewTemplateBottomBar1.setVisibility(View.GONE);
			ly_sub_function.removeAllViews();
			seekbarlayout.removeAllViews();
			highbarlayout.removeAllViews();
			blurSeekBar = null;
			shadowColorSeekBar = null;
			if (mViewTplBg != null) {
				mViewTplBg.dispose();
				mViewTplBg = null;
			}
			if (mViewTplFrame != null) {
				mViewTplFrame.dispose();
				mViewTplFrame = null;
			}

			if (mViewStickerBar != null) {
				mViewStickerBar.dispose();
				mViewStickerBar = null;
			}
			if (mViewbgBar2 != null) {
				mViewbgBar2.dispose();
				mViewbgBar2 = null;
			}
			if (common_bar != null) {

				common_bar = null;
			}
			if (mViewFreePhotoEditorBar != null) {
				mViewFreePhotoEditorBar.dispose();
				mViewFreePhotoEditorBar = null;
			}
			viewTemplateBottomBar1.resetSelectorStat();
			isBottomOperationViewShow = false;
			mViewOnKeyDownAction = null;

			mViewFreePhotoEditorBar = new ViewFreePhotoEditorBar(this, sourceBitmap);
			mViewFreePhotoEditorBar.setImageUri(imageUri);
			mViewFreePhotoEditorBar
					.setOnViewFreePhotoEditorBarListener(new ViewFreePhotoEditorBar.OnViewFreePhotoEditorBarListener() {
						public void resourceFilterChanged(WBRes mRes, String description,
								int mCurrentXXMode,
								int mCurrentAdjustSaturation) {
						}

						@Override
						public void onUpdownClicked() {
							// Both the flip buttons pass 0 to the FreeView.
							tlView.doRotation(0);
						}

						@Override
						public void onReversalClicked() {
							tlView.doReversal(0);
						}

						// Closing the filter bar resets the panels and removes this editor bar,
						// which shows the bottom bar again.
						@Override
						public void onFilterBarDisappear() {
							resetBottomBar();
							removeViewFreePhotoEditorBar();
						}
					});
			FrameLayout.LayoutParams params = (LayoutParams) mViewFreePhotoEditorBar.getLayoutParams();
			int height = ScreenInfoUtil.dip2px(this, 120);
			if (params == null) {
				params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			}
			params.gravity = Gravity.CENTER;
			mViewFreePhotoEditorBar.setLayoutParams(params);
			ly_sub_function.addView(mViewFreePhotoEditorBar);

			isBottomOperationViewShow = true;

		}
	}

	/**
	 * Always shows the bottom bar; the editor bar is removed and disposed only if one is open.
	 */
	public void removeViewFreePhotoEditorBar() {

		viewTemplateBottomBar1.setVisibility(View.VISIBLE);
		if (mViewFreePhotoEditorBar != null) {
			viewTemplateBottomBar1.setVisibility(View.VISIBLE);
			ly_sub_function.removeView(mViewFreePhotoEditorBar);
			mViewFreePhotoEditorBar.dispose();
			mViewFreePhotoEditorBar = null;
		}
	}

	/**
	 * 弹出返回提示界面
	 */
	private void onBackImpl() {
		// Builds a new exit dialog each time it is called, 90% of the screen width wide (1080 px
		// gives 972). Back and outside touches cannot cancel it, so only its two buttons close it;
		// OK also finishes the activity. A banner ad is requested inside the dialog.
		AdRequest adRequest;
		LayoutInflater lInflater = LayoutInflater.from(this);
		View rootView_translate = lInflater.inflate(R.layout.progress_dialog, null);
		main_dialog = new Dialog(this, R.style.CustomAlertDialog);
		WindowManager.LayoutParams WindowParams =new WindowManager.LayoutParams();
		main_dialog.setContentView(rootView_translate);
		WindowParams.copyFrom(main_dialog.getWindow().getAttributes());
		
		float setwidth=(float) (getResources().getDisplayMetrics().widthPixels*0.9);
		WindowParams.width=(int)setwidth;
		main_dialog.getWindow().setAttributes( WindowParams); 
		
		Button btnCancel = (Button) rootView_translate.findViewById(R.id.cancel_btn);
		Button btnOk = (Button) rootView_translate.findViewById(R.id.return1);

		TextView text=(TextView)rootView_translate.findViewById(R.id.returndilog);
		text.setText(getResources().getString(R.string.com_back_message));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main_dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				main_dialog.dismiss();
				finish();
			}

		});
		
		AdView adview = (AdView) rootView_translate.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		main_dialog.setCancelable(false);
		main_dialog.setCanceledOnTouchOutside(false);
		main_dialog.show();

	}

	AlertDialog textaddDialog;
	TextView tvEnteredname;
	EditText edittext;
	ImageView ok, cancle;
	ImageView ivfont;
	ImageView color, text;
	GridView gridFont, gridBackground;
	int background = 0;
	TextView textView;

	/**
	 * Opens a full-screen dialog for writing a text sticker. Typing is copied into the
	 * tvEnteredname preview. The font comes from Constant.styleposition, and the colour from
	 * Constant.color. OK turns the preview text into a bitmap sticker and closes the dialog.
	 */
	public void selectText_new() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FreeCollageActivity.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		textaddDialog = builder.create();
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.frag_editor_text, null, false);
		textaddDialog.setView(v);
		textaddDialog.show();

		RelativeLayout layout = (RelativeLayout) textaddDialog.findViewById(R.id.fg_editor_text_control_rl);

		WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm1.getDefaultDisplay().getMetrics(metrics);
		// The control area is set to half the screen height and the full screen width after the
		// dialog is first shown, then the dialog is shown again.
		layout.getLayoutParams().height = metrics.heightPixels / 2;
		layout.getLayoutParams().width = metrics.widthPixels;

		textaddDialog.show();

		tvEnteredname = (TextView) textaddDialog.findViewById(R.id.TextviewName);

		color = (ImageView) textaddDialog.findViewById(R.id.tvcolor);
		text = (ImageView) textaddDialog.findViewById(R.id.ivtext);
		gridFont = (GridView) textaddDialog.findViewById(R.id.gridViewFont);
		gridBackground = (GridView) textaddDialog.findViewById(R.id.gridViewBackground);
		edittext = (EditText) textaddDialog.findViewById(R.id.edittext);
		edittext.setHintTextColor(Color.WHITE);
		// Constant.styleposition must be a valid index into style1 (0 to 28), or this lookup
		// throws.
		Typeface font = Typeface.createFromAsset(getAssets(), style1[Constant.styleposition]);
		tvEnteredname.setTypeface(font);
		final LinearLayout edittextlayout = (LinearLayout) textaddDialog.findViewById(R.id.edittextlayout);
		edittextlayout.setVisibility(View.VISIBLE);

		gridFont.setVisibility(View.GONE);

		tvEnteredname = (TextView) textaddDialog.findViewById(R.id.TextviewName);
		tvEnteredname.setHintTextColor(Color.WHITE);
		ok = (ImageView) textaddDialog.findViewById(R.id.action_done);
		cancle = (ImageView) textaddDialog.findViewById(R.id.action_cancel);
		ivfont = (ImageView) textaddDialog.findViewById(R.id.ivfont);
		gridFont = (GridView) textaddDialog.findViewById(R.id.gridViewFont);
		gridBackground = (GridView) textaddDialog.findViewById(R.id.gridViewBackground);

		gridBackground.setVisibility(View.VISIBLE);

		tvEnteredname.setTextColor(Constant.color);
		FontAdapter adapter = new FontAdapter();
		ImageBackgroundAdapter adapter2 = new ImageBackgroundAdapter();

		gridFont.setAdapter(adapter);
		gridBackground.setAdapter(adapter2);
		ivfont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before swapping the text input and background grid for the
				// font grid.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				gridBackground.setVisibility(View.GONE);
				edittextlayout.setVisibility(View.GONE);
				gridFont.setVisibility(View.VISIBLE);
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Typeface font = Typeface.createFromAsset(getAssets(), style1[Constant.styleposition]);

				// Empty text closes the dialog without adding a sticker. With no background
				// chosen, the text is drawn at 800 px; with one, at 300 px over the scaled
				// background image.
				if (tvEnteredname.getText().toString().length() > 0) {
					Bitmap bm;
					Log.e("background", background + "");
					if (background == 0) {
						bm = textAsBitmap(tvEnteredname.getText().toString(), 800, Constant.color, font);

					} else {

						Bitmap bg = BitmapFactory.decodeResource(getResources(), background);
						Log.e("background Bitmap", bg.toString() + "");
						bm = textAsBitmapBg(tvEnteredname.getText().toString(), 300, Constant.color, font, bg);
					}

					tlView.addSticker(bm);

				}
				if (tvEnteredname.getText().toString().length() > 0) {
					textaddDialog.dismiss();
				} else {
					textaddDialog.dismiss();
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textaddDialog.dismiss();
			}
		});

		color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPickerDialogDemo();
			}
		});
		edittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// The preview is rewritten from the whole edit field after every change.
				tvEnteredname.setText(edittext.getText().toString());
			}
		});
		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				gridFont.setVisibility(View.GONE);
				edittextlayout.setVisibility(View.VISIBLE);
				gridBackground.setVisibility(View.VISIBLE);

			}
		});

	}

	/**
	 * One cell per font asset. Each cell is inflated fresh, without reusing convertView, and loads
	 * its typeface on every getView. A tap sets the preview font and stores the index in the
	 * static Constant.styleposition, so the choice carries over to later dialogs.
	 */
	public class FontAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return style1.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View gridView = inflater.inflate(R.layout.fontlayout, null);
			TextView tv = (TextView) gridView.findViewById(R.id.grid_text);

			tv.setText("Font");
			tv.setTextSize(25);

			final Typeface font = Typeface.createFromAsset(getAssets(), style1[position]);
			tv.setTypeface(font);

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvEnteredname.setTypeface(font);
					Constant.styleposition = position;

				}
			});

			return gridView;

		}

	}

	/**
	 * One cell per entry in bg. A tap stores the drawable id in background; position 0 stores 0,
	 * which the OK button treats as no background.
	 */
	public class ImageBackgroundAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bg.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View gridView = inflater.inflate(R.layout.bglayout, null);
			ImageView iv = (ImageView) gridView.findViewById(R.id.grid_image);
			iv.setImageResource(bg[position]);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						background = 0;
					} else {
						background = bg[position];
					}
					Log.e("bg[position]", bg[position] + "");

				}
			});

			return gridView;

		}
	}

	/**
	 * Colour picker for the text dialog. The "ok" handler stores the colour in Constant.color and
	 * applies it to the preview. It then toasts every non-null colour as upper-case hex; a
	 * negative int such as opaque red gives "#FFFF0000".
	 */
	private void showColorPickerDialogDemo() {

		com.flask.colorpicker.a.b.a(this).a("Choose color").a(Constant.color).a(c_2.a.FLOWER).b(12)
				.a(new com.flask.colorpicker.d() {
					@Override
					public void onColorSelected(int selectedColor) {
					}
				}).a("ok", new com.flask.colorpicker.a.a() {
					@Override
					public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

						Constant.color = selectedColor;
						tvEnteredname.setTextColor(selectedColor);
						tvEnteredname.setTextColor(selectedColor);
						tvEnteredname.setHintTextColor(selectedColor);
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
							}

							if (sb != null)
								Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
						}
					}
				}).a("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).a(true).c(getResources().getColor(android.R.color.holo_blue_bright)).d().show();
	}

	/**
	 * Text background drawables; index 0 stands for no background, and ImageBackgroundAdapter maps
	 * it to 0.
	 */
	int[] bg = { R.drawable.bggg, R.drawable.ground_0, R.drawable.ground_1, R.drawable.ground_2, R.drawable.ground_3,
			R.drawable.ground_4, R.drawable.ground_5, R.drawable.ground_6, R.drawable.ground_7, R.drawable.ground_8,
			R.drawable.ground_9, R.drawable.ground_10, R.drawable.ground_11, R.drawable.ground_12, R.drawable.ground_13,
			R.drawable.ground_14, R.drawable.ground_15, R.drawable.ground_16, R.drawable.ground_17,
			R.drawable.ground_18, R.drawable.ground_19, R.drawable.ground_20, };

	/**
	 * Font asset file names. Constant.styleposition indexes this array in both the dialog and the
	 * font grid.
	 */
	String[] style1 = { "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf",
			"11.ttf", "12.ttf", "13.ttf", "14.ttf", "15.ttf", "16.ttf", "17.ttf", "18.otf", "19.ttf", "20.ttf",
			"21.ttf", "22.ttf", "23.ttf", "24.otf", "25.ttf", "26.ttf", "27.ttf", "28.ttf", "29.ttf" };

	/**
	 * Draws text on a transparent bitmap with the baseline at -ascent. Width is the measured text
	 * plus 100, and height is ascent plus descent plus 100, each truncated after adding 0.5. For
	 * example, a text width of 400.2 gives 500 px. The text starts at x = 0, so the extra space is
	 * blank on the right and below.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface font) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);

		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent();
		int width = (int) (paint.measureText(text) + 100.5f);
		int height = (int) (baseline + paint.descent() + 100.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	public Bitmap textAsBitmapBg(String text, float textSize, int textColor, Typeface font, Bitmap img) {
		// Two spaces are added on each side, so the text does not touch the background's left and
		// right edges.
		text = "  " + text + "  ";
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 100.5f); // round
		int height = (int) (baseline + paint.descent() + 100.5f);

		Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// The background is stretched to exactly the text bitmap's size, ignoring its aspect
		// ratio, and drawn first so the text sits on top.
		img = getResizedBitmap(img, width, height);
		canvas.drawBitmap(img, 0, 0, paint);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	public Bitmap textBothBitmap(String text, float textSize, int textColor, Typeface font, Bitmap image, Bitmap image2) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 100.5f); // round
		int height = (int) (baseline + paint.descent() + 100.5f);
		image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(image2);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Scales to exactly newWidth x newHeight with separate x and y factors, without filtering. For
	 * example, 600x400 to 300x300 uses factors 0.5 and 0.75. The input bitmap is left as it is.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	/**
	 * Blurs a mutable copy with level radius / 10, using integer division (400 gives 40), and
	 * leaves the input bitmap unchanged.
	 */
	public Bitmap doBlur(Bitmap bitmap, int radius) {
		Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
		new Blur(radius / 10).adjustBitmap(copy);
		return copy;
	}

	/**
	 * Adapter for the blend strip. Each cell shows one ImageIds overlay; a tap sets isblendClicked
	 * and blends that overlay into the current photo.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return ImageIds.length;
		}

		public View getView(final int position, View view, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View convertView = inflater.inflate(R.layout.filter_item, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView_filter);
			imageView.setImageResource(ImageIds[position]);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					isblendClicked = true;

					// the first entry removes the blend
					if (position == 0) {
						tlView.Blend(R.drawable.blank);
					} else {
						tlView.Blend(ImageIds[position]);
					}
				}

			});

			return convertView;
		}
	};
	AlertDialog dialog;

	/**
	 * Takes the centred square whose side is the shorter edge; for example, 1200x800 gives the
	 * middle 800x800.
	 */
	public static Bitmap cropCenter(Bitmap bmp) {
		int dim = Math.min(bmp.getWidth(), bmp.getHeight());

		return ThumbnailUtils.extractThumbnail(bmp, dim, dim);

	}

	/**
	 * Draws the view as it currently is onto a new ARGB_8888 bitmap of the given size, without
	 * measuring or laying it out first.
	 */
	public static Bitmap viewToBitmap(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Compresses the bitmap as JPEG at quality 60 into memory, then writes it under a folder in
	 * the external storage root. mkdir creates only that one level. The timestamp has one-second
	 * resolution, so two saves in the same second reuse the same file name and the later write
	 * overwrites the earlier one.
	 */
	public static File savebitmap(Bitmap bmp) throws IOException {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
		File f = new File(Environment.getExternalStorageDirectory() + "/Photo-College");
		if (!f.exists()) {
			f.mkdir();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String currentTimeStamp = sdf.format(new Date());
		File file = new File(f, "PhotoCollage_" + currentTimeStamp + ".png");
		file.createNewFile();
		FileOutputStream fo = new FileOutputStream(file);
		// The stream is closed in finally, even when the write throws.
		try {
			fo.write(bytes.toByteArray());
		} finally {
			fo.close();
		}
		return file;
	}
}

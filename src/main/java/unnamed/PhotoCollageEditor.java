/*
 * Runs the collage editor screen: it reads photo URIs from the launching intent, decodes them at a
 * size chosen by photo count, fits them into a template, and lets the user change the template,
 * border, background, text, frame, stickers and canvas ratio before the collage is drawn to a
 * bitmap and saved as a JPEG. onCreate starts the ads and calls loadEditorData. loadEditorData
 * binds views through initViews and starts ImageLoader, whose ImageLoadListener stores the bitmaps
 * in static lists, applies the first template and opens the template panel. Bottom bar taps each
 * open one panel inside panelContainer, and most open methods call clearPanels first, so only one
 * panel is shown at a time. Panels, widgets and bitmap lists are kept in static fields so that the
 * listener classes of the package can reach them through this class's static accessors.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.flow.cross.radiance.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lal.adhish.gifprogressbar.GifView;

import research.visulizations.collagemakerphotoeditor.data.lib.InstaTextView;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateTopBar;
import research.visulizations.collagemakerphotoeditor.data.view.TemplateViewFrame;
import research.visulizations.collagemakerphotoeditor.data.view.ViewTemplateBottomBar;

/**
 * Collage editor screen: lays out the picked photos in a template and hosts the
 * template, adjust, background, label, frame, sticker and common panels.
 */
@SuppressLint("WrongConstant")
public class PhotoCollageEditor extends BaseCollageActivity
		implements CommonPanel.OnCommonClickedListener, TemplateViewFrame.OnFilterClickListener,
		TemplatePanel.OnTemplateChangedListener {

	/**
	 * Static panel and widget references are shared with the listener classes of the package.
	 * clearPanels nulls the panel references among them, so each one is only valid while its panel
	 * is open.
	 */
	public static EffectManager effectManager;
	public static Bitmap cachedBitmap;
	public static GradientPanel gradientBackground;
	/**
	 * Bitmaps shown in the template cells, one per decoded photo, in load order. They are set when
	 * loading finishes, and onActivityResult replaces single entries in place.
	 */
	public static List<Bitmap> templateBitmaps;
	/**
	 * Deep copies of the loaded bitmaps, index-aligned with templateBitmaps. A replaced photo is
	 * stored at the same index in both lists as the same object, not as a copy.
	 */
	public static List<Bitmap> originalBitmaps;
	/**
	 * Consulted by onKeyDown for the back key before the panel and exit handling. clearPanels
	 * clears it.
	 */
	public static BackKeyHandler keyHandler;
	public static StickerPanel stickerView;
	public static AdjustPanel rotationPanel;
	public static EffectPanel effectPanel;
	public static FramePanel framePanel;
	public static BackgroundPanel backgroundPanel;
	public static FrameLayout seekBarContainer;
	public static OverlayView overlayView;
	public static RelativeLayout sharpnessLayout;
	public static SeekBar sharpnessSeekBar;
	public static RelativeLayout swipeLayout;
	public static TemplateViewFrame templateView;
	public static TemplatePanel templatePanel;
	public static ViewTemplateBottomBar bottomBar;
	public static RelativeLayout blendHorizontalListview;
	public static HorizontalListView blendListView;
	public static RelativeLayout blurLayout;
	public static SeekBar blurSeekBar;
	public static FilterState selectedFrame;
	public static LinearLayout bottomSubFunctions;
	public static View collageContainer;
	public static CommonPanel commonPanel;
	public static RelativeLayout contrastLayout;
	public static SeekBar contrastSeekBar;
	/**
	 * True while a panel is open. The back key then closes the panels instead of asking whether to
	 * leave the editor.
	 */
	public static boolean menuOpen;
	public static ImageView blendCloseButton;
	public static ImageView blurCancelButton;
	public static ImageView contrastCancelButton;
	public static ImageView sharpnessCancelButton;
	public static ImageView blendOkButton;
	public static ImageView blurOkButton;
	public static ImageView contrastOkButton;
	public static ImageView sharpnessOkButton;
	/**
	 * Holds the panel view that is currently open. clearPanels empties it.
	 */
	public static RelativeLayout panelContainer;

	/**
	 * Mask drawable ids come in three runs: bokeh, artistic and lights. The lights run skips some
	 * suffix numbers, so an entry's array position does not equal the number in its drawable name.
	 */
	public static final Integer[] maskResIds = {
			R.drawable.i_mask_bokeh_1, R.drawable.i_mask_bokeh_2, R.drawable.i_mask_bokeh_3,
			R.drawable.i_mask_bokeh_4, R.drawable.i_mask_bokeh_5, R.drawable.i_mask_bokeh_6,
			R.drawable.i_mask_bokeh_7, R.drawable.i_mask_bokeh_8, R.drawable.i_mask_bokeh_9,
			R.drawable.i_mask_bokeh_10, R.drawable.i_mask_bokeh_11, R.drawable.i_mask_bokeh_12,
			R.drawable.i_mask_bokeh_13, R.drawable.i_mask_bokeh_14, R.drawable.i_mask_bokeh_15,
			R.drawable.i_mask_bokeh_16, R.drawable.i_mask_bokeh_17, R.drawable.i_mask_bokeh_18,
			R.drawable.i_mask_bokeh_19, R.drawable.i_mask_bokeh_20, R.drawable.i_mask_bokeh_21,
			R.drawable.i_mask_bokeh_22, R.drawable.i_mask_bokeh_23, R.drawable.i_mask_bokeh_24,
			R.drawable.i_mask_bokeh_25, R.drawable.i_mask_bokeh_26, R.drawable.i_mask_bokeh_27,
			R.drawable.i_mask_bokeh_28, R.drawable.i_mask_bokeh_29, R.drawable.i_mask_bokeh_30,
			R.drawable.i_mask_bokeh_31,
			R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2,
			R.drawable.i_mask_artistic_3, R.drawable.i_mask_artistic_4,
			R.drawable.i_mask_artistic_5, R.drawable.i_mask_artistic_6,
			R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8,
			R.drawable.i_mask_artistic_9, R.drawable.i_mask_artistic_10,
			R.drawable.i_mask_artistic_11, R.drawable.i_mask_artistic_12,
			R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14,
			R.drawable.i_mask_artistic_15, R.drawable.i_mask_artistic_16,
			R.drawable.i_mask_artistic_17,
			R.drawable.i_mask_lights_1,
			R.drawable.i_mask_lights_3, R.drawable.i_mask_lights_4,
			R.drawable.i_mask_lights_5, R.drawable.i_mask_lights_6, R.drawable.i_mask_lights_7,
			R.drawable.i_mask_lights_8, R.drawable.i_mask_lights_9, R.drawable.i_mask_lights_10,
			R.drawable.i_mask_lights_11, R.drawable.i_mask_lights_12, R.drawable.i_mask_lights_13,
			R.drawable.i_mask_lights_14, R.drawable.i_mask_lights_15, R.drawable.i_mask_lights_16,
			R.drawable.i_mask_lights_17, R.drawable.i_mask_lights_18,
			R.drawable.i_mask_lights_20, R.drawable.i_mask_lights_21, R.drawable.i_mask_lights_22,
			R.drawable.i_mask_lights_23, R.drawable.i_mask_lights_24, R.drawable.i_mask_lights_25,
			R.drawable.i_mask_lights_27, R.drawable.i_mask_lights_28,
			R.drawable.i_mask_lights_29, R.drawable.i_mask_lights_30, R.drawable.i_mask_lights_31,
			R.drawable.i_mask_lights_32, R.drawable.i_mask_lights_33, R.drawable.i_mask_lights_34,
			R.drawable.i_mask_lights_35, R.drawable.i_mask_lights_36, R.drawable.i_mask_lights_37,
			R.drawable.i_mask_lights_38, };

	public static int sessionIndex = 0;
	public static int sessionCount = 0;
	public static boolean debugFlag = false;
	public static boolean saveInProgress = false;

	public View backButton;
	public FrameLayout mainLayout;
	public TemplateProvider templateProvider;
	public ImageView doneButton;
	/** Height of the available editor canvas, in pixels. */
	public int availableHeight;
	/**
	 * Screen width in pixels. initViews and setScale compare it with availableHeight to pick the
	 * canvas size.
	 */
	public int screenWidth;
	public SeekBar shadowSeekBar;
	public boolean photosLoaded;
	public ImageView textEditButton;
	public InterstitialAd interstitialAd;
	public AlertDialog textEditDialog;
	/**
	 * Loading dialog created by showAdDialog. It is not cancelable, so it stays until code holding
	 * this reference dismisses it.
	 */
	public android.support.v7.app.AlertDialog adDialog;
	public TextView textNameView;
	public LinearLayout bannerContainerBottom;
	public TextView messageView;
	public AdView bannerAd;
	/**
	 * This flag and pickRequested are cleared on every activity result, then set from result codes
	 * 256 and 257.
	 */
	public boolean pickedFromGallery;
	public boolean pickRequested;
	public List<Uri> imageUris;
	public TemplateTopBar topBar;
	public ImageView textCancelButton;
	public ImageView textColorButton;
	/**
	 * Width in pixels of the template view, paired with canvasHeight. Both are passed to every
	 * setTemplate call.
	 */
	public int canvasWidth;
	public EditText textInput;
	public GridView backgroundGrid;
	public GridView fontGrid;
	public InstaTextView instaTextView;
	public ImageView iVCloseBlend;
	public LinearLayout sharpenTool;
	public LinearLayout blendTool;
	public LinearLayout blurTool;
	public LinearLayout dismissTool;
	public LinearLayout contrastTool;
	public LinearLayout effectTool;
	public ImageView fontButton;
	public LinearLayout mirrorTool;
	public LinearLayout changePhotoTool;
	public LinearLayout resetTool;
	public LinearLayout rotateTool;
	public LinearLayout swipTool;
	public int layoutOffset = 291;
	public int selectedIndex = 0;
	/**
	 * Background drawables for the text dialog grid. The "none" image sits at position 0, so
	 * position N shows ground_N.
	 */
	public int[] groundBgResIds = {
			R.drawable.ic_none, R.drawable.ground_1, R.drawable.ground_2,
			R.drawable.ground_3, R.drawable.ground_4, R.drawable.ground_5,
			R.drawable.ground_6, R.drawable.ground_7, R.drawable.ground_8,
			R.drawable.ground_9, R.drawable.ground_10, R.drawable.ground_11,
			R.drawable.ground_12, R.drawable.ground_13, R.drawable.ground_14,
			R.drawable.ground_15, R.drawable.ground_16, R.drawable.ground_17,
			R.drawable.ground_18, R.drawable.ground_19, R.drawable.ground_20
	};
	public boolean shadowEnabled = false;
	/**
	 * Adapter for blendListView. initViews attaches it.
	 */
	public BaseAdapter blendAdapter = new BlendAdapter(this);
	/**
	 * Font asset file names. AppState.fontIndex and the font grid position both index this array,
	 * so every name must match an asset exactly, including its .otf or .ttf extension.
	 */
	public String[] fontFileNames = {
			"1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf",
			"6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf",
			"11.ttf", "12.ttf", "13.ttf", "14.ttf", "15.ttf",
			"16.ttf", "17.ttf", "18.otf", "19.ttf", "20.ttf",
			"21.ttf", "22.ttf", "23.ttf", "24.otf", "25.ttf",
			"26.ttf", "27.ttf", "28.ttf", "29.ttf" };
	public int targetSize = 960;
	/** Name of the last applied template. */
	public String currentTemplateName = "";
	public int lastToolIndex;
	/**
	 * Last captured collage. saveCollage also stores the same bitmap in AppState.resultBitmap.
	 */
	public Bitmap savedBitmap;
	/** Height of the available editor canvas, in pixels. */
	public int canvasHeight;
	/**
	 * Height/width ratio of the canvas. BottomSubItemExec compares it with exact float equality,
	 * so only values that setScale stored from the same constants (1.0, 1.3333334, 0.75) match its
	 * cases.
	 */
	public float currentScale;
	public int baseHeight;
	public boolean initialized;
	/**
	 * Bar height in dp: 50 by default, and 80 after adjustBottomBarLayout finds a large screen.
	 */
	public int bottomBarHeight;
	public int currentProgress;
	/**
	 * setScale posts FrameScaleRunnable through this handler.
	 */
	public Handler uiHandler;
	public int seekStep;
	public int effectProgress;
	/**
	 * Starting progress of the shadow seek bar, whose maximum is 25.
	 */
	public int shadowLevel;

	public PhotoCollageEditor() {
		// menuOpen and selectedFrame are static, so constructing a new editor resets them for all
		// instances.
		menuOpen = false;
		lastToolIndex = 0;
		savedBitmap = null;
		selectedFrame = null;
		// templatePanel is static, so a newly constructed editor drops any reference left by an
		// earlier instance without disposing it.
		templatePanel = null;
		canvasHeight = 0;
		currentScale = 1.0F;
		baseHeight = 300;
		initialized = false;
		bottomBarHeight = 50;
		currentProgress = 0;
		// A Handler built with no arguments is bound to the looper of the constructing thread,
		// which for an activity is the main thread.
		uiHandler = new Handler();
		seekStep = 20;
		effectProgress = 0;
		shadowLevel = 10;
	}

	// Static entry points used by the listener classes of this package.
	public static void requestExit(PhotoCollageEditor editor) {
		editor.confirmExit();
	}

	public static void initTemplate(PhotoCollageEditor editor) {
		editor.applyTemplate();
	}

	public static void showCommonPanel(PhotoCollageEditor editor) {
		editor.openCommonPanel();
	}

	public static void shareCollage(PhotoCollageEditor editor) {
		editor.saveCollage();
	}

	public static TextView getMessageView(PhotoCollageEditor editor) {
		return editor.messageView;
	}

	public static InterstitialAd getInterstitialAd(PhotoCollageEditor editor) {
		return editor.interstitialAd;
	}

	public static int getCanvasWidth(PhotoCollageEditor editor) {
		return editor.canvasWidth;
	}

	public static void showColorPicker(PhotoCollageEditor editor) {
		editor.showColorPicker();
	}

	/** Renders the collage container to a bitmap and saves it as a JPEG. */
	public final void saveCollage() {
		// The sticker selection is reset and redrawn before the capture, so the saved image shows
		// the stickers unselected.
		templateView.stickerCanvas.resetSelection();
		templateView.stickerCanvas.invalidate();
		// The capture uses the container's current width and height. Both must be above zero,
		// because Bitmap.createBitmap throws IllegalArgumentException for a zero size, for example
		// before layout has run.
		AppState.resultBitmap = captureView(collageContainer, collageContainer.getWidth(), collageContainer.getHeight());
		// savedBitmap and AppState.resultBitmap hold the same bitmap object. SaveImageCallback
		// receives the result of the save.
		ImageSaver.saveBitmap(this, savedBitmap = AppState.resultBitmap, StorageDirectory.PICTURESAPPDIR,
				Bitmap.CompressFormat.JPEG, new SaveImageCallback(this));
	}

	/**
	 * Closes whatever panel is open and resets the shared panel state. Every open method except
	 * openGradientPanel calls it first, and so does addSubView. It disposes the panels that have
	 * dispose(), drops the references to the others, recycles cachedBitmap, clears menuOpen and
	 * removes keyHandler.
	 */
	public void clearPanels()
	{
		// The cell selection is cleared first, so no cell stays highlighted once its panel is
		// gone.
		templateView.clearSelection();
		panelContainer.removeAllViews();
		seekBarContainer.removeAllViews();
		overlayView = null;
		if (rotationPanel != null) {
			rotationPanel = null;
		}
		if (templatePanel != null) {
			// Disposal of the template panel is guarded separately. If dispose throws, the error
			// is logged, and the reference is kept because the null assignment is skipped.
			try {
				templatePanel.dispose();
				templatePanel = null;
			} catch (Exception e) {
				Log.e("Erorrr..", e.toString());
			} catch (Throwable te) {
				Log.e("Erorrrrr:fitforPad()", "" + te.toString());
			}
		}
		if (effectPanel != null) {
			effectPanel.dispose();
			effectPanel = null;
		}
		if (framePanel != null) {
			framePanel.dispose();
			framePanel = null;
		}
		if (stickerView != null) {
			stickerView.dispose();
			stickerView = null;
		}
		if (backgroundPanel != null) {
			backgroundPanel.dispose();
			backgroundPanel = null;
		}
		if (commonPanel != null) {
			commonPanel = null;
		}
		if (effectManager != null) {
			effectManager.dispose();
			effectManager = null;
		}
		if (gradientBackground != null) {
			gradientBackground = null;
		}
		// The bitmap is recycled only if it is not already recycled, and the reference is cleared
		// in either case.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
		cachedBitmap = null;
		PhotoCollageEditor.menuOpen = false;
		keyHandler = null;
	}

	/**
	 * Turns the shadow off and paints the template background white. BottomSubItemExec runs it for
	 * index 0.
	 */
	public final void resetBackground() {
		shadowEnabled = false;
		templateView.setShadow(shadowEnabled);
		templateView.setBackgroundColor(Color.WHITE);
	}

	/** Show the in-editor text-edit dialog. */
	public void showTextEditDialog()
	{
		// The dialog uses a full-screen theme without a title bar and fills its content from
		// layout_text.
		textEditDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
		View layoutView = getLayoutInflater().inflate(R.layout.layout_text, null);
		textEditDialog.setView(layoutView);

		// The dialog builds its content views when it is shown, so it is shown before findViewById
		// is used. After the controls are resized it is shown a second time.
		textEditDialog.show();
		// The text controls take half of the screen height
		RelativeLayout textControlLayout = (RelativeLayout)textEditDialog.findViewById(R.id.fg_editor_text_control_rl);
		WindowManager windowManager = (WindowManager)(getSystemService(WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		ViewGroup.LayoutParams controlLayoutParams = textControlLayout.getLayoutParams();
		// The controls take half the screen height and the full width. For example, a 1080x1920 px
		// display gives 1080x960 px.
		controlLayoutParams.height = metrics.heightPixels / 2;
		controlLayoutParams.width = metrics.widthPixels;
		textEditDialog.show();

		textNameView = (TextView) textEditDialog.findViewById(R.id.TextviewName);
		textColorButton = (ImageView)textEditDialog.findViewById(R.id.tvcolor);
		textEditButton = (ImageView)textEditDialog.findViewById(R.id.ivtext);
		fontGrid = (GridView) textEditDialog.findViewById(R.id.gridViewFont);
		backgroundGrid = (GridView) textEditDialog.findViewById(R.id.gridViewBackground);
		textInput = (EditText) textEditDialog.findViewById(R.id.edittext);
		textInput.setHintTextColor(Color.WHITE);
		// AppState.fontIndex must lie within 0..28 to index fontFileNames, and the named asset
		// must exist, or createFromAsset throws.
		textNameView.setTypeface(Typeface.createFromAsset(getAssets(), fontFileNames[AppState.fontIndex]));

		// The dialog opens with the text entry layout visible, the font grid hidden and the
		// background grid visible.
		final LinearLayout edittextlayout = (LinearLayout)textEditDialog.findViewById(R.id.edittextlayout);
		edittextlayout.setVisibility(View.VISIBLE);
		fontGrid.setVisibility(View.GONE);

		textNameView = (TextView)textEditDialog.findViewById(R.id.TextviewName);
		textNameView.setHintTextColor(Color.WHITE);

		doneButton = (ImageView) textEditDialog.findViewById(R.id.action_done);
		textCancelButton=(ImageView) textEditDialog.findViewById(R.id.action_cancel);

		fontButton=(ImageView)textEditDialog.findViewById(R.id.ivfont);
		fontGrid = (GridView)textEditDialog.findViewById(R.id.gridViewFont);
		backgroundGrid = (GridView)textEditDialog.findViewById(R.id.gridViewBackground);
		backgroundGrid.setVisibility(View.VISIBLE);

		textNameView.setTextColor(AppState.textColor);
		final FontGridAdapter fontAdapter = new FontGridAdapter();

		final BackgroundGridAdapter backgroundAdapter=new BackgroundGridAdapter();


		fontGrid.setAdapter(fontAdapter);
		backgroundGrid.setAdapter(backgroundAdapter);

		// The font button and text icon listeners both receive the same edittextlayout reference.
		// The other listeners get only this editor.
		fontButton.setOnClickListener(new FontButtonClickListener(this, edittextlayout));
		doneButton.setOnClickListener(new DoneClickListener(this));
		textCancelButton.setOnClickListener(new CancelClickListener(this));
		textColorButton.setOnClickListener(new ColorClickListener(this));
		textInput.addTextChangedListener(new TextWatcherAdapter(this));
		textEditButton.setOnClickListener(new TextIconClickListener(this, edittextlayout));
	}

	/** Show a loading dialog while the interstitial loads. */
	public void showAdDialog() {
		// Builds a non-cancelable dialog with a looping loading GIF on a transparent window
		// background.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PhotoCollageEditor.this);
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_ad, null);
		builder.setView(view);
		builder.setCancelable(false);


		GifView gifview = (GifView) view.findViewById(R.id.gifView);

		gifview.setImageResource(R.drawable.loading);

		adDialog = builder.create();
		adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		adDialog.show();

	}

	/** Opens the text color picker. */
	public final void showColorPicker() {

		// Creates a color picker that reports through ColorChangeListener, ColorOkListener and
		// ColorCancelListener, each given this editor.
		ColorPickerBuilder colorMatrixPickerBuilder = ColorPickerBuilder.with(PhotoCollageEditor.this);
		colorMatrixPickerBuilder.setTitle("Choose color");
		// The picker starts from the current text color.
		colorMatrixPickerBuilder.setInitialColor(AppState.textColor);
		colorMatrixPickerBuilder.setDecorationKind(ColorPickerTheme.DecorationKind.FLOWER);
		colorMatrixPickerBuilder.setDensity(12);
		colorMatrixPickerBuilder.setOnColorSelectedListener(new ColorChangeListener(this));
		colorMatrixPickerBuilder.setPositiveButton("ok", new ColorOkListener(this));
		colorMatrixPickerBuilder.setNegativeButton("cancel", new ColorCancelListener(this));
		colorMatrixPickerBuilder.setCancelable(true);
		colorMatrixPickerBuilder.setAccentColor(getResources().getColor(android.R.color.holo_blue_bright));
		colorMatrixPickerBuilder.build().show();
	}

	/**
	 * Creates the template provider on first use, sized by the number of loaded bitmaps, and
	 * applies its first template. templateBitmaps must already be set by onImagesLoaded. When no
	 * template comes back or no bitmaps exist, the view is left unchanged.
	 */
	public final void applyTemplate() {
		if (templateProvider == null) {
			templateProvider = new TemplateProvider(this, templateBitmaps.size());
		}
		Template template = templateProvider.getTemplate(0);
		if (template == null){
			Map<String, String> params = new HashMap();
			params.put("TemplateResIsNull", "TemplateResIsNull_" + templateBitmaps.size());
		}

		if (template != null && templateBitmaps.size() > 0) {
			// Steps run in a fixed order: cell count, template at the current canvas size, bitmap
			// list, then bitmap loading into the cells.
			templateView.imageCount = templateBitmaps.size();
			templateView.setTemplate(template, canvasHeight, canvasWidth);
			templateView.setBitmapList(templateBitmaps);
			templateView.loadBitmaps(templateBitmaps, true);
		}

	}

	/**
	 * Sets the bottom margins in dp, converted by DisplayUtil.dpToPx. If a view is missing or its
	 * layout params are of another type, the exception is printed and only the margins set before
	 * it stay applied.
	 */
	public void adjustBottomMargins() {
		try {
			FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)collageContainer.getLayoutParams();
			if (frameParams != null)
			{
				frameParams.bottomMargin = DisplayUtil.dpToPx(this, 120.0F);
			}
			RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams)findViewById(R.id.ly_sub_function).getLayoutParams();
			if (panelParams != null) {
				panelParams.bottomMargin = DisplayUtil.dpToPx(this, 50.0F);
			}
			View seekLayout = findViewById(R.id.seekbarlayout);
			FrameLayout.LayoutParams seekParams = (FrameLayout.LayoutParams)seekLayout.getLayoutParams();
			if (seekParams != null)
			{
				seekParams.bottomMargin = DisplayUtil.dpToPx(this, 110.0F);
			}
			// Only the seek bar layout gets setLayoutParams, which asks for a new layout pass. The
			// other params are changed in place.
			seekLayout.setLayoutParams(seekParams);

			LinearLayout.LayoutParams bottomBarParams = (LinearLayout.LayoutParams)findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
			if (bottomBarParams != null)
			{
				bottomBarParams.bottomMargin = DisplayUtil.dpToPx(this, 0.0F);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Toggle the common panel: the first call opens it, the next one closes it. */
	public final void toggleCommonPanel() {
		if (commonPanel != null) {
			clearPanels();
			commonPanel = null;
			return;
		}
		// Any other open panel is closed before the common panel is created.
		clearPanels();
		if (commonPanel == null) {
			commonPanel = new CommonPanel(this);
			commonPanel.setOnCommonClickedListener(this);
		}
		PhotoCollageEditor.menuOpen = true;
		// The index check keeps the same panel from being added twice, since addView throws when a
		// view already has a parent.
		if (panelContainer.indexOfChild(commonPanel) < 0) {
			panelContainer.addView(commonPanel);
		}
	}

	/**
	 * A null list from getUnShowItems leaves every bottom bar item visible.
	 */
	public final void hideBottomBarItems() {
		List<ViewTemplateBottomBar.BottomItem> unShowItems = getUnShowItems();
		if (unShowItems != null) {
			bottomBar.setUnShowItems(unShowItems);
		}
	}

	/**
	 * On large screens, sets both bars to 80 dp, raises the seek bar container to 135 dp and
	 * records 80 in bottomBarHeight. Any exception is printed, and the layout keeps the values set
	 * before it.
	 */
	public final void adjustBottomBarLayout() {
		try {
			if (isLargeScreen()) {
				RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)topBar.getLayoutParams();
				topParams.height = DisplayUtil.dpToPx(this, 80.0F);
				RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)bottomBar.getLayoutParams();
				bottomParams.height = DisplayUtil.dpToPx(this, 80.0F);
				RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams)seekBarContainer.getLayoutParams();
				panelParams.bottomMargin = DisplayUtil.dpToPx(this, 135.0F);
				bottomBarHeight = 80;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views, wires the tool listeners and sizes the template view. imageUris must be set
	 * first, which loadEditorData does.
	 */
	public final void initViews()
	{
		mainLayout = (FrameLayout) findViewById(R.id.main);
		panelContainer = (RelativeLayout) findViewById(R.id.ly_sub_function);
		seekBarContainer = (FrameLayout) findViewById(R.id.seekbarlayout);
		// A provider is built here only for two or more photos. With a single photo it is built
		// after decoding, from the photo's dimensions.
		if (imageUris.size() > 1)
		{
			templateProvider = new TemplateProvider(this, imageUris.size());
		}
		bottomBar = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
		bottomSubFunctions = (LinearLayout) findViewById(R.id.bottomSubFunctions);

		swipeLayout = (RelativeLayout) findViewById(R.id.swiplayout);
		effectTool = (LinearLayout)findViewById(R.id.effect);
		rotateTool = (LinearLayout)findViewById(R.id.rorate);
		mirrorTool = (LinearLayout)findViewById(R.id.mirror);
		dismissTool = (LinearLayout)findViewById(R.id.dismis);
		contrastTool = (LinearLayout)findViewById(R.id.contrast);
		blendTool = (LinearLayout)findViewById(R.id.blend);
		resetTool = (LinearLayout)findViewById(R.id.reset);
		changePhotoTool = (LinearLayout)findViewById(R.id.changePhoto);
		swipTool = (LinearLayout)findViewById(R.id.swip);
		blurTool = (LinearLayout)findViewById(R.id.blur);
		sharpenTool = (LinearLayout)findViewById(R.id.sharpen);

		blendHorizontalListview = (RelativeLayout)findViewById(R.id.blend_horizontalListView);
		blendListView = (HorizontalListView)findViewById(R.id.blend_scrollView);
		iVCloseBlend = (ImageView)findViewById(R.id.ivCloseBlend);
		blendListView.setAdapter(blendAdapter);

		contrastLayout = (RelativeLayout)findViewById(R.id.contrast_seekbar);
		contrastSeekBar = (SeekBar)findViewById(R.id.contrast_seekbar1);
		blurSeekBar = (SeekBar)findViewById(R.id.blur_seekbar1);
		// The blur seek bar ranges from 0 to 400.
		blurSeekBar.setMax(400);
		sharpnessSeekBar = (SeekBar)findViewById(R.id.Sharpness_seekbar1);
		sharpnessLayout = (RelativeLayout)findViewById(R.id.Sharpness_seekbar);
		blurLayout = (RelativeLayout)findViewById(R.id.blur_seekbar);

		blurOkButton = (ImageView)findViewById(R.id.ivOkBlur);
		contrastOkButton = (ImageView)findViewById(R.id.ivOkcontrast);
		blurCancelButton = (ImageView)findViewById(R.id.ivCancelBlur);
		contrastCancelButton = (ImageView)findViewById(R.id.ivCancelcontrast);
		sharpnessOkButton = (ImageView)findViewById(R.id.ivOkSharpness);
		sharpnessCancelButton = (ImageView)findViewById(R.id.ivCancelSharpness);
		blendOkButton = (ImageView)findViewById(R.id.ivOkBlend);
		blendCloseButton = (ImageView)findViewById(R.id.ivCloseBlend);
		mainLayout.setOnClickListener(new MainLayoutClickListener(this));
		swipTool.setOnClickListener(new SwipeClickListener(this));
		changePhotoTool.setOnClickListener(new ChangePhotoClickListener(this));
		resetTool.setOnClickListener(new ResetClickListener(this));
		rotateTool.setOnClickListener(new RotateClickListener(this));
		effectTool.setOnClickListener(new EffectClickListener(this));
		dismissTool.setOnClickListener(new DismissClickListener(this));
		mirrorTool.setOnClickListener(new MirrorClickListener(this));
		contrastTool.setOnClickListener(new ContrastClickListener(this));
		blurTool.setOnClickListener(new BlurClickListener(this));
		blendTool.setOnClickListener(new BlendClickListener(this));
		sharpenTool.setOnClickListener(new SharpenClickListener(this));
		contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekBarListener(this));
		blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
		sharpnessSeekBar.setOnSeekBarChangeListener(new SharpnessSeekBarListener(this));
		blurOkButton.setOnClickListener(new BlurOkClickListener(this));
		blurCancelButton.setOnClickListener(new BlurCancelClickListener(this));
		contrastOkButton.setOnClickListener(new ContrastOkClickListener(this));
		contrastCancelButton.setOnClickListener(new ContrastCancelClickListener(this));
		sharpnessOkButton.setOnClickListener(new SharpnessOkClickListener(this));
		sharpnessCancelButton.setOnClickListener(new SharpnessCancelClickListener(this));
		blendOkButton.setOnClickListener(new BlendOkClickListener(this));
		blendCloseButton.setOnClickListener(new BlendCloseClickListener(this));
		bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarListener());

		topBar = (TemplateTopBar)findViewById(R.id.templateTopBar);
		topBar.setOnTemplateTopBarListener(new TopBarListener());

		backButton = findViewById(R.id.btBack);
		backButton.setOnClickListener(new BackClickListener());

		templateView = (TemplateViewFrame)findViewById(R.id.templateView);
		templateView.setDrawingCacheEnabled(true);
		templateView.setFilterOnClickListener(this);
		messageView = (TextView)findViewById(R.id.txtmessage);
		// With only one photo there is nothing to swap, so the swap message stays hidden.
		if (imageUris != null && imageUris.size() == 1)
		{
			messageView.setVisibility(View.INVISIBLE);
		}
		// A selected cell shows the swap message, and a completed change hides it.
		templateView.onViewChangedListener = new ExchangeStartListener();
		templateView.onViewSelectedListener = new ImageExchangeListener();
		collageContainer = findViewById(R.id.collage_image_container);

		// The margin is subtracted before DisplayUtil.dpToPx converts the result. It is 269 when a
		// navigation bar is present and 175 otherwise.
		int margin = GravityUtil.hasNavigationBar(this) ? 269 : 175;
		availableHeight = DisplayUtil.dpToPx(this, DisplayUtil.getScreenHeightDp(this) - margin);
		screenWidth = DisplayUtil.getScreenWidth(this);
		// Both branches give a square canvas whose side is the smaller of availableHeight and
		// screenWidth. For example, 1200 against 1080 gives 1080x1080, and 900 against 1080 gives
		// 900x900.
		if (availableHeight > (int)(screenWidth + 0.5f))
		{
			FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
			fparams.width = screenWidth;
			fparams.height = (int)(fparams.width + 0.5f);
			currentScale = 1.0f;
			canvasWidth = fparams.width;
			canvasHeight = fparams.height;
		}
		else
		{
			FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
			fparams.width = (int)(availableHeight + 0.5f);
			fparams.height = availableHeight;
			currentScale = 1.0f;
			canvasWidth = fparams.width;
			canvasHeight = fparams.height;
		}
	}

	/** Returns true if any network is connected. */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no active network. The check also counts a network that is
		// still connecting as available.
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Both flags are reset on every result, before the result codes are checked.
		pickRequested = false;
		pickedFromGallery = false;
		if (resultCode == 256)
		{
			pickedFromGallery = true;
		}
		if (resultCode == 257) {
			pickRequested = true;
		}
		// Only request code 12345 with RESULT_OK replaces a photo, and data must then carry the
		// picked image URI.
		if (resultCode == RESULT_OK && reqCode == 12345) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
				// Entries are matched by object identity with the selected bitmap. The loop does
				// not stop, so every index holding that object is replaced in both lists.
				for (int index = 0; index < templateBitmaps.size(); index++) {
					if (templateBitmaps.get(index) == templateView.getSelBitmap()) {
						templateBitmaps.set(index, bitmap);
						originalBitmaps.set(index, bitmap);
					}
				}
				TemplateViewFrame.selectedBitmap = templateView.getSelBitmap();
				// The cell view is cleared while keeping its state, then receives the new bitmap
				// and is redrawn.
				TemplateViewFrame.selectedImageView.setImageBitmapWithStateKeep(null);
				TemplateViewFrame.selectedImageView.replaceBitmap(bitmap, false);
				TemplateViewFrame.selectedImageView.invalidate();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_template);

		bannerContainerBottom = (LinearLayout) findViewById(R.id.baannnerbottom);

		// The banner loads and shows only when a network is available. The interstitial ad loads
		// either way.
		if (isNetworkAvailable()) {
			loadBannerAd();

			bannerContainerBottom.setVisibility(View.VISIBLE);
		} else bannerContainerBottom.setVisibility(View.GONE);
		loadInterstitialAd();
		loadEditorData();
	}

	@Override
	public void onDestroy() {
		// Both ads are destroyed before super.onDestroy runs.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling runs in order: the text view first, then keyHandler, then closing open
		// panels, and only then the exit dialog. Each step runs only if the earlier ones did not
		// handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (instaTextView != null && instaTextView.handleBackPressed())
			{
			} else if (keyHandler == null || !keyHandler.onKeyDown(keyCode, event)) {
				if (menuOpen) {
					clearPanels();
				} else {
					confirmExit();
				}
			}
		}
		// Returns false for every key, including back.
		return false;
	}

	public final void loadBannerAd() {
		// The banner's ad unit id comes from a string resource. The banner is created with the
		// application context and added to banner_container.
		bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb),
				AdSize.BANNER_HEIGHT_50);
		((LinearLayout) findViewById(R.id.banner_container)).addView(bannerAd);
		bannerAd.setAdListener(new BannerAdListener(this));
		bannerAd.loadAd();
	}

	public final void loadInterstitialAd() {
		// The interstitial is created with the application context and loaded at once.
		// InterstitialLoadListener receives this editor.
		interstitialAd = new InterstitialAd(getApplicationContext(),
				getResources().getString(R.string.interstitial_fb));
		interstitialAd.setAdListener(new InterstitialLoadListener(this));
		interstitialAd.loadAd();
	}

	public void onAdjustClicked() {
		this.openAdjustPanel();
	}

	public final void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.com_back_title));
		builder.setMessage(getResources().getString(R.string.com_back_message));
		// The positive button carries the cancel listener and the negative button the confirm
		// listener.
		builder.setPositiveButton(getResources().getString(R.string.com_back_canel),
				new ExitCancelListener(this));
		builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new ExitConfirmListener(this));
		builder.create().show();
	}

	public final void openCommonPanel() { this.toggleCommonPanel(); }

	/**
	 * Creates the gradient panel once and adds it without closing other panels or setting
	 * menuOpen. clearPanels nulls the reference, so the next call builds a new one.
	 */
	public void openGradientPanel() {
		try {
			if (gradientBackground == null) {
				gradientBackground = new GradientPanel(this, null);
				gradientBackground.setOnGradientBgChangedListener(new GradientChangeListener(this));
				panelContainer.addView(gradientBackground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openFramePanel() {
		// A second tap while the frame panel is open only closes it.
		if (framePanel != null) {
			clearPanels();
			return;
		}
		clearPanels();
		PhotoCollageEditor.menuOpen = true;
		framePanel = new FramePanel(this, null);
		panelContainer.addView(framePanel);
		framePanel.setOnTemplateFrameSelectorListener(new FrameSelectListener(this));
	}

	/** Opens the text-edit dialog if the text view exists. */
	public void openLabelPanel() {
		clearPanels();
		if (instaTextView != null) {
			showTextEditDialog();
		}
		// DelayedLabelTask runs 500 ms later whether or not instaTextView exists. It uses a new
		// Handler on the calling thread.
		new Handler().postDelayed(new DelayedLabelTask(this), 500L);
	}

	/**
	 * Unlike the other panels, the sticker panel does not toggle: each call clears the panels and
	 * builds a new one.
	 */
	public void openStickerPanel() {
		try {
			clearPanels();
			menuOpen = true;
			stickerView = new StickerPanel(this, null);
			panelContainer.addView(stickerView);
			stickerView.setOnStickerChooseListener(new StickerPanelListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openBackgroundPanel() {
		// A second tap while the background panel is open only closes it.
		if (backgroundPanel != null) {
			clearPanels();
			return;
		}
		try {
			clearPanels();
			menuOpen = true;
			backgroundPanel = new BackgroundPanel(this, null);
			panelContainer.addView(backgroundPanel);
			backgroundPanel.setOnNewBgItemClickListener(new BackgroundItemListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openTemplatePanel() {
		if (templatePanel != null) {
			clearPanels();
			return;
		}
		clearPanels();
		menuOpen = true;
		templatePanel = new TemplatePanel(this, null);
		// The panel is added before its provider is set. If setManager or the listener setup
		// throws, the error is printed and the panel stays in the container.
		panelContainer.addView(templatePanel);
		try {
			templatePanel.setManager(templateProvider);
			templatePanel.setOnTemplateChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the provider it stores, so the assignment can be used as an expression.
	 */
	public static TemplateProvider setTemplateProvider(PhotoCollageEditor editor, TemplateProvider provider) {
		editor.templateProvider = provider;
		return provider;
	}

	@Override
	public void addSubView(RelativeLayout v) {
		try {
			// Any open panel is closed before v is added. An exception, such as v already having a
			// parent, is printed.
			clearPanels();
			panelContainer.addView(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the required "uris" string list extra and parses each string as a Uri. It builds the
	 * typeface list for the text view, then calls initViews, which needs imageUris. It starts
	 * decoding and links the text view to the template's sticker canvas, which needs the
	 * templateView bound by initViews. The layout adjustments run last.
	 */
	public final void loadEditorData() {
		if (!photosLoaded) {
			photosLoaded = true;
		}
		List<String> filePathList = getIntent().getStringArrayListExtra("uris");
		imageUris = new ArrayList<>();
		for (int index = 0; index < filePathList.size(); index++) {
			Uri uri = Uri.parse(filePathList.get(index));
			imageUris.add(uri);
		}
		List<Typeface> tfList = new LinkedList<>();
		FontLibrary lib = new FontLibrary();
		int count = lib.getCount();
		for (int index = 0; index < count; index++) {
			Typeface tf = lib.getFont(index).getTypeface(this);
			tfList.add(tf);
		}
		InstaTextView.setTfList(tfList);
		initViews();
		// Decoding is asynchronous. The target size depends on the photo count, for example 800
		// for three photos on a device that is not small.
		ImageLoader.load(this, imageUris, computeTemplateSize(this.targetSize, imageUris.size()), new ImageLoadListener());
		instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
		instaTextView.getShowTextView().setStickerCanvasView(templateView.getStickerCanvas());
		templateView.setTextStickerView((TextStickerView) instaTextView.getShowTextView());
		adjustBottomMargins();
		hideBottomBarItems();
		adjustBottomBarLayout();
	}

	/** Open the adjust panel (border, corner and rotation controls). Tap again to close. */
	public final void openAdjustPanel() {
		if (rotationPanel != null) {
			clearPanels();
			return;
		}
		clearPanels();
		PhotoCollageEditor.menuOpen = true;
		rotationPanel = new AdjustPanel(this);
		try {
			panelContainer.addView(rotationPanel);
			rotationPanel.setOuterValue((int)(templateView.getOuterWidth()));
			rotationPanel.setInnerValue((int)templateView.getInnerWidth());
			rotationPanel.setCornerValue((int)templateView.getRadius());
			// The panel's rotation scale is the view's rotation plus 15, so a rotation of 0 shows
			// as 15. onAdjustChanged subtracts 15 again.
			rotationPanel.setRotationValue(templateView.getRotationDegree() + 15);
			rotationPanel.adjustListener = new RotationChangeListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Size the photos are loaded at, by photo count and device type. */
	public int computeTemplateSize(int rawSize, int imageCount) {
		final int TABLET_MAX_SIZE = 800;
		final int PHONE_MAX_SIZE = 960;
		// Counts not listed, including 0, 6, 10 and 12 or more, return 612 on any device. For
		// example, four photos give 600 on a device that is not small and 400 on a small one.
		boolean phone = ! DeviceUtil.isSmallDevice();
		switch (imageCount) {
			case 1: return phone ? PHONE_MAX_SIZE : TABLET_MAX_SIZE;
			case 2: return phone ? 700 : 500;
			case 3: return phone ? 800 : 600;
			case 4: return phone ? 600 : 400;
			case 5: return phone ? 520 : 340;
			case 7: return phone ? 450 : 300;
			case 8: return phone ? 430 : 280;
			case 9: return phone ? 400 : 260;
			case 11: return phone ? 460 : 300;
		}
		return 612;
	}

	/** Called by TemplatePanel when the user taps a template thumbnail. */
	@Override
	public void onTemplateChanged(Bitmap thumb, Asset item, int index) {
		if (index % 3 == 0) {
			applyTemplateItem(item);
		} else {
			applyTemplateItem(item);
		}
	}

	/**
	 * item must be a Template, or the cast throws ClassCastException. Applying it resets rotation
	 * to 0 and reapplies the current shadow flag.
	 */
	public final void applyTemplateItem(Asset item) {
		templateView.clearSelection();
		Template template = (Template)item;
		// The stored name is prefixed with "template_", so an item named "a" is stored as
		// "template_a".
		currentTemplateName = "template_" + item.getName();
		templateView.setTemplate(template, canvasHeight, canvasWidth);
		templateView.setRotationDegree(0);
		templateView.setShadow(shadowEnabled);
	}

	@Override
	public void removeSubView(RelativeLayout v) {
		// Removes only v. The static panel reference and menuOpen keep their values.
		panelContainer.removeView(v);
	}

	/** Resizes the template view to the given height/width ratio. */
	public void setScale(float newScale) {
		try {
			this.currentScale = newScale;
			// Example: screenWidth 1080 at ratio 4/3 wants a height of 1440. An availableHeight of
			// 1200 is not larger, so the width becomes 1200 / 1.3333334, or 900, at height 1200.
			// At ratio 0.75 the height is 810 and the canvas is 1080x810.
			if (availableHeight > (int)(screenWidth * currentScale + 0.5f))
			{
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
				fparams.width = screenWidth;
				fparams.height = (int)(screenWidth * currentScale + 0.5f);
				canvasWidth = fparams.width;
				canvasHeight = fparams.height;
			}
			else
			{
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) templateView.getLayoutParams();
				fparams.width = (int)(availableHeight / currentScale + 0.5f);
				fparams.height = availableHeight;
				canvasWidth = fparams.width;
				canvasHeight = fparams.height;
			}
			// The view gets the new canvas size with a null template. Rotation is then reapplied
			// with its own current value.
			templateView.setTemplate(null, canvasHeight, canvasWidth);
			templateView.setRotationDegree(templateView.getRotationDegree());
			// FrameScaleRunnable runs 10 ms later through uiHandler, with this editor passed in.
			uiHandler.postDelayed(new FrameScaleRunnable(this), 10L);
		} catch (Exception e) {
			Log.e("changeScale", e.toString());
		}
	}

	@Override
	public void BottomSubItemExec(int index) {
		try {
			// Any shadow seek bar or overlay is removed before every item runs. Index 2 and
			// unlisted indexes therefore only do this cleanup.
			if (shadowSeekBar != null) {
				shadowSeekBar.destroyDrawingCache();
				seekBarContainer.removeView(shadowSeekBar);
				shadowSeekBar = null;
			}
			if (overlayView != null) {
				overlayView.destroyDrawingCache();
				seekBarContainer.removeView(overlayView);
				overlayView = null;
			}
			if (index == 0) {
				resetBackground();
			}
			if (index == 1) {
				// Cycle through the three height/width ratios
				if (currentScale == 1.0F) {
					// The ratio goes 1.0, then 4/3, then 0.75, then back to 1.0. Any other stored
					// value resets to 1.0.
					setScale(1.3333334F);
				} else if (currentScale == 1.3333334F) {
					setScale(0.75F);
				} else {
					setScale(1.0F);
				}
			} else if (index == 3) {
				openGradientPanel();
			} else if (index == 4) {
				// Cleanup at the top of this method always nulls shadowSeekBar, so this branch
				// builds a new seek bar each time, at shadowLevel progress with default layout
				// params.
				shadowEnabled = true;
				if (shadowSeekBar == null) {
					shadowSeekBar = new SeekBar(this);
					shadowSeekBar.setMax(25);
					shadowSeekBar.setProgress(shadowLevel);
					shadowSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarListener(this));
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				if (seekBarContainer.indexOfChild(shadowSeekBar) < 0) {
					seekBarContainer.addView(shadowSeekBar, layoutParams);
				}
				// The shadow turns on as soon as the seek bar appears, before the user moves it.
				templateView.setShadow(shadowEnabled);
			}
		} catch (Exception e) {
			Log.e("CommonClicked", e.toString());
		}
	}

	/**
	 * The bitmap is the text width plus 100 px wide and the ascent plus descent plus 100 px tall,
	 * with the text drawn at the left edge and its baseline at -ascent. The spare 100 px fall to
	 * the right and bottom. For example, a text width of 200.3 with ascent -40 and descent 10
	 * gives a 300x150 bitmap.
	 */
	public Bitmap createTextBitmap(String text, float textSize, int color, Typeface tf){
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		Bitmap image = Bitmap.createBitmap((int) (paint.measureText(text) + 100.5f),
				(int) (paint.descent() + baseline + 100.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Same bitmap size and text position as createTextBitmap. The background is stretched to
	 * exactly that size and drawn under the text. scaleBitmap recycles the background argument, so
	 * the caller cannot use it afterwards.
	 */
	public Bitmap createTextBitmapOver(String text, float textSize, int color, Typeface tf, Bitmap backrgoundBitmap){
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.LEFT);

		float baseline = -paint.ascent(); // ascent() is negative

		int width = (int) (paint.measureText(text) + 100.5f);
		int height = (int) (paint.descent() + baseline + 100.5f);

		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);

		Bitmap scaledBackgroundImage = scaleBitmap(backrgoundBitmap, width, height);
		canvas.drawBitmap(scaledBackgroundImage, 0, 0, paint);

		canvas.drawText(text, 0, baseline, paint);

		return image;
	}

	/**
	 * Scales the given bitmap to destWidth x destHeight and recycles the source.
	 *
	 * @param bm - source bitmap that needs to be scaled
	 * @param destWidth - the destination width
	 * @param destHeight - the destination height
	 *
	 * @return scaledBitmap - the scaled bitmap
	 */
	public Bitmap scaleBitmap(Bitmap bm, int destWidth, int destHeight){
		int width = bm.getWidth();
		int height = bm.getHeight();

		// The x and y factors are set separately, so the aspect ratio is not kept. For example,
		// 200x100 scaled to 300x300 uses sx 1.5 and sy 3.
		float sx = ((float) destWidth / width);
		float sy = ((float) destHeight / height);
		Matrix matrix = new Matrix();

		matrix.postScale(sx, sy);
		// Filtering is off, so the pixels are sampled without smoothing.
		Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		bm.recycle();

		return scaledBitmap;
	}

	/**
	 * Draws v in its current state into a new ARGB_8888 bitmap of the given size. Any part of the
	 * view beyond that size is clipped.
	 */
	public static Bitmap captureView(View v, int width, int height) {
		Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		v.draw(c);
		return screenshot;
	}

	/** Hook for subclasses to mark specific bottom-bar items as
	 *  hidden. Returns null to show all items. */
	public List<ViewTemplateBottomBar.BottomItem> getUnShowItems() {
		return null;
	}

	public boolean isLargeScreen() {
		throw null;
	}

	/**
	 * One cell per groundBgResIds entry. Each getView inflates a new view rather than reusing
	 * convertView, and the click listener receives this adapter and the position. getItem returns
	 * null, so callers work with positions.
	 */
	public class BackgroundGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return groundBgResIds.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View gridView = inflater.inflate(R.layout.adapter_image_bg, null);

			ImageView iv = (ImageView) gridView.findViewById(R.id.grid_image);

			iv.setImageResource(groundBgResIds[position]);

			iv.setOnClickListener(new BackgroundItemClickListener(this, position));
			return gridView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Each cell shows the word "Font" at size 25 in the typeface at that position. The typeface is
	 * loaded from assets on every getView, and createFromAsset throws if the file is missing.
	 */
	public class FontGridAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return fontFileNames.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View gridView = inflater.inflate(R.layout.adapter_text_font, null);


			TextView tv = (TextView) gridView.findViewById(R.id.grid_text);
			tv.setText("Font");
			tv.setTextSize(25);

			final Typeface typeface = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
			tv.setTypeface(typeface);

			tv.setOnClickListener(new FontItemClickListener(this, typeface, position));
			return gridView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
	}

	/**
	 * A chosen sticker is loaded asynchronously. The panel closes after the sticker is added or
	 * after the load fails.
	 */
	class StickerPanelListener implements StickerPanel.StickerPanelListener {

		@Override
		public void onStickerChosen(Asset item) {
			loadSticker(item);
		}

		public final void loadSticker(Asset item) {
			if (!photosLoaded) {
				photosLoaded = true;
			}
			((StickerItem) item).loadBitmap(PhotoCollageEditor.this, new StickerLoadListener());
		}

		@Override
		public void onClose() {
			if (stickerView != null) {
				panelContainer.removeView(stickerView);
				stickerView.dispose();
			}
			stickerView = null;
		}

		class StickerLoadListener implements StickerItem.StickerItemListener {

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// At most 8 stickers are allowed. At the limit a toast shows, and the panel stays
				// open because the method returns before removing it.
				if (templateView.getStickerCount() >= 8) {
					Toast.makeText(PhotoCollageEditor.this,
							getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_LONG)
							.show();
					return;
				}
				Log.e("Sticker choose...", "...");
				templateView.addSticker(bitmap);
				if (stickerView != null) {
					panelContainer.removeView(stickerView);
					stickerView.dispose();
				}
				stickerView = null;
			}

			@Override
			public void onLoadFailed() {
				if (stickerView != null) {
					panelContainer.removeView(stickerView);
					stickerView.dispose();
				}
				stickerView = null;
				Toast.makeText(PhotoCollageEditor.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Applies a picked background by its runtime type: a solid color, a gradient, or an image
	 * background built from the picked asset. Any other type is ignored.
	 */
	class BackgroundItemListener implements BackgroundPanel.BackgroundPickerListener {

		@Override
		public void onBackgroundItemClicked(Asset item, int index) {
			applyBackground(item);
		}

		public final void applyBackground(Asset item) {
			if (item instanceof ColorBackground) {
				ColorBackground colorAsset = (ColorBackground) item;
				templateView.clearSelection();
				templateView.setBackgroundColor(colorAsset.getColor());
			} else if (item instanceof GradientBackground) {
				GradientBackground gradientAsset = (GradientBackground) item;
				templateView.clearSelection();
				templateView.setViewGradientBackground(gradientAsset.getGradient());
			} else if (item instanceof ImageBackground) {
				// An image background item is cast to StickerItem, so it must be one. Its file
				// name, asset kind and display mode are copied, and kinds or modes other than
				// those checked keep the new background's defaults.
				StickerItem imageAsset = (StickerItem) item;
				ImageBackground background = new ImageBackground();
				background.setContext(PhotoCollageEditor.this);
				background.setImageFileName(imageAsset.getImageFileName());
				if (imageAsset.getImageType() == Asset.AssetKind.ASSERT) {
					background.setImageType(Asset.AssetKind.ASSERT);
				} else if (imageAsset.getImageType() == Asset.AssetKind.CACHE) {
					background.setImageType(Asset.AssetKind.CACHE);
				}
				if (imageAsset.getDisplayMode() == StickerItem.DisplayMode.TITLE) {
					background.setDisplayMode(StickerItem.DisplayMode.TITLE);
				} else if (imageAsset.getDisplayMode() == StickerItem.DisplayMode.SCALE) {
					background.setDisplayMode(StickerItem.DisplayMode.SCALE);
				}
				templateView.setImageBackground(1, background);
			}
		}
	}

	/** Applies border, corner and rotation changes from the adjust panel. */
	class RotationChangeListener implements AdjustPanel.OnAdjustChangedListener {

		@Override
		public void onAdjustChanged(int changeType, int value) {
			templateView.clearSelection();
			if (changeType == 1) {
				// Type 1 passes value*2 as the third argument and -1 as the second; type 2 does
				// the reverse. For example, value 5 gives setBorder(5, -1, 10). Rotation is
				// reapplied after a border change.
				templateView.setBorder(value, -1, value * 2);
				templateView.setRotationDegree(templateView.getRotationDegree());
			}
			else if (changeType == 2) {
				templateView.setBorder(value, value * 2, -1);
				templateView.setRotationDegree(templateView.getRotationDegree());
			}
			else if (changeType == 3) {
				// The corner value goes through DisplayUtil.dpToPx before it reaches the view.
				templateView.setCornerRadius(DisplayUtil.dpToPx(PhotoCollageEditor.this, value));
			}
			else {
				// Values near the middle snap to no rotation
				int degree = value >= 13 && value <= 17 ? 15 : value;
				templateView.setRotationDegree(degree - 15);
			}
		}
	}

	/**
	 * When a cell is selected, the swap prompt is shown, unless only one photo was loaded.
	 */
	class ImageExchangeListener implements TemplateViewFrame.OnViewSelectedListener {
		@Override
		public void onViewSelected(View view, int pos, String photoPath) {
			messageView.setText(getString(R.string.exchangeimage));
			if (imageUris != null && imageUris.size() != 1)
			{
				messageView.setVisibility(View.VISIBLE);
			}
		}
	}

	class ExchangeStartListener implements TemplateViewFrame.OnViewChangedListener {
		@Override
		public void onViewChanged(View view, String photoPath) {
			// Hides the swap prompt once the cells have changed.
			messageView.setVisibility(View.INVISIBLE);
		}
	}

	class TopBarListener implements TemplateTopBar.OnTemplateTopBarListener {
		@Override
		public void onTopBarItemClicked(TemplateTopBar.TopBarItem action) {
			// Only the share item acts, by saving the collage. Other top bar items are ignored.
			if (action == TemplateTopBar.TopBarItem.TOP_SHARE) {
				saveCollage();
			}
		}
	}

	class BottomBarListener implements ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener {

		@Override
		public void onItemClicked(ViewTemplateBottomBar.BottomItem action) {
			// Maps each bottom bar item to its open method. Items not listed do nothing.
			if (action == ViewTemplateBottomBar.BottomItem.Template) {
				openTemplatePanel();
			} else if (action == ViewTemplateBottomBar.BottomItem.Adjust) {
				onAdjustClicked();
			} else if (action == ViewTemplateBottomBar.BottomItem.Background) {
				openBackgroundPanel();
			} else if (action == ViewTemplateBottomBar.BottomItem.label) {
				openLabelPanel();
			} else if (action == ViewTemplateBottomBar.BottomItem.Frame) {
				openFramePanel();
			} else if (action == ViewTemplateBottomBar.BottomItem.Sticker) {
				openStickerPanel();
			} else if (action == ViewTemplateBottomBar.BottomItem.Common) {
				openCommonPanel();
			}
		}
	}

	class ImageLoadListener implements ImageLoader.ImageLoadListener {

		@Override
		public void onImagesLoaded(List<Bitmap> bitmaps) {

			// The loader's list is kept as templateBitmaps itself, not as a copy.
			templateBitmaps = bitmaps;
			originalBitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < templateBitmaps.size(); i++)
			{
				// copy with the mutable flag set makes a separate pixel buffer, so each photo is
				// held twice in memory.
				originalBitmaps.add(templateBitmaps.get(i).copy(templateBitmaps.get(i).getConfig(), true));
			}

			if (templateBitmaps != null && templateBitmaps.size() >= 1 ) {
				// A single photo gets a provider built from its width and height. With several
				// photos, the provider from initViews is kept.
				if ( templateBitmaps.size() == 1) {
					if (bitmaps.get(0) != null && bitmaps.get(0).getWidth() > 0) {
						templateProvider = new TemplateProvider(PhotoCollageEditor.this, templateBitmaps.size(), bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight());
					}
					else {
						templateProvider = new TemplateProvider(PhotoCollageEditor.this, templateBitmaps.size());
					}
				}
				try {
					// Order matters: the template is applied, then the template panel opens, then
					// the loading indicator hides. An exception skips the remaining steps and is
					// printed.
					applyTemplate();
					openTemplatePanel();
					hideLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(PhotoCollageEditor.this, "Image is not exist!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onLoadStarted() {
			// The progress indicator shows while the photos load. A failed load dismisses it.
			showLoading();
		}

		@Override
		public void onLoadFailed() {
			// Only the loading indicator is hidden, so the editor stays without photos.
			hideLoading();
		}
	}

	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The back button shows the same exit dialog as the back key does when no panel is
			// open.
			confirmExit();
		}
	}

	@Override
	public android.app.Dialog getTextDialog() {
		// Returns null until showTextEditDialog has run. After that it returns the most recently
		// built dialog.
		return textEditDialog;
	}
}

/*
 * Runs the photo editing screen. The user picks a photo from the camera or the gallery and places
 * it with a frame image chosen on the frame picker screen. Effect and overlay layers come from
 * asset folders, and the user can also change brightness and add text stickers. The composed frame
 * is then saved as a JPEG and the share screen opens. onCreate looks up the views, builds the
 * effect and overlay thumbnail strips from asset folder listings, loads the frame picked through
 * Lucy_Morris_Utils.id and wires the buttons. Picked photos come back through onActivityResult,
 * which decodes them through the shared temp file into imgebit. The saved image is whatever the
 * FrameLayout frm draws, so every layer and sticker has to be placed inside it.
 */
package lucy.morris.christmasphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lucy.morris.christmasphotoeditor.colorpickerview.Lucy_Morris_ColorPickerView;
import lucy.morris.christmasphotoeditor.multitouch.Lucy_Morris_MultiTouchListener;
import lucy.morris.christmasphotoeditor.sticker.Lucy_Morris_ListDataBinder;
import lucy.morris.christmasphotoeditor.sticker.Lucy_Morris_Sticker_Text;

/**
 * The activity keeps all its editing state in instance fields. The click listeners below share
 * that state, and onActivityResult fills the photo fields that the listeners depend on.
 */
@SuppressLint("InflateParams")
public class Lucy_Morris_PhotoEditor extends Activity {

	/**
	 * Request codes passed to startActivityForResult. onActivityResult switches on them, so these
	 * two and RESULT_FOR_BIKE (45) must stay distinct.
	 */
	public static final int RESULT_FROM_PIP_CAMERA = 15;
	public static final int RESULT_FROM_PIP_GALLERY = 16;

	/**
	 * Shared scratch file. The camera writes its capture here and gallery picks are copied here,
	 * so both sources are decoded from this one path. Each new pick overwrites it.
	 */
	private File mFileTemp;
	private RelativeLayout rel, sekklay, textpicker, colorPicker;
	private FrameLayout frm;
	private ImageView cam, gallery, text, btight, efect, overlay, save, okkk;
	ImageView cancle;
	public ImageView coor_cancle, color_ok;
	/**
	 * Photo shown in ivImg before any brightness change. The slider always filters from this
	 * bitmap, so moving it again does not stack filters. It stays null until a photo is picked,
	 * which the brightness button checks.
	 */
	Bitmap imgebit;
	private ImageView bike, ivImg;
	private HorizontalScrollView hls, hts;
	private ImageView ivTheme;
	private ImageView ivOverlay;
	private ImageView ivBike;
	private SeekBar brightSlider;
	private LinearLayout themeLinear, stickerlview, myLinear, addTxt;
	private TextView textlay, popTitle;
	private EditText entr;
	PopupWindow popupEditText3;

	String[] fontFileNames, fontNames;
	Typeface typeFace;

	public String path;

	/**
	 * Display size in pixels, read once in onCreate. It bounds decoded photos, sizes text stickers
	 * and the saved image, and picks the font popup size and position.
	 */
	int screenHeight, screenWidth;

	/**
	 * Text stickers in the order they were added. onTop moves one to the end of this list, and
	 * delete removes it.
	 */
	public ArrayList<View> mTextViews;
	/**
	 * Sticker currently in edit mode, or null before the first sticker is added.
	 */
	public Lucy_Morris_Sticker_Text mTextCurrent;
	
	private Lucy_Morris_ColorPickerView lucy_Morris_ColorPickerView;
	/**
	 * Colour applied to new text. findViews starts it at opaque black, and the colour picker and
	 * its cancel button change it.
	 */
	int selectedColor;

	public static final int RESULT_FOR_BIKE = 45;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucy_morrisactivity_photo_editor);
		
		//Start here for Ad
		entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        final AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);
		// End here for Ad
        
        // Start here for calculate display size

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;		
		// End here for calculate display size

		// Start here for Create Temp Folder
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}
		// End here for Create Temp Folder

		// Start here for found views by ids
		findViews();
		// End here for found views by ids

		// get all custom effect and overlay paths
		try {
			// The asset folder listings give the thumbnail strips their tiles. An IOException here
			// skips building both strips.
			overlayFiles = getAssets().list("overlay");
			effectFiles = getAssets().list("effect");
			overlayList = Arrays.asList(overlayFiles);
			Log.e("over size", "" + overlayList.size());
			effectList = Arrays.asList(effectFiles);
			Log.e("effect size", "" + effectList.size());
			setOverlay();
			setEffect();
		} catch (IOException e) {
			e.printStackTrace();
		}

		AssetManager assetManager = getAssets();
		try {
			// The folder is listed twice so the two arrays are separate objects. fontFileNames
			// keeps full names for loading the typeface, and fontNames gets its extensions
			// stripped for the list display.
			fontFileNames = assetManager.list("fonts");
			fontNames = assetManager.list("fonts");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < fontFileNames.length; i++) {
			// For example, "Snow.ttf" is listed as "Snow", while fontFileNames still holds
			// "Snow.ttf" for loading.
			fontNames[i] = fontNames[i].replace(".ttf", "");
			fontNames[i] = fontNames[i].replace(".otf", "");
		}
		textlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				newfilepopup();
			}
		});

		try {
			// Loads the frame image at index Lucy_Morris_Utils.id of the frame picker's list from
			// the bike asset folder.
			bikebit = getBitmapFromAsset("bike",
					Lucy_Morris_BikeFrame.bikeList.get(Lucy_Morris_Utils.id));
			ivBike.setImageBitmap(bikebit);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The photo and the frame image each get their own listener instance, so each can be moved
		// and scaled on its own.
		ivImg.setOnTouchListener(new Lucy_Morris_MultiTouchListener());
		ivBike.setOnTouchListener(new Lucy_Morris_MultiTouchListener());

		// Tapping the frame area outside the stickers takes the current text sticker out of edit
		// mode.
		frm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideView();
			}
		});

		cam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full-size capture to mFileTemp. onActivityResult decodes
				// it from there, not from the returned Intent.
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
				startActivityForResult(i, RESULT_FROM_PIP_CAMERA);

			}
		});
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();
				Intent it_gallary = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				it_gallary.setType("image/*");
				startActivityForResult(it_gallary, RESULT_FROM_PIP_GALLERY);

			}
		});

		brightSlider
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						float a;
						if (progress < 50) {
							a = 1 - progress / 50;

						} else if (progress < 100) {
							a = 1 + 9 * (progress / 100);
						} else {
							a = progress;
						}

						// The brightness offset is progress minus 50, so the middle position adds
						// nothing and each step shifts every colour channel by one. The factor a
						// minus one is passed as contrast, and setBrightness treats a contrast of
						// 0 as 1.
						Bitmap new_bm1 = setBrightness(imgebit, a - 1,
								brightSlider.getProgress() - 50);
						// Only the shown bitmap is replaced. imgebit keeps the unfiltered photo,
						// so the next move starts from the original again.
						ivImg.setImageBitmap(new_bm1);
					}
				});
		
		text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();

				// The tool panels are hls (effect strip), hts (overlay strip), sekklay
				// (brightness) and textpicker (text entry). Each tool button closes the other
				// panels and toggles its own.
				if (hls.getVisibility() == View.VISIBLE) {
					hls.setVisibility(View.GONE);
				}
				if (hts.getVisibility() == View.VISIBLE) {
					hts.setVisibility(View.GONE);
				}
				if (sekklay.getVisibility() == View.VISIBLE) {
					sekklay.setVisibility(View.GONE);
				}
				if (textpicker.getVisibility() == View.VISIBLE) {
					textpicker.setVisibility(View.GONE);
				} else {

					textpicker.setVisibility(View.VISIBLE);
					entr.setFocusable(true);

				}

			}
		});

		btight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();

				if (hls.getVisibility() == View.VISIBLE) {
					hls.setVisibility(View.GONE);
				}
				if (hts.getVisibility() == View.VISIBLE) {
					hts.setVisibility(View.GONE);
				}
				// The brightness panel opens only once a photo is loaded, because the slider
				// filters imgebit.
				if (imgebit != null) {

					if (sekklay.getVisibility() == View.VISIBLE) {
						sekklay.setVisibility(View.GONE);
					} else {
						sekklay.setVisibility(View.VISIBLE);
					}
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Select image", Toast.LENGTH_SHORT);
					toast.show();

				}

			}
		});

		bike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();

				if (sekklay.getVisibility() == View.VISIBLE) {
					sekklay.setVisibility(View.GONE);
				}
				if (hls.getVisibility() == View.VISIBLE) {
					hls.setVisibility(View.GONE);
				}
				if (hts.getVisibility() == View.VISIBLE) {
					hts.setVisibility(View.GONE);
				}

				// The flag is set before the frame picker opens and cleared when its
				// RESULT_FOR_BIKE result comes back.
				Lucy_Morris_Utils.flag = true;
				Intent newIntent1 = new Intent(Lucy_Morris_PhotoEditor.this,
						Lucy_Morris_BikeFrame.class);
				startActivityForResult(newIntent1, RESULT_FOR_BIKE);
			}
		});

		efect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();

				if (sekklay.getVisibility() == View.VISIBLE) {
					sekklay.setVisibility(View.GONE);
				}
				if (hts.getVisibility() == View.VISIBLE) {
					hts.setVisibility(View.GONE);
				}

				if (hls.getVisibility() == View.VISIBLE) {
					hls.setVisibility(View.GONE);
				} else {
					hls.setVisibility(View.VISIBLE);
				}

			}
		});

		overlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView();

				if (sekklay.getVisibility() == View.VISIBLE) {
					sekklay.setVisibility(View.GONE);
				}
				if (hls.getVisibility() == View.VISIBLE) {
					hls.setVisibility(View.GONE);
				}
				if (hts.getVisibility() == View.VISIBLE) {
					hts.setVisibility(View.GONE);
				} else {
					hts.setVisibility(View.VISIBLE);
				}
			}
		});
		
	
		// Swaps the text entry panel for the colour picker. color_ok and coor_cancle swap back.
		circle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colorPicker.setVisibility(View.VISIBLE);
				textpicker.setVisibility(View.GONE);
			}
		});
		
		
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				hideView();
				// The order matters here. The folder must exist before saveImage builds a path
				// inside it, and bmp must hold the resized capture, because saveImage compresses
				// that field.
				applicationName = getResources().getString(R.string.app_name);
				GalleryFolder = createFolder();
				// Captures what frm draws right now, so the photo, frame, effect, overlay and
				// stickers end up in one bitmap.
				bmp = getFrameBitmap();
				bmp = Lucy_Morris_Utils.bitmapResize(bmp, screenHeight,
						screenWidth);

				if (saveImage()) {

					Toast toast1 = Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName,
							Toast.LENGTH_SHORT);
					toast1.show();

					// The share screen gets the saved file's absolute path under the "imageID"
					// extra.
					Intent newIntent3 = new Intent(Lucy_Morris_PhotoEditor.this, Lucy_Morris_ShareAcrivity.class);
					newIntent3.putExtra("imageID", path);
					startActivity(newIntent3);

					finish();
					if (entryInterstitialAd.isLoaded()) {
						entryInterstitialAd.show();
					}

				} else {
					Toast toast1 = Toast.makeText(getApplicationContext(),
							"Error in Image Saved ", Toast.LENGTH_SHORT);
					toast1.show();
				}
			}
		});

		okkk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed, so text of only spaces counts as empty and just closes the
				// panel with a hint.
				String Quote = entr.getText().toString().trim();

				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
				if (Quote.equalsIgnoreCase("")) {
					
					textpicker.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Enter Text to add",
							Toast.LENGTH_SHORT).show();

				}

				else {

					textpicker.setVisibility(View.GONE);
					popTitle.setTypeface(typeFace);
					// A selectedColor of 0 is fully transparent black, which would draw invisible
					// text, so 0 falls back to opaque black.
					if (selectedColor == 0) {
						popTitle.setTextColor(Color.BLACK);
					} else {
						popTitle.setTextColor(selectedColor);
					}
					popTitle.setPadding(0, 5, 0, 5);
					// The text is padded with two spaces on each side. The drawing cache is then
					// copied into a new bitmap, because the cache is released when caching is
					// turned off. Afterwards popTitle goes back to its placeholder text, default
					// font and black.
					popTitle.setText("  " + Quote + "  ");
					popTitle.setDrawingCacheEnabled(true);
					Bitmap btimg = Bitmap.createBitmap(popTitle
							.getDrawingCache());
					popTitle.setDrawingCacheEnabled(false);
					popTitle.setText("Add Text here");
					popTitle.setTypeface(Typeface.DEFAULT);
					popTitle.setTextColor(Color.BLACK);

					addStickerText(btimg);

				}
				
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textpicker.setVisibility(View.GONE);
			}
		});
		
		color_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Only the entry box takes the colour at this point. The sticker gets it later,
				// when ok renders the text with selectedColor.
				entr.setTextColor(selectedColor);
				colorPicker.setVisibility(View.GONE);
				textpicker.setVisibility(View.VISIBLE);
			}
		});
		coor_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The colour last accepted, which the text box shows, stays selected.
				selectedColor = entr.getCurrentTextColor();
				colorPicker.setVisibility(View.GONE);
				textpicker.setVisibility(View.VISIBLE);
			
			}
		});
		
		// Every move of the picker stores the colour in selectedColor and updates the preview,
		// before ok or cancel is pressed.
		lucy_Morris_ColorPickerView.setColorListener(new Lucy_Morris_ColorPickerView.ColorListener() {
			
			@Override
			public void onColorSelected(int color) {
				
				setLayoutColor(color);
			}
		});
		
	}

	/**
	 * Writes bmp as a JPEG at quality 80 to a new img_ path under GalleryFolder and stores that
	 * path in the path field. Returns false if any step throws, so the caller shows an error
	 * instead of opening the share screen.
	 */
	private boolean saveImage() {

		boolean flag = true;
		path = getOutPutPath();
		File file = new File(path);
		if (file.exists())
			file.delete();
		OutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
			fOut.flush();
			fOut.close();
			// Both the scan request and the broadcast tell the media store about the new file, so
			// gallery apps can list it.
			MediaScannerConnection.scanFile(this,
					new String[] { file.getAbsolutePath() },
					new String[] { "image/jpg" }, null);
			refreshGallery(file);

		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);

	}

	/**
	 * Builds GalleryFolder/img_<current milliseconds>.jpg. The timestamp keeps separate saves in
	 * the same folder apart.
	 */
	public String getOutPutPath() {
		return new StringBuilder(GalleryFolder.getAbsolutePath()).append("/")
				.append("img_").append(System.currentTimeMillis()).append(".jpg")
				.toString();
	}
	
	/**
	 * Shows the colour as hex text and tints the circle preview, besides recording it as the text
	 * colour.
	 */
	private void setLayoutColor(int color) {
		TextView textView = (TextView) findViewById(R.id.textView);
		textView.setText("#"+lucy_Morris_ColorPickerView.getColorHtml());
		selectedColor = color;
		
		Lucy_Morris_CircleImageView linearLayout = (Lucy_Morris_CircleImageView) findViewById(R.id.linearLayout);
		linearLayout.setColorFilter(color);
	}

	/**
	 * The folder is named after the app and sits at the root of external storage. mkdirs creates
	 * it, along with any missing parents, on the first save.
	 */
	private File createFolder() {
		File baseDir = Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, applicationName);

		if (!aviaryFolder.exists())
			aviaryFolder.mkdirs();

		return aviaryFolder;
	}

	/**
	 * The drawing cache is copied into a new bitmap before it is destroyed, because the cache
	 * bitmap goes with it.
	 */
	public Bitmap getFrameBitmap() {
		frm.postInvalidate();
		frm.setDrawingCacheEnabled(true);
		frm.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(frm.getDrawingCache());
		frm.destroyDrawingCache();
		frm.setDrawingCacheEnabled(false);

		return bm;
	}

	/**
	 * Wraps a rendered text bitmap in a sticker view the size of the screen and adds it on top of
	 * frm's children. The new sticker becomes the current one, and the previous current sticker
	 * leaves edit mode.
	 */
	private void addStickerText(Bitmap b) {

		final Lucy_Morris_Sticker_Text textstickerView1 = new Lucy_Morris_Sticker_Text(this);

		textstickerView1.setBitmap(b);

		textstickerView1
				.setOperationListener(new Lucy_Morris_Sticker_Text.OperationListener() {

					@Override
					public void onDeleteClick() {
						// Delete removes the sticker from both the list and frm, so it no longer
						// appears in a save.
						mTextViews.remove(textstickerView1);
						frm.removeView(textstickerView1);
					}

					@Override
					public void onEdit(Lucy_Morris_Sticker_Text stickerView) {
						// Edit mode moves to the tapped sticker, so only one sticker is in edit
						// mode at a time.
						mTextCurrent.setInEdit(false);
						mTextCurrent = stickerView;
						mTextCurrent.setInEdit(true);
					}

					@Override
					public void onTop(Lucy_Morris_Sticker_Text stickerView) {
						// Moves the sticker to the end of mTextViews. A sticker that is already
						// last is left alone.
						int position = mTextViews.indexOf(stickerView);
						Log.d("", "");
						if (position == mTextViews.size() - 1) {
							return;
						}
						Lucy_Morris_Sticker_Text stickerTemp = (Lucy_Morris_Sticker_Text) mTextViews
								.remove(position);
						mTextViews.add(mTextViews.size(), stickerTemp);
						hideView();
					}

					@Override
					public void onEnable(Lucy_Morris_Sticker_Text stickerView) {
						hideView();
					}
				});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		frm.addView(textstickerView1, lp);
		mTextViews.add(textstickerView1);
		setCurrentTextEdite(textstickerView1);
		mTextCurrent.fbitmap = b;

		// Clears the shared sticker bitmap held in Lucy_Morris_Utils once the sticker has been
		// added.
		Lucy_Morris_Utils.stkrbmp = null;
	}

	/**
	 * Switches edit mode to the given sticker, turning it off on the old one first, if there is
	 * one.
	 */
	private void setCurrentTextEdite(Lucy_Morris_Sticker_Text textSticker) {
		if (mTextCurrent != null)
			mTextCurrent.setInEdit(false);
		mTextCurrent = textSticker;
	}

	/**
	 * Called before most actions, including right before frm is captured for saving, so that no
	 * sticker is left in edit mode.
	 */
	public void hideView() {
		if (mTextCurrent != null) {
			mTextCurrent.setInEdit(false);
		}
	}

	/**
	 * Returns a new bitmap of the same size and config, with red, green and blue each scaled by
	 * contrast plus the brightness offset. Alpha is kept and results are clamped to 0..255. For
	 * example, contrast 1 and brightness 20 turn a red of 100 into 120. Contrast 1.5 and
	 * brightness -50 give 1.5 × 100 − 50 = 100. The input bitmap is left unchanged.
	 */
	public static Bitmap setBrightness(Bitmap bmp, float contrast,
			float brightness) {
		// A contrast of 0 would set every channel to the brightness offset alone, so 0 is taken as
		// 1.
		if (contrast == 0) {
			contrast = 1;
		}
		ColorMatrix cm = new ColorMatrix(new float[] { contrast, 0, 0, 0,
				brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
				brightness, 0, 0, 0, 1, 0, });

		Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				bmp.getConfig());

		Canvas canvas = new Canvas(ret);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bmp, 0, 0, paint);

		return ret;
	}

	/**
	 * Builds the effect strip in stickerlview. Tile 0 is a "none" thumbnail, and tiles 1 to n show
	 * the n effect assets, so the loop runs n+1 times and tile j uses list entry j-1. Each tile is
	 * a FrameLayout that holds a background image under the thumbnail. Tapping tile j loads effect
	 * j-1 into ivTheme through Glide.
	 */
	private void setEffect() throws IOException {

		effectPaths = new String[effectList.size()];
		for (int j = 0; j <= effectList.size(); j++) {

			ImageView imageView = new ImageView(getApplicationContext());
			// The view id is the tile index, so ids run from 0 to n.
			imageView.setId(j);
			imageView.setPadding(10, 10, 10, 10);

			ImageView img = new ImageView(getApplicationContext());
			if (j != 0) {
				img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.effect_album_bg));
			}
			RelativeLayout.LayoutParams lp;
			FrameLayout frm = new FrameLayout(getApplicationContext());
			img.setPadding(8, 8, 8, 8);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);

			if (j != 0) {
				effectPaths[j - 1] = "effect/" + effectList.get(j - 1);
				Glide.with(this)
						.load("file:///android_asset/effect/"
								+ effectList.get(j - 1)).asBitmap()
						.into(imageView);
			} else {
				imageView
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.none_effect));
			}
			imageView.setScaleType(ScaleType.FIT_XY);
			img.setScaleType(ScaleType.FIT_XY);

			if (j != 0) {
				// Asset tiles are 180 by 120 pixels, and the "none" tile is 120 by 120.
				lp = new RelativeLayout.LayoutParams(180, 120);
			} else {
				lp = new RelativeLayout.LayoutParams(120, 120);
			}

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			lp.leftMargin = 10;
			lp.rightMargin = 20;

			imageView.setLayoutParams(lp);
			img.setLayoutParams(lp);
			final int pos = j;
			// Only asset tiles get a click listener in this strip.
			if (j != 0) {

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("tag", "click");
						if (pos != 0) {
							Glide.with(Lucy_Morris_PhotoEditor.this)
									.load("file:///android_asset/"
											+ effectPaths[pos - 1]).asBitmap()
									.into(ivTheme);
						} else {
							ivTheme.setImageBitmap(null);
						}
					}
				});
			}

			frm.addView(img);
			frm.addView(imageView);
			stickerlview.addView(frm);
		}
	}
	
	/**
	 * Opens name/strName from the assets and decodes it, closing the stream after decoding. A
	 * missing file throws IOException to the caller.
	 */
	private Bitmap getBitmapFromAsset(String name, String strName) throws IOException {
		AssetManager assetManager = getAssets();

		InputStream istr = assetManager.open(name + "/" + strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();

		return bitmap;
	}

	/**
	 * Builds the overlay strip in themeLinear with the same tile layout as setEffect. Here tile 0
	 * also gets a listener, which clears ivOverlay, and tile j loads overlay asset j-1 into it.
	 */
	private void setOverlay() throws IOException {

		overlayPaths = new String[overlayList.size()];

		for (int j = 0; j <= overlayList.size(); j++) {

			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setId(j);
			imageView.setPadding(10, 10, 10, 10);

			ImageView img = new ImageView(getApplicationContext());
			if (j != 0) {
				img.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.effect_album_bg));
			}
			RelativeLayout.LayoutParams lp;
			FrameLayout frm = new FrameLayout(getApplicationContext());
			img.setPadding(8, 8, 8, 8);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);

			if (j != 0) {
				overlayPaths[j - 1] = "overlay/" + overlayList.get(j - 1);
				Glide.with(this)
						.load("file:///android_asset/overlay/"
								+ overlayList.get(j - 1)).asBitmap()
						.into(imageView);
			} else {
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.none_effect));
			}
			imageView.setScaleType(ScaleType.FIT_XY);
			img.setScaleType(ScaleType.FIT_XY);

			if (j != 0) {
				lp = new RelativeLayout.LayoutParams(180, 120);
			} else {
				lp = new RelativeLayout.LayoutParams(120, 120);
			}

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			lp.leftMargin = 10;
			lp.rightMargin = 20;

			imageView.setLayoutParams(lp);
			img.setLayoutParams(lp);
			final int pos = j;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("tag", "click");
					if (pos != 0) {
						Glide.with(Lucy_Morris_PhotoEditor.this)
								.load("file:///android_asset/"
										+ overlayPaths[pos - 1]).asBitmap()
								.into(ivOverlay);
					} else {
						ivOverlay.setImageBitmap(null);
					}
				}
			});

			frm.addView(img);
			frm.addView(imageView);
			themeLinear.addView(frm);
		}
	}

	/**
	 * Looks up the views from the layout, creates the empty sticker list and sets the starting
	 * text colour. onCreate must call it before wiring any listener.
	 */
	private void findViews() {

		rel = (RelativeLayout) findViewById(R.id.rel);
		sekklay = (RelativeLayout) findViewById(R.id.sekklay);
		frm = (FrameLayout) findViewById(R.id.frm);
		ivImg = (ImageView) findViewById(R.id.iv_img);

		bike = (ImageView) findViewById(R.id.bike);
		ivTheme = (ImageView) findViewById(R.id.iv_Theme);
		ivOverlay = (ImageView) findViewById(R.id.iv_Overlay);
		ivBike = (ImageView) findViewById(R.id.iv_bike);
		textlay = (TextView) findViewById(R.id.textlay);
		myLinear = (LinearLayout) findViewById(R.id.myLinear);
		hts = (HorizontalScrollView) findViewById(R.id.hts);
		themeLinear = (LinearLayout) findViewById(R.id.themeLinear);
		hls = (HorizontalScrollView) findViewById(R.id.hls);
		stickerlview = (LinearLayout) findViewById(R.id.stickerlview);
		brightSlider = (SeekBar) findViewById(R.id.bright_slider);
		cam = (ImageView) findViewById(R.id.cam);
		gallery = (ImageView) findViewById(R.id.gallery);
		text = (ImageView) findViewById(R.id.text);
		btight = (ImageView) findViewById(R.id.btight);
		efect = (ImageView) findViewById(R.id.efect);
		overlay = (ImageView) findViewById(R.id.overlay);
		save = (ImageView) findViewById(R.id.save);
		textpicker = (RelativeLayout) findViewById(R.id.textpicker);
		colorPicker = (RelativeLayout) findViewById(R.id.colorPicker);
		addTxt = (LinearLayout) findViewById(R.id.add_txt);
		popTitle = (TextView) findViewById(R.id.pop_title);
		entr = (EditText) findViewById(R.id.ed);
		okkk = (ImageView) findViewById(R.id.ok);
		cancle = (ImageView) findViewById(R.id.cancle);
		circle= (ImageView) findViewById(R.id.circle);

		mTextViews = new ArrayList<View>();

		lucy_Morris_ColorPickerView = (Lucy_Morris_ColorPickerView) findViewById(R.id.colorPickerView );
		color_ok = (ImageView) findViewById(R.id.color_ok);
		coor_cancle = (ImageView) findViewById(R.id.color_cancle);
		selectedColor= Color.parseColor("#000000") ;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed result changes nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case RESULT_FROM_PIP_CAMERA:
				
				// The capture is decoded from the temp file with the screen size as bounds and
				// oriented through Lucy_Morris_BitmapCompression. It is then copied as a mutable
				// ARGB_8888 bitmap, the config setBrightness reuses for its output.
				bmp = Lucy_Morris_BitmapCompression.decodeFile(mFileTemp,
						screenHeight, screenWidth);
				bmp = Lucy_Morris_BitmapCompression.adjustImageOrientation(
						mFileTemp, bmp);
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				imgebit = bmp;
				// Both bounds are half the screen height, so a 1920-pixel-high screen gives 960
				// and 960.
				imgebit = Lucy_Morris_Utils.bitmapResize(imgebit,
						screenHeight / 2, screenHeight / 2);
				
				ivImg.setImageBitmap(imgebit);

				break;
			case RESULT_FROM_PIP_GALLERY:
				Uri selectedImageUri = data.getData();
				
				try {
					InputStream imageStream = getContentResolver()
							.openInputStream(selectedImageUri);

					// A gallery image is first copied as it is, with its EXIF orientation, to the
					// same temp file the camera uses. That way both sources go through one decode
					// and orientation path, which reads from mFileTemp.
					FileOutputStream fos = new FileOutputStream(mFileTemp);
					byte[] buffer = new byte[8192];
					int count;
					while ((count = imageStream.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}
					imageStream.close();
					fos.flush();
					fos.close();

				} catch (Exception e) {
					e.printStackTrace();
					// A failed copy leaves the shown photo as it was.
					break;
				}

				bmp = Lucy_Morris_BitmapCompression.decodeFile(mFileTemp,
						screenHeight, screenWidth);
				// Not a picture: the photo shown stays as it was.
				if (bmp == null)
					break;
				bmp = Lucy_Morris_BitmapCompression.adjustImageOrientation(
						mFileTemp, bmp);
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				imgebit = bmp;
				imgebit = Lucy_Morris_Utils.bitmapResize(imgebit,
						screenHeight / 2, screenHeight / 2);
				ivImg.setImageBitmap(imgebit);
				
				break;

			case RESULT_FOR_BIKE:
				Lucy_Morris_Utils.flag = false;
				// An id of -1 keeps the frame image already shown.
				if (Lucy_Morris_Utils.id != -1) {
					try {
						bikebit = getBitmapFromAsset("bike",
								Lucy_Morris_BikeFrame.bikeList
										.get(Lucy_Morris_Utils.id));
					} catch (IOException e) {
						e.printStackTrace();
					}
					ivBike.setImageBitmap(bikebit);
					
				}
			
				break;

			default:
				break;
			}

		}

	}
	// /********** for onBackpressed*********/

		@Override
		public void onBackPressed() {
			// Back opens the frame picker screen and closes this one, so the photo and stickers
			// are discarded.
			Intent i = new Intent(this, Lucy_Morris_BikeFrame.class);
			startActivity(i);
			finish();

			if(entryInterstitialAd.isLoaded()){
				entryInterstitialAd.show();
			}
		}

	// Start here for get all font name with file in the assets
	public void newfilepopup() {

		LayoutInflater layoutInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewAddtext = layoutInflater1.inflate(R.layout.lucy_morrisfont_row, null);

		ListView list = (ListView) viewAddtext.findViewById(R.id.list);

		ImageView view = (ImageView) viewAddtext.findViewById(R.id.pop);
		list.setAdapter(new Lucy_Morris_ListDataBinder(Lucy_Morris_PhotoEditor.this,
				fontFileNames, fontNames));

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String item = fontFileNames[arg2];

				typeFace = Typeface.createFromAsset(getAssets(),
						"fonts/" + item);
				entr.setTypeface(typeFace);
				popupEditText3.dismiss();
			}
		});

		// Start here for set popupWindow on center row of edittext when Item is
		// selected through the Item list View
		if (screenHeight < 720) {
			popupEditText3 = new PopupWindow(viewAddtext, screenWidth / 3,
					(screenHeight / 2) - 50, true);
			popupEditText3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupEditText3
					.setBackgroundDrawable(new BitmapDrawable());
			popupEditText3.setContentView(viewAddtext);
			popupEditText3.setOutsideTouchable(true);
			popupEditText3.setFocusable(true);
			popupEditText3.showAtLocation(viewAddtext, Gravity.CENTER, 0, 120);
		} else if (screenHeight > 720) {
			popupEditText3 = new PopupWindow(viewAddtext, screenWidth / 3,
					(screenHeight / 2) - 100, true);
			popupEditText3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupEditText3
					.setBackgroundDrawable(new BitmapDrawable());
			popupEditText3.setContentView(viewAddtext);
			popupEditText3.setOutsideTouchable(true);
			popupEditText3.setFocusable(true);
			popupEditText3.showAtLocation(viewAddtext, Gravity.CENTER, 0, 290);
		} else {
			popupEditText3 = new PopupWindow(viewAddtext, screenWidth / 3,
					(screenHeight / 2) - 100, true);
			popupEditText3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupEditText3
					.setBackgroundDrawable(new BitmapDrawable());
			popupEditText3.setContentView(viewAddtext);
			popupEditText3.setOutsideTouchable(true);
			popupEditText3.setFocusable(true);
			popupEditText3.showAtLocation(viewAddtext, Gravity.CENTER, 0, 180);
		}// End here for set popupWindow on center row of edittext when Item
			// is selected through the Item list View
	}// End here for get all font name with file in the assets

	/**
	 * bmp holds the freshly decoded photo and, during a save, the captured frame. bikebit holds
	 * the frame image.
	 */
	Bitmap bmp,bikebit;

	String[] effectFiles = null;
	String[] overlayFiles = null;

	List<String> overlayList;
	List<String> effectList;

	/**
	 * Asset paths indexed by tile number minus one. They are filled while the strips are built and
	 * read by the tile click listeners.
	 */
	String[] overlayPaths, effectPaths;
	
	ImageView circle;

	/**
	 * Set by createFolder at each save, before getOutPutPath reads it.
	 */
	private File GalleryFolder;

	String applicationName;
	
	//for ad
	
	InterstitialAd entryInterstitialAd;
	
}
